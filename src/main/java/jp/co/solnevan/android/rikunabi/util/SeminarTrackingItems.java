/*
 * Collects the seminar analytics trackers as static constants. These cover page views for the
 * list, detail, schedule and completion screens, and labeled actions, most of them under the
 * SeminarReserveComplete location. The two completion screens and the reservation-complete action
 * are anonymous subclasses. Their fillParams adds a v102 mode label or an events entry to the data
 * map before delegating to the superclass. The trackers in this class named companyShiftArea… use
 * the SeminarReserveComplete location, so they are different objects from the fields of the same
 * names in CompanyTrackingItems. Alias fields at the end give other screens second names for some
 * of these objects.
 */
package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;
import app.state.ProfileState;

import java.util.Map;

/**
 * 説明会トラッキング項目管理
 */
public final class SeminarTrackingItems {
    /**
     * 説明会一覧画面
     */
    public static final AdobeAnalyticsTracker.ScreenType preSeminarList = new PageViewTracker("プレ説明会一覧", "説明会");
    /**
     * 説明会詳細画面
     */
    public static final AdobeAnalyticsTracker.ScreenType preSeminarDetail = new PageViewTracker("プレ説明会詳細", "説明会");
    /**
     * 説明会日程選択画面
     */
    public static final AdobeAnalyticsTracker.ScreenType seminarScheduleSelect = new PageViewTracker("説明会日程選択", "説明会");
    /**
     * 説明会予約完了画面
     */
    public static final AdobeAnalyticsTracker.ScreenType seminarReserveDone = new PageViewTracker("説明会予約完了", "説明会") {
        // Writes a mode-specific v102 label, then returns whatever PageViewTracker.fillParams
        // returns.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            // The mode is read from ProfileState, using the tracker's context field, on every
            // fill, not once at class load.
            int displayMode = ProfileState.getInstance().getDisplayMode(context);
            // Only 4356 and 4357 are mapped. For example, 4356 puts 説明会予約完了_説明会モード. Any other mode
            // sends the page with no v102 from here.
            switch (displayMode) {
                case 4356:
                    data.put("&&v102", "説明会予約完了_説明会モード");
                    // Without this break, 4356 would fall into the 4357 case and the 通常モード label
                    // would replace the one just written.
                    break;

                case 4357:
                    data.put("&&v102", "説明会予約完了_通常モード");
                    break;
            }
            return super.fillParams(data, params);
        }
    };
    /**
     * 動画説明会予約完了画面
     */
    public static final AdobeAnalyticsTracker.ScreenType videoSeminarReserveDone = new PageViewTracker("動画説明会予約完了", "動画説明会") {
        // Writes exactly the same v102 strings as seminarReserveDone. The two completion screens
        // therefore share their v102 values and are told apart only by the page name passed to the
        // constructor.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            int displayMode = ProfileState.getInstance().getDisplayMode(context);
            switch (displayMode) {
                case 4356:
                    data.put("&&v102", "説明会予約完了_説明会モード");
                    break;

                case 4357:
                    data.put("&&v102", "説明会予約完了_通常モード");
                    break;
            }
            return super.fillParams(data, params);
        }
    };


    /**
     * 説明会予約ボタン押下
     */
    public static final MeasurementTracker seminarReserveAction = new LabeledTracker("Seminar", "ReserveAction");
    /**
     * 説明会予約完了
     */
    public static final MeasurementTracker seminarReserveComplete = new LabeledTracker("Seminar", "ReserveComplete") {
        // Adds the events entry event14 to the label data for a completed reservation, then defers
        // to LabeledTracker.fillParams and returns its result.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            String firstExFlg = params.get("first_ex_flg");
            // Map.put replaces any events value already in the data map, so event14 is the only
            // events value this override leaves behind.
            data.put("&&events", "event14");
            return super.fillParams(data, params);
        }
    };


    /**
     * 「動画説明会」ボタン押下
     */
    public static final MeasurementTracker videoSeminarButton = new LabeledTracker("SeminarReserveComplete", "VideoSeminarButton");
    /**
     * 「検索結果へ」ボタン押下
     */
    public static final MeasurementTracker openSearchResult = new LabeledTracker("SeminarReserveComplete", "OpenSearchResult");
    /**
     * 申し込みリストを開く
     */
    public static final MeasurementTracker openReflectionAddList = new LabeledTracker("SeminarReserveComplete", "OpenReflectionAddList");
    /**
     * 「あなたへのおすすめ一覧へ」ボタン押下
     */
    public static final MeasurementTracker openPersonalizedList = new LabeledTracker("SeminarReserveComplete", "OpenPersonalizedList");
    /**
     * 「今週のおすすめ一覧へ」ボタン押下
     */
    public static final MeasurementTracker openShiftSearchList = new LabeledTracker("SeminarReserveComplete", "OpenShiftSearchList");
    /**
     * 「私が見た企業一覧へ」ボタン押下
     */
    public static final MeasurementTracker openShowHistoryCompanyList = new LabeledTracker("SeminarReserveComplete", "OpenShowHistoryCompanyList");
    /**
     * 採用情報一覧を開く
     */
    public static final MeasurementTracker openEmployInfoList = new LabeledTracker("SeminarReserveComplete", "OpenEmployInfoList");
    /**
     * 「マイ企業一覧へ」ボタン押下
     */
    public static final MeasurementTracker openMyCompanyList = new LabeledTracker("SeminarReserveComplete", "OpenMyCompanyList");
    /**
     * 「今週のおすすめ」セルタップ
     */
    public static final MeasurementTracker shiftSearchCompanyTop = new LabeledTracker("SeminarReserveComplete", "ShiftSearchCompanyTop");
    /**
     * 採用情報一覧の企業セルタップ
     */
    public static final MeasurementTracker employInfoCompanyTop = new LabeledTracker("SeminarReserveComplete", "EmployInfoCompanyTop");
    /**
     * 「私が見た企業」セルタップ
     */
    public static final MeasurementTracker showHistoryOpenCompanyTop = new LabeledTracker("SeminarReserveComplete", "ShowHistoryOpenCompanyTop");
    /**
     * 説明会一覧: ブラウザで開く
     */
    public static final MeasurementTracker seminarListOpenBrowser = new LabeledTracker("SeminarList", "OpenBrowser");


    //////////////////
    //  ロケーション  //
    //////////////////

    /**
     * 今週のおすすめ: [さらに見る] 押下
     */
    public static final MeasurementTracker companyShiftAreaMore = new LabeledTracker("SeminarReserveComplete", "CompanyShiftAreaMore");
    /**
     * 今週のおすすめ: [企業セル] 押下
     */
    public static final MeasurementTracker companyShiftAreaCompanyCell = new LabeledTracker("SeminarReserveComplete", "CompanyShiftAreaCompanyCell");
    /**
     * 今週のおすすめ: [再エントリ] 押下
     */
    public static final MeasurementTracker companyShiftAreaEntryButton = new LabeledTracker("SeminarReserveComplete", "CompanyShiftAreaEntryButton");
    /**
     * 今週のおすすめ: [説明会] 押下
     */
    public static final MeasurementTracker companyShiftAreaSeminarButton = new LabeledTracker("SeminarReserveComplete", "CompanyShiftAreaSeminarButton");


    /**
     * あなたへのおすすめ: [さらに見る] 押下
     */
    public static final MeasurementTracker personalizedAreaMore = new LabeledTracker("SeminarReserveComplete", "PersonalizedAreaMore");
    /**
     * あなたへのおすすめ: [企業セル] 押下
     */
    public static final MeasurementTracker personalizedAreaCompanyCell = new LabeledTracker("SeminarReserveComplete", "PersonalizedAreaCompanyCell");
    /**
     * あなたへのおすすめ: [申し込み] 押下
     */
    public static final MeasurementTracker personalizedAreaEntryButton = new LabeledTracker("SeminarReserveComplete", "PersonalizedAreaEntryButton");
    /**
     * あなたへのおすすめ: [説明会] 押下
     */
    public static final MeasurementTracker personalizedAreaSeminarButton = new LabeledTracker("SeminarReserveComplete", "PersonalizedAreaSeminarButton");


    /**
     * 予約中の未予約説明会エリア: [さらに見る] 押下
     */
    public static final MeasurementTracker bookingUnreservedSeminarAreaReadMoreButton = new LabeledTracker("SeminarReserveComplete", "BookingUnreservedSeminarAreaReadMoreButton");
    /**
     * 未予約説明会エリア: [さらに見る] 押下
     */
    public static final MeasurementTracker unreservedSeminarAreaReadMoreButton = new LabeledTracker("SeminarReserveComplete", "UnreservedSeminarAreaReadMoreButton");

    /**
     * 予約中の未予約説明会エリア: [説明会] 押下
     */
    public static final MeasurementTracker bookingUnreservedSeminarAreaSeminarButton = new LabeledTracker("SeminarReserveComplete", "BookingUnreservedSeminarAreaSeminarButton");
    /**
     * 未予約説明会エリア: [説明会] 押下
     */
    public static final MeasurementTracker unreservedSeminarAreaSeminarButton = new LabeledTracker("SeminarReserveComplete", "UnreservedSeminarAreaSeminarButton");

    // 他の画面が使う別名
    public static final AdobeAnalyticsTracker.ScreenType seminarFinishScreen = seminarReserveDone;
    /**
     * The aliases share the objects declared above. The fillParams overrides on
     * seminarReserveDone, videoSeminarReserveDone and seminarReserveComplete therefore also run
     * when a tracker is sent through these names.
     */
    public static final AdobeAnalyticsTracker.ScreenType seminarFinishVideoScreen = videoSeminarReserveDone;
    public static final MeasurementTracker seminarFinishAction = seminarReserveComplete;
    /**
     * The tap aliases map to SeminarReserveComplete trackers: recommendCompanyTap to
     * ShiftSearchCompanyTop, personalizedCompanyTap to PersonalizedAreaCompanyCell, and
     * showHistoryCompanyTap to ShowHistoryOpenCompanyTop. Each target must stay declared above its
     * alias, or the forward reference fails to compile.
     */
    public static final MeasurementTracker recommendCompanyTap = shiftSearchCompanyTop;
    public static final MeasurementTracker personalizedCompanyTap = personalizedAreaCompanyCell;
    public static final MeasurementTracker showHistoryCompanyTap = showHistoryOpenCompanyTop;
}
