/*
 * Holds the shared tracker objects for the push history screen: one page view plus action trackers
 * whose first string is always "PushHistory". Eight actions are built as PushTracker and six as
 * LabeledTracker, so the class chosen for each field decides which tracker kind reports that tap.
 */
package jp.co.solnevan.android.rikunabi.util;

/**
 * Contains all the instances of the {@link AdobeAnalyticsTracker.MeasurementTracker} for the
 * push history page.
 */
public final class PushHistoryTracking {

    /**
     * The only page view here; both the page name and the category are strings specific to this
     * screen.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushHistoryScreen = new AdobeAnalyticsTracker.PageViewTracker(
            "お知らせ履歴画面",
            "お知らせ履歴");

    /**
     * Click on the display to [All] (or [unread] to hide) the push expressions.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionUnread = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionUnread");

    /**
     * The PushTracker group is Schedule, Browser, Home, Personalized, ReflectionList,
     * HadoopRanking, HomeMP and CompanyTop; switching a field between PushTracker and
     * LabeledTracker changes how it is reported while keeping the same strings.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionSchedule = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionSchedule");

    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionBrowser = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionBrowser");

    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionHome = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionHome");

    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionPersonalized = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionPersonalized");

    /**
     * Click to push the show history expression popup display.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionShowHistory = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionShowHistory");

    /**
     * Click on the push expression to display the intern condition.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionInternShipCondition = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionInternShipCondition");

    /**
     * Sits between PushTracker entries but is a LabeledTracker, like the other entries with
     * explanatory comments and pushExEntryCondition and pushExpressionEntryPush.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionBravoDex = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionBravoDex");

    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionReflectionList = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionReflectionList");

    /**
     * The reported label is "PushExEntryCondition", not a PushExpression... form, and renaming the
     * field does not change what is sent.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushExEntryCondition = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExEntryCondition");

    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionHadoopRanking = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionHadoopRanking");

    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionEntryPush = new AdobeAnalyticsTracker.LabeledTracker(
            "PushHistory",
            "PushExpressionEntryPush");

    /**
     * The sent label ends in "HomeMP" in capitals; the field name's casing has no effect on it.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionHomeMp = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionHomeMP");

    public static final AdobeAnalyticsTracker.MeasurementTracker pushExpressionCompanyTop = new AdobeAnalyticsTracker.PushTracker(
            "PushHistory",
            "PushExpressionCompanyTop");


}
