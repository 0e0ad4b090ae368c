package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

/**
 * The home company rows' names for their tracking constants in {@link AnalyticsConstants}.
 */
public final class HomeTrackingItems {
    /**
     * These are the same instances as in AnalyticsConstants, so either name sends the same event.
     */
    public static final ScreenType homeHistoryCompanyList = AnalyticsConstants.homeHistoryCompanyList;
    public static final ScreenType homeHistoryCompany = AnalyticsConstants.homeHistoryCompany;
}
