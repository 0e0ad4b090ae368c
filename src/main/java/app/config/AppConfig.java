package app.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.URI;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * アプリの設定。サーバーの基点URLはシステムプロパティ rikunabi.server
 * （既定 http://127.0.0.1:18080）から読み、各URLは基点 + "/" + 定数名の小文字。
 */
public class AppConfig {

    /** デバッグ（制作）モード */
    public static boolean debugMode = false;
    /** テストモード */
    public static boolean testMode = false;

    /**
     * Read once when the class loads, so setting the system property afterwards changes none of
     * the URLs below.
     */
    private static final String BASE_URL = System.getProperty("rikunabi.server", "http://127.0.0.1:18080");

    /**
     * Every constant here concatenates BASE_URL, so BASE_URL must stay declared above them; a
     * forward reference would not compile. Paths follow base + "/" + the lower-case name, giving
     * /account_information_url for this one.
     */
    public static final String ACCOUNT_INFORMATION_URL = BASE_URL + "/account_information_url";
    public static final String ALL_YEAR_BOOKMARK_LIST_URL = BASE_URL + "/all_year_bookmark_list_url";
    public static final String APP_SETTING_XML = BASE_URL + "/app_setting_xml";
    public static final String COMPANY_HISTORY_SEARCH_URL = BASE_URL + "/company_history_search_url";
    public static final String COMPANY_MAIL_DELETE_URL = BASE_URL + "/company_mail_delete_url";
    public static final String COMPANY_MAIL_DETAIL_URL = BASE_URL + "/company_mail_detail_url";
    public static final String COMPANY_MAIL_EVENT_DETAIL_URL = BASE_URL + "/company_mail_event_detail_url";
    public static final String COMPANY_MAIL_LIST_URL = BASE_URL + "/company_mail_list_url";
    public static final String COMPANY_TOP_URL = BASE_URL + "/company_top_url";
    public static final String COMPANY_XML = BASE_URL + "/company_xml";
    public static final String CONTENT_COMPANY_XML = BASE_URL + "/content_company_xml";
    /**
     * %s must be filled with String.format before use. The same holds for the code parameter of
     * SHINDAN_RESULT_URL and SHINDAN_TYPE_URL.
     */
    public static final String CONTENT_INFO_XML = BASE_URL + "/content_info_xml?file=%s";
    public static final String CONTENT_KOKYAKU_XML = BASE_URL + "/content_kokyaku_xml";
    public static final String CONTENT_MAINIHIN_XML = BASE_URL + "/content_mainihin_xml";
    public static final String ENTRY_ALL_REGISTER_URL = BASE_URL + "/entry_all_register_url";
    public static final String ENTRY_REGISTER_URL = BASE_URL + "/entry_register_url";
    public static final String ENTRY_LIST_XML = BASE_URL + "/entry_list_xml";
    public static final String EVENT_COM_LIST_URL = BASE_URL + "/event_com_list_url";
    public static final String EVENT_COM_REGISTER_URL = BASE_URL + "/event_com_register_url";
    public static final String EVENT_LIST_URL = BASE_URL + "/event_list_url";
    public static final String EVENT_REGISTER_URL = BASE_URL + "/event_register_url";
    public static final String HADOOP_LIST_URL = BASE_URL + "/hadoop_list_url";
    public static final String HBASE_RECOMMEND_URL = BASE_URL + "/hbase_recommend_url";
    public static final String HBASE_WRITE_URL = BASE_URL + "/hbase_write_url";
    public static final String LOGIN_JACK_MESSAGE_BLOCK_UPDATE_URL = BASE_URL + "/login_jack_message_block_update_url";
    public static final String LOGIN_JACK_MESSAGE_XML = BASE_URL + "/login_jack_message_xml";
    public static final String LOGOUT_URL = BASE_URL + "/logout_url";
    public static final String MAINTENANCE_XML = BASE_URL + "/maintenance_xml";
    public static final String MAP_INFO_URL = BASE_URL + "/map_info_url";
    public static final String MEMO_REGISTER_URL = BASE_URL + "/memo_register_url";
    public static final String MINI_UNIVERSAL_DB_URL = BASE_URL + "/mini_universal_db_url";
    public static final String MY_COMPANY_DETAIL_URL = BASE_URL + "/my_company_detail_url";
    public static final String MY_COMPANY_LIST_URL = BASE_URL + "/my_company_list_url";
    public static final String NOTICE_XML = BASE_URL + "/notice_xml";
    public static final String PERSONALIZE_SEARCH_URL = BASE_URL + "/personalize_search_url";
    public static final String PRE_COMPANY_SEARCH_RESULT_URL = BASE_URL + "/pre_company_search_result_url";
    public static final String PRE_ENTRY_DETAIL_URL = BASE_URL + "/pre_entry_detail_url";
    public static final String PRE_ENTRY_LIST_URL = BASE_URL + "/pre_entry_list_url";
    public static final String PRE_INTERNSHIP_SEARCH_RESULT_URL = BASE_URL + "/pre_internship_search_result_url";
    public static final String PRE_ITN_RSV_CANCEL_URL = BASE_URL + "/pre_itn_rsv_cancel_url";
    public static final String PRE_SEMINAR_DETAIL_URL = BASE_URL + "/pre_seminar_detail_url";
    public static final String PRE_SEMINAR_LIST_URL = BASE_URL + "/pre_seminar_list_url";
    public static final String PRE_SEMINAR_REGISTER_URL = BASE_URL + "/pre_seminar_register_url";
    public static final String REFLECTION_LIST_API_URL = BASE_URL + "/reflection_list_api_url";
    public static final String REFLECTION_REASON_LIST_URL = BASE_URL + "/reflection_reason_list_url";
    public static final String REFLECTION_REASON_REGISTER_URL = BASE_URL + "/reflection_reason_register_url";
    public static final String REFLECTION_REGISTER_URL = BASE_URL + "/reflection_register_url";
    public static final String RSHIP_URL = BASE_URL + "/rship_url";
    public static final String SCHEDULE_DELETE_URL = BASE_URL + "/schedule_delete_url";
    public static final String SCHEDULE_EDIT_URL = BASE_URL + "/schedule_edit_url";
    public static final String SCHEDULE_REGISTER_URL = BASE_URL + "/schedule_register_url";
    public static final String SCHEDULE_URL = BASE_URL + "/schedule_url";
    public static final String SCHEDULE_XML = BASE_URL + "/schedule_xml";
    public static final String SEMINAR_CANCEL_URL = BASE_URL + "/seminar_cancel_url";
    public static final String SEMINAR_SEARCH_RESULT_URL = BASE_URL + "/seminar_search_result_url";
    public static final String SEMINAR_XML = BASE_URL + "/seminar_xml";
    public static final String SHINDAN_CALCULATE_URL = BASE_URL + "/shindan_calculate_url";
    public static final String SHINDAN_QUESTION_URL = BASE_URL + "/shindan_question_url";
    public static final String SHINDAN_RESULT_URL = BASE_URL + "/shindan_result_url?code=%s";
    public static final String SHINDAN_TOP_URL = BASE_URL + "/shindan_top_url";
    public static final String SHINDAN_TOP_URL_FORMAT = BASE_URL + "/shindan_top_url_format";
    public static final String SHINDAN_TYPE_URL = BASE_URL + "/shindan_type_url?code=%s";
    public static final String SSO_URL = BASE_URL + "/sso_url";
    public static final String STU_ENQUETE_BASE_REGISTER_URL = BASE_URL + "/stu_enquete_base_register_url";
    public static final String STU_ENQUETE_FUNC_REGISTER_URL = BASE_URL + "/stu_enquete_func_register_url";
    public static final String UNIVERSAL_DB_URL = BASE_URL + "/universal_db_url";
    public static final String VERSION_XML = BASE_URL + "/version_xml";
    public static final String VIDEO_HISTORY_URL = BASE_URL + "/video_history_url";
    public static final String WEB_SSO_URL = BASE_URL + "/web_sso_url";

    /** サーバーの基点URL */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** 基点URLのホスト名（ポート付き、スキームなし） */
    public static String getHost() {
        return URI.create(BASE_URL).getRawAuthority();
    }

    /** 別系統のホスト名（同じサーバー） */
    public static String getRngHost() {
        // Returns the same host:port as getHost, so both lines of traffic reach one server.
        return getHost();
    }

    /** アプリのバージョン名。取得できなければ空文字 */
    public static String getVersionName(Context context) {
        try {
            // Only NameNotFoundException is turned into an empty string; versionName itself can
            // still be null if the package declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 非会員のリクエストトークン */
    public static String getRequestToken(Context context) {
        // Read from string resources on each call, so the value follows the build's resources, not
        // the server base.
        return context.getString(R.string.nonmember_token);
    }

    public static String getRequestTokenSecret(Context context) {
        return context.getString(R.string.request_token_secret);
    }

    /** セッションの有効時間（ミリ秒、30分） */
    public static double getCacheLimitBytes() {
        // 30 × 60 × 1000 = 1,800,000, computed as int and widened to double on return.
        return 30 * 60 * 1000;
    }

    public static String getPackageName() {
        // A constant rather than Context.getPackageName(), so it stays the same whatever package
        // the app runs under.
        return "jp.co.solnevan.android.rikunabi.twentysix";
    }

    /** プッシュ配信SDKの設定（このビルドでは未設定） */
    public static String getAppId() {
        return "";
    }

    public static String getOauthConsumerKey() {
        return "";
    }

    public static String getProjectNumber() {
        return "";
    }

    public static String getMarketingAccountId() {
        return "";
    }

    public static String getMarketingCloudUrl() {
        // Unlike the constants above, this path is the lower-cased name without underscores.
        return BASE_URL + "/marketingcloudurl";
    }
}
