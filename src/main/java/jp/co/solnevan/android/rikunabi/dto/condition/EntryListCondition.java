/*
 * Holds the parameters for one page of the entry list and hands them to the entry list endpoint.
 * start and number select the page, alongside kokyakuCd and etsuranHstUpdFlg. The Context
 * constructor fills the access token, token secret, installed app version, OS release and
 * timestamp. buildParams sends each key only when its field is non-empty, and the Parcel pair
 * preserves all ten string fields in matching order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.request.ApiRequest;

import network.NetworkUtil;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import exception.VersionException;

import login.LoginInfo;

import app.config.AppEndpoints;

/**
 * エントリー一覧のリクエスト情報
 */
public class EntryListCondition extends ApiRequest implements Parcelable {


    public String accessToken;

    public String kokyakuCd;

    /**
     * start and number are paging values kept as strings; they are sent as start and number only
     * when non-empty.
     */
    public String start;

    public String number;

    public String etsuranHstUpdFlg;

    /**
     * Takes credentials from LoginInfo without a login-state check. The timestamp is fixed here,
     * so requesting another page on the same object sends the same time_stamp unless tag is
     * reassigned.
     */
    public EntryListCondition(Context context){
        LoginInfo store = super.getStore(context);
        this.accessToken = store.getAccessToken();
        this.name = store.getTokenSecret();
        // A VersionException is caught and ignored, so url is left untouched and construction
        // still succeeds.
        try {
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // 取得できない場合はバージョン未設定のまま
        }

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
     * All eight keys are optional. For example, with start "1" set and number unset, the map gets
     * start="1" and no number key. Any paging default is then whatever the receiving side applies.
     */
    public HashMap<String, Object> buildParams(){
        HashMap<String, Object> pParams = new HashMap<String, Object>();

        if(StringUtils.isNotEmpty(this.accessToken)){
            pParams.put("ssl_access_token", this.accessToken);
        }
        if(StringUtils.isNotEmpty(this.tag)){
            pParams.put("time_stamp", this.tag);
        }
        if(StringUtils.isNotEmpty(this.url)){
            pParams.put("application_version", this.url);
        }
        if(StringUtils.isNotEmpty(this.method)){
            pParams.put("os_version", this.method);
        }
        if(StringUtils.isNotEmpty(kokyakuCd)){
            pParams.put("kokyaku_cd", this.kokyakuCd);
        }
        if(StringUtils.isNotEmpty(start)){
            pParams.put("start", this.start);
        }
        if(StringUtils.isNotEmpty(number)){
            pParams.put("number", this.number);
        }
        if(StringUtils.isNotEmpty(etsuranHstUpdFlg)){
            pParams.put("etsuran_hst_upd_flg", this.etsuranHstUpdFlg);
        }

        // The inherited response field becomes request_signature. Nothing in this class assigns it
        // except the Parcel constructor.
        if(StringUtils.isNotEmpty(this.response)){
            pParams.put("request_signature", this.response);
        }


        return pParams;
    }

    public void request(Context context){
        super.execute(context, AppEndpoints.preEntryListUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads: the five inherited fields, then
     * accessToken, kokyakuCd, start, number and etsuranHstUpdFlg. Both sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
        dest.writeString(this.accessToken);
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.start);
        dest.writeString(this.number);
        dest.writeString(this.etsuranHstUpdFlg);
    }

    /**
     * Restores through the Parcel constructor, keeping paging values and the original timestamp.
     */
    public static final Creator<EntryListCondition> CREATOR = new Creator<EntryListCondition>() {
        @Override
        public EntryListCondition createFromParcel(Parcel in) {
            return new EntryListCondition(in);
        }

        @Override
        public EntryListCondition[] newArray(int size) {
            return new EntryListCondition[size];
        }
    };

    public EntryListCondition(Parcel in){
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.accessToken = in.readString();
        this.kokyakuCd = in.readString();
        this.start = in.readString();
        this.number = in.readString();
        this.etsuranHstUpdFlg = in.readString();
    }
}
