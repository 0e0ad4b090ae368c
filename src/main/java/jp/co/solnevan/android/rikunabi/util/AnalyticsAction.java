/*
 * Defines the fixed set of analytics tracking objects for the schedule, task and schedule-kind
 * screens, each created once as a shared static constant typed as ScreenType. HomeMpContentTabImpl
 * constants carry two screen labels, and ActionItem constants pair a page name with an action
 * name. Where an action needs extra values, an anonymous subclass or the private
 * RegistrationEventLink overrides fillParams. The override copies entries from a caller-supplied
 * source map into the target map under fixed keys, then passes the same two maps to the inherited
 * fillParams and returns its result. Each override writes its own keys before that call, so the
 * inherited method runs with those entries already in target.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ActionItem;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.HomeMpContentTabImpl;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

/**
 * Holds only static constants and one private nested class; nothing shown creates an
 * AnalyticsAction instance, so callers read the fields directly.
 */
public class AnalyticsAction {

	/**
	 * Both constructor arguments are the same label; among the label constants here only
	 * standardCalendarAddScreen passes two different strings.
	 */
	public static final ScreenType allScheduleList
	 = new HomeMpContentTabImpl("（全）スケジュールリスト", "（全）スケジュールリスト");
	
	/**
	 * The company variants differ from the all-schedule ones only in the label text, so each
	 * screen pair is told apart by these strings alone.
	 */
	public static final ScreenType companyScheduleList
	= new HomeMpContentTabImpl("（企業別）スケジュールリスト", "（企業別）スケジュールリスト");
	
	public static final ScreenType allScheduleCalendar
	= new HomeMpContentTabImpl("（全）スケジュールカレンダー", "（全）スケジュールカレンダー");
	
	public static final ScreenType companyScheduleCalendar
	= new HomeMpContentTabImpl("（企業別）スケジュールカレンダー", "（企業別）スケジュールカレンダー");
	
	public static final ScreenType allScheduleTop
	= new HomeMpContentTabImpl("（全）スケジュールトップ", "（全）スケジュールトップ");
	
	public static final ScreenType companyScheduleTop
	= new HomeMpContentTabImpl("（企業別）スケジュールトップ", "（企業別）スケジュールトップ");
	
	/**
	 * The second argument differs from the first here, unlike every other HomeMpContentTabImpl
	 * constant in this class.
	 */
	public static final ScreenType standardCalendarAddScreen
	= new HomeMpContentTabImpl("標準カレンダー追加画面", "スケジュール");

	// ScheduleList
	// スケジュールのカレンダー表示ボタンを押下
	public static final ScreenType scheduleListToCalendar
	= new ActionItem("ScheduleList", "ShowScheduleCalendar");
		
	/**
	 * Shares the action name "ShowScheduleRegistration" with scheduleCalendarToRegistration and
	 * scheduleTopToRegistration; only the page name distinguishes the three.
	 */
	public static final ScreenType scheduleListToRegistration
	= new ActionItem("ScheduleList", "ShowScheduleRegistration");
	
	public static final ScreenType scheduleCalendarToRegistration
	= new ActionItem("ScheduleCalendar", "ShowScheduleRegistration");
	
	// ScheduleList(企業)
	// 企業スケジュールの詳細画面に移行
	public static final ScreenType companyScheduleListToDetails
	= new ActionItem("CompanyScheduleList", "ShowScheduleDetails");
	
	// ScheduleList
	// スケジュールの詳細ボタンを押下 
	public static final ScreenType scheduleListToDetails
	= new ActionItem("ScheduleList", "ShowScheduleDetails");
	
	//contentsSchedule
	public static final ScreenType scheduleListToContentsSchedule
	= new ActionItem("ScheduleList", "MpContentsSchedule") {
		// Each of the six overrides that read "vos_code" copies it into "&&v49" before delegating;
		// they differ only in their page and action strings.
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			// source must not be null here, because get is called on it directly; when "vos_code"
			// is absent the put still happens, with the null that get returned.
			target.put("&&v49", source.get("vos_code"));			
			// The boolean result is whatever the inherited fillParams returns; this override never
			// alters it.
			return super.fillParams(target, source);
		}
	};
	//ContentsCondition
	public static final ScreenType scheduleTopToContentsCondition
	= new ActionItem("ScheduleTop", "MpContentsCondition") {
		// Same "vos_code" copy as scheduleListToContentsSchedule, reported under page
		// "ScheduleTop" and action "MpContentsCondition".
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			target.put("&&v49", source.get("vos_code"));			
			return super.fillParams(target, source);
		}
	};	
	//RecommendContentsCondition
	public static final ScreenType scheduleTopToRecommendCondition
	= new ActionItem("ScheduleTop", "MpRecommendContentsCondition") {
		// Same copy again, for the recommended-condition action on "ScheduleTop".
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			target.put("&&v49", source.get("vos_code"));			
			return super.fillParams(target, source);
		}
	};	
	//scheduletopcontetnschedule
	public static final ScreenType scheduleTopToContentsSchedule
	= new ActionItem("ScheduleTop", "MpContentsSchedule") {
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			target.put("&&v49", source.get("vos_code"));			
			return super.fillParams(target, source);
		}
	};
	
	/**
	 * ScheduleList counterpart of scheduleTopToRecommendCondition; the override body is identical.
	 */
	public static final ScreenType scheduleListToRecommendCondition
	= new ActionItem("ScheduleList", "MpRecommendContentsCondition") {
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			target.put("&&v49", source.get("vos_code"));			
			return super.fillParams(target, source);
		}
	};	
	
	
	/**
	 * ScheduleList counterpart of scheduleTopToContentsCondition, again with the identical
	 * "vos_code" copy.
	 */
	public static final ScreenType scheduleListToContentsCondition
	= new ActionItem("ScheduleList", "MpContentsCondition") {
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			target.put("&&v49", source.get("vos_code"));			
			return super.fillParams(target, source);
		}
	};
	
	// ScheduleList(企業) 
	// スケジュールのカレンダー表示ボタンを押下
	public static final ScreenType companyScheduleListToCalendar
	= new ActionItem("CompanyScheduleList", "ShowCompanyScheduleCalendar");
	
	// ScheduleCalendar
	// スケジュールの一覧表示ボタンを押下
	public static final ScreenType scheduleCalendarToList
	= new ActionItem("ScheduleCalendar", "ShowScheduleList");
	
	// CompanyScheduleCalendar
	// スケジュールの一覧表示ボタンを押下
	public static final ScreenType companyScheduleCalendarToList
	= new ActionItem("CompanyScheduleCalendar", "ShowCompanyScheduleList");
	
	// ScheduleCalendar
	// カレンダーで日付を押下
	public static final ScreenType scheduleCalendarToDetails
	= new ActionItem("ScheduleCalendar", "ShowScheduleDetails");
	
	// CompanyScheduleCalendar
	// カレンダーで日付を押下
	public static final ScreenType companyScheduleCalendarToDetails
	= new ActionItem("CompanyScheduleCalendar", "ShowScheduleDetails");
	
	// ScheduleTop
	// テーブル上部のスケジュール一覧ボタンを押下
	public static final ScreenType scheduleTopToList
	= new ActionItem("ScheduleTop", "ShowScheduleList");
	
	// ScheduleTop(企業)
	// 一覧ボタンを押下
	public static final ScreenType companyScheduleTopToList
	= new ActionItem("CompanyScheduleTop", "ShowCompanyScheduleList");
	
	// ScheduleTop
	// テーブル上部のスケジュール登録ボタンを押下
	public static final ScreenType scheduleTopToRegistration
	= new ActionItem("ScheduleTop", "ShowScheduleRegistration");
	
	// ScheduleTop
	// 地図表示ボタンを押下
	public static final ScreenType scheduleTopToMap
	= new ActionItem("ScheduleTop", "OpenMap");
	
	// ScheduleTop(企業)
	// 地図表示ボタンを押下
	public static final ScreenType companyScheduleTopToMap
	= new ActionItem("CompanyScheduleTop", "OpenMap");
	
	// ScheduleTop
	// 企業の各日形の選考日をタップ
	public static final ScreenType scheduleTopToDetails
	= new ActionItem("ScheduleTop", "ShowScheduleDetails");
	
	// ScheduleTop(企業)
	// 企業の各日形の選考日をタップ
	public static final ScreenType companyScheduleTopToDetails
	= new ActionItem("CompanyScheduleTop", "ShowScheduleDetails");
	
	// ScheduleTop
	public static final ScreenType scheduleTopToTaskRegistration
	= new ActionItem("ScheduleTop", "ShowTaskRegistration");
	
	// ScheduleTop(企業)
	public static final ScreenType companyScheduleTopToTaskRegistration
	= new ActionItem("CompanyScheduleTop", "ShowTaskRegistration");
		
	// ScheduleTop
	// 選考系or選考以外の日付をタップ
	public static final ScreenType scheduleTopToDetailsAlt
	= new ActionItem("ScheduleTop", "ShowScheduleDetails");
	
	// ScheduleTop(企業)
	// 選考系or選考以外の日付をタップ
	public static final ScreenType companyScheduleTopToDetailsAlt
	= new ActionItem("CompanyScheduleTop", "ShowScheduleDetails");
	
	// ScheduleTop
	// 編集チェックボックスを押下で完了チェック
	public static final ScreenType scheduleTopCompleteTask
	= new ActionItem("ScheduleTop", "CompleteTask") {
		// "&&events" is forwarded only when present and non-empty, so an empty source value leaves
		// any existing target entry alone.
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			if (!TextUtils.isEmpty(source.get("&&events"))) {
				target.put("&&events", source.get("&&events"));
			}
			// This copy has no emptiness guard, so target receives whatever get returned for the
			// completed type, null or "" included; the company variant below guards it.
			target.put("&&c72", source.get("schedule_top_mark_completed_type"));
			return super.fillParams(target, source);
		}
	};
	
	// ScheduleTop(企業)
	// 編集チェックボックスを押下で完了チェック
	public static final ScreenType companyScheduleTopCompleteTask
	= new ActionItem("CompanyScheduleTop", "CompleteTask") {
		// Matches scheduleTopCompleteTask except that "&&c72" is also skipped when the
		// completed-type value is empty.
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			if (!TextUtils.isEmpty(source.get("&&events"))) {
				target.put("&&events", source.get("&&events"));
			}
			// Skipping on empty keeps any "&&c72" already in target instead of overwriting it with
			// an empty value.
			if (!TextUtils.isEmpty(source.get("schedule_top_mark_completed_type"))) {
				target.put("&&c72", source.get("schedule_top_mark_completed_type"));
			}
			return super.fillParams(target, source);
		}
	};
	// ScheduleTop
	// 画面右上部の設定ボタンをクリックした際
	public static final ScreenType scheduleTopToSetting
	= new ActionItem("ScheduleTop","ShowSetting");
	
	/**
	 * ScheduleTop
	 * ログイン
	 */
	public static final ScreenType scheduleTopToLogin = new ActionItem("ScheduleTop", "Login");

	// ScheduleCalendar/CompanyScheduleCalendar
	// 画面右上部の表示切替終了ブタンをクリックした際
	public static final ScreenType scheduleCalendarViewChange
	= new ActionItem("ScheduleCalendar", "ViewChangeByScreenButton");
	
	// ScheduleCalendar/CompanyScheduleCalendar
	// 画面右上部の表示切替終了ブタンをクリックした際
	public static final ScreenType companyScheduleCalendarViewChange
	= new ActionItem("CompanyScheduleCalendar","ViewChangeByScreenButton");
	
	// ScheduleList
	public static final ScreenType scheduleListToNativeCalendarDetail
	= new ActionItem("ScheduleList", "ShowNativeCalendarDetail");
	
	// ScheduleList
	// ブラウザを開く
	public static final ScreenType scheduleListToBrowser
	= new ActionItem("ScheduleList", "OpenBrowser");
	
	// ScheduleDetails
	// スケジュール削除ボタンを押下
	public static final ScreenType scheduleDetailsCancel
	= new ActionItem("ScheduleDetails", "CancelSchedule") {
		// Forwards only a non-empty "&&events"; no "&&c72" is written for a cancellation.
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			if (!TextUtils.isEmpty(source.get("&&events"))) {
				target.put("&&events", source.get("&&events"));
			}
			return super.fillParams(target, source);
		}
	};
	
	// ScheduleDetails
	// スケジュール削除ダイアログでキャンセルを押下
	public static final ScreenType scheduleDetailsTapCancel
	= new ActionItem("ScheduleDetails", "TapCancel");
	
	// Calendar
	// カレンダーへの書き込み
	public static final ScreenType calendarWriteToNative
	= new ActionItem("Calendar", "WriteToNativeCalendar");

	// ScheduleDetails
	public static final ScreenType scheduleDetailsLabel
	= new HomeMpContentTabImpl("スケジュール詳細", "スケジュール詳細");

	/**
	 * Shares action "OpenMap" with scheduleTopToMap and companyScheduleTopToMap; the page name
	 * "ScheduleDetails" separates it.
	 */
	public static final ScreenType scheduleDetailsToMap
	= new ActionItem("ScheduleDetails", "OpenMap");

	public static final ScreenType scheduleDetailsToMembership
	= new ActionItem("ScheduleDetails", "OpenMembershipPage");
	
	// ScheduleDetails
	// 画面右上部の表示切替終了ブタンをクリックした際
	public static final ScreenType scheduleDetailsViewChange
	= new ActionItem("ScheduleDetails", "ViewChangeByScreenButton");

	public static final ScreenType seminarContentsLabel
	= new HomeMpContentTabImpl("説明会のアンケート内容", "説明会のアンケート内容");

	/**
	 * Together with seminarContentsLabel, one label constant per content tab of the schedule
	 * details screen, with identical arguments.
	 */
	public static final ScreenType seminarDetailsLabel
	= new HomeMpContentTabImpl("説明会の内容詳細", "説明会の内容詳細");
	
	// ScheduleDetails
	// 選考or選考以外の日付をタップ
	public static final ScreenType scheduleDetailsToTaskRegistration
	= new ActionItem("ScheduleDetails", "ShowTaskRegistration");
	
	// ScheduleDetails
	// 選考or選考以外の日付をタップ
	public static final ScreenType scheduleDetailsToTaskEdition
	= new ActionItem("ScheduleDetails", "ShowTaskEdition");
	
	// ScheduleDetails
	// 画面右上部の選考の削除をクリックした際
	public static final ScreenType scheduleDetailsDelete
	= new ActionItem("ScheduleDetails", "DeleteSchedule");
	
	// ScheduleDetails
	// スケジュール詳細からの企業情報への遷移ボタンを押下
	public static final ScreenType scheduleDetailsToCompany
	= new ActionItem("ScheduleDetails","ShowCompany");
	
	// ScheduleDetails
	// アンケートタブを選択した
	public static final ScreenType scheduleDetailsToQuestionnaire
	= new ActionItem("ScheduleDetails","ShowQuestionnaireContents");
	
	// ScheduleDetails
	// 詳細情報タブを選択した
	public static final ScreenType scheduleDetailsToSeminar
	= new ActionItem("ScheduleDetails","ShowSeminarContents");

	// スケジュール詳細の画面下のチェックボックスをクリックして完了 or 未完了にした際
	public static final ScreenType scheduleDetailsIncompleteTask
	= new ActionItem("ScheduleDetails", "IncompleteTask");
	
	// スケジュール詳細の画面下のチェックボックスをクリックして完了 or 未完了にした際
	public static final ScreenType scheduleDetailsCompleteTask
	= new ActionItem("ScheduleDetails", "CompleteTask") {
		// Here "&&c72" comes from "type_of_schedule_plan", not the completed-type key used by the
		// schedule-top variants; scheduleDetailsIncompleteTask has no override and adds nothing to
		// target.
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			if (!TextUtils.isEmpty(source.get("&&events"))) {
				target.put("&&events", source.get("&&events"));
			}
			// Both copies are skipped when the source value is empty, leaving earlier target
			// entries untouched.
			if (!TextUtils.isEmpty(source.get("type_of_schedule_plan"))) {
				target.put("&&c72", source.get("type_of_schedule_plan"));
			}
			return super.fillParams(target, source);
		}
	};
	
	// ScheduleDetails
	// 選考受け完了ダイアログで提出済み企業一覧に遷移
	public static final ScreenType scheduleDetailsToSubmittedCompanyList
	= new ActionItem("ScheduleDetails","OpenSubmittedCompanyList");
	
	//メッセージをクリック
	public static final ScreenType scheduleDetailsToMessageList
	= new ActionItem("ScheduleDetails","ShowMessageList");
	
	// TaskEdition
	// 完了ボタンを押下
	public static final ScreenType taskEditionEditTasks
	= new ActionItem("TaskEdition", "EditTasks") {
		// Turns the signed count in "tasks_result" into one "&&events" entry: positive n becomes
		// "event67=n", negative n becomes "event64=" with its magnitude, zero puts null. For
		// example "3" gives "event67=3" and "-2" gives "event64=2".
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			// A null or empty source skips all of this, so target reaches the inherited fillParams
			// with no "&&events" or "&&c72" from this override.
			if (source != null && !source.isEmpty()) {
				// Defaults to 0 when "tasks_result" is missing or empty, which falls into the null
				// branch below.
				int inc_num = 0;
				if (!TextUtils.isEmpty(source.get("tasks_result"))) {
					// Integer.parseInt throws NumberFormatException for text that is not a plain
					// signed integer, such as " 3" or "3.0", and nothing here catches it.
					inc_num = Integer.parseInt(source.get("tasks_result"));
				}
				// Math.abs leaves Integer.MIN_VALUE negative, so "-2147483648" would produce
				// "event64=-2147483648".
				if (inc_num > 0) {
					target.put("&&events", "event67="+inc_num);
				} else if (inc_num < 0) {
					// <0のとき、-をはずして値を64にセットする
					target.put("&&events", "event64="+Math.abs(inc_num));
				} else {
					// An explicit null is put rather than the key being removed, so an earlier
					// "&&events" in target is replaced by a null mapping, provided the map accepts
					// null values.
					target.put("&&events", null);
				}
				// Copied only when non-empty; otherwise any "&&c72" already in target stays.
				if (!TextUtils.isEmpty(source.get("type_of_schedule_plan"))) {
					target.put("&&c72", source.get("type_of_schedule_plan"));
				}
			}
			
			return super.fillParams(target, source);
		}
	};
	
	// TaskRegistration
	// 登録ボタンを押下
	/* event64設定 */
	public static final ScreenType taskRegistrationRegistTasks
	= new ActionItem("TaskRegistration", "RegistTasks") {
		// Same parsing as taskEditionEditTasks, but both signs map to event64 with the magnitude,
		// so "4" and "-4" each give "event64=4"; only zero yields a null "&&events".
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			if (source != null && !source.isEmpty()) {
				int inc_num = 0;
				if (!TextUtils.isEmpty(source.get("tasks_result"))) {
					// A non-numeric "tasks_result" throws NumberFormatException out of fillParams,
					// as in taskEditionEditTasks.
					inc_num = Integer.parseInt(source.get("tasks_result"));
				}
				if (inc_num > 0) {
					target.put("&&events", "event64="+inc_num);
				} else if (inc_num < 0) {
					// <0のときの値の調整
					target.put("&&events", "event64="+Math.abs(inc_num));
				} else {
					// 0の場合はnullを入れる
					target.put("&&events", null);
				}
				if (!TextUtils.isEmpty(source.get("type_of_schedule_plan"))) {
					target.put("&&c72", source.get("type_of_schedule_plan"));
				}
			}
			
			return super.fillParams(target, source);
		}
	};
	
	/**
	 * Task and schedule add and edit screens each have their own label constant, with the same
	 * text for both arguments.
	 */
	public static final ScreenType taskAddLabel
	= new HomeMpContentTabImpl("タスク追加", "タスク追加");
	
	public static final ScreenType taskEditLabel
	= new HomeMpContentTabImpl("タスク編集", "タスク編集");
	
	public static final ScreenType scheduleAddLabel
	= new HomeMpContentTabImpl("予定追加", "予定追加");

	public static final ScreenType scheduleEditLabel
	= new HomeMpContentTabImpl("予定編集", "予定編集");
	
	// ScheduleRegistration/ScheduleEdition
	// ログイン後の「予定追加」「予定登録」画面で、予定の種類の登録ボタンを押下
	public static final ScreenType scheduleRegistrationToKinds
	= new ActionItem("ScheduleRegistration", "ShowScheduleKinds");
	
	// ScheduleRegistration/ScheduleEdition
	// ログイン後の「予定追加」「予定登録」画面で、予定登録ボタンを押下
	public static final ScreenType registSchedule
	= new RegistrationEventLink("ScheduleRegistration", "RegistSchedule");
	
	// ScheduleEdition
	// ログイン後の「予定編集」「予定登録」画面で、予定の種類の編集ボタンを押下
	public static final ScreenType scheduleEditionToKinds
	= new ActionItem("ScheduleEdition", "ShowScheduleKinds");
	
	// ScheduleEdition
	// ログイン後の「予定編集」「予定登録」画面で、予定変更ボタンを押下
	public static final ScreenType scheduleEditionEdit
	= new ActionItem("ScheduleEdition", "EditSchedule");
	
	/**
	 * Named subclass used only by registSchedule in the shown code; unlike the anonymous overrides
	 * it accepts a null source, skipping both copies.
	 */
	private static class RegistrationEventLink extends ActionItem {
		
		/**
		 * Just forwards the page and action names to the ActionItem constructor.
		 */
		RegistrationEventLink(String pageName, String category) {
			super(pageName, category);
		}
		
		/**
		 * Copies "&&events" and, as "&&c72", "type_of_schedule_plan", each only when non-empty.
		 */
		@Override
		boolean fillParams(Map<String, String> target, Map<String, String> source) {
			if(source != null){
				if (!TextUtils.isEmpty(source.get("&&events"))) {
					target.put("&&events", source.get("&&events"));
				}
				if (!TextUtils.isEmpty(source.get("type_of_schedule_plan"))) {
					target.put("&&c72", source.get("type_of_schedule_plan"));
				}
			}
			
			// A null source is still passed on, so whether that call succeeds depends on the
			// inherited fillParams.
			return super.fillParams(target, source);
		}
	}

	/**
	 * scheduleKindsToKinds below shares action "ShowScheduleKinds" with the registration and
	 * edition constants, differing only by page name.
	 */
	public static final ScreenType scheduleKindLabel
	= new HomeMpContentTabImpl("予定種類", "予定種類");
	
	// ScheduleKinds
	// 予定の種類登録ボタンを押下
	public static final ScreenType scheduleKindsToKinds
	= new ActionItem("ScheduleKinds", "ShowScheduleKinds");

}
