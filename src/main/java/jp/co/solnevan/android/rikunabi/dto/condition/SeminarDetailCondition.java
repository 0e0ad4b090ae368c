/*
 * Builds and sends the seminar-detail API request for a kokyakuCd and formCd pair, with an
 * optional recently-viewed update flag, and can travel in a Parcel. The Context constructor fills
 * the header fields: the access token and request token secret from the login store, the app
 * version from NetworkUtil, the OS release and a creation-time stamp. The caller sets the three
 * lookup fields and calls requestSeminarDetail. buildSeminarDetailParams, reached through
 * getParams, adds each value only when it is non-empty, so unset fields are left out rather than
 * sent blank.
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
 * セミナー詳細のModelクラスです。
 */
public class SeminarDetailCondition extends ApiRequest implements Parcelable {

    /**
     * SSLアクセストークン
     */
    public String sslAccessToken;

    /**
     * 顧客コード
     */
    public String kokyakuCd;

    /**
     * フォームコード
     */
    public String formCd;

    /**
     * 最近見た企業・セミナー更新フラグ
     */
    public String etsuranHstUpdFlg;

    /**
     * コンストラクタ<br>
     * 引数Contextからアプリ共通情報を取得します。
     * @param context context
     */
    public SeminarDetailCondition(Context context) {
        // アプリ共通情報の取得
        LoginInfo loginInfo = super.getStore(context);

        // デフォルト値の設定
        this.sslAccessToken = loginInfo.getSslAccessToken();
        // The request token secret is kept in the inherited name field and travels only through
        // the parcel, never in the parameter map.
        this.name = loginInfo.getRequestTokenSecret();
        try {
            // If NetworkUtil throws VersionException, url keeps its prior value, and
            // application_version is skipped when that value is empty.
            this.url = NetworkUtil.getAppVersionName(context);
        } catch (VersionException e) {
            // バージョンが取得できなかった場合、デフォルトのまま
        }

        // The OS release is stored in method and sent as os_version.
        this.method = android.os.Build.VERSION.RELEASE;
        // The stamp is fixed at construction in yyyyMMddHHmmss form, so a parcelled or delayed
        // request still carries its creation time.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // The list takes the HashMap's unspecified iteration order, not the order of the put
        // calls.
        return new LinkedList<Map.Entry<String, Object>>(this.buildSeminarDetailParams()
                .entrySet());
    }

    /**
     * セミナー詳細のAPIリクエストのリクエストパラメータを作成します。
     * @return セミナー詳細のAPIリクエストのリクエストパラメータ
     */
    public HashMap<String, Object> buildSeminarDetailParams() {
        // No key here has a blank fallback: a null or empty value drops its key entirely.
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
            // A missing kokyakuCd or formCd simply leaves that key out, and the request is still
            // sent without it.
            ret.put("kokyaku_cd", this.kokyakuCd);
        }
        // フォームコード
        if (StringUtils.isNotEmpty(this.formCd)) {
            ret.put("form_cd", this.formCd);
        }
        // 最近見た企業・セミナー更新フラグ
        if (StringUtils.isNotEmpty(this.etsuranHstUpdFlg)) {
            // The flag is forwarded as given; when it is unset the key is absent and the server's
            // own default applies.
            ret.put("etsuran_hst_upd_flg", this.etsuranHstUpdFlg);
        }

        // リクエストシグネチャ
        if (StringUtils.isNotEmpty(this.response)) {
            // request_signature comes from the inherited response field and is sent only when that
            // field holds text.
            ret.put("request_signature", this.response);
        }

        return ret;
    }

    /**
     * APIをリクエストします。
     * @param context context
     */
    public void requestSeminarDetail(Context context) {
        // Set kokyakuCd and formCd before calling; execute receives only the context and the
        // seminar-detail endpoint.
        super.execute(context, AppEndpoints.PRE_SEMINAR_DETAIL_URL);
    }

    /**
     * シリアル化のためのコンストラクタ
     * @param in 受信Parcel
     */
    public SeminarDetailCondition(Parcel in) {
        // 親クラスの変数
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        // Reads must match writeToParcel: name, tag, url, method and response first, then the four
        // own fields in the same order.
        this.response = in.readString();

        // 本クラスの変数
        this.sslAccessToken = in.readString();
        this.kokyakuCd = in.readString();
        this.formCd = in.readString();
        this.etsuranHstUpdFlg = in.readString();
    }

    /**
     * Rebuilds through the Parcel constructor, so neither the login store nor the version lookup
     * is consulted again.
     */
    public static final Parcelable.Creator<SeminarDetailCondition> CREATOR =
            new Parcelable.Creator<SeminarDetailCondition>() {
                @Override
                public SeminarDetailCondition createFromParcel(Parcel in) {
                    return new SeminarDetailCondition(in);
                }

                @Override
                public SeminarDetailCondition[] newArray(int size) {
                    return new SeminarDetailCondition[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings.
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
        // Keep this order in step with the Parcel constructor; a field added here must be read at
        // the same position there.
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.formCd);
        dest.writeString(this.etsuranHstUpdFlg);
    }
}
