/*
 * Builds an entry request for a company form, with its list of question answers, and sends it to
 * the entry register endpoint. The Context constructor fills the login token and name, version, OS
 * release and timestamp. The caller sets kokyakuCd, formCd, kmFormInfoHstId and answerList.
 * toParamMap flattens the answers into indexed keys beside the scalar values, and getParams lists
 * them. The Parcelable methods write nine strings and then the typed answer list in an order the
 * Parcel constructor mirrors.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;
import exception.VersionException;
import network.NetworkUtil;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegisterEntryCondition extends ApiRequest implements Parcelable {

	/** アクセストークン */
	public String sslAccessToken;
	/** 会社コード */
	public String kokyakuCd;
	/** フォームコード */
	public String formCd;
	/** フォーム情報履歴ID */
	public String kmFormInfoHstId;
	/** 回答リスト */
	public ArrayList<RegisterConditionAnswerListItem> answerList;
	
	/**
	 * answerList is not created here. toParamMap calls answerList.isEmpty(), so a list, even an
	 * empty one, must be assigned before the parameters are built, or a NullPointerException
	 * follows.
	 */
	public RegisterEntryCondition(Context context) {
		// ログイン情報取得
		LoginInfo loginInfo = super.getStore(context);
		sslAccessToken = loginInfo.getSslAccessToken();
		name = loginInfo.getName();
		// Version Nameの取得
		try {
			// A VersionException leaves url unassigned, and application_version is then omitted
			// whenever url is empty.
			url = NetworkUtil.getVersionName(context);
		} catch (VersionException e) {
		}
		// OS Versionの取得
		method = Build.VERSION.RELEASE;
		// time_stamp取得
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
		// The timestamp is fixed for the life of the object, Parcel round trips included.
		tag = sdf.format(new Date());
	}
	
	@Override
	public List<Map.Entry<String, Object>> getParams() {
		return new LinkedList<Map.Entry<String, Object>>(toParamMap().entrySet());
	}

	/**
	 * The scalar keys are added only when non-empty.
	 */
	public HashMap<String, Object> toParamMap() {
		final HashMap<String, Object> paramMap = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(sslAccessToken)) {
			paramMap.put("ssl_access_token", sslAccessToken);
		}
		if (StringUtils.isNotEmpty(tag)) {
			paramMap.put("time_stamp", tag);
		}
		if (StringUtils.isNotEmpty(url)) {
			paramMap.put("application_version", url);
		}
		if (StringUtils.isNotEmpty(method)) {
			paramMap.put("os_version", method);
		}
		if (StringUtils.isNotEmpty(kokyakuCd)) {
			paramMap.put("kokyaku_cd", kokyakuCd);
		}
		if (StringUtils.isNotEmpty(formCd)) {
			paramMap.put("form_cd", formCd);
		}
		if (StringUtils.isNotEmpty(response)) {
			paramMap.put("request_signature", response);
		}
		if (StringUtils.isNotEmpty(kmFormInfoHstId)) {
			paramMap.put("km_form_info_hst_id", kmFormInfoHstId);
		}
		// Each answer becomes two keys indexed by its list position. For example, two items yield
		// answer_list[0].q_id, answer_list[0].answer_param, answer_list[1].q_id and
		// answer_list[1].answer_param.
		if (!answerList.isEmpty()) {
			for (int i = 0; i < answerList.size(); i++) {
				RegisterConditionAnswerListItem item = answerList.get(i);
				// The item values are put as they are, so a null qId or answerParam becomes a null
				// map value instead of being skipped.
				paramMap.put(String.format("answer_list[%s].q_id", i), item.qId);
				paramMap.put(String.format("answer_list[%s].answer_param", i), item.answerParam);
			}
		}
		return paramMap;
	}
	
	/**
	 * エントリー実行リクエスト.
	 * @param context コンテキスト
	 */
	public void sendRequest(final Context context) {
		super.execute(context, AppEndpoints.entryRegisterUrl);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(sslAccessToken);
		dest.writeString(kokyakuCd);
		dest.writeString(formCd);
		dest.writeString(kmFormInfoHstId);
		// writeTypedList records the list length and each item, so a null list is restored as null
		// by createTypedArrayList.
		dest.writeTypedList(answerList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RegisterEntryCondition> CREATOR
			= new Creator<RegisterEntryCondition>() {
		@Override
		public RegisterEntryCondition createFromParcel(final Parcel source) {
			return new RegisterEntryCondition(source);
		}

		@Override
		public RegisterEntryCondition[] newArray(final int size) {
			return new RegisterEntryCondition[size];
		}
	};

	public RegisterEntryCondition(Parcel source) {
		name = source.readString();
		tag = source.readString();
		url = source.readString();
		method = source.readString();
		response = source.readString();
		sslAccessToken = source.readString();
		kokyakuCd = source.readString();
		formCd = source.readString();
		kmFormInfoHstId = source.readString();
		// This must be the last read, matching writeTypedList as the last write, and it uses the
		// item class's CREATOR to rebuild each answer.
		answerList = source.createTypedArrayList(RegisterConditionAnswerListItem.CREATOR);
	}
}
