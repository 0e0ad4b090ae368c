/*
 * Builds and sends a company-top request to AppEndpoints.companyTopUrl for either a logged-in
 * member or a non-member. The constructor takes the credential from LoginInfo or from string
 * resources, and fills the inherited url, method and tag fields with the app version, the OS
 * release and a timestamp. The caller then sets customerCode and, if needed, historyUpdateFlag
 * before calling send. buildParams turns the set fields into parameters for getParams, and the
 * Parcel constructor restores the same nine strings that writeToParcel writes.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import util.StringUtils;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompanyCondition extends ApiRequest implements Parcelable  {

    public String accessToken;
    public String nonmemberToken;
    /**	顧客コード. */
    public String customerCode;
    //閲覧履歴の更新有無
    public String historyUpdateFlag;

    /**
     * Constructor
     */
    public CompanyCondition(Context context) {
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

        // On NameNotFoundException, url stays null and application_version is dropped from the
        // parameters.
        try {
            this.url = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.method = Build.VERSION.RELEASE;
        // Fixed at construction as fourteen digits, from year down to second.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        return new LinkedList<Map.Entry<String, Object>>(buildParams().entrySet());
    }

    /**
     * Unlike the booth-entry request, no key here is forced: kokyaku_cd is omitted, not sent
     * empty, when customerCode fails StringUtils.isNotEmpty.
     */
    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (StringUtils.isNotEmpty(accessToken)){
            params.put("ssl_access_token", accessToken);
        }
        if (StringUtils.isNotEmpty(nonmemberToken)){
            params.put("nonmember_token", nonmemberToken);
        }
        if (StringUtils.isNotEmpty(tag)){
            params.put("time_stamp", tag);
        }
        if (StringUtils.isNotEmpty(url)){
            params.put("application_version", url);
        }
        if (StringUtils.isNotEmpty(method)){
            params.put("os_version", method);
        }
        if (StringUtils.isNotEmpty(customerCode)){
            params.put("kokyaku_cd", customerCode);
        }
        if (StringUtils.isNotEmpty(historyUpdateFlag)){
            params.put("etsuran_hst_upd_flg", historyUpdateFlag);
        }
        // response is never set in this class, so request_signature appears only if something else
        // fills it before send.
        if (StringUtils.isNotEmpty(response)){
            params.put("request_signature", response);
        }
        return params;
    }

    public void send(Context context){
        super.execute(context, AppEndpoints.companyTopUrl);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must mirror the Parcel constructor below: name, tag, url, method, response,
        // then the four fields of this class.
        parcel.writeString(name);
        parcel.writeString(tag);
        parcel.writeString(url);
        parcel.writeString(method);
        parcel.writeString(response);
        parcel.writeString(accessToken);
        parcel.writeString(nonmemberToken);
        parcel.writeString(customerCode);
        parcel.writeString(historyUpdateFlag);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyCondition> CREATOR
            = new Creator<CompanyCondition>() {

        @Override
        public CompanyCondition[] newArray(int size) {
            return new CompanyCondition[size];
        }

        @Override
        public CompanyCondition createFromParcel(Parcel parcel) {
            return new CompanyCondition(parcel);
        }
    };

    /**
     * コンストラクタ
     * @param parcel
     */
    public CompanyCondition(Parcel parcel) {
        this.name = parcel.readString();
        this.tag = parcel.readString();
        this.url = parcel.readString();
        this.method = parcel.readString();
        this.response = parcel.readString();
        this.accessToken = parcel.readString();
        this.nonmemberToken = parcel.readString();
        this.customerCode = parcel.readString();
        this.historyUpdateFlag = parcel.readString();
    }
}
