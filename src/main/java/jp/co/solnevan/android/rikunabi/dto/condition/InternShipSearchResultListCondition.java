/*
 * Holds the search conditions for the internship result list and posts them to
 * AppEndpoints.preInternshipSearchResultUrl. The Context constructor picks member or non-member
 * credentials from LoginInfo. It then adds the app version, OS release, timestamp and an A/B test
 * value read from ConfigStore. Callers fill the search fields before request. toParams maps fields
 * to form keys and skips unset ones, except freeword and rating_all, which get defaults. The
 * Parcel pair writes and reads every field, with the boolean flag stored as a byte.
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
import app.abtest.ConfigStore;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 通信条件格納-【２０２６年卒】インターン検索結果一覧
 *
 */
public class InternShipSearchResultListCondition extends ApiRequest implements Parcelable {

    /**
     * ssl_access_token
     */
    public String sslAccessToken;

    /**
     * nonmember_token
     */
    public String nonmemberToken;

    /**
     * キャプション表示識別子
     */
    public String bcd01;

    /**
     * 開催権
     */
    public String kaisaiken;

    /**
     * 開催月
     */
    public String kaisaiMonth;

    /**
     * 過ぎた開催日
     */
    public String kaisaiDays;

    /**
     * 最大表示件数
     */
    public String limit;

    /**
     * 理系
     */
    public String rikei;

    /**
     * 開催日程
     */
    public String schedule;

    /**
     * 予約済み判定
     */
    public String reserved;

    /**
     * 報酬有無判定
     */
    public String houshu;

    /**
     * フリーワード
     */
    public String freeword;

    /**
     * 開始位置
     */
    public String start;

    /**
     * 終了位置
     */
    public String number;

    /**
     * 検索モード
     */
    public String searchMode;

    /**
     * ABテスト 判定
     */
    public boolean abTestEnabled;

    /**
     * ABテスト 種類
     */
    public String abTestValue;

    /**
     * 検索結果前人数取得フラグ
     */
    public String ratingAll;

    /**
     * コンストラクタ
     * @param context
     */
    public InternShipSearchResultListCondition(Context context) {
        LoginInfo store = getStore(context);
        // Only one branch runs. A logged-in user gets the ssl token and stored name; anyone else
        // gets nonmember_token and a name from string resources. So toParams sends at most one of
        // the two token keys.
        if (store.isLoggedIn()) {
            this.sslAccessToken = store.getSslAccessToken();
            this.name = store.getName();
        } else {
            this.nonmemberToken = context.getString(R.string.nonmember_token);
            this.name = context.getString(R.string.request_token_secret);
        }
        try {
            // On VersionException, url keeps its prior value, and application_version is dropped
            // if that value is empty.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // 失敗時にはロギングする必要なし
        }
        this.method = Build.VERSION.RELEASE;
        // A 14-digit local-time stamp taken once at construction.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());

        // ABテストの値をConfigStoreから取得
        this.abTestValue = ConfigStore.getValue(context, "QR_INTERNSHIP_API");

        // ABテスト判定はfalseで固定
        this.abTestEnabled = false;
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> form = toParams();
        // The list order follows HashMap iteration, not the order of the puts.
        return new LinkedList<Map.Entry<String, Object>>(form.entrySet());
    }

    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (StringUtils.isNotEmpty(this.sslAccessToken)) {
            params.put("ssl_access_token", this.sslAccessToken);
        }
        if (StringUtils.isNotEmpty(this.nonmemberToken)) {
            params.put("nonmember_token", this.nonmemberToken);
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
        if (StringUtils.isNotEmpty(this.bcd01)) {
            params.put("bcd01", this.bcd01);
        }
        // ab_test needs both the flag and a non-empty value. The constructor sets the flag to
        // false, so the key appears only if a caller later sets abTestEnabled to true or a Parcel
        // carries true.
        if (this.abTestEnabled && StringUtils.isNotEmpty(this.abTestValue)) {
            params.put("ab_test", this.abTestValue);
        }
        if (StringUtils.isNotEmpty(this.kaisaiken)) {
            params.put("kaisaiken", this.kaisaiken);
        }
        if (StringUtils.isNotEmpty(this.kaisaiMonth)) {
            params.put("kaisaimonth", this.kaisaiMonth);
        }
        if (StringUtils.isNotEmpty(this.kaisaiDays)) {
            params.put("kaisaidays", this.kaisaiDays);
        }
        if (StringUtils.isNotEmpty(this.limit)) {
            params.put("limit", this.limit);
        }
        if (StringUtils.isNotEmpty(this.rikei)) {
            params.put("rikei", this.rikei);
        }
        if (StringUtils.isNotEmpty(this.schedule)) {
            params.put("schedule", this.schedule);
        }
        if (StringUtils.isNotEmpty(this.houshu)) {
            params.put("houshu", this.houshu);
        }
        // freeword is always sent. An unset word becomes an empty string, so the key appears on
        // every search.
        if (StringUtils.isNotEmpty(this.freeword)) {
            params.put("freeword", this.freeword);
        } else {
            params.put("freeword", "");
        }
        // rating_all defaults to "0": a fresh instance with ratingAll unset sends rating_all=0.
        if (StringUtils.isNotEmpty(ratingAll)) {
            params.put("rating_all", ratingAll);
        } else {
            params.put("rating_all", "0");
        }

        // start, number and searchMode are checked only against null. An empty string is therefore
        // still sent, unlike the emptiness-gated fields above.
        if (this.start != null) {
            params.put("start", this.start);
        }
        if (this.number != null) {
            params.put("number", this.number);
        }
        if (this.searchMode != null) {
            params.put("search_mode", this.searchMode);
        }
        if(StringUtils.isNotEmpty(response)) {
            params.put("request_signature", response);
        }
        return params;
    }

    public void request(Context context) {
        execute(context, AppEndpoints.preInternshipSearchResultUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-two strings and one byte go out in a fixed order. The Parcel constructor must
        // read the same types in the same order.
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
        dest.writeString(this.sslAccessToken);
        dest.writeString(this.nonmemberToken);
        dest.writeString(this.bcd01);
        dest.writeString(this.abTestValue);
        // The boolean is written as a single byte: 1 for true and 0 for false.
        dest.writeByte((byte) (abTestEnabled ? 1 : 0));
        dest.writeString(this.kaisaiken);
        dest.writeString(this.kaisaiMonth);
        dest.writeString(this.kaisaiDays);
        dest.writeString(this.limit);
        dest.writeString(this.rikei);
        dest.writeString(this.schedule);
        dest.writeString(this.reserved);
        dest.writeString(this.houshu);
        dest.writeString(this.freeword);
        dest.writeString(this.start);
        dest.writeString(this.number);
        dest.writeString(this.searchMode);
        dest.writeString(this.ratingAll);
    }

    public static final Creator<InternShipSearchResultListCondition> CREATOR = new Creator<InternShipSearchResultListCondition>() {
        public InternShipSearchResultListCondition createFromParcel(Parcel in) {
            return new InternShipSearchResultListCondition(in);
        }

        public InternShipSearchResultListCondition[] newArray(int size) {
            return new InternShipSearchResultListCondition[size];
        }
    };

    /**
     * Restores every field without reading LoginInfo, ConfigStore or the clock, so the copy keeps
     * the original credentials, timestamp and A/B settings.
     */
    public InternShipSearchResultListCondition(Parcel in) {
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.sslAccessToken = in.readString();
        this.nonmemberToken = in.readString();
        this.bcd01 = in.readString();
        this.abTestValue = in.readString();
        // Any nonzero byte reads back as true.
        this.abTestEnabled = in.readByte() != 0;
        this.kaisaiken = in.readString();
        this.kaisaiMonth = in.readString();
        this.kaisaiDays = in.readString();
        this.limit = in.readString();
        this.rikei = in.readString();
        this.schedule = in.readString();
        this.reserved = in.readString();
        this.houshu = in.readString();
        this.freeword = in.readString();
        this.start = in.readString();
        this.number = in.readString();
        this.searchMode = in.readString();
        this.ratingAll = in.readString();
    }
}
