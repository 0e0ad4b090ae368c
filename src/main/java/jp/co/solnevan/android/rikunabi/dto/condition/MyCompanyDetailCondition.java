/*
 * Requests detail for one company from AppEndpoints.bookmarkDetailUrl, keyed by the customer code
 * the caller places in kokyakuCd. The Context constructor takes token and name from LoginInfo and
 * adds the app version, OS release and timestamp. toParams keeps only the values StringUtils
 * reports as non-empty, and getParams turns that map into a list. The Parcel pair copies seven
 * strings in matching order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import exception.VersionException;
import network.NetworkUtil;
import util.StringUtils;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通信条件格納- マイ企業 詳細取得
 */
public class MyCompanyDetailCondition extends ApiRequest implements Parcelable {

    /**
     * ssl_access_token
     */
    public String sslAccessToken;

    /**
     * 顧客コード
     */
    public String kokyakuCd;

    public MyCompanyDetailCondition(Context context) {
        LoginInfo store = getStore(context);
        // Token and name are read without a logged-in check.
        sslAccessToken = store.getSslAccessToken();
        name = store.getName();
        try {
            // On VersionException, url keeps its prior value and application_version may be left
            // out.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // 失敗時にはロギングする必要なし
        }
        method = Build.VERSION.RELEASE;
        // A 14-digit local-time stamp fixed at construction.
        tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> form = toParams();
        // The list follows HashMap iteration order, not insertion order.
        return new LinkedList<Map.Entry<String, Object>>(form.entrySet());
    }

    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (StringUtils.isNotEmpty(sslAccessToken)) {
            params.put("ssl_access_token", sslAccessToken);
        }
        if (StringUtils.isNotEmpty(tag)) {
            params.put("time_stamp", tag);
        }
        if (StringUtils.isNotEmpty(url)) {
            params.put("application_version", url);
        }
        if (StringUtils.isNotEmpty(method)) {
            params.put("os_version", method);
        }
        // kokyaku_cd is omitted when unset, so such a request carries only the token and the
        // common keys.
        if (StringUtils.isNotEmpty(kokyakuCd)) {
            params.put("kokyaku_cd", kokyakuCd);
        }
        // Only the Parcel constructor assigns response in this class.
        if(StringUtils.isNotEmpty(response)) {
            params.put("request_signature", response);
        }
        return params;
    }

    public void request(Context context) {
        execute(context, AppEndpoints.bookmarkDetailUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Common fields first, then token and customer code. The Parcel constructor must read them
        // in the same order.
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
        dest.writeString(this.sslAccessToken);
        dest.writeString(this.kokyakuCd);
    }

    public static final Creator<MyCompanyDetailCondition> CREATOR = new Creator<MyCompanyDetailCondition>() {
        @Override
        public MyCompanyDetailCondition createFromParcel(Parcel in) {
            return new MyCompanyDetailCondition(in);
        }

        @Override
        public MyCompanyDetailCondition[] newArray(int size) {
            return new MyCompanyDetailCondition[size];
        }
    };

    /**
     * Restores without reading LoginInfo or the clock, so the copy keeps its original token and
     * timestamp.
     */
    public MyCompanyDetailCondition(Parcel in) {
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.sslAccessToken = in.readString();
        this.kokyakuCd = in.readString();
    }
}
