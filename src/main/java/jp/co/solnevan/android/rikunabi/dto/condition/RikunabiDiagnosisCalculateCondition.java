/*
 * Prepares the parameters for the diagnosis calculation call, for members and non-members alike,
 * and supports Parcel transfer. The constructor checks the login store and sets either the member
 * access token with its secret, or the non-member token and request token secret from string
 * resources. It also derives register_flg from whether a login session exists. The caller fills
 * editionId and the answer string, then calls request against the calculation endpoint.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.messages.LoginSessionManager;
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
 * リクナビ診断計算の条件
 */
public class RikunabiDiagnosisCalculateCondition extends ApiRequest implements Parcelable {

    /** ssl_access_token */
    public String accessToken;
    /** nonmember_token */
    public String nonmemberToken;
    /** edition_id */
    public String editionId;
    /** register_flg (1 / 0) */
    public String registerFlag;
    /** 回答内容 */
    public String answerList;

    public RikunabiDiagnosisCalculateCondition(Context context) {
        LoginInfo info = super.getStore(context);
        // Exactly one of the two tokens is set here, so buildParams sends either ssl_access_token
        // or nonmember_token, never both.
        if (info.isMember()) {
            // 会員
            this.accessToken = info.getAccessToken();
            name = info.getTokenSecret();
        } else {
            // 非会員
            this.nonmemberToken = context.getString(R.string.nonmember_token);
            // For non-members the secret comes from a string resource instead of the login store.
            name = context.getString(R.string.request_token_secret);
        }
        // This flag comes from the session manager rather than from isMember, so the two can
        // disagree. A present session gives "1" and no session gives "0".
        this.registerFlag = YesNoFlag.of(LoginSessionManager.hasSession(context)).code;
        // url holds a fixed application version string, and method holds the device's OS release.
        url = "2.0.0";
        method = Build.VERSION.RELEASE;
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
        // editionId is left null by the constructor, so edition_id is sent only after the caller
        // assigns a non-empty value.
        if (StringUtils.isNotEmpty(this.editionId)) {
            params.put("edition_id", this.editionId);
        }
        if (StringUtils.isNotEmpty(this.registerFlag)) {
            params.put("register_flg", this.registerFlag);
        }
        // Here the answers are one pre-built string, sent as it is under the key "answer" rather
        // than as indexed keys.
        if (StringUtils.isNotEmpty(this.answerList)) {
            params.put("answer", this.answerList);
        }
        if (StringUtils.isNotEmpty(this.response)) {
            params.put("request_signature", this.response);
        }

        return params;
    }

    public void request(Context ctx) {
        // Hands this object and the diagnosis calculation endpoint constant to the inherited
        // execute path.
        super.execute(ctx, AppEndpoints.SHINDAN_CALCULATE_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five own fields are parcelled, followed by name, tag, url, method and response.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeString(this.nonmemberToken);
        dest.writeString(this.editionId);
        dest.writeString(this.registerFlag);
        dest.writeString(this.answerList);
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
    }

    public static final Creator<RikunabiDiagnosisCalculateCondition> CREATOR = new Creator<RikunabiDiagnosisCalculateCondition>() {
        @Override
        public RikunabiDiagnosisCalculateCondition[] newArray(int size) {
            return new RikunabiDiagnosisCalculateCondition[size];
        }

        @Override
        public RikunabiDiagnosisCalculateCondition createFromParcel(Parcel source) {
            return new RikunabiDiagnosisCalculateCondition(source);
        }
    };

    /**
     * Reads the same fields in the order they were written.
     */
    protected RikunabiDiagnosisCalculateCondition(Parcel in) {
        this.accessToken = in.readString();
        this.nonmemberToken = in.readString();
        this.editionId = in.readString();
        this.registerFlag = in.readString();
        this.answerList = in.readString();
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
    }

    /**
     * Converts a boolean into the "1" or "0" code used for register_flg. The code field is read
     * only through YesNoFlag.of(...).code.
     */
    private enum YesNoFlag {
        YES("1"),
        NO("0");

        private final String code;

        YesNoFlag(String code) {
            this.code = code;
        }

        public static YesNoFlag of(boolean flag) {
            return flag ? YES : NO;
        }
    }
}
