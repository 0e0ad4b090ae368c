/*
 * Defines the pre-WES and bulk-entry analytics entries as static ScreenType constants shared by
 * every caller. Three screen views are built with HomeMpContentTabImpl under the WES section
 * label, and ActionItem pairs of category and action name cover taps. Three constants override
 * fillParams to write extra keys into trackingParams and then return the base result:
 * wesReserveComplete adds a fixed events value, wesEntryComplete adds a v102 label chosen by the
 * profile's display mode, and entryAllDisplay copies a candidate-list position into v111.
 * entryAllReadMore holds the same instance as entryAllReflectionList rather than a separate
 * definition.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import app.state.ProfileState;

import java.util.Map;

import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ActionItem;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.HomeMpContentTabImpl;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

public final class WesAnalytics {
	
	public static final ScreenType wesPreList = new HomeMpContentTabImpl("プレWES一覧", "WES");
	public static final ScreenType wesPreDetail = new HomeMpContentTabImpl("プレWES詳細", "WES");
	
	// ============ アクションログ =============
	/** プレWES画面：予約アクション */
	public static final ScreenType wesReserveAction = new ActionItem("Wes", "ReserveAction");
	/** プレWES画面：予約完了 */
	public static final ScreenType wesReserveComplete = new ActionItem("Wes", "ReserveComplete") {
		// This override tags every reserve-complete action with the same events value.
		@Override
		boolean fillParams(Map<String, String> trackingParams, Map<String, String> params) {
			String sendKey = "first_entry_flg";

			String sendParam = params.get(sendKey);
			StringBuilder sb = new StringBuilder();
			// The events entry is event13 on every call, whatever params contains.
			String eventName = "event13";
			sb.append(eventName);
			// This replaces any &&events value already in trackingParams. It is written before the
			// super call, so the map holds it when the base implementation runs.
			trackingParams.put("&&events", sb.toString());

			return super.fillParams(trackingParams, params);
		}
	};
	/** エントリー完了画面 **/
	public static final ScreenType wesEntryComplete = new HomeMpContentTabImpl("エントリー完了", "WES") {
		// This screen-view override adds a mode label; context is a member inherited through the
		// HomeMpContentTabImpl supertype, not a method argument.
		@Override
		boolean fillParams(Map<String, String> trackingParams, Map<String, String> params) {
			// The display mode is read on each call, so the label follows the profile's current
			// mode, not its mode at class load.
			int type = ProfileState.getInstance().getDisplayMode(context);
			switch (type) {
			// Trace: mode 4356 writes エントリー完了_説明会モード to &&v102, and mode 4357 writes
			// エントリー完了_通常モード. Any other mode writes nothing and leaves any v102 already in the map
			// untouched.
			case 4356:
				trackingParams.put("&&v102", "エントリー完了_説明会モード");
				break;
			case 4357:
				trackingParams.put("&&v102", "エントリー完了_通常モード");
				break;
			default:
				break;
			}

			// This runs after the v102 write, and the boolean result is passed back unchanged.
			return super.fillParams(trackingParams, params);
		}
	};
	/** プレWES一覧画面：ブラウザで開く */
	public static final ScreenType wesListOpenBrowser = new ActionItem("WesList", "OpenBrowser");

	/** プレWES申込み完了画面：検索結果一覧 */
	public static final ScreenType wesReserveCompleteOpenSearchResult = new ActionItem("WesReserveComplete", "OpenSearchResult");
	/** プレWES申込み完了画面：リフレクション追加一覧 */
	public static final ScreenType wesReserveCompleteOpenReflectionAddList = new ActionItem("WesReserveComplete", "OpenReflectionAddList");
	/** プレWES申込み完了画面：パーソナライズ一覧 */
	public static final ScreenType wesReserveCompleteOpenPersonalizedList = new ActionItem("WesReserveComplete", "OpenPersonalizedList");
	/** プレWES申込み完了画面：閲覧履歴 企業トップを開く */
	public static final ScreenType wesReserveCompleteShowHistoryOpenCompanyTop = new ActionItem("WesReserveComplete", "ShowHistoryOpenCompanyTop");
	/** プレWES申込み完了画面：閲覧履歴企業一覧を開く */
	public static final ScreenType wesReserveCompleteOpenShowHistoryCompanyList = new ActionItem("WesReserveComplete", "OpenShowHistoryCompanyList");
	/** プレWES申込み完了画面：シフト検索 企業トップ */
	public static final ScreenType wesReserveCompleteShiftSearchCompanyTop = new ActionItem("WesReserveComplete", "ShiftSearchCompanyTop");
	/** プレWES申込み完了画面：シフト検索一覧へ */
	public static final ScreenType wesReserveCompleteOpenShiftSearchList = new ActionItem("WesReserveComplete", "OpenShiftSearchList");
	/** プレWES申込み完了画面：就業情報 企業トップ */
	public static final ScreenType wesReserveCompleteEmployInfoCompanyTop = new ActionItem("WesReserveComplete", "EmployInfoCompanyTop");
	/** プレWES申込み完了画面：就業情報一覧タップ */
	public static final ScreenType wesReserveCompleteOpenEmployInfoList = new ActionItem("WesReserveComplete", "OpenEmployInfoList");
	/** プレWES申込み完了画面：マイ企業一覧タップ */
	public static final ScreenType wesReserveCompleteOpenMyCompanyList = new ActionItem("WesReserveComplete", "OpenMyCompanyList");
	/** プレWES申込み完了画面：企業シフトエリア もっと見る */
	public static final ScreenType wesReserveCompleteCompanyShiftAreaMore = new ActionItem("WesReserveComplete", "CompanyShiftAreaMore");
	/** プレWES申込み完了画面：企業シフトエリア 企業セル */
	public static final ScreenType wesReserveCompleteCompanyShiftAreaCompanyCell = new ActionItem("WesReserveComplete", "CompanyShiftAreaCompanyCell");
	/** プレWES申込み完了画面：企業シフトエリア エントリーボタン */
	public static final ScreenType wesReserveCompleteCompanyShiftAreaEntryButton = new ActionItem("WesReserveComplete", "CompanyShiftAreaEntryButton");
	/** プレWES申込み完了画面：企業シフトエリア 説明会ボタン */
	public static final ScreenType wesReserveCompleteCompanyShiftAreaSeminarButton = new ActionItem("WesReserveComplete", "CompanyShiftAreaSeminarButton");
	/** プレWES申込み完了画面：パーソナライズエリア もっと見る */
	public static final ScreenType wesReserveCompletePersonalizedAreaMore = new ActionItem("WesReserveComplete", "PersonalizedAreaMore");
	/** プレWES申込み完了画面：パーソナライズエリア 企業セル */
	public static final ScreenType wesReserveCompletePersonalizedAreaCompanyCell = new ActionItem("WesReserveComplete", "PersonalizedAreaCompanyCell");
	/** プレWES申込み完了画面：パーソナライズエリア エントリーボタン */
	public static final ScreenType wesReserveCompletePersonalizedAreaEntryButton = new ActionItem("WesReserveComplete", "PersonalizedAreaEntryButton");
	/** プレWES申込み完了画面：パーソナライズエリア 説明会ボタン */
	public static final ScreenType wesReserveCompletePersonalizedAreaSeminarButton = new ActionItem("WesReserveComplete", "PersonalizedAreaSeminarButton");

	/** エントリー一括画面：エントリーボタンタップ */
	public static final ScreenType entryAllEntryAction = new ActionItem("EntryAll", "EntryAction");
	/** エントリー一括画面：エントリー一括ボタンタップ */
	public static final ScreenType entryAllEntryAllAction = new ActionItem("EntryAll", "EntryAllAction");
	/** エントリー一括画面：リフレクション一覧 */
	public static final ScreenType entryAllReflectionList = new ActionItem("EntryAll", "ReflectionList");

	/** プレWES申込み完了画面：もっと見るボタン */
	public static final ScreenType wesReserveCompleteMoreButton = new ActionItem("WesReserveComplete", "MoreButton");
	/** プレWES申込み完了画面：もっと見るカセット */
	public static final ScreenType wesReserveCompleteMoreCassette = new ActionItem("WesReserveComplete", "MoreCassette");
	/** プレWES申込み完了画面：リフレクション */
	public static final ScreenType wesReserveCompleteNoEntReflectionCompanyCard = new ActionItem("WesReserveComplete", "NoEntReflectionCompanyCard");
	/** プレWES申込み完了画面：WES一覧を開く */
	public static final ScreenType wesReserveCompleteOpenWESList = new ActionItem("WesReserveComplete", "OpenWESList");

	/** エントリー一括画面：表示 */
	public static final ScreenType entryAllDisplay = new ActionItem("EntryAll", "Display") {
		// This override forwards the caller's candidate pre-entry list position as v111, when one
		// is given.
		@Override
		boolean fillParams(Map<String, String> trackingParams, Map<String, String> params) {
		    //v111：プレエントリー候補リストの位置
			if (!TextUtils.isEmpty(params.get("candidate_pre_entry_list_position"))) {
				// TextUtils.isEmpty is true for both null and an empty string, so v111 is written
				// only for a non-empty value. For example, a position of "3" puts "3" under
				// &&v111, while a missing key adds nothing.
				trackingParams.put("&&v111", params.get("candidate_pre_entry_list_position"));
			}

			// Delegates to ActionItem after the optional v111 write and returns its result.
			return super.fillParams(trackingParams, params);
		}
	};

    // 他の画面が使う別名
    public static final ScreenType entryAllReadMore = entryAllReflectionList;
}
