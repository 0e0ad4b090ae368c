/*
 * Holds the analytics tracker constants for the bulk pre-entry flow: one confirm screen, eight
 * completion screens told apart by entry route, and a set of labeled action trackers. Each
 * completion tracker is an anonymous PageViewTracker whose fillParams override reads the submitted
 * results from values and writes extra keys into params. It then hands both maps to the superclass
 * method and returns that method's result. All instances are static finals, built once when the
 * class loads and shared by every caller. PageViewTracker is assignable to both ScreenType and
 * MeasurementTracker, which is why the confirm constant can use the ScreenType type.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PageViewTracker;
import app.state.ProfileState;

/**
 * エントリーページのタグ情報
 *
 */
public final class EntryPageTracking {
    // 『まとめてプレエントリー確認」
	public static final AdobeAnalyticsTracker.ScreenType summaryEntryConfirm = new PageViewTracker(
			"まとめてプレエントリー確認", "まとめてプレエントリー");

    // 『まとめてプレエントリー完了(企業検索結果経由)」
	public static final MeasurementTracker summaryCompletedViaSearch = new PageViewTracker(
			"まとめてプレエントリー完了(企業検索結果経由)", "まとめてプレエントリー"){
		// Extends the base parameter filling so that a completed bulk entry also reports its
		// success count and the display-mode label. The same body repeats in every completion
		// tracker below, and only the &&v102 strings differ, so a change to the event rules has to
		// be repeated in all eight.
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				// Builds the events value as a comma-separated list in which event27 carries the
				// count after "=". For successresultsreturned "3" and first_entry_flg "1" the
				// result is "event6,event27=3,event74". With a count of "0" the block is skipped
				// and no &&events key is put. If the count is missing or not a decimal integer,
				// Integer.parseInt throws NumberFormatException before anything is written.
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				// TextUtils.equals treats a missing (null) flag as unequal to "1", so event74 is
				// appended only when the flag is exactly "1". A flag of "0", "true" or none gives
				// "event6,event27=N".
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				// The count is appended as the raw string from values, not as the parsed int, so a
				// value such as "03" passes the > 0 check and is written as "event27=03".
				params.put("&&events" ,  events.toString());
			}

			// Any mode other than 4357 or 4356 leaves &&v102 unset.
			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(企業検索結果経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(企業検索結果経由)_説明会モード");
				break;
			default:
				break;
			}

			// Called last, so the superclass receives params already holding &&events and &&v102,
			// and its return value goes straight back to the caller.
			return super.fillParams(params, values);
		}
	};

    // 『まとめてプレエントリー完了(気になるリスト経由)」
	public static final MeasurementTracker summaryCompletedViaInterestList = new PageViewTracker(
			"まとめてプレエントリー完了(気になるリスト経由)", "まとめてプレエントリー"){
		// Same event and mode rules as the search-results tracker above; only the &&v102 labels
		// name the interest-list route.
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				// For example, a count of "1" with no first_entry_flg gives "event6,event27=1".
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				params.put("&&events" ,  events.toString());
			}

			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(気になるリスト経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(気になるリスト経由)_説明会モード");
				break;
			default:
				break;
			}

			return super.fillParams(params, values);
		}
	};

    // 『まとめてプレエントリー完了(パーソナライズド企業リスト経由)」
	public static final MeasurementTracker summaryCompletedViaPersonalizedList = new PageViewTracker(
			"まとめてプレエントリー完了(パーソナライズド企業リスト経由)", "まとめてプレエントリー"){
		// Same rules again, with &&v102 labels for the personalized company list route.
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				params.put("&&events" ,  events.toString());
			}

			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102",
						"まとめてプレエントリー完了(パーソナライズド企業リスト経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102",
						"まとめてプレエントリー完了(パーソナライズド企業リスト経由)_説明会モード");
				break;
			default:
				break;
			}

			return super.fillParams(params, values);
		}
	};

    // 『まとめてプレエントリー完了(ホーム経由)」
	public static final MeasurementTracker summaryCompletedViaHome = new PageViewTracker(
			"まとめてプレエントリー完了(ホーム経由)", "まとめてプレエントリー"){
		// Same rules, with &&v102 labels for the home route.
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				params.put("&&events" ,  events.toString());
			}

			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(ホーム経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(ホーム経由)_説明会モード");
				break;
			default:
				break;
			}

			return super.fillParams(params, values);
		}
	};

	// 『まとめてプレエントリー完了(プレエントリー完了経由)」
	public static final MeasurementTracker summaryCompletedViaEntryComplete = new PageViewTracker(
			"まとめてプレエントリー完了(プレエントリー完了経由)", "まとめてプレエントリー") {
		// Same rules, with &&v102 labels for the route from the single pre-entry completion
		// screen.
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				params.put("&&events" ,  events.toString());
			}

			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(プレエントリー完了経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(プレエントリー完了経由)_説明会モード");
				break;
			default:
				break;
			}

			return super.fillParams(params, values);
		}
	};

    // 『まとめてプレエントリー完了(Hadoopランキング一覧画面経由)」
	public static final MeasurementTracker summaryCompletedViaHadoopRankingList = new PageViewTracker(
			"まとめてプレエントリー完了(Hadoopランキング一覧画面経由)", "まとめてプレエントリー"){
		// Same rules, with &&v102 labels for the Hadoop ranking list route.
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				params.put("&&events" ,  events.toString());
			}

			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(Hadoopランキング一覧画面経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(Hadoopランキング一覧画面経由)_説明会モード");
				break;
			default:
				break;
			}

			return super.fillParams(params, values);
		}
	};

    // 『まとめてプレエントリー完了(ログインジャックI経由)」
	public static final MeasurementTracker summaryCompletedViaLoginJunctionI = new PageViewTracker(
			"まとめてプレエントリー完了(ログインジャックI経由)", "まとめてプレエントリー"){
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				params.put("&&events" ,  events.toString());
			}

			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(ログインジャックI経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(ログインジャックI経由)_説明会モード");
				break;
			default:
				break;
			}

			return super.fillParams(params, values);
		}
	};

    // 『まとめてプレエントリー完了(ログインジャックJ経由)」
	public static final MeasurementTracker summaryCompletedViaLoginJunctionJ = new PageViewTracker(
			"まとめてプレエントリー完了(ログインジャックJ経由)", "まとめてプレエントリー"){
		// Same rules, with &&v102 labels for the login-jack J route.
		@Override
		boolean fillParams(Map<String, String> params, Map<String, String> values) {
			// 成功件数が1件以上の場合にイベントを設定する。
			if(Integer.parseInt(values.get("successresultsreturned")) > 0)
			{
				StringBuilder events = new StringBuilder();
				events.append("event6");
				events.append(",");
				events.append("event27");
				events.append("=");
				events.append(values.get("successresultsreturned"));
				if(TextUtils.equals("1", values.get("first_entry_flg")))
				{
					events.append(",");
					events.append("event74");
				}
				params.put("&&events" ,  events.toString());
			}

			switch (ProfileState.getInstance().getDisplayMode(context)) {
			case 4357:
				// 一般モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(ログインジャックJ経由)_通常モード");
				break;
			case 4356:
				// 説明会モードの場合
				params.put("&&v102", "まとめてプレエントリー完了(ログインジャックJ経由)_説明会モード");
				break;
			default:
				break;
			}

			return super.fillParams(params, values);
		}
	};

	/**
	 * Every LabeledTracker constant in this class passes "EntryAll" as its first argument, so only
	 * the second string tells these actions apart. None of them override fillParams, so they add
	 * no success count or display-mode label.
	 */
	public static final MeasurementTracker entryAllAction = new LabeledTracker(
			"EntryAll", "EntryAllAction");

    // 『検索結果に戻る」
	public static final MeasurementTracker returnSearchResult = new LabeledTracker(
			"EntryAll", "ReturnSearchResult");

    // 『リフレクション一覧に戻る」
	public static final MeasurementTracker returnReflectionList = new LabeledTracker(
			"EntryAll", "ReturnReflectionList");

    // 『検索結果に戻る_確認画面から」
	public static final MeasurementTracker returnSearchResultFromConfirm = new LabeledTracker(
			"EntryAll", "ReturnSearchResultFromConfirm");

    // 『リフレクション一覧に戻る_確認画面から」
	public static final MeasurementTracker returnReflectionListFromConfirm = new LabeledTracker(
			"EntryAll", "ReturnReflectionListFromConfirm");

    // 『パーソナライズド企業リストに戻る_確認画面から」
	public static final MeasurementTracker returnPersonalizedCompanyListFromConfirm = new LabeledTracker(
			"EntryAll", "ReturnPersonalizedCompanyListFromConfirm");

    // 『パーソナライズド企業リストに戻る」
	public static final MeasurementTracker returnPersonalizedCompanyList = new LabeledTracker(
			"EntryAll", "ReturnPersonalizedCompanyList");

    // 『Hadoopランキング企業一覧に戻る_確認画面から」
	public static final MeasurementTracker returnHadoopRankingCompanyListFromConfirm = new LabeledTracker(
			"EntryAll", "ReturnHadoopRankingCompanyListFromConfirm");

    // 『Hadoopランキング企業一覧に戻る」
	public static final MeasurementTracker returnHadoopRankingCompanyList = new LabeledTracker(
			"EntryAll", "ReturnHadoopRankingCompanyList");

    // 『マイページを表示」
	public static final MeasurementTracker showMypage = new LabeledTracker(
			"EntryAll", "ShowMypage");
}
