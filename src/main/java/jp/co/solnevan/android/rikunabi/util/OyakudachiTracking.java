package jp.co.solnevan.android.rikunabi.util;

/**
 * Contains all the instances of the {@link AdobeAnalyticsTracker.MeasurementTracker} for the
 * Oyakudachi article.
 */
public final class OyakudachiTracking {

    /**
     * Category shared by the article page views in this class.
     */
    private static final String PAGE_CATEGORY12 = "お役立ち記事";

    /**
     * Page view for the article detail screen, filed under the article category.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker articleDetail = new AdobeAnalyticsTracker.PageViewTracker(
            "記事詳細",
            PAGE_CATEGORY12);

    public static final AdobeAnalyticsTracker.MeasurementTracker helpfulArticleCategoryList = new AdobeAnalyticsTracker.PageViewTracker(
            "お役立ち記事カテゴリ一覧",
            PAGE_CATEGORY12);

    /**
     * The category tap and small-category actions are tracked twice, under "Oyakudachi" for the
     * list and under "ContentsDetail" for the article page. Keep the group names distinct so the
     * two sources can be told apart.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker oyakudachiCategoryTap = new AdobeAnalyticsTracker.LabeledTracker(
            "Oyakudachi",
            "OyakudachiCategoryTap");

    public static final AdobeAnalyticsTracker.MeasurementTracker oyakudachiSmallCategory = new AdobeAnalyticsTracker.LabeledTracker(
            "Oyakudachi",
            "OyakudachiSmallCategory");

    /**
     * Click on the [Add bookmark article to the list] button in the article details column.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker bookmarkContentsListAdd= new AdobeAnalyticsTracker.LabeledTracker(
            "ContentsDetail",
            "BookmarkContentsListAdd");

    /**
     * In the bookmark that has been added, click the [Remove bookmarks from the list] button on
     * the article details page.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker bookmarkContentsListRemove = new AdobeAnalyticsTracker.LabeledTracker(
            "ContentsDetail",
            "BookmarkContentsListRemove");

    /**
     * Click the bookmark list display button on the article details page.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker bookmarkContentsListButtonTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ContentsDetail",
            "BookmarkContentsListButtonTap");

    /**
     * Same action name as oyakudachiCategoryTap, but sent from article detail.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker contentsDetailOyakudachiCategoryTap = new AdobeAnalyticsTracker.LabeledTracker(
            "ContentsDetail",
            "OyakudachiCategoryTap");

    /**
     * Same action name as oyakudachiSmallCategory, but sent from article detail.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker contentsDetailOyakudachiSmallCategory = new AdobeAnalyticsTracker.LabeledTracker(
            "ContentsDetail",
            "OyakudachiSmallCategory");

}
