package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import exception.VersionException;
import util.NetworkUtil;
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
		// Token and secret are taken from the store without checking login state.
		LoginInfo info = super.getStore(context);
		accessToken = info.getAccessToken();
		tokenSecret = info.getTokenSecret();
        try{
            // On VersionException application_version is left out of the request.
            this.appVersion = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
		this.osVersion = Build.VERSION.RELEASE;

		// 14-digit timestamp fixed at construction, e.g. 20240131093005.
		this.timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}
	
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
        if(StringUtils.isNotEmpty(timeStamp)){
            params.put("time_stamp", timeStamp);
        }
        if(StringUtils.isNotEmpty(appVersion)){
            params.put("application_version", appVersion);
        }
        if(StringUtils.isNotEmpty(osVersion)){
            params.put("os_version", osVersion);
        }
        // start and number are passed as given strings and omitted when empty; nothing here checks
        // they are numeric.
        if(StringUtils.isNotEmpty(startDate)){
            params.put("start", startDate);
        }
        if(StringUtils.isNotEmpty(number)){
            params.put("number", number);
        }
        if(StringUtils.isNotEmpty(requestSignature)){
            params.put("request_signature", requestSignature);
        }
        // The four flags are each optional and sent only when non-empty.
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
		super.execute(context, AppEndpoints.fullYearEntryCompanyUrl);
	}
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is not the field declaration order (honEntryState before honSeminarState);
        // the Parcel constructor must read in this same order.
        dest.writeString(tokenSecret);
        dest.writeString(timeStamp);
        dest.writeString(appVersion);
        dest.writeString(osVersion);
        dest.writeString(requestSignature);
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
     * Reads in exactly the write order above.
     */
    public FullYearEntryCompanyCondition(Parcel in) {
        tokenSecret = in.readString();
        timeStamp = in.readString();
        appVersion = in.readString();
        osVersion = in.readString();
        requestSignature = in.readString();
        accessToken = in.readString();
        startDate = in.readString();
        number = in.readString();
        honEntryState = in.readString();
        honSeminarState = in.readString();
        honExState = in.readString();
        honSeminarRsvEnableFlg = in.readString();
    }

}
