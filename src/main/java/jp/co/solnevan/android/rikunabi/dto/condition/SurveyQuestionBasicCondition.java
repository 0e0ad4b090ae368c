/*
 * Builds and sends the request that registers a student's basic survey answers, identified by a
 * history ID and carrying the answers as one JSON string, and can be carried in a Parcel. The
 * Context constructor fills the header fields: the access token and request token secret from the
 * login store, the app version from NetworkUtil, the OS release and a creation-time stamp. The
 * caller sets gtStuEnqueteABaseHstId and baseAnswer and calls requestSurveyQuestionBasic.
 * Emptiness checks use Android's TextUtils.isEmpty, and each parameter is added only when
 * non-empty. The parcel field order interleaves inherited and own fields, unlike the other request
 * classes here.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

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
 * プレエントリー参加｜学生QUQUETE回答基本情報Modelクラスです。
 */
public class SurveyQuestionBasicCondition extends ApiRequest implements Parcelable {

    /**
     * SSLアクセストークン
     */
    public String sslAccessToken;
    
    /**
     * 学生QUQUETE回答基本情報履歴ID
     */
    public String gtStuEnqueteABaseHstId;
    
    /**
     * アンケート回答項目のJSON値
     */
    public String baseAnswer;

    /**
     * コンストラクタ<br>
     * 引数Contextからアプリ共通情報を取得します。
     * 
     * @param context
     */
    public SurveyQuestionBasicCondition(Context context) {
        // アプリ共通情報の取得
        LoginInfo loginInfo = super.getStore(context);

        // デフォルト値の設定
        this.sslAccessToken = loginInfo.getSslAccessToken();
        // The request token secret goes into the inherited name field and is carried only through
        // the parcel, not in the parameters.
        this.name = loginInfo.getRequestTokenSecret();
        try {
            // If NetworkUtil throws VersionException, url keeps its previous value, and
            // application_version is skipped when that value is empty.
            this.url = NetworkUtil.getAppVersionName(context);
        } catch (VersionException e) {
            // バージョンが取得できなかった場合、デフォルトのまま
        }

        // The OS release is stored in method and sent as os_version.
        this.method = android.os.Build.VERSION.RELEASE;
        // The stamp is taken at construction as yyyyMMddHHmmss, so a delayed or parcelled request
        // keeps its creation time.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    /* (非 Javadoc)
     * @see ApiRequest#getParams()
     */
    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // The entries follow the HashMap's unspecified iteration order.
        return new LinkedList<Map.Entry<String, Object>>(this.buildSurveyQuestionBasicParams().entrySet());
    }

    /**
     * プレエントリー参加｜学生QUQUETE回答基本情報APIのリクエストパラメータを作成します。
     * 
     * @return プレエントリー参加｜学生QUQUETE回答基本情報APIのリクエストパラメータ
     */
    public HashMap<String, Object> buildSurveyQuestionBasicParams() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one leaves
        // its key out; no key has a blank fallback.
        HashMap<String, Object> ret = new HashMap<String, Object>();
        // SSLアクセストークン
        if (!TextUtils.isEmpty(this.sslAccessToken)) {
            ret.put("ssl_access_token", this.sslAccessToken);
        }
        // タイムスタンプ
        if (!TextUtils.isEmpty(this.tag)) {
            ret.put("time_stamp", this.tag);
        }
        // アプリバージョン
        if (!TextUtils.isEmpty(this.url)) {
            ret.put("application_version", this.url);
        }
        // OSバージョン
        if (!TextUtils.isEmpty(this.method)) {
            ret.put("os_version", this.method);
        }
        // 学生QUQUETE回答基本情報履歴ID
        if (!TextUtils.isEmpty(this.gtStuEnqueteABaseHstId)) {
            // Without a history ID the key is omitted, and the request still goes out with the
            // answers alone.
            ret.put("gt_stu_enquete_a_base_hst_id", this.gtStuEnqueteABaseHstId);
        }
        // アンケート回答項目のJSON値
        if (!TextUtils.isEmpty(this.baseAnswer)) {
            // The JSON is sent as the string it holds; this class neither builds nor checks it.
            ret.put("base_answer", this.baseAnswer);
        }

        // リクエストシグネチャ
        if (!TextUtils.isEmpty(this.response)) {
            // request_signature is taken from the inherited response field when it is non-empty.
            ret.put("request_signature", this.response);
        }

        return ret;
    }

    /**
     * プレエントリー参加｜学生QUQUETE回答基本情報APIをリクエストします。
     * @param context
     */
    public void requestSurveyQuestionBasic(Context context) {
        // Set the ID and answers first; execute receives only the context and the register
        // endpoint.
        super.execute(context, AppEndpoints.STU_ENQUETE_BASE_REGISTER_URL);
    }

    /* (非 Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /* (非 Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order puts sslAccessToken second and response last. The Parcel constructor reads in
        // exactly the same order, so the two methods must change together.
        dest.writeString(this.name);
        dest.writeString(this.sslAccessToken);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.gtStuEnqueteABaseHstId);
        dest.writeString(this.baseAnswer);
        dest.writeString(this.response);
    }

    /**
     * シリアル化のためのコンストラクタ
     * @param in 受信Parcel
     */
    public SurveyQuestionBasicCondition(Parcel in) {
        // Mirrors writeToParcel field for field: name, token, stamp, version, OS, ID, answers,
        // signature.
        this.name = in.readString();
        this.sslAccessToken = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.gtStuEnqueteABaseHstId = in.readString();
        this.baseAnswer = in.readString();
        this.response = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances through the Parcel constructor, without
     * repeating the login or version lookups.
     */
    public static final Parcelable.Creator<SurveyQuestionBasicCondition> CREATOR = new Parcelable.Creator<SurveyQuestionBasicCondition>() {
        @Override
        public SurveyQuestionBasicCondition createFromParcel(Parcel source) {
            return new SurveyQuestionBasicCondition(source);
        }

        @Override
        public SurveyQuestionBasicCondition[] newArray(int size) {
            return new SurveyQuestionBasicCondition[size];
        }
    };

}
