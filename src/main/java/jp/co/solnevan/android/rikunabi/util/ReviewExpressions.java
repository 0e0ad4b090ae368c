package jp.co.solnevan.android.rikunabi.util;

/**
 * 評価系のフィードバックイベント
 *
 */
public final class ReviewExpressions {

    /** レビュー促進画面 */
    public static final AnalyticsTracker.ScreenType REVIEW_ENTRY =
            new AnalyticsTracker.HomeMpContentTabImpl("レビュー促進", "レビュー促進");

    /** レビューYES */
    public static final AnalyticsTracker.ScreenType REVIEW_YES = new AnalyticsTracker.ActionItem("Review", "ReviewYes");
    /** レビュー促進 */
    public static final AnalyticsTracker.ScreenType REVIEW_REQUEST = new AnalyticsTracker.ActionItem("Review", "ReviewRequest");
    /** レビュー次回 */
    public static final AnalyticsTracker.ScreenType REVIEW_NEXT = new AnalyticsTracker.ActionItem("Review", "ReviewNext");
    /** レビューNO */
    public static final AnalyticsTracker.ScreenType REVIEW_NO = new AnalyticsTracker.ActionItem("Review", "ReviewNo");
}
