/*
 * Holds one shared page-view tracking constant whose screen name and page name are the same
 * escaped string.
 */
package jp.co.solnevan.android.rikunabi.util;

public class RestrictedScreenHolder {
    public static final AnalyticsTracker.ScreenType RESTRICTED_SCREEN =
            new AnalyticsTracker.PageViewTracker("\u30e1\u30f3\u30c6\u4e2d\u6a5f\u80fd\u5236\u9650\u753b\u9762", "\u30e1\u30f3\u30c6\u4e2d\u6a5f\u80fd\u5236\u9650\u753b\u9762");
}
