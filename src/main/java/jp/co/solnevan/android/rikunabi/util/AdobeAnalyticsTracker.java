/*
 * Builds Adobe Analytics page-view states and actions for search, company, ranking, push and video
 * events, and sends them through MobileCore. The static track* entry points put string values into
 * a dataMap: action labels built from SearchOptions bit strings, area names and detail codes. They
 * then hand that map and a MeasurementTracker to dispatch. Dispatch binds the context to the
 * tracker, calls send, and clears the context again. Each tracker's fillParams copies dataMap
 * values into "&&"-prefixed keys and chains to LabeledTracker or PageViewTracker, whose boolean
 * result picks trackAction or trackState. The tracker's context field is shared state that is
 * valid only between withContext and clearContext, and initialize registers the SDK extensions and
 * seeds the visitor id once per process.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.messages.SearchOptions;
import app.state.ProfileState;
import app.state.SearchFormState;
import util.StringUtils;
import jp.co.solnevan.android.rikunabi.RnApplication;
import app.abtest.ConfigStore;
import push.PushClient;
import model.ConditionItem;
import model.ConditionItemGroup;

/**
 * Adobe Analytics のタグ送信を行うユーティリティクラス.
 */
public abstract class AdobeAnalyticsTracker {

    /**
     * Sends the condition-edit internship search event with the popular flag fixed at false. Its
     * dataMap keys (freeword, issearchconditionitems, searchbcd, searchbcddetail, is_valuation)
     * are the ones JobSearchTracker.fillParams reads and maps to v16, v17, v53, v55 and v123.
     */
    public static void trackJobSearch(Context context, SearchOptions searchOptions) {
        final Map<String, String> dataMap = new HashMap<>();
        dataMap.put("actionlabel", buildActionLabel(context, searchOptions, false));
        dataMap.put("freeword", searchOptions.companyName);
        // Collects the group names of the checked occupationSecondary items, deduplicated and
        // joined with "、"; for example, items checked in groups 2, 5 and 2 give the two group
        // names once each, in first-seen order.
        dataMap.put("searchbcd", buildAreaNames(searchOptions.occupationSecondary, searchOptions.createIndustryItems()));
        // The same occupationSecondary selection goes out again as a raw bit string, so the detail
        // and the group-level summary always describe one selection.
        dataMap.put("searchbcddetail", SearchParams.toBitString119(searchOptions.occupationSecondary));
        dataMap.put("issearchconditionitems", joinDetailCodes(context, searchOptions));
        dataMap.put("is_valuation", searchOptions.sortOrder);
        trackWithParams(context, SearchTrackingEvents.ISConditionEditSearchEvent, dataMap);
    }

    /**
     * Tracker choice follows a fixed precedence: isConditionEdit wins over both history flags,
     * then history with popular, then history alone, then the plain search event. fromHome only
     * switches between the TrackingEvents and SearchTrackingEvents families. Example:
     * fromHome=false, isConditionEdit=false, hasIsHistoryCode=true, isPopularSearch=false gives
     * SearchISHistoryEvent.
     */
    public static void trackJobSearchWithFlags(
            Context context,
            SearchOptions searchOptions,
            boolean hasIsHistoryCode,
            boolean isPopularSearch,
            boolean fromHome,
            boolean isConditionEdit) {
        final MeasurementTracker tracker = fromHome
                ? (isConditionEdit
                    ? TrackingEvents.homeSearchIsPopularwordSearch
                    : (hasIsHistoryCode && isPopularSearch
                        ? TrackingEvents.homeSearchIsSearchHistory
                        : (hasIsHistoryCode
                            ? TrackingEvents.homeSearchIsSearchHistoryAlt
                            : TrackingEvents.homeSearchIsSearch)))
                : (isConditionEdit
                    ? SearchTrackingEvents.SearchISPopularwordEvent
                    : (hasIsHistoryCode && isPopularSearch
                        ? SearchTrackingEvents.SearchISHistoryAction
                        : (hasIsHistoryCode
                            ? SearchTrackingEvents.SearchISHistoryEvent
                            : SearchTrackingEvents.SearchISEvent)));
        final Map<String, String> dataMap = new HashMap<>();
        // isPopularSearch becomes the leading "1" or "0" of the action label, independent of which
        // tracker was chosen above.
        dataMap.put("actionlabel", buildActionLabel(context, searchOptions, isPopularSearch));
        dataMap.put("freeword", searchOptions.companyName);
        dataMap.put("searchbcd", buildAreaNames(searchOptions.occupationSecondary, searchOptions.createIndustryItems()));
        dataMap.put("searchbcddetail", SearchParams.toBitString119(searchOptions.occupationSecondary));
        dataMap.put("issearchconditionitems", joinDetailCodes(context, searchOptions));
        dataMap.put("is_valuation", searchOptions.sortOrder);
        trackWithParams(context, tracker, dataMap);
    }

    /**
     * Uses occupationChoices rather than occupationSecondary and sends no freeword. The tracker is
     * the member or non-member condition-edit event, chosen by whether LoginSessionManager reports
     * a session at call time.
     */
    public static void trackSearchSummary(Context context, SearchOptions searchOptions) {
        final MeasurementTracker tracker
                = LoginSessionManager.hasSession(context)
                ? SearchTrackingEvents.SeminarConditionEditSearchEvent
                : SearchTrackingEvents.SeminarConditionEditNonmemberSearchEvent;
        final Map<String, String> dataMap = new HashMap<>();
        dataMap.put("actionlabel", buildCompanyActionLabel(searchOptions));
        dataMap.put("searchbcd", buildAreaNames(searchOptions.occupationChoices, searchOptions.createIndustryItems()));
        dataMap.put("searchbcddetail", SearchParams.toBitString119(searchOptions.occupationChoices));
        trackWithParams(context, tracker, dataMap);
    }

    /**
     * Selects among eight trackers from three booleans: fromHome picks the family, fromPopular
     * picks history versus plain search, and session state picks member versus non-member.
     * Example: fromHome=true, fromPopular=false and no session gives
     * homeSearchSeminarNonmemberSearch.
     */
    public static void trackSearchSummaryWithFlags(
            Context context,
            SearchOptions searchOptions,
            boolean fromPopular,
            boolean fromHome) {
        // The session is read once so that both branches of the nested choice below see the same
        // login state.
        final boolean isRegisteredUser = LoginSessionManager.hasSession(context);
        final MeasurementTracker tracker = fromHome
                ? (fromPopular
                    ? (isRegisteredUser
                        ? TrackingEvents.homeSearchSeminarSearchHistory
                        : TrackingEvents.homeSearchSeminarNonmemberSearchHistory)
                    : (isRegisteredUser
                        ? TrackingEvents.homeSearchSeminarSearch
                        : TrackingEvents.homeSearchSeminarNonmemberSearch))
                : (fromPopular
                    ? (isRegisteredUser
                        ? SearchTrackingEvents.SeminarHistoryEvent
                        : SearchTrackingEvents.SeminarNonmemberHistoryEvent)
                    : (isRegisteredUser
                        ? SearchTrackingEvents.SeminarSearchEvent
                        : SearchTrackingEvents.SeminarNonmemberSearchEvent));
        final Map<String, String> dataMap = new HashMap<>();
        dataMap.put("actionlabel", buildCompanyActionLabel(searchOptions));
        dataMap.put("searchbcd", buildAreaNames(searchOptions.occupationChoices, searchOptions.createIndustryItems()));
        dataMap.put("searchbcddetail", SearchParams.toBitString119(searchOptions.occupationChoices));
        trackWithParams(context, tracker, dataMap);
    }

    /**
     * Builds a three-slot comma label and keeps empty slots, so the positions stay fixed. For
     * example, letterParams "L", eventParams empty and sequencerId "S" give "L,,S". The label is
     * sent through PushExpressions.NO_LAUNCH_PUSH_EXPRESSION.
     */
    public static void trackActionLabels(
            Context context,
            String letterParams,
            String eventParams,
            String sequencerId) {
        final StringBuilder actionLabel = new StringBuilder();
        actionLabel.append(letterParams);
        actionLabel.append(",");

        if (!TextUtils.isEmpty(eventParams)) {
            actionLabel.append(eventParams);
        }
        actionLabel.append(",");

        if (!TextUtils.isEmpty(sequencerId)) {
            actionLabel.append(sequencerId);
        }

        final Map<String, String> dataMap = new HashMap<>();
        dataMap.put("actionlabel", actionLabel.toString());
        trackWithParams(context, PushExpressions.NO_LAUNCH_PUSH_EXPRESSION, dataMap);

    }

    /**
     * Maps the stored action-UU value to v101: "0", "1" and "2" each get their own label. An empty
     * value or any other value leaves v101 out of params, so a value from an earlier call on the
     * same map is not cleared.
     */
    public static void putSeminarFlag(final Map<String, String> params, final Context context) {
        final String actionUuKbnValue = AppPreferences.getActionUuKbnValue(context);
        if (!TextUtils.isEmpty(actionUuKbnValue)) {
            switch (actionUuKbnValue) {
                case "0":
                    params.put("&&v101", "no_seminar_no_ent");
                    break;
                case "1":
                    params.put("&&v101", "no_seminar_ent_uu");
                    break;
                case "2":
                    params.put("&&v101", "seminar_uu");
                    break;
                default:
                    // do nothing.
                    break;
            }
        }
    }

    /**
     * Sets v124 from two dataMap flags. When the display flag is "1", a statistics flag of "0" or
     * "1" gives prefix_not_shown or prefix_shown, and any other statistics flag leaves v124 unset.
     * A display flag other than "1", including absent, gives prefix_none. Example: prefix "top",
     * display "1", flag "1" gives "top_shown". When the display flag is "1", the statistics flag
     * must be non-null, because switching on a null String throws NullPointerException.
     */
    static void putCompanyTopTabStatistics(
            final Map<String, String> params,
            final Map<String, String> dataMap,
            final String prefix) {
        final String key = "company_top_top_tab_statistics_flg";
        final String tabStatisticsFlg = dataMap.get(key);
        final String dispFlgKey = "company_top_top_tab_statistics_disp_flg";
        final String dispFlg = dataMap.get(dispFlgKey);

        if (TextUtils.equals("1", dispFlg)) {
            switch (tabStatisticsFlg) {
                case "0":
                    params.put("&&v124", prefix + "_not_shown");
                    break;
                case "1":
                    params.put("&&v124", prefix + "_shown");
                    break;
                default:
                    break;
            }
        } else {
            params.put("&&v124", prefix + "_none");
        }
    }

    /**
     * v125 passes an exact "A" or "B" through from ConfigStore; null, empty or any other value is
     * reported as "default".
     */
    private static void putHomeXmlSwitch(Map<String, String> params, Context context) {
        final String AB_TEST_KEY = "HOME_XML_SWITCH";
        final String abTestFlag = ConfigStore.getValue(context, AB_TEST_KEY);
        final String ab = "A";
        final String bb = "B";
        final String defaultValue = "default";
        final String value;
        if (TextUtils.equals(abTestFlag, ab) || TextUtils.equals(abTestFlag, bb)) {
            value = abTestFlag;
        } else {
            value = defaultValue;
        }
        params.put("&&v125", value);
    }

    /**
     * v126 goes through putAbTestValue, so only an exact "B" survives and everything else is
     * reported as "A".
     */
    private static void putLoadingAnimationSwitch(Map<String, String> params, Context context) {
        final String AB_TEST_KEY = "LOADING_ANIMATION_SWITCH";
        final String abTestFlag = ConfigStore.getValue(context, AB_TEST_KEY);
        putAbTestValue(params, "&&v126", abTestFlag);
    }

    /**
     * v129 follows the same A/B rule as v126, read from its own config key.
     */
    private static void putPreCompanyDetailSwitch(Map<String, String> params, Context context) {
        final String AB_TEST_KEY = "PRE_COMPANY_DETAIL_SWITCH";
        final String abTestFlag = ConfigStore.getValue(context, AB_TEST_KEY);
        putAbTestValue(params, "&&v129", abTestFlag);
    }

    /**
     * v182 has three outcomes: an empty or null config value gives "failure", an exact "B" gives
     * "B", and any other non-empty value gives "A". The value is then prefixed with the key name,
     * so "B" is sent as "COMPANY_TOP_EMPLOYEE_UI_SWITCH_B".
     */
    private static void putCompanyTopEmployeeUiSwitch(Map<String, String> params, Context context) {
        final String key = "COMPANY_TOP_EMPLOYEE_UI_SWITCH";
        final String abTestFlag = ConfigStore.getValue(context, key);
        final String a = "A";
        final String b = "B";
        final String failure = "failure";
        final String value;

        if (TextUtils.isEmpty(abTestFlag)) {
            value = failure;
        } else {
            value = TextUtils.equals(abTestFlag, b) ? b : a;
        }

        putFormattedSwitch(params, "&&v182", key, value);
    }

    /**
     * Same three-way rule as the employee UI switch, written to v189 as
     * "MYPAGE_REFLECTION_TAG_UI_SWITCH_" plus A, B or failure.
     */
    private static void putMypageReflectionTagUiSwitch(final Map<String, String> params, Context context) {
        final String key = "MYPAGE_REFLECTION_TAG_UI_SWITCH";
        final String abTestFlag = ConfigStore.getValue(context, key);
        final String a = "A";
        final String b = "B";
        final String failure = "failure";
        final String value;

        if (TextUtils.isEmpty(abTestFlag)) {
            value = failure;
        } else {
            value = TextUtils.equals(abTestFlag, b) ? b : a;
        }

        putFormattedSwitch(params, "&&v189", key, value);
    }

    /**
     * Only an exact "B" is kept. null, empty and any unexpected value all become "A", so this form
     * cannot tell a missing config apart from variant A.
     */
    private static void putAbTestValue(Map<String, String> params, String key, String abTestFlag) {
        final String a = "A";
        final String b = "B";
        if (TextUtils.equals(abTestFlag, b)) {
            params.put(key, abTestFlag);
        } else {
            params.put(key, a);
        }
    }

    /**
     * Joins the test name and value with an underscore, for example "KEY" and "A" give "KEY_A".
     */
    private static void putFormattedSwitch(Map<String, String> params, String key, String abTestName, String value) {
        params.put(key, String.format("%s_%s", abTestName, value));
    }

    /**
     * The products value gets a leading semicolon, so a kokyakucd of "12345" is sent as ";12345".
     */
    private static void putProducts(Map<String, String> params, String products) {
        final String template = ";%s";
        params.put("&&products", String.format(template, products));
    }

    /**
     * All track* variants end in dispatch. The plain and WithParams forms pass false, so they
     * never skip. The UnlessOptedOut forms pass true, which makes dispatch drop the event while
     * RnApplication reports the app in the foreground.
     */
    public static void track(Context context, MeasurementTracker tracker) {
        // Each call gets a fresh, non-null map, so fillParams overrides that test dataMap != null
        // still add their shared parameters.
        dispatch(context, tracker, new HashMap<String, String>(), false);
    }

    public static void trackWithParams(Context context, MeasurementTracker tracker, Map<String, String> dataMap) {
        dispatch(context, tracker, dataMap, false);
    }

    public static void trackUnlessOptedOut(Context context, MeasurementTracker tracker) {
        dispatch(context, tracker, new HashMap<String, String>(), true);
    }

    public static void trackWithParamsUnlessOptedOut(Context context, MeasurementTracker tracker, Map<String, String> dataMap) {
        dispatch(context, tracker, dataMap, true);
    }

    public static void trackConditional(Context context, MeasurementTracker tracker, Map<String, String> dataMap, boolean skipInForeground) {
        dispatch(context, tracker, dataMap, skipInForeground);
    }

    public static void trackConditionalNoParams(Context context, MeasurementTracker tracker, boolean skipInForeground) {
        dispatch(context, tracker, new HashMap<String, String>(), skipInForeground);
    }

    /**
     * Returns the colon-joined QR API string that both tracker bases send as v82.
     */
    static String getQrApiParams(final Context context) {
        final String qrApiParams = joinQrApiParams(context);
        return qrApiParams;
    }


    /**
     * Folds the entries with "%1$s:%2$s" starting from "", which leaves a leading colon. With
     * config values "1" and "0", the steps are ":P27,1", then ":P27,1:P39,0", then the substring
     * gives "P27,1:P39,0". The strip relies on buildQrApiParams returning at least one entry; it
     * returns two.
     */
    private static String joinQrApiParams(final Context context) {
        final String joiner = ":";
        final String template = "%1$s" + joiner + "%2$s";
        String result = "";
        for (final String param : buildQrApiParams(context)) {
            result = String.format(template, result, param);
        }

        return result.substring(joiner.length());
    }

    /**
     * Turns every option group of a company search into a fixed-order list of codes. Most groups
     * become a single "1"/"0" presence flag (a bit string containing any "1" gives "1"); the raw
     * occupation bit string and the location entries are the exceptions. The list order defines
     * positions in the comma string sent as v70 and inside the action label, so inserting or
     * moving an entry shifts every later position.
     */
    private static List<String> buildSearchConditionCodes(SearchOptions searchOptions) {
        final String occFlag = SearchParams.toBitString119(searchOptions.occupationOptions);
        final String prefFlag = SearchParams.toBitString48Array(searchOptions.prefectureOptions);
        final String industryFlag = SearchParams.toBitString(searchOptions.jobFunctionOptions);
        // Segments 0 and 1 of employeeSizeOptions are encoded separately, each sized by
        // employeeSizeCounts, and each gets its own presence flag below.
        final String scale0 = SearchParams.toRangeBits(searchOptions.employeeSizeOptions, 0, SearchOptions.employeeSizeCounts);
        final String scale1 = SearchParams.toRangeBits(searchOptions.employeeSizeOptions, 1, SearchOptions.employeeSizeCounts);
        final String study0 = SearchParams.toBitRange(searchOptions.studyFieldOptions, 0, SearchOptions.fieldCounts);
        final String study1 = SearchParams.toBitRange(searchOptions.studyFieldOptions, 1, SearchOptions.fieldCounts);
        final String study2 = SearchParams.toBitRange(searchOptions.studyFieldOptions, 2, SearchOptions.fieldCounts);
        final String study3 = SearchParams.toBitRange(searchOptions.studyFieldOptions, 3, SearchOptions.fieldCounts);
        final String study4 = SearchParams.toBitRange(searchOptions.studyFieldOptions, 4, SearchOptions.fieldCounts);
        final String study5 = SearchParams.toBitRange(searchOptions.studyFieldOptions, 5, SearchOptions.fieldCounts);
        final String study6 = SearchParams.toBitRange(searchOptions.studyFieldOptions, 6, SearchOptions.fieldCounts);
        // The fixed indexes below need at least three seminar flags and two new-info flags;
        // shorter arrays throw ArrayIndexOutOfBoundsException.
        final char[] seminarOptionFlags = SearchParams.toCharArray(searchOptions.seminarOptions);
        final char[] newInfoOptionFlags = SearchParams.toCharArray(searchOptions.newInfoOptions);
        final String seminarOption0 = String.valueOf(seminarOptionFlags[0]);
        final String seminarOption1 = String.valueOf(seminarOptionFlags[1]);
        final String seminarOption2 = String.valueOf(seminarOptionFlags[2]);
        final String newInfoOption0 = String.valueOf(newInfoOptionFlags[0]);
        final String newInfoOption1 = String.valueOf(newInfoOptionFlags[1]);
        final String event = SearchParams.toBitString(searchOptions.internshipOptions);
        SearchParams.toStringFlags(searchOptions.statusItems);
        final String idea = SearchParams.toBitString(searchOptions.welfareOptions);
        final String lifeSchedule = SearchParams.toBitString(searchOptions.workStyleOptions);
        // The four overtime segments yield single codes; the later isEmpty checks treat an empty
        // result as nothing selected in that segment.
        final String workday = SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 0, SearchOptions.workStatCounts);
        final String weekendAbout = SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 1, SearchOptions.workStatCounts);
        final String weekend0 = SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 2, SearchOptions.workStatCounts);
        final String weekend = SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 3, SearchOptions.workStatCounts);
        // The paid-leave slots default to "" so that every slot not filled below is reported as
        // "0".
        String paidLeave0 = "";
        String paidLeave1 = "";
        String paidLeave2 = "";
        String paidLeave3 = "";
        String paidLeave = "";
        // Only the slot for the selected region receives the first leave code; any region outside
        // 0–2 leaves all three empty. Example: selectedRegion 1 fills paidLeave1 only, so isMirei
        // and jijokei are "0" and irenai depends on the selection.
        switch (searchOptions.selectedRegion) {
            case 0:
                paidLeave0 = SearchParams.getFirstSelectedCode(searchOptions.leaveOptions, 0, SearchOptions.leaveRateCounts);
                break;
            case 1:
                paidLeave1 = SearchParams.getFirstSelectedCode(searchOptions.leaveOptions, 0, SearchOptions.leaveRateCounts);
                break;
            case 2:
                paidLeave2 = SearchParams.getFirstSelectedCode(searchOptions.leaveOptions, 0, SearchOptions.leaveRateCounts);
                break;
            default:
                break;
        }
        // Segment 1 of leaveOptions goes to exactly one of two slots, depending on whether
        // selectedPrefecture is 0, so at most one of heijitsu and irenakei can be "1".
        if (searchOptions.selectedPrefecture == 0) {
            paidLeave3 = SearchParams.getFirstSelectedCode(searchOptions.leaveOptions, 1, SearchOptions.leaveRateCounts);
        } else {
            paidLeave = SearchParams.getFirstSelectedCode(searchOptions.leaveOptions, 1, SearchOptions.leaveRateCounts);
        }
        final String welfare = SearchParams.toBitString(searchOptions.benefitOptions);
        final String modelSuccess = SearchParams.toBitString(searchOptions.diversityOptions);
        final String continuityOfService = SearchParams.getFirstSelectedCode(searchOptions.tenureOptions, 0, SearchOptions.genderStatCounts);
        final String[] menSelectAll = SearchParams.getSelectedCodes(searchOptions.tenureOptions, 1, SearchOptions.genderStatCounts);
        final String acceptMen = SearchParams.getFirstSelectedCode(searchOptions.tenureOptions, 2, SearchOptions.genderStatCounts);
        final String acceptWomen = SearchParams.getFirstSelectedCode(searchOptions.tenureOptions, 3, SearchOptions.genderStatCounts);
        final String kaigaiHi = SearchParams.toBitString(searchOptions.overseasOptions);
        final String supportCenterDisp = SearchParams.toBitString(searchOptions.supportOptions);
        // Each presence flag is "1" as soon as its bit string contains any "1"; for example
        // "000100" gives "1" and "000000" or "" gives "0".
        final String gyaru = occFlag.contains("1") ? "1" : "0";
        final String chihou = prefFlag.contains("1") ? "1" : "0";
        final String sem = industryFlag.contains("1") ? "1" : "0";
        final String kokusai = scale0.contains("1") ? "1" : "0";
        final String gakusei = scale1.contains("1") ? "1" : "0";
        final String in = event.contains("1") ? "1" : "0";
        final String gakunenyoyaku = study0.contains("1") ? "1" : "0";
        final String tanki = study1.contains("1") ? "1" : "0";
        final String iccho = study2.contains("1") ? "1" : "0";
        final String baito = study3.contains("1") ? "1" : "0";
        final String other = study4.contains("1") ? "1" : "0";
        final String shusyoku = study5.contains("1") ? "1" : "0";
        final String isnaba = study6.contains("1") ? "1" : "0";
        final String robo = seminarOption0.contains("1") ? "1" : "0";
        final String mypage = seminarOption1.contains("1") ? "1" : "0";
        final String ent = seminarOption2.contains("1") ? "1" : "0";
        final String kisotetsuzuki = newInfoOption0.contains("1") ? "1" : "0";
        final String ridatsu = newInfoOption1.contains("1") ? "1" : "0";
        // showEnv is true when any of the four overtime codes is non-empty. It is ORed into
        // keikakuteki, so an overtime selection alone also turns that flag on.
        final boolean showEnv = !(TextUtils.isEmpty(workday)
                && TextUtils.isEmpty(weekendAbout)
                && TextUtils.isEmpty(weekend0)
                && TextUtils.isEmpty(weekend));
        final String keikakuteki = (idea.contains("1") || showEnv) ? "1" : "0";
        final String katsuyou = lifeSchedule.contains("1") ? "1" : "0";
        final String shukinHi = TextUtils.isEmpty(workday) ? "0" : "1";
        final String shukkinAbout = TextUtils.isEmpty(weekendAbout) ? "0" : "1";
        final String shuuki0 = TextUtils.isEmpty(weekend0) ? "0" : "1";
        final String shuuki = TextUtils.isEmpty(weekend) ? "0" : "1";
        final String isMirei = TextUtils.isEmpty(paidLeave0) ? "0" : "1";
        final String irenai = TextUtils.isEmpty(paidLeave1) ? "0" : "1";
        final String jijokei = TextUtils.isEmpty(paidLeave2) ? "0" : "1";
        final String heijitsu = TextUtils.isEmpty(paidLeave3) ? "0" : "1";
        final String irenakei = TextUtils.isEmpty(paidLeave) ? "0" : "1";
        final String fukusei = welfare.contains("1") ? "1" : "0";
        // hasTenureOption is true when any tenure segment has a selection, including the
        // multi-select segment 1 with at least one code. It is ORed into chousei together with the
        // diversity bits.
        final boolean hasTenureOption = !(
                TextUtils.isEmpty(continuityOfService)
                && menSelectAll.length == 0
                && TextUtils.isEmpty(acceptMen)
                && TextUtils.isEmpty(acceptWomen));
        final String chousei = modelSuccess.contains("1") || hasTenureOption ? "1" : "0";
        final String zokushu = TextUtils.isEmpty(continuityOfService) ? "0" : "1";
        final String kinaaru = menSelectAll.length == 0 ? "0" : "1";
        final String jujicho = TextUtils.isEmpty(acceptMen) ? "0" : "1";
        final String jujiwa = TextUtils.isEmpty(acceptWomen) ? "0" : "1";
        final String kaigai = kaigaiHi.contains("1") ? "1" : "0";
        final String kowa = supportCenterDisp.contains("1") ? "1" : "0";
        // Two selections fold into one code from 0 to 3: category 1 with size 1 gives "3",
        // category 1 alone gives "1", size 1 alone gives "2", and neither gives "0".
        final String infoService = searchOptions.selectedCategory == 1 ? (searchOptions.selectedSizeOption == 1 ? "3" : "1") :
                (searchOptions.selectedSizeOption == 1 ? "2" : "0");
        final List<String> searchConditionCodes = new ArrayList<>();

        searchConditionCodes.add(gyaru);
        searchConditionCodes.add(occFlag);
        // Adds one code for each location item whose name matches one of the three labels, so the
        // list length depends on how many matching items exist; items with other names add
        // nothing. Example: three matching items with only the second checked and chihou "1" add
        // "0","1","0". The labels are compared exactly, including the embedded newline.
        for (final ConditionItem conditionItem : searchOptions.locationOptions) {
            final String label = conditionItem.name;
            switch (label) {
                case "選択した地域に本社がある企業":
                case "選択した地域にのみ勤務地がある企業\n(勤務地限定)":
                case "選択した地域に勤務地がある企業":
                    // A checked item still reports "0" when the prefecture bit string has no "1",
                    // because it copies chihou rather than a constant.
                    searchConditionCodes.add(conditionItem.checked ? chihou : "0");
                    break;
                default:
                    break;
            }
        }
        searchConditionCodes.add(sem);
        searchConditionCodes.add(in);
        searchConditionCodes.add(keikakuteki);
        searchConditionCodes.add(katsuyou);
        searchConditionCodes.add(shukinHi);
        searchConditionCodes.add(shukkinAbout);
        searchConditionCodes.add(shuuki0);
        searchConditionCodes.add(shuuki);
        searchConditionCodes.add(isMirei);
        searchConditionCodes.add(irenai);
        searchConditionCodes.add(jijokei);
        searchConditionCodes.add(heijitsu);
        searchConditionCodes.add(irenakei);
        searchConditionCodes.add(fukusei);
        searchConditionCodes.add(chousei);
        searchConditionCodes.add(zokushu);
        searchConditionCodes.add(kinaaru);
        searchConditionCodes.add(jujicho);
        searchConditionCodes.add(jujiwa);
        searchConditionCodes.add(kaigai);
        searchConditionCodes.add(kowa);
        searchConditionCodes.add(infoService);

        return searchConditionCodes;
    }

    /**
     * Joins the condition codes with commas; CompanySearchTracker sends the result as v70.
     */
    public static String joinSearchConditionCodes(SearchOptions searchOptions) {
        final List<String> searchConditionCodes = buildSearchConditionCodes(searchOptions);
        final String joiner = ",";
        return TextUtils.join(joiner, searchConditionCodes);
    }

    /**
     * Builds "popular,keyword,codes…". For example, popular=true with an empty keyword starts
     * "1,," and is followed by every condition code in order.
     */
    public static String buildSearchActionLabel(SearchOptions searchOptions, boolean popularSearch) {
        final String companyName = searchOptions.keyword;
        final String joiner = ",";
        final String isPopularSearch = popularSearch ? "1" : "0";
        // null becomes "" here because TextUtils.join appends list elements through StringBuilder,
        // which would otherwise write "null" into the label.
        final String maskedCompanyName = TextUtils.isEmpty(companyName) ? "" : companyName;
        final List<String> values = new ArrayList<>();
        values.add(isPopularSearch);
        values.add(maskedCompanyName);
        for (final String code : buildSearchConditionCodes(searchOptions)) {
            values.add(code);
        }
        return TextUtils.join(joiner, values);
    }

    /**
     * Builds the twelve-entry internship detail list: presence flags interleaved with their raw
     * bit strings, then the joined selection keys, a fourth-key flag and the sort flag.
     */
    private static List<String> buildDetailCodes(Context context, SearchOptions searchOptions) {
        final String flag = SearchParams.toBitString119(searchOptions.occupationSecondary);
        final String flag0 = SearchParams.toBitString49(searchOptions.regionWebOptions);
        // Moves the first character to the end: "1000" becomes "10001" and then "0001". The
        // presence flag is unaffected by this, but the sent string is the rotated one. flag0 must
        // be non-empty, or charAt(0) throws.
        final String flag1 = flag0 + flag0.charAt(0);
        final String flag2 = flag1.substring(1);
        final String flag3 = SearchParams.toBitString10Short(searchOptions.monthOptions);
        final String flag4 = SearchParams.toBitString10(searchOptions.eventOptions);
        // List.contains compares whole elements, so syuSt is "1" only when a key equals "1" or "2"
        // exactly, not when a key merely contains them.
        final List<String> flag5 = SearchParams.collectSelectedKeys(context, searchOptions.selectionOptions);
        final String juuDai = flag.contains("1") ? "1" : "0";
        final String juChiIkiIn = flag2.contains("1") ? "1" : "0";
        final String iBej = flag3.contains("1") ? "1" : "0";
        final String fTeop = flag4.contains("1") ? "1" : "0";
        final String syuSt = flag5.contains("1") || flag5.contains("2") ? "1" : "0";
        final StringBuilder keysBuilder = new StringBuilder();

        // The keys are concatenated with no separator, so ["1","3"] is sent as "13".
        for (int j = 0; j < flag5.size(); j++) {
            keysBuilder.append(flag5.get(j));
        }
        // Looks at the fourth key only, and uses a substring test there; with three or fewer keys
        // the flag is "0" without indexing.
        final String kanjin = flag5.size() > 3 ? ((flag5.get(3).contains("1")) ? "1" : "0") : "0";
        // Only a sortOrder of exactly "0" gives "0"; null or any other value gives "1".
        final String display = TextUtils.equals(searchOptions.sortOrder, "0") ? "0" : "1";
        final List<String> values = new ArrayList<>();

        values.add(juuDai);
        values.add(flag);
        values.add(juChiIkiIn);
        values.add(flag2);
        values.add(iBej);
        values.add(flag3);
        values.add(fTeop);
        values.add(flag4);
        values.add(syuSt);
        values.add(keysBuilder.toString());
        values.add(kanjin);
        values.add(display);

        return values;
    }

    /**
     * Comma-joins the detail list; the internship trackers send it as v17 through the
     * issearchconditionitems key.
     */
    public static String joinDetailCodes(final Context context, final SearchOptions searchOptions) {
        final List<String> detailCodes = buildDetailCodes(context, searchOptions);
        final String joiner = ",";
        return TextUtils.join(joiner, detailCodes);
    }

    /**
     * Same label shape as buildSearchActionLabel, but it takes companyName and appends the detail
     * codes instead of the company condition codes.
     */
    public static String buildActionLabel(
            final Context context,
            final SearchOptions searchOptions,
            final boolean popularSearch) {
        final String companyName = searchOptions.companyName;
        final String joiner = ",";
        final String isPopularSearch = popularSearch ? "1" : "0";
        final String maskedCompanyName = TextUtils.isEmpty(companyName) ? "" : companyName;
        final List<String> values = new ArrayList<>();
        values.add(isPopularSearch);
        values.add(maskedCompanyName);
        for (final String code : buildDetailCodes(context, searchOptions)) {
            values.add(code);
        }
        return TextUtils.join(joiner, values);
    }

    /**
     * Builds the eight-field seminar label: occupation flag and bits, prefecture flag and bits, a
     * constant "1", the date range, then an interview presence flag and the interview code. An
     * empty interview code gives "0" for the flag and "-" for the code.
     */
    public static String buildCompanyActionLabel(SearchOptions searchOptions) {
        final String flag = SearchParams.toBitString119(searchOptions.occupationChoices);
        final String flag0 = SearchParams.toBitString48(searchOptions.prefectureChoices);
        final String flag1 = "1";
        final String date = SearchParams.formatDateRange(searchOptions.startDate, searchOptions.endDate);
        final String interview = SearchParams.toInterviewCode(searchOptions.seminarChoices);
        final String juuDai = flag.contains("1") ? "1" : "0";
        final String juChiIkiIn = flag0.contains("1") ? "1" : "0";
        final String interviewKa = TextUtils.equals(interview, "") ? "0" : "1";
        final String kanjin = TextUtils.isEmpty(interview) ? "-" : interview;
        final String splitChar = ",";
        final List<String> codes = new ArrayList<>();
        codes.add(juuDai);
        codes.add(flag);
        codes.add(juChiIkiIn);
        codes.add(flag0);
        codes.add(flag1);
        codes.add(date);
        codes.add(interviewKa);
        codes.add(kanjin);

        return TextUtils.join(splitChar, codes);
    }

    /**
     * For each checked item, finds the first group with the same id and adds its name once; items
     * with no matching group are skipped. The result keeps first-seen order and is joined with
     * "、".
     */
    public static String buildAreaNames(List<ConditionItem> conditionItems, ArrayList<ConditionItemGroup> groups) {
        final List<String> selectedNames = new ArrayList<>();
        for (final ConditionItem item : conditionItems) {
            if (item.checked) {
                for (final ConditionItemGroup group : groups) {
                    if (group.id == item.groupId) {
                        if (!selectedNames.contains(group.name)) {
                            selectedNames.add(group.name);
                        }
                        break;
                    }
                }
            }
        }
        final String joiner = "、";
        return StringUtils.join(selectedNames.toArray(new String[selectedNames.size()]), joiner);
    }

    /**
     * Always returns exactly two "code,value" entries, one for P27 and one for P39. Each config
     * value goes through JobTextUtils.nullToEmpty before formatting.
     */
    private static String[] buildQrApiParams(Context context) {
        final String template = "%1$s,%2$s";
        final String QR_COMPANY = "P27";
        final String QR_INTERNSHIP = "P39";
        final String qrCompanyApiConfigKey = "PRE_QR_COMPANY_API";
        final String qrInternshipApiConfigKey = "QR_INTERNSHIP_API";
        final String qrCompanyApiValue = ConfigStore.getValue(context, qrCompanyApiConfigKey);
        final String qrInternshipApiValue = ConfigStore.getValue(context, qrInternshipApiConfigKey);

        return new String[] {
                String.format(template, QR_COMPANY, JobTextUtils.nullToEmpty(qrCompanyApiValue)),
                String.format(template, QR_INTERNSHIP, JobTextUtils.nullToEmpty(qrInternshipApiValue))
        };
    }

    /**
     * Adobe Analyticsの初期化処理.
     */
    public synchronized static void initialize(Application application) {
        // Together with synchronized, the flag turns every call after the first completed one into
        // an immediate return.
        if (initialized) {
            return;
        }
        // The application has to be handed to MobileCore before the extensions are registered and
        // start is called.
        MobileCore.setApplication(application);
        MobileCore.setLogLevel(LoggingMode.DEBUG);

        final String launchEnvId = "YOUR_LAUNCH_ENVIRONMENT_ID";
        // All five extensions are registered before MobileCore.start. The environment id is
        // applied in the start callback, that is, after the core has started.
        try {
            Analytics.registerExtension();
            Identity.registerExtension();
            Signal.registerExtension();
            Lifecycle.registerExtension();
            UserProfile.registerExtension();
            MobileCore.start(new AdobeCallback() {
                @Override
                public void call(Object o) {
                    MobileCore.configureWithAppID(launchEnvId); // LaunchのEnvironment ID
                }});
        } catch (InvalidInitException e) {
            // 初期化に失敗した場合は何もしない
        }

        // A visitor id is generated and persisted only when none is stored yet, and only then
        // passed to Analytics.setVisitorIdentifier. On later runs the stored id is still sent as
        // c41 by the trackers.
        final String appPrefVisitorId = AppPreferences.getVisitorId(application.getApplicationContext());

        if (TextUtils.isEmpty(appPrefVisitorId)) {
            final String visitorId = UUID.randomUUID().toString();

            AppPreferences.setVisitorId(application.getApplicationContext(), visitorId);

            Analytics.setVisitorIdentifier(visitorId);
        }
        // Set even when start threw InvalidInitException, so a failed start is not retried in this
        // process.
        initialized = true;
    }

    /**
     * This is the single send path for every track* method. The foreground check casts the
     * application context to RnApplication, so the application class must be RnApplication. Any
     * exception from the tracker is logged and swallowed, so tracking never propagates an error to
     * the caller.
     */
    private static void dispatch(Context context, MeasurementTracker tracker, Map<String, String> dataMap, boolean skipInForeground) {
        if (skipInForeground && ((RnApplication) context.getApplicationContext()).isInForeground()) {
            return;
        }
        try {
            // withContext sets the context used by buildBaseParams, getLoginFlag and fillParams;
            // clearContext afterwards drops the reference once the send has returned.
            tracker.withContext(context).send(dataMap);
            tracker.clearContext();
        } catch (Exception e) {
            Log.e("RN_SC_LOG", "error occurred while processing SiteCatalyst measurement. " + e.getMessage());
        }
    }

    /**
     * Pauses lifecycle collection in MobileCore.
     */
    public static void shutdown() {
        MobileCore.lifecyclePause();
    }

    /**
     * Context の更新.
     */
    public static void resetTrackingContext() {
        // Sets MobileCore's application to the one it already holds, then resumes lifecycle
        // collection with no additional context data.
        MobileCore.setApplication(MobileCore.getApplication());
        MobileCore.lifecycleStart(null);
    }

    /**
     * 外部リンク起動
     */
    public static void trackLaunch(Context context, boolean isUserFlag) {
        // isUserFlag true selects the home-search link event; false selects the company search
        // link action.
        track(context, isUserFlag ? TrackingEvents.homeSearchCompanyIsLinkOpenBrowser
                                   : SearchTrackingEvents.CompanyISLinkOpenBrowserAction);
    }

    /**
     * Fills the keys CompanySearchTracker reads, plus booking_is, which LabeledTracker sends as
     * v114. Display mode 65553 always gets the plain label. 65554 gets the reservation label when
     * category or size option is 1. Any other mode leaves booking_is out, so v114 is not sent.
     */
    public static void trackCompanySearch(Context context, SearchOptions searchOptions) {
        final Map<String, String> dataMap = new HashMap<>();

        dataMap.put("actionlabel", buildSearchActionLabel(searchOptions, false));
        dataMap.put("freeword", searchOptions.keyword);
        dataMap.put("searchbcd", buildAreaNames(searchOptions.occupationOptions, searchOptions.createIndustryItems()));
        dataMap.put("searchbcddetail", SearchParams.toBitString119(searchOptions.occupationOptions));
        dataMap.put("companysearchconditionitems", joinSearchConditionCodes(searchOptions));

        final String bookingIsKey = "booking_is";
        final String companySearch = "企業検索";
        // loadDisplayMode is read separately in each branch, so both checks call ProfileState
        // again.
        if (ProfileState.getInstance().loadDisplayMode(context) == 65553) {
            dataMap.put(bookingIsKey, "企業検索");
        } else if (ProfileState.getInstance().loadDisplayMode(context) == 65554) {
            dataMap.put(bookingIsKey, searchOptions.selectedCategory == 1 ||
                                      searchOptions.selectedSizeOption == 1
                                      ? "IS予約検索" : companySearch);
        }
        trackWithParams(context, SearchTrackingEvents.CompanyConditionEditSearchEvent, dataMap);
    }

    /**
     * Tracker choice uses the same precedence as the internship version: condition edit first,
     * then history with popular, then history, then plain search, each in the home or search
     * family.
     */
    public static void trackCompanySearchWithFlags(
            Context context,
            SearchOptions searchOptions,
            boolean hasIsHistoryCode,
            boolean isPopularSearch,
            boolean fromHome,
            boolean isConditionEdit) {
        final MeasurementTracker tracker = fromHome
                ? (isConditionEdit
                    ? TrackingEvents.homeSearchCompanyPopularwordSearch
                    : (hasIsHistoryCode && isPopularSearch
                        ? TrackingEvents.homeSearchCompanySearchHistory
                        : hasIsHistoryCode
                        ? TrackingEvents.homeSearchCompanySearchHistoryAlt
                        : TrackingEvents.homeSearchCompanySearch))
                : (isConditionEdit
                    ? SearchTrackingEvents.CompanyPopularwordSearchEvent
                    : (hasIsHistoryCode && isPopularSearch
                        ? SearchTrackingEvents.CompanyHistoryAction
                        : (hasIsHistoryCode
                            ? SearchTrackingEvents.CompanyHistoryEvent
                            : SearchTrackingEvents.CompanySearchEvent)));
        // The keys put here feed CompanySearchTracker (v15, v54, v56, v70) and LabeledTracker (c3,
        // v114). The HashMap ignores the order in which they are put.
        final Map<String, String> dataMap = new HashMap<>();

        dataMap.put("actionlabel", buildSearchActionLabel(searchOptions, isPopularSearch));
        dataMap.put("freeword", searchOptions.keyword);
        dataMap.put("searchbcd", buildAreaNames(searchOptions.occupationOptions, searchOptions.createIndustryItems()));
        dataMap.put("searchbcddetail", SearchParams.toBitString119(searchOptions.occupationOptions));

        final String bookingIsKey = "booking_is";
        final String companySearch = "企業検索";
        if (ProfileState.getInstance().loadDisplayMode(context) == 65553) {
            dataMap.put(bookingIsKey, "企業検索");
        } else if (ProfileState.getInstance().loadDisplayMode(context) == 65554) {
            dataMap.put(bookingIsKey, searchOptions.selectedCategory == 1 ||
                                      searchOptions.selectedSizeOption == 1
                                      ? "IS予約検索" : companySearch);
        }
        dataMap.put("companysearchconditionitems", joinSearchConditionCodes(searchOptions));
        trackWithParams(context, tracker, dataMap);
    }

    /**
     * ランキングキーを送信する.
     */
    public static void trackRankingKey(Context context, String rankingKey) {
        // The ranking key is stored under hadooprankingkey, which the ranking trackers send as
        // v78.
        final MeasurementTracker tracker = HadoopRankingTracking.hadoopRankingConditionSearch;
        final Map<String, String> dataMap = new HashMap<>();

        dataMap.put("hadooprankingkey", rankingKey);
        trackWithParams(context, tracker, dataMap);
    }

    /**
     * An action tracker for company-top video events. It forwards &&events only when it is
     * non-empty, and always writes v50 and v59, even when the video keys are absent and the values
     * are null. super then adds the shared action parameters and returns false, so the event goes
     * out through trackAction.
     */
    static class CompanyTopVideoTracker extends LabeledTracker {

        CompanyTopVideoTracker(String actionLabel, String jobItemClick) {
            super(actionLabel, jobItemClick);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                if (!TextUtils.isEmpty(dataMap.get("&&events"))) {
                    params.put("&&events", dataMap.get("&&events"));
                }
                params.put("&&v50", dataMap.get("company_top_top_tab_video_id"));
                params.put("&&v59", dataMap.get("company_top_top_video_play_ratio"));
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Same as CompanyTopVideoTracker, but it reads the company-search video id and play ratio
     * keys.
     */
    static class CompanySearchVideoTracker extends LabeledTracker {

        CompanySearchVideoTracker(String actionLabel, String jobItemClick) {
            super(actionLabel, jobItemClick);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                if (!TextUtils.isEmpty(dataMap.get("&&events"))) {
                    params.put("&&events", dataMap.get("&&events"));
                }
                params.put("&&v50", dataMap.get("company_search_video_id"));
                params.put("&&v59", dataMap.get("company_search_video_play_ratio"));
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * A page-view tracker that adds v78. It reads dataMap without a null check, so it relies on
     * dispatch callers passing a map, which every track* method shown does.
     */
    static class RankingTracker extends PageViewTracker {
        RankingTracker(String actionLabel, String rankingNavigation) {
            super(actionLabel, rankingNavigation);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            // ランキングキー
            params.put("&&v78", dataMap.get("hadooprankingkey"));
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * The action-style counterpart of RankingTracker: the same v78 key, but LabeledTracker makes
     * it a trackAction call.
     */
    static class HadoopRankingTracker extends LabeledTracker {
        HadoopRankingTracker(String actionLabel, String hadoopRankingNavigation) {
            super(actionLabel, hadoopRankingNavigation);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            // ランキングキー
            params.put("&&v78", dataMap.get("hadooprankingkey"));
            return super.fillParams(params, dataMap);
        }
    }
    /**
     * Adds the push id as v18 when a dataMap is present; the rest comes from LabeledTracker.
     */
    static class PushTracker extends LabeledTracker {

        PushTracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                params.put("&&v18", dataMap.get("pushid"));
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Adds no overrides, so it behaves exactly like Event21Tracker and sends event21.
     */
    static class RegistrationTracker extends Event21Tracker {
        RegistrationTracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }
    }

    /**
     * Fixes &&events to "event21" before super runs; LabeledTracker never writes &&events, so this
     * value is the one sent.
     */
    static class Event21Tracker extends LabeledTracker {
        Event21Tracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            params.put("&&events", "event21");
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Forwards caller-supplied events and the pdc tag as v19, each only when non-empty. dataMap
     * must be non-null here.
     */
    static class PdcTagEventTracker extends LabeledTracker {

        PdcTagEventTracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (!TextUtils.isEmpty(dataMap.get("&&events"))) {
                params.put("&&events", dataMap.get("&&events"));
            }
            if (!TextUtils.isEmpty(dataMap.get("pdc_tag"))) {
                params.put("&&v19", dataMap.get("pdc_tag"));
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Like PdcTagEventTracker but without events, and it tolerates a null dataMap.
     */
    static class PdcTagTracker extends LabeledTracker {

        PdcTagTracker(String pageName, String category) {
            super(pageName, category);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                if (!TextUtils.isEmpty(dataMap.get("pdc_tag"))) {
                    params.put("&&v19", dataMap.get("pdc_tag"));
                }
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Sends only the area names and raw occupation bits as v54 and v56 on top of the shared action
     * parameters.
     */
    static class SearchBcdTracker extends LabeledTracker {
        SearchBcdTracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                params.put("&&v54", dataMap.get("searchbcd"));
                params.put("&&v56", dataMap.get("searchbcddetail"));
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Maps the four keys filled by trackCompanySearch and trackCompanySearchWithFlags to v15, v54,
     * v56 and v70.
     */
    static class CompanySearchTracker extends LabeledTracker {

        CompanySearchTracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                params.put("&&v15", dataMap.get("freeword"));
                params.put("&&v54", dataMap.get("searchbcd"));
                params.put("&&v56", dataMap.get("searchbcddetail"));
                params.put("&&v70", dataMap.get("companysearchconditionitems"));
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Maps the keys filled by the internship search methods; is_valuation is the raw sortOrder.
     */
    static class JobSearchTracker extends LabeledTracker {

        JobSearchTracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                params.put("&&v16", dataMap.get("freeword"));
                params.put("&&v17", dataMap.get("issearchconditionitems"));
                params.put("&&v53", dataMap.get("searchbcd"));
                params.put("&&v55", dataMap.get("searchbcddetail"));
                params.put("&&v123", dataMap.get("is_valuation"));
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * Sends the scroll ratio as c61 only when one is supplied.
     */
    static class ScrollRatioTracker extends LabeledTracker {

        ScrollRatioTracker(String actionLabel, String informationSource) {
            super(actionLabel, informationSource);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                if (!TextUtils.isEmpty(dataMap.get("scrollratioleavelistresult"))) {
                    params.put("&&c61", dataMap.get("scrollratioleavelistresult"));
                }
            }
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * The base for action events. pageName and category become c1/c2 and the first two parts of
     * the trackAction name "pageName:category:actionlabel". Returning false from fillParams makes
     * send use trackAction.
     */
    static class LabeledTracker extends ScreenType {
        private String pageName;
        private String category;

        LabeledTracker(String pageName, String category) {
            this.pageName = pageName;
            this.category = category;
        }

        @Override
        String getCategory() {
            return category;
        }

        @Override
        String getPageName() {
            return pageName;
        }

        @Override
        String getSubCategory() {
            return null;
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                // kokyakucd is sent as products only when present, so action events without it
                // carry no &&products.
                if (!TextUtils.isEmpty(dataMap.get("kokyakucd"))) {
                    putProducts(params, dataMap.get("kokyakucd"));
                }
                // c1:page name
                if (!TextUtils.isEmpty(pageName)) {
                    params.put("&&c1", pageName);
                }
                // c2:category
                if (!TextUtils.isEmpty(category)) {
                    params.put("&&c2", category);
                }
                // c3:actionlabel
                if (!TextUtils.isEmpty(dataMap.get("actionlabel"))) {
                    params.put("&&c3", dataMap.get("actionlabel"));
                }
                // c41:ビジターID
                params.put("&&c41", AppPreferences.getVisitorId(context));
                // c46:クライアント時刻
                params.put("&&c46", DateFormatUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm"));
                final String attr = AppPreferences.getAdjustTrackerName(context);
                if (!TextUtils.isEmpty(attr)) {
                    params.put("&&c75", attr);
                }
                // v3 is the push client's app id, read through the context bound for this send.
                params.put("&&v3", PushClient.getInstance(context).getAppId());
                // v12:ログインフラグ
                params.put("&&v12", getLoginFlag());
                // v82 and the A/B test switches below are added to every action event, so all
                // actions carry the current test assignment.
                params.put("&&v82", getQrApiParams(context));
                putSeminarFlag(params, context);
                putHomeXmlSwitch(params, context);
                putLoadingAnimationSwitch(params, context);
                putPreCompanyDetailSwitch(params, context);
                putCompanyTopEmployeeUiSwitch(params, context);
                putMypageReflectionTagUiSwitch(params, context);
                // booking_is is only set by the company search methods, so other action events
                // omit v114.
                if (!TextUtils.isEmpty(dataMap.get("booking_is"))) {
                    params.put("&&v114", dataMap.get("booking_is"));
                }
            }
            // false sends the event through trackAction in send.
            return false;
        }
    }

    /**
     * A page-view tracker for company detail: always sends event2 and the products from kokyakucd,
     * plus name, kana, business code and prefecture as v65–v68. dataMap must be non-null.
     */
    static class CompanyDetailTracker extends PageViewTracker {

        CompanyDetailTracker(String actionLabel, String companyNavigation) {
            super(actionLabel, companyNavigation);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            // products 送信
            putProducts(params, dataMap.get("kokyakucd"));
            // events 送信
            params.put("&&events", "event2");
            params.put("&&v65", dataMap.get("companyname"));
            params.put("&&v66", dataMap.get("companynamekana"));
            params.put("&&v67", dataMap.get("bcd"));
            params.put("&&v68", dataMap.get("prefecture"));

            return super.fillParams(params, dataMap);
        }

    }

    /**
     * Always sends event4, and appends event56 for access state "1" or event57 for "2". For
     * example, access state "2" gives "event4,event57". Events are set even when dataMap is null.
     */
    static class HomeTracker extends PageViewTracker {
        HomeTracker(String actionLabel, String homeNavigation) {
            super(actionLabel, homeNavigation);
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            // Starts from event4 so that the optional events are always appended after it,
            // comma-separated.
            final StringBuilder events = new StringBuilder("event4");
            if (dataMap != null) {
                final String homeSortOrderKey = "home_sort_order";
                params.put("&&v80", dataMap.get(homeSortOrderKey));

                final String homeInfoFileNameKey = "home_info_file_name";
                params.put("&&v118", dataMap.get(homeInfoFileNameKey));

                final String accessStateKey = "home_access_state";
                final String accessState = dataMap.get(accessStateKey);
                if (!TextUtils.isEmpty(accessState)) {
                    if ("1".equals(accessState)) {
                        events.append(",");
                        events.append("event56");
                    } else if ("2".equals(accessState)) {
                        events.append(",");
                        events.append("event57");
                    }
                }
            }
            params.put("&&events", events.toString());
            return super.fillParams(params, dataMap);
        }
    }

    /**
     * The base for page views. The first constructor argument becomes the subCategory, which send
     * uses as the trackState name. getCategory and getPageName return null, and category is only
     * sent as c11. fillParams returns true, so send always uses trackState.
     */
    public static class PageViewTracker extends ScreenType {
        private String subCategory;
        private String category;

        public PageViewTracker(String pageName, String category) {
            this.subCategory = pageName;
            this.category = category;
        }

        @Override
        String getSubCategory() {
            return subCategory;
        }

        /**
         * Changes the state name used by later sends of this same tracker instance.
         */
        void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        @Override
        String getCategory() {
            return null;
        }

        @Override
        String getPageName() {
            return null;
        }

        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap) {
            if (dataMap != null) {
                // c11:category
                if (!TextUtils.isEmpty(category)) {
                    params.put("&&c11", this.category);
                }
                params.put("&&v3", PushClient.getInstance(context).getAppId());
                // v12:ログインフラグ
                params.put("&&v12", getLoginFlag());
                // v13, v73 and v75 come from the SearchFormState singleton, so every page view
                // reports the current search-form keyword, employment and industry, whatever
                // screen is sent.
                final SearchFormState searchFormState = SearchFormState.getInstance();
                params.put("&&v13", searchFormState.getKeyword());
                params.put("&&v73", searchFormState.getEmployment());
                params.put("&&v75", searchFormState.getIndustry());
                params.put("&&v82", getQrApiParams(context));
                putSeminarFlag(params, context);
                putHomeXmlSwitch(params, context);
                putLoadingAnimationSwitch(params, context);
                putPreCompanyDetailSwitch(params, context);
                putCompanyTopEmployeeUiSwitch(params, context);
                putMypageReflectionTagUiSwitch(params, context);
            }
            // true makes send call trackState with getSubCategory as the state name.
            return true;
        }
    }

    /**
     * The base of all trackers. context is per-send state: withContext sets it, send and
     * fillParams read it, and clearContext nulls it, so its methods are only valid between those
     * calls.
     */
    public static abstract class MeasurementTracker {
        protected Context context;

        /**
         * "1" when LoginSessionManager reports a session for the bound context, otherwise "0";
         * sent as v12.
         */
        protected String getLoginFlag() {
            return LoginSessionManager.hasSession(context) ? "1" : "0";
        }

        void clearContext() {
            this.context = null;
        }

        /**
         * Starts every send with visitor id (c41), client time to the minute (c46) and, when
         * stored, the adjust tracker name (c75). It needs the context to be bound.
         */
        protected Map<String, String> buildBaseParams() {
            final Map<String, String> params = new HashMap<>();
            // c41:ビジターID
            params.put("&&c41", AppPreferences.getVisitorId(context));
            // c46:クライアント時刻
            params.put("&&c46", DateFormatUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm"));
            final String attr = AppPreferences.getAdjustTrackerName(context);
            if (!TextUtils.isEmpty(attr)) {
                params.put("&&c75", attr);
            }
            return params;
        }

        /**
         * fillParams both adds the tracker-specific keys and decides the call: a true result sends
         * a page-view state, a false result sends an action.
         */
        void send(final Map<String, String> dataMap) {
            final Map<String, String> params = buildBaseParams();
            final boolean isNavigation = fillParams(params, dataMap);
            if (isNavigation) {
                // PageView
                MobileCore.trackState(getSubCategory(), params);
            } else {
                // A missing or empty action label is sent as "-", so a tracker with page name "P"
                // and category "C" sends the action "P:C:-". dataMap must be non-null here.
                String actionLabel
                        = TextUtils.isEmpty(dataMap.get("actionlabel"))
                        ? "-" : dataMap.get("actionlabel");

                MobileCore.trackAction(getPageName() + ":" + getCategory() + ":" + actionLabel, params);
            }
        }

        /**
         * Returns this so that dispatch can bind and send in one expression.
         */
        MeasurementTracker withContext(Context context) {
            this.context = context;
            return this;
        }

        abstract String getCategory();

        abstract String getPageName();

        abstract String getSubCategory();

        /**
         * Implementations add to params and return true for a page view or false for an action.
         */
        abstract boolean fillParams(final Map<String, String> params, final Map<String, String> dataMap);
    }

    /**
     * Other names callers give the tracker base: each is a MeasurementTracker, and every concrete
     * tracker is a ScreenType, so a tracker fits wherever any of these names is asked for.
     */
    public static abstract class PageInfo extends MeasurementTracker { }

    public static abstract class TrackingPage extends PageInfo { }

    public static abstract class MeasurementTrackerHolder extends TrackingPage { }

    public static abstract class Tracking extends MeasurementTrackerHolder { }

    /**
     * The direct base of LabeledTracker and PageViewTracker.
     */
    public static abstract class ScreenType extends Tracking { }

    // The names callers use for track and trackWithParams (and their skip-in-foreground forms).
    public static void trackScreen(Context context, MeasurementTracker tracker) { track(context, tracker); }

    public static void trackPage(Context context, MeasurementTracker tracker) { track(context, tracker); }

    public static void trackState(Context context, MeasurementTracker tracker) { track(context, tracker); }

    public static void trPageView(Context context, MeasurementTracker tracker) { track(context, tracker); }

    public static void trackEvent(Context context, MeasurementTracker tracker) { track(context, tracker); }

    public static void trackAction(Context context, MeasurementTracker tracker) { track(context, tracker); }

    public static void trackAction(Context context, MeasurementTracker tracker, Map<String, String> dataMap) { trackWithParams(context, tracker, dataMap); }

    public static void trackActionWithParams(Context context, MeasurementTracker tracker, Map<String, String> dataMap) { trackWithParams(context, tracker, dataMap); }

    /**
     * Goes through trackUnlessOptedOut, so the page-leave event is dropped while the app reports
     * itself in the foreground.
     */
    public static void trackPageLeave(Context context, MeasurementTracker tracker) { trackUnlessOptedOut(context, tracker); }

    /**
     * Despite the generic name, this routes to the company search tracker selection.
     */
    public static void trackSearch(Context context, SearchOptions searchOptions, boolean hasIsHistoryCode, boolean isPopularSearch, boolean fromHome, boolean isConditionEdit) {
        trackCompanySearchWithFlags(context, searchOptions, hasIsHistoryCode, isPopularSearch, fromHome, isConditionEdit);
    }

    /**
     * Routes to the company condition-edit search event.
     */
    public static void trackReSearch(Context context, SearchOptions searchOptions) { trackCompanySearch(context, searchOptions); }

    /**
     * Routes to the internship tracker selection with the same flag precedence.
     */
    public static void trackInternshipSearch(Context context, SearchOptions searchOptions, boolean hasIsHistoryCode, boolean isPopularSearch, boolean fromHome, boolean isConditionEdit) {
        trackJobSearchWithFlags(context, searchOptions, hasIsHistoryCode, isPopularSearch, fromHome, isConditionEdit);
    }

    /**
     * Routes to the internship condition-edit search event.
     */
    public static void trackInternshipReSearch(Context context, SearchOptions searchOptions) { trackJobSearch(context, searchOptions); }

    /**
     * Read and written only inside the synchronized initialize, so the one-time check holds across
     * threads.
     */
    private static boolean initialized = false;

}
