/*
 * Holds the event and home-screen analytics definitions as static ScreenType constants, built once
 * when the class loads and shared by every caller. Screen-view entries are HomeMpContentTabImpl
 * instances, each taking a Japanese screen title and a section label. Action entries are
 * ActionItem instances, each taking a category and an action name. Only boothAttendanceRegister
 * changes behaviour: it overrides fillParams to write an events value derived from the
 * first_entry_flg parameter, then hands off to the base implementation. The class is final and
 * keeps no instance state.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ActionItem;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.HomeMpContentTabImpl;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

/***
 * イベント系画面の画面遷移ログ、アクションログの集合
 */
public final class EventAnalytics {
	
	//イベント画面
	public static final ScreenType eventAreaSelect = new HomeMpContentTabImpl("イベント開催エリア選択", "イベント");
	public static final ScreenType eventEntryPasswordInput = new HomeMpContentTabImpl("イベント入場パスコード入力", "イベント");
	public static final ScreenType eventEntryComplete = new HomeMpContentTabImpl("イベント入場完了", "イベント");
	public static final ScreenType eventCompanyFilter = new HomeMpContentTabImpl("イベント企業絞り込み", "イベント");
	public static final ScreenType eventDetailAllCompanyTab = new HomeMpContentTabImpl("イベント詳細-すべての参加企業タブ", "イベント");
	public static final ScreenType eventDetailInterestedCompanyTab = new HomeMpContentTabImpl("イベント詳細-聞きたい企業タブ", "イベント");
	public static final ScreenType eventBoothAttendanceRegister = new HomeMpContentTabImpl("イベントブース出席登録", "イベント");
	public static final ScreenType eventBoothAttendanceRegisterComplete = new HomeMpContentTabImpl("イベントブース出席登録完了", "イベント");
	
	//ホーム画面
	public static final ScreenType homeRecentEventTab = new HomeMpContentTabImpl("ホーム直近のイベントタブ", "ホーム");
	/**
	 * Both home tabs pass ホーム as the section label, while every event screen above passes イベント.
	 */
	public static final ScreenType homeGoEventTab = new HomeMpContentTabImpl("ホーム行きたいイベントタブ", "ホーム");
	
	// ============ アクションログ =============
	/** イベント詳細画面：絞り込みアクション */
	public static final ScreenType eventDetailCompanyRefine = new ActionItem("EventDetail", "CompanyRefine");
	
	/** 企業絞り込み画面：絞り込みアクション詳細 */
	public static final ScreenType companyRefineAction = new ActionItem("CompanyRefine", "RefineAction");
	
	/** イベント詳細画面：会社ブックマーク追加 */
	public static final ScreenType eventDetailCompanyBookmarkAdd = new ActionItem("EventDetail", "CompanyBookmarkAdd");
	/** イベント詳細画面：会社ブックマーク削除 */
	public static final ScreenType eventDetailCompanyBookmarkDelete = new ActionItem("EventDetail", "CompanyBookmarkDelete");
	
	// ============ アクションログ・ホーム ================
	/** ホーム画面：イベント予約 */
	public static final ScreenType homeReserveEvent = new ActionItem("HomeEvent", "ReserveEvent");
	/** ホーム画面：その他イベントをブラウザで開く */
	public static final ScreenType homeOtherEventOpenBrowser = new ActionItem("HomeEvent", "OtherEventOpenBrowser");
	/** ホーム画面：エリア選択 */
	public static final ScreenType homeSelectArea = new ActionItem("HomeEvent", "SelectArea");
	/** ホーム画面：イベントブックマーク追加 */
	public static final ScreenType homeEventBookmarkAdd = new ActionItem("HomeEvent", "EventBookmarkAdd");
	/** ホーム画面：イベントブックマーク削除 */
	public static final ScreenType homeEventBookmarkDelete = new ActionItem("HomeEvent", "EventBookmarkDelete");
	/** エリア選択画面：選択 */
	public static final ScreenType selectAreaAction = new ActionItem("SelectArea", "SelectAction");
	/** ホーム画面：入場 */
	public static final ScreenType homeAdmission = new ActionItem("HomeEvent", "Admission");
	/** ホーム画面：入場パスポート */
	public static final ScreenType homeAdmissionPassport = new ActionItem("HomeEvent", "AdmissionPassport");
	/** ホーム画面：イベントWebview */
	public static final ScreenType homeOpenEventWebview = new ActionItem("HomeEvent", "OpenEventWebview");
	/** ホーム画面：イベント詳細 */
	public static final ScreenType homeEventDetail = new ActionItem("HomeEvent", "EventDetail");
	
	/** イベント詳細画面：イベントブース出席登録 */
	public static final ScreenType eventDetailBoothAttendance = new ActionItem("EventDetail","BoothAttendance");
	/** イベント詳細画面：出席証明 */
	public static final ScreenType eventDetailAttendanceCertificate = new ActionItem("EventDetail","AttendanceCertificate");
	/** イベント詳細画面：講演情報をブラウザで開く */
	public static final ScreenType eventDetailLectureInfoOpenBrowser = new ActionItem("EventDetail","LectureInfoOpenBrowser");
	/** イベント詳細画面：ブラウザで開く */
	public static final ScreenType eventDetailOpenBrowser = new ActionItem("EventDetail","OpenBrowser");
	
	/** イベント入場画面：入場開始 */
	public static final ScreenType eventAdmissionStart = new ActionItem("EventAdmission","AdmissionStart");
	
	/** イベントブース出席登録画面：登録アクション */
	public static final ScreenType boothAttendanceRegister =new ActionItem("BoothAttendance","Register"){
		// This anonymous subclass lets this one action add an extra tracking field; every other
		// ActionItem constant here uses the inherited fillParams as is.
		@Override
		boolean fillParams(Map<String, String> trackingParams, Map<String, String> params) {
			String sendKey = "first_entry_flg";

			// The flag comes from the caller's params map; a missing key yields null, which
			// matches neither branch below.
			String sendParam = params.get(sendKey);

			StringBuilder sb = new StringBuilder();
			// TextUtils.equals is null-safe, so a null flag simply falls through both branches.
			// Trace: flag "0" gives "event76", flag "1" gives "event74,event76", and anything
			// else, such as null or "2", leaves the builder empty.
			if (TextUtils.equals("0", sendParam)) {
				// "0" の場合はevent76のみ
				String eventName = "event76";
				sb.append(eventName);
			} else if (TextUtils.equals("1", sendParam)) {
				// "1" の場合は(event74,event76)
				String eventName1 = "event74";
				String eventName2 = "event76";
				sb.append(eventName1);
				// The two event names are joined by a bare comma with no spaces, giving one string
				// for the &&events value.
				sb.append(",");
				sb.append(eventName2);
			}
			// The key is always written, even when the builder is empty, and it replaces any
			// &&events value already in trackingParams. It is written before the super call, so
			// the map already holds it when the base implementation runs.
			trackingParams.put("&&events", sb.toString());

			// Delegates the remaining parameter handling to ActionItem and returns its boolean
			// result unchanged.
			return super.fillParams(trackingParams, params);
		}
	};
	/** イベントブース出席登録画面：ブラウザで開く */
	public static final ScreenType boothAttendanceOpenBrowser =new ActionItem("BoothAttendance","OpenBrowser");

	
}
