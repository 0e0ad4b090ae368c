/*
 * Sends the stored access token, with version, OS release and timestamp, to the access-token
 * expiry endpoint. The Context constructor reads the token and secret straight from LoginInfo and
 * does not check whether the user is logged in. toMap includes each key only when its value is
 * non-empty, and getParams exposes the same entries as a list. The Parcel constructor reads six
 * strings in the order writeToParcel writes them.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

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

import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;

/**
 * アクセストークン無効化Condition
 */
public class ExpireAccessTokenCondition extends ApiRequest implements Parcelable {
	
	// アクセストークン
	public String accessToken;
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public ExpireAccessTokenCondition(Context context){
		// There is no login check here: whatever token LoginInfo holds is used. If that token is
		// empty, toMap omits ssl_access_token. The token secret always goes into name.
		LoginInfo info = super.getStore(context);
		accessToken = info.getAccessToken();
		name = info.getTokenSecret();
        try{
            // The version comes from NetworkUtil. On VersionException, url is left unset and
            // application_version is not sent.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
		this.method = Build.VERSION.RELEASE;

		// The 14-digit construction time in the device's default time zone, for example ending
		// "140509" at 14:05:09, is sent as time_stamp.
		this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}
	
    /**
     * Copies toMap's entries into a new list; their order follows HashMap iteration, which is not
     * fixed.
     */
    @Override
    public List<Map.Entry<String, Object>> getParams() {
        List<Map.Entry<String, Object>> list = new LinkedList<Map.Entry<String, Object>>(toMap().entrySet());
        return list;
    }
    
    /**
     * キーと値のマップに変換
     *
     * @return パラメータ
     */
    public HashMap<String, Object> toMap() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        if(
            StringUtils.isNotEmpty(accessToken)
        ){
            params.put("ssl_access_token", accessToken);
        }
        if(StringUtils.isNotEmpty(tag)){
            params.put("time_stamp", tag);
        }
        if(StringUtils.isNotEmpty(url)){
            params.put("application_version", url);
        }
        if(StringUtils.isNotEmpty(method)){
            params.put("os_version", method);
        }
        // This class never sets response, so request_signature is sent only if response gets a
        // non-empty value elsewhere.
        if(StringUtils.isNotEmpty(response)){
            params.put("request_signature", response);
        }
        return params;
    }
    
	/**
	 * リクエスト送信
	 *
	 * @param context コンテキスト
	 */
	public void sendRequest(Context context){
		// The timestamp sent is the one taken at construction, not at this call.
		super.execute(context, AppEndpoints.expireAccessTokenUrl);
	}
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back by position in the Parcel constructor, so both lists must change together.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
    }

    public static final Creator<ExpireAccessTokenCondition> CREATOR = new Creator<ExpireAccessTokenCondition>() {
        @Override
        public ExpireAccessTokenCondition createFromParcel(Parcel in) {
            return new ExpireAccessTokenCondition(in);
        }

        @Override
        public ExpireAccessTokenCondition[] newArray(int size) {
            return new ExpireAccessTokenCondition[size];
        }
    };

    /**
     * Rebuilds the object without touching LoginInfo, so the token and timestamp are the ones
     * written to the parcel.
     */
    public ExpireAccessTokenCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
    }

}
