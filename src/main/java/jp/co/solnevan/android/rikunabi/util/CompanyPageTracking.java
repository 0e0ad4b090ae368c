/*
 * Holds one shared, immutable tracker object per tracked screen or action on the my page and my
 * company screens, and callers pass these constants to the tracking code instead of building
 * trackers themselves. Page views are built as PageViewTracker from a page name and a category,
 * and actions are built as LabeledTracker, PdcTagEventTracker or RegistrationTracker from two
 * strings. Two page views override fillParams to add a favorite count to the outgoing parameters
 * before the base class fills in the rest. The block at the end only adds second names for
 * existing instances, so both names share one object and its behaviour.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Contains all the instances of the {@link AdobeAnalyticsTracker.MeasurementTracker} for the
 * my page and my company pages.
 */
public final class CompanyPageTracking {

    /**
     * Page views take the page name first and the category second; every page view in this class
     * uses the category マイページ except entryCompanyRefine and entryCompanySort.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker enteredCompanyList = new AdobeAnalyticsTracker.PageViewTracker(
            "エントリーした企業一覧",
            "マイページ");

    public static final AdobeAnalyticsTracker.MeasurementTracker aboutInternship = new AdobeAnalyticsTracker.PageViewTracker(
            "インターンシップとは",
            "マイページ");

    /**
     * Typed as ScreenType rather than MeasurementTracker, which PageViewTracker also satisfies;
     * the aliases myCompanyNarrowDialogPage and myCompanySortDialogPage keep this type, so callers
     * that need a ScreenType must use these fields.
     */
    public static final AdobeAnalyticsTracker.ScreenType entryCompanyRefine = new AdobeAnalyticsTracker.PageViewTracker(
            "エントリー企業絞り込み",
            "マイページエントリー企業");

    public static final AdobeAnalyticsTracker.ScreenType entryCompanySort = new AdobeAnalyticsTracker.PageViewTracker(
            "エントリー企業並び替え",
            "マイページエントリー企業");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyDetail = new AdobeAnalyticsTracker.PageViewTracker(
            "マイ企業詳細",
            "マイページ");

    public static final AdobeAnalyticsTracker.MeasurementTracker companyMemo = new AdobeAnalyticsTracker.PageViewTracker(
            "企業メモ",
            "マイページ");

    /**
     * Anonymous subclass: each tracking call runs this fillParams, so the favorite count comes
     * from that call's extraParams and is never stored on the shared instance.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionCompanyList = new AdobeAnalyticsTracker.PageViewTracker(
            "気になる企業一覧",
            "マイページ") {
        @Override
        boolean fillParams(Map<String, String> adobeParams, Map<String, String> extraParams) {
            // The favorite count is sent only when it is given
            if (extraParams != null && !TextUtils.isEmpty(extraParams.get("favorite_count"))) {
                adobeParams.put("&&v46", extraParams.get("favorite_count"));
            }
            // The key is written before the base call, so the base fillParams already sees it in
            // adobeParams, and if the base writes the same key the later put wins; the boolean
            // result is the base class's, unchanged.
            return super.fillParams(adobeParams, extraParams);
        }
    };

    public static final AdobeAnalyticsTracker.MeasurementTracker aboutReflection = new AdobeAnalyticsTracker.PageViewTracker(
            "気になるとは",
            "マイページ");

    public static final AdobeAnalyticsTracker.MeasurementTracker editReflectionReason = new AdobeAnalyticsTracker.PageViewTracker(
            "気になる理由編集",
            "マイページ");

    public static final AdobeAnalyticsTracker.MeasurementTracker viewedCompanyList = new AdobeAnalyticsTracker.PageViewTracker(
            "閲覧した企業一覧",
            "マイページ");

    /**
     * Unlike reflectionCompanyList this override has no null or emptiness check, so callers must
     * pass a non-null extraParams and are expected to include favorite_count.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionEmpty = new AdobeAnalyticsTracker.PageViewTracker(
            "気になる0件",
            "マイページ") {
        @Override
        boolean fillParams(Map<String, String> adobeParams, Map<String, String> extraParams) {
            // Copies whatever the map holds for favorite_count straight into "&&v46", with no
            // check that it is present or non-empty.
            adobeParams.put("&&v46", extraParams.get("favorite_count"));
            return super.fillParams(adobeParams, extraParams);
        }
    };

    /**
     * For the action trackers below, the first string is shared by related entries and the pair
     * together tells entries apart: OpenWESList appears under both ReflectionList and
     * MyCompanyList, so changing only one of the two strings can merge or split the reported
     * actions.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker searchHistoryCompany = new AdobeAnalyticsTracker.LabeledTracker(
            "SearchHistory",
            "Company");

    public static final AdobeAnalyticsTracker.MeasurementTracker entryMemo = new AdobeAnalyticsTracker.LabeledTracker(
            "Entry",
            "Memo");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionDeleteTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "DeleteTap");

    /**
     * The tracker class, not the first string, decides the kind of event: these two
     * MyCompanyDetail entries use PdcTagEventTracker while MyCompanyDetail OpenBrowser uses
     * LabeledTracker.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyDetailReflectionAdd = new AdobeAnalyticsTracker.PdcTagEventTracker(
            "MyCompanyDetail",
            "ReflectionAdd");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyDetailActivityHistory = new AdobeAnalyticsTracker.PdcTagEventTracker(
            "MyCompanyDetail",
            "ActivityHistory");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "OpenWESList");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionOpenSeminarList = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "OpenSeminarList");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyDetailOpenBrowser = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyDetail",
            "OpenBrowser");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyRefineView = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "RefineView");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanySortView = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "SortView");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyReserveRefineAction = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "ReserveRefineAction");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyRefineAction = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "RefineAction");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanySort = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "Sort");

    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanySeminarReservation = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "SeminarReservation");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionCollectOpenWesListAll = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "CollectOpenWESListAll");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionCollectOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "CollectOpenWESList");

    /**
     * The only RegistrationTracker in this class; its counterpart reflectionDeleteKininaruReason
     * is a plain LabeledTracker.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionRegisterKininaruReason = new AdobeAnalyticsTracker.RegistrationTracker(
            "ReflectionList",
            "RegisterKininaruReason");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionDeleteKininaruReason = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "DeleteKininaruReason");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionLastYearRecruitData = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearRecruitData");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionLastYearAttentionPointTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearAttentionPointTap");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionLastYearPopularTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearPopularTap");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionLastYearRecruitDataTagTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearRecruitDataTagTap");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionLastYearAttentionPointTagTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearAttentionPointTagTap");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionLastYearPopularTagTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "LastYearPopularTagTap");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionRankingTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "RankingTap");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionInternshipReserve = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "InternshipReserve");

    public static final AdobeAnalyticsTracker.MeasurementTracker reflectionInternshipReserveCancel = new AdobeAnalyticsTracker.LabeledTracker(
            "ReflectionList",
            "InternshipReserveCancel");

    /**
     * A later page view that shares the マイページ category with most of the other page views here.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker aboutAppliedCompany = new AdobeAnalyticsTracker.PageViewTracker(
            "応募した企業とは",
            "マイページ");

    /**
     * Separate from reflectionOpenWesList: the same second string under a different first string,
     * and the target of the myCompanyPreEntry alias.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "MyCompanyList",
            "OpenWESList");

    // 他の画面が使う別名
    public static final AdobeAnalyticsTracker.MeasurementTracker entriedCompanyList = enteredCompanyList;
    /**
     * Each alias refers to the same object as its target, so the fillParams override of
     * reflectionCompanyList also runs through favoriteCompanyList. Aliases must stay below their
     * targets, because static fields are initialized in textual order and a forward reference by
     * simple name does not compile.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker favoriteCompanyList = reflectionCompanyList;
    public static final AdobeAnalyticsTracker.MeasurementTracker favoriteIntro = aboutReflection;
    public static final AdobeAnalyticsTracker.MeasurementTracker internshipIntroPage = aboutInternship;
    public static final AdobeAnalyticsTracker.MeasurementTracker favoriteReasonEdit = editReflectionReason;
    /**
     * Shares reflectionEmpty's requirement that extraParams is non-null and carries
     * favorite_count.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker favoriteZeroCount = reflectionEmpty;
    public static final AdobeAnalyticsTracker.MeasurementTracker maiCompanyDetail = myCompanyDetail;
    public static final AdobeAnalyticsTracker.MeasurementTracker activityHistory = myCompanyDetailActivityHistory;
    public static final AdobeAnalyticsTracker.MeasurementTracker MEASUREMENT_TRACKER = myCompanyDetailOpenBrowser;
    public static final AdobeAnalyticsTracker.MeasurementTracker searchHistory = searchHistoryCompany;
    public static final AdobeAnalyticsTracker.MeasurementTracker collectOpenWesList = reflectionCollectOpenWesList;
    public static final AdobeAnalyticsTracker.MeasurementTracker collectOpenWesListAll = reflectionCollectOpenWesListAll;
    public static final AdobeAnalyticsTracker.MeasurementTracker registerKininaruReason = reflectionRegisterKininaruReason;
    public static final AdobeAnalyticsTracker.MeasurementTracker deleteKininaruReason = reflectionDeleteKininaruReason;
    public static final AdobeAnalyticsTracker.MeasurementTracker lastYearRecruitData = reflectionLastYearRecruitData;
    public static final AdobeAnalyticsTracker.MeasurementTracker lastYearAttentionPointTap = reflectionLastYearAttentionPointTap;
    public static final AdobeAnalyticsTracker.MeasurementTracker lastYearPopularTap = reflectionLastYearPopularTap;
    public static final AdobeAnalyticsTracker.MeasurementTracker lastYearRecruitDataTagTap = reflectionLastYearRecruitDataTagTap;
    public static final AdobeAnalyticsTracker.MeasurementTracker lastYearAttentionPointTagTap = reflectionLastYearAttentionPointTagTap;
    public static final AdobeAnalyticsTracker.MeasurementTracker lastYearPopularTagTap = reflectionLastYearPopularTagTap;
    public static final AdobeAnalyticsTracker.MeasurementTracker rankingTap = reflectionRankingTap;
    public static final AdobeAnalyticsTracker.MeasurementTracker internshipReserve = reflectionInternshipReserve;
    public static final AdobeAnalyticsTracker.MeasurementTracker internshipReserveCancel = reflectionInternshipReserveCancel;
    /**
     * The "Narrow" aliases map onto the refine trackers: the dialog field uses RefineView, its
     * page field the entryCompanyRefine page view, and the select field RefineAction.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyNarrowDialog = myCompanyRefineView;
    /**
     * Keeps the ScreenType static type of entryCompanyRefine; retyping it as MeasurementTracker
     * would break callers that need a ScreenType.
     */
    public static final AdobeAnalyticsTracker.ScreenType myCompanyNarrowDialogPage = entryCompanyRefine;
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyNarrowSelect = myCompanyRefineAction;
    /**
     * The sort aliases follow the same layout: the dialog field uses SortView, its page field the
     * entryCompanySort page view, and the select field the Sort action.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanySortDialog = myCompanySortView;
    public static final AdobeAnalyticsTracker.ScreenType myCompanySortDialogPage = entryCompanySort;
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanySortSelect = myCompanySort;
    /**
     * Resolves to the MyCompanyList OpenWESList tracker, not the ReflectionList one with the same
     * second string.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanyPreEntry = myCompanyOpenWesList;
    /**
     * Points at ReserveRefineAction, which is distinct from RefineAction, the target of
     * myCompanyNarrowSelect.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker myCompanySeminarFilter = myCompanyReserveRefineAction;
}
