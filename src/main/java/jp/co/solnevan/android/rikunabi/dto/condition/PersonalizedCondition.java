/*
 * Builds the query parameters for a request to the endpoint in AppEndpoints.personalizeSearchUrl
 * and sends it through ApiRequest.execute in loadData. The Context constructor fills the token,
 * token secret, fixed version "2.0.0", OS release and a timestamp. Callers set hadoopListCd,
 * modalKbn, fav and employ as needed. getParamMap adds only the non-empty fields, and getParams
 * copies that map into the list ApiRequest expects. Parcel writing and reading share one fixed
 * field order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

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

public class PersonalizedCondition extends ApiRequest implements Parcelable {

	public String modalKbn;
	public String fav;
	public String employ;
	public String hadoopListCd;	//特殊検索リスト
	public String accessToken;

	/**
	 * tag is formatted with yyyyMMddHHmmss in the default time zone at construction. A request
	 * built long before it is sent therefore carries the older stamp.
	 */
	public PersonalizedCondition(Context context) {
		LoginInfo store = getStore(context);

		accessToken = store.getAccessToken();
		name = store.getTokenSecret();
		url = "2.0.0";
		method = Build.VERSION.RELEASE;
		tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}
	

	@Override
	public List<Map.Entry<String, Object>> getParams() {
		
		// The entries come out in HashMap iteration order, which does not follow the put order in
		// getParamMap.
		List<Map.Entry<String, Object>> entries = new LinkedList<>(getParamMap().entrySet());

		return entries;
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> map = new HashMap<>();
		// Each parameter is optional: a field that fails StringUtils.isNotEmpty leaves its key out
		// entirely.
		if (StringUtils.isNotEmpty(accessToken)) {
			map.put("ssl_access_token", accessToken);
		}
		if (StringUtils.isNotEmpty(tag)) {
			map.put("time_stamp", tag);
		}
		if (StringUtils.isNotEmpty(url)) {
			map.put("application_version", url);
		}
		if (StringUtils.isNotEmpty(method)) {
			map.put("os_version", method);
		}
		if (StringUtils.isNotEmpty(hadoopListCd)) {
			map.put("hadoop_list_cd", hadoopListCd);
		}
		if (StringUtils.isNotEmpty(modalKbn)) {
			map.put("modal_kbn", modalKbn);
		}
		if (StringUtils.isNotEmpty(fav)) {
			map.put("fav", fav);
		}
		if (StringUtils.isNotEmpty(employ)) {
			map.put("employ", employ);
		}
		// response is never set by the Context constructor, so request_signature is sent only when
		// it is set elsewhere or restored from a parcel.
		if (StringUtils.isNotEmpty(response)) {
			map.put("request_signature", response);
		}

		return map;
	}

	public void loadData(Context context) {
		super.execute(context, AppEndpoints.personalizeSearchUrl);
	}

	/**
	 * Mirrors writeToParcel in the same order. Changing one list without the other misassigns
	 * every later field.
	 */
	public PersonalizedCondition(Parcel in) {
		name = in.readString();
		tag = in.readString();
		url = in.readString();
		method = in.readString();
		response = in.readString();
		accessToken = in.readString();
		hadoopListCd = in.readString();
		modalKbn = in.readString();
		fav = in.readString();
		employ = in.readString();
	}

	@Override
	public int describeContents() {return 0;}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(accessToken);
		dest.writeString(hadoopListCd);
		dest.writeString(modalKbn);
		dest.writeString(fav);
		dest.writeString(employ);

	}

	public static final Parcelable.Creator<PersonalizedCondition> CREATOR = new Parcelable.Creator<PersonalizedCondition>() {
		@Override
		public PersonalizedCondition createFromParcel(Parcel in) {return new PersonalizedCondition(in);}

		@Override
		public PersonalizedCondition[] newArray(int size) {return new PersonalizedCondition[size];}
	};

}
