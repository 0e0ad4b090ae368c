/*
 * Builds a request that registers one universalId and universalValue pair. The Context constructor
 * fills the access token, name, app version, OS version and timestamp, and the caller sets the two
 * universal fields. toParamMap emits only values that StringUtils.isNotEmpty accepts. sendRequest
 * passes the context and AppEndpoints.universalDbUrl to the inherited execute, and Parcelable
 * support carries every field between components.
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

public class UniversalDbRegisterCondition extends ApiRequest implements Parcelable {

    public String accessToken;
    /**
     * Neither constructor derives the universal fields from login data. If the caller leaves one
     * empty, its key is absent from the params.
     */
    public String universalId;
    public String universalValue;

    /**
     * コンストラクタ.
     * @param context アプリケーションコンテキスト
     */
    public UniversalDbRegisterCondition(Context context) {
        LoginInfo store = super.getStore(context);

        // アクセストークン
        this.accessToken = store.getAccessToken();
        this.name = store.getName();
        // アプリケーションバージョン
        try {
            // The inherited url holds the app version, method the OS version and tag the
            // timestamp. A VersionException leaves url as it was.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // nop
        }
        // OSバージョン
        this.method = Build.VERSION.RELEASE;
        // タイムスタンプ YYYYMMDDHHMMSS
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    /**
     * 取得を実施.
     * @return パラメータ
     */
    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // Each call rebuilds the map from current field values. HashMap iteration order is
        // unspecified, so the list order is too.
        return new LinkedList<Map.Entry<String, Object>>(toParamMap().entrySet());
    }

    /**
     * パラメータ変換.
     * @return パラメータ
     */
    public HashMap<String, Object> toParamMap() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();

        if (StringUtils.isNotEmpty(this.accessToken)) {
            hashMap.put("ssl_access_token", this.accessToken);
        }
        if (StringUtils.isNotEmpty(this.universalId)) {
            hashMap.put("universal_id", this.universalId);
        }
        if (StringUtils.isNotEmpty(this.universalValue)) {
            hashMap.put("universal_value", this.universalValue);
        }
        if (StringUtils.isNotEmpty(this.tag)) {
            hashMap.put("time_stamp", this.tag);
        }
        if (StringUtils.isNotEmpty(this.url)) {
            hashMap.put("application_version", this.url);
        }
        if (StringUtils.isNotEmpty(this.method)) {
            hashMap.put("os_version", this.method);
        }
        // The Context constructor leaves response untouched. It is sent as request_signature only
        // when non-empty.
        if (StringUtils.isNotEmpty(this.response)) {
            hashMap.put("request_signature", this.response);
        }

        return  hashMap;
    }

    /**
     * 送信を実施.
     * @param context アプリケーションコンテキスト
     */
    public void sendRequest(Context context) {
        super.execute(context, AppEndpoints.universalDbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from SurveyQuestionFunctionCondition: name, tag, url, method,
        // response, then accessToken, universalId, universalValue. The Parcel constructor must
        // read in exactly this order, or values land in the wrong fields.
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
        dest.writeString(this.accessToken);
        dest.writeString(this.universalId);
        dest.writeString(this.universalValue);
    }

    public static final Creator<UniversalDbRegisterCondition> CREATOR = new Creator<UniversalDbRegisterCondition>() {
        @Override
        public UniversalDbRegisterCondition createFromParcel(Parcel source) {
            return new UniversalDbRegisterCondition(source);
        }

        @Override
        public UniversalDbRegisterCondition[] newArray(int size) {
            return new UniversalDbRegisterCondition[size];
        }
    };

    public UniversalDbRegisterCondition(Parcel in) {
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.accessToken = in.readString();
        this.universalId = in.readString();
        this.universalValue = in.readString();
    }
}
