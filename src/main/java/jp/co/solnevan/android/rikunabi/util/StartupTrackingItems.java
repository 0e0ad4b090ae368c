/*
 * Defines the trackers for the launch screen and the first-launch tutorial page views. The launch
 * tracker adds a notification flag.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.os.Build;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;

import java.util.Map;

/**
 * 起動
 */
public final class StartupTrackingItems {

    /**
     * 起動画面
     */
    public static final AdobeAnalyticsTracker.ScreenType launchScreen = new PageViewTracker("起動画面", "アプリ") {
        // On API level 19 (KITKAT) and above, v57 is set to 1 or 0 from
        // NotificationPermission.areNotificationsEnabled. On older versions no v57 entry is
        // written.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                data.put("&&v57", NotificationPermission.areNotificationsEnabled(context) ? "1" : "0");
            }
            // The superclass result is discarded, so this override returns true whatever the
            // superclass returns.
            super.fillParams(data, params);
            return true;
        }
    };

    /**
     * 初回起動時チュートリアル
     */
    public static final AdobeAnalyticsTracker.ScreenType firstLaunchTimelineTab = new PageViewTracker("初回起動時チュートリアル", "チュートリアル");
}
