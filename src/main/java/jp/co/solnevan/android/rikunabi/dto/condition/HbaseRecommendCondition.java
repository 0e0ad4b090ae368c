/*
 * Builds a recommendation-list request and sends it to the Hbase recommend endpoint. The Context
 * constructor reads the access token and secret from LoginInfo without a login check and adds the
 * version, OS release and timestamp. Callers set the count, filter, list id and data fields before
 * calling sendRequest. toMap omits empty optional fields but always sends data, and the Parcel
 * pair copies ten strings in one matching order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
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

import exception.VersionException;
import network.NetworkUtil;
import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;

/**
 * Hbase推薦一覧リクエストCondition
 */
public class HbaseRecommendCondition extends ApiRequest implements Parcelable {

	// アクセストークン
	public String accessToken;
	
	/**
	 * Sent as max_list_count only when non-empty; no numeric check is made.
	 */
	public String maxListCount;
	
	/**
	 * Sent as filter_number only when non-empty.
	 */
	public String filterNumber;
	
    /** 推薦一覧ID */
    public String recommendListId;
	
    /** データ */
    public String data;
    
	/**
	 * コンストラクタ
	 * @param context
	 */
	public HbaseRecommendCondition(Context context){
		// No login check: an empty stored token just leaves ssl_access_token out. The token secret
		// always goes into name.
		LoginInfo info = super.getStore(context);
		accessToken = info.getAccessToken();
		name = info.getTokenSecret();
        try{
            // On VersionException, url stays unset and application_version is omitted.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
		this.method = Build.VERSION.RELEASE;

		// The time is formatted once as 14 digits, for example ending "140509" at 14:05:09, and
		// reused on every send.
		this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}
	
    /**
     * Returns toMap's entries as a new list, in HashMap order, which is not fixed.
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
            !TextUtils.isEmpty(accessToken)
        ){
            params.put("ssl_access_token", accessToken);
        }
        if(!TextUtils.isEmpty(tag)){
            params.put("time_stamp", tag);
        }
        if(!TextUtils.isEmpty(url)){
            params.put("application_version", url);
        }
        if(!TextUtils.isEmpty(method)){
            params.put("os_version", method);
        }
        if(!TextUtils.isEmpty(maxListCount)){
            params.put("max_list_count", maxListCount);
        }
        if(!TextUtils.isEmpty(filterNumber)){
            params.put("filter_number", filterNumber);
        }
        // recommend_list_id is optional and is dropped when empty.
        if(!TextUtils.isEmpty(recommendListId)){
            params.put("recommend_list_id", recommendListId);
        }
        if(!TextUtils.isEmpty(data)){
            params.put("data", data);
        }else{
            // data is always present in the request, sent as an empty string when unset.
            params.put("data", "");
        }
        // request_signature is sent only when response is non-empty; this class never assigns it.
        if(!TextUtils.isEmpty(response)){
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
		// All caller-set fields must be assigned before this call.
		super.execute(context, AppEndpoints.hbaseRecommendUrl);
	}
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these strings back by position, so the two orders must stay
        // identical.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(maxListCount);
        dest.writeString(filterNumber);
        dest.writeString(recommendListId);
        dest.writeString(data);
    }

    public static final Creator<HbaseRecommendCondition> CREATOR = new Creator<HbaseRecommendCondition>() {
        @Override
        public HbaseRecommendCondition createFromParcel(Parcel in) {
            return new HbaseRecommendCondition(in);
        }

        @Override
        public HbaseRecommendCondition[] newArray(int size) {
            return new HbaseRecommendCondition[size];
        }
    };

    /**
     * Restores the object without consulting LoginInfo, keeping the token, secret and timestamp
     * that were written.
     */
    public HbaseRecommendCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        maxListCount = in.readString();
        filterNumber = in.readString();
        recommendListId = in.readString();
        data = in.readString();
    }

}
