package app.config;

/**
 * サーバーのURL。基点はシステムプロパティ rikunabi.server（既定 http://127.0.0.1:18080）で、
 * 各URLは基点 + "/" + 定数名の小文字。ホスト名はスキームを除いた host:port（呼び出し側が
 * "https://" や "http://" を付ける）。
 */
public class AppEndpoints {

    /** スキームを除いたホスト名 */
    public static final String HOST = AppConfig.getHost();
    /**
     * Loading this class loads AppConfig first, since HOST calls AppConfig.getHost(). Static
     * fields initialize in textual order, so HOST is already set here, and these aliases all hold
     * the same host:port.
     */
    public static final String API_HOST = HOST;
    public static final String apiHost = HOST;
    public static final String webHost = HOST;

    /** サーバーの基点URL */
    private static final String BASE_URL = AppConfig.getBaseUrl();

    /**
     * BASE_URL above must stay before these constants. Upper-case names map to paths with
     * underscores, and camel-case names map to the lower-cased name without them.
     * SCHEDULE_EDIT_URL is /schedule_edit_url, while companyTopUrl is /companytopurl, unlike
     * AppConfig.COMPANY_TOP_URL's /company_top_url.
     */
    public static final String BLOCK_COMPANY_MESSAGE_URL = BASE_URL + "/block_company_message_url";
    public static final String EDITOR_MAIL_URL = BASE_URL + "/editor_mail_url";
    public static final String EVALUATED_INTERNSHIP_URL = BASE_URL + "/evaluated_internship_url";
    public static final String GROUP_LOGO_XML_URL = BASE_URL + "/group_logo_xml_url";
    public static final String HELP_HTML_URL = BASE_URL + "/help_html_url";
    public static final String INTEREST_LIST_DELETE = BASE_URL + "/interest_list_delete";
    /**
     * Needs String.format with the kokyaku_cd value before use, like every URL here ending in =%s.
     */
    public static final String INTERNSHIP_RSV_CONFIRM_URL = BASE_URL + "/internship_rsv_confirm_url?kokyaku_cd=%s";
    public static final String INTERNSHIP_SEMINAR_LIST = BASE_URL + "/internship_seminar_list?kokyaku_cd=%s";
    public static final String KAKUNIN_HTML_URL = BASE_URL + "/kakunin_html_url";
    /**
     * LOGIN, LOGIN_URL, LOGIN_FORM_URL and loginFormUrl name four distinct paths: /login,
     * /login_url, /login_form_url and /loginformurl.
     */
    public static final String LOGIN = BASE_URL + "/login";
    public static final String LOGIN_FORM_URL = BASE_URL + "/login_form_url";
    public static final String LOGIN_URL = BASE_URL + "/login_url";
    public static final String MSG_BLOCK_LIST_ALT_URL = BASE_URL + "/msg_block_list_alt_url";
    public static final String POPULAR_WORDS_URL = BASE_URL + "/popular_words_url";
    public static final String POP_LIST_XML_URL = BASE_URL + "/pop_list_xml_url";
    /**
     * These are the same strings as AppConfig's PRE_SEMINAR_* constants, since both classes build
     * on one base URL. Changing a path in one class does not change the other.
     */
    public static final String PRE_SEMINAR_DETAIL_URL = BASE_URL + "/pre_seminar_detail_url";
    public static final String PRE_SEMINAR_LIST_URL = BASE_URL + "/pre_seminar_list_url";
    public static final String PRE_SEMINAR_REGISTER_URL = BASE_URL + "/pre_seminar_register_url";
    public static final String PRIVACY_POLICY_URL = BASE_URL + "/privacy_policy_url";
    public static final String QRECBOOK_ENQUETE_URL = BASE_URL + "/qrecbook_enquete_url";
    public static final String RSHIP_LOGIN_URL = BASE_URL + "/rship_login_url";
    /**
     * SCHEDULE_DELETE_URL and SCHEDULE_EDIT_URL repeat AppConfig's values. Schedule listing here
     * is /schedule_list_url, whereas AppConfig uses /schedule_url.
     */
    public static final String SCHEDULE_DELETE_URL = BASE_URL + "/schedule_delete_url";
    public static final String SCHEDULE_EDIT_URL = BASE_URL + "/schedule_edit_url";
    public static final String SCHEDULE_LIST_URL = BASE_URL + "/schedule_list_url";
    public static final String SCHEDULE_REGISTER_URL = BASE_URL + "/schedule_register_url";
    public static final String SEMINAR_SEARCH_RESULT_LIST_URL = BASE_URL + "/seminar_search_result_list_url";
    /**
     * Equal to AppConfig's SHINDAN_CALCULATE_URL and SHINDAN_QUESTION_URL.
     */
    public static final String SHINDAN_CALCULATE_URL = BASE_URL + "/shindan_calculate_url";
    public static final String SHINDAN_QUESTION_URL = BASE_URL + "/shindan_question_url";
    public static final String SSO_URL = BASE_URL + "/sso_url";
    public static final String STU_ENQUETE_BASE_REGISTER_URL = BASE_URL + "/stu_enquete_base_register_url";
    public static final String WEB_SSO_URL = BASE_URL + "/web_sso_url";
    /**
     * From here on the camel-case rule applies, so this resolves to /accesslogurlformat.
     */
    public static final String accessLogUrlFormat = BASE_URL + "/accesslogurlformat";
    /**
     * This is /accountinformationurl, not AppConfig's /account_information_url, so the two reach
     * different paths.
     */
    public static final String accountInformationUrl = BASE_URL + "/accountinformationurl";
    public static final String bookmarkDetailUrl = BASE_URL + "/bookmarkdetailurl";
    public static final String bookmarkListUrl = BASE_URL + "/bookmarklisturl";
    public static final String companyDetailSubUrl = BASE_URL + "/companydetailsuburl";
    /**
     * Format with the kokyaku_cd value; companyDetailSubUrl above takes no parameter.
     */
    public static final String companyDetailUrl = BASE_URL + "/companydetailurl?kokyaku_cd=%s";
    public static final String companyEntriesSubUrl = BASE_URL + "/companyentriessuburl";
    public static final String companyEntriesUrl = BASE_URL + "/companyentriesurl";
    public static final String companyEntryB600Url = BASE_URL + "/companyentryb600url";
    public static final String companyHistorySearchUrl = BASE_URL + "/companyhistorysearchurl";
    public static final String companyMailDeleteUrl = BASE_URL + "/companymaildeleteurl";
    public static final String companyMailDetailByIdUrl = BASE_URL + "/companymaildetailbyidurl";
    public static final String companyMailDetailUrl = BASE_URL + "/companymaildetailurl";
    public static final String companyMailEventDetailUrl = BASE_URL + "/companymaileventdetailurl";
    public static final String companyMailListUrl = BASE_URL + "/companymaillisturl";
    public static final String companySeminarsUrl = BASE_URL + "/companyseminarsurl";
    public static final String companyTopUrl = BASE_URL + "/companytopurl";
    public static final String contentsMapUrl = BASE_URL + "/contentsmapurl";
    public static final String editorMailEventComDetailUrl = BASE_URL + "/editormaileventcomdetailurl";
    public static final String entryAllRegisterUrl = BASE_URL + "/entryallregisterurl";
    public static final String entryRegisterUrl = BASE_URL + "/entryregisterurl";
    public static final String eventComListUrl = BASE_URL + "/eventcomlisturl";
    public static final String eventComRegisterUrl = BASE_URL + "/eventcomregisterurl";
    public static final String eventListUrl = BASE_URL + "/eventlisturl";
    public static final String eventRegisterUrl = BASE_URL + "/eventregisterurl";
    public static final String expireAccessTokenUrl = BASE_URL + "/expireaccesstokenurl";
    public static final String externalIwebUrl = BASE_URL + "/externaliweburl";
    public static final String fullYearEntryCompanyUrl = BASE_URL + "/fullyearentrycompanyurl";
    public static final String hadoopListUrl = BASE_URL + "/hadooplisturl";
    public static final String hbaseRecommendUrl = BASE_URL + "/hbaserecommendurl";
    public static final String hbaseWriteUrl = BASE_URL + "/hbasewriteurl";
    public static final String helpIndexUrl = BASE_URL + "/helpindexurl";
    /**
     * Takes the file name through String.format, like AppConfig.CONTENT_INFO_XML.
     */
    public static final String homeAppXmlUrl = BASE_URL + "/homeappxmlurl?file=%s";
    public static final String informationActionUrl = BASE_URL + "/informationactionurl";
    public static final String internshipArticleAltUrl = BASE_URL + "/internshiparticlealturl";
    public static final String internshipArticleUrl = BASE_URL + "/internshiparticleurl";
    /**
     * Both reservation URLs take kokyaku_cd. The upper-case INTERNSHIP_RSV_CONFIRM_URL is a
     * different path with the same parameter.
     */
    public static final String internshipRsvConfirmFormatUrl = BASE_URL + "/internshiprsvconfirmformaturl?kokyaku_cd=%s";
    public static final String internshipRsvUrl = BASE_URL + "/internshiprsvurl?kokyaku_cd=%s";
    public static final String kakuninHtmlUrl = BASE_URL + "/kakuninhtmlurl";
    public static final String loginFormUrl = BASE_URL + "/loginformurl";
    public static final String memoRegisterUrl = BASE_URL + "/memoregisterurl";
    public static final String miniUniversalDbUrl = BASE_URL + "/miniuniversaldburl";
    public static final String msgBlockCompanyListUrl = BASE_URL + "/msgblockcompanylisturl";
    public static final String msgBlockListAltUrl = BASE_URL + "/msgblocklistalturl";
    public static final String msgBlockRegisterConfirmAltUrl = BASE_URL + "/msgblockregisterconfirmalturl";
    public static final String msgBlockRegisterConfirmUrl = BASE_URL + "/msgblockregisterconfirmurl";
    public static final String msgBlockReleaseConfirmUrl = BASE_URL + "/msgblockreleaseconfirmurl";
    public static final String msgBlockUpdateUrl = BASE_URL + "/msgblockupdateurl";
    public static final String olapTrackingUrl = BASE_URL + "/olaptrackingurl";
    public static final String oyakudachiLocaleXmlUrl = BASE_URL + "/oyakudachilocalexmlurl";
    public static final String personalizeSearchUrl = BASE_URL + "/personalizesearchurl";
    public static final String popListXmlUrl = BASE_URL + "/poplistxmlurl";
    public static final String preCompanySearchResultUrl = BASE_URL + "/precompanysearchresulturl";
    public static final String preEntryDetailUrl = BASE_URL + "/preentrydetailurl";
    public static final String preEntryListUrl = BASE_URL + "/preentrylisturl";
    public static final String preInternshipSearchResultUrl = BASE_URL + "/preinternshipsearchresulturl";
    public static final String preItnRsvCancelUrl = BASE_URL + "/preitnrsvcancelurl";
    public static final String preRegisterAllUrl = BASE_URL + "/preregisterallurl";
    public static final String ratingArticleUrl = BASE_URL + "/ratingarticleurl";
    public static final String referProfileInputUrl = BASE_URL + "/referprofileinputurl";
    public static final String reflectionListApiUrl = BASE_URL + "/reflectionlistapiurl";
    public static final String reflectionReasonListUrl = BASE_URL + "/reflectionreasonlisturl";
    public static final String reflectionReasonRegisterUrl = BASE_URL + "/reflectionreasonregisterurl";
    public static final String reflectionRegisterUrl = BASE_URL + "/reflectionregisterurl";
    public static final String seminarCancelUrl = BASE_URL + "/seminarcancelurl";
    public static final String stuEnqueteFuncRegisterUrl = BASE_URL + "/stuenquetefuncregisterurl";
    public static final String tUrl = BASE_URL + "/turl";
    public static final String tempLoginUrl = BASE_URL + "/temploginurl";
    public static final String trackingTagUrl = BASE_URL + "/trackingtagurl";
    public static final String universalDbUrl = BASE_URL + "/universaldburl";
    public static final String videoHistoryUrl = BASE_URL + "/videohistoryurl";
}
