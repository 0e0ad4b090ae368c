package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PdcTagEventTracker;

/**
 * 個社ずらしトラッキング項目管理
 */
public final class ShiftSearchTrackingItems {
    /**
     * 個社ずらし画面
     */
    public static final AdobeAnalyticsTracker.ScreenType shiftSearchListScreen = new PageViewTracker("個社ずらし一覧画面", "個社ずらし");

    /**
     * 申し込みリストへの追加
     */
    public static final MeasurementTracker shiftSearchReflectionAdd = new PdcTagEventTracker("ShiftSearchList", "ReflectionAdd");

    /**
     * WES一覧を開く
     */
    public static final MeasurementTracker openWESList = new LabeledTracker("ShiftSearchList", "OpenWESList");
    /**
     * 説明会一覧を開く
     */
    public static final MeasurementTracker openSeminarList = new LabeledTracker("ShiftSearchList", "OpenSeminarList");
}
