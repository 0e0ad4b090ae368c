package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;

/**
 * キャンペーン
 */
public final class CampaignTrackingItems {

    /**
     * キャンペーン
     */
    public static final AdobeAnalyticsTracker.ScreenType campaign = new PageViewTracker("キャンペーン", "キャンペーン");
}
