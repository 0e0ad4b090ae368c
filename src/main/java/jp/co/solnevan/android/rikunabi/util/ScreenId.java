package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;

/**
 * The company page recommendation area's names for its tracking constants in
 * {@link CompanyTrackingItems}.
 */
public final class ScreenId {
    public static final MeasurementTracker companyShiftAreaCompanyCell = CompanyTrackingItems.companyShiftAreaCompanyCell;
    public static final MeasurementTracker companyShiftAreaEntryButton = CompanyTrackingItems.companyShiftAreaEntryButton;
    public static final MeasurementTracker companyShiftAreaSeminarButton = CompanyTrackingItems.companyShiftAreaSeminarButton;
    public static final MeasurementTracker companyShiftAreaMore = CompanyTrackingItems.companyShiftAreaMore;
}
