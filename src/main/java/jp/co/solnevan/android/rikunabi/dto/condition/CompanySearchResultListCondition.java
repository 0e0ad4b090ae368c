/*
 * Collects company search conditions, turns them into API parameters and starts a request against
 * the company search result endpoint. The Context constructor fills the login or non-member token,
 * the token secret, a fixed version string, the OS release and a timestamp. Callers then set the
 * public condition and paging fields before calling request. buildParams maps each field to its
 * API key, and getParams wraps that map as a list. writeToParcel and the Parcel constructor carry
 * every field in one shared order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.request.ApiRequest;

import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.twentysix.R;

import app.abtest.ConfigStore;

import login.LoginInfo;

import app.config.AppEndpoints;

/**
 * 条件から会社を検索
 */
public class CompanySearchResultListCondition extends ApiRequest implements Parcelable {

    /**
     * The Context constructor sets only one of accessToken and nonmemberToken, chosen by login
     * state. buildParams sends whichever is non-empty, as ssl_access_token or nonmember_token.
     */
    public String accessToken;
    public String nonmemberToken;
    // 企業番号
    public String bcd01;

    /**
     * Always present in the parameters; when null or empty it is sent as an empty string rather
     * than left out.
     */
    public String freeword;

    // 社員規模
    public String employeeSize01;
    // 上場区分
    public String stock01;

    // 通年採用実施社か否か
    public String adopt01;
    // 理工系
    public String tech01;
    // 是正指示
    public String koyo01;

    public String course01;
    public String pr01;
    public String graduatedFlg;

    // 留年者採用
    public String seniorAdoptFlg;
    // オープンES
    public String openEsFlg;
    // 選考フロー
    public String entFlg;
    // リクナビNEXTエントリーフォーム
    public String exrFlg;
    // 新卒採用実績
    public String newFlg;
    // 採用人数
    public String huFlg;

    // 希望勤務地
    public String hopeOfficeKen01;
    // 希望勤務地
    public String hopeOfficeKenOnly01;
    // 本社所在地
    public String mainOfficeKen01;

    // 業種を絞る
    public String job01;

    // 待遇・特徴
    public String treatTokucho01;

    // 絞り込み情報：残業時間
    public String avgOvertime;
    // 絞り込み情報：年休取得率
    public String avgPaidRest;
    // 絞り込み情報：育休取得率（女性）
    public String childcareWomenRate;
    // 絞り込み情報：育休取得率（男性）
    public String childcareMenRate;
    // 絞り込み情報：定着率（3年目）
    public String retentionRate3;
    // 絞り込み情報：定着率（2年目）
    public String retentionRate2;
    // 絞り込み情報：定着率（1年目）
    public String retentionRate1;
    // 絞り込み情報：中途採用 男性比率
    public String recMenRate;
    // 絞り込み情報：中途採用 女性比率
    public String recWomenRate;
    // 絞り込み情報：平均勤続年数
    public String avgWorkingYear;
    // 絞り込み情報：平均年齢
    public String[] avgAges;
    // 絞り込み情報：女性取締役比率
    public String womenExecutiveRate;
    // 絞り込み情報：女性管理職比率
    public String womenManagerRate;

    /**
     * Read from ConfigStore under the key QR_COMPANY_API in the Context constructor, and sent as
     * ab_test only when non-empty.
     */
    public String abTest;
    /**
     * Sent as search_mode only when non-empty. Nothing in this class assigns it except the Parcel
     * constructor.
     */
    public String searchMode;

    /**
     * Gets LoginInfo through the base class. A logged-in user supplies the stored access token and
     * token secret. Otherwise the non-member token and the request token secret come from string
     * resources. Either way the secret goes into the inherited name field, which buildParams does
     * not put into the parameters.
     */
    public CompanySearchResultListCondition(Context context) {
        LoginInfo store = super.getStore(context);
        if (store.isLoggedIn()) {
            this.accessToken = store.getAccessToken();
            this.name = store.getTokenSecret();
        } else {
            this.nonmemberToken = context.getString(R.string.nonmember_token);
            this.name = context.getString(R.string.request_token_secret);
        }


        // The inherited url field carries the application version, sent as application_version.
        // Here it is the fixed text 2.0.0.
        this.url = "2.0.0";
        // The inherited method field carries the device OS release string, sent as os_version.
        this.method = android.os.Build.VERSION.RELEASE;
        // Produces 14 digits: a four-digit year, then two digits each for month, day, 24-hour
        // hour, minute and second, in the device's default time zone. It is taken once here, so
        // every later buildParams call on this object sends the same time_stamp unless tag is
        // reassigned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        this.tag = sdf.format(new Date());

        // ABテスト
        abTest = ConfigStore.getValue(context, "QR_COMPANY_API");
    }

    /**
     * Builds a fresh map on each call and copies its entries into a LinkedList. The list follows
     * HashMap iteration order, not the order in which buildParams adds keys, so parameter order is
     * not fixed by this code.
     */
    @Override
    public List<Map.Entry<String, Object>> getParams() {

        HashMap<String, Object> pparams = buildParams();
        List<Map.Entry<String, Object>> result = new LinkedList<Map.Entry<String, Object>>(pparams.entrySet());

        return result;
    }

    /**
     * Two rules apply. Most keys are added only when their field is non-empty. freeword and the
     * twelve filter keys from avg_overtime on (not the avg_age entries) are always added, as an
     * empty string when unset. Example: a fresh logged-in object with only stock01 set to "1"
     * yields ssl_access_token, time_stamp, application_version, os_version, stock01="1",
     * freeword="" and the twelve filter keys as "".
     */
    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> pParams = new HashMap<String, Object>();

        if (StringUtils.isNotEmpty(this.accessToken)) {
            pParams.put("ssl_access_token", this.accessToken);
        }
        if (StringUtils.isNotEmpty(nonmemberToken)) {
            pParams.put("nonmember_token", nonmemberToken);
        }
        if (StringUtils.isNotEmpty(this.tag)) {
            pParams.put("time_stamp", this.tag);
        }
        if (StringUtils.isNotEmpty(this.url)) {
            pParams.put("application_version", this.url);
        }
        if (StringUtils.isNotEmpty(this.method)) {
            pParams.put("os_version", this.method);
        }
        if (StringUtils.isNotEmpty(freeword)) {
            pParams.put("freeword", freeword);
        } else {
            pParams.put("freeword", "");
        }

        if (StringUtils.isNotEmpty(bcd01)) {
            pParams.put("bcd01", bcd01);
        }

        if (StringUtils.isNotEmpty(employeeSize01)) {
            pParams.put("employee_size01", employeeSize01);
        }

        if (StringUtils.isNotEmpty(stock01)) {
            pParams.put("stock01", stock01);
        }

        if (StringUtils.isNotEmpty(adopt01)) {
            pParams.put("adopt01", adopt01);
        }
        if (StringUtils.isNotEmpty(tech01)) {
            pParams.put("tech01", tech01);
        }
        if (StringUtils.isNotEmpty(koyo01)) {
            pParams.put("koyo01", koyo01);
        }

        if (StringUtils.isNotEmpty(course01)) {

            pParams.put("course01", course01);
        }
        if (StringUtils.isNotEmpty(pr01)) {
            pParams.put("pr01", pr01);
        }

        if (StringUtils.isNotEmpty(graduatedFlg)) {
            pParams.put("graduated_flg", graduatedFlg);
        }

        if (StringUtils.isNotEmpty(seniorAdoptFlg)) {
            pParams.put("senior_adopt_flg", seniorAdoptFlg);
        }
        if (StringUtils.isNotEmpty(openEsFlg)) {
            pParams.put("open_es_flg", openEsFlg);
        }
        if (StringUtils.isNotEmpty(entFlg)) {
            pParams.put("ent_flg", entFlg);
        }
        if (StringUtils.isNotEmpty(exrFlg)) {
            pParams.put("exr_flg", exrFlg);
        }
        if (StringUtils.isNotEmpty(newFlg)) {
            pParams.put("new_flg", newFlg);
        }
        if (StringUtils.isNotEmpty(huFlg)) {
            pParams.put("hu_flg", huFlg);
        }

        if (StringUtils.isNotEmpty(hopeOfficeKen01)) {
            pParams.put("hopeofficeken01", hopeOfficeKen01);
        }


        // From here on, the checks use Android's TextUtils.isEmpty, which is true for null or a
        // zero-length string. The keys above use the project's StringUtils.isNotEmpty.
        if (!TextUtils.isEmpty(hopeOfficeKenOnly01)) {
            pParams.put("hopeofficeken_only01", hopeOfficeKenOnly01);
        }

        if (!TextUtils.isEmpty(this.mainOfficeKen01)) {
            pParams.put("mainofficeken01", mainOfficeKen01);
        }

        if (!TextUtils.isEmpty(job01)) {
            pParams.put("job01", job01);
        }

        if (!TextUtils.isEmpty(treatTokucho01)) {
            pParams.put("treat_tokucho01", treatTokucho01);
        }

        // This and each following filter key except the avg_age entries is sent as an empty string
        // when its field is null or empty, so every request carries the full filter key set.
        if (!TextUtils.isEmpty(this.avgOvertime)) {
            pParams.put("avg_overtime", avgOvertime);
        } else {
            pParams.put("avg_overtime", "");
        }
        if (!TextUtils.isEmpty(avgPaidRest)) {
            pParams.put("avg_paid_rest", avgPaidRest);
        } else {
            pParams.put("avg_paid_rest", "");
        }
        if (!TextUtils.isEmpty(childcareWomenRate)) {
            pParams.put("childcare_women_rate", childcareWomenRate);
        } else {
            pParams.put("childcare_women_rate", "");
        }
        if (!TextUtils.isEmpty(childcareMenRate)) {
            pParams.put("childcare_men_rate", childcareMenRate);
        } else {
            pParams.put("childcare_men_rate", "");
        }
        if (!TextUtils.isEmpty(retentionRate3)) {
            pParams.put("retention_rate3", retentionRate3);
        } else {
            pParams.put("retention_rate3", "");
        }
        if (!TextUtils.isEmpty(retentionRate2)) {
            pParams.put("retention_rate2", retentionRate2);
        } else {
            pParams.put("retention_rate2", "");
        }
        if (!TextUtils.isEmpty(retentionRate1)) {
            pParams.put("retention_rate1", retentionRate1);
        } else {
            pParams.put("retention_rate1", "");
        }
        if (!TextUtils.isEmpty(recMenRate)) {
            pParams.put("rec_men_rate", recMenRate);
        } else {
            pParams.put("rec_men_rate", "");
        }
        if (!TextUtils.isEmpty(recWomenRate)) {
            pParams.put("rec_women_rate", recWomenRate);
        } else {
            pParams.put("rec_women_rate", "");
        }
        if (!TextUtils.isEmpty(avgWorkingYear)) {
            pParams.put("avg_working_year", avgWorkingYear);
        } else {
            pParams.put("avg_working_year", "");
        }
        // Each array element becomes one indexed key. For example, {"20","29"} gives
        // avg_age[0]="20" and avg_age[1]="29". A null or empty array adds no keys, and a null
        // element is stored as a null value.
        if (avgAges != null) {
            for (int i = 0; i < avgAges.length; i++) {
                pParams.put(String.format("avg_age[%s]", i), avgAges[i]);
            }
        }
        if (!TextUtils.isEmpty(womenExecutiveRate)) {
            pParams.put("women_exective_rate", womenExecutiveRate);
        } else {
            pParams.put("women_exective_rate", "");
        }
        if (!TextUtils.isEmpty(womenManagerRate)) {
            pParams.put("women_manager_rate", womenManagerRate);
        } else {
            pParams.put("women_manager_rate", "");
        }

        // Paging values are sent only when set. The Context constructor leaves them unassigned.
        if (StringUtils.isNotEmpty(this.start)) {
            pParams.put("start", this.start);
        }
        if (StringUtils.isNotEmpty(this.number)) {
            pParams.put("number", this.number);
        }

        // The inherited response field is sent as request_signature. In this class only the Parcel
        // constructor assigns it.
        if (StringUtils.isNotEmpty(this.response)) {
            pParams.put("request_signature", this.response);
        }

        if (StringUtils.isNotEmpty(this.searchMode)) {
            pParams.put("search_mode", this.searchMode);
        }

        if (StringUtils.isNotEmpty(this.abTest)) {
            pParams.put("ab_test", this.abTest);
        }

        return pParams;
    }

    /**
     * Hands the context and the company search result endpoint to the inherited execute.
     */
    public void request(Context context) {
        super.execute(context, AppEndpoints.preCompanySearchResultUrl);
    }

    /**
     * 次のページ情報
     */
    public String start;
    public String number;

    /**
     * Returns 0 because only strings and one string array are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes inherited fields first, then this class's fields, in exactly the order the Parcel
     * constructor reads them. Adding, removing or reordering a field means changing both together,
     * or every later value lands in the wrong field. recWomenRate precedes recMenRate on both
     * sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);
        dest.writeString(this.accessToken);
        dest.writeString(nonmemberToken);
        dest.writeString(freeword);
        dest.writeString(bcd01);
        dest.writeString(employeeSize01);
        dest.writeString(stock01);
        dest.writeString(adopt01);
        dest.writeString(tech01);
        dest.writeString(koyo01);
        dest.writeString(course01);
        dest.writeString(pr01);
        dest.writeString(graduatedFlg);
        dest.writeString(seniorAdoptFlg);
        dest.writeString(openEsFlg);
        dest.writeString(entFlg);
        dest.writeString(exrFlg);
        dest.writeString(newFlg);
        dest.writeString(huFlg);
        dest.writeString(hopeOfficeKen01);
        dest.writeString(hopeOfficeKenOnly01);
        dest.writeString(mainOfficeKen01);
        dest.writeString(job01);
        dest.writeString(treatTokucho01);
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
        // writeStringArray accepts null, and createStringArray then returns null, so an unset
        // avgAges survives the round trip.
        dest.writeStringArray(avgAges);
        dest.writeString(womenExecutiveRate);
        dest.writeString(womenManagerRate);
        dest.writeString(abTest);
        dest.writeString(searchMode);
        dest.writeString(start);
        dest.writeString(number);
    }

    /**
     * Android uses this static CREATOR to rebuild instances. It goes through the Parcel
     * constructor, so restoring performs no login lookup, resource read or new timestamp.
     */
    public static final Creator<CompanySearchResultListCondition> CREATOR = new Creator<CompanySearchResultListCondition>() {
        @Override
        public CompanySearchResultListCondition createFromParcel(Parcel in) {
            return new CompanySearchResultListCondition(in);
        }

        @Override
        public CompanySearchResultListCondition[] newArray(int size) {
            return new CompanySearchResultListCondition[size];
        }
    };

    /**
     * Reads in writeToParcel's order. The restored object keeps the original tokens, timestamp,
     * signature, conditions and paging values.
     */
    public CompanySearchResultListCondition(Parcel in) {
        this.name = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();
        this.accessToken = in.readString();
        this.nonmemberToken = in.readString();
        this.freeword = in.readString();
        this.bcd01 = in.readString();
        this.employeeSize01 = in.readString();
        this.stock01 = in.readString();
        this.adopt01 = in.readString();
        this.tech01 = in.readString();
        this.koyo01 = in.readString();
        this.course01 = in.readString();
        this.pr01 = in.readString();
        this.graduatedFlg = in.readString();
        this.seniorAdoptFlg = in.readString();
        this.openEsFlg = in.readString();
        this.entFlg = in.readString();
        this.exrFlg = in.readString();
        this.newFlg = in.readString();
        this.huFlg = in.readString();
        this.hopeOfficeKen01 = in.readString();
        this.hopeOfficeKenOnly01 = in.readString();
        this.mainOfficeKen01 = in.readString();
        this.job01 = in.readString();
        this.treatTokucho01 = in.readString();
        this.avgOvertime = in.readString();
        this.avgPaidRest = in.readString();
        this.childcareWomenRate = in.readString();
        this.childcareMenRate = in.readString();
        this.retentionRate3 = in.readString();
        this.retentionRate2 = in.readString();
        this.retentionRate1 = in.readString();
        this.recWomenRate = in.readString();
        this.recMenRate = in.readString();
        this.avgWorkingYear = in.readString();
        this.avgAges = in.createStringArray();
        this.womenExecutiveRate = in.readString();
        this.womenManagerRate = in.readString();
        this.abTest = in.readString();
        this.searchMode = in.readString();
        this.start = in.readString();
        this.number = in.readString();
    }
}
