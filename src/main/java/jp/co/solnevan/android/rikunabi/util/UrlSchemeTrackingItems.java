/*
 * Defines the trackers for launches through a URL scheme and for the internal browser page view.
 */
package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;

import java.util.Map;

/**
 * UrlSchemeのトラッキング項目管理
 */
public final class UrlSchemeTrackingItems {
    /**
     * URL Scheme経由の起動
     */
    public static final MeasurementTracker openApplication = new LabeledTracker("URLScheme", "OpenApplication") {
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            // Copies pushid into v18 and vos_code into v49 from the incoming params before the
            // label data is filled. A missing key makes Map.get return null, and that null is what
            // gets put.
            data.put("&&v18", params.get("pushid"));
            data.put("&&v49", params.get("vos_code"));
            return super.fillParams(data, params);
        }
    };

    /**
     * 内部ブラウザ画面
     */
    public static final MeasurementTracker otherInternalBrowserScreen = new PageViewTracker("内部ブラウザ画面", "その他");
}
