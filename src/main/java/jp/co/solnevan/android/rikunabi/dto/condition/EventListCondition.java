/*
 * Builds the parameters for fetching the event list and sends them to the event list endpoint. The
 * Context constructor picks member or guest credentials from the stored login state and fills in
 * the version, OS release and timestamp. It also sets the display flag to "1" by default, and the
 * caller may set lcdId before calling sendRequest. toMap turns the fields into request keys,
 * getParams returns those entries as a list, and the Parcel pair copies nine strings in a fixed
 * order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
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
import jp.co.solnevan.android.rikunabi.twentysix.R;
import login.LoginInfo;

/**
 * イベント一覧取得Condition
 */
public class EventListCondition extends ApiRequest implements Parcelable {

    // アクセストークン
    public String accessToken;

    // 非会員トークン
    public String nonmemberToken;

    // LCDのID
    public String lcdId;

    // No表示制限有無条件
    public String noDisplayCondition;

    /**
     * コンストラクタ
     * @param context
     */
    public EventListCondition(Context context){
        // When logged in, the stored access token and token secret are used. Otherwise the
        // non-member token and request secret come from string resources. Only one token field is
        // filled, so at most one of ssl_access_token or nonmember_token is sent. The secret always
        // lands in name.
        LoginInfo info = super.getStore(context);
        if (info.isLogin()) {
            accessToken = info.getAccessToken();
            name = info.getTokenSecret();
        }else{
            nonmemberToken = context.getString(R.string.nonmember_token);
            name = context.getString(R.string.request_token_secret);
        }
        try{
            // If the package lookup fails, the exception is swallowed and url stays unset, so
            // application_version is omitted from the request.
            this.url = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.method = Build.VERSION.RELEASE;

        // The 14-digit construction time, such as one ending "140509" for 14:05:09, is taken once
        // here and reused on every send.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());

        // With this default, no_display_condition is sent as "1" unless a caller clears it; an
        // empty or null value drops the key.
        this.noDisplayCondition = "1";
    }

    /**
     * Wraps toMap's entries in a new list; HashMap iteration gives no fixed key order.
     */
    @Override
    public List<Map.Entry<String, Object>> getParams() {
        List<Map.Entry<String, Object>> list = new LinkedList<Map.Entry<String, Object>>(toMap().entrySet());
        return list;
    }

    /**
     * キーと値のマップに変換
     *
     * @return パラメータ
     */
    public HashMap<String, Object> toMap() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        if(
            !TextUtils.isEmpty(accessToken)
        ){
            params.put("ssl_access_token", accessToken);
        }
        if(!TextUtils.isEmpty(nonmemberToken)){
            params.put("nonmember_token", nonmemberToken);
        }
        if(!TextUtils.isEmpty(tag)){
            params.put("time_stamp", tag);
        }
        if(!TextUtils.isEmpty(url)){
            params.put("application_version", url);
        }
        if(!TextUtils.isEmpty(method)){
            params.put("os_version", method);
        }
        if(!TextUtils.isEmpty(lcdId)){
            params.put("lcd_id", lcdId);
        }else{
            // lcd_id is always present, sent as an empty string when lcdId has not been set.
            params.put("lcd_id", "");
        }
        if(!TextUtils.isEmpty(noDisplayCondition)){
            params.put("no_display_condition", noDisplayCondition);
        }
        // request_signature appears only when response is non-empty; this class never assigns it.
        if(!TextUtils.isEmpty(response)){
            params.put("request_signature", response);
        }
        return params;
    }

    /**
     * リクエスト送信
     *
     * @param context コンテキスト
     */
    public void sendRequest(Context context){
        // Any lcdId or noDisplayCondition change must happen before this call to be included.
        super.execute(context, AppEndpoints.eventListUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are read back by position, so this order must stay identical to the Parcel
        // constructor's reads.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(nonmemberToken);
        dest.writeString(lcdId);
        dest.writeString(noDisplayCondition);
    }

    public static final Creator<EventListCondition> CREATOR = new Creator<EventListCondition>() {
        @Override
        public EventListCondition createFromParcel(Parcel in) {
            return new EventListCondition(in);
        }

        @Override
        public EventListCondition[] newArray(int size) {
            return new EventListCondition[size];
        }
    };

    /**
     * Restores the saved values as they were written, without reading LoginInfo again, so the
     * timestamp and credentials do not change.
     */
    public EventListCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        nonmemberToken = in.readString();
        lcdId = in.readString();
        noDisplayCondition = in.readString();
    }
}
