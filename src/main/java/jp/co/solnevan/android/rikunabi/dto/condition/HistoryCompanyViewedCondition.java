/*
 * Collects the parameters for a viewed-history call sent to AppEndpoints.videoHistoryUrl. The
 * Context constructor copies token and name from LoginInfo and fills version, OS release and
 * timestamp. Callers set siteKbn before request. toParams drops every value that TextUtils reports
 * as null or empty, and the Parcel pair carries seven strings.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通信条件格納- イベント企業閲覧履歴
 *
 */
public class HistoryCompanyViewedCondition extends ApiRequest implements Parcelable {

    public String sslAccessToken;

    public String siteKbn;

    public HistoryCompanyViewedCondition(Context context) {
        LoginInfo store = getStore(context);
        this.sslAccessToken = store.getSslAccessToken();
        this.name = store.getName();
        // application_version is the literal "2.0.0" rather than a NetworkUtil lookup, so no
        // VersionException handling is needed here.
        this.url = "2.0.0";
        this.method = Build.VERSION.RELEASE;
        // A 14-digit local-time stamp, fixed at construction.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> form = toParams();
        // The entries come out in HashMap iteration order.
        return new LinkedList<Map.Entry<String, Object>>(form.entrySet());
    }

    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(this.sslAccessToken)) {
            params.put("ssl_access_token", this.sslAccessToken);
        }
        if (!TextUtils.isEmpty(this.tag)) {
            params.put("time_stamp", this.tag);
        }
        if (!TextUtils.isEmpty(this.url)) {
            params.put("application_version", this.url);
        }
        if (!TextUtils.isEmpty(this.method)) {
            params.put("os_version", this.method);
        }
        // site_kbn is optional: when siteKbn is unset the key is absent, not sent as an empty
        // string.
        if (!TextUtils.isEmpty(this.siteKbn)) {
            params.put("site_kbn", this.siteKbn);
        }
        // Only the Parcel constructor assigns response in this class. Otherwise request_signature
        // is omitted.
        if (!TextUtils.isEmpty(response)) {
            params.put("request_signature", response);
        }
        return params;
    }

    public void request(Context context) {
        execute(context, AppEndpoints.videoHistoryUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writing starts with name, unlike HistoryCompanyCondition. The Parcel constructor mirrors
        // this exact order, so the two must change together.
        out.writeString(this.name);
        out.writeString(this.sslAccessToken);
        out.writeString(this.tag);
        out.writeString(this.url);
        out.writeString(this.method);
        out.writeString(this.siteKbn);
        out.writeString(this.response);
    }

    public static final Creator<HistoryCompanyViewedCondition> CREATOR = new Creator<HistoryCompanyViewedCondition>() {
        public HistoryCompanyViewedCondition createFromParcel(Parcel in) {
            return new HistoryCompanyViewedCondition(in);
        }

        public HistoryCompanyViewedCondition[] newArray(int size) {
            return new HistoryCompanyViewedCondition[size];
        }
    };

    public HistoryCompanyViewedCondition(Parcel in) {
        this.name = in.readString();
        this.sslAccessToken = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.siteKbn = in.readString();
        this.response = in.readString();
    }
}
