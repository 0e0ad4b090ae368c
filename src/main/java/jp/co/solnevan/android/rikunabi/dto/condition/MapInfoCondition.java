/*
 * Carries the customer and map codes for the map information call at AppEndpoints.contentsMapUrl,
 * along with the login token, app version, OS release and a timestamp. The Context constructor
 * fills the common values, and callers set kokyakuCd and mapCd before request. toParams includes
 * each value only when StringUtils reports it non-empty, and getParams exposes the map as a list.
 * The Parcel pair copies eight strings.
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
 * 通信条件格納- 地図情報
 *
 */
public class MapInfoCondition extends ApiRequest implements Parcelable {

    /**
     * ssl_access_token
     */
    public String sslAccessToken;

    /**
     * 顧客コード
     */
    public String kokyakuCd;

    /**
     * 地図コード
     */
    public String mapCd;

    public MapInfoCondition(Context context) {
        LoginInfo store = getStore(context);
        // Token and name come from LoginInfo with no logged-in check.
        sslAccessToken = store.getSslAccessToken();
        name = store.getName();
        try {
            // On VersionException, url keeps its prior value and application_version may then be
            // left out.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // 失敗時にはロギングする必要なし
        }
        method = Build.VERSION.RELEASE;
        // A 14-digit stamp fixed at construction and kept through a Parcel.
        tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> form = toParams();
        // The list follows HashMap iteration order.
        return new LinkedList<Map.Entry<String, Object>>(form.entrySet());
    }

    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (StringUtils.isNotEmpty(sslAccessToken)) {
            params.put("ssl_access_token", sslAccessToken);
        }
        // kokyaku_cd and map_cd are optional here: unset codes are not sent at all, rather than
        // sent as empty strings.
        if (StringUtils.isNotEmpty(kokyakuCd)) {
            params.put("kokyaku_cd", kokyakuCd);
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
        if (StringUtils.isNotEmpty(mapCd)) {
            params.put("map_cd", mapCd);
        }
        // Only the Parcel constructor assigns response in this class.
        if(StringUtils.isNotEmpty(response)) {
            params.put("request_signature", response);
        }
        return params;
    }

    public void request(Context context) {
        execute(context, AppEndpoints.contentsMapUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The common fields come first, then token, customer code and map code. The Parcel
        // constructor must keep the same order.
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
        dest.writeString(this.sslAccessToken);
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.mapCd);
    }

    public static final Creator<MapInfoCondition> CREATOR = new Creator<MapInfoCondition>() {
        @Override
        public MapInfoCondition createFromParcel(Parcel in) {
            return new MapInfoCondition(in);
        }

        @Override
        public MapInfoCondition[] newArray(int size) {
            return new MapInfoCondition[size];
        }
    };

    /**
     * Restores without reading LoginInfo or the clock, so the original token and timestamp travel
     * with the copy.
     */
    public MapInfoCondition(Parcel in) {
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.sslAccessToken = in.readString();
        this.kokyakuCd = in.readString();
        this.mapCd = in.readString();
    }
}
