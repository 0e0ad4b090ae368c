/*
 * Lets the user tick search conditions for one category, such as industry, region or job type, in
 * an expandable list with an optional header list above it. After each change it runs a one-row
 * preview search so the search button can show a result count. The preview merges the current
 * selection with the other conditions held in the SearchOptions singleton. The strings
 * `callActivity` and `title` decide whether the company or the seminar search is used and which
 * SearchOptions lists the selection replaces. Leaving the screen returns the chosen lists to the
 * caller, and pressing search also writes them into SearchOptions and starts the results screen.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import app.search.adapter.HeaderListAdapter;
import app.search.adapter.SearchConditionAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.state.FeatureFlags;
import app.state.ProfileState;

import app.search.adapter.AreaHeaderAdapter;

import app.config.AppConfig;

import model.CheckableItem;
import model.ConditionItem;
import model.ConditionItemGroup;

import app.search.condition.SpecifyMethodHelpDialogFragment;

import search.AverageInfoDialogFactory;

import network.NetworkUtil;

import java.util.ArrayList;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.SearchOptions;

/**
 * Every list, button and item click is wrapped in an ActivityClickListener and then routed back to
 * the listener methods implemented here; onSettingResult is the callback used when system settings
 * arrive.
 */
public class SearchExpandableSelectListActivity extends RnActivity
		implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		View.OnClickListener, AdapterView.OnItemClickListener, SystemSettingLoader.SystemSettingListener {

	/**
	 * Holds one of "CompanySearchCondition", "CompanyReSearchCondition", "SeminarSearchCondition"
	 * or "SeminarReSearchCondition"; the code chooses company or seminar handling from it, and the
	 * "Re" variants also change how the results screen is started and which tracking events are
	 * sent.
	 */
	private String callActivity;
	/**
	 * Only compared with "LayoutTypeHomeSearchCondition" to pass a boolean to the company and
	 * seminar search tracking calls.
	 */
	private String callLayoutType;
	/**
	 * Doubles as a key: the category titles it is compared against pick the SearchOptions lists to
	 * override, the header layout and adapter, the footer message and the analytics screen type.
	 */
	private String title;

	/** 大カテゴリのデータ */
	private ArrayList<ConditionItemGroup> items = new ArrayList<ConditionItemGroup>();

	/** 選択を終えた小カテゴリのヘッダーのデータ */
	private ArrayList<ConditionItem> itemsDetailHeader = new ArrayList<ConditionItem>();

	/** 選択を終えた小カテゴリのデータ */
	private ArrayList<ConditionItem> itemsDetail = new ArrayList<ConditionItem>();

	/** 選択された小カテゴリの中の要素アダプタ */
	private SearchConditionAdapter expandableAdapter;

	/** 選択された小カテゴリの中のヘッダーアダプタ */
	private HeaderListAdapter detailHeaderAdapter;

	/** 選択された小カテゴリの中の地域ヘッダーアダプタ */
	private AreaHeaderAdapter areaHeaderAdapter;

	/** 単一選択、全選択モードのフラグ */
	private Boolean singleMode = false;

	/** 全くチェックさせないモードのフラグ(小カテゴリ) */
	private boolean notCheckAllMode = false;

	/** ヘルプページ関連のフラグ(小カテゴリ) */
	private boolean helpPage = false;

	/** 保存ボタン関連のフラグ(小カテゴリ) */
	private boolean saveAndBack = false;

	/** キーワード自由入力欄から遷移したかどうかのフラグ */
	private boolean qassSuggestFlg = false;

	/** 検索実行制御クラス */
	private SearchButtonController searchExecutor;

	/**
	 * Fills every field from the saved state when the activity is recreated, or from the launching
	 * intent's extras on first start; onSaveInstanceState writes the same keys.
	 */
	private void restoreArguments(Bundle savedInstanceState) {
		Intent intent;
		Bundle bundle;
		ArrayList<ConditionItemGroup> arrayGroup;
		ArrayList<ConditionItem> arrayItemsDetail;
		ArrayList<ConditionItem> arrayItemsDetailHeader;

		// A non-null saved bundle takes priority so selections changed on this screen survive
		// recreation instead of being reset to the caller's originals.
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else {
			intent = getIntent();
			bundle = intent.getExtras();
		}

		// 変数にデータ引き継ぐ
		title = bundle.getString("title");
		callActivity = bundle.getString("call_activity");
		callLayoutType = bundle.getString("call_layout_type");

		// The lists come back through Java serialization, so the caller must put them as ArrayList
		// extras; a missing "ItemsDetailHeader" leaves that field null, which later code reads as
		// "this category has no header list".
		arrayGroup = (ArrayList<ConditionItemGroup>) bundle.getSerializable("Items");
		items = (ArrayList<ConditionItemGroup>) arrayGroup;

		arrayItemsDetailHeader = (ArrayList<ConditionItem>) bundle.getSerializable("ItemsDetailHeader");
		itemsDetailHeader = arrayItemsDetailHeader;

		arrayItemsDetail = (ArrayList<ConditionItem>) bundle.getSerializable("ItemsDetail");
		itemsDetail = arrayItemsDetail;

		singleMode = bundle.getBoolean("single_mode", false);

		helpPage = bundle.getBoolean("help_page", false);

		// These three flags are read from the launching intent even when a saved bundle exists, so
		// after recreation they come from the original extras rather than from
		// onSaveInstanceState.
		saveAndBack = getIntent().getBooleanExtra("save_and_back", false);

		qassSuggestFlg = getIntent().getBooleanExtra("qass_suggest_flg", false);

		notCheckAllMode = getIntent().getBooleanExtra("not_check_all_mode", false);
	}

	/**
	 * 条件を選択し終えた後の検索実行処理
	 */
	private void startSearchIfReady() {
		// Runs before any search so an item that onCreate moved into SearchOptions.selectedItem is
		// appended again and takes part in the preview.
		addDefaultItemIfNeeded();

        // While the FeatureFlags data flag is set, no preview request is made and the search
        // button is only reset; onSettingResult updates this flag and calls back here.
        if(FeatureFlags.getInstance().isDataFlag()) {
            searchExecutor.resetSearchButton();
        } else {
            // Without a network connection the button is given an empty count instead of a request
            // being sent; a callActivity matching none of the four keys does nothing.
            if (NetworkUtil.isNetworkAvailable(this)) {

                if (TextUtils.equals(callActivity, "CompanySearchCondition")
                        || TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                    executeCompanySearch();

                } else if (TextUtils.equals(callActivity, "SeminarSearchCondition")
                        || TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
                    executeSeminarSearch();

                }
            } else {
                // The same empty-count call is used when the keyword fails validation in
                // executeCompanySearch.
                searchExecutor.showResultCount("", true);
            }
        }
	}
	
	/**
	 * 会社検索実行処理
	 */
	private void executeCompanySearch() {
		// Starts from copies of the conditions stored in SearchOptions, so building the preview
		// never changes the singleton; only finishWithResult writes back into it.
		SearchOptions options = SearchOptions.getInstance();
		ArrayList<ConditionItem> occupationItems = new ArrayList<>(options.occupationOptions);
		ArrayList<ConditionItem> locationItems = new ArrayList<>(options.locationOptions);
		ArrayList<ConditionItem> prefectureItems = new ArrayList<>(options.prefectureOptions);
		ArrayList<ConditionItem> jobFunctionItems = new ArrayList<>(options.jobFunctionOptions);
		ArrayList<ConditionItem> welfareItems = new ArrayList<>(options.welfareOptions);
		ArrayList<ConditionItem> overtimeItems = new ArrayList<>(options.overtimeOptions);

		// Only the list or lists belonging to the category being edited are replaced by this
		// screen's current selection; for example, with title "地域" the header choice replaces
		// locationItems and the detail list replaces prefectureItems, while every other condition
		// keeps its stored value.
		if (TextUtils.equals(title, "業種")) {

			occupationItems = new ArrayList<>(itemsDetail); // 業種

		} else if (TextUtils.equals(title, "地域")) {

			locationItems = new ArrayList<>(itemsDetailHeader); // 選択方法
			prefectureItems = new ArrayList<>(itemsDetail); // 県

		} else if (TextUtils.equals(title, "職種")) {
			
			jobFunctionItems = new ArrayList<>(itemsDetail); // 職種

		} else if (TextUtils.equals(title, "休暇・残業")) {

			welfareItems = new ArrayList<>(itemsDetailHeader); // 選択方法
			overtimeItems = new ArrayList<>(itemsDetail); // 残業なし

		}

		// A return of 0 means the stored keyword passed validation; any other value skips the
		// request and shows an empty count, and the search button passes the same value to the
		// error dialog.
		int count = SearchParams.validateInput(options.keyword);
		if (count == 0) {
			PreCompanySearchResultListCondition condition = new PreCompanySearchResultListCondition(this);
			condition.freeword = options.keyword;
			condition.itnRsvFlg = String.valueOf(options.selectedCategory);
			condition.onedayRsvFlg = String.valueOf(options.selectedSizeOption);
			// Each condition field is a string encoding built by SearchParams from the checked
			// state of the item lists.
			condition.businessCategory = SearchParams.toBitString119( occupationItems );

			// The three office-location values are taken from the returned array by position, so
			// their order must match what getOfficeLocationArgs produces.
			String[] officeArgs = SearchParams.getOfficeLocationArgs(prefectureItems, locationItems);
			condition.hopeOfficeKen = officeArgs[0];
			condition.hopeOfficeKenOnly = officeArgs[1];
			condition.mainOfficeKen = officeArgs[2];
			condition.job = SearchParams.toBitString(jobFunctionItems);
			
			String[] flags = SearchParams.getInternshipFlags(this, options.internshipOptions);
			condition.internshipFlg = flags[0];
			condition.reflectionFlg = flags[1];
			condition.treatTokucho = SearchParams.joinAllGroups(welfareItems, options.workStyleOptions,
					options.benefitOptions, options.diversityOptions, options.overseasOptions, options.supportOptions);

			// The same overtime list is read four times with group indexes 0 to 3 and the shared
			// workStatCounts table, each call yielding one field's first selected code;
			// tenureOptions is read the same way with genderStatCounts below.
			int[] targetWorkStatCounts = SearchOptions.workStatCounts;
			condition.avgOvertime = SearchParams.getFirstSelectedCode(overtimeItems, 0, targetWorkStatCounts);
			condition.avgPaidRest = SearchParams.getFirstSelectedCode(overtimeItems, 1, targetWorkStatCounts);
			condition.childcareWomenRate = SearchParams.getFirstSelectedCode(overtimeItems, 2, targetWorkStatCounts);
			condition.childcareMenRate = SearchParams.getFirstSelectedCode(overtimeItems, 3, targetWorkStatCounts);

			// The five rate fields are assigned from array positions 0 to 4 in this order, which
			// must stay aligned with getRetentionRates.
			String[] retentionRates = SearchParams.getRetentionRates(
					options.leaveOptions, options.selectedRegion, options.selectedPrefecture);
			condition.retentionRate3 = retentionRates[0];
			condition.retentionRate2 = retentionRates[1];
			condition.retentionRate1 = retentionRates[2];
			condition.recWomenRate = retentionRates[3];
			condition.recMenRate = retentionRates[4];

			int[] genderStatCounts = SearchOptions.genderStatCounts;
			condition.avgWorkingYear = SearchParams.getFirstSelectedCode(options.tenureOptions, 0, genderStatCounts);
			condition.avgAgeArray = SearchParams.getSelectedCodes(options.tenureOptions, 1, genderStatCounts);
			condition.womenExecutiveRate = SearchParams.getFirstSelectedCode(options.tenureOptions, 2, genderStatCounts);
			condition.womenManagerRate = SearchParams.getFirstSelectedCode(options.tenureOptions, 3, genderStatCounts);
			// Requests starting at result 1 with a page size of 1, since only the total count is
			// needed for the button.
			condition.start = "1";
			condition.number = "1";

			searchExecutor.searchPreCompanies(condition);
		} else {
			searchExecutor.showResultCount("", true);
		}
	}

	/**
	 * セミナー検索実行処理
	 */
	private void executeSeminarSearch() {
		// Seminar counterpart of executeCompanySearch: copies the stored seminar conditions,
		// overrides the industry or venue list from this screen, and never validates a keyword.
		SearchOptions options = SearchOptions.getInstance();
		ArrayList<ConditionItem> occupationChoices = new ArrayList<>(options.occupationChoices);
		ArrayList<ConditionItem> prefectureChoices = new ArrayList<>(options.prefectureChoices);
		// An unset start or end date becomes an empty string; a set one is formatted as year,
		// month and day digits.
		String ymdFrom = options.startDate != null ? DateFormat.format("yyyyMMdd", options.startDate).toString() : "";
		String ymdTo = options.endDate != null ? DateFormat.format("yyyyMMdd", options.endDate).toString() : "";
		ArrayList<CheckableItem> seminarChoices = new ArrayList<>(options.seminarChoices);

		// Only the "業種" and "開催地" titles affect the seminar preview; for any other title the
		// stored SearchOptions values are sent unchanged.
		if (TextUtils.equals(title, "業種")) {

			//業種
			occupationChoices = new ArrayList<>(itemsDetail);

		} else if (TextUtils.equals(title, "開催地")) {
			
			//開催地
			prefectureChoices = new ArrayList<>(itemsDetail);
		}

		// As with the company preview, start "1" and number "1" below ask for a single result,
		// only to get the count.
		SeminarSearchResultListCondition condition = new SeminarSearchResultListCondition(this);
		condition.bcd01 = SearchParams.toBitString119(occupationChoices);
		condition.placeken01 = SearchParams.toBitString48(prefectureChoices);
		condition.ymdFrom = ymdFrom;
		condition.ymdTo = ymdTo != null ? ymdTo : "";
		condition.other = SearchParams.toInterviewCode(seminarChoices);
		condition.start = "1";
		condition.number = "1";
		searchExecutor.searchSeminars(condition);
	}

	/**
	 * 条件選択を終えて、次で結果をみるためのパラメータの成形をする。
	 */
	private void finishWithSelection(boolean ok) {
		// Used by the back key and the toolbar back arrow: returns the current selection to the
		// caller without running a search and without save-and-back tracking.
		finishWithResult(ok, false, false, qassSuggestFlg);
	}

	/**
	 * 条件選択を終えて、次で結果をみるためのパラメータの成形をして、呼び出し元画面で検索をを実行できるようにする。
	 */
	private void finishWithResult(boolean ok, boolean execute, boolean track, boolean qassSuggestFlg) {
		// The flag parameter shadows the field of the same name, and every caller here passes the
		// field. With ok false the caller gets RESULT_CANCELED and no data; with ok true it always
		// gets both lists plus "search_execute". Execute also writes the lists into SearchOptions
		// and starts the results screen.
		Intent intent;
		SearchOptions options;

		if (ok) {

			intent = new Intent();

			// The lists are returned whether or not a search runs, so the calling condition screen
			// can show the new selection.
			intent.putExtra("ItemsDetail", itemsDetail);
			intent.putExtra("ItemsDetailHeader", itemsDetailHeader);
			// Execute mode commits the selection to the shared SearchOptions before the search
			// intent is built, because the SearchParams builders take only a context and not these
			// lists.
			if (execute) {
				options = SearchOptions.getInstance();

				if (TextUtils.equals(callActivity, "CompanySearchCondition")
						|| TextUtils.equals(callActivity, "CompanyReSearchCondition")) {

					// This chain covers more titles than the preview does; "企業データ", "採用状況" and the
					// pre-entry title are stored here but are not overridden in
					// executeCompanySearch.
					if (TextUtils.equals(title, "業種")) {

						options.occupationOptions = new ArrayList<ConditionItem>(itemsDetail);

					} else if (TextUtils.equals(title, "地域")) {

						options.prefectureOptions = new ArrayList<ConditionItem>(itemsDetail);
						options.locationOptions = new ArrayList<ConditionItem>(itemsDetailHeader);

					} else if (TextUtils.equals(title, "職種")) {
						
						options.jobFunctionOptions = new ArrayList<ConditionItem>(itemsDetail);
						
					} else if (TextUtils.equals(title, "休暇・残業")) {
						
						options.overtimeOptions = new ArrayList<ConditionItem>(itemsDetail);
						options.welfareOptions = new ArrayList<ConditionItem>(itemsDetailHeader);
						
					} else if (TextUtils.equals(title, "企業データ")) {
						
						options.employeeSizeOptions = new ArrayList<ConditionItem>(itemsDetail);
						
					} else if (TextUtils.equals(title, "採用状況")) {

						options.studyFieldOptions = new ArrayList<ConditionItem>(itemsDetail);

					} else if (TextUtils.equals(title, "プレエントリー/説明会・面接受付状況など")) {

						options.seminarOptions = new ArrayList<ConditionItem>(itemsDetailHeader);
						options.newInfoOptions = new ArrayList<ConditionItem>(itemsDetail);
					}

					// The first-search path starts the results screen normally, while the
					// re-search path below adds FLAG_ACTIVITY_CLEAR_TOP so an existing results
					// activity in the task is brought to the front with the activities above it
					// cleared.
					Intent searchIntent = SearchParams.buildPreCompanySearchIntent(getApplicationContext());

					if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
						startActivity(searchIntent);

						AdobeAnalyticsTracker.trackCompanySearchWithFlags(getApplicationContext(), options,
								false, qassSuggestFlg, TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition"), false);

					} else if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
						// FLAG_ACTIVITY_CLEAR_TOP replaces any flags already set on the intent
						// returned by the builder.
						searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(searchIntent);

						AdobeAnalyticsTracker.trackCompanySearch(getApplicationContext(), options);
					}

				} else if (TextUtils.equals(callActivity, "SeminarSearchCondition")
						|| TextUtils.equals(callActivity, "SeminarReSearchCondition")) {

					if (TextUtils.equals(title, "業種")) {

						options.occupationChoices = new ArrayList<ConditionItem>(itemsDetail);

					} else if (TextUtils.equals(title, "開催地")) {

						options.prefectureChoices = new ArrayList<ConditionItem>(itemsDetail);

					}

					Intent searchIntent = SearchParams.buildSeminarSearchIntent(getApplicationContext());
					if (TextUtils.equals(callActivity, "SeminarSearchCondition")) {
						startActivity(searchIntent);

						AdobeAnalyticsTracker.trackSearchSummaryWithFlags(getApplicationContext(), options,
								false, TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition"));

					} else if (TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
						searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(searchIntent);

						AdobeAnalyticsTracker.trackSearchSummary(this, SearchOptions.getInstance());
					}
				}
				// Tells the caller a search has already been started here, so it can react
				// differently from a plain return.
				intent.putExtra("search_execute", true);
			} else {
				// Only the save-and-back button passes track as true, and only the re-search
				// callers send an event; the seminar event also depends on whether a login session
				// exists.
				if(track){
				boolean isLogin = LoginSessionManager.hasSession(getApplicationContext());
				if( TextUtils.equals( callActivity, "CompanyReSearchCondition" ) ) {
					AdobeAnalyticsTracker.track( getApplicationContext(), SearchTrackingEvents.COMPANY_RESEARCH_SAVE_AND_BACK );
				} else if( TextUtils.equals( callActivity, "SeminarReSearchCondition" ) ) {
					AdobeAnalyticsTracker.track( getApplicationContext(), ( isLogin ? SearchTrackingEvents.SEMINAR_RESEARCH_SAVE_AND_BACK_LOGGED_IN : SearchTrackingEvents.SEMINAR_RESEARCH_SAVE_AND_BACK ) );
				}
				}
				intent.putExtra("search_execute", false);
			}

			
			// The result is set before finish() so the caller receives it in onActivityResult.
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}

		finish();
	}

	/**
	 * 今選択している検索を消すかのチェックダイアログを表示
	 */
	private void showClearConfirmDialog() {
		// The dialog is stored in the inherited dialog field; confirming calls clearItemChecks
		// through ClearConfirmListener.
		dialog = DialogFactory.create(this,
				R.string.message_clear_selected_item_confirm,
				new ClearConfirmListener(this));
		dialog.show();
	}

	/**
	 * Static nested class holding an explicit activity reference, used instead of an anonymous
	 * class, that only reacts to the positive button.
	 */
	private static class ClearConfirmListener implements DialogInterface.OnClickListener {
		SearchExpandableSelectListActivity activity;

		public ClearConfirmListener(SearchExpandableSelectListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
                activity.clearItemChecks();
			}
		}
	}
	
	/**
	 * Resets this screen's selection to its defaults, refreshes the adapters, then runs a new
	 * preview so the count matches the cleared state.
	 */
	private void clearItemChecks() {
		// クリアボタン押下時のデータ初期化処理
		
		// 小カテゴリの要素選択をすべてクリア
		for( ConditionItem conditionItem : itemsDetail ) {
			// In single mode the item named by R.string.no_select stays checked so exactly one
			// choice remains selected; otherwise every detail item is unchecked.
			conditionItem.checked = singleMode? TextUtils.equals(conditionItem.name, getString(R.string.no_select)): false;
		}
		
		if( itemsDetailHeader != null ) {
			// The region header acts as a single choice, so clearing leaves one position checked
			// instead of none: index 0, or index 2 when AppConfig.debugMode is set. It goes
			// through areaHeaderAdapter, which onCreate only creates for this title.
			if( TextUtils.equals( title, "地域") ) {
				for( int index = 0; index < itemsDetailHeader.size(); index++ ) {
					if (AppConfig.debugMode) {
						( (ConditionItem) areaHeaderAdapter.getItem(index) ).checked = ( index == 2 ) ? true : false;
					} else {
						( (ConditionItem) areaHeaderAdapter.getItem(index) ).checked = ( index == 0 ) ? true : false;
					}
				}
				areaHeaderAdapter.notifyDataSetChanged();
			} else {
				// 小カテゴリのヘッダーの要素選択をすべてクリア
				for( ConditionItem conditionItem : itemsDetailHeader ) {
					conditionItem.checked = false;
				}
				// Other headers are multi-select toggles, so all are unchecked;
				// detailHeaderAdapter exists whenever the header list is non-null and the title is
				// not "地域".
				detailHeaderAdapter.notifyDataSetChanged();
			}
		}
		expandableAdapter.notifyDataSetChanged();

		// Clearing changes the conditions, so the count on the search button is refreshed the same
		// way as after a click.
		startSearchIfReady();
	}

	/**
	 * 解析用の画面情報を返す
	 */
	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		// Looks up the analytics screen from the pair of title and caller; for example "勤務地"
		// opened from a seminar caller matches no inner branch and falls through to null.
		if (TextUtils.equals(title, "業種")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_INDUSTRY;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_INDUSTRY;
			}
			if (TextUtils.equals(callActivity, "SeminarSearchCondition")) {
				return SearchTrackingEvents.SEMINAR_SEARCH_INDUSTRY;
			}
			if (TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
				return SearchTrackingEvents.SEMINAR_RESEARCH_INDUSTRY;
			}
		} else if (TextUtils.equals(title, "勤務地")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_WORK_LOCATION;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_WORK_LOCATION;
			}
		} else if (TextUtils.equals(title, "本社所在地")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_HEAD_OFFICE;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_HEAD_OFFICE;
			}
		} else if (TextUtils.equals(title, "開催地")) {
			if (TextUtils.equals(callActivity, "SeminarSearchCondition")) {
				return SearchTrackingEvents.SEMINAR_SEARCH_VENUE;
			}
			if (TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
				return SearchTrackingEvents.SEMINAR_RESEARCH_VENUE;
			}
		} else if (TextUtils.equals(title, "地域")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_REGION;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_REGION;
			}
		} else if (TextUtils.equals(title, "職種")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_JOB_TYPE;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_JOB_TYPE;
			}
		} else if (TextUtils.equals(title, "企業データ")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_COMPANY_DATA;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_COMPANY_DATA;
			}
		} else if (TextUtils.equals(title, "休暇・残業")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_HOLIDAY_OVERTIME;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_HOLIDAY_OVERTIME;
			}
		} else if (TextUtils.equals(title, "採用状況")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_HIRING_STATUS;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_HIRING_STATUS;
			}
		} else if (TextUtils.equals(title, "プレエントリー/説明会・面接受付状況など")) {
			if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
				return SearchTrackingEvents.COMPANY_SEARCH_ENTRY_STATUS;
			}
			if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
				return SearchTrackingEvents.COMPANY_RESEARCH_ENTRY_STATUS;
			}
		}
		// Any pair not listed above reports no screen type.
		return null;
	}

	/**
	 * Saves every field under the keys restoreArguments and onRestoreInstanceState read, so a
	 * recreated screen keeps its unsaved selection.
	 */
	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );

		// データ引き継ぎ
		outState.putString( "title", title );
		outState.putString( "call_activity", callActivity );
		outState.putString( "call_layout_type", callLayoutType );
		outState.putSerializable( "Items", items );
		outState.putSerializable( "ItemsDetail", itemsDetail );
		outState.putSerializable( "ItemsDetailHeader", itemsDetailHeader );
		outState.putBoolean( "single_mode", singleMode );
		outState.putBoolean( "not_check_all_mode", notCheckAllMode );
		outState.putBoolean( "help_page", helpPage );
		outState.putBoolean( "save_and_back", saveAndBack );
		outState.putBoolean( "qass_suggest_flg", qassSuggestFlg );
	}

	/**
	 * Reads the same keys again after onCreate has already restored them, replacing the field
	 * references with the lists from the saved bundle.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState( savedInstanceState );

		// データ引き継ぎ
		title = savedInstanceState.getString( "title" );
		callActivity = savedInstanceState.getString( "call_activity" );
		callLayoutType = savedInstanceState.getString( "call_layout_type" );
		items = (ArrayList<ConditionItemGroup>) savedInstanceState.getSerializable( "Items" );
		itemsDetail = (ArrayList<ConditionItem>) savedInstanceState.getSerializable( "ItemsDetail" );
		itemsDetailHeader = (ArrayList<ConditionItem>) savedInstanceState.getSerializable( "ItemsDetailHeader" );
		singleMode = savedInstanceState.getBoolean( "single_mode", false );
		notCheckAllMode = savedInstanceState.getBoolean( "not_check_all_mode", false );
		helpPage = savedInstanceState.getBoolean( "help_page", false );
		saveAndBack = savedInstanceState.getBoolean( "save_and_back", false );
		qassSuggestFlg = savedInstanceState.getBoolean( "qass_suggest_flg", false );
	}
	
	/**
	 * Setup order matters: fields are restored before the layout and adapters use them, and
	 * searchExecutor is created before the first preview.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 引き継ぎデータの読み込み
		restoreArguments(savedInstanceState);

		// 画面の構築
		init();

		// 小カテゴリの選択リスト
		ExpandableListView firstListView = (ExpandableListView) findViewById(R.id.search_condition_first_listview);

		// プレエントリーの場合ダミー処理
		if (TextUtils.equals("1", ProfileState.getInstance().comment) && !TextUtils.isEmpty(ProfileState.getInstance().comment)) {
			// 登録済みの場合は末尾の項目を戻す
			if (TextUtils.equals("プレエントリー/説明会・面接受付状況など", title) && itemsDetail.size() == 1) {
				// This branch and the one below keep the pre-entry list at two items or one,
				// depending on the ProfileState comment. The removed last item is parked in
				// SearchOptions.selectedItem so it can be appended again later.
				itemsDetail.add(SearchOptions.getInstance().selectedItem);
			}
		} else {
			if (itemsDetail.size() > 1 && TextUtils.equals("プレエントリー/説明会・面接受付状況など", title)) {
				// 末尾の項目を退避してリストから外す
				SearchOptions.getInstance().selectedItem = itemsDetail.get(itemsDetail.size()-1);
				// The removal happens before the adapter is built. startSearchIfReady at the end
				// of onCreate calls addDefaultItemIfNeeded, which appends the parked item again
				// when one item remains.
				itemsDetail.remove(itemsDetail.size()-1);
			}
		}

		// webからの遷移ダミー処理
        if (TextUtils.equals("採用状況", title)) {
            // Same pattern for "採用状況", keyed on the length of studyFieldNames: with N names, a
            // logged-in user with N-1 items gets the parked item back. A user without a session
            // who has more than N-1 items loses the last one into selectedItem.
            if (LoginSessionManager.hasSession(getApplicationContext())
                    && itemsDetail.size() == (SearchOptions.studyFieldNames.length - 1)) {

                itemsDetail.add(SearchOptions.getInstance().selectedItem);

            } else if (!LoginSessionManager.hasSession(getApplicationContext()) && itemsDetail.size() > (SearchOptions.studyFieldNames.length - 1)) {
                SearchOptions.getInstance().selectedItem = itemsDetail.get(itemsDetail.size() - 1);
                itemsDetail.remove(itemsDetail.size() - 1);
            }
        }
		
		// 小カテゴリの要素のデータソースを作成
		expandableAdapter = new SearchConditionAdapter(
				this, items, itemsDetail, singleMode, helpPage, notCheckAllMode
				);
		// The help listener is only attached in help-page mode; otherwise the adapter receives
		// null.
		expandableAdapter.setSelectionListener(helpPage ? new HeaderInfoClickListener(this) : null);

		//小カテゴリリストにデータソース適用
		firstListView.setGroupIndicator(null);
		// The casts choose which interface this activity is wrapped as, since it implements
		// several listener types.
		firstListView.setOnGroupClickListener(new ActivityClickListener((ExpandableListView.OnGroupClickListener) this));
		firstListView.setOnChildClickListener(new ActivityClickListener((ExpandableListView.OnChildClickListener) this));
		firstListView.setAdapter(expandableAdapter);
		firstListView.setVisibility(View.VISIBLE);
		
		// 小カテゴリのヘッダーの大カテゴリが存在している場合に小カテゴリのヘッダーのデータソースを作成

		if (itemsDetailHeader != null) {
			// ヘッダーの為のリスト、レイアウトのロード
			View headerView = null;
			// 地域はリストの途中に区切り線を入れる
			if( TextUtils.equals(title, "地域") ) {
				// The region header uses its own layout with a divider part way through the list;
				// the other headers share the plain header layout.
				headerView = getLayoutInflater().inflate(R.layout.search_specify_method_list, null, false);
			} else {
				headerView = getLayoutInflater().inflate(R.layout.search_condition_header_list, null, false);
			}
			// 小カテゴリのヘッダーの大カテゴリのデータを表示するlistview
			ListView headerListView = (ListView) headerView.findViewById(R.id.search_condition_header_listview);

			// リストのセットアップ
			headerListView.setItemsCanFocus(false);
			// Header row clicks go to onItemClick, which makes region choices exclusive and
			// toggles other header items.
			headerListView.setOnItemClickListener(new ActivityClickListener((AdapterView.OnItemClickListener) this));
			headerListView.invalidateViews();

			// 地域はリストの途中に区切り線を入れる
			if( TextUtils.equals(title, "地域")){
				// ShowDialogListener lets the region header open the selection-method help dialog.
				areaHeaderAdapter = new AreaHeaderAdapter(this, itemsDetailHeader, new ShowDialogListener(this));
				headerListView.setAdapter( areaHeaderAdapter );
				firstListView.setHeaderDividersEnabled(false);
			} else {
				detailHeaderAdapter = new HeaderListAdapter(this, itemsDetailHeader, R.layout.search_condition_second_list_row);
				headerListView.setAdapter( detailHeaderAdapter );
			}
			// The header ListView sits inside the expandable list as its header view, so its
			// height is fixed to fit all rows before it is added.
			ViewUtils.fitListViewHeight( headerListView );

			// 小カテゴリの中のリストヘッダーを親リストにセットする。
			firstListView.addHeaderView( headerView );
		}

		// メッセージのリスト
		if ((TextUtils.equals(callActivity, "CompanySearchCondition")
				|| TextUtils.equals(callActivity, "CompanyReSearchCondition"))
				&& !TextUtils.equals(title, "業種"))
		{

			//検索文にメッセージを表示
			View footerView = getLayoutInflater().inflate(R.layout.search_condition_message_footer, null, false);

			// The footer appears only for company callers and not for "業種", and "職種" gets a
			// different message string from the other titles.
			TextView textView = footerView.findViewById(R.id.search_condition_message_footer_text);
			textView.setText( TextUtils.equals(title, "職種")
					? R.string.search_condition_message_footer_only : R.string.search_condition_message_footer );

			// A transparent overscroll footer keeps the over-scroll area from being drawn below
			// the message footer.
			firstListView.setOverscrollFooter( new ColorDrawable(Color.TRANSPARENT) );
			firstListView.addFooterView( footerView );
		}

		// ボタンエリア
		LinearLayout buttonArea = (LinearLayout) findViewById(R.id.search_condition_button_area_linearLayout);
		Button searchButton = (Button) findViewById(R.id.search_condition_search_button);
		searchButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		Button clearButton = (Button) findViewById(R.id.search_condition_clear_button);
		clearButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		Button saveAndBackButton = (Button) findViewById(R.id.search_condition_save_and_back_button);
		saveAndBackButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		// The clear button gets its ripple background here, whatever its later visibility.
		clearButton.setBackgroundResource(R.drawable.ripple_search_condition_clear_gray_button);

		// ボタンエリアの間隔設定
		int paddingLeft = getResources().getDimensionPixelSize(R.dimen.small_margin);
		int paddingRight = getResources().getDimensionPixelSize(R.dimen.small_margin);

		// Save-and-back mode swaps the clear button for a save button with tighter side padding.
		// Otherwise the clear button is hidden only in single mode with no header list, since then
		// there is no multi-select state to clear.
		if (saveAndBack) {
			clearButton.setVisibility(View.GONE);
			saveAndBackButton.setVisibility(View.VISIBLE);

			paddingLeft = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
			paddingRight = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);

		} else {
			// 単一選択モードの時、クリアボタンを隠す。
			if (singleMode && itemsDetailHeader == null) {
				clearButton.setVisibility(View.GONE);
				paddingLeft = getResources().getDimensionPixelSize(R.dimen.dp_36);
				paddingRight = getResources().getDimensionPixelSize(R.dimen.dp_36);

			} else {
				clearButton.setVisibility(View.VISIBLE);
			}
			saveAndBackButton.setVisibility(View.GONE);
		}

		// Only the horizontal padding changes; top and bottom keep the layout's values.
		buttonArea.setPadding(paddingLeft, buttonArea.getPaddingTop(),
				paddingRight, buttonArea.getPaddingBottom());

		// Must exist before startSearchIfReady, which calls into it on every path.
		searchExecutor = new SearchButtonController(this, searchButton);

		// Runs the first preview so the button shows a count as soon as the screen opens.
		startSearchIfReady();
	}

	/**
	 * 小カテゴリの要素のクリックイベントの処理
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The adapter applies the check change itself; this method only redraws the list and
		// refreshes the preview count.
		boolean result = expandableAdapter.onChildClick(parent, v, groupPosition, childPosition, id);
		expandableAdapter.notifyDataSetChanged();
		
		startSearchIfReady();
		
		return result;
	}

	/**
	 * 大カテゴリは、今回は未使用
	 *
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false leaves the click unconsumed, so ExpandableListView's default expand and
		// collapse still happens.
		return false;
	}

	@Override
	public void onClick( View v ) {
		int count;
		// Clear asks for confirmation first; save returns with tracking but no search; search
		// first validates the stored keyword.
		switch( v.getId() ) {
			//「クリア」は条件をクリアしてサーチする
			case R.id.search_condition_clear_button:
				// クリアする
				showClearConfirmDialog();
				break;

			case R.id.search_condition_save_and_back_button:
				// 条件を保存して前の画面に戻る
				finishWithResult( true, false, true, qassSuggestFlg );
				break;

			case R.id.search_condition_search_button:
				// 入力に問題がなければ検索を実行する
				count = getConditionCount();
				// A zero count from getConditionCount means the input is valid, so the selection
				// is committed and the search runs; any other value is shown as an error.
				if (count == 0) {
					finishWithResult( true, true, false, qassSuggestFlg );
				} else {
					showErrorDialog( count );
				}
				break;

			default:
				break;
		}
	}

	private void showErrorDialog(int errorCode){
		// The nonzero validation result from getConditionCount becomes the error code for the
		// dialog, which is kept in the inherited dialog field.
		dialog = ErrorMessages.createErrorDialog(this, errorCode, 947, null);
		dialog.show();
	}

	/**
	 * 選択された検索条件のバリデートのためのメソッド
	 *
	 * @return int
	 */
	private int getConditionCount(){
		// Company searches validate the shared keyword; seminar and any other callers always pass
		// with 0.
		SearchOptions options = SearchOptions.getInstance();
		if(TextUtils.equals(callActivity, "CompanySearchCondition")
				|| TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
			// 企業検索
			return SearchParams.validateInput(options.keyword);
		} else {
			return 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ConditionItem selectedHeaderItem;

		// 選択した地域変更
		if( TextUtils.equals( title, "地域" ) ) {
			// Region header rows behave like radio buttons: every row is unchecked, then only the
			// tapped one is checked.
			selectedHeaderItem = (ConditionItem) areaHeaderAdapter.getItem( position );
			for( int index = 0; index < areaHeaderAdapter.getCount(); index++ ) {
				( (ConditionItem)areaHeaderAdapter.getItem( index ) ).checked = false;
			}
			selectedHeaderItem.checked = true;
			areaHeaderAdapter.notifyDataSetChanged();
		}

		// 選択した条件を切り替え
		else {
			// Other header rows toggle independently.
			selectedHeaderItem = (ConditionItem) detailHeaderAdapter.getItem( position );
			selectedHeaderItem.checked = !selectedHeaderItem.checked;
			detailHeaderAdapter.notifyDataSetChanged();
		}

		startSearchIfReady();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK with the current lists before the default back handling finishes the
		// activity, so the caller receives the selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSelection( true );
		}
		return super.onKeyDown( keyCode, event );
	}

	private void addDefaultItemIfNeeded() {
		// プレエントリーの場合ダミー処理
		if (TextUtils.equals("プレエントリー/説明会・面接受付状況など", title) && (!TextUtils.equals("1", ProfileState.getInstance().comment) || TextUtils.isEmpty(ProfileState.getInstance().comment))) {
			// Reverses the trimming done in onCreate when the list has been cut to its short form.
			// The pre-entry list goes from 1 to 2 items unless the ProfileState comment is "1".
			if ( itemsDetail.size() == 1) {
				itemsDetail.add(SearchOptions.getInstance().selectedItem);
			}
		}

		// webからの遷移ダミー処理
		if (TextUtils.equals("採用状況", title) && !LoginSessionManager.hasSession(getApplicationContext())) {
			// For "採用状況" without a login session, a list of N-1 items (N being the length of
			// studyFieldNames) gets the parked item back, making N again.
			if( itemsDetail.size() == ( SearchOptions.studyFieldNames.length - 1 ) ) {
				itemsDetail.add(SearchOptions.getInstance().selectedItem);
			}
		}
	}

	/**
	 * 地域選択のヘルプダイアログを表示するリスナー
	 */
	public static class ShowDialogListener implements View.OnClickListener{
		SearchExpandableSelectListActivity activity;

		public ShowDialogListener(SearchExpandableSelectListActivity activity){
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the help for the region selection method through the activity's support
			// fragment manager.
			SpecifyMethodHelpDialogFragment.newInstance().show( activity.getSupportFragmentManager(), null );
		}
	}
	
	/**
	 * 月平均残業時間等のヘルプボタンを押下した時に各情報のダイアログを表示するインナークラス
	 */
	public static class HeaderInfoClickListener implements View.OnClickListener{
		
		SearchExpandableSelectListActivity activity;
		
		public HeaderInfoClickListener(SearchExpandableSelectListActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick( View v ) {
			// The help button's tag holds the label of the row, which picks the matching title and
			// content strings; an empty or missing tag opens nothing.
			String label = (String) v.getTag();
			if( !TextUtils.isEmpty(label) ) {
				DialogFragment dialog = null;
				
				if( TextUtils.equals( label, "月平均残業時間" ) ) {
					dialog = AverageInfoDialogFactory.newInstance(
							activity.getString( R.string.monthly_average_time_title ),
							activity.getString( R.string.monthly_average_time_content )
							);
				} else if( TextUtils.equals( label, "有給休暇の平均取得日数" ) ) {
					dialog = AverageInfoDialogFactory.newInstance(
							activity.getString( R.string.average_acquisition_days_title ),
							activity.getString( R.string.average_acquisition_days_content )
							);
				} else if( TextUtils.equals( label, "女性育休取得率" ) ) {
					dialog = AverageInfoDialogFactory.newInstance(
							activity.getString( R.string.rate_female_childcare_title ),
							activity.getString( R.string.rate_female_childcare_content )
							);
				} else if( TextUtils.equals( label, "男性育休取得率" ) ) {
					dialog = AverageInfoDialogFactory.newInstance(
							activity.getString( R.string.rate_male_childcare_title ),
							activity.getString( R.string.rate_male_childcare_content )
							);
				}
				
				dialog.show( activity.getSupportFragmentManager(), null );
			}
		}
	}

	/**
	 * Hooked to the toolbar navigation arrow in setupToolbar, so it returns the selection just
	 * like the back key.
	 */
	private static class BackClickListener implements View.OnClickListener {
		SearchExpandableSelectListActivity activity;

		public BackClickListener(SearchExpandableSelectListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finishWithSelection(true);
		}
	}

	@Override
	public void setContentLayout() {
		// The layout supplies the expandable list, the button area and the three buttons that
		// onCreate looks up by ID.
		setContentView(R.layout.search_condition_expandable_list);
	}

	@Override
	protected void setupToolbar() {
		// Uses the title restored from the intent or saved state, which holds the category name.
		setToolbarTitle(title);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		// The arrow returns the selection to the caller rather than cancelling.
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
	}
	
	/**
	 * ロードが終わった段階で呼ばれるメソッド
	 */
	@Override
	public void onSettingResult(SystemSettingResponseDto dto, boolean fromCache) {
		// 返ってきたデータに割り振り
		if (dto != null && dto.body != null && dto.body.highLoadControl != null && dto.body.highLoadControl.highloadFlg != null) {
			// The flag is only updated when every level of the response is present; otherwise the
			// previous value stays.
			FeatureFlags.getInstance().setDataFlag(dto.body.highLoadControl.highloadFlg);
		}

		// Reruns the preview so a changed flag takes effect at once: when the flag is set, the
		// button is only reset, and when it is cleared, a request is sent.
		startSearchIfReady();
	}

	@Override
	protected void onSessionExpired() {
	}
}
