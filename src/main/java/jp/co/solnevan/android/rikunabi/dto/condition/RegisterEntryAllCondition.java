/*
 * Builds an entry request for a company with an entry flag and sends it to the entry-all register
 * endpoint. The Context constructor takes the token and name from the login store, the version
 * from NetworkUtil, the OS release from Build and a timestamp from the clock. The caller sets
 * kokyakuCd and doEntryFlg. toParamMap keeps only non-empty values, getParams lists them, and the
 * Parcelable methods copy eight strings in one shared order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;
import exception.VersionException;
import network.NetworkUtil;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegisterEntryAllCondition extends ApiRequest implements Parcelable {

	/** アクセストークン */
	public String sslAccessToken;
	/** 会社コード */
	public String kokyakuCd;
	/** エントリー実行フラグ */
	public String doEntryFlg;
	
	/**
	 * kokyakuCd and doEntryFlg are left null; callers assign them before the parameters are built.
	 */
	public RegisterEntryAllCondition(Context context) {
		// ログイン情報取得
		LoginInfo loginInfo = super.getStore(context);
		sslAccessToken = loginInfo.getSslAccessToken();
		name = loginInfo.getName();
		// Version Nameの取得
		try {
			// If getVersionName throws VersionException, url is not assigned, and
			// application_version is then omitted when url is empty.
			url = NetworkUtil.getVersionName(context);
		} catch (VersionException e) {
		}
		// OS Versionの取得
		method = Build.VERSION.RELEASE;
		// time_stamp取得
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
		// The timestamp is taken at construction, not at send time.
		tag = sdf.format(new Date());
	}
	
	@Override
	public List<Map.Entry<String, Object>> getParams() {
		// The entries come out in HashMap iteration order.
		return new LinkedList<Map.Entry<String, Object>>(toParamMap().entrySet());
	}

	/**
	 * Every key is optional here, kokyaku_cd and do_entry_flg included. A null doEntryFlg means
	 * do_entry_flg is simply absent, not sent as an empty string.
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
		if(StringUtils.isNotEmpty(doEntryFlg)){
			paramMap.put("do_entry_flg", doEntryFlg);
		}
		if (StringUtils.isNotEmpty(response)) {
			paramMap.put("request_signature", response);
		}
		
		return paramMap;
	}
	
	/**
	 * エントリー実行リクエスト.
	 * @param context コンテキスト
	 */
	public void sendRequest(final Context context) {
		// Passes the entry-all register endpoint to the inherited execute.
		super.execute(context, AppEndpoints.entryAllRegisterUrl);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read these eight strings in this same order.
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(sslAccessToken);
		dest.writeString(kokyakuCd);
		dest.writeString(doEntryFlg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RegisterEntryAllCondition> CREATOR = new Creator<RegisterEntryAllCondition>() {
		@Override
		public RegisterEntryAllCondition createFromParcel(final Parcel source) {
			return new RegisterEntryAllCondition(source);
		}

		@Override
		public RegisterEntryAllCondition[] newArray(final int size) {
			return new RegisterEntryAllCondition[size];
		}
	};

	/**
	 * Restores the request without a Context, keeping the timestamp captured by the original.
	 */
	public RegisterEntryAllCondition(Parcel source) {
		name = source.readString();
		tag = source.readString();
		url = source.readString();
		method = source.readString();
		response = source.readString();
		sslAccessToken = source.readString();
		kokyakuCd = source.readString();
		doEntryFlg = source.readString();
	}
}
