/*
 * Lets the user pick one condition from a list that the calling search screen passes in, plus a
 * trailing "指定なし" row that means nothing is chosen. The items come from saved state or intent
 * extras and are copied into ConditionItem rows for HeaderListAdapter; a tap updates both lists
 * together. After each change, and when system settings arrive, the search button is refreshed,
 * and only seminar callers fetch a result count. Every exit copies the row checks back into the
 * items, returns them with a return code and a search_execute flag, and a search also starts the
 * company or seminar search screen and logs analytics.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import app.search.adapter.HeaderListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.DimenUtil;
import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingHighLoadControlDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnListView;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import model.CheckableItem;
import model.ConditionItem;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.SearchOptions;
import app.state.FeatureFlags;

public class SearchOtherSelectListActivity extends RnActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SystemSettingLoader.SystemSettingListener {

	/**
	 * Return code sent back when the search button leads to a search.
	 */
	private static int searchReturnCode = 1;
	/**
	 * Never assigned, so it keeps Java's default of 0; back, toolbar and save-and-back results all
	 * carry return code 0.
	 */
	private static int defaultReturnCode;



	/**
	 * Index i here matches adapter row i; the adapter has one extra row at index items.size() for
	 * "指定なし".
	 */
	private ArrayList<CheckableItem> items = new ArrayList<CheckableItem>();
	/**
	 * Decides the analytics screen, whether a seminar count is fetched and which search screen is
	 * started; callLayoutType is only compared with "LayoutTypeHomeSearchCondition" to set the
	 * isEdit analytics flag.
	 */
	private String callActivity;
	private String callLayoutType;

	private RnListView listView;
	private HeaderListAdapter selectListAdapter;

	private SearchButtonController searchController;

	/**
	 * Read from the intent; when true, the save-and-back button is shown beside the search button.
	 */
	private boolean saveAndBack;

	/**
	 * Read from the intent and passed through every exit; only the company new-search analytics
	 * call uses it.
	 */
	private boolean qassSuggestFlg = false;

	/**
	 * Returns null for any callActivity other than the four listed keys.
	 */
	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		AnalyticsTracker.ScreenType screen = null;
		if (TextUtils.equals(callActivity, "SeminarSearchCondition")) {
			screen = SearchTrackingEvents.PageEvent70;
		} else if (TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
			screen = SearchTrackingEvents.PageEvent71;
		} else if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
			screen = SearchTrackingEvents.PageEvent27;
		} else if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
			screen = SearchTrackingEvents.PageEvent28;
		}
		return screen;
	}

	@Override
	public void onBackPressed() {
		// Back is not a cancel: it returns RESULT_OK with the current selection, so taps made here
		// are kept.
		finishWithResult(true, defaultReturnCode, false, false, qassSuggestFlg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_condition_search_button:{
				// The value is a validation result for the stored keyword, not a count: 0 lets the
				// search go ahead, and any other value becomes the error dialog's code.
				int code = getSelectedOptionCount();
				if (code == 0) {
					finishWithResult(true, searchReturnCode, true, false, qassSuggestFlg);
				} else {
					showErrorDialog(code);
				}
				break;
			}
			case R.id.search_condition_save_and_back_button:
				// Returns without searching, but saveSearch=true makes finishWithResult log the
				// save-and-back event.
				finishWithResult(true, defaultReturnCode, false, true, qassSuggestFlg);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (RnListView) findViewById(R.id.search_condition_other_listview);
		listView.setOnItemClickListener(new ActivityClickListener((AdapterView.OnItemClickListener) this));

		// Must run before the rows are built, because it fills items and callActivity.
		loadState(savedInstanceState);

		List<ConditionItem> selectItems = new ArrayList<ConditionItem>();
		boolean otherItemSelected = false;

		int size = items.size();
		for (int i = 0; i < size; i++) {
			selectItems.add(new ConditionItem(items.get(i).label, items.get(i).checked));

			if (items.get(i).checked) {
				otherItemSelected = true;
			}
				
		}

		// The trailing row starts checked only when no item is checked; for example, items [A off,
		// B on] give rows A off, B on, 指定なし off.
		selectItems.add(new ConditionItem("指定なし", !otherItemSelected ));

		selectListAdapter = new HeaderListAdapter(this, selectItems, R.layout.search_condition_second_list_row_single);
		listView.setAdapter(selectListAdapter);
		listView.setItemsCanFocus(false);

		Button searchButton = (Button)findViewById(R.id.search_condition_search_button);
		searchButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		Button saveAndBackButton = (Button)findViewById(R.id.search_condition_save_and_back_button);
		saveAndBackButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		int margin_x = DimenUtil.toPixels(this, 40);
		int margin_y = DimenUtil.toPixels(this, 4);
		// With save-and-back, the two buttons share the width equally (width 0, weight 1, 4dp
		// margins); otherwise the search button fills the width with 40dp side margins.
		if (saveAndBack) {
			saveAndBackButton.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.rightMargin = margin_y;
			params.leftMargin = margin_y;
			params.topMargin = margin_y;
			params.bottomMargin = margin_y;
			saveAndBackButton.setLayoutParams(params);

			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.rightMargin = margin_y;
			params.leftMargin = margin_y;
			params.topMargin = margin_y;
			params.bottomMargin = margin_y;
			searchButton.setLayoutParams(params);
		} else {
			saveAndBackButton.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 0;
			params.rightMargin = margin_x;
			params.leftMargin = margin_x;
			params.topMargin = margin_y;
			params.bottomMargin = margin_y;
			searchButton.setLayoutParams(params);
		}

		// Must be created before refreshSearchState, which calls the controller.
		searchController = new SearchButtonController(this, searchButton);
		refreshSearchState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// size is the number of real items; for example, 3 items give a count of 4 and size 3, so
		// tapping position 3 (指定なし) clears every item and checks no CheckableItem.
		int size = listView.getCount() - 1;
		for (int i = 0; i < size; i++) {
			items.get(i).checked = false;
		}
		if (position < size) {
			items.get(position).checked = true;
		}
		// Uses <= so the trailing row is cleared as well; only the tapped row ends up checked.
		for(int i=0; i <= size; i++) {
			ConditionItem item = (ConditionItem) selectListAdapter.getItem(i);
			item.checked = false;
		}
		ConditionItem item = (ConditionItem) selectListAdapter.getItem(position);
		item.checked = true;
		selectListAdapter.notifyDataSetChanged();

		refreshSearchState();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Uses the same keys as loadState; items already reflect taps, because onItemClick updates
		// both lists.
		items = (ArrayList<CheckableItem>) savedInstanceState.getSerializable("ItemsDetail");
		callActivity = savedInstanceState.getString("call_activity");
		callLayoutType = savedInstanceState.getString("call_layout_type");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves items, which onItemClick keeps in step with the rows.
		outState.putSerializable("ItemsDetail", items);
		outState.putString("call_activity", callActivity);
		outState.putString("call_layout_type", callLayoutType);
	}

	/**
	 * レイアウトロード
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.search_condition_other);
		init();
	}

	/**
	 * ツールバーを設定する
	 */
	@Override
	protected void setupToolbar(){
		Resources resource = getResources();

		setToolbarTitle(getString(R.string.kodawari));
		toolbar.setTitleTextColor(resource.getColor(android.R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		// The toolbar arrow ends the screen the same way as the hardware back key.
		toolbar.setNavigationOnClickListener(new BackButtonListener(this));
	}

	/**
	 * 通信完了後の初期化
	 */
	@Override
	protected void onSessionExpired() { }

	/**
	 * 画面の状態を初期化する
	 *
	 * @param savedInstanceState ( Bundle )
	 */
	private void loadState(Bundle savedInstanceState) {
		// Saved state takes precedence over the intent for the items and the caller keys.
		if (savedInstanceState != null) {
			items = (ArrayList<CheckableItem>) savedInstanceState.getSerializable("ItemsDetail");
			callActivity = savedInstanceState.getString("call_activity");
			callLayoutType = savedInstanceState.getString("call_layout_type");
		} else {
			Intent intent = getIntent();
			items = (ArrayList<CheckableItem>)intent.getSerializableExtra("ItemsDetail");
			callActivity = intent.getStringExtra("call_activity");
			callLayoutType = intent.getStringExtra("call_layout_type");
		}

		// These two flags are not saved in the Bundle, so they are always read again from the
		// intent.
		Intent intent = getIntent();
		saveAndBack = intent.getBooleanExtra("save_and_back", false);
		qassSuggestFlg = intent.getBooleanExtra("qass_suggest_flg", false);
	}

	/**
	 * 検索ボタンのenabled / disabled の状態を再設定する
	 */
	private void refreshSearchState() {
		// 高負荷フラグ状態を取得し、フラグに応じた処理を実行する。
		if (FeatureFlags.getInstance().isDataFlag()) {//高負荷フラグtrue
			// 検索ボタン個数の表示を初期化する。
			searchController.resetSearchButton();
		} else {
			// When the high-load flag is on, the count is reset and nothing is fetched; when
			// online, company callers leave the button as it is.
			if (NetworkUtil.isConnected(this)) {//高負荷フラグfalse、ネットワーク接続ok
				// セミナー検索の場合のみ件数を取得する
				if ( TextUtils.equals(callActivity, "SeminarSearchCondition") ||
						TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
					executeSeminarSearch();
				}
			} else {//高負荷フラグfalse、ネットワーク接続ng
				// ネットワーク未接続時の表示にする。
				searchController.showResultCount("", true);
			}
		}
	}

	/**
	 * 現在の検索条件でセミナー検索の件数取得を実行する。
	 */
	private void executeSeminarSearch() {
		SearchOptions searchOptions = SearchOptions.getInstance();
		ArrayList<CheckableItem> selectListItems = new ArrayList<CheckableItem>();

		// Copies the shared occupation and prefecture choices, so the request does not share those
		// lists.
		ArrayList occupations = new ArrayList<>(searchOptions.occupationChoices);
		ArrayList locations = new ArrayList<>(searchOptions.prefectureChoices);

		// An unset date stays an empty string in the request.
		String cal1 = "";
		String cal2 = "";
		Calendar start = searchOptions.startDate;
		if (start != null) {
			// Formats the date as eight digits: year, month, day.
			cal1 = DateFormat.format("yyyyMMdd", start).toString();
		}
		Calendar end = searchOptions.endDate;
		if (end != null) {
			cal2 = DateFormat.format("yyyyMMdd", end).toString();
		}
		// The items' current checks become the "other" condition, so each tap changes the count
		// that is asked for.
		selectListItems.addAll(items);
		SeminarSearchResultListCondition condition = new SeminarSearchResultListCondition(this);
		condition.bcd01 = SearchParams.toBitString119(occupations);
		condition.placeken01 = SearchParams.toBitString48(locations);
		condition.ymdFrom = cal1;
		condition.ymdTo = (cal2 != null) ? cal2 : "";
		condition.other = SearchParams.toInterviewCode(selectListItems);
		// Asks for a single result starting at 1, since only the count is needed here.
		condition.start = "1";
		condition.number = "1";

		searchController.searchSeminars(condition);
	}
	/**
	 * システム共通設定情報 結果通知
	 */
	@Override
	public void onSettingResult(SystemSettingResponseDto dto,
			boolean checkVersion) {
		// 高負荷フラグを保存する。
		if (dto != null && dto.body != null) {
			// The flag is stored only when every level is present; otherwise the previous flag
			// stays, and refreshSearchState still runs.
			if (dto.body.highLoadControl != null && dto.body.highLoadControl.highloadFlg != null) {
				FeatureFlags.getInstance().setDataFlag(dto.body.highLoadControl.highloadFlg);
			}
		}
		// 検索可能かチェックする
		refreshSearchState();
	}
	/**
	 * 戻るボタン押下時の処理。
	 *
	 */
	private static class BackButtonListener implements View.OnClickListener{

		/** Activityインスタンス */
		SearchOtherSelectListActivity activity;

		/**
		 * コンストラクタ
		 * @param activity
		 */
		public BackButtonListener(SearchOtherSelectListActivity activity){
			// A static nested class that holds the activity explicitly instead of using an
			// implicit outer reference.
			this.activity = activity;
		}

		/**
		 * 押下時の処理
		 */
		@Override
		public void onClick(View v){
			// Same result as onBackPressed: RESULT_OK with return code 0 and no search.
			activity.finishWithResult(true, defaultReturnCode, false, false, activity.qassSuggestFlg);
		}
	}

	private void finishWithResult(boolean setResult, int returnCode,
			boolean searchExecute, boolean saveSearch, boolean qassSuggestFlg) {
		// Copies the row checks into items first, so the result intent and SearchOptions get the
		// final selection.
		saveCheckedItems();

		if (setResult) {
			Intent intent = new Intent();
			intent.putExtra("ItemsDetail", items);
			intent.putExtra("return_code", returnCode);

			if (searchExecute) {
				SearchOptions opt = SearchOptions.getInstance();
				// Always false here, so the analytics calls always receive nonmember=false.
				boolean nonmember = false;
				if (TextUtils.equals(callActivity, "CompanySearchCondition") ||
						TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
					// Company searches put the selection into statusItems; seminar searches use
					// seminarChoices.
					opt.statusItems = new ArrayList<>(items);

					Intent broadcastIntent = SearchParams.buildPreCompanySearchIntent(getApplicationContext());
					if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
						startActivity(broadcastIntent);
						// isEdit is true only when the caller's layout type is
						// "LayoutTypeHomeSearchCondition".
						boolean isEdit = TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition");
						AnalyticsTracker.trackCompanySearchWithFlags(getApplicationContext(), opt, nonmember, qassSuggestFlg, isEdit, false);
					} else if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
						// CLEAR_TOP brings an existing instance of the search screen forward and
						// removes the activities above it, instead of stacking a new one.
						broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(broadcastIntent);
						AnalyticsTracker.trackCompanySearch(getApplicationContext(), opt);
					}
				} else if (TextUtils.equals(callActivity, "SeminarSearchCondition") ||
						TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
					opt.seminarChoices = new ArrayList<>(items);

					Intent broadcastIntent = SearchParams.buildSeminarSearchIntent(getApplicationContext());
					if (TextUtils.equals(callActivity, "SeminarSearchCondition")) {
						startActivity(broadcastIntent);
						boolean isEdit = TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition");
						AnalyticsTracker.trackSearchSummaryWithFlags(getApplicationContext(), opt, nonmember, isEdit);
					} else if (TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
						broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(broadcastIntent);
						AnalyticsTracker.trackSearchSummary(this, SearchOptions.getInstance());
					}
				}

				intent.putExtra("search_execute", true);
			} else {
				if (saveSearch) {//save and back処理
					// tempUser is true when no login session exists.
					boolean tempUser = LoginSessionManager.hasSession(getApplicationContext()) ? false : true;
					// Only re-search callers log a save-and-back event; new-search callers log
					// nothing here.
					if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
						AnalyticsTracker.track(getApplicationContext(),
								SearchTrackingEvents.CompanyConditionEditSearchSetBackAction);
					} else if (TextUtils.equals(callActivity, "SeminarReSearchCondition")) {
						// A true tempUser selects SeminarConditionEditSearchSetBackAction, and a
						// logged-in user selects the Nonmember event.
						AnalyticsTracker.track(getApplicationContext(),
								tempUser ? SearchTrackingEvents.SeminarConditionEditSearchSetBackAction :
									SearchTrackingEvents.SeminarConditionEditNonmemberSearchSetBackAction);
					}
				}

				intent.putExtra("search_execute", false);
			}

			// Every call in this class passes setResult=true, so this branch is the one taken; the
			// caller reads ItemsDetail, return_code and search_execute.
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}

		finish();
	}

	/**
	 * エラーダイアログを表示する
	 * @param errorCode
	 */
	private void showErrorDialog(int errorCode) {
		// The dialog is kept in the inherited errorDialog field before it is shown.
		errorDialog = ErrorMessages.createErrorDialog(this, errorCode, 947, null);
		errorDialog.show();
	}

	/**
	 * チェックされたアイテムを保存する
	 */
	private void saveCheckedItems() {
		// Reads the adapter rows, which cover every item whether on screen or not; the trailing
		// "指定なし" row has no CheckableItem and is skipped.
		int size = items.size();

		for (int i = 0; i < size; i++) {
			ConditionItem conditionItem = (ConditionItem) selectListAdapter.getItem(i);
			CheckableItem checkableItem = items.get(i);

			// Relies on row i and item i being the same option, in the order built in onCreate.
			checkableItem.checked = conditionItem.checked;
		}
	}

	/**
	 * 検索条件の入力チェック結果を返す
	 *
	 * @return 0 の場合は検索可能、それ以外はエラーコード
	 */
	private int getSelectedOptionCount() {
		SearchOptions searchOptions = SearchOptions.getInstance();
		// Only the stored keyword is checked; the choices made on this screen do not affect
		// whether the search may go ahead.
		return SearchParams.validateInput(searchOptions.keyword);
	}
}
