/*
 * Builds and sends a seminar-cancel request to AppEndpoints.seminarCancelUrl, using the access
 * token held in LoginInfo. The constructor sets the token and fills the inherited url, method and
 * tag fields with the app version, the OS release and a timestamp. The caller sets actionCode and
 * calls send, which reaches buildParams through getParams. All fields, inherited ones included,
 * round-trip through a Parcel in one fixed order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import network.NetworkUtil;
import util.StringUtils;
import exception.VersionException;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CancelSeminarCondition extends ApiRequest implements Parcelable  {

    public String accessToken;
    public String actionCode;

    /**
     * Constructor
     */
    public CancelSeminarCondition(Context context) {
        super();
        // ログイン状態
        LoginInfo loginInfo = getStore(context);
        // 会員ログイン
        this.accessToken = loginInfo.getAccessToken();
        this.name = loginInfo.getName();

        try {
            // A VersionException is swallowed, leaving url null so that application_version is not
            // sent.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {}
        this.method = Build.VERSION.RELEASE;
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        return new LinkedList<Map.Entry<String, Object>>(buildParams().entrySet());
    }

    /**
     * Every key is optional and is put only when its value passes StringUtils.isNotEmpty, so an
     * unset actionCode produces a request with no action_cd at all. getParams copies the map's
     * entries into a list in hash order.
     */
    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (StringUtils.isNotEmpty(accessToken)){
            params.put("ssl_access_token", accessToken);
        }
        if (StringUtils.isNotEmpty(tag)){
            params.put("time_stamp", tag);
        }
        if (StringUtils.isNotEmpty(url)){
            params.put("application_version", url);
        }
        if (StringUtils.isNotEmpty(method)){
            params.put("os_version", method);
        }
        if (StringUtils.isNotEmpty(actionCode)){
            params.put("action_cd", actionCode);
        }
        if (StringUtils.isNotEmpty(response)){
            params.put("request_signature", response);
        }
        return params;
    }

    public void send(Context context){
        super.execute(context, AppEndpoints.seminarCancelUrl);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Seven strings, read back by the Parcel constructor in exactly this order; a field added
        // to one side must be added at the same position on the other.
        parcel.writeString(name);
        parcel.writeString(tag);
        parcel.writeString(url);
        parcel.writeString(method);
        parcel.writeString(response);
        parcel.writeString(accessToken);
        parcel.writeString(actionCode);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CancelSeminarCondition> CREATOR
            = new Creator<CancelSeminarCondition>() {

        @Override
        public CancelSeminarCondition[] newArray(int size) {
            return new CancelSeminarCondition[size];
        }

        @Override
        public CancelSeminarCondition createFromParcel(Parcel parcel) {
            return new CancelSeminarCondition(parcel);
        }
    };

    /**
     * コンストラクタ
     * @param parcel
     */
    public CancelSeminarCondition(Parcel parcel) {
        this.name = parcel.readString();
        this.tag = parcel.readString();
        this.url = parcel.readString();
        this.method = parcel.readString();
        this.response = parcel.readString();
        this.accessToken = parcel.readString();
        this.actionCode = parcel.readString();
    }
}
