package jp.co.solnevan.android.rikunabi.util;

/**
 * Contains all the instances of the {@link AdobeAnalyticsTracker.MeasurementTracker} for the
 * push history page.
 */
public final class PushHistoryTracking {

    /**
     * Page view for the push history screen. Both the name and the category are Japanese display
     * strings.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushHistoryScreen = new AdobeAnalyticsTracker.PageViewTracker(
            "お知らせ履歴画面",
            "お知らせ履歴");

    /**
     * Click on the display to [All] (or [unread] to hide) the push expressions.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExpressionUnread = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionUnread");

    /**
     * PushTracker entries mark taps that open a destination from a push expression. Status toggles
     * and popups use LabeledTracker instead.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExpressionSchedule = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionSchedule");

    public static final AdobeAnalyticsTracker.ScreenType pushExpressionBrowser = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionBrowser");

    public static final AdobeAnalyticsTracker.ScreenType pushExpressionHome = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionHome");

    public static final AdobeAnalyticsTracker.ScreenType pushExpressionPersonalized = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionPersonalized");

    /**
     * Click to push the show history expression popup display.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExpressionShowHistory = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionShowHistory");

    /**
     * Click on the push expression to display the intern condition.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExpressionInternShipCondition = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionInternShipCondition");

    public static final AdobeAnalyticsTracker.ScreenType pushExpressionBravoDex = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionBravoDex");

    /**
     * Opens the 気になる list from a push expression, with the same tracker type as the other
     * destination taps.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExpressionReflectionList = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionReflectionList");

    /**
     * The action name is abbreviated as "PushExEntryCondition", not "PushExpression...". Keep the
     * exact string, because the label is matched as written.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExEntryCondition = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExEntryCondition");

    public static final AdobeAnalyticsTracker.ScreenType pushExpressionHadoopRanking = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionHadoopRanking");

    /**
     * Labeled rather than PushTracker, even though it sits alongside the destination trackers.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExpressionEntryPush = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionEntryPush");

    /**
     * The label ends in upper-case "MP", unlike the field name.
     */
    public static final AdobeAnalyticsTracker.ScreenType pushExpressionHomeMp = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionHomeMP");

    public static final AdobeAnalyticsTracker.ScreenType pushExpressionCompanyTop = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionCompanyTop");


}
