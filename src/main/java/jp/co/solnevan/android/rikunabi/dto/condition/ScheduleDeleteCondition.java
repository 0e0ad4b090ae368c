/*
 * Prepares the parameters for deleting a schedule entry and supports Parcel transfer. The
 * constructor fills the access token and its secret from the login store, plus the app version, OS
 * release and timestamp. The caller supplies actionCode and targetDate, then calls request against
 * the schedule delete endpoint. The map built here holds only the token, timestamp, both versions,
 * action code and target date, each only when non-empty.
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
 * スケジュール削除
 */
public class ScheduleDeleteCondition extends ApiRequest implements
        Parcelable {

    public String accessToken; //アクセストークン
    public String actionCode;//スケジュールコード
    public String targetDate;//対象日

    public ScheduleDeleteCondition(Context context) {

        // The token secret lands in the inherited name field, which is kept for the Parcel only.
        LoginInfo info = super.getStore(context);
        accessToken = info.getAccessToken();
        name = info.getTokenSecret();
        try {
            // If VersionException is thrown, url remains null and no application_version key is
            // added.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
        method = Build.VERSION.RELEASE;
        // The timestamp is captured once at construction, as 14 digits from year down to second.
        tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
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

        // A null or empty field leaves its key out. For example, an unset targetDate sends no
        // target_date at all.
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
        // action_cd
        if (StringUtils.isNotEmpty(this.actionCode)) {
            params.put("action_cd", this.actionCode);
        }
        // target_date
        if (StringUtils.isNotEmpty(this.targetDate)) {
            params.put("target_date", this.targetDate);
        }
        return params;
    }

    public void request(Context ctx) {
        // Hands this object and the schedule delete endpoint constant to the inherited execute
        // path.
        super.execute(ctx, AppEndpoints.SCHEDULE_DELETE_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five inherited strings are written first, followed by accessToken, actionCode and
        // targetDate. The Parcel constructor must match this order.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(actionCode);
        dest.writeString(targetDate);
    }

    public static final Creator<ScheduleDeleteCondition> CREATOR = new Creator<ScheduleDeleteCondition>() {
        @Override
        public ScheduleDeleteCondition[] newArray(int size) {
            return new ScheduleDeleteCondition[size];
        }

        @Override
        public ScheduleDeleteCondition createFromParcel(Parcel source) {
            return new ScheduleDeleteCondition(source);
        }
    };

    protected ScheduleDeleteCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        actionCode = in.readString();
        targetDate = in.readString();
    }
}
