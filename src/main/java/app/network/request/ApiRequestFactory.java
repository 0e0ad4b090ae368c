/*
 * Turns endpoint-specific condition objects, or a plain key or URL, into OkHttp requests. Most
 * builders follow the same path: they take a URL from AppConfig, call the condition's own
 * preparation method, copy the condition's fields into a form in a fixed order, and hand the form
 * to createPostRequest. Every request built here shares one inflow restriction value. It is kept
 * in AppPreferences, and only ensureInflowRestriction ever creates it, on the POST path. The two
 * home advertisement builders read that value but never create it, so their cookie appears only
 * after some POST has stored one. Profile state (label and display modes) also decides which
 * cookie and form fields are sent.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import app.config.AppConfig;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.state.AdvertisementState;
import app.state.ProfileState;

import com.squareup.okhttp.RequestBody;
import http.FormBodyBuilder;
import com.squareup.okhttp.Request;

import jp.co.solnevan.android.rikunabi.dto.condition.AnswerListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.BoothEntryCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.CancelSeminarCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailEventDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.DeleteCompanyMailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.EntryDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.EntryListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.DorviDexCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.EventEntryCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.EventListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ExpireAccessTokenCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.FullYearEntryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HadoopListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HbaseRecommendCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HbaseWriteCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyViewedCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.InternShipSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.LoginJackMessageBlockUpdateDBCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.MapInfoCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.MiniUniversalDBUpdateCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.MyCompanyDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.MyCompanyListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalInfoCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalizedCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCancelBookingISCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionReasonListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionReasonRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterCompanyMemoCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterConditionAnswerListItem;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterSeminarCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReverseSSOAccessTokenCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RikunabiDiagnosisCalculateCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RikunabiDiagnosisQuestionCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RshipLoginCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleDeleteCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleEditCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SsoCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SurveyQuestionBasicCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SurveyQuestionFunctionCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.UniversalDbRegisterCondition;
import jp.co.solnevan.android.rikunabi.twentysix.R;

import app.abtest.ConfigStore;

/**
 * Builds Request objects for each server endpoint. Every request goes through createPostRequest
 * or createCookieRequest, so the inflow restriction cookie and headers are decided in one place.
 */
public class ApiRequestFactory {
    /**
     * Calls condition.request(context) before building the form, so every field the form reads is
     * taken as it stands after that call. Alongside the common token, timestamp, version, OS and
     * signature fields, this builder adds ex_kokyaku_cd.
     */
    public static Request buildHistoryCompany(Context context, HistoryCompanyCondition condition) {
        // Appending an empty string leaves the text unchanged, so builder.toString() is exactly
        // the AppConfig constant. The same idiom recurs in most builders below.
        StringBuilder builder = new StringBuilder(AppConfig.COMPANY_HISTORY_SEARCH_URL).append("");
        condition.request(context);
        // The field mapping is easy to misread. time_stamp comes from tag, application_version
        // from url, os_version from method and request_signature from response. The same mapping
        // recurs throughout this class, so renaming a condition field means updating every builder
        // that reads it.
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("ex_kokyaku_cd", condition.exKokyakuCd)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Uses the same field layout as buildHistoryCompany, but sends site_kbn in place of
     * ex_kokyaku_cd. buildWebSeminarHistory reuses this builder with an empty siteKbn.
     */
    public static Request buildHistoryCompanyViewed(Context context, HistoryCompanyViewedCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.VIDEO_HISTORY_URL);
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("site_kbn", condition.siteKbn)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /** Webセミナーの視聴履歴。site_kbn なしで視聴履歴APIを呼ぶ。 */
    public static Request buildWebSeminarHistory(Context context) {
        HistoryCompanyViewedCondition condition = new HistoryCompanyViewedCondition(context);
        // site_kbn is still posted, as an empty string, because buildHistoryCompanyViewed adds it
        // without any check. The server receives the key with no value rather than no key at all.
        condition.siteKbn = "";
        return buildHistoryCompanyViewed(context, condition);
    }

    /**
     * key fills the CONTENT_INFO_XML template through String.format. The body is a form with a
     * single empty name and value, so the request still goes out as a POST with a body.
     * buildCampaignInfo uses the same template and body, so both methods build equivalent requests
     * for the same key.
     */
    public static Request buildFormattedByKey(Context context, String key) {
        return createPostRequest(context, String.format(AppConfig.CONTENT_INFO_XML, key),
                new FormBodyBuilder().add("", "").build());
    }

    /**
     * firstKey and secondKey fill the CONTENT_KOKYAKU_XML placeholders in argument order, so
     * swapping them changes the URL that is requested.
     */
    public static Request buildFormattedByTwoKeys(Context context, String firstKey, String secondKey) {
        return createPostRequest(context, String.format(AppConfig.CONTENT_KOKYAKU_XML, firstKey, secondKey),
                new FormBodyBuilder().add("", "").build());
    }

    /**
     * This is a fixed-URL POST with the empty-pair body. Like every POST here, it passes through
     * ensureInflowRestriction, so even this request can be the one that first stores the inflow
     * restriction value.
     */
    public static Request createVersionRequest(Context context) {
        return createPostRequest(context, AppConfig.VERSION_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * Follows the same fixed-URL pattern as createVersionRequest, aimed at APP_SETTING_XML, with
     * no condition and no signature.
     */
    public static Request buildSystemSetting(Context context) {
        return createPostRequest(context, AppConfig.APP_SETTING_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * For any key this builds exactly what buildFormattedByKey builds: the same template, the same
     * body and the same headers.
     */
    public static Request buildCampaignInfo(Context context, String key) {
        return createPostRequest(context, String.format(AppConfig.CONTENT_INFO_XML, key),
                new FormBodyBuilder().add("", "").build());
    }

    /**
     * Fixed-URL POST to MAINTENANCE_XML with the empty-pair body and no per-user fields.
     */
    public static Request buildMainteLimitRequest(Context context) {
        return createPostRequest(context, AppConfig.MAINTENANCE_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * Adds kokyaku_cd and map_cd after the common fields. Both values are read from the condition
     * after request(context) has run.
     */
    public static Request createMapInfoRequest(Context context, MapInfoCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.MAP_INFO_URL).append("");
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("map_cd", condition.mapCd).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts only the five common fields, ending with request_signature. No other parameter is
     * placed in the form.
     */
    public static Request buildLoginMessageBlockUpdate(Context context,
            LoginJackMessageBlockUpdateDBCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.LOGIN_JACK_MESSAGE_BLOCK_UPDATE_URL).append("");
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Places the common fields first, then adds exactly one id field, chosen by the profile's
     * default display mode.
     */
    public static Request buildMiniUniversalDbUpdate(Context context, MiniUniversalDBUpdateCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.MINI_UNIVERSAL_DB_URL).append("");
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("request_signature", condition.response);
        // When getDefaultDisplayMode returns 4358, only id001 is sent. Any other value sends id002
        // instead, so the two ids never appear in the same request.
        if (ProfileState.getInstance().getDefaultDisplayMode(context) == 4358) {
            form.add("id001", condition.id001);
        } else {
            form.add("id002", condition.id002);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Requests the detail for a single kokyaku_cd. Besides the common fields, the form carries
     * nothing else.
     */
    public static Request buildMyCompanyDetail(Context context, MyCompanyDetailCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.MY_COMPANY_DETAIL_URL).append("");
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * This condition is prepared with loadData and exposes its token as accessToken rather than
     * sslAccessToken. Condition classes differ in both respects, so copying a builder for a new
     * condition needs both checked. The form posts sort, narrow, paging (start, number) and
     * reduct_mode.
     */
    public static Request buildMyCompanyList(Context context, MyCompanyListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.MY_COMPANY_LIST_URL).append("");
        condition.loadData(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("sort", condition.sort)
                .add("narrow", condition.narrow).add("start", condition.start).add("number", condition.number)
                .add("reduct_mode", condition.reductMode)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Fixed-URL POST to NOTICE_XML with the empty-pair body.
     */
    public static Request createNoticeRequest(Context context) {
        return createPostRequest(context, AppConfig.NOTICE_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * Fixed-URL POST to LOGIN_JACK_MESSAGE_XML with the empty-pair body.
     */
    public static Request createLoginJackMessageRequest(Context context) {
        return createPostRequest(context, AppConfig.LOGIN_JACK_MESSAGE_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * detail_code is filled from reservedValue. The three display flags after the signature are
     * optional and are added one by one below.
     */
    public static Request buildPersonalInfo(Context context, PersonalInfoCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.ACCOUNT_INFORMATION_URL).append("");
        condition.loadData(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("detail_code", condition.reservedValue)
                .add("request_signature", condition.response);
        // Each flag is added only when it is non-null and non-empty, since TextUtils.isEmpty
        // treats both cases as empty. An unset flag therefore leaves its key out rather than
        // posting an empty value.
        if (!TextUtils.isEmpty(condition.stuEnqueteDispFlg)) {
            form.add("stu_enquete_disp_flg", condition.stuEnqueteDispFlg);
        }
        if (!TextUtils.isEmpty(condition.bridgePrepareListFlg)) {
            form.add("bridge_prepare_list_flg", condition.bridgePrepareListFlg);
        }
        if (!TextUtils.isEmpty(condition.mainteePersonalizeListFlg)) {
            form.add("mainte_personalize_list_flg", condition.mainteePersonalizeListFlg);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Posts hadoop_list_cd alongside the common fields, read after loadData(context) has run.
     */
    public static Request buildPersonalized(Context context, PersonalizedCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PERSONALIZE_SEARCH_URL).append("");
        condition.loadData(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("hadoop_list_cd", condition.hadoopListCd)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * For this condition, start and number come from startPosition and count, and narrow comes
     * from narrowCondition.
     */
    public static Request buildReflectionList(Context context, ReflectionListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.REFLECTION_LIST_API_URL).append("");
        condition.sendRequest(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("start", condition.startPosition).add("number", condition.count).add("narrow", condition.narrowCondition)
                .add("request_signature", condition.response);
        // sort is left out of the form when sortOrder is null or empty. Otherwise it follows
        // request_signature.
        if (!TextUtils.isEmpty(condition.sortOrder)) {
            form.add("sort", condition.sortOrder);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Sends the five common fields only.
     */
    public static Request buildReflectionReasonList(Context context, ReflectionReasonListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.REFLECTION_REASON_LIST_URL).append("");
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("request_signature", condition.response)
                .build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts a schedule_from/schedule_to range together with kokyaku_cd, paging and mode.
     */
    public static Request buildScheduleList(Context context, ScheduleListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SCHEDULE_URL).append("");
        condition.requestScheduleList(context);
        // kokyaku_cd is always present: a null or empty kokyakuCd is replaced by "", so the key is
        // posted with an empty value. Every other field is passed through as it stands.
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("schedule_from", condition.scheduleFrom)
                .add("schedule_to", condition.scheduleTo)
                .add("kokyaku_cd", !TextUtils.isEmpty(condition.kokyakuCd) ? condition.kokyakuCd : "")
                .add("start", condition.start).add("number", condition.number).add("mode", condition.mode)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Fixed-URL POST to SCHEDULE_XML with the empty-pair body.
     */
    public static Request buildScheduleInfoRequest(Context context) {
        return createPostRequest(context, AppConfig.SCHEDULE_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * Fixed-URL POST to SEMINAR_XML with the empty-pair body.
     */
    public static Request buildSeminarMode(Context context) {
        return createPostRequest(context, AppConfig.SEMINAR_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * Identifies the seminar form by kokyaku_cd and form_cd. The form is built through a
     * FormBodyBuilder variable but holds no optional fields.
     */
    public static Request buildSeminarDetail(Context context, SeminarDetailCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_SEMINAR_DETAIL_URL).append("");
        condition.requestSeminarDetail(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("form_cd", condition.formCd).add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * A paged seminar list for one kokyaku_cd, using start and number.
     */
    public static Request buildSeminarList(Context context, SeminarListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_SEMINAR_LIST_URL).append("");
        condition.requestSeminarList(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("start", condition.start).add("number", condition.number)
                .add("request_signature", condition.response);
        // This flag is the constant "1" on every seminar list request. Because it is added after
        // request_signature, it is the last field in the form.
        form.add("rn21_july_after_ver_flg", "1");
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Posts the basic survey answer (base_answer) together with gt_stu_enquete_a_base_hst_id. The
     * URL constant is used without any append.
     */
    public static Request buildSurveyQuestionBasic(Context context, SurveyQuestionBasicCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.STU_ENQUETE_BASE_REGISTER_URL);
        condition.requestSurveyQuestionBasic(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method)
                .add("gt_stu_enquete_a_base_hst_id", condition.gtStuEnqueteABaseHstId)
                .add("base_answer", condition.baseAnswer)
                .add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Survey function answers are posted as indexed groups, and the history id is taken from
     * hstId. request_signature is added only after the whole list.
     */
    public static Request buildSurveyQuestionFunction(Context context, SurveyQuestionFunctionCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.STU_ENQUETE_FUNC_REGISTER_URL);
        condition.sendRequest(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method)
                .add("gt_stu_enquete_a_base_hst_id", condition.hstId);
        if (!condition.answerList.isEmpty()) {
            // Each answer at position i adds three keys with i in brackets. For two answers the
            // form holds answer_list[0].sm_stu_enquete_q_function_id, answer_list[0].func_answer
            // and answer_list[0].func_answer_text, then the same three keys with [1]. Indices
            // follow list order, so reordering answerList renumbers them, and an empty list adds
            // no answer keys.
            for (int i = 0; i < condition.answerList.size(); i++) {
                AnswerListCondition answer = condition.answerList.get(i);
                form.add(String.format("answer_list[%s].sm_stu_enquete_q_function_id", Integer.valueOf(i)),
                        answer.questionId);
                form.add(String.format("answer_list[%s].func_answer", Integer.valueOf(i)), answer.answerType);
                // func_answer_text never carries null: a null or empty answerValue is posted as
                // "". questionId and answerType are passed through unchanged.
                form.add(String.format("answer_list[%s].func_answer_text", Integer.valueOf(i)),
                        !TextUtils.isEmpty(answer.answerValue) ? answer.answerValue : "");
            }
        }
        // The signature is appended after the answers, making it the last field. That differs from
        // builders that add it inside their first chain.
        form.add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Booth registration sends one of two token fields, followed by booth_cd and kokyaku_cd, which
     * is filled from customerCode.
     */
    public static Request buildBoothEntry(Context context, BoothEntryCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.EVENT_COM_REGISTER_URL).append("");
        condition.send(context);
        String token;
        String tokenKey;
        // A non-empty nonmember token takes precedence. It is posted under nonmember_token, and
        // the access token is not sent at all. Only when nonmemberToken is null or empty does
        // accessToken go out, under ssl_access_token. For example, nonmemberToken "" with an
        // access token set yields ssl_access_token.
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        RequestBody body = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("booth_cd", condition.boothCode)
                .add("kokyaku_cd", condition.customerCode)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts to whatever URL the caller passes, unchanged, with the empty-pair body and the usual
     * headers.
     */
    public static Request buildPlainUrlRequest(Context context, String url) {
        return createPostRequest(context, url, new FormBodyBuilder().add("", "").build());
    }

    /**
     * Sends kokyaku_cd alongside the common fields. The condition is prepared with loadData and
     * supplies accessToken.
     */
    public static Request buildPreCancelBookingIs(Context context, PreCancelBookingISCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_ITN_RSV_CANCEL_URL).append(" ");
        condition.loadData(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Rship login sends customerCode under kokyaku_cd, after request(context) has run.
     */
    public static Request buildRshipLogin(Context context, RshipLoginCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.RSHIP_URL).append("");
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.customerCode)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Seminar cancellation identifies the target by action_cd, read from actionCode after
     * send(context).
     */
    public static Request buildCancelSeminar(Context context, CancelSeminarCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SEMINAR_CANCEL_URL).append("");
        condition.send(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("action_cd", condition.actionCode)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Builds the home panel advertisement request through createCookieRequest. That makes it a GET
     * with no User-Agent header, and it never calls ensureInflowRestriction.
     */
    public static Request buildHomeAdvertisementPanel(Context context) {
        // isEvenYear depends only on a fixed string literal, not on the clock, so every call
        // chooses the same URL prefix.
        boolean isEvenYear = Integer.parseInt("2026") % 2 == 0;
        String url;
        // The koruli query is appended only when a login session exists and the koruli id is
        // non-empty. Otherwise the bare prefix is requested.
        if (LoginSessionManager.hasSession(context) && !TextUtils.isEmpty(AdvertisementState.getInstance().getKoruliId())) {
            // The koruli query resource is formatted with two arguments, in this order: the fixed
            // literal, then the koruli id.
            String koruliQuery = String.format(context.getString(R.string.home_advertisement_url_koruli), "2026",
                    AdvertisementState.getInstance().getKoruliId());
            url = isEvenYear ? context.getString(R.string.url_home_advertisement_panel_api_even_year_pre) + koruliQuery
                    : context.getString(R.string.url_home_advertisement_panel_api_odd_year_pre) + koruliQuery;
        } else {
            url = isEvenYear ? context.getString(R.string.url_home_advertisement_panel_api_even_year_pre)
                    : context.getString(R.string.url_home_advertisement_panel_api_odd_year_pre);
        }
        return createCookieRequest(url, context);
    }

    private static Request createCookieRequest(String url, Context context) {
        // Reads the stored value without creating it. If no POST has yet run
        // ensureInflowRestriction, the value is null and no cookie is sent.
        String inflowRestriction = AppPreferences.getInflowRestrictionValue(context);
        // The cookie is sent only when a value is stored and the profile label is null, empty or
        // exactly "1". For instance, label "2" suppresses the cookie even when a value exists.
        // createPostRequest applies the same rule, so the two copies must change together.
        boolean sendCookie = inflowRestriction != null && (TextUtils.isEmpty(ProfileState.getInstance().label)
                || TextUtils.equals("1", ProfileState.getInstance().label));
        // Neither branch calls post(), so OkHttp's Request.Builder defaults to GET. The only
        // difference between the branches is the cookie header.
        return sendCookie
                ? new Request.Builder().header("cookie", "rn_hnktnuh=" + inflowRestriction).url(url).build()
                : new Request.Builder().url(url).build();
    }

    /**
     * Posts a memo for kokyaku_cd alongside the common fields, after sendRequest(context).
     */
    public static Request buildRegisterCompanyMemo(Context context, RegisterCompanyMemoCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.MEMO_REGISTER_URL).append("");
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("memo", condition.memo).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Stores a two-digit inflow restriction value once: taken from the config store when it holds
     * two digits, otherwise drawn at random and zero-padded.
     */
    private static void ensureInflowRestriction(Context context) {
        // Runs only while nothing is stored, so the value is chosen once and reused by every later
        // request.
        if (AppPreferences.getInflowRestrictionValue(context) == null) {
            // matches() requires the whole string to be exactly two digits. "07" passes, while "7"
            // or "123" fail and fall through to the random branch.
            Pattern pattern = Pattern.compile("\\d{2}");
            String value;
            // The config value is read up to three times: for the emptiness check, the pattern
            // check and the assignment. A value that fails either check is ignored in favour of a
            // random draw.
            if (!TextUtils.isEmpty(ConfigStore.getString(context, "INFLOW_RESTRICTION"))
                    && pattern.matcher(ConfigStore.getString(context, "INFLOW_RESTRICTION")).matches()) {
                value = ConfigStore.getString(context, "INFLOW_RESTRICTION");
            } else {
                // nextInt(100) returns 0 to 99. The seed is the current time in milliseconds.
                value = String.valueOf(new Random(System.currentTimeMillis()).nextInt(100));
            }
            // A single-digit draw is zero-padded, so 7 is stored as "07" while 42 stays "42". A
            // config value has already passed the two-digit check and is stored unchanged, so
            // every stored value is two characters long.
            AppPreferences.setInflowRestrictionValue(context, value.length() == 1 ? "0" + value : value);
        }
    }

    /**
     * Entry registration adds form_cd and km_form_info_hst_id, then indexed answers, then the
     * signature. Each field is added as a separate statement.
     */
    public static Request buildRegisterEntry(Context context, RegisterEntryCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.ENTRY_REGISTER_URL).append("");
        condition.sendRequest(context);
        FormBodyBuilder form = new FormBodyBuilder();
        form.add("ssl_access_token", condition.sslAccessToken);
        form.add("time_stamp", condition.tag);
        form.add("application_version", condition.url);
        form.add("os_version", condition.method);
        form.add("kokyaku_cd", condition.kokyakuCd);
        form.add("form_cd", condition.formCd);
        form.add("km_form_info_hst_id", condition.kmFormInfoHstId);
        if (!condition.answerList.isEmpty()) {
            // Each answer at position i adds answer_list[i].q_id and answer_list[i].answer_param.
            // Three answers produce indices 0, 1 and 2 in list order, and an empty list adds no
            // answer keys.
            for (int i = 0; i < condition.answerList.size(); i++) {
                RegisterConditionAnswerListItem item = condition.answerList.get(i);
                form.add(String.format("answer_list[%s].q_id", Integer.valueOf(i)), item.qId);
                form.add(String.format("answer_list[%s].answer_param", Integer.valueOf(i)), item.answerParam);
            }
        }
        // request_signature is added after the answers, so it is the last field in the form.
        form.add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Builds a POST request with the app's User-Agent; the inflow restriction cookie is attached when
     * a value is stored and the profile label is empty or "1".
     */
    private static Request createPostRequest(Context context, String url, RequestBody body) {
        // Called before the read on the next line, so a value chosen here on the first request is
        // read and used in that same request.
        ensureInflowRestriction(context);
        String inflowRestriction = AppPreferences.getInflowRestrictionValue(context);
        // Applies the same label rule as createCookieRequest: the value must be stored, and the
        // label must be null, empty or "1".
        boolean sendCookie = inflowRestriction != null && (TextUtils.isEmpty(ProfileState.getInstance().label)
                || TextUtils.equals("1", ProfileState.getInstance().label));
        // The two branches differ only in the cookie header. Both set User-Agent to the app format
        // string with AppConfig.getVersionName(context) substituted for %s, and both post the
        // given body.
        return sendCookie
                ? new Request.Builder().header("cookie", "rn_hnktnuh=" + inflowRestriction)
                .header("User-Agent", String.format("Android(rikunabi_application;Version/%s)", AppConfig.getVersionName(context)))
                .url(url).post(body).build()
                : new Request.Builder()
                .header("User-Agent", String.format("Android(rikunabi_application;Version/%s)", AppConfig.getVersionName(context)))
                .url(url).post(body).build();
    }

    /**
     * Sends do_entry_flg and kokyaku_cd. request_signature is added last, after
     * sendRequest(context).
     */
    public static Request buildRegisterEntryAll(Context context, RegisterEntryAllCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.ENTRY_ALL_REGISTER_URL).append("");
        condition.sendRequest(context);
        FormBodyBuilder form = new FormBodyBuilder();
        form.add("ssl_access_token", condition.sslAccessToken);
        form.add("time_stamp", condition.tag);
        form.add("application_version", condition.url);
        form.add("os_version", condition.method);
        form.add("do_entry_flg", condition.doEntryFlg);
        form.add("kokyaku_cd", condition.kokyakuCd);
        form.add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Deletes a company mail identified by jisseki_id, taken from jissekiId after
     * request(context).
     */
    public static Request buildDeleteCompanyMail(Context context, DeleteCompanyMailCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.COMPANY_MAIL_DELETE_URL).append("");
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("jisseki_id", condition.jissekiId)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts write_id, and data from writeData, alongside the common fields.
     */
    public static Request buildHbaseWrite(Context context, HbaseWriteCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.HBASE_WRITE_URL);
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("write_id", condition.writeId)
                .add("data", condition.writeData).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Schedule deletion sends action_cd and target_date. The URL constant is used without any
     * append.
     */
    public static Request buildScheduleDelete(Context context, ScheduleDeleteCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SCHEDULE_DELETE_URL);
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("action_cd", condition.actionCode)
                .add("target_date", condition.targetDate).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts ins_del_flg for kokyaku_cd, after sendRequest(context).
     */
    public static Request buildReflectionListRegister(Context context, ReflectionListRegisterCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.REFLECTION_REGISTER_URL).append("");
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("ins_del_flg", condition.insDelFlg).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Schedule edits send action_cd and target_date alongside the new title, place, date, start
     * and end times and detail.
     */
    public static Request buildScheduleEdit(Context context, ScheduleEditCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SCHEDULE_EDIT_URL);
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("action_cd", condition.actionCode)
                .add("regist_title", condition.registTitle).add("place", condition.place)
                .add("regist_date", condition.registDate).add("target_date", condition.targetDate)
                .add("regist_time", condition.registTime).add("regist_end_time", condition.registEndTime)
                .add("regist_detail", condition.registDetail).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts reason_id and ins_del_flg for kokyaku_cd.
     */
    public static Request buildReflectionReasonRegister(Context context, ReflectionReasonRegisterCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.REFLECTION_REASON_REGISTER_URL).append("");
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("reason_id", condition.reasonId).add("ins_del_flg", condition.insDelFlg)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Event entry follows the same token rule as buildBoothEntry: a non-empty nonmemberToken
     * replaces the access token. It also sends event_cd and pass_code.
     */
    public static Request buildEventEntry(Context context, EventEntryCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.EVENT_REGISTER_URL).append("");
        condition.sendRequest(context);
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        RequestBody body = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("event_cd", condition.eventCode)
                .add("pass_code", condition.passCode)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Schedule registration posts the same title, place, date, time and detail fields as
     * buildScheduleEdit, but without action_cd or target_date.
     */
    public static Request buildScheduleRegister(Context context, ScheduleRegisterCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SCHEDULE_REGISTER_URL);
        condition.requestScheduleRegister(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("regist_title", condition.registTitle)
                .add("place", condition.place).add("regist_date", condition.registDate)
                .add("regist_time", condition.registTime).add("regist_end_time", condition.registEndTime)
                .add("regist_detail", condition.registDetail).add("request_signature", condition.response)
                .build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * The url form field carries url2, while application_version carries condition.url. These are
     * separate condition fields and must not be swapped.
     */
    public static Request buildSso(Context context, SsoCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SSO_URL).append("");
        condition.requestSso(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.sslAccessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("url", condition.url2)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Seminar registration uses the same layout as buildRegisterEntry, read from customerCode,
     * formCode and formInfoHistoryId, and adds km_seminar_id.
     */
    public static Request buildRegisterSeminar(Context context, RegisterSeminarCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_SEMINAR_REGISTER_URL).append("");
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder();
        form.add("ssl_access_token", condition.accessToken);
        form.add("time_stamp", condition.tag);
        form.add("application_version", condition.url);
        form.add("os_version", condition.method);
        form.add("kokyaku_cd", condition.customerCode);
        form.add("form_cd", condition.formCode);
        form.add("km_form_info_hst_id", condition.formInfoHistoryId);
        form.add("km_seminar_id", condition.seminarId);
        if (!condition.answerList.isEmpty()) {
            // Each answer at position i yields answer_list[i].q_id and answer_list[i].answer_param
            // in list order. An empty list adds none.
            for (int i = 0; i < condition.answerList.size(); i++) {
                RegisterConditionAnswerListItem item = condition.answerList.get(i);
                form.add(String.format("answer_list[%s].q_id", Integer.valueOf(i)), item.qId);
                form.add(String.format("answer_list[%s].answer_param", Integer.valueOf(i)), item.answerParam);
            }
        }
        form.add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Logout posts the five common fields to LOGOUT_URL, with the access token read after
     * sendRequest(context).
     */
    public static Request buildExpireAccessToken(Context context, ExpireAccessTokenCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.LOGOUT_URL).append("");
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("request_signature", condition.response)
                .build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts a single universal_id and universal_value pair.
     */
    public static Request buildUniversalDbRegister(Context context, UniversalDbRegisterCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.UNIVERSAL_DB_URL).append("");
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("universal_id", condition.universalId)
                .add("universal_value", condition.universalValue)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * No access token is sent here. authKey is posted under the key "a", and requestToken under
     * request_token.
     */
    public static Request buildReverseSso(Context context, ReverseSSOAccessTokenCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.WEB_SSO_URL).append("");
        condition.request(context);
        RequestBody body = new FormBodyBuilder().add("a", condition.authKey).add("request_token", condition.requestToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("request_signature", condition.response)
                .build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * The signature sits in the first chain, before edition_id, register_flg and answer. The token
     * field is added last.
     */
    public static Request buildDiagnosisCalculate(Context context, RikunabiDiagnosisCalculateCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SHINDAN_CALCULATE_URL).append("");
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder().add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("request_signature", condition.response)
                .add("edition_id", condition.editionId)
                .add("register_flg", condition.registerFlag).add("answer", condition.answerList);
        // Here the access token takes precedence, the reverse of buildBoothEntry. A non-empty
        // accessToken is sent as ssl_access_token. Otherwise nonmemberToken is posted under
        // nonmember_token, even when it is null or empty.
        if (!TextUtils.isEmpty(condition.accessToken)) {
            form.add("ssl_access_token", condition.accessToken);
        } else {
            form.add("nonmember_token", condition.nonmemberToken);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * key fills the CONTENT_COMPANY_XML template. The body is the empty-pair form.
     */
    public static Request buildKaobureList(Context context, String key) {
        return createPostRequest(context, String.format(AppConfig.CONTENT_COMPANY_XML, key),
                new FormBodyBuilder().add("", "").build());
    }

    /**
     * code is upper-cased with Locale.ENGLISH, so the device locale cannot change the result (a
     * Turkish locale would otherwise turn "i" into a dotted capital). A null code throws
     * NullPointerException before any request is built.
     */
    public static Request buildUpperCaseRequestP(Context context, String code) {
        return createPostRequest(context, String.format(AppConfig.SHINDAN_RESULT_URL, code.toUpperCase(Locale.ENGLISH)),
                new FormBodyBuilder().add("", "").build());
    }

    /**
     * Company top sends etsuran_hst_upd_flg from historyUpdateFlag, and kokyaku_cd from
     * customerCode.
     */
    public static Request buildCompany(Context context, CompanyCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.COMPANY_TOP_URL).append("");
        condition.send(context);
        String token;
        String tokenKey;
        // A non-empty nonmemberToken is sent as nonmember_token. Otherwise accessToken is sent as
        // ssl_access_token.
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        FormBodyBuilder form = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.customerCode)
                .add("etsuran_hst_upd_flg", condition.historyUpdateFlag)
                .add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Follows the same token rule as buildDiagnosisCalculate: a non-empty access token wins,
     * otherwise nonmember_token is sent.
     */
    public static Request buildDiagnosisQuestion(Context context, RikunabiDiagnosisQuestionCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SHINDAN_QUESTION_URL).append("");
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder().add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("request_signature", condition.response)
                .add("edition_id", condition.editionId);
        if (!TextUtils.isEmpty(condition.accessToken)) {
            form.add("ssl_access_token", condition.accessToken);
        } else {
            form.add("nonmember_token", condition.nonmemberToken);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Fixed-URL POST to COMPANY_XML with the empty-pair body.
     */
    public static Request buildPreSeisakuCompanyRequest(Context context) {
        return createPostRequest(context, AppConfig.COMPANY_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * Works like buildUpperCaseRequestP, including the English-locale upper-casing and the null
     * behaviour, but targets SHINDAN_TYPE_URL.
     */
    public static Request buildUpperCaseRequestN(Context context, String code) {
        return createPostRequest(context, String.format(AppConfig.SHINDAN_TYPE_URL, code.toUpperCase(Locale.ENGLISH)),
                new FormBodyBuilder().add("", "").build());
    }

    /**
     * Mail detail sends achievementId under jisseki_id.
     */
    public static Request buildCompanyMailDetail(Context context, CompanyMailDetailCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.COMPANY_MAIL_DETAIL_URL);
        condition.send(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("jisseki_id", condition.achievementId)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Posts a wide search form, then adds the age list and two optional fields. The token rule
     * matches buildBoothEntry.
     */
    public static Request buildCompanySearchResultList(Context context, CompanySearchResultListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_COMPANY_SEARCH_RESULT_URL).append("");
        condition.request(context);
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        FormBodyBuilder form = new FormBodyBuilder();
        // Every field in this chain is posted as it stands, null or not. Only avg_age, search_mode
        // and ab_test below are conditional.
        form.add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url).add("os_version", condition.method)
                .add("freeword", condition.freeword).add("bcd01", condition.bcd01)
                .add("hopeofficeken01", condition.hopeOfficeKen01)
                .add("hopeofficeken_only01", condition.hopeOfficeKenOnly01)
                .add("mainofficeken01", condition.mainOfficeKen01).add("job01", condition.job01)
                .add("employee_size01", condition.employeeSize01).add("stock01", condition.stock01)
                .add("treat_tokucho01", condition.treatTokucho01)
                .add("avg_overtime", condition.avgOvertime).add("avg_paid_rest", condition.avgPaidRest)
                .add("childcare_women_rate", condition.childcareWomenRate)
                .add("childcare_men_rate", condition.childcareMenRate).add("retention_rate3", condition.retentionRate3)
                .add("retention_rate2", condition.retentionRate2).add("retention_rate1", condition.retentionRate1)
                .add("rec_men_rate", condition.recMenRate)
                .add("rec_women_rate", condition.recWomenRate).add("avg_working_year", condition.avgWorkingYear)
                .add("women_exective_rate", condition.womenExecutiveRate)
                .add("women_manager_rate", condition.womenManagerRate).add("adopt01", condition.adopt01)
                .add("tech01", condition.tech01).add("course01", condition.course01).add("koyo01", condition.koyo01)
                .add("pr01", condition.pr01)
                .add("graduated_flg", condition.graduatedFlg).add("senior_adopt_flg", condition.seniorAdoptFlg)
                .add("open_es_flg", condition.openEsFlg)
                .add("ent_flg", condition.entFlg).add("exr_flg", condition.exrFlg).add("new_flg", condition.newFlg)
                .add("hu_flg", condition.huFlg)
                .add("start", condition.start).add("number", condition.number)
                .add("request_signature", condition.response);
        // avg_age is indexed by position, so {"a", "b"} becomes avg_age[0]=a and avg_age[1]=b. A
        // null array is skipped, and an empty array adds nothing.
        if (condition.avgAges != null) {
            for (int i = 0; i < condition.avgAges.length; i++) {
                form.add(String.format("avg_age[%s]", Integer.valueOf(i)), condition.avgAges[i]);
            }
        }
        String searchMode = condition.searchMode;
        // search_mode and ab_test are left out only when null. An empty string is still posted.
        if (searchMode != null) {
            form.add("search_mode", searchMode);
        }
        String abTest = condition.abTest;
        if (abTest != null) {
            form.add("ab_test", abTest);
        }
        RequestBody body = form.build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Event mail detail sends achievementId under jisseki_id, the same layout as
     * buildCompanyMailDetail with a different URL.
     */
    public static Request buildCompanyMailEventDetail(Context context, CompanyMailEventDetailCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.COMPANY_MAIL_EVENT_DETAIL_URL);
        condition.send(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("jisseki_id", condition.achievementId)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Targets the same URL constant as buildCompanySearchResultList, but with a different field
     * set, including internship_flg and reflection_flg.
     */
    public static Request buildPreCompanySearchResultList(Context context, PreCompanySearchResultListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_COMPANY_SEARCH_RESULT_URL).append("");
        condition.loadData(context);
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        FormBodyBuilder form = new FormBodyBuilder();
        form.add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url).add("os_version", condition.method)
                .add("bcd01", condition.businessCategory).add("hopeofficeken01", condition.hopeOfficeKen)
                .add("hopeofficeken_only01", condition.hopeOfficeKenOnly)
                .add("mainofficeken01", condition.mainOfficeKen).add("job01", condition.job)
                .add("treat_tokucho01", condition.treatTokucho)
                .add("avg_overtime", condition.avgOvertime).add("avg_paid_rest", condition.avgPaidRest)
                .add("childcare_women_rate", condition.childcareWomenRate)
                .add("childcare_men_rate", condition.childcareMenRate).add("retention_rate3", condition.retentionRate3)
                .add("retention_rate2", condition.retentionRate2).add("retention_rate1", condition.retentionRate1)
                .add("rec_men_rate", condition.recMenRate)
                .add("rec_women_rate", condition.recWomenRate).add("avg_working_year", condition.avgWorkingYear)
                .add("women_exective_rate", condition.womenExecutiveRate)
                .add("women_manager_rate", condition.womenManagerRate)
                .add("internship_flg", condition.internshipFlg).add("reflection_flg", condition.reflectionFlg)
                .add("freeword", condition.freeword)
                .add("start", condition.start).add("number", condition.number)
                .add("request_signature", condition.response);
        // avgAgeArray entries become avg_age[0], avg_age[1] and so on in order. A null array adds
        // nothing.
        if (condition.avgAgeArray != null) {
            for (int i = 0; i < condition.avgAgeArray.length; i++) {
                form.add(String.format("avg_age[%s]", Integer.valueOf(i)), condition.avgAgeArray[i]);
            }
        }
        String searchMode = condition.searchMode;
        if (searchMode != null) {
            form.add("search_mode", searchMode);
        }
        // When loadDisplayMode returns 65554, the two reservation flags are added. This check uses
        // loadDisplayMode, not the getDefaultDisplayMode used in buildMiniUniversalDbUpdate.
        if (ProfileState.getInstance().loadDisplayMode(context) == 65554) {
            form.add("itn_rsv_flg", condition.itnRsvFlg);
            form.add("oneday_rsv_flg", condition.onedayRsvFlg);
        }
        String abTest = condition.abTestGroup;
        // ab_test requires both a non-null group and abTestEnabled. buildCompanySearchResultList
        // checks only for null.
        if (abTest != null && condition.abTestEnabled) {
            form.add("ab_test", abTest);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Mail list posts narrow, com_type_kbn, kokyaku_cd, paging from startIndex and pageSize, and
     * freeword.
     */
    public static Request buildCompanyMailList(Context context, CompanyMailListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.COMPANY_MAIL_LIST_URL).append("");
        condition.send(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("narrow", condition.narrowCondition)
                .add("com_type_kbn", condition.companyTypeKbn).add("kokyaku_cd", condition.customerCode)
                .add("start", condition.startIndex)
                .add("number", condition.pageSize).add("freeword", condition.freeWord)
                .add("request_signature", condition.response);
        // update_access_date_flg is sent only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(condition.updateAccessDateFlag)) {
            form.add("update_access_date_flg", condition.updateAccessDateFlag);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Internship search uses sslAccessToken, or a non-empty nonmemberToken in its place. It then
     * posts location, month, days and the other filters.
     */
    public static Request buildInternShipSearchResultList(Context context, InternShipSearchResultListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_INTERNSHIP_SEARCH_RESULT_URL).append("");
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.sslAccessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("bcd01", condition.bcd01)
                .add("kaisaiken", condition.kaisaiken)
                .add("kaisaimonth", condition.kaisaiMonth).add("kaisaidays", condition.kaisaiDays)
                .add("limit", condition.limit)
                .add("rikei", condition.rikei).add("schedule", condition.schedule).add("houshu", condition.houshu)
                .add("freeword", condition.freeword)
                .add("rating_all", condition.ratingAll).add("start", condition.start).add("number", condition.number)
                .add("request_signature", condition.response);
        // search_mode is added when non-null. ab_test additionally requires abTestEnabled.
        String searchMode = condition.searchMode;
        if (searchMode != null) {
            form.add("search_mode", searchMode);
        }
        String abTest = condition.abTestValue;
        if (abTest != null && condition.abTestEnabled) {
            form.add("ab_test", abTest);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Entry detail identifies the target by kokyaku_cd and form_cd.
     */
    public static Request buildEntryDetail(Context context, EntryDetailCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_ENTRY_DETAIL_URL).append("");
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("form_cd", condition.formCd).add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Seminar search posts the date range ymd_from/ymd_to, place and paging. A non-empty
     * nonmemberToken replaces sslAccessToken.
     */
    public static Request buildSeminarSearchResultList(Context context, SeminarSearchResultListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.SEMINAR_SEARCH_RESULT_URL).append("");
        condition.requestSeminarSearchResultList(context);
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.sslAccessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        RequestBody body = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("bcd01", condition.bcd01)
                .add("ymd_from", condition.ymdFrom)
                .add("ymd_to", condition.ymdTo).add("placeken01", condition.placeken01).add("other", condition.other)
                .add("start", condition.start)
                .add("number", condition.number).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /** エントリーについてのお知らせ（info_text）の設定XML。パラメータなし。 */
    public static Request buildEntryList(Context context) {
        return createPostRequest(context, AppConfig.ENTRY_LIST_XML, new FormBodyBuilder().add("", "").build());
    }

    /**
     * This overload posts a paged list for kokyaku_cd to PRE_ENTRY_LIST_URL. The overload without
     * a condition fetches ENTRY_LIST_XML instead.
     */
    public static Request buildEntryList(Context context, EntryListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.PRE_ENTRY_LIST_URL).append("");
        condition.request(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("kokyaku_cd", condition.kokyakuCd)
                .add("start", condition.start).add("number", condition.number)
                .add("request_signature", condition.response);
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Mirrors buildHomeAdvertisementPanel, using the text resources: it is a GET with the same
     * session and koruli-id rule and the same cookie rule.
     */
    public static Request buildHomeAdvertisementText(Context context) {
        boolean isEvenYear = Integer.parseInt("2026") % 2 == 0;
        String url;
        if (LoginSessionManager.hasSession(context) && !TextUtils.isEmpty(AdvertisementState.getInstance().getKoruliId())) {
            String koruliQuery = String.format(context.getString(R.string.home_advertisement_url_koruli), "2026",
                    AdvertisementState.getInstance().getKoruliId());
            url = isEvenYear ? context.getString(R.string.url_home_advertisement_text_api_even_year_pre) + koruliQuery
                    : context.getString(R.string.url_home_advertisement_text_api_odd_year_pre) + koruliQuery;
        } else {
            url = isEvenYear ? context.getString(R.string.url_home_advertisement_text_api_even_year_pre)
                    : context.getString(R.string.url_home_advertisement_text_api_odd_year_pre);
        }
        return createCookieRequest(url, context);
    }

    /**
     * Posts event_cd, search_condition and freeword to EVENT_COM_LIST_URL. A non-empty
     * nonmemberToken replaces accessToken.
     */
    public static Request buildDorviDex(Context context, DorviDexCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.EVENT_COM_LIST_URL).append("");
        condition.request(context);
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        RequestBody body = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("event_cd", condition.eventCd)
                .add("search_condition", condition.searchCondition)
                .add("freeword", condition.freeword).add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * A null or empty key selects the plain SHINDAN_TOP_URL. Any other key fills the
     * SHINDAN_TOP_URL_FORMAT template.
     */
    public static Request buildOptionalKeywordRequest(Context context, String key) {
        return createPostRequest(context,
                TextUtils.isEmpty(key) ? AppConfig.SHINDAN_TOP_URL : String.format(AppConfig.SHINDAN_TOP_URL_FORMAT, key),
                new FormBodyBuilder().add("", "").build());
    }

    /**
     * Event list posts lcd_id and no_display_condition, following the usual nonmember-first token
     * rule.
     */
    public static Request buildEventList(Context context, EventListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.EVENT_LIST_URL).append("");
        condition.sendRequest(context);
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        RequestBody body = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("lcd_id", condition.lcdId)
                .add("no_display_condition", condition.noDisplayCondition)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * In this form, start is filled from startDate, and number, hon_entry_state and
     * hon_seminar_state follow. Two optional states are added below.
     */
    public static Request buildFullYearEntryCompany(Context context, FullYearEntryCompanyCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.ALL_YEAR_BOOKMARK_LIST_URL).append("");
        condition.sendRequest(context);
        FormBodyBuilder form = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("start", condition.startDate)
                .add("number", condition.number).add("hon_entry_state", condition.honEntryState)
                .add("hon_seminar_state", condition.honSeminarState)
                .add("request_signature", condition.response);
        String honExState = condition.honExState;
        // hon_ex_state and hon_seminar_rsv_enable_flg are left out only when null. Empty strings
        // are still posted.
        if (honExState != null) {
            form.add("hon_ex_state", honExState);
        }
        String honSeminarRsvEnableFlg = condition.honSeminarRsvEnableFlg;
        if (honSeminarRsvEnableFlg != null) {
            form.add("hon_seminar_rsv_enable_flg", honSeminarRsvEnableFlg);
        }
        return createPostRequest(context, builder.toString(), form.build());
    }

    /**
     * Posts the list key under key, using a non-empty nonmemberToken in place of accessToken.
     */
    public static Request buildHadoopList(Context context, HadoopListCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.HADOOP_LIST_URL).append("");
        condition.sendRequest(context);
        String token;
        String tokenKey;
        if (TextUtils.isEmpty(condition.nonmemberToken)) {
            token = condition.accessToken;
            tokenKey = "ssl_access_token";
        } else {
            token = condition.nonmemberToken;
            tokenKey = "nonmember_token";
        }
        RequestBody body = new FormBodyBuilder().add(tokenKey, token).add("time_stamp", condition.tag)
                .add("application_version", condition.url)
                .add("os_version", condition.method).add("key", condition.listKey)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }

    /**
     * Recommendation request posts max_list_count, filter_number, recommend_list_id and data
     * alongside the common fields.
     */
    public static Request buildHbaseRecommend(Context context, HbaseRecommendCondition condition) {
        StringBuilder builder = new StringBuilder(AppConfig.HBASE_RECOMMEND_URL).append("");
        condition.sendRequest(context);
        RequestBody body = new FormBodyBuilder().add("ssl_access_token", condition.accessToken)
                .add("time_stamp", condition.tag).add("application_version", condition.url)
                .add("os_version", condition.method).add("max_list_count", condition.maxListCount)
                .add("filter_number", condition.filterNumber).add("recommend_list_id", condition.recommendListId)
                .add("data", condition.data)
                .add("request_signature", condition.response).build();
        return createPostRequest(context, builder.toString(), body);
    }
}
