/*
 * Builds the parameters for creating or updating a schedule entry and supports Parcel transfer.
 * The constructor sets the access token and its secret from the login store, along with the app
 * version, OS release and a timestamp. The caller fills the title, place, dates, times and memo
 * before calling request against the schedule edit endpoint. buildParams always sends the schedule
 * fields, filling blanks with an empty string or today's date. The token, timestamp, versions and
 * action_cd are sent only when non-empty.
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
 * スケジュール登録・更新
 */
public class ScheduleEditCondition extends ApiRequest implements
        Parcelable {

    public String accessToken; //アクセストークン
    public String actionCode;//スケジュールコード
    public String registTitle;//スケジュールタイトル
    public String place;//場所
    public String registDate;//登録日
    public String targetDate;//対象日
    public String registTime;//登録時刻
    public String registEndTime;//終了時間
    public String registDetail;//メモ欄

    public ScheduleEditCondition(Context context) {

        LoginInfo info = super.getStore(context);
        accessToken = info.getAccessToken();
        // The token secret is held in the inherited name field, which buildParams does not send.
        name = info.getTokenSecret();
        try {
            // A VersionException leaves url null, and application_version is then left out of the
            // map.
            url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
        method = Build.VERSION.RELEASE;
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
        // regist_title
        if (StringUtils.isNotEmpty(this.registTitle)) {
            // For the title, place, times and memo, an empty value is still sent as "" so the key
            // is always present.
            params.put("regist_title", this.registTitle);
        } else {
            params.put("regist_title", "");
        }
        // action_cd
        if (StringUtils.isNotEmpty(this.actionCode)) {
            // action_cd is the only schedule field that is dropped when empty, so its presence or
            // absence is left to the caller.
            params.put("action_cd", this.actionCode);
        }
        // place
        if (StringUtils.isNotEmpty(this.place)) {
            params.put("place", this.place);
        } else {
            params.put("place", "");
        }
        // regist_date
        if (StringUtils.isNotEmpty(this.registDate)) {
            // A missing date falls back to the current day as 8 digits (year, month, day),
            // computed when buildParams runs. That can be later than the timestamp taken in the
            // constructor.
            params.put("regist_date", this.registDate);
        } else {
            params.put("regist_date",
                    new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date()));
        }

        // target_date
        if (StringUtils.isNotEmpty(this.targetDate)) {
            // target_date uses the same current-day fallback, so with neither date set both keys
            // carry the same 8-digit value.
            params.put("target_date", this.targetDate);
        } else {
            params.put("target_date",
                    new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date()));
        }

        // regist_time
        if (StringUtils.isNotEmpty(this.registTime)) {
            params.put("regist_time", this.registTime);
        } else {
            params.put("regist_time", "");
        }

        // regist_end_time
        if (StringUtils.isNotEmpty(this.registEndTime)) {
            params.put("regist_end_time", this.registEndTime);
        } else {
            params.put("regist_end_time", "");
        }

        // regist_detail
        if (StringUtils.isNotEmpty(this.registDetail)) {
            params.put("regist_detail", this.registDetail);
        } else {
            params.put("regist_detail", "");
        }

        return params;
    }

    public void request(Context ctx) {
        // Hands this object and the schedule edit endpoint constant to the inherited execute path.
        super.execute(ctx, AppEndpoints.SCHEDULE_EDIT_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited strings are written first, then the nine schedule fields. The Parcel
        // constructor reads them in this exact sequence, so both methods must change together.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(actionCode);
        dest.writeString(registTitle);
        dest.writeString(place);
        dest.writeString(registDate);
        dest.writeString(targetDate);
        dest.writeString(registTime);
        dest.writeString(registEndTime);
        dest.writeString(registDetail);
    }

    public static final Creator<ScheduleEditCondition> CREATOR = new Creator<ScheduleEditCondition>() {
        @Override
        public ScheduleEditCondition[] newArray(int size) {
            return new ScheduleEditCondition[size];
        }

        @Override
        public ScheduleEditCondition createFromParcel(Parcel source) {
            return new ScheduleEditCondition(source);
        }
    };

    protected ScheduleEditCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        actionCode = in.readString();
        registTitle = in.readString();
        place = in.readString();
        registDate = in.readString();
        targetDate = in.readString();
        registTime = in.readString();
        registEndTime = in.readString();
        registDetail = in.readString();
    }
}
