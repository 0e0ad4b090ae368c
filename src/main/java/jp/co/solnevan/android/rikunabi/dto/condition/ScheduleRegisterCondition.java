/*
 * Holds the fields of a new schedule entry, builds the register API parameters from them and sends
 * the request, and can be carried in a Parcel. The Context constructor fills the header fields
 * from the login store, the app version from NetworkUtil, the OS release and a creation-time
 * stamp. Callers then set the title, place, date, times and detail before calling
 * requestScheduleRegister. getParams wraps buildScheduleRegisterParams, which always sends the six
 * entry keys, using an empty string for a missing value or today's date for a missing date. That
 * map has no request_signature entry.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import exception.VersionException;
import login.LoginInfo;
import network.NetworkUtil;

/**
 * 予定管理追加のModelクラスです。
 */
public class ScheduleRegisterCondition extends ApiRequest implements Parcelable {

    /**
     * SSLアクセストークン
     */
    public String sslAccessToken;

    /**
     * 予定名
     */
    public String registTitle;

    /**
     * 場所
     */
    public String place;

    /**
     * 登録日
     */
    public String registDate;

    /**
     * 登録時間
     */
    public String registTime;

    /**
     * 登録終了時間
     */
    public String registEndTime;

    /**
     * 内容
     */
    public String registDetail;

    /**
     * Rebuilds an instance from a Parcel without touching the login store; the read order must
     * match writeToParcel, with five inherited fields first and then seven own fields.
     */
    protected ScheduleRegisterCondition(Parcel in) {
        // 親クラスの変数
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();

        // 本クラスの変数
        this.sslAccessToken = in.readString();
        this.registTitle = in.readString();
        this.place = in.readString();
        this.registDate = in.readString();
        this.registTime = in.readString();
        this.registEndTime = in.readString();
        this.registDetail = in.readString();
    }

    /**
     * コンストラクタ<br>
     * 引数Contextからアプリ共通情報を取得します。
     * @param context context
     */
    public ScheduleRegisterCondition(Context context) {
        // アプリ共通情報の取得
        LoginInfo loginInfo = super.getStore(context);

        // デフォルト値の設定
        this.sslAccessToken = loginInfo.getSslAccessToken();
        // The request token secret goes into the inherited name field; it is not added to the
        // parameter map, only carried through the parcel.
        this.name = loginInfo.getRequestTokenSecret();
        try {
            // On VersionException, url keeps its previous value, and application_version is
            // omitted whenever that value is empty.
            this.url = NetworkUtil.getAppVersionName(context);
        } catch (VersionException e) {
            // バージョンが取得できなかった場合、デフォルトのまま
        }

        // The OS release is kept in the inherited method field and sent as os_version.
        this.method = android.os.Build.VERSION.RELEASE;
        // This stamp is taken at construction, so it records when the object was made rather than
        // when the request was sent.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // HashMap iteration order is unspecified, so the resulting list does not follow the
        // insertion order in buildScheduleRegisterParams.
        return new LinkedList<Map.Entry<String, Object>>(this.buildScheduleRegisterParams()
                .entrySet());
    }

    /**
     * 予定管理追加のAPIリクエストのリクエストパラメータを作成します。
     * @return 予定管理追加のAPIリクエストのリクエストパラメータ
     */
    public HashMap<String, Object> buildScheduleRegisterParams() {
        // Header keys appear only when non-empty, but each entry key is always present so the
        // server sees a complete entry even if the caller set only the title.
        HashMap<String, Object> ret = new HashMap<String, Object>();
        // SSLアクセストークン
        if (StringUtils.isNotEmpty(this.sslAccessToken)) {
            ret.put("ssl_access_token", this.sslAccessToken);
        }
        // タイムスタンプ
        if (StringUtils.isNotEmpty(this.tag)) {
            ret.put("time_stamp", this.tag);
        }
        // アプリバージョン
        if (StringUtils.isNotEmpty(this.url)) {
            ret.put("application_version", this.url);
        }
        // OSバージョン
        if (StringUtils.isNotEmpty(this.method)) {
            ret.put("os_version", this.method);
        }
        // 予定名
        if (StringUtils.isNotEmpty(this.registTitle)) {
            ret.put("regist_title", this.registTitle);
        } else {
            ret.put("regist_title", "");
        }
        // 場所
        if (StringUtils.isNotEmpty(this.place)) {
            ret.put("place", this.place);
        } else {
            ret.put("place", "");
        }
        // 登録日
        if (StringUtils.isNotEmpty(this.registDate)) {
            ret.put("regist_date", this.registDate);
        } else {
            // A missing date defaults to the current day as yyyyMMdd, so regist_date is never
            // blank. This date is computed when the map is built, while time_stamp was fixed in
            // the constructor. An object made just before midnight and sent just after therefore
            // carries a time_stamp from one day and a regist_date from the next.
            ret.put("regist_date",
                    new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date()));
        }
        // 登録時間
        if (StringUtils.isNotEmpty(this.registTime)) {
            ret.put("regist_time", this.registTime);
        } else {
            // An unset start time is sent as an empty string rather than omitted, and the end time
            // and detail below are handled the same way.
            ret.put("regist_time", "");
        }
        // 登録終了時間
        if (StringUtils.isNotEmpty(this.registEndTime)) {
            ret.put("regist_end_time", this.registEndTime);
        } else {
            ret.put("regist_end_time", "");
        }
        // 内容
        if (StringUtils.isNotEmpty(this.registDetail)) {
            ret.put("regist_detail", this.registDetail);
        } else {
            ret.put("regist_detail", "");
        }

        return ret;
    }

    /**
     * APIをリクエストします。
     * @param context context
     */
    public void requestScheduleRegister(Context context) {
        // Fill the entry fields before calling, since execute receives only the context and the
        // register endpoint.
        super.execute(context, AppEndpoints.SCHEDULE_REGISTER_URL);
    }

    /**
     * The anonymous Creator can call the protected Parcel constructor because it is nested inside
     * this class.
     */
    public static final Creator<ScheduleRegisterCondition> CREATOR =
            new Creator<ScheduleRegisterCondition>() {
                @Override
                public ScheduleRegisterCondition createFromParcel(Parcel in) {
                    return new ScheduleRegisterCondition(in);
                }

                @Override
                public ScheduleRegisterCondition[] newArray(int size) {
                    return new ScheduleRegisterCondition[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 親クラスの変数
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);

        // 本クラスの変数
        dest.writeString(this.sslAccessToken);
        // Keep this order identical to the Parcel constructor; inserting a field in only one of
        // the two methods shifts every later value.
        dest.writeString(this.registTitle);
        dest.writeString(this.place);
        dest.writeString(this.registDate);
        dest.writeString(this.registTime);
        dest.writeString(this.registEndTime);
        dest.writeString(this.registDetail);
    }
}
