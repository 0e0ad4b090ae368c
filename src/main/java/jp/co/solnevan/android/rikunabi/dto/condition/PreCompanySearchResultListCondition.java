/*
 * Builds the query parameters for a company search request to the endpoint in
 * AppEndpoints.preCompanySearchResultUrl and sends it through ApiRequest.execute. The Context
 * constructor picks member or guest credentials from the LoginInfo login state. It also fills the
 * app version, OS release and timestamp, and reads an A/B test group string from ConfigStore.
 * Callers then set the search and filter fields. getParamMap turns them into keys: some are sent
 * only when set, the numeric filters and freeword are always sent (blank when unset), and two
 * reservation flags also depend on a ProfileState display mode read through the stored context.
 * All fields except context round-trip through a Parcel in one fixed order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import app.state.ProfileState;
import exception.VersionException;
import network.NetworkUtil;
import util.StringUtils;
import app.abtest.ConfigStore;
import login.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.twentysix.R;

public class PreCompanySearchResultListCondition extends ApiRequest implements Parcelable {
    /** アクセストークン */
    public String accessToken;
    /** ゲストトークン */
    public String nonmemberToken;
    /** 業種 */
    public String businessCategory;
    /** 希望地域 */
    public String hopeOfficeKen;
    /** 希望地域：完全一致 */
    public String hopeOfficeKenOnly;
    /** 企業所在地 */
    public String mainOfficeKen;
    /** 希望職種 */
    public String job;
    /** 待遇・特徴 */
    public String treatTokucho;
    /** 平均残業時間（フィルタ） */
    public String avgOvertime;
    /** 平均有休消化率（フィルタ） */
    public String avgPaidRest;
    /** 育休取得率（女性）（フィルタ） */
    public String childcareWomenRate;
    /** 育休取得率（男性）（フィルタ） */
    public String childcareMenRate;
    /** 3年後定着率（フィルタ） */
    public String retentionRate3;
    /** 2年後定着率（フィルタ） */
    public String retentionRate2;
    /** 1年後定着率（フィルタ） */
    public String retentionRate1;
    /** 採用者女性比（フィルタ） */
    public String recWomenRate;
    /** 採用者男性比（フィルタ） */
    public String recMenRate;
    /** 平均勤続年数（フィルタ） */
    public String avgWorkingYear;
    /** 平均年齢（フィルタ） */
    public String[] avgAgeArray;
    /** 女性役員比率（フィルタ） */
    public String womenExecutiveRate;
    /** 女性管理職比率（フィルタ） */
    public String womenManagerRate;
    /** インターンシップ（フィルタ） */
    public String internshipFlg;
	/** リフレクション（フィルタ） */
	public String reflectionFlg;
    /** インターン予約フラグ（フィルタ） */
    public String itnRsvFlg;
    /** 1dayインターン（フィルタ）予約フラグ */
    public String onedayRsvFlg;
    /** フリーワード */
    public String freeword;
    /** 取得開始位置 */
    public String start;
    /** 表示件数 */
    public String number;
    /** 検索モード */
    public String searchMode;

    /**
     * ab_testの条件を読み取るか.
     * @see #abTestGroup
     * デフォルトでfalse
     */
    public boolean abTestEnabled;
    /**
     * ab_test対象のグループ設定
     */
    public String abTestGroup;

    /**
     * Kept for the ProfileState lookups in getParamMap. The Parcel constructor never sets it, so a
     * restored instance has no context until loadData stores one.
     */
    private Context context;

	/**
	 * A logged-in user gets the store's access token and token secret. Otherwise the guest token
	 * and request token secret come from string resources, so only one of accessToken and
	 * nonmemberToken is set here.
	 */
	public PreCompanySearchResultListCondition(Context context) {
	    this.context = context;
		LoginInfo store = getStore(context);
		if(store.isLoggedIn()) {
			accessToken = store.getAccessToken();
			name = store.getTokenSecret();
		} else {
			nonmemberToken = context.getString(R.string.nonmember_token);
			name = context.getString(R.string.request_token_secret);
		}
		// A VersionException is ignored and url is not assigned here. application_version is then
		// sent or omitted according to whatever url holds.
		try {
			url = NetworkUtil.getAppVersion(context);
		} catch (VersionException e) {
		}
		method = Build.VERSION.RELEASE;
		tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
		// ab_testパラメータの設定
        abTestGroup = ConfigStore.getString(context, "PRE_QR_COMPANY_API");
        // The group is read now but sent only after a caller sets abTestEnabled to true.
        abTestEnabled = false;
	}

	@Override
	public List<Map.Entry<String, Object>> getParams() {
		// The list order follows HashMap iteration, not the order of puts in getParamMap.
		List<Map.Entry<String, Object>> entries = new LinkedList<>(getParamMap().entrySet());
		return entries;
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> map = new HashMap<>();
		// The two tokens are checked independently. A caller or a parcel can carry both, and then
		// both keys are sent.
		if (StringUtils.isNotEmpty(accessToken)) {
			map.put("ssl_access_token", accessToken);
		}
		if (StringUtils.isNotEmpty(nonmemberToken)) {
			map.put("nonmember_token", nonmemberToken);
		}
		if (StringUtils.isNotEmpty(tag)) {
			map.put("time_stamp", tag);
		}
		if (StringUtils.isNotEmpty(url)) {
			map.put("application_version", url);
		}
		if (StringUtils.isNotEmpty(method)) {
			map.put("os_version", method);
		}
		// businessCategory, hopeOfficeKen, hopeOfficeKenOnly, mainOfficeKen, job and treatTokucho
		// are each sent as a single value under a key ending in 01, and only when set.
		if (StringUtils.isNotEmpty(businessCategory)) {
			map.put("bcd01", businessCategory);
		}
        // Both conditions must hold. A non-empty group with abTestEnabled false adds nothing, and
        // so does an enabled flag with an empty group.
        if(abTestEnabled && StringUtils.isNotEmpty(abTestGroup)) {
            map.put("ab_test", abTestGroup);
        }
		if (!TextUtils.isEmpty(hopeOfficeKen)) {
			map.put("hopeofficeken01", hopeOfficeKen);
		}
		if (!TextUtils.isEmpty(hopeOfficeKenOnly)) {
			map.put("hopeofficeken_only01", hopeOfficeKenOnly);
		}
		if (!TextUtils.isEmpty(mainOfficeKen)) {
			map.put("mainofficeken01", mainOfficeKen);
		}
		if (!TextUtils.isEmpty(job)) {
			map.put("job01", job);
		}
		if (!TextUtils.isEmpty(treatTokucho)) {
			map.put("treat_tokucho01", treatTokucho);
		}
        // From here through reflection_flg, every numeric filter key is always put. An unset
        // filter is sent as an empty string, so the request always lists the full filter set.
        if (!TextUtils.isEmpty(avgOvertime)) {
            map.put("avg_overtime", avgOvertime);
        } else {
            map.put("avg_overtime", "");
        }
        if (!TextUtils.isEmpty(avgPaidRest)) {
            map.put("avg_paid_rest", avgPaidRest);
        } else {
            map.put("avg_paid_rest", "");
        }
        if (!TextUtils.isEmpty(childcareWomenRate)) {
            map.put("childcare_women_rate", childcareWomenRate);
        } else {
            map.put("childcare_women_rate", "");
        }
        if (!TextUtils.isEmpty(childcareMenRate)) {
            map.put("childcare_men_rate", childcareMenRate);
        } else {
            map.put("childcare_men_rate", "");
        }
        if (!TextUtils.isEmpty(retentionRate3)) {
            map.put("retention_rate3", retentionRate3);
        } else {
            map.put("retention_rate3", "");
        }
        if (!TextUtils.isEmpty(retentionRate2)) {
            map.put("retention_rate2", retentionRate2);
        } else {
            map.put("retention_rate2", "");
        }
        if (!TextUtils.isEmpty(retentionRate1)) {
            map.put("retention_rate1", retentionRate1);
        } else {
            map.put("retention_rate1", "");
        }
        if (!TextUtils.isEmpty(recMenRate)) {
            map.put("rec_men_rate", recMenRate);
        } else {
            map.put("rec_men_rate", "");
        }
        if (!TextUtils.isEmpty(recWomenRate)) {
            map.put("rec_women_rate", recWomenRate);
        } else {
            map.put("rec_women_rate", "");
        }
        if (!TextUtils.isEmpty(avgWorkingYear)) {
            map.put("avg_working_year", avgWorkingYear);
        } else {
            map.put("avg_working_year", "");
        }
        // Each element gets its own indexed key. For example, an array of two yields avg_age[0]
        // and avg_age[1] with those values. An empty or null array adds no avg_age keys. A null
        // element is put with a null value.
        if (avgAgeArray != null) {
            for (int i = 0; i < avgAgeArray.length; i++) {
                map.put(String.format("avg_age[%s]", i), avgAgeArray[i]);
            }
        }

        if (!TextUtils.isEmpty(womenExecutiveRate)) {
            map.put("women_exective_rate", womenExecutiveRate);
        } else {
            map.put("women_exective_rate", "");
        }
        if (!TextUtils.isEmpty(womenManagerRate)) {
            map.put("women_manager_rate", womenManagerRate);
        } else {
            map.put("women_manager_rate", "");
        }
        if (!TextUtils.isEmpty(internshipFlg)) {
            map.put("internship_flg", internshipFlg);
        } else {
            map.put("internship_flg", "");
        }
		if (!TextUtils.isEmpty(reflectionFlg)) {
            map.put("reflection_flg", reflectionFlg);
        } else {
            map.put("reflection_flg", "");
        }
        // freeword follows the always-sent rule too, but its emptiness is tested with StringUtils
        // instead of TextUtils.
        if (StringUtils.isNotEmpty(freeword)) {
            map.put("freeword", freeword);
        } else {
            map.put("freeword", "");
        }
        // The display mode is read only when the flag is non-empty, because && short-circuits. The
        // key is added only if the mode equals 65554, so context matters only in that case.
        // onedayRsvFlg below uses the same rule.
        if (!TextUtils.isEmpty(itnRsvFlg) && ProfileState.getInstance().loadDisplayMode(context) == 65554) {
            map.put("itn_rsv_flg", itnRsvFlg);
        }
        if (!TextUtils.isEmpty(onedayRsvFlg) && ProfileState.getInstance().loadDisplayMode(context) == 65554) {
            map.put("oneday_rsv_flg", onedayRsvFlg);
        }
		// Paging values are optional and are left out when empty.
		if (StringUtils.isNotEmpty(start)) {
			map.put("start", start);
		}
		if (StringUtils.isNotEmpty(number)) {
			map.put("number", number);
		}
        if (StringUtils.isNotEmpty(response)) {
            map.put("request_signature", response);
        }

        // Only null is excluded here, so an empty searchMode is still sent as an empty
        // search_mode.
        if (searchMode != null) {
            map.put("search_mode", searchMode);
        }

		return map;
	}

	/**
	 * Stores the given context before executing, which gives a parcel-restored instance a context
	 * for the display-mode checks.
	 */
	public void loadData(Context context) {
		this.context = context;
		super.execute(context, AppEndpoints.preCompanySearchResultUrl);
	}

	/**
	 * The read order must match writeToParcel exactly. That includes the boolean stored as a byte
	 * right after abTestGroup and the string array after avgWorkingYear. context is not restored.
	 */
	public PreCompanySearchResultListCondition(Parcel in) {
		name = in.readString();
		tag = in.readString();
		url = in.readString();
		method = in.readString();
		response = in.readString();
		accessToken = in.readString();
		nonmemberToken = in.readString();
		businessCategory = in.readString();
		abTestGroup = in.readString();
		// Any non-zero byte becomes true. writeToParcel writes only 1 or 0.
		abTestEnabled = in.readByte() != 0;
		hopeOfficeKen = in.readString();
		hopeOfficeKenOnly = in.readString();
		mainOfficeKen = in.readString();
		job = in.readString();
		treatTokucho = in.readString();
        avgOvertime = in.readString();
        avgPaidRest = in.readString();
        childcareWomenRate = in.readString();
        childcareMenRate = in.readString();
        retentionRate3 = in.readString();
        retentionRate2 = in.readString();
        retentionRate1 = in.readString();
        recWomenRate = in.readString();
        recMenRate = in.readString();
        avgWorkingYear = in.readString();
        // createStringArray returns null when a null array was written, so a missing avgAgeArray
        // stays null after the round trip.
        avgAgeArray = in.createStringArray();
        womenExecutiveRate = in.readString();
        womenManagerRate = in.readString();
        internshipFlg = in.readString();
        reflectionFlg = in.readString();
        itnRsvFlg = in.readString();
        onedayRsvFlg = in.readString();
		freeword = in.readString();
		start = in.readString();
		number = in.readString();
        searchMode = in.readString();
	}

	@Override
	public int describeContents() {return 0;}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(response);
		dest.writeString(accessToken);
		dest.writeString(nonmemberToken);
		dest.writeString(businessCategory);
		dest.writeString(abTestGroup);
		// The boolean is encoded as byte 1 or 0, matching the readByte test in the Parcel
		// constructor.
		dest.writeByte((byte)(abTestEnabled ? 1 : 0));
		dest.writeString(hopeOfficeKen);
		dest.writeString(hopeOfficeKenOnly);
		dest.writeString(mainOfficeKen);
		dest.writeString(job);
		dest.writeString(treatTokucho);
        dest.writeString(avgOvertime);
        dest.writeString(avgPaidRest);
        dest.writeString(childcareWomenRate);
        dest.writeString(childcareMenRate);
        dest.writeString(retentionRate3);
        dest.writeString(retentionRate2);
        dest.writeString(retentionRate1);
        dest.writeString(recWomenRate);
        dest.writeString(recMenRate);
        dest.writeString(avgWorkingYear);
        // writeStringArray writes its own length prefix, so a null array or an array of any size
        // can sit between two plain strings.
        dest.writeStringArray(avgAgeArray);
        dest.writeString(womenExecutiveRate);
        dest.writeString(womenManagerRate);
        dest.writeString(internshipFlg);
        dest.writeString(reflectionFlg);
        dest.writeString(itnRsvFlg);
        dest.writeString(onedayRsvFlg);
		dest.writeString(freeword);
		dest.writeString(start);
		dest.writeString(number);
        dest.writeString(searchMode);
	}

	public static final Parcelable.Creator<PreCompanySearchResultListCondition> CREATOR = new Parcelable.Creator<PreCompanySearchResultListCondition>() {
		@Override
		public PreCompanySearchResultListCondition createFromParcel(Parcel in) {return new PreCompanySearchResultListCondition(in);}

		@Override
		public PreCompanySearchResultListCondition[] newArray(int size) {return new PreCompanySearchResultListCondition[size];}
	};
}
