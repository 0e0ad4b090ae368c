/*
 * Builds the parameter set for a paged list request to the reflection list endpoint and carries it
 * between Android components as a Parcelable. The Context constructor fills the inherited fields
 * from the stored login, the package version, the OS release and the clock. The caller then sets
 * the company code, paging, narrowing and sort fields. toParamMap turns all fields into named
 * request keys, getParams exposes those keys as a list of entries, and sendRequest hands the list
 * endpoint to the inherited execute.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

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

public class ReflectionListCondition extends ApiRequest implements Parcelable {

	/** アクセストークン */
	public final String sslAccessToken;
	/** 会社コード */
	public String kokyakuCd;
	/** 取得起点番号 */
	public String startPosition;
	/** 件数 */
	public String count;
	/** 絞込み条件 */
	public String narrowCondition;
	/** 並び順 */
	public String sortOrder;

	/**
	 * The request-specific fields stay null here; toParamMap later turns a null kokyakuCd,
	 * startPosition, count or narrowCondition into an empty string and drops a null sortOrder.
	 */
	public ReflectionListCondition(Context context) {
		// ログイン情報取得
		LoginInfo loginInfo = super.getStore(context);
		sslAccessToken = loginInfo.getSslAccessToken();
		name = loginInfo.getName();
		// Version Nameの取得
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			// If getPackageInfo throws NameNotFoundException, url is not assigned, and toParamMap
			// then leaves application_version out whenever url is empty.
			url = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// OS Versionの取得
		method = Build.VERSION.RELEASE;
		// time_stamp取得
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.JAPAN);
		// Fourteen digits from year down to second on a 24-hour clock in the device's default time
		// zone. The value is taken once at construction, so a request restored from a Parcel keeps
		// its original timestamp.
		tag = sdf.format(new Date());
	}

	@Override
	public List<Map.Entry<String, Object>> getParams() {
		// The entries follow HashMap iteration order, not the order of the put calls in
		// toParamMap.
		final LinkedList<Map.Entry<String, Object>> entrySetList = new LinkedList<Map.Entry<String, Object>>(
				toParamMap().entrySet());
		 return entrySetList;
	}

	/**
	 * Token, timestamp, version and OS values are added only when non-empty; TextUtils.isEmpty
	 * treats null and zero-length strings alike.
	 */
	public HashMap<String, Object> toParamMap(){
		final HashMap<String, Object> paramMap = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(sslAccessToken)) {
			paramMap.put("ssl_access_token", sslAccessToken);
		}
		if (!TextUtils.isEmpty(tag)) {
			paramMap.put("time_stamp", tag);
		}
		if (!TextUtils.isEmpty(url)) {
			paramMap.put("application_version", url);
		}
		if (!TextUtils.isEmpty(method)) {
			paramMap.put("os_version", method);
		}
		// These four request keys are present in every map. For example, with startPosition null
		// the map still holds start mapped to an empty string.
		if(!TextUtils.isEmpty(kokyakuCd)){
			paramMap.put("kokyaku_cd", kokyakuCd);
		}else{
			paramMap.put("kokyaku_cd", "");
		}
		if(!TextUtils.isEmpty(startPosition)){
			paramMap.put("start", startPosition);
		}else{
			paramMap.put("start", "");
		}
		if(!TextUtils.isEmpty(count)){
			paramMap.put("number", count);
		}else{
			paramMap.put("number", "");
		}
		if(!TextUtils.isEmpty(narrowCondition)){
			paramMap.put("narrow", narrowCondition);
		}else{
			paramMap.put("narrow", "");
		}
		// Unlike the four keys above, the signature and sort keys are simply left out when their
		// fields are empty.
		if (!TextUtils.isEmpty(response)) {
			paramMap.put("request_signature", response);
		}
		if (!TextUtils.isEmpty(sortOrder)) {
			paramMap.put("sort", sortOrder);
		}

		 return paramMap;
	}

	/**
	 * 一覧取得リクエスト送信.
	 * @param context コンテキスト
	 */
	public void sendRequest(final Context context) {
		super.execute(context, AppEndpoints.reflectionListApiUrl);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor, because Parcel
		// strings are read back by position and not by name.
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(sslAccessToken);
		dest.writeString(kokyakuCd);
		dest.writeString(startPosition);
		dest.writeString(count);
		dest.writeString(narrowCondition);
		dest.writeString(sortOrder);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ReflectionListCondition> CREATOR = new Creator<ReflectionListCondition>() {
		@Override
		public ReflectionListCondition createFromParcel(final Parcel source) {
			return new ReflectionListCondition(source);
		}

		@Override
		public ReflectionListCondition[] newArray(final int size) {
			return new ReflectionListCondition[size];
		}
	};

	/**
	 * Rebuilds the request without a Context, so the login, version, OS and timestamp values are
	 * the ones captured when the original was constructed.
	 */
	public ReflectionListCondition(Parcel source) {
		name = source.readString();
		tag = source.readString();
		url = source.readString();
		method = source.readString();
		response = source.readString();
		sslAccessToken = source.readString();
		kokyakuCd = source.readString();
		startPosition = source.readString();
		count = source.readString();
		narrowCondition = source.readString();
		sortOrder = source.readString();
	}
}
