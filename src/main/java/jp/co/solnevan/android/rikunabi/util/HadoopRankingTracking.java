/*
 * Holds the analytics tracker constants for the Hadoop ranking list and its condition-change
 * screen, plus the actions taken on them. The constants mix five tracker kinds: RankingTracker,
 * PdcTagEventTracker, LabeledTracker, HadoopRankingTracker and PageViewTracker. Each constant is
 * built once as a shared static final.
 */
package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.HadoopRankingTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PdcTagEventTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.RankingTracker;

/**
 * Declared final, and its members are only static constants, so callers use the fields directly.
 */
public final class HadoopRankingTracking {

    // 『Hadoopランキング一覧画面」
	public static final AdobeAnalyticsTracker.ScreenType hadoopRankingListScreen = new RankingTracker(
			"Hadoopランキング一覧画面", "Hadoopランキング");

    // リフレクション追加
	public static final MeasurementTracker reflectionAdd = new PdcTagEventTracker(
			"HadoopRanking", "ReflectionAdd");

    // WESリストを開く
	public static final MeasurementTracker openWESList = new LabeledTracker(
			"HadoopRanking", "OpenWESList");

    // HadoopRankingリセット
	public static final MeasurementTracker hadoopRankingReset = new LabeledTracker(
			"HadoopRanking", "HadoopRankingReset");

    // 再検索ボタン押下
	public static final MeasurementTracker tapHadoopRankingResearchButton = new LabeledTracker(
			"HadoopRanking", "TapHadoopRankingResearchButton");

    // 条件指定で検索
	public static final MeasurementTracker hadoopRankingConditionSearch = new HadoopRankingTracker(
			"HadoopRankingCondition", "Search");

    // 条件変更画面
	public static final AdobeAnalyticsTracker.ScreenType hadoopRankingConditionScreen = new PageViewTracker(
			"Hadoopランキング条件変更画面", "Hadoopランキング");

	/**
	 * Pairs with collectOpenWESListAll below. Both use the same "HadoopRanking" first argument as
	 * openWESList and differ only in the second string.
	 */
	public static final MeasurementTracker collectOpenWESList = new LabeledTracker(
			"HadoopRanking", "CollectOpenWESList");

	public static final MeasurementTracker collectOpenWESListAll = new LabeledTracker(
			"HadoopRanking", "CollectOpenWESListAll");

}
