/*
 * Sends a reason register request for one company and reason to the reflection reason register
 * endpoint. The Context constructor fills the login token, version, OS and timestamp, while the
 * caller sets kokyakuCd, reasonId and insDelFlg. toParamMap turns the fields into request keys,
 * getParams lists them, and sendRequest passes the endpoint to the inherited execute. The
 * Parcelable methods copy nine strings in one order that both sides must share.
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

public class ReflectionReasonRegisterCondition extends ApiRequest implements Parcelable {

	/**
	 * This token field is not final, so callers can replace the value taken from the login store.
	 */
	public String sslAccessToken;
	/** 会社コード */
	public String kokyakuCd;
	/** 理由ID */
	public String reasonId;
	/** 登録/解除フラグ */
	public String insDelFlg;

	/**
	 * kokyakuCd, reasonId and insDelFlg remain null after this constructor.
	 */
	public ReflectionReasonRegisterCondition(Context context) {
		// ログイン情報取得
		LoginInfo loginInfo = super.getStore(context);
		sslAccessToken = loginInfo.getSslAccessToken();
		name = loginInfo.getName();
		// Version Nameの取得
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			// If the package is not found, url stays unassigned and application_version is omitted
			// when it is empty.
			url = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// OS Versionの取得
		method = Build.VERSION.RELEASE;
		// time_stamp取得
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.JAPAN);
		// Fourteen-digit local time from year to second, set once per object.
		tag = sdf.format(new Date());
	}
	
	@Override
	public List<Map.Entry<String, Object>> getParams() {
		final LinkedList<Map.Entry<String, Object>> entrySetList = new LinkedList<Map.Entry<String, Object>>(
				toParamMap().entrySet());
		 return entrySetList;
	}

	/**
	 * kokyaku_cd, reason_id and ins_del_flg are always present and fall back to an empty string,
	 * while the token, timestamp, version, OS and signature keys are added only when non-empty.
	 * For example, a request with only reasonId set sends kokyaku_cd and ins_del_flg as empty
	 * strings.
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
		if(StringUtils.isNotEmpty(kokyakuCd)){
			paramMap.put("kokyaku_cd", kokyakuCd);
		} else {
			paramMap.put("kokyaku_cd", "");
		}
		if(StringUtils.isNotEmpty(reasonId)){
			paramMap.put("reason_id", reasonId);
		} else {
			paramMap.put("reason_id", "");
		}
		if(StringUtils.isNotEmpty(insDelFlg)){
			paramMap.put("ins_del_flg", insDelFlg);
		} else {
			paramMap.put("ins_del_flg", "");
		}
		// Only the signature key, of the final group, is conditional.
		if (StringUtils.isNotEmpty(response)) {
			paramMap.put("request_signature", response);
		}
				
		 return paramMap;
	}
	
	/**
	 * 理由登録リクエスト送信.
	 * @param context コンテキスト
	 */
	public void sendRequest(final Context context) {
		super.execute(context, AppEndpoints.reflectionReasonRegisterUrl);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The nine strings are written in the same order the Parcel constructor reads them.
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(sslAccessToken);
		dest.writeString(kokyakuCd);
		dest.writeString(reasonId);
		dest.writeString(insDelFlg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ReflectionReasonRegisterCondition> CREATOR = new Creator<ReflectionReasonRegisterCondition>() {
		@Override
		public ReflectionReasonRegisterCondition createFromParcel(final Parcel source) {
			return new ReflectionReasonRegisterCondition(source);
		}

		@Override
		public ReflectionReasonRegisterCondition[] newArray(final int size) {
			return new ReflectionReasonRegisterCondition[size];
		}
	};

	/**
	 * Restores the values as written, including the original timestamp.
	 */
	public ReflectionReasonRegisterCondition(Parcel source) {
		name = source.readString();
		tag = source.readString();
		url = source.readString();
		method = source.readString();
		response = source.readString();
		sslAccessToken = source.readString();
		kokyakuCd = source.readString();
		reasonId = source.readString();
		insDelFlg = source.readString();

	}
}
