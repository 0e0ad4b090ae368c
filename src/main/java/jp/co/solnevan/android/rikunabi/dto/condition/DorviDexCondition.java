/*
 * Collects an event code, search condition and free word for a request that lists companies tied
 * to one event. It sends the request to an endpoint whose URL is built from that event code.
 * Construction picks member or non-member credentials by login state. buildParams turns fields
 * into API keys, with the three search keys always present. The Parcel pair preserves all ten
 * string fields in matching order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.twentysix.R;

import app.request.ApiRequest;

import login.LoginInfo;

import app.config.AppEndpoints;

/**
 * イベントに関しての掲載企業のリクエスト情報
 */
public class DorviDexCondition extends ApiRequest implements Parcelable {

    /**
     * The Context constructor sets only one of accessToken and nonmemberToken, depending on
     * isLoggedIn.
     */
    public String accessToken;

    public String nonmemberToken;

    // イベントコード
    public String eventCd;
    public String searchCondition;
    // フリーワード
    public String freeword;

    /**
     * A logged-in user supplies the stored access token and token secret. Otherwise the non-member
     * token and request token secret come from string resources. The version is fixed at 2.0.0,
     * and the timestamp is taken once in yyyyMMddHHmmss form.
     */
    public DorviDexCondition(Context context){
        LoginInfo store = super.getStore(context);
        if (store.isLoggedIn()) {
            this.accessToken = store.getAccessToken();
            this.name = store.getTokenSecret();
        } else {
            this.nonmemberToken = context.getString(R.string.nonmember_token);
            this.name = context.getString(R.string.request_token_secret);
        }
        this.url = "2.0.0";
        this.method = android.os.Build.VERSION.RELEASE;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        this.tag = sdf.format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams(){

        HashMap<String, Object> pparams = buildParams();
        List<Map.Entry<String, Object>> result = new LinkedList<Map.Entry<String, Object>>(pparams.entrySet());

        return result;
    }

    /**
     * Uses TextUtils.isEmpty throughout, so null and "" both count as empty. event_cd,
     * search_condition and freeword are always present, as "" when unset. Tokens, metadata and
     * request_signature are left out when empty. Example: with only eventCd "E1" set, the map
     * holds event_cd="E1", search_condition="" and freeword="" besides the token and metadata
     * keys.
     */
    public HashMap<String, Object> buildParams(){
        HashMap<String, Object> pParams = new HashMap<String, Object>();

        if(!TextUtils.isEmpty(accessToken)){
            pParams.put("ssl_access_token", accessToken);
        }
        if (!TextUtils.isEmpty(nonmemberToken)) {
            pParams.put("nonmember_token", nonmemberToken);
        }
        if(!TextUtils.isEmpty(this.tag)){
            pParams.put("time_stamp", this.tag);
        }
        if(!TextUtils.isEmpty(this.url)){
            pParams.put("application_version", this.url);
        }
        if(!TextUtils.isEmpty(this.method)){
            pParams.put("os_version", this.method);
        }
        if(!TextUtils.isEmpty(eventCd)){
            pParams.put("event_cd", eventCd);
        } else {
            pParams.put("event_cd", "");
        }
        if(!TextUtils.isEmpty(searchCondition)){
            pParams.put("search_condition", searchCondition);
        } else {
            pParams.put("search_condition", "");
        }
        if(!TextUtils.isEmpty(freeword)){
            pParams.put("freeword", freeword);
        } else {
            pParams.put("freeword", "");
        }
        if(!TextUtils.isEmpty(this.response)){
            pParams.put("request_signature", response);
        }

        return pParams;
    }
    /**
     * eventCd is both formatted into AppEndpoints.eventComListUrl and sent as event_cd, so it
     * should be set before this call. String.format renders a null argument as the text null.
     */
    public void request(Context context){
        super.execute(context, String.format(AppEndpoints.eventComListUrl, eventCd));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field; both tokens are written even though
     * only one is normally set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
        dest.writeString(response);
		dest.writeString(accessToken);
        dest.writeString(nonmemberToken);
		dest.writeString(eventCd);
		dest.writeString(searchCondition);
		dest.writeString(freeword);
    }

    /**
     * Restores through the Parcel constructor, which does not consult LoginInfo or resources.
     */
    public static final Creator<DorviDexCondition> CREATOR = new Creator<DorviDexCondition>() {
        @Override
        public DorviDexCondition createFromParcel(Parcel in) {
            return new DorviDexCondition(in);
        }

        @Override
        public DorviDexCondition[] newArray(int size) {
            return new DorviDexCondition[size];
        }
    };

    public DorviDexCondition(Parcel in){
		this.name = in.readString();
		this.tag = in.readString();
		this.url = in.readString();
		this.method = in.readString();
        this.response = in.readString();
		this.accessToken = in.readString();
        this.nonmemberToken = in.readString();
		this.eventCd = in.readString();
		this.searchCondition = in.readString();
		this.freeword = in.readString();
    }
}
