/*
 * Defines the BravoDex analytics trackers as shared static constants, one per screen view or user
 * action, each built once when the class loads. There is one page view for the daily pick screen,
 * and label or PdcTag event trackers keyed by a location (BravoDexTutorial, BravoDexDetail,
 * BravoDexComplete) and an action label. The two add actions use PdcTagEventTracker, while the
 * others use LabeledTracker.
 */
package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PdcTagEventTracker;

/**
 * Holds constants only. The label Close appears under two locations, BravoDexDetail and
 * BravoDexComplete, so the two trackers need distinct field names: close and close2.
 */
public final class BravoDexTrackingItems {

    /**
     * 今日の気になる企業
     */
    public static final MeasurementTracker recommendCompanyOfTheDay = new PageViewTracker("今日の気になる企業", "今日の気になる企業");
    /**
     * チュートリアル開始
     */
    public static final MeasurementTracker tutorialStart = new LabeledTracker("BravoDexTutorial", "TutorialStart");
    /**
     * チュートリアルを閉じる
     */
    public static final MeasurementTracker tutorialClose = new LabeledTracker("BravoDexTutorial", "TutorialClose");
    /**
     * 「気になる」ボタン
     */
    public static final MeasurementTracker reflectionAdd = new PdcTagEventTracker("BravoDexDetail", "ReflectionAdd");
    /**
     * スワイプで「気になる」
     */
    public static final MeasurementTracker swipeReflectionAdd = new PdcTagEventTracker("BravoDexDetail", "SwipeReflectionAdd");
    /**
     * 「興味なし」ボタン
     */
    public static final MeasurementTracker reflectionNoInterest = new LabeledTracker("BravoDexDetail", "ReflectionNoInterest");
    /**
     * スワイプで「興味なし」
     */
    public static final MeasurementTracker swipeReflectionNoInterest = new LabeledTracker("BravoDexDetail", "SwipeReflectionNoInterest");
    /**
     * 閉じる
     */
    public static final MeasurementTracker close = new LabeledTracker("BravoDexDetail", "Close");
    /**
     * 申し込みリストを開く
     */
    public static final MeasurementTracker reflectionList = new LabeledTracker("BravoDexComplete", "ReflectionList");
    /**
     * 閉じる
     */
    public static final MeasurementTracker close2 = new LabeledTracker("BravoDexComplete", "Close");
}
