/*
 * Builds and sends the seminar-list API request, optionally narrowed by kokyakuCd and paged by
 * start and number, and can be carried in a Parcel. The Context constructor sets the header
 * fields: the access token and request token secret from the login store, the app version from
 * NetworkUtil, the OS release and a creation-time stamp. Callers set the list fields and call
 * requestSeminarList. buildSeminarListParams, returned through getParams, includes each value only
 * when it is non-empty, so anything unset is omitted rather than sent as a blank.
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
 * セミナー一覧Conditionクラスです。
 */
public class SeminarListCondition extends ApiRequest implements Parcelable {

    /**
     * SSLアクセストークン
     */
    public String sslAccessToken;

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
     * 最近見た企業・セミナー更新フラグ
     */
    public String etsuranHstUpdFlg;

    /**
     * コンストラクタ<br>
     * 引数Contextからアプリ共通情報を取得します。
     * @param context context
     */
    public SeminarListCondition(Context context) {
        // アプリ共通情報の取得
        LoginInfo loginInfo = super.getStore(context);

        // デフォルト値の設定
        this.sslAccessToken = loginInfo.getSslAccessToken();
        // The request token secret lives in the inherited name field and is carried only through
        // the parcel, not in the parameters.
        this.name = loginInfo.getRequestTokenSecret();
        try {
            // If the version lookup throws, url keeps its earlier value, and application_version
            // is omitted when that value is empty.
            this.url = NetworkUtil.getAppVersionName(context);
        } catch (VersionException e) {
            // バージョンが取得できなかった場合、デフォルトのまま
        }

        // The OS release goes into the inherited method field and is sent as os_version.
        this.method = android.os.Build.VERSION.RELEASE;
        // The time stamp is captured once here, so it reflects construction time even if the
        // request is sent later or rebuilt from a parcel.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // Entry order follows HashMap iteration, which is unspecified.
        return new LinkedList<Map.Entry<String, Object>>(this.buildSeminarListParams()
                .entrySet());
    }

    /**
     * セミナー一覧のAPIリクエストのリクエストパラメータを作成します。
     * @return セミナー一覧のAPIリクエストのリクエストパラメータ
     */
    public HashMap<String, Object> buildSeminarListParams() {
        // Each key is added only for a non-empty value; nothing is given a blank or default
        // fallback.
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
        // 顧客コード
        if (StringUtils.isNotEmpty(this.kokyakuCd)) {
            ret.put("kokyaku_cd", this.kokyakuCd);
        }
        // 開始
        if (StringUtils.isNotEmpty(this.start)) {
            // The paging values are independent. For example, with start set to an empty string
            // and number set to "20", only number=20 is sent and the start key is absent.
            ret.put("start", this.start);
        }
        // 件数
        if (StringUtils.isNotEmpty(this.number)) {
            ret.put("number", this.number);
        }
        // 最近見た企業・セミナー更新フラグ
        if (StringUtils.isNotEmpty(this.etsuranHstUpdFlg)) {
            // The flag is sent only when set, so leaving it null leaves the choice to the server.
            ret.put("etsuran_hst_upd_flg", this.etsuranHstUpdFlg);
        }

        // リクエストシグネチャ
        if (StringUtils.isNotEmpty(this.response)) {
            // The inherited response field becomes request_signature only when it has text.
            ret.put("request_signature", this.response);
        }

        return ret;
    }

    /**
     * APIをリクエストします。
     * @param context context
     */
    public void requestSeminarList(Context context) {
        // Set the list fields first; execute is given only the context and the seminar-list
        // endpoint.
        super.execute(context, AppEndpoints.PRE_SEMINAR_LIST_URL);
    }

    /**
     * シリアル化のためのコンストラクタ
     *
     * @param in 受信Parcel
     */
    public SeminarListCondition(Parcel in) {
        // 親クラスの変数
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        // The read order must match writeToParcel exactly, with the five inherited fields first
        // and then the five own fields.
        this.response = in.readString();

        // 本クラスの変数
        this.sslAccessToken = in.readString();
        this.kokyakuCd = in.readString();
        this.start = in.readString();
        this.number = in.readString();
        this.etsuranHstUpdFlg = in.readString();
    }

    /**
     * Android uses this public static CREATOR to rebuild the object through the Parcel
     * constructor, without looking up login data again.
     */
    public static final Creator<SeminarListCondition> CREATOR =
            new Creator<SeminarListCondition>() {
                @Override
                public SeminarListCondition createFromParcel(Parcel in) {
                    return new SeminarListCondition(in);
                }

                @Override
                public SeminarListCondition[] newArray(int size) {
                    return new SeminarListCondition[size];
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
        // Keep this order identical to the Parcel constructor so each string lands back in its own
        // field.
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.start);
        dest.writeString(this.number);
        dest.writeString(this.etsuranHstUpdFlg);
    }

}
