/*
 * Builds the parameters for the reverse SSO access token call and lets the object travel as a
 * Parcel. The constructor takes the app version from NetworkUtil and takes the request token and
 * its secret from AppConfig rather than from a login store. It also sets the OS release and a
 * timestamp. The caller supplies authKey and then calls request, which targets the web SSO
 * endpoint. buildParams leaves out every empty value.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.request.ApiRequest;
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

/**
 * 逆SSOアクセストークン取得
 */
public class ReverseSSOAccessTokenCondition extends ApiRequest implements Parcelable {
    /** a */
    public String authKey;
    /** request_token */
    public String requestToken;

    public ReverseSSOAccessTokenCondition(Context context) {
        try {
            // If the version lookup throws VersionException, url stays null and
            // application_version is simply not sent.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
        requestToken = AppConfig.getRequestToken(context);
        // The request token secret is stored in the inherited name field and is kept only for the
        // Parcel. No parameter key carries it.
        name = AppConfig.getRequestTokenSecret(context);
        method = Build.VERSION.RELEASE;
        // The timestamp is 14 digits from year down to second, captured once when the object is
        // built.
        tag = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> params = buildParams();
        LinkedList<Map.Entry<String, Object>> l = new LinkedList<Map.Entry<String, Object>>(
                params.entrySet());
        return l;
    }

    public HashMap<String, Object> buildParams() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        // The constructor never sets authKey, so the key "a" appears only after the caller assigns
        // a non-empty value.
        if (StringUtils.isNotEmpty(this.authKey)) {
            params.put("a", this.authKey);
        }
        if (StringUtils.isNotEmpty(this.requestToken)) {
            params.put("request_token", this.requestToken);
        }
        if (StringUtils.isNotEmpty(this.tag)) {
            params.put("time_stamp", this.tag);
        }
        if (StringUtils.isNotEmpty(this.url)) {
            params.put("application_version", this.url);
        }
        if (StringUtils.isNotEmpty(this.method)) {
            params.put("os_version", this.method);
        }
        // request_signature comes from the inherited response field and is omitted while that
        // field is empty.
        if (StringUtils.isNotEmpty(this.response)) {
            params.put("request_signature", this.response);
        }

        return params;
    }

    public void request(Context ctx) {
        // Passes this object with the web SSO endpoint constant to the inherited execute path.
        super.execute(ctx, AppEndpoints.WEB_SSO_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five inherited strings are written first, then authKey and requestToken. The Parcel
        // constructor must read them back in the same order.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(authKey);
        dest.writeString(requestToken);
    }

    public static final Creator<ReverseSSOAccessTokenCondition> CREATOR = new Creator<ReverseSSOAccessTokenCondition>() {
        @Override
        public ReverseSSOAccessTokenCondition[] newArray(int size) {
            return new ReverseSSOAccessTokenCondition[size];
        }

        @Override
        public ReverseSSOAccessTokenCondition createFromParcel(Parcel source) {
            return new ReverseSSOAccessTokenCondition(source);
        }
    };

    public ReverseSSOAccessTokenCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        authKey = in.readString();
        requestToken = in.readString();
    }

}
