/*
 * Builds the parameters for recording an entry to an event and sends them to the event
 * registration endpoint through the inherited ApiRequest code. The Context constructor fills the
 * credential, version, OS and timestamp fields from the stored login state and the device. The
 * caller then sets eventCode and passCode and calls sendRequest. toMap turns the fields into
 * request keys, and getParams, an ApiRequest override, returns those entries as a list. As a
 * Parcelable, the object carries nine strings that writeToParcel and the Parcel constructor copy
 * in one fixed order.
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
 * エントリー記録Condition
 */
public class EventEntryCondition extends ApiRequest implements Parcelable {

    // イベントコード
    public String eventCode;

    // パスコード
    public String passCode;

    // アクセストークン
    public String accessToken;

    // 非会員トークン
    public String nonmemberToken;

    /**
     * コンストラクタ
     * @param context
     */
    public EventEntryCondition(Context context){
        // A logged-in user supplies the stored access token and token secret. A guest gets the
        // non-member token and the request secret from string resources. The secret goes into name
        // in both cases, and only one of accessToken or nonmemberToken is set, so toMap sends at
        // most one of ssl_access_token or nonmember_token.
        LoginInfo info = super.getStore(context);
        if (info.isLogin()) {
            accessToken = info.getAccessToken();
            name = info.getTokenSecret();
        }else{
            nonmemberToken = context.getString(R.string.nonmember_token);
            name = context.getString(R.string.request_token_secret);
        }
        try{
            // The installed version name becomes application_version. If the package lookup
            // throws, the exception is ignored, url stays unset and toMap leaves that key out.
            this.url = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.method = Build.VERSION.RELEASE;

        // The construction time is stored as 14 digits in the device's default time zone; for
        // example, 14:05:09 ends in "140509". It is fixed once here and kept across parceling.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    /**
     * Copies toMap's entries into a new list; because they come from a HashMap, their order is not
     * fixed.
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
        if(!TextUtils.isEmpty(eventCode)){
            params.put("event_cd", eventCode);
        }else{
            // event_cd and pass_code are always sent, as empty strings when unset, while the keys
            // above are dropped when empty.
            params.put("event_cd", "");
        }
        if(!TextUtils.isEmpty(passCode)){
            params.put("pass_code", passCode);
        }else{
            params.put("pass_code", "");
        }
        // request_signature is added only once response holds a non-empty value; nothing in this
        // class sets it.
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
        // eventCode and passCode must be assigned before this call, or they go out empty.
        super.execute(context, AppEndpoints.eventRegisterUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings are read back by position, so this write order must match the read order
        // in the Parcel constructor exactly.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(nonmemberToken);
        dest.writeString(eventCode);
        dest.writeString(passCode);
    }

    public static final Creator<EventEntryCondition> CREATOR = new Creator<EventEntryCondition>() {
        @Override
        public EventEntryCondition createFromParcel(Parcel in) {
            return new EventEntryCondition(in);
        }

        @Override
        public EventEntryCondition[] newArray(int size) {
            return new EventEntryCondition[size];
        }
    };

    /**
     * Does not consult LoginInfo, so a recreated object keeps the original token, secret and
     * timestamp instead of fresh ones.
     */
    public EventEntryCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        nonmemberToken = in.readString();
        eventCode = in.readString();
        passCode = in.readString();
    }
}
