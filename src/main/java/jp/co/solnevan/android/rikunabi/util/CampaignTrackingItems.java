package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.Tracking.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.Tracking.PageViewTracker;

/**
 * キャンペーン
 */
public final class CampaignTrackingItems {

    /**
     * キャンペーン
     */
    public static final MeasurementTracker campaign = new PageViewTracker("キャンペーン", "キャンペーン");
}
