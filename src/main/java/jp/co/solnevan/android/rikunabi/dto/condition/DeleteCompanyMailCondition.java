/*
 * Holds one company mail deletion request, identified by jissekiId, and hands it to the mail
 * delete endpoint through the inherited execute. The Context constructor fills the access token,
 * token secret, fixed version, OS release and timestamp. buildParams turns them into API keys, and
 * the Parcel pair carries the seven string fields in one shared order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.request.ApiRequest;

import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import login.LoginInfo;

import app.config.AppEndpoints;

/**
 * 企業メール削除のリクエスト情報
 */
public class DeleteCompanyMailCondition extends ApiRequest implements Parcelable {


    public String accessToken;

    public String jissekiId;

    /**
     * Takes the access token and token secret from LoginInfo without checking isLoggedIn; there is
     * no non-member branch. The timestamp is fixed at construction in yyyyMMddHHmmss form.
     */
    public DeleteCompanyMailCondition(Context context){
        LoginInfo store = super.getStore(context);
        this.accessToken = store.getAccessToken();
        this.name = store.getTokenSecret();
        this.url = "2.0.0";
        this.method = android.os.Build.VERSION.RELEASE;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        this.tag = sdf.format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams(){

        HashMap<String, Object> pparams = buildParams();
        List<Map.Entry<String, Object>> result = new LinkedList<Map.Entry<String, Object>>(pparams.entrySet());

        return result;
    }

    /**
     * Produces at most five keys, each put only when its field passes StringUtils.isNotEmpty. An
     * unset jissekiId means jisseki_id is omitted rather than sent empty.
     */
    public HashMap<String, Object> buildParams(){
        HashMap<String, Object> pParams = new HashMap<String, Object>();

        if(StringUtils.isNotEmpty(this.accessToken)){
            pParams.put("ssl_access_token", this.accessToken);
        }
        if(StringUtils.isNotEmpty(this.tag)){
            pParams.put("time_stamp", this.tag);
        }
        if(StringUtils.isNotEmpty(this.url)){
            pParams.put("application_version", this.url);
        }
        if(StringUtils.isNotEmpty(this.method)){
            pParams.put("os_version", this.method);
        }
        if(StringUtils.isNotEmpty(jissekiId)){
            pParams.put("jisseki_id", this.jissekiId);
        }

        return pParams;
    }
    public void request(Context context){
        super.execute(context, AppEndpoints.companyMailDeleteUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor. response is written and restored even though
     * buildParams does not send it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
        dest.writeString(this.accessToken);
        dest.writeString(this.jissekiId);
    }

    /**
     * Rebuilds through the Parcel constructor, so restoring does not reread LoginInfo or refresh
     * the timestamp.
     */
    public static final Creator<DeleteCompanyMailCondition> CREATOR = new Creator<DeleteCompanyMailCondition>() {
        @Override
        public DeleteCompanyMailCondition createFromParcel(Parcel in) {
            return new DeleteCompanyMailCondition(in);
        }

        @Override
        public DeleteCompanyMailCondition[] newArray(int size) {
            return new DeleteCompanyMailCondition[size];
        }
    };

    public DeleteCompanyMailCondition(Parcel in){
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.accessToken = in.readString();
        this.jissekiId = in.readString();
    }


}
