package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Contains all the instances of the {@link AdobeAnalyticsTracker.MeasurementTracker} for the
 * my page and my company pages.
 */
public final class CompanyPageTracking {

    /**
     * Page view for the list of entered companies. The first argument is the page name and the
     * second is the category used throughout the my page.
     */
    public static final AdobeAnalyticsTracker.ScreenType enteredCompanyList = new AdobeAnalyticsTracker.PageViewTracker(
            "エントリーした企業一覧",
            "マイページ");

    public static final AdobeAnalyticsTracker.ScreenType aboutInternship = new AdobeAnalyticsTracker.PageViewTracker(
            "インターンシップとは",
            "マイページ");

    /**
     * The entered-company refine and sort screens share a category of their own, separate from the
     * rest of the my page.
     */
    public static final AdobeAnalyticsTracker.ScreenType entryCompanyRefine = new AdobeAnalyticsTracker.PageViewTracker(
            "エントリー企業絞り込み",
            "マイページエントリー企業");

    public static final AdobeAnalyticsTracker.ScreenType entryCompanySort = new AdobeAnalyticsTracker.PageViewTracker(
            "エントリー企業並び替え",
            "マイページエントリー企業");

    public static final AdobeAnalyticsTracker.ScreenType myCompanyDetail = new AdobeAnalyticsTracker.PageViewTracker(
            "マイ企業詳細",
            "マイページ");

    public static final AdobeAnalyticsTracker.ScreenType companyMemo = new AdobeAnalyticsTracker.PageViewTracker(
            "企業メモ",
            "マイページ");

    /**
     * Page view for the list of companies marked with 気になる. It adds the favorite count to the
     * Adobe parameters when one is given.
     */
    public static final AdobeAnalyticsTracker.ScreenType reflectionCompanyList = new AdobeAnalyticsTracker.PageViewTracker(
            "気になる企業一覧",
            "マイページ") {
        @Override
        boolean fillParams(Map<String, String> adobeParams, Map<String, String> extraParams) {
            // The favorite count is sent only when it is given
            if (extraParams != null && !TextUtils.isEmpty(extraParams.get("favorite_count"))) {
                // The count is sent as the same string the caller gave, without parsing or range
                // checks.
                adobeParams.put("&&v46", extraParams.get("favorite_count"));
            }
            // The base fill runs last, so any "&&v46" it writes itself would replace the value put
            // here.
            return super.fillParams(adobeParams, extraParams);
        }
    };

    public static final AdobeAnalyticsTracker.ScreenType aboutReflection = new AdobeAnalyticsTracker.PageViewTracker(
            "気になるとは",
            "マイページ");

    public static final AdobeAnalyticsTracker.ScreenType editReflectionReason = new AdobeAnalyticsTracker.PageViewTracker(
            "気になる理由編集",
            "マイページ");

    public static final AdobeAnalyticsTracker.ScreenType viewedCompanyList = new AdobeAnalyticsTracker.PageViewTracker(
            "閲覧した企業一覧",
            "マイページ");

    /**
     * Page view for the empty 気になる list. Unlike reflectionCompanyList, it does not guard the
     * count.
     */
    public static final AdobeAnalyticsTracker.ScreenType reflectionEmpty = new AdobeAnalyticsTracker.PageViewTracker(
            "気になる0件",
            "マイページ") {
        @Override
        boolean fillParams(Map<String, String> adobeParams, Map<String, String> extraParams) {
            // extraParams must not be null here, or get() throws. When the key is absent, a null
            // value is put under "&&v46".
            adobeParams.put("&&v46", extraParams.get("favorite_count"));
            return super.fillParams(adobeParams, extraParams);
        }
    };

    /**
     * Labeled trackers take a group name first and an action name second, for example
     * ("ReflectionList", "DeleteTap").
     */
    public static final AdobeAnalyticsTracker.ScreenType searchHistoryCompany = new AdobeAnalyticsTracker.LabeledTracker(
            "SearchHistory",
            "Company");

    public static final AdobeAnalyticsTracker.ScreenType entryMemo = new AdobeAnalyticsTracker.LabeledTracker(
            "Entry",
            "Memo");

    public static final AdobeAnalyticsTracker.ScreenType reflectionDeleteTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "DeleteTap");

    /**
     * These two are tag events rather than labeled events, although they share the
     * "MyCompanyDetail" group with myCompanyDetailOpenBrowser.
     */
    public static final AdobeAnalyticsTracker.ScreenType myCompanyDetailReflectionAdd = new AdobeAnalyticsTracker.PdcTagEventTracker(
            "MyCompanyDetail",
            "ReflectionAdd");

    public static final AdobeAnalyticsTracker.ScreenType myCompanyDetailActivityHistory = new AdobeAnalyticsTracker.PdcTagEventTracker(
            "MyCompanyDetail",
            "ActivityHistory");

    public static final AdobeAnalyticsTracker.ScreenType reflectionOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "OpenWESList");

    public static final AdobeAnalyticsTracker.ScreenType reflectionOpenSeminarList = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "OpenSeminarList");

    public static final AdobeAnalyticsTracker.ScreenType myCompanyDetailOpenBrowser = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyDetail",
            "OpenBrowser");

    public static final AdobeAnalyticsTracker.ScreenType myCompanyRefineView = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "RefineView");

    public static final AdobeAnalyticsTracker.ScreenType myCompanySortView = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "SortView");

    public static final AdobeAnalyticsTracker.ScreenType myCompanyReserveRefineAction = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "ReserveRefineAction");

    public static final AdobeAnalyticsTracker.ScreenType myCompanyRefineAction = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "RefineAction");

    public static final AdobeAnalyticsTracker.ScreenType myCompanySort = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "Sort");

    public static final AdobeAnalyticsTracker.ScreenType myCompanySeminarReservation = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "SeminarReservation");

    /**
     * "All" and single-item variants are separate actions, so they can be counted apart.
     */
    public static final AdobeAnalyticsTracker.ScreenType reflectionCollectOpenWesListAll = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "CollectOpenWESListAll");

    public static final AdobeAnalyticsTracker.ScreenType reflectionCollectOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "CollectOpenWESList");

    /**
     * The only RegistrationTracker here. Its delete counterpart below is a plain LabeledTracker.
     */
    public static final AdobeAnalyticsTracker.ScreenType reflectionRegisterKininaruReason = new AdobeAnalyticsTracker.RegistrationTracker(
            "ReflectionList",
            "RegisterKininaruReason");

    public static final AdobeAnalyticsTracker.ScreenType reflectionDeleteKininaruReason = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "DeleteKininaruReason");

    public static final AdobeAnalyticsTracker.ScreenType reflectionLastYearRecruitData = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearRecruitData");

    public static final AdobeAnalyticsTracker.ScreenType reflectionLastYearAttentionPointTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearAttentionPointTap");

    public static final AdobeAnalyticsTracker.ScreenType reflectionLastYearPopularTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearPopularTap");

    public static final AdobeAnalyticsTracker.ScreenType reflectionLastYearRecruitDataTagTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearRecruitDataTagTap");

    public static final AdobeAnalyticsTracker.ScreenType reflectionLastYearAttentionPointTagTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearAttentionPointTagTap");

    public static final AdobeAnalyticsTracker.ScreenType reflectionLastYearPopularTagTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearPopularTagTap");

    public static final AdobeAnalyticsTracker.ScreenType reflectionRankingTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "RankingTap");

    public static final AdobeAnalyticsTracker.ScreenType reflectionInternshipReserve = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "InternshipReserve");

    public static final AdobeAnalyticsTracker.ScreenType reflectionInternshipReserveCancel = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "InternshipReserveCancel");

    public static final AdobeAnalyticsTracker.ScreenType aboutAppliedCompany = new AdobeAnalyticsTracker.PageViewTracker(
            "応募した企業とは",
            "マイページ");

    /**
     * Uses the same action name as reflectionOpenWesList but under the "MyCompanyList" group, so
     * the two stay distinct.
     */
    public static final AdobeAnalyticsTracker.ScreenType myCompanyOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "OpenWESList");

    // 他の画面が使う別名
    public static final AdobeAnalyticsTracker.ScreenType entriedCompanyList = enteredCompanyList;
    public static final AdobeAnalyticsTracker.ScreenType favoriteCompanyList = reflectionCompanyList;
    public static final AdobeAnalyticsTracker.ScreenType favoriteIntro = aboutReflection;
    public static final AdobeAnalyticsTracker.ScreenType internshipIntroPage = aboutInternship;
    public static final AdobeAnalyticsTracker.ScreenType favoriteReasonEdit = editReflectionReason;
    public static final AdobeAnalyticsTracker.ScreenType favoriteZeroCount = reflectionEmpty;
    public static final AdobeAnalyticsTracker.ScreenType maiCompanyDetail = myCompanyDetail;
    public static final AdobeAnalyticsTracker.ScreenType activityHistory = myCompanyDetailActivityHistory;
    public static final AdobeAnalyticsTracker.ScreenType MEASUREMENT_TRACKER = myCompanyDetailOpenBrowser;
    public static final AdobeAnalyticsTracker.ScreenType searchHistory = searchHistoryCompany;
    public static final AdobeAnalyticsTracker.ScreenType collectOpenWesList = reflectionCollectOpenWesList;
    public static final AdobeAnalyticsTracker.ScreenType collectOpenWesListAll = reflectionCollectOpenWesListAll;
    public static final AdobeAnalyticsTracker.ScreenType registerKininaruReason = reflectionRegisterKininaruReason;
    public static final AdobeAnalyticsTracker.ScreenType deleteKininaruReason = reflectionDeleteKininaruReason;
    public static final AdobeAnalyticsTracker.ScreenType lastYearRecruitData = reflectionLastYearRecruitData;
    public static final AdobeAnalyticsTracker.ScreenType lastYearAttentionPointTap = reflectionLastYearAttentionPointTap;
    public static final AdobeAnalyticsTracker.ScreenType lastYearPopularTap = reflectionLastYearPopularTap;
    public static final AdobeAnalyticsTracker.ScreenType lastYearRecruitDataTagTap = reflectionLastYearRecruitDataTagTap;
    public static final AdobeAnalyticsTracker.ScreenType lastYearAttentionPointTagTap = reflectionLastYearAttentionPointTagTap;
    public static final AdobeAnalyticsTracker.ScreenType lastYearPopularTagTap = reflectionLastYearPopularTagTap;
    public static final AdobeAnalyticsTracker.ScreenType rankingTap = reflectionRankingTap;
    public static final AdobeAnalyticsTracker.ScreenType internshipReserve = reflectionInternshipReserve;
    public static final AdobeAnalyticsTracker.ScreenType internshipReserveCancel = reflectionInternshipReserveCancel;
    public static final AdobeAnalyticsTracker.ScreenType myCompanyNarrowDialog = myCompanyRefineView;
    public static final AdobeAnalyticsTracker.ScreenType myCompanyNarrowDialogPage = entryCompanyRefine;
    public static final AdobeAnalyticsTracker.ScreenType myCompanyNarrowSelect = myCompanyRefineAction;
    public static final AdobeAnalyticsTracker.ScreenType myCompanySortDialog = myCompanySortView;
    public static final AdobeAnalyticsTracker.ScreenType myCompanySortDialogPage = entryCompanySort;
    public static final AdobeAnalyticsTracker.ScreenType myCompanySortSelect = myCompanySort;
    public static final AdobeAnalyticsTracker.ScreenType myCompanyPreEntry = myCompanyOpenWesList;
    public static final AdobeAnalyticsTracker.ScreenType myCompanySeminarFilter = myCompanyReserveRefineAction;
}
