/*
 * Sends the login token plus two caller-set identifiers, id001 and id002, to
 * AppEndpoints.miniUniversalDbUrl. The Context constructor fills token, name, app version, OS
 * release and timestamp. toParams adds each value only when TextUtils.isEmpty is false, so null
 * and empty strings are both skipped. getParams hands the map on as a list, and the Parcel pair
 * copies eight strings in a fixed order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import exception.VersionException;
import network.NetworkUtil;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通信条件格納- ミニユニバーサルDB更新
 *
 */
public class MiniUniversalDBUpdateCondition extends ApiRequest implements Parcelable {

    public String sslAccessToken;

    public String id001;

    public String id002;

    public MiniUniversalDBUpdateCondition(Context context) {
        LoginInfo store = getStore(context);
        // Token and name are read without a logged-in check. An empty token is left out of the
        // parameters.
        sslAccessToken = store.getSslAccessToken();
        name = store.getName();
        try {
            // On VersionException, url keeps its prior value and application_version may be
            // omitted.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // 失敗時にはロギングする必要なし
        }
        method = Build.VERSION.RELEASE;
        // A 14-digit local-time stamp, set once here.
        tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> form = toParams();
        // The list order follows HashMap iteration, so id001 and id002 are not guaranteed to come
        // last.
        return new LinkedList<Map.Entry<String, Object>>(form.entrySet());
    }

    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(sslAccessToken)) {
            params.put("ssl_access_token", sslAccessToken);
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("time_stamp", tag);
        }
        if (!TextUtils.isEmpty(url)) {
            params.put("application_version", url);
        }
        if (!TextUtils.isEmpty(method)) {
            params.put("os_version", method);
        }
        if (!TextUtils.isEmpty(response)) {
            params.put("request_signature", response);
        }
        // Each identifier is sent only when set. An update with neither carries only the common
        // keys.
        if (!TextUtils.isEmpty(id001)) {
            params.put("id001", id001);
        }
        if (!TextUtils.isEmpty(id002)) {
            params.put("id002", id002);
        }
        return params;
    }

    public void request(Context context) {
        execute(context, AppEndpoints.miniUniversalDbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Eight strings in this order. The Parcel constructor reads them back in exactly the same
        // sequence.
        out.writeString(this.name);
        out.writeString(this.tag);
        out.writeString(this.url);
        out.writeString(this.method);
        out.writeString(this.response);
        out.writeString(this.sslAccessToken);
        out.writeString(this.id001);
        out.writeString(this.id002);
    }

    public static final Creator<MiniUniversalDBUpdateCondition> CREATOR = new Creator<MiniUniversalDBUpdateCondition>() {
        public MiniUniversalDBUpdateCondition createFromParcel(Parcel in) {
            return new MiniUniversalDBUpdateCondition(in);
        }

        public MiniUniversalDBUpdateCondition[] newArray(int size) {
            return new MiniUniversalDBUpdateCondition[size];
        }
    };

    /**
     * Restores without reading LoginInfo or the clock, so the copy keeps the original token and
     * timestamp.
     */
    public MiniUniversalDBUpdateCondition(Parcel in) {
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.sslAccessToken = in.readString();
        this.id001 = in.readString();
        this.id002 = in.readString();
    }
}
