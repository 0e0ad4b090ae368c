/*
 * Builds and sends the event and seminar search-result request, filtered by industry, date range,
 * region, extra conditions and paging, and can be carried in a Parcel. The Context constructor
 * chooses the credentials: a logged-in user supplies the SSL access token and request token secret
 * from the login store, while a guest supplies a non-member token and secret from string
 * resources. The constructor then records the app version, OS release and a creation-time stamp.
 * buildSeminarSearchResultListParams, reached through getParams, sends each token only when set
 * and always sends every search key, blank when unset.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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

import jp.co.solnevan.android.rikunabi.twentysix.R;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;

/**
 * イベントセミナー検索結果一覧Conditionクラス
 */
public class SeminarSearchResultListCondition extends ApiRequest implements Parcelable {

    /**
     * SSLアクセストークン
     */
    public String sslAccessToken;
    /**
     * 非会員トークン
     */
    public String nonmemberToken;
    /**
     * 業種
     */
    public String bcd01;
    /**
     * 開催年月日（FROM）
     */
    public String ymdFrom;
    /**
     * 開催年月日（TO）
     */
    public String ymdTo;
    /**
     * 地域
     */
    public String placeken01;
    /**
     * Extra search condition sent as the other parameter; when it is null or empty, an empty
     * string is sent instead.
     */
    public String other;
    /**
     * 開始
     */
    public String start;
    /**
     * 件数
     */
    public String number;

    /**
     * コンストラクタ<br>
     * 引数Contextからアプリ共通情報を取得します。
     * @param context context
     */
    public SeminarSearchResultListCondition(Context context) {
        // アプリ共通情報の取得
        LoginInfo loginInfo = super.getStore(context);

        // デフォルト値の設定
        if (loginInfo.isLoggedIn()) {
            // A logged-in user sends the stored SSL access token, and nonmemberToken stays null.
            this.sslAccessToken = loginInfo.getSslAccessToken();
            this.name = loginInfo.getRequestTokenSecret();
        } else {
            // A guest takes both the non-member token and the request token secret from string
            // resources, and sslAccessToken stays null.
            this.nonmemberToken = context.getString(R.string.nonmember_token);
            this.name = context.getString(R.string.request_token_secret);
        }
        try {
            // On NameNotFoundException, url keeps its previous value, and application_version is
            // omitted when that value is empty.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            this.url = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // バージョンが取得できなかった場合、デフォルトのまま
        }

        // The OS release is kept in method and sent as os_version.
        this.method = Build.VERSION.RELEASE;
        // The stamp is fixed at construction as a yyyyMMddHHmmss string in the default time zone,
        // so it does not move to the send time.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // The list takes the HashMap's unspecified iteration order.
        return new LinkedList<Map.Entry<String, Object>>(this.buildSeminarSearchResultListParams().entrySet());
    }

    /**
     * リクエストパラメータを組み立てます。
     *
     * @return リクエストパラメータ
     */
    public HashMap<String, Object> buildSeminarSearchResultListParams() {
        // Tokens, stamp, versions and signature are included only when non-empty, but the seven
        // search keys are always present so the server always receives the full set of conditions.
        HashMap<String, Object> ret = new HashMap<String, Object>();
        // SSLアクセストークン
        if (StringUtils.isNotEmpty(this.sslAccessToken)) {
            ret.put("ssl_access_token", this.sslAccessToken);
        }
        // 非会員トークン
        if (StringUtils.isNotEmpty(this.nonmemberToken)) {
            // For a guest this key carries the resource token; a logged-in instance has it null,
            // so only the access token above goes out.
            ret.put("nonmember_token", this.nonmemberToken);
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
        // 業種大分類
        if (StringUtils.isNotEmpty(this.bcd01)) {
            ret.put("bcd01", this.bcd01);
        } else {
            // An unset industry is sent as an empty string rather than omitted; the date, region,
            // other and paging keys below behave the same way.
            ret.put("bcd01", "");
        }
        // 開催日（開始）
        if (StringUtils.isNotEmpty(this.ymdFrom)) {
            ret.put("ymd_from", this.ymdFrom);
        } else {
            ret.put("ymd_from", "");
        }
        // 開催日（終了）
        if (StringUtils.isNotEmpty(this.ymdTo)) {
            ret.put("ymd_to", this.ymdTo);
        } else {
            ret.put("ymd_to", "");
        }
        // 都道府県（地域）
        if (StringUtils.isNotEmpty(this.placeken01)) {
            ret.put("placeken01", this.placeken01);
        } else {
            ret.put("placeken01", "");
        }
        // その他条件
        if (StringUtils.isNotEmpty(this.other)) {
            ret.put("other", this.other);
        } else {
            ret.put("other", "");
        }
        // 開始
        if (StringUtils.isNotEmpty(this.start)) {
            ret.put("start", this.start);
        } else {
            // For example, if the caller sets only number to "20", the request still carries start
            // with an empty value alongside number=20.
            ret.put("start", "");
        }
        // 件数
        if (StringUtils.isNotEmpty(this.number)) {
            ret.put("number", this.number);
        } else {
            ret.put("number", "");
        }

        // リクエストシグネチャ
        if (StringUtils.isNotEmpty(this.response)) {
            // request_signature is taken from the inherited response field and sent only when that
            // field holds text.
            ret.put("request_signature", this.response);
        }

        return ret;
    }

    /**
     * APIをリクエストします。
     *
     * @param context context
     */
    public void requestSeminarSearchResultList(Context context) {
        // Set the search fields before calling; execute receives only the context and the
        // search-result endpoint.
        super.execute(context, AppEndpoints.SEMINAR_SEARCH_RESULT_LIST_URL);
    }

    /**
     * Rebuilds from a Parcel without checking login again, so whichever token pair was written
     * comes back unchanged. The read order must match writeToParcel: five inherited fields, then
     * nine own fields.
     */
    public SeminarSearchResultListCondition(Parcel in) {
        // 親クラスの変数
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();

        // 本クラスの変数
        this.sslAccessToken = in.readString();
        this.nonmemberToken = in.readString();
        this.bcd01 = in.readString();
        this.ymdFrom = in.readString();
        this.ymdTo = in.readString();
        this.placeken01 = in.readString();
        this.other = in.readString();
        this.start = in.readString();
        this.number = in.readString();
    }

    /**
     * Android uses this CREATOR to restore instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<SeminarSearchResultListCondition> CREATOR =
            new Parcelable.Creator<SeminarSearchResultListCondition>() {
                @Override
                public SeminarSearchResultListCondition createFromParcel(Parcel in) {
                    return new SeminarSearchResultListCondition(in);
                }

                @Override
                public SeminarSearchResultListCondition[] newArray(int size) {
                    return new SeminarSearchResultListCondition[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings.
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
        // The non-member token is written even when it is null, so the positions of the fields
        // after it stay fixed.
        dest.writeString(this.nonmemberToken);
        dest.writeString(this.bcd01);
        dest.writeString(this.ymdFrom);
        dest.writeString(this.ymdTo);
        dest.writeString(this.placeken01);
        dest.writeString(this.other);
        dest.writeString(this.start);
        dest.writeString(this.number);
    }
}
