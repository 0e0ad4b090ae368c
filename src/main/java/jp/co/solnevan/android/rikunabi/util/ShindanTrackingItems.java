/*
 * Defines the trackers for the diagnosis feature as static constants. There are three page views
 * under the group リクナビ診断, and labeled actions grouped by the locations ShindanAnswer,
 * ShindanResult and ShindanRecommendContents. Only the answer-complete tracker overrides
 * fillParams, to add an events entry. shindanAnswerStop and shindanAnswerSendStop are declared as
 * ScreenType but built as LabeledTracker, so their declared type and the type built for them
 * differ.
 */
package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;

import java.util.Map;

/**
 * リクナビ診断関連のトラッキング項目管理
 */
public final class ShindanTrackingItems {
    /**
     * リクナビ診断受検画面
     */
    public static final AdobeAnalyticsTracker.ScreenType shindanDiagnosisExam = new PageViewTracker("リクナビ診断受検", "リクナビ診断");
    /**
     * リクナビ診断結果一覧画面
     */
    public static final AdobeAnalyticsTracker.ScreenType shindanResultList = new PageViewTracker("リクナビ診断結果一覧", "リクナビ診断");
    /**
     * オススメ記事一覧画面
     */
    public static final AdobeAnalyticsTracker.ScreenType recommendArticleList = new PageViewTracker("オススメ記事一覧", "リクナビ診断");

    /**
     * リクナビ診断回答中断
     */
    public static final AdobeAnalyticsTracker.ScreenType shindanAnswerStop = new LabeledTracker("ShindanAnswer", "ShindanAnswerStop");
    /**
     * リクナビ診断回答完了
     */
    public static final MeasurementTracker shindanAnswerComplete = new LabeledTracker("ShindanAnswer", "ShindanAnswerComplete") {
        // Adds event22 as the events entry, so a completed answer carries that event in addition
        // to its location and label.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            // The entry is written before the superclass runs, and Map.put replaces any earlier
            // events value in the same map.
            data.put("&&events", "event22");
            // Returns the LabeledTracker result unchanged, so the outcome is decided there.
            return super.fillParams(data, params);
        }
    };
    /**
     * リクナビ診断回答送信中断
     */
    public static final AdobeAnalyticsTracker.ScreenType shindanAnswerSendStop = new LabeledTracker("ShindanAnswer", "ShindanAnswerSendStop");
    /**
     * 閉じる
     */
    public static final MeasurementTracker close = new LabeledTracker("ShindanAnswer", "Close");
    /**
     * 「リクナビ診断」開始ボタン
     */
    public static final MeasurementTracker shindanStartButtonTap = new LabeledTracker("ShindanAnswer", "ShindanStartButtonTap");
    /**
     * 診断結果ボタン
     */
    public static final MeasurementTracker shindanResultButtonTap = new LabeledTracker("ShindanAnswer", "ShindanResultButtonTap");
    /**
     * 「結果をすべて見る」ボタン
     */
    public static final MeasurementTracker shindanResultAllTap = new LabeledTracker("ShindanAnswer", "ShindanResultAllTap");
    /**
     * 「もう一度診断する」ボタン
     */
    public static final MeasurementTracker shindanReAnswerButtonTap = new LabeledTracker("ShindanAnswer", "ShindanReAnswerButtonTap");
    /**
     * 診断結果詳細タップ
     */
    public static final MeasurementTracker shindanResultDetailTap = new LabeledTracker("ShindanResult", "ShindanResultDetailTap");
    /**
     * オススメ記事タップ
     */
    public static final MeasurementTracker shindanResultContentsRecommend = new LabeledTracker("ShindanResult", "ShindanResultContentsRecommend");
    /**
     * 記事タップ
     */
    public static final MeasurementTracker recommendContentsTap = new LabeledTracker("ShindanRecommendContents", "RecommendContentsTap");
    /**
     * ブックマーク一覧に追加ボタン
     */
    public static final MeasurementTracker bookmarkContentsListAdd = new LabeledTracker("ShindanRecommendContents", "BookmarkContentsListAdd");
    /**
     * ブックマーク一覧から削除ボタン
     */
    public static final MeasurementTracker bookmarkContentsListRemove = new LabeledTracker("ShindanRecommendContents", "BookmarkContentsListRemove");
    /**
     * 更新
     */
    public static final MeasurementTracker contentsReload = new LabeledTracker("ShindanRecommendContents", "ContentsReload");
}
