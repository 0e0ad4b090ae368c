/*
 * Builds the query parameters for a request to the endpoint in AppEndpoints.bookmarkListUrl and
 * sends it through the inherited ApiRequest.execute. The Context constructor fills the auth and
 * client fields from the LoginInfo store. Callers then set the paging, sort, narrow and reduct
 * fields before calling loadData. getParams turns getParamMap into the entry list that ApiRequest
 * asks for. The same fields also travel through a Parcel, so writeToParcel and the Parcel
 * constructor must stay in step.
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

public class MyCompanyListCondition extends ApiRequest implements Parcelable {
	public String start;
	public String number;
	public String narrow;
	public String sort;
	public String reductMode;	// 縮約モード
	public String accessToken;

	/**
	 * Takes the access token and token secret from the LoginInfo store. It stores the fixed
	 * version "2.0.0" in url, the OS release string in method, and a 14-digit timestamp in tag.
	 * The timestamp is four digits of year, then two each of month, day, 24-hour hour, minute and
	 * second, in the default time zone. It is fixed when the object is built, not when the request
	 * is sent.
	 */
	public MyCompanyListCondition(Context context) {
		LoginInfo store = getStore(context);

		accessToken = store.getAccessToken();
		name = store.getTokenSecret();
		url = "2.0.0";
		method = Build.VERSION.RELEASE;
		tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}

	@Override
	public List<Map.Entry<String, Object>> getParams() {

		// The list keeps whatever order the HashMap iterates in, which is not the order the keys
		// were added.
		List<Map.Entry<String, Object>> entries = new LinkedList<>(getParamMap().entrySet());

		return entries;
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> map = new HashMap<>();
		// Each key is added only when its field passes StringUtils.isNotEmpty, so unset paging or
		// sort fields are left out rather than sent blank.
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
		if (StringUtils.isNotEmpty(sort)) {
			map.put("sort", sort);
		}
		if (StringUtils.isNotEmpty(narrow)) {
			map.put("narrow", narrow);
		}
		if (StringUtils.isNotEmpty(start)) {
			map.put("start", start);
		}
		if (StringUtils.isNotEmpty(number)) {
			map.put("number", number);
		}
		if (StringUtils.isNotEmpty(reductMode)) {
			map.put("reduct_mode", reductMode);
		}
		// The constructor never sets response, so request_signature appears only if something else
		// fills it or a parcel restores it.
		if (StringUtils.isNotEmpty(response)) {
			map.put("request_signature", response);
		}

		return map;
	}

	public void loadData(Context context) {
		super.execute(context, AppEndpoints.bookmarkListUrl);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
	 * at the same position in both methods, or every later field shifts.
	 */
	public MyCompanyListCondition(Parcel in) {
		name = in.readString();
		tag = in.readString();
		url = in.readString();
		method = in.readString();
		response = in.readString();
		accessToken = in.readString();
		sort = in.readString();
		narrow = in.readString();
		start = in.readString();
		number = in.readString();
		reductMode = in.readString();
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
		dest.writeString(sort);
		dest.writeString(narrow);
		dest.writeString(start);
		dest.writeString(number);
		dest.writeString(reductMode);
	}

	public static final Parcelable.Creator<MyCompanyListCondition> CREATOR = new Parcelable.Creator<MyCompanyListCondition>() {
		@Override
		public MyCompanyListCondition createFromParcel(Parcel in) {return new MyCompanyListCondition(in);}

		@Override
		public MyCompanyListCondition[] newArray(int size) {return new MyCompanyListCondition[size];}
	};

}
