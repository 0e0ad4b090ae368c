/*
 * Builds the schedule-list API request from the stored login data and from filter fields set by
 * the caller, sends it, and can be passed between components as a Parcelable. The Context
 * constructor fills the shared header fields once: the SSL access token and request token secret
 * from the login store, the app version name in the inherited url field, the OS release in method,
 * and a creation-time stamp in tag. Callers then set scheduleFrom, scheduleTo, kokyakuCd, start,
 * number and mode, and call requestScheduleList. getParams supplies the base class with the
 * entries built by buildScheduleListParams.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import login.LoginInfo;

/**
 * 予定一覧
 */
public class ScheduleListCondition extends ApiRequest implements Parcelable {

    /**
     * SSLアクセストークン
     */
    public String sslAccessToken;
    /**
     * 予定期間（開始日）
     */
    public String scheduleFrom;
    /**
     * 予定期間（終了日）
     */
    public String scheduleTo;
    /**
     * 顧客コード
     */
    public String kokyakuCd;
    /**
     * 開始
     */
    public String start;
    /**
     * 件数
     */
    public String number;

    /**
     * List mode sent as the mode parameter; when it is left null or empty, buildScheduleListParams
     * sends "1" instead.
     */
    public String mode;

    /**
     * コンストラクタ<br>
     * 引数Contextからアプリ共通情報を取得します。
     * @param context context
     */
    public ScheduleListCondition(Context context) {
        // アプリ共通情報の取得
        LoginInfo loginInfo = super.getStore(context);

        // デフォルト値の設定
        this.sslAccessToken = loginInfo.getSslAccessToken();
        // The request token secret is kept in the inherited name field; it never goes into the
        // parameter map and is only carried through the parcel.
        this.name = loginInfo.getRequestTokenSecret();
        try {
            // If the package lookup throws NameNotFoundException, url keeps whatever value it
            // already had, and the application_version key is left out when that value is empty.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            this.url = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // バージョンが取得できなかった場合、デフォルトのまま
        }

        // The OS release string is stored in the inherited method field and later sent as
        // os_version.
        this.method = android.os.Build.VERSION.RELEASE;
        // The stamp is fixed when the object is built, not when the request is sent. It is a
        // 14-digit yyyyMMddHHmmss string in the default time zone, and a parcelled copy keeps the
        // original time.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // Copies the map's entries into a list; HashMap iteration order is unspecified, so the
        // parameters do not follow the order of the put calls.
        return new LinkedList<Map.Entry<String, Object>>(this.buildScheduleListParams().entrySet());
    }

    /**
     * リクエストパラメータを組み立てます。
     * @return リクエストパラメータ
     */
    public HashMap<String, Object> buildScheduleListParams() {
        // Header keys are added only when their value is non-empty, but every filter key is always
        // present, so the server always receives schedule_from, schedule_to, kokyaku_cd, start,
        // number and mode.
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
        // 予定期間（開始日）
        if (StringUtils.isNotEmpty(this.scheduleFrom)) {
            ret.put("schedule_from", this.scheduleFrom);
        } else {
            // Sends a blank value rather than dropping the key; for example, an unset scheduleFrom
            // yields schedule_from with an empty string.
            ret.put("schedule_from", "");
        }
        // 予定期間（終了日）
        if (StringUtils.isNotEmpty(this.scheduleTo)) {
            ret.put("schedule_to", this.scheduleTo);
        } else {
            ret.put("schedule_to", "");
        }
        // 顧客コード
        if (StringUtils.isNotEmpty(this.kokyakuCd)) {
            ret.put("kokyaku_cd", this.kokyakuCd);
        } else {
            ret.put("kokyaku_cd", "");
        }
        // 開始
        if (StringUtils.isNotEmpty(this.start)) {
            ret.put("start", this.start);
        } else {
            ret.put("start", "");
        }
        // 件数
        if (StringUtils.isNotEmpty(this.number)) {
            ret.put("number", this.number);
        } else {
            ret.put("number", "");
        }
        // MODE
        if (StringUtils.isNotEmpty(this.mode)) {
            ret.put("mode", this.mode);
        } else {
            // Unlike the other filters, an empty mode falls back to "1", so a caller that never
            // sets mode sends mode=1.
            ret.put("mode", "1");
        }
        // リクエストシグネチャ
        if (StringUtils.isNotEmpty(this.response)) {
            // The inherited response field is sent as request_signature only when it holds text;
            // this class assigns it only in the Parcel constructor.
            ret.put("request_signature", this.response);
        }

        return ret;
    }

    /**
     * APIをリクエストします。
     * @param context context
     */
    public void requestScheduleList(Context context) {
        // Set the filter fields before this call, because execute is handed only the context and
        // the schedule-list endpoint.
        super.execute(context, AppEndpoints.SCHEDULE_LIST_URL);
    }

    /**
     * シリアル化のためのコンストラクタ
     * @param in 受信Parcel
     */
    public ScheduleListCondition(Parcel in) {
        // 親クラスの変数
        this.name = in.readString();
        // Together with the name read just above, reads follow writeToParcel exactly: five
        // inherited fields, then seven own fields. Any mismatch shifts every later value into the
        // wrong field.
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();

        // 本クラスの変数
        this.sslAccessToken = in.readString();
        this.scheduleFrom = in.readString();
        this.scheduleTo = in.readString();
        this.kokyakuCd = in.readString();
        this.start = in.readString();
        this.number = in.readString();
        this.mode = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel. It goes
     * through the Parcel constructor, so no login or version lookup runs again.
     */
    public static final Parcelable.Creator<ScheduleListCondition> CREATOR = new Parcelable.Creator<ScheduleListCondition>() {
        @Override
        public ScheduleListCondition createFromParcel(Parcel in) {
            return new ScheduleListCondition(in);
        }

        @Override
        public ScheduleListCondition[] newArray(int size) {
            return new ScheduleListCondition[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because nothing written to the parcel is a file descriptor.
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
        // Keep this order identical to the Parcel constructor; a new field must be added at the
        // same position in both methods.
        dest.writeString(this.scheduleFrom);
        dest.writeString(this.scheduleTo);
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.start);
        dest.writeString(this.number);
        dest.writeString(this.mode);
    }
}
