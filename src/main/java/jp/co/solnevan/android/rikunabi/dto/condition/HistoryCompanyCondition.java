/*
 * Collects the parameters for a company history call and sends them to
 * AppEndpoints.companyHistorySearchUrl. The Context constructor takes the token and name from
 * LoginInfo and adds the app version, OS release and a timestamp. The caller then sets exKokyakuCd
 * before request. toParams builds the map, getParams turns it into a list, and the Parcel pair
 * carries seven strings between Android components.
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
 * 通信条件格納- イベント企業閲覧履歴
 *
 */
public class HistoryCompanyCondition extends ApiRequest implements Parcelable {

    public String sslAccessToken;

    public String exKokyakuCd;

    public HistoryCompanyCondition(Context context) {
        LoginInfo store = getStore(context);
        sslAccessToken = store.getSslAccessToken();
        name = store.getName();
        try {
            // On VersionException, url keeps whatever value it already had, and toParams leaves
            // application_version out when that value is null or empty.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // 失敗時にはロギングする必要なし
        }
        method = Build.VERSION.RELEASE;
        // The stamp is a 14-digit local-time string from year down to second. It is taken once
        // here and is not refreshed before sending or when the object is rebuilt from a Parcel.
        tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> form = toParams();
        // The list follows HashMap iteration order, not the order of the puts in toParams, so
        // nothing downstream can rely on parameter order.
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
        // Unlike the other fields, ex_kokyaku_cd is always present: an unset code is sent as an
        // empty string.
        if (!TextUtils.isEmpty(exKokyakuCd)) {
            params.put("ex_kokyaku_cd", exKokyakuCd);
        } else {
            params.put("ex_kokyaku_cd", "");
        }
        // In this class only the Parcel constructor assigns response, so a freshly built instance
        // sends no request_signature unless something else sets it.
        if (!TextUtils.isEmpty(response)) {
            params.put("request_signature", response);
        }
        return params;
    }

    public void request(Context context) {
        execute(context, AppEndpoints.companyHistorySearchUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The seven strings go out in this fixed order. The Parcel constructor must read them back
        // in exactly this order, or every value after the first mismatch lands in the wrong field.
        out.writeString(this.sslAccessToken);
        out.writeString(this.tag);
        out.writeString(this.url);
        out.writeString(this.method);
        out.writeString(this.name);
        out.writeString(this.exKokyakuCd);
        out.writeString(this.response);
    }

    public static final Creator<HistoryCompanyCondition> CREATOR = new Creator<HistoryCompanyCondition>() {
        public HistoryCompanyCondition createFromParcel(Parcel in) {
            return new HistoryCompanyCondition(in);
        }

        public HistoryCompanyCondition[] newArray(int size) {
            return new HistoryCompanyCondition[size];
        }
    };

    public HistoryCompanyCondition(Parcel in) {
        this.sslAccessToken = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.name = in.readString();
        this.exKokyakuCd = in.readString();
        this.response = in.readString();
    }
}
