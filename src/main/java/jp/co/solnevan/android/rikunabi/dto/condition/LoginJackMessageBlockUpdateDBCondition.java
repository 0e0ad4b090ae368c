/*
 * Packages the user's token with the app version, OS release and a timestamp for the call at
 * AppEndpoints.msgBlockUpdateUrl. It has no request-specific fields: toParams sends only the
 * common keys that are non-empty, and getParams wraps them as a list. The Parcel pair moves six
 * strings between components.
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
 * 通信条件格納- ログインジャックメッセージブロック更新
 *
 */
public class LoginJackMessageBlockUpdateDBCondition extends ApiRequest implements Parcelable {

    public String sslAccessToken;

    public LoginJackMessageBlockUpdateDBCondition(Context context) {
        LoginInfo store = getStore(context);
        // Token and name are read from LoginInfo without an isLoggedIn check. An empty token is
        // simply left out of the parameters.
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
        // The timestamp is fixed here and carried unchanged through a Parcel.
        tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> form = toParams();
        // The entries follow HashMap iteration order, not insertion order.
        return new LinkedList<Map.Entry<String, Object>>(form.entrySet());
    }

    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (StringUtils.isNotEmpty(sslAccessToken)) {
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
        // Only the Parcel constructor assigns response in this class. Without it,
        // request_signature is absent.
        if (!TextUtils.isEmpty(response)) {
            params.put("request_signature", response);
        }
        return params;
    }

    public void request(Context context) {
        execute(context, AppEndpoints.msgBlockUpdateUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Six strings in this order. The protected Parcel constructor reads them back in the same
        // order.
        out.writeString(this.name);
        out.writeString(this.tag);
        out.writeString(this.url);
        out.writeString(this.method);
        out.writeString(this.response);
        out.writeString(this.sslAccessToken);
    }

    public static final Creator<LoginJackMessageBlockUpdateDBCondition> CREATOR = new Creator<LoginJackMessageBlockUpdateDBCondition>() {
        public LoginJackMessageBlockUpdateDBCondition createFromParcel(Parcel in) {
            return new LoginJackMessageBlockUpdateDBCondition(in);
        }

        public LoginJackMessageBlockUpdateDBCondition[] newArray(int size) {
            return new LoginJackMessageBlockUpdateDBCondition[size];
        }
    };

    /**
     * Although protected, this constructor is still reachable from CREATOR, because the anonymous
     * class is nested in this class.
     */
    protected LoginJackMessageBlockUpdateDBCondition(Parcel in) {
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.sslAccessToken = in.readString();
    }
}
