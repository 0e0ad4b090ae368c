/*
 * Builds the request for a list selected by a key and sends it to the Hadoop list endpoint. The
 * Context constructor chooses member or guest credentials from the stored login state and adds the
 * version, OS release and timestamp. The caller sets listKey, which toMap always sends, empty when
 * unset. getParams returns toMap's entries as a list, and the Parcel pair copies eight strings in
 * a fixed order.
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
 * Hadoop一覧取得Condition
 */
public class HadoopListCondition extends ApiRequest implements Parcelable {

    // アクセストークン
    public String accessToken;

    // 非会員トークン
    public String nonmemberToken;

    // リスト取得キー
    public String listKey;

    /**
     * コンストラクタ
     * @param context
     */
    public HadoopListCondition(Context context){
        // Logged-in users get the stored access token and token secret. Guests get the non-member
        // token and request secret from string resources. Only one token field is filled, so the
        // request carries at most one of ssl_access_token or nonmember_token.
        LoginInfo info = super.getStore(context);
        if (info.isLogin()) {
            accessToken = info.getAccessToken();
            name = info.getTokenSecret();
        }else{
            nonmemberToken = context.getString(R.string.nonmember_token);
            name = context.getString(R.string.request_token_secret);
        }
        try{
            // A failed package lookup is ignored; url stays unset and application_version is not
            // sent.
            this.url = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.method = Build.VERSION.RELEASE;

        // The 14-digit construction time, for example ending "140509" at 14:05:09 device time, is
        // fixed here and sent as time_stamp.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    /**
     * Wraps toMap's entries in a new list; their order follows HashMap iteration and is not fixed.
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
        if(!TextUtils.isEmpty(listKey)){
            params.put("key", listKey);
        }else{
            // key is always present, sent as an empty string when listKey is unset. The other
            // optional fields are omitted instead.
            params.put("key", "");
        }
        // request_signature is added only when response is non-empty; this class never sets it.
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
        // listKey must be set before this call for the request to select a list.
        super.execute(context, AppEndpoints.hadoopListUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is mirrored by the Parcel constructor, which reads by position, so the two
        // must change together.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(nonmemberToken);
        dest.writeString(listKey);
    }

    public static final Creator<HadoopListCondition> CREATOR = new Creator<HadoopListCondition>() {
        @Override
        public HadoopListCondition createFromParcel(Parcel in) {
            return new HadoopListCondition(in);
        }

        @Override
        public HadoopListCondition[] newArray(int size) {
            return new HadoopListCondition[size];
        }
    };

    /**
     * Rebuilds the object from the parcel without reading LoginInfo again, so the guest or member
     * choice made at first construction is kept.
     */
    public HadoopListCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        nonmemberToken = in.readString();
        listKey = in.readString();
    }
}
