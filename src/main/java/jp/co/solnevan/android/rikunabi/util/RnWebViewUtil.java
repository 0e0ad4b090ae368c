package jp.co.solnevan.android.rikunabi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.List;

import app.config.AppEndpoints;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * WebView で開く URL の判定と組み立て、および URL に載ったアプリ向け指示の読み取り
 */
public final class RnWebViewUtil {

    /** 計測用の流入元コードを載せるクエリ名 */
    static final String VOS_PARAM = "vos";
    /** リバースSSOのトークン（または "error"）を載せるクエリ名 */
    static final String SSO_PARAM = "a";
    /**
     * This is compared exactly and case-sensitively with the "a" value.
     */
    static final String SSO_ERROR = "error";

    private RnWebViewUtil() {
    }

    /** アプリのサーバーのホストか */
    public static boolean isAllowedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The encoded authority includes any user info and port, so "host:443" does not match a
        // bare host. Text without a scheme has no authority and is rejected.
        return TextUtils.equals(Uri.parse(url).getEncodedAuthority(), AppEndpoints.webHost);
    }

    /** アプリのサーバーの http(s) URL か。アプリ内の WebView で開いてよい URL */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // The scheme check is case-sensitive: "HTTP" is rejected.
        return ("http".equals(scheme) || "https".equals(scheme)) && isAllowedHost(url);
    }

    public static boolean isInAppUrl(String url) {
        return isAllowedUrl(url);
    }

    public static boolean isInnerBrowserUrl(String url) {
        return isAllowedUrl(url);
    }

    public static String toInnerBrowserUrl(String url) {
        // This returns the URL unchanged, as do identity and getLoadUrl.
        return url;
    }

    public static String identity(String url) {
        return url;
    }

    public static String getLoadUrl(String url) {
        return url;
    }

    /** 流入元コードをクエリに付ける。コードが空なら URL はそのまま */
    public static String addVosParam(String url, String vosCode) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(vosCode)) {
            return url;
        }
        // appendQueryParameter does not replace an existing vos, so calling this twice gives two
        // vos values.
        return Uri.parse(url).buildUpon().appendQueryParameter(VOS_PARAM, vosCode).build().toString();
    }

    public static String buildUrl(String url, String vosCode) {
        return addVosParam(url, vosCode);
    }

    public static String addVosParamFromResource(Context context, String url, int vosCodeResId) {
        // An unknown resource id throws instead of leaving the URL as it is.
        return addVosParam(url, context.getString(vosCodeResId));
    }

    public static String appendVosCode(Context context, String url, int vosCodeResId) {
        return addVosParamFromResource(context, url, vosCodeResId);
    }

    /** "intent:" URI を起動する。起動できるアプリがなければエラーダイアログ */
    public static void startIntentUri(Activity activity, Dialog dialog, String uri) {
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            // Adding BROWSABLE and clearing the component and selector stops the URI from picking
            // a specific component. Only activities that accept browsable links can take it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            showLaunchErrorDialog(activity, dialog);
        }
    }

    /** 表示中のダイアログがあれば何もしない */
    public static void showLaunchErrorDialog(Activity activity, Dialog dialog) {
        // Nothing is shown for a finishing activity either, where a new dialog could not attach to
        // its window.
        if ((dialog != null && dialog.isShowing()) || activity.isFinishing()) {
            return;
        }
        // The new dialog is not returned, so a later call with the same dialog argument shows
        // another one.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.launch_error_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** 検索条件のクエリを読む。アプリの URL でなければ null */
    public static JobSearchParams parseJobSearchParams(Uri uri) {
        if (uri == null || !isAllowedUrl(uri.toString())) {
            return null;
        }
        JobSearchParams params = new JobSearchParams();
        // Host and scheme are checked above. Only the path tells a pre-company search result
        // apart.
        params.request = TextUtils.equals(uri.getPath(), Uri.parse(AppEndpoints.preCompanySearchResultUrl).getPath())
                ? JobSearchParams.ResultCode.REQUEST_SEARCH_PRE_COMPANY : JobSearchParams.ResultCode.NONE;
        // Each key takes its first value, decoded. An absent key gives null and an empty one gives
        // "".
        params.freeword = uri.getQueryParameter("freeword");
        params.bookingIs = uri.getQueryParameter("booking_is");
        params.bcd01 = uri.getQueryParameter("bcd01");
        params.hopeOfficeKen01 = uri.getQueryParameter("hopeofficeken01");
        params.hopeOfficeKenOnly01 = uri.getQueryParameter("hopeofficeken_only01");
        params.mainOfficeKen01 = uri.getQueryParameter("mainofficeken01");
        params.internshipFlg = uri.getQueryParameter("internship_flg");
        params.reflectionFlg = uri.getQueryParameter("reflection_flg");
        params.job01 = uri.getQueryParameter("job01");
        params.treatTokucho01 = uri.getQueryParameter("treat_tokucho01");
        params.avgOvertime = uri.getQueryParameter("avg_overtime");
        params.avgPaidRest = uri.getQueryParameter("avg_paid_rest");
        params.childcareWomenRate = uri.getQueryParameter("childcare_women_rate");
        params.childcareMenRate = uri.getQueryParameter("childcare_men_rate");
        params.retentionRate3 = uri.getQueryParameter("retention_rate3");
        params.retentionRate2 = uri.getQueryParameter("retention_rate2");
        params.retentionRate1 = uri.getQueryParameter("retention_rate1");
        params.recWomenRate = uri.getQueryParameter("rec_women_rate");
        params.recMenRate = uri.getQueryParameter("rec_men_rate");
        params.avgWorkingYear = uri.getQueryParameter("avg_working_year");
        List<String> avgAge = uri.getQueryParameters("avg_age");
        // All values are kept: "avg_age=1&avg_age=3" gives [1, 3]. An absent key becomes null like
        // the other fields, never an empty list.
        params.avgAge = avgAge.isEmpty() ? null : avgAge;
        params.womenExecutiveRate = uri.getQueryParameter("women_exective_rate");
        params.womenManagerRate = uri.getQueryParameter("women_manager_rate");
        params.bookingOneDay = uri.getQueryParameter("booking_one_day");
        return params;
    }

    /** リバースSSOの指示を読む。アプリの URL でなければ null */
    public static SsoRequest parseSsoRequest(Uri uri) {
        if (uri == null || !isAllowedUrl(uri.toString())) {
            return null;
        }
        SsoRequest request = new SsoRequest();
        request.value = uri.getQueryParameter(SSO_PARAM);
        // An absent or empty "a" is NONE and exactly "error" is PARAM_A_ERROR. Any other value,
        // including "ERROR", is taken as a token.
        if (TextUtils.isEmpty(request.value)) {
            request.result = JobSearchParams.ResultCode.NONE;
        } else if (SSO_ERROR.equals(request.value)) {
            request.result = JobSearchParams.ResultCode.PARAM_A_ERROR;
        } else {
            request.result = JobSearchParams.ResultCode.REQUEST_REVERSE_SSO;
        }
        return request;
    }

    /** URL に載った企業検索条件。載っていない項目は null */
    public static class JobSearchParams {
        /**
         * This is shared by both parse results. SsoRequest uses only NONE, PARAM_A_ERROR and
         * REQUEST_REVERSE_SSO.
         */
        public enum ResultCode { NONE, REQUEST_SEARCH_PRE_COMPANY, PARAM_A_ERROR, REQUEST_REVERSE_SSO }

        public ResultCode request;
        public String freeword;
        public String bookingIs;
        public String bcd01;
        public String hopeOfficeKen01;
        public String hopeOfficeKenOnly01;
        public String mainOfficeKen01;
        public String internshipFlg;
        public String reflectionFlg;
        public String job01;
        public String treatTokucho01;
        public String avgOvertime;
        public String avgPaidRest;
        public String childcareWomenRate;
        public String childcareMenRate;
        public String retentionRate3;
        public String retentionRate2;
        public String retentionRate1;
        public String recWomenRate;
        public String recMenRate;
        public String avgWorkingYear;
        public List<String> avgAge;
        public String womenExecutiveRate;
        public String womenManagerRate;
        public String bookingOneDay;
    }

    /** URL に載ったリバースSSOの指示 */
    public static class SsoRequest {
        public JobSearchParams.ResultCode result;
        /** トークン */
        public String value;
    }
}
