/*
 * Builds and sends a company memo registration request to the memo register endpoint. The Context
 * constructor takes the token and name from the stored login, the OS release from Build and a
 * timestamp from the clock, and it sets the application version to a fixed literal. The caller
 * fills kokyakuCd and memo. toParamMap maps the fields to request keys for getParams, and the
 * Parcelable methods copy eight strings in a shared order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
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

/**
 * 会社メモ登録実行リクエスト
 */
public class RegisterCompanyMemoCondition extends ApiRequest implements Parcelable {
	/** アクセストークン */
	public String sslAccessToken;
	/** 会社コード */
	public String kokyakuCd;
	/** メモ */
	public String memo;

	/**
	 * No package lookup is done here, so this constructor has no NameNotFoundException path.
	 */
	public RegisterCompanyMemoCondition(Context context) {
		// ログイン情報取得
		LoginInfo loginInfo = super.getStore(context);
		sslAccessToken = loginInfo.getSslAccessToken();
		name = loginInfo.getName();
		// application_version is sent as this fixed literal rather than a value read from the
		// installed package.
		url = "2.0.0";
		// OS Versionの取得
		method = Build.VERSION.RELEASE;
		// time_stamp取得
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.JAPAN);
		// Set once when the object is built.
		tag = sdf.format(new Date());
	}

	@Override
	public List<Map.Entry<String, Object>> getParams() {
		final LinkedList<Map.Entry<String, Object>> entrySetList = new LinkedList<Map.Entry<String, Object>>(
				toParamMap().entrySet());
		return entrySetList;
	}

	/**
	 * kokyaku_cd is dropped when empty, but memo always appears. A null memo, for example, is sent
	 * as an empty string.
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
		}
		if(StringUtils.isNotEmpty(memo)){
			paramMap.put("memo", memo);
		}else{
			paramMap.put("memo", "");
		}
		// The signature key is added only when the inherited response is non-empty.
		if (StringUtils.isNotEmpty(response)) {
			paramMap.put("request_signature", response);
		}
		return paramMap;
	}

	/**
	 * 会社メモ登録実行リクエスト.
	 * @param context コンテキスト
	 */
	public void sendRequest(final Context context) {
		// Sends to the memo register endpoint through the inherited execute.
		super.execute(context, AppEndpoints.memoRegisterUrl);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in the Parcel constructor.
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(sslAccessToken);
		dest.writeString(kokyakuCd);
		dest.writeString(memo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RegisterCompanyMemoCondition> CREATOR = new Creator<RegisterCompanyMemoCondition>() {
		@Override
		public RegisterCompanyMemoCondition createFromParcel(final Parcel source) {
			return new RegisterCompanyMemoCondition(source);
		}

		@Override
		public RegisterCompanyMemoCondition[] newArray(final int size) {
			return new RegisterCompanyMemoCondition[size];
		}
	};

	/**
	 * Rebuilds the request without a Context, keeping the original timestamp and version values.
	 */
	public RegisterCompanyMemoCondition(Parcel source) {
		name = source.readString();
		tag = source.readString();
		url = source.readString();
		method = source.readString();
		response = source.readString();
		sslAccessToken = source.readString();
		kokyakuCd = source.readString();
		memo = source.readString();
	}
}
