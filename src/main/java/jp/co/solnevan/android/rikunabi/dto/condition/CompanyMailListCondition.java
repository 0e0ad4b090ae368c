/*
 * Builds and sends a paged mail-list request to AppEndpoints.companyMailListUrl for the member
 * whose access token LoginInfo holds. The constructor puts the token, a fixed application version,
 * the OS release and a timestamp into the inherited fields. The caller sets filter, paging and
 * search fields and then calls send, and buildParams converts them into parameters for getParams.
 * All thirteen strings round-trip through a Parcel in one shared order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import util.StringUtils;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompanyMailListCondition extends ApiRequest implements Parcelable  {

    public String accessToken;
    /** 絞込み条件 */
    public String narrowCondition;
    /**	顧客コード. */
    public String customerCode;
    //開始位置
    public String startIndex;
    //件数
    public String pageSize;
    //企業タイプ区分
    public String companyTypeKbn;
    public String freeWord;
    //アクセス日時更新フラグ
    public String updateAccessDateFlag;

    /**
     * Constructor
     */
    public CompanyMailListCondition(Context context) {
        super();
        // ログイン状態
        LoginInfo loginInfo = getStore(context);
        // 会員ログイン
        this.accessToken = loginInfo.getAccessToken();
        this.name = loginInfo.getName();
        // A fixed literal, so application_version does not follow the installed package version.
        this.url = "2.0.0";
        this.method = Build.VERSION.RELEASE;
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        return new LinkedList<Map.Entry<String, Object>>(buildParams().entrySet());
    }

    /**
     * The parameters fall into two groups. narrow, kokyaku_cd, start, number and freeword are
     * always present, as an empty string when unset. ssl_access_token, time_stamp,
     * application_version, os_version, com_type_kbn, update_access_date_flg and request_signature
     * are dropped when StringUtils.isNotEmpty rejects them.
     */
    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (StringUtils.isNotEmpty(accessToken)){
            params.put("ssl_access_token", accessToken);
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
        if (StringUtils.isNotEmpty(narrowCondition)){
            params.put("narrow", narrowCondition);
        }else{
            params.put("narrow", "");
        }
        if (StringUtils.isNotEmpty(customerCode)){
            params.put("kokyaku_cd", customerCode);
        }else{
            params.put("kokyaku_cd", "");
        }
        if (StringUtils.isNotEmpty(startIndex)){
            params.put("start", startIndex);
        }else{
            params.put("start", "");
        }
        if (StringUtils.isNotEmpty(pageSize)){
            params.put("number", pageSize);
        }else{
            params.put("number", "");
        }
        // com_type_kbn breaks the pattern of its neighbours: it is omitted, not sent empty, when
        // companyTypeKbn is unset.
        if (StringUtils.isNotEmpty(companyTypeKbn)){
            params.put("com_type_kbn", companyTypeKbn);
        }
        if (StringUtils.isNotEmpty(freeWord)){
            params.put("freeword", freeWord);
        }else{
            params.put("freeword", "");
        }
        if (StringUtils.isNotEmpty(updateAccessDateFlag)){
            params.put("update_access_date_flg", updateAccessDateFlag);
        }
        // response is not assigned in this class, so request_signature appears only after
        // something else sets it.
        if (StringUtils.isNotEmpty(response)){
            params.put("request_signature", response);
        }
        return params;
    }

    public void send(Context context){
        super.execute(context, AppEndpoints.companyMailListUrl);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Thirteen strings, read back by the Parcel constructor below in this order; both sides
        // must change together.
        parcel.writeString(name);
        parcel.writeString(tag);
        parcel.writeString(url);
        parcel.writeString(method);
        parcel.writeString(response);
        parcel.writeString(accessToken);
        parcel.writeString(narrowCondition);
        parcel.writeString(customerCode);
        parcel.writeString(startIndex);
        parcel.writeString(pageSize);
        parcel.writeString(companyTypeKbn);
        parcel.writeString(freeWord);
        parcel.writeString(updateAccessDateFlag);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyMailListCondition> CREATOR
            = new Creator<CompanyMailListCondition>() {

        @Override
        public CompanyMailListCondition[] newArray(int size) {
            return new CompanyMailListCondition[size];
        }

        @Override
        public CompanyMailListCondition createFromParcel(Parcel parcel) {
            return new CompanyMailListCondition(parcel);
        }
    };

    /**
     * コンストラクタ
     * @param parcel
     */
    public CompanyMailListCondition(Parcel parcel) {
        // Reads the inherited fields first and then the eight fields of this class, mirroring
        // writeToParcel.
        this.name = parcel.readString();
        this.tag = parcel.readString();
        this.url = parcel.readString();
        this.method = parcel.readString();
        this.response = parcel.readString();
        this.accessToken = parcel.readString();
        this.narrowCondition = parcel.readString();
        this.customerCode = parcel.readString();
        this.startIndex = parcel.readString();
        this.pageSize = parcel.readString();
        this.companyTypeKbn = parcel.readString();
        this.freeWord = parcel.readString();
        this.updateAccessDateFlag = parcel.readString();
    }
}
