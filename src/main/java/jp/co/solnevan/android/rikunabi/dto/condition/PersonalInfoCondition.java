/*
 * Builds the query parameters for a request to the endpoint in AppEndpoints.accountInformationUrl
 * and sends it through ApiRequest.execute in loadData. The Context constructor fills the token,
 * token secret, fixed version, OS release and timestamp. Callers set the three flag fields, which
 * are added only when non-empty. Unlike its siblings, getParams builds the map inline instead of
 * through a separate getParamMap. reservedValue travels only through the parcel; getParams never
 * reads it.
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

public class PersonalInfoCondition extends ApiRequest implements Parcelable {

	public String stuEnqueteDispFlg;
	public String bridgePrepareListFlg;
	public String mainteePersonalizeListFlg;
	public String reservedValue;
	public String accessToken;

	/**
	 * Sets url to the fixed "2.0.0" and method to the OS release string. tag gets a 14-digit
	 * yyyyMMddHHmmss stamp in the default time zone, taken once at construction, so a reused
	 * object keeps its first stamp.
	 */
	public PersonalInfoCondition(Context context) {
		LoginInfo store = getStore(context);

		accessToken = store.getAccessToken();
		name = store.getTokenSecret();
		url = "2.0.0";
		method = Build.VERSION.RELEASE;
		tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}

	@Override
	public List<Map.Entry<String, Object>> getParams() {
        // Every key, including the three flags, is put only when its field passes
        // StringUtils.isNotEmpty. A flag left null is absent from the request, not sent empty.
        Map<String, Object> map = new HashMap<>();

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

		if (StringUtils.isNotEmpty(bridgePrepareListFlg)) {
			map.put("bridge_prepare_list_flg", bridgePrepareListFlg);
		}
		if (StringUtils.isNotEmpty(mainteePersonalizeListFlg)) {
			map.put("mainte_personalize_list_flg", mainteePersonalizeListFlg);
		}
		if (StringUtils.isNotEmpty(stuEnqueteDispFlg)) {
			map.put("stu_enquete_disp_flg", stuEnqueteDispFlg);
		}

		// The list order follows HashMap iteration, not the order of the puts above.
		List<Map.Entry<String, Object>> entries = new LinkedList<>(map.entrySet());

		return entries;
	}

	public void loadData(Context context) {
		super.execute(context, AppEndpoints.accountInformationUrl);
	}


	/**
	 * The read order must match writeToParcel field for field. The five inherited fields come
	 * first, then accessToken, reservedValue and the three flags.
	 */
	public PersonalInfoCondition(Parcel in) {
		name = in.readString();
		tag = in.readString();
		url = in.readString();
		method = in.readString();
		response = in.readString();
		accessToken = in.readString();
		reservedValue = in.readString();
		stuEnqueteDispFlg = in.readString();
		bridgePrepareListFlg = in.readString();
		mainteePersonalizeListFlg = in.readString();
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
		dest.writeString(reservedValue);
		dest.writeString(stuEnqueteDispFlg);
		dest.writeString(bridgePrepareListFlg);
		dest.writeString(mainteePersonalizeListFlg);

	}

	public static final Parcelable.Creator<PersonalInfoCondition> CREATOR = new Parcelable.Creator<PersonalInfoCondition>() {
		@Override
		public PersonalInfoCondition createFromParcel(Parcel in) {return new PersonalInfoCondition(in);}

		@Override
		public PersonalInfoCondition[] newArray(int size) {return new PersonalInfoCondition[size];}
	};

}
