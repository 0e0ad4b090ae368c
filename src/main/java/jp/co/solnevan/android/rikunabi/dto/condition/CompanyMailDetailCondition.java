/*
 * Builds and sends a mail-detail request to AppEndpoints.companyMailDetailUrl, keyed by
 * achievementId and carrying the member access token from LoginInfo. The constructor puts the
 * token, a fixed application version string, the OS release and a timestamp into the inherited
 * fields. The caller sets achievementId and calls send, which reaches buildParams through
 * getParams. CompanyMailEventDetailCondition reuses all of this and changes only the endpoint.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import util.StringUtils;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompanyMailDetailCondition extends ApiRequest implements Parcelable  {

    public String accessToken;
    /**	実績ID */
    public String achievementId;

    /**
     * Constructor
     */
    public CompanyMailDetailCondition(Context context) {
        super();
        // ログイン状態
        LoginInfo loginInfo = getStore(context);
        // 会員ログイン
        this.accessToken = loginInfo.getAccessToken();
        this.name = loginInfo.getName();
        // A literal rather than the installed package's version, so application_version is the
        // same on every install.
        this.url = "2.0.0";
        this.method = Build.VERSION.RELEASE;
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        return new LinkedList<Map.Entry<String, Object>>(buildParams().entrySet());
    }

    /**
     * Each key is sent only when its value passes StringUtils.isNotEmpty; without achievementId
     * the request carries no jisseki_id.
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
        if (StringUtils.isNotEmpty(achievementId)){
            params.put("jisseki_id", achievementId);
        }
        if (StringUtils.isNotEmpty(response)){
            params.put("request_signature", response);
        }
        return params;
    }

    /**
     * The subclass overrides this to post the same parameters to another endpoint.
     */
    public void send(Context context){
        super.execute(context, AppEndpoints.companyMailDetailUrl);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Seven strings in the order the Parcel constructor reads them; the subclass relies on
        // this same layout.
        parcel.writeString(name);
        parcel.writeString(tag);
        parcel.writeString(url);
        parcel.writeString(method);
        parcel.writeString(response);
        parcel.writeString(accessToken);
        parcel.writeString(achievementId);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyMailDetailCondition> CREATOR
            = new Creator<CompanyMailDetailCondition>() {

        @Override
        public CompanyMailDetailCondition[] newArray(int size) {
            return new CompanyMailDetailCondition[size];
        }

        @Override
        public CompanyMailDetailCondition createFromParcel(Parcel parcel) {
            return new CompanyMailDetailCondition(parcel);
        }
    };

    /**
     * コンストラクタ
     * @param parcel
     */
    public CompanyMailDetailCondition(Parcel parcel) {
        this.name = parcel.readString();
        this.tag = parcel.readString();
        this.url = parcel.readString();
        this.method = parcel.readString();
        this.response = parcel.readString();
        this.accessToken = parcel.readString();
        this.achievementId = parcel.readString();
    }
}
