/*
 * Builds and sends a booth-entry request to AppEndpoints.eventComRegisterUrl for both members and
 * non-members. The constructor fills credentials from LoginInfo and reuses inherited ApiRequest
 * fields for the app version (url), the OS release (method) and a timestamp (tag). Callers then
 * set boothCode and customerCode and call send, and buildParams turns the fields into the
 * parameters that getParams hands to ApiRequest. The whole state, inherited fields included, can
 * be carried through a Parcel.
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

public class BoothEntryCondition extends ApiRequest implements Parcelable  {

    public String accessToken;
    public String nonmemberToken;
    /** ブースコード. */
    public String boothCode;
    /**	顧客コード. */
    public String customerCode;

    /**
     * Constructor
     */
    public BoothEntryCondition(Context context) {
        super();
        // ログイン状態
        LoginInfo loginInfo = getStore(context);
        // 会員ログイン
        if(loginInfo.isLoggedIn()){
            this.accessToken = loginInfo.getAccessToken();
            this.name = loginInfo.getName();
        // 非会員ログイン
        }else{
            this.nonmemberToken = context.getString(R.string.nonmember_token);
            this.name = context.getString(R.string.request_token_secret);
        }

        // If the package lookup fails, the exception is swallowed and url stays null, so
        // buildParams leaves application_version out.
        try {
            this.url = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.method = Build.VERSION.RELEASE;
        // Fourteen digits, year to second, taken once at construction; a request object kept and
        // sent later still carries its creation time.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        return new LinkedList<Map.Entry<String, Object>>(buildParams().entrySet());
    }

    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(accessToken)){
            params.put("ssl_access_token", accessToken);
        }
        if (!TextUtils.isEmpty(nonmemberToken)){
            params.put("nonmember_token", nonmemberToken);
        }
        if (!TextUtils.isEmpty(tag)){
            params.put("time_stamp", tag);
        }
        if (!TextUtils.isEmpty(url)){
            params.put("application_version", url);
        }
        if (!TextUtils.isEmpty(method)){
            params.put("os_version", method);
        }
        // booth_cd and kokyaku_cd are always sent, as an empty string when the field is null or
        // empty. Every other key is left out when empty; TextUtils.isEmpty covers both null and
        // "".
        if (!TextUtils.isEmpty(boothCode)){
            params.put("booth_cd", boothCode);
        }else{
            params.put("booth_cd", "");
        }
        if (!TextUtils.isEmpty(customerCode)){
            params.put("kokyaku_cd", customerCode);
        }else{
            params.put("kokyaku_cd", "");
        }
        // response is not set anywhere in this class; it is sent as request_signature only once
        // something else has filled it.
        if (!TextUtils.isEmpty(response)){
            params.put("request_signature", response);
        }
        return params;
    }

    public void send(Context context){
        super.execute(context, AppEndpoints.eventComRegisterUrl);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Nine strings in a fixed order, inherited fields first; the Parcel constructor must read
        // them back in the same order.
        parcel.writeString(name);
        parcel.writeString(tag);
        parcel.writeString(url);
        parcel.writeString(method);
        parcel.writeString(response);
        parcel.writeString(accessToken);
        parcel.writeString(nonmemberToken);
        parcel.writeString(boothCode);
        parcel.writeString(customerCode);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoothEntryCondition> CREATOR
            = new Creator<BoothEntryCondition>() {

        @Override
        public BoothEntryCondition[] newArray(int size) {
            return new BoothEntryCondition[size];
        }

        @Override
        public BoothEntryCondition createFromParcel(Parcel parcel) {
            return new BoothEntryCondition(parcel);
        }
    };

    /**
     * コンストラクタ
     * @param parcel
     */
    public BoothEntryCondition(Parcel parcel) {
        this.name = parcel.readString();
        this.tag = parcel.readString();
        this.url = parcel.readString();
        this.method = parcel.readString();
        this.response = parcel.readString();
        this.accessToken = parcel.readString();
        this.nonmemberToken = parcel.readString();
        this.boothCode = parcel.readString();
        this.customerCode = parcel.readString();
    }
}
