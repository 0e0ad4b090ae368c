/*
 * Builds a paged search request for entry companies and sends it to the full-year entry company
 * endpoint. The Context constructor reads the access token and secret from LoginInfo without
 * checking login, then adds the version, OS release and timestamp. Callers set the paging values
 * and any of the four hon_* flags before calling sendRequest. toMap includes only the non-empty
 * fields, and the Parcel pair copies twelve strings in one matching order.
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
 * FullYearエントリー企業検索リクエストCondition
 */
public class FullYearEntryCompanyCondition extends ApiRequest implements Parcelable {

	// アクセストークン
	public String accessToken;
	
	// 開始
	public String startDate;
	
	// 件数
	public String number;
	
	/** 本セミ参照フラグ */
	public String honSeminarState;
	
	/** エントリー参照フラグ */
	public String honEntryState;
	
	/** EX参照フラグ */
	public String honExState;
	
	/** 本セミ予約可否フラグ */
	public String honSeminarRsvEnableFlg;
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public FullYearEntryCompanyCondition(Context context){
		// No login check is made. An empty stored token just drops ssl_access_token from toMap,
		// while the token secret always goes into name.
		LoginInfo info = super.getStore(context);
		accessToken = info.getAccessToken();
		name = info.getTokenSecret();
        try{
            // If NetworkUtil throws VersionException, url remains unset and application_version is
            // left out.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
		this.method = Build.VERSION.RELEASE;

		// The time is formatted once as 14 digits, for example ending "140509" at 14:05:09, and
		// reused for every send of this object.
		this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}
	
    /**
     * Copies the HashMap entries into a new list, whose order is not fixed.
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
        // startDate is sent under the key start. The paging values pass through as strings with no
        // range check, and an unset value sends no key at all rather than an empty one.
        if(StringUtils.isNotEmpty(startDate)){
            params.put("start", startDate);
        }
        if(StringUtils.isNotEmpty(number)){
            params.put("number", number);
        }
        // request_signature is included only when response is non-empty; this class does not
        // assign it.
        if(StringUtils.isNotEmpty(response)){
            params.put("request_signature", response);
        }
        // Each hon_* flag is sent only when non-empty, so an unset flag is absent from the request
        // rather than sent as blank.
        if(StringUtils.isNotEmpty(honEntryState)){
            params.put("hon_entry_state", honEntryState);
        }
        if(StringUtils.isNotEmpty(honSeminarState)){
            params.put("hon_seminar_state", honSeminarState);
        }
        if(StringUtils.isNotEmpty(honExState)){
            params.put("hon_ex_state", honExState);
        }
        if(StringUtils.isNotEmpty(honSeminarRsvEnableFlg)){
            params.put("hon_seminar_rsv_enable_flg", honSeminarRsvEnableFlg);
        }
        return params;
    }
    
	/**
	 * リクエスト送信
	 *
	 * @param context コンテキスト
	 */
	public void sendRequest(Context context){
		// Paging values and flags must be set before this call to be sent.
		super.execute(context, AppEndpoints.fullYearEntryCompanyUrl);
	}
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // honEntryState is written before honSeminarState, unlike the field declaration order. The
        // Parcel constructor reads them in this same order, and the two lists must stay aligned
        // because values are matched by position.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(startDate);
        dest.writeString(number);
        dest.writeString(honEntryState);
        dest.writeString(honSeminarState);
        dest.writeString(honExState);
        dest.writeString(honSeminarRsvEnableFlg);
    }

    public static final Creator<FullYearEntryCompanyCondition> CREATOR = new Creator<FullYearEntryCompanyCondition>() {
        @Override
        public FullYearEntryCompanyCondition createFromParcel(Parcel in) {
            return new FullYearEntryCompanyCondition(in);
        }

        @Override
        public FullYearEntryCompanyCondition[] newArray(int size) {
            return new FullYearEntryCompanyCondition[size];
        }
    };

    /**
     * Restores the saved strings without consulting LoginInfo, keeping the original token, secret
     * and timestamp.
     */
    public FullYearEntryCompanyCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        startDate = in.readString();
        number = in.readString();
        honEntryState = in.readString();
        honSeminarState = in.readString();
        honExState = in.readString();
        honSeminarRsvEnableFlg = in.readString();
    }

}
