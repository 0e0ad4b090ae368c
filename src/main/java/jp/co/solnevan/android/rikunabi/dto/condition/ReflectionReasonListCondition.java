/*
 * Prepares a reason-list request for the reflection reason list endpoint. It carries only the
 * login token and the common version, OS, timestamp and signature values. The Context constructor
 * fills these, toParamMap keeps only the non-empty ones, and getParams hands them out as a list of
 * entries. The six strings go to and come from a Parcel in one fixed order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReflectionReasonListCondition extends ApiRequest implements Parcelable {

	/**
	 * Unlike the two reflection list classes, this token field is not final and can be reassigned
	 * after construction.
	 */
	public String sslAccessToken;

	/**
	 * Every field toParamMap reads, apart from the inherited response, is assigned here, so no
	 * request-specific setup is needed before sending.
	 */
	public ReflectionReasonListCondition(Context context) {
		// ログイン情報取得
		LoginInfo loginInfo = super.getStore(context);
		sslAccessToken = loginInfo.getSslAccessToken();
		name = loginInfo.getName();
		// Version Nameの取得
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			// On NameNotFoundException url is left unassigned, and application_version is then
			// sent only if url is already non-empty.
			url = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// OS Versionの取得
		method = Build.VERSION.RELEASE;
		// time_stamp取得
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.JAPAN);
		// The timestamp is fixed at construction; later sends or Parcel round trips reuse it.
		tag = sdf.format(new Date());
	}
	
	@Override
	public List<Map.Entry<String, Object>> getParams() {
		final LinkedList<Map.Entry<String, Object>> entrySetList = new LinkedList<Map.Entry<String, Object>>(
				toParamMap().entrySet());
		 return entrySetList;
	}

	/**
	 * No key gets an empty-string fallback here. If all five source values are empty, the map is
	 * empty.
	 */
	public HashMap<String, Object> toParamMap(){
		final HashMap<String, Object> paramMap = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(sslAccessToken)) {
			paramMap.put("ssl_access_token", sslAccessToken);
		}
		if (StringUtils.isNotEmpty(tag)) {
			paramMap.put("time_stamp", tag);
		}
		if (StringUtils.isNotEmpty(url)) {
			paramMap.put("application_version", url);
		}
		if (StringUtils.isNotEmpty(method)) {
			paramMap.put("os_version", method);
		}
		if (StringUtils.isNotEmpty(response)) {
			paramMap.put("request_signature", response);
		}
		 return paramMap;
	}

	/**
	 * 理由一覧取得リクエスト送信.
	 * @param context コンテキスト
	 */
	public void sendRequest(final Context context) {
		// The only request-specific input is which endpoint is passed to the inherited execute.
		super.execute(context, AppEndpoints.reflectionReasonListUrl);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the reads in the Parcel constructor.
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(sslAccessToken);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ReflectionReasonListCondition> CREATOR = new Creator<ReflectionReasonListCondition>() {
		@Override
		public ReflectionReasonListCondition createFromParcel(final Parcel source) {
			return new ReflectionReasonListCondition(source);
		}

		@Override
		public ReflectionReasonListCondition[] newArray(final int size) {
			return new ReflectionReasonListCondition[size];
		}
	};

	public ReflectionReasonListCondition(Parcel source) {
		name = source.readString();
		tag = source.readString();
		url = source.readString();
		method = source.readString();
		response = source.readString();
		sslAccessToken = source.readString();

	}
}
