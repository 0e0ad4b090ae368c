/*
 * Builds a request that submits an answer list. The Context constructor fills the access token,
 * name, app version, OS version and timestamp. The caller then assigns hstId and answerList, and
 * toParamMap turns the non-empty values into parameter keys. sendRequest passes the context and
 * AppEndpoints.stuEnqueteFuncRegisterUrl to the inherited execute. As a Parcelable, writeToParcel
 * and the Parcel constructor must move the same fields in the same order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import exception.VersionException;
import network.NetworkUtil;
import login.LoginInfo;

public class SurveyQuestionFunctionCondition extends ApiRequest implements Parcelable {

    public String accessToken;
    public String hstId;
    /**
     * No constructor taking a Context assigns this field, and toParamMap dereferences it. It has
     * to be non-null before params are built, and each element i adds three answer_list[i] keys.
     */
    public ArrayList<AnswerListCondition> answerList;

    /**
     * コンストラクタ.
     * @param context アプリケーションコンテキスト
     */
    public SurveyQuestionFunctionCondition(Context context) {
        LoginInfo store = super.getStore(context);

        // アクセストークン
        this.accessToken = store.getAccessToken();
        this.name = store.getName();
        // アプリケーションバージョン
        try {
            // Here the inherited url field holds the app version, method holds the OS version and
            // tag holds the timestamp. A VersionException leaves url as it was, and an empty url
            // drops application_version.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
            // nop
        }
        // OSバージョン
        this.method = Build.VERSION.RELEASE;
        // タイムスタンプ YYYYMMDDHHMMSS
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    /**
     * 取得を実施.
     * @return パラメータ
     */
    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // Each call rebuilds the map from current field values. HashMap has no fixed iteration
        // order, so neither does this list.
        return new LinkedList<Map.Entry<String, Object>>(toParamMap().entrySet());
    }

    /**
     * パラメータ変換.
     * @return パラメータ
     */
    public HashMap<String, Object> toParamMap() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(this.accessToken)) {
            hashMap.put("ssl_access_token", this.accessToken);
        }
        if (!TextUtils.isEmpty(this.tag)) {
            hashMap.put("time_stamp", this.tag);
        }
        if (!TextUtils.isEmpty(this.url)) {
            hashMap.put("application_version", this.url);
        }
        if (!TextUtils.isEmpty(this.method)) {
            hashMap.put("os_version", this.method);
        }
        if (!TextUtils.isEmpty(this.hstId)) {
            hashMap.put("gt_stu_enquete_a_base_hst_id", this.hstId);
        }

        // For two answers, i = 0 and 1 give six entries, from
        // answer_list[0].sm_stu_enquete_q_function_id to answer_list[1].func_answer_text. An empty
        // list adds none.
        if (!this.answerList.isEmpty()) {
            for (int i = 0; i < answerList.size(); i++) {
                AnswerListCondition condition =  answerList.get(i);
                hashMap.put(String.format("answer_list[%s].sm_stu_enquete_q_function_id", i), condition.questionId);
                hashMap.put(String.format("answer_list[%s].func_answer", i), condition.answerType);

                String questionValue = condition.answerValue;
                // A null or empty answerValue is sent as an empty string, so every answer always
                // gets all three keys.
                if (TextUtils.isEmpty(condition.answerValue)) {
                    questionValue = "";
                }
                hashMap.put(String.format("answer_list[%s].func_answer_text", i), questionValue);
            }
        }

        if (!TextUtils.isEmpty(this.response)) {
            hashMap.put("request_signature", this.response);
        }

        return  hashMap;
    }

    /**
     * 送信を実施.
     * @param context アプリケーションコンテキスト
     */
    public void sendRequest(Context context) {
        super.execute(context, AppEndpoints.stuEnqueteFuncRegisterUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, accessToken, tag, url, method, hstId, answerList, response, and it
        // must match the Parcel constructor's reads. name travels here though toParamMap never
        // sends it.
        dest.writeString(this.name);
        dest.writeString(this.accessToken);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.hstId);
        dest.writeTypedList(this.answerList);
        dest.writeString(this.response);
    }

    public static final Creator<SurveyQuestionFunctionCondition> CREATOR = new Creator<SurveyQuestionFunctionCondition>() {
        @Override
        public SurveyQuestionFunctionCondition createFromParcel(Parcel source) {
            return new SurveyQuestionFunctionCondition(source);
        }

        @Override
        public SurveyQuestionFunctionCondition[] newArray(int size) {
            return new SurveyQuestionFunctionCondition[size];
        }
    };

    public SurveyQuestionFunctionCondition(Parcel in) {
        this.name = in.readString();
        this.accessToken = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.hstId = in.readString();
        // Pairs with writeTypedList and rebuilds each element through AnswerListCondition.CREATOR.
        this.answerList = in.createTypedArrayList(AnswerListCondition.CREATOR);
        this.response = in.readString();
    }
}
