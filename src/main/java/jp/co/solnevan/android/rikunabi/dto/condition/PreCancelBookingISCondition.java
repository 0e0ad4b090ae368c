/*
 * Builds the parameters for a request to the endpoint in AppEndpoints.preItnRsvCancelUrl and sends
 * them through ApiRequest.execute in loadData. The Context constructor reads the token and secret
 * from LoginInfo. It takes the app's versionName from the PackageManager, the OS release and a
 * timestamp. The caller supplies kokyakuCd. getParamMap always includes kokyaku_cd and adds the
 * other keys only when they are non-empty. The fields round-trip through a Parcel in one fixed
 * order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import util.StringUtils;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 予約キャンセルのリクエストクエリ
 */
public class PreCancelBookingISCondition extends ApiRequest implements Parcelable {
	//-------------------------------------------------------------
	//! 通常メンバ

	// アクセストークン
	public final String accessToken;
	// 顧客コード
	public String kokyakuCd;

	//-------------------------------------------------------------
	//! 通常メソッド

	public PreCancelBookingISCondition(Context context) {
		// accessToken is final, so it is assigned once here and once in the Parcel constructor and
		// cannot be replaced afterwards.
		LoginInfo store = getStore(context);

		accessToken = store.getAccessToken();
		name = store.getTokenSecret();
		// If the package lookup throws NameNotFoundException, the exception is ignored and url is
		// not assigned here. When url is then null or empty, application_version is left out.
		try {
			url = context.getPackageManager().getPackageInfo(context.getPackageName(), 1).versionName;
		} catch (PackageManager.NameNotFoundException e) { }
		method = Build.VERSION.RELEASE;
		// Stamp format yyyyMMddHHmmss in the default time zone, fixed at construction.
		tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());

	}	

	@Override
	public List<Map.Entry<String, Object>> getParams() {
		// Entry order follows HashMap iteration, not insertion order.
		List<Map.Entry<String, Object>> entries = new LinkedList<>(getParamMap().entrySet());

		return entries;
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> map = new HashMap<>();
		// Apart from accessToken, the checks use TextUtils.isEmpty, which treats both null and a
		// zero-length string as empty.
		if (StringUtils.isNotEmpty(accessToken)) {
			map.put("ssl_access_token", accessToken);
		}
		if (!TextUtils.isEmpty(tag)) {
			map.put("time_stamp", tag);
		}
		if (!TextUtils.isEmpty(url)) {
			map.put("application_version", url);
		}
		if (!TextUtils.isEmpty(method)) {
			map.put("os_version", method);
		}
		// kokyaku_cd is the one key always present: a null or empty kokyakuCd is sent as an empty
		// string instead of being dropped.
		if (!TextUtils.isEmpty(kokyakuCd)) {
			map.put("kokyaku_cd", kokyakuCd);
		} else {
			map.put("kokyaku_cd", "");
		}
		if (!TextUtils.isEmpty(response)) {
			map.put("request_signature", response);
		}

		return map;
	}

	public void loadData(Context context) {
		super.execute(context, AppEndpoints.preItnRsvCancelUrl);
	}

	//////////////////////////////////////////////////////////////
	//! Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(accessToken);
		dest.writeString(kokyakuCd);
	}

	/**
	 * Creator delegates to the Parcel constructor below; the order of declarations in the class
	 * does not matter.
	 */
	public static final Creator<PreCancelBookingISCondition> CREATOR = new Creator<PreCancelBookingISCondition>() {
		@Override
		public PreCancelBookingISCondition createFromParcel(Parcel source) {
			return new PreCancelBookingISCondition(source);
		}

		@Override
		public PreCancelBookingISCondition[] newArray(int size) {
			return new PreCancelBookingISCondition[size];
		}
	};

	/**
	 * Reads the same seven strings in the order writeToParcel writes them, ending with accessToken
	 * and kokyakuCd.
	 */
	public PreCancelBookingISCondition(Parcel in) {
		name = in.readString();
		tag = in.readString();
		url = in.readString();
		method = in.readString();
		response = in.readString();
		accessToken = in.readString();
		kokyakuCd = in.readString();

	}
}
