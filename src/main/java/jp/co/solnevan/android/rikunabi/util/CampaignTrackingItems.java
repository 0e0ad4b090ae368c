package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;

/**
 * キャンペーン
 */
public final class CampaignTrackingItems {

    /**
     * キャンペーン
     */
    public static final ScreenType campaign = new PageViewTracker("キャンペーン", "キャンペーン");
}
