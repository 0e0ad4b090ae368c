/*
 * Assembles the parameters for the R-SHIP login call and supports Parcel transfer. The constructor
 * copies the access token and its secret from the login store, and adds the app version from
 * NetworkUtil, the OS release and a timestamp. The caller may set customerCode before calling
 * request, which targets the R-SHIP login endpoint. Empty values are dropped from the parameter
 * map.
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
 * R-SHIPログイン
 */
public class RshipLoginCondition extends ApiRequest implements Parcelable {
    /** ssl_access_token */
    public String accessToken;
    /** kokyaku_cd */
    public String customerCode;

    public RshipLoginCondition(Context context) {
        // The secret goes into the inherited name field and is parcelled but never sent as a
        // parameter.
        LoginInfo info = super.getStore(context);
        accessToken = info.getAccessToken();
        name = info.getTokenSecret();
        try {
            // When the version lookup throws VersionException, url stays null and
            // application_version is left out.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
        method = Build.VERSION.RELEASE;
        // The timestamp is 14 digits from year down to second, fixed when the object is created.
        tag = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> params = buildParams();
        LinkedList<Map.Entry<String, Object>> l = new LinkedList<Map.Entry<String, Object>>(params.entrySet());
        return l;
    }

    public HashMap<String, Object> buildParams() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        // Every key, including the signature taken from response, is included only when its value
        // is non-empty.
        if (StringUtils.isNotEmpty(this.accessToken)) {
            params.put("ssl_access_token", this.accessToken);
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
        // kokyaku_cd
        if (StringUtils.isNotEmpty(this.customerCode)) {
            params.put("kokyaku_cd", this.customerCode);
        }
        if (StringUtils.isNotEmpty(this.response)) {
            params.put("request_signature", this.response);
        }

        return params;
    }

    public void request(Context ctx) {
        // Hands this object and the R-SHIP login endpoint constant to the inherited execute path.
        super.execute(ctx, AppEndpoints.RSHIP_LOGIN_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited strings are written first, then accessToken and customerCode. The Parcel
        // constructor reads in the same order.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(customerCode);
    }

    public static final Creator<RshipLoginCondition> CREATOR = new Creator<RshipLoginCondition>() {
        @Override
        public RshipLoginCondition[] newArray(int size) {
            return new RshipLoginCondition[size];
        }

        @Override
        public RshipLoginCondition createFromParcel(Parcel source) {
            return new RshipLoginCondition(source);
        }
    };

    public RshipLoginCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        customerCode = in.readString();
    }
}
