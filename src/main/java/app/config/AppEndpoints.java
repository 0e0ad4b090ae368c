package app.config;

/**
 * サーバーのURL。基点はシステムプロパティ rikunabi.server（既定 http://127.0.0.1:18080）で、
 * 各URLは基点 + "/" + 定数名の小文字。
 */
public class AppEndpoints {

    /** サーバーの基点URL */
    public static final String HOST = AppConfig.getBaseUrl();
    public static final String API_HOST = HOST;
    /** スキームを除いたホスト名 */
    public static final String apiHost = AppConfig.getHost();
    public static final String webHost = AppConfig.getHost();

    public static final String BLOCK_COMPANY_MESSAGE_URL = HOST + "/block_company_message_url";
    public static final String EDITOR_MAIL_URL = HOST + "/editor_mail_url";
    public static final String EVALUATED_INTERNSHIP_URL = HOST + "/evaluated_internship_url";
    public static final String GROUP_LOGO_XML_URL = HOST + "/group_logo_xml_url";
    public static final String HELP_HTML_URL = HOST + "/help_html_url";
    public static final String INTEREST_LIST_DELETE = HOST + "/interest_list_delete";
    public static final String INTERNSHIP_RSV_CONFIRM_URL = HOST + "/internship_rsv_confirm_url?kokyaku_cd=%s";
    public static final String INTERNSHIP_SEMINAR_LIST = HOST + "/internship_seminar_list?kokyaku_cd=%s";
    public static final String KAKUNIN_HTML_URL = HOST + "/kakunin_html_url";
    public static final String LOGIN = HOST + "/login";
    public static final String LOGIN_FORM_URL = HOST + "/login_form_url";
    public static final String LOGIN_URL = HOST + "/login_url";
    public static final String MSG_BLOCK_LIST_ALT_URL = HOST + "/msg_block_list_alt_url";
    public static final String POPULAR_WORDS_URL = HOST + "/popular_words_url";
    public static final String POP_LIST_XML_URL = HOST + "/pop_list_xml_url";
    public static final String PRE_SEMINAR_DETAIL_URL = HOST + "/pre_seminar_detail_url";
    public static final String PRE_SEMINAR_LIST_URL = HOST + "/pre_seminar_list_url";
    public static final String PRE_SEMINAR_REGISTER_URL = HOST + "/pre_seminar_register_url";
    public static final String PRIVACY_POLICY_URL = HOST + "/privacy_policy_url";
    public static final String QRECBOOK_ENQUETE_URL = HOST + "/qrecbook_enquete_url";
    public static final String RSHIP_LOGIN_URL = HOST + "/rship_login_url";
    public static final String SCHEDULE_DELETE_URL = HOST + "/schedule_delete_url";
    public static final String SCHEDULE_EDIT_URL = HOST + "/schedule_edit_url";
    public static final String SCHEDULE_LIST_URL = HOST + "/schedule_list_url";
    public static final String SCHEDULE_REGISTER_URL = HOST + "/schedule_register_url";
    public static final String SEMINAR_SEARCH_RESULT_LIST_URL = HOST + "/seminar_search_result_list_url";
    public static final String SHINDAN_CALCULATE_URL = HOST + "/shindan_calculate_url";
    public static final String SHINDAN_QUESTION_URL = HOST + "/shindan_question_url";
    public static final String SSO_URL = HOST + "/sso_url";
    public static final String STU_ENQUETE_BASE_REGISTER_URL = HOST + "/stu_enquete_base_register_url";
    public static final String WEB_SSO_URL = HOST + "/web_sso_url";
    public static final String accessLogUrlFormat = HOST + "/accesslogurlformat";
    public static final String accountInformationUrl = HOST + "/accountinformationurl";
    public static final String bookmarkDetailUrl = HOST + "/bookmarkdetailurl";
    public static final String bookmarkListUrl = HOST + "/bookmarklisturl";
    public static final String companyDetailSubUrl = HOST + "/companydetailsuburl";
    public static final String companyDetailUrl = HOST + "/companydetailurl";
    public static final String companyEntriesSubUrl = HOST + "/companyentriessuburl";
    public static final String companyEntriesUrl = HOST + "/companyentriesurl";
    public static final String companyEntryB600Url = HOST + "/companyentryb600url";
    public static final String companyHistorySearchUrl = HOST + "/companyhistorysearchurl";
    public static final String companyMailDeleteUrl = HOST + "/companymaildeleteurl";
    public static final String companyMailDetailByIdUrl = HOST + "/companymaildetailbyidurl";
    public static final String companyMailDetailUrl = HOST + "/companymaildetailurl";
    public static final String companyMailEventDetailUrl = HOST + "/companymaileventdetailurl";
    public static final String companyMailListUrl = HOST + "/companymaillisturl";
    public static final String companySeminarsUrl = HOST + "/companyseminarsurl";
    public static final String companyTopUrl = HOST + "/companytopurl";
    public static final String contentsMapUrl = HOST + "/contentsmapurl";
    public static final String editorMailEventComDetailUrl = HOST + "/editormaileventcomdetailurl";
    public static final String entryAllRegisterUrl = HOST + "/entryallregisterurl";
    public static final String entryRegisterUrl = HOST + "/entryregisterurl";
    public static final String eventComListUrl = HOST + "/eventcomlisturl";
    public static final String eventComRegisterUrl = HOST + "/eventcomregisterurl";
    public static final String eventListUrl = HOST + "/eventlisturl";
    public static final String eventRegisterUrl = HOST + "/eventregisterurl";
    public static final String expireAccessTokenUrl = HOST + "/expireaccesstokenurl";
    public static final String externalIwebUrl = HOST + "/externaliweburl";
    public static final String fullYearEntryCompanyUrl = HOST + "/fullyearentrycompanyurl";
    public static final String hadoopListUrl = HOST + "/hadooplisturl";
    public static final String hbaseRecommendUrl = HOST + "/hbaserecommendurl";
    public static final String hbaseWriteUrl = HOST + "/hbasewriteurl";
    public static final String helpIndexUrl = HOST + "/helpindexurl";
    public static final String homeAppXmlUrl = HOST + "/homeappxmlurl";
    public static final String informationActionUrl = HOST + "/informationactionurl";
    public static final String internshipArticleAltUrl = HOST + "/internshiparticlealturl";
    public static final String internshipArticleUrl = HOST + "/internshiparticleurl";
    public static final String internshipRsvConfirmFormatUrl = HOST + "/internshiprsvconfirmformaturl?kokyaku_cd=%s";
    public static final String internshipRsvUrl = HOST + "/internshiprsvurl?kokyaku_cd=%s";
    public static final String kakuninHtmlUrl = HOST + "/kakuninhtmlurl";
    public static final String loginFormUrl = HOST + "/loginformurl";
    public static final String memoRegisterUrl = HOST + "/memoregisterurl";
    public static final String miniUniversalDbUrl = HOST + "/miniuniversaldburl";
    public static final String msgBlockCompanyListUrl = HOST + "/msgblockcompanylisturl";
    public static final String msgBlockListAltUrl = HOST + "/msgblocklistalturl";
    public static final String msgBlockRegisterConfirmAltUrl = HOST + "/msgblockregisterconfirmalturl";
    public static final String msgBlockRegisterConfirmUrl = HOST + "/msgblockregisterconfirmurl";
    public static final String msgBlockReleaseConfirmUrl = HOST + "/msgblockreleaseconfirmurl";
    public static final String msgBlockUpdateUrl = HOST + "/msgblockupdateurl";
    public static final String olapTrackingUrl = HOST + "/olaptrackingurl";
    public static final String oyakudachiLocaleXmlUrl = HOST + "/oyakudachilocalexmlurl";
    public static final String personalizeSearchUrl = HOST + "/personalizesearchurl";
    public static final String popListXmlUrl = HOST + "/poplistxmlurl";
    public static final String preCompanySearchResultUrl = HOST + "/precompanysearchresulturl";
    public static final String preEntryDetailUrl = HOST + "/preentrydetailurl";
    public static final String preEntryListUrl = HOST + "/preentrylisturl";
    public static final String preInternshipSearchResultUrl = HOST + "/preinternshipsearchresulturl";
    public static final String preItnRsvCancelUrl = HOST + "/preitnrsvcancelurl";
    public static final String preRegisterAllUrl = HOST + "/preregisterallurl";
    public static final String ratingArticleUrl = HOST + "/ratingarticleurl";
    public static final String referProfileInputUrl = HOST + "/referprofileinputurl";
    public static final String reflectionListApiUrl = HOST + "/reflectionlistapiurl";
    public static final String reflectionReasonListUrl = HOST + "/reflectionreasonlisturl";
    public static final String reflectionReasonRegisterUrl = HOST + "/reflectionreasonregisterurl";
    public static final String reflectionRegisterUrl = HOST + "/reflectionregisterurl";
    public static final String seminarCancelUrl = HOST + "/seminarcancelurl";
    public static final String stuEnqueteFuncRegisterUrl = HOST + "/stuenquetefuncregisterurl";
    public static final String tUrl = HOST + "/turl";
    public static final String tempLoginUrl = HOST + "/temploginurl";
    public static final String trackingTagUrl = HOST + "/trackingtagurl";
    public static final String universalDbUrl = HOST + "/universaldburl";
    public static final String videoHistoryUrl = HOST + "/videohistoryurl";
}
