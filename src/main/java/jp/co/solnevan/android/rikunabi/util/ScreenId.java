package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

/**
 * The company page recommendation area's names for its tracking constants in
 * {@link CompanyTrackingItems}.
 */
public final class ScreenId {
    /**
     * These are the same instances as in CompanyTrackingItems, so either name sends the same
     * event.
     */
    public static final ScreenType companyShiftAreaCompanyCell = CompanyTrackingItems.companyShiftAreaCompanyCell;
    public static final ScreenType companyShiftAreaEntryButton = CompanyTrackingItems.companyShiftAreaEntryButton;
    public static final ScreenType companyShiftAreaSeminarButton = CompanyTrackingItems.companyShiftAreaSeminarButton;
    public static final ScreenType companyShiftAreaMore = CompanyTrackingItems.companyShiftAreaMore;
}
