/*
 * Builds the parameters for fetching diagnosis questions, for either a member or a non-member, and
 * supports Parcel transfer. The constructor picks the token and secret from the login store or
 * from string resources, and sets a fixed version, the OS release, an empty edition id and a
 * timestamp. request sends the object to the question endpoint. buildParams always includes
 * edition_id, while the other keys appear only when non-empty.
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

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * リクナビ診断質問の条件
 */
public class RikunabiDiagnosisQuestionCondition extends ApiRequest implements Parcelable {

    /** ssl_access_token */
    public String accessToken;
    /** nonmember_token */
    public String nonmemberToken;
    /** edition_id */
    public String editionId;

    public RikunabiDiagnosisQuestionCondition(Context context) {
        LoginInfo info = super.getStore(context);
        if(info.isMember()) {
            // 会員
            this.accessToken = info.getAccessToken();
            // Both branches assign both token fields, so whichever one does not apply is null and
            // buildParams skips it.
            this.nonmemberToken = null;
            name = info.getTokenSecret();
        } else {
            // 非会員
            this.accessToken = null;
            this.nonmemberToken = context.getString(R.string.nonmember_token);
            name = context.getString(R.string.request_token_secret);
        }
        url = "2.0.0";
        method = Build.VERSION.RELEASE;
        // editionId starts as an empty string. Callers can overwrite it before the request is
        // built.
        this.editionId = "";
        tag = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> params = buildParams();
        LinkedList<Map.Entry<String, Object>> l = new LinkedList<Map.Entry<String, Object>>(params.entrySet());
        return l;
    }

    public HashMap<String, Object> buildParams() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        if (StringUtils.isNotEmpty(this.accessToken)) {
            params.put("ssl_access_token", this.accessToken);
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
        // edition_id is always present. If editionId is null or "", the key is sent with the value
        // "" instead of being dropped.
        if (StringUtils.isNotEmpty(this.editionId)) {
            params.put("edition_id", this.editionId);
        }else{
            params.put("edition_id", "");
        }
        if (StringUtils.isNotEmpty(this.response)) {
            params.put("request_signature", this.response);
        }

        return params;
    }

    public void request(Context ctx) {
        // Hands this object and the diagnosis question endpoint constant to the inherited execute
        // path.
        super.execute(ctx, AppEndpoints.SHINDAN_QUESTION_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The inherited fields are parcelled too, so the signature, timestamp and versions survive
     * a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the sibling classes: own fields come first, and url and method
        // come before tag. The Parcel constructor mirrors it field for field.
        dest.writeString(this.accessToken);
        dest.writeString(this.nonmemberToken);
        dest.writeString(this.editionId);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.tag);
        dest.writeString(this.response);
    }

    public static final Creator<RikunabiDiagnosisQuestionCondition> CREATOR = new Creator<RikunabiDiagnosisQuestionCondition>() {
        @Override
        public RikunabiDiagnosisQuestionCondition[] newArray(int size) {
            return new RikunabiDiagnosisQuestionCondition[size];
        }

        @Override
        public RikunabiDiagnosisQuestionCondition createFromParcel(Parcel source) {
            return new RikunabiDiagnosisQuestionCondition(source);
        }
    };

    protected RikunabiDiagnosisQuestionCondition(Parcel in) {
        this.accessToken = in.readString();
        this.nonmemberToken = in.readString();
        this.editionId = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.tag = in.readString();
        this.response = in.readString();
    }
}
