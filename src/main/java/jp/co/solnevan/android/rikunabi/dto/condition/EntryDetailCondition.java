/*
 * Holds the parameters for fetching one entry's detail, keyed by kokyakuCd and formCd plus
 * etsuranHstUpdFlg, and hands them to the entry detail endpoint. Unlike the fixed-version
 * requests, it reads the installed app version through NetworkUtil. The Context constructor fills
 * credentials and metadata. buildParams adds each key only when its field is non-empty, and the
 * Parcel pair carries all nine string fields in matching order.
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
 * エントリー詳細のリクエスト情報
 */
public class EntryDetailCondition extends ApiRequest implements Parcelable {


    public String accessToken;

    public String kokyakuCd;

    public String formCd;

    public String etsuranHstUpdFlg;


    /**
     * Takes the access token and token secret from LoginInfo without checking login state.
     */
    public EntryDetailCondition(Context context){
        LoginInfo store = super.getStore(context);
        this.accessToken = store.getAccessToken();
        this.name = store.getTokenSecret();
        // A VersionException is swallowed, so construction still succeeds with url left untouched.
        // buildParams checks url with StringUtils.isNotEmpty before sending application_version.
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
     * Every key is optional here. An unset kokyakuCd, formCd or etsuranHstUpdFlg is omitted rather
     * than sent as an empty string.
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
        if(StringUtils.isNotEmpty(formCd)){
            pParams.put("form_cd", this.formCd);
        }
        if(StringUtils.isNotEmpty(etsuranHstUpdFlg)){
            pParams.put("etsuran_hst_upd_flg", this.etsuranHstUpdFlg);
        }

        // The inherited response field goes out as request_signature. In this class only the
        // Parcel constructor assigns it.
        if(StringUtils.isNotEmpty(this.response)){
            pParams.put("request_signature", this.response);
        }


        return pParams;
    }

    public void request(Context context){
        super.execute(context, AppEndpoints.preEntryDetailUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Inherited fields first, then accessToken, kokyakuCd, formCd and etsuranHstUpdFlg. The Parcel
     * constructor must read in this same order.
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
        dest.writeString(this.formCd);
        dest.writeString(this.etsuranHstUpdFlg);
    }

    /**
     * Rebuilds through the Parcel constructor, so restoring keeps the original timestamp and
     * version instead of reading new ones.
     */
    public static final Creator<EntryDetailCondition> CREATOR = new Creator<EntryDetailCondition>() {
        @Override
        public EntryDetailCondition createFromParcel(Parcel in) {
            return new EntryDetailCondition(in);
        }

        @Override
        public EntryDetailCondition[] newArray(int size) {
            return new EntryDetailCondition[size];
        }
    };

    public EntryDetailCondition(Parcel in){
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.accessToken = in.readString();
        this.kokyakuCd = in.readString();
        this.formCd = in.readString();
        this.etsuranHstUpdFlg = in.readString();
    }

}
