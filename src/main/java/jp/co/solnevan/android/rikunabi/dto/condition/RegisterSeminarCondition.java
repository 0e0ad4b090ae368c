/*
 * Collects the parameters for a seminar registration call and carries them between Android
 * components as a Parcel. The constructor fills the login access token, the token secret, a fixed
 * application version string, the OS release and a timestamp. The caller then sets the customer,
 * form, form history and seminar ids and the answer list, and calls request. getParams flattens
 * buildParams into a list of entries. writeToParcel and the Parcel constructor must keep the same
 * field order.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * セミナー登録の条件
 */
public class RegisterSeminarCondition extends ApiRequest implements Parcelable {

    /** ssl_access_token */
    public String accessToken;
    /** kokyaku_cd */
    public String customerCode;
    /** form_cd */
    public String formCode;
    /** km_form_info_hst_id */
    public String formInfoHistoryId;
    /** km_seminar_id */
    public String seminarId;
    /** answer_list */
    public ArrayList<RegisterConditionAnswerListItem> answerList;


    public RegisterSeminarCondition(Context context) {
        // Login data comes from the inherited store lookup. The token secret is kept in the
        // inherited name field, which buildParams never sends.
        LoginInfo info = super.getStore(context);
        accessToken = info.getAccessToken();
        name = info.getTokenSecret();
        url = "2.0.0";
        method = Build.VERSION.RELEASE;
        // The timestamp is fixed at construction as 14 digits from year down to second, so a
        // reused object keeps its first time. Only the locale is given, so the device's default
        // time zone applies.
        tag = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        HashMap<String, Object> params = buildParams();
        // The list order follows the HashMap's iteration order, not the order of the put calls in
        // buildParams.
        LinkedList<Map.Entry<String, Object>> l = new LinkedList<Map.Entry<String, Object>>(params.entrySet());
        return l;
    }

    public HashMap<String, Object> buildParams() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        // Each string is added only when non-empty, so a null or "" field leaves its key out of
        // the request entirely.
        if (StringUtils.isNotEmpty(this.accessToken)) {
            params.put("ssl_access_token", this.accessToken);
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
        if (StringUtils.isNotEmpty(this.customerCode)) {
            params.put("kokyaku_cd", this.customerCode);
        }
        if (StringUtils.isNotEmpty(this.formCode)) {
            params.put("form_cd", this.formCode);
        }
        if (StringUtils.isNotEmpty(this.formInfoHistoryId)) {
            params.put("km_form_info_hst_id", this.formInfoHistoryId);
        }
        if (StringUtils.isNotEmpty(this.seminarId)) {
            params.put("km_seminar_id", this.seminarId);
        }
        // The constructor never creates answerList, so the caller has to assign it before
        // parameters are built.
        if (!answerList.isEmpty()) {
            for(int i = 0; i < answerList.size(); i++) {
                RegisterConditionAnswerListItem item = answerList.get(i);
                // Each answer becomes two indexed keys. For index 0 these are answer_list[0].q_id
                // and answer_list[0].answer_param, and the item values are put as they are.
                params.put(String.format("answer_list[%s].q_id", i), item.qId);
                params.put(String.format("answer_list[%s].answer_param", i), item.answerParam);
            }
        }
        // The signature is read from the inherited response field and is sent only once that field
        // holds a value.
        if (StringUtils.isNotEmpty(this.response)) {
            params.put("request_signature", this.response);
        }
        return params;
    }

    public void request(Context ctx) {
        // Hands this object and the seminar registration endpoint constant to the inherited
        // execute path.
        super.execute(ctx, AppEndpoints.PRE_SEMINAR_REGISTER_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited fields go first, then this class's strings, then the typed list. The Parcel
        // constructor reads in exactly this order, so a new field must take the same position in
        // both.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(customerCode);
        dest.writeString(formCode);
        dest.writeString(formInfoHistoryId);
        dest.writeString(seminarId);
        dest.writeTypedList(answerList);
    }

    public static final Creator<RegisterSeminarCondition> CREATOR = new Creator<RegisterSeminarCondition>() {
        @Override
        public RegisterSeminarCondition[] newArray(int size) {
            return new RegisterSeminarCondition[size];
        }

        @Override
        public RegisterSeminarCondition createFromParcel(Parcel source) {
            return new RegisterSeminarCondition(source);
        }
    };

    public RegisterSeminarCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        customerCode = in.readString();
        formCode = in.readString();
        formInfoHistoryId = in.readString();
        seminarId = in.readString();
        // Rebuilds the list with the item type's CREATOR, matching the writeTypedList call in
        // writeToParcel.
        answerList = in.createTypedArrayList(RegisterConditionAnswerListItem.CREATOR);
    }
}
