/*
 * Holds the page-view trackers for the answer screens, which differ only by their screen name.
 */
package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;

/**
 * Both constants share the group 回答.
 */
public final class QuestionAnswerTrackingItems {
    /**
     * テキスト系回答
     */
    public static final AdobeAnalyticsTracker.ScreenType textAnswer = new PageViewTracker("テキスト系回答", "回答");
    /**
     * セレクト系回答
     */
    public static final AdobeAnalyticsTracker.ScreenType selectAnswer = new PageViewTracker("セレクト系回答", "回答");
}
