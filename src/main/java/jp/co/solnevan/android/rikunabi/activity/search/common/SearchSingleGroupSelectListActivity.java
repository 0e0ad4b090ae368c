/*
 * Lets the user tick items from one group of internship search conditions, shows a live result
 * count, and hands the edited list back to the calling screen. onCreate restores the arguments,
 * keeps only the enabled items of the chosen group, and may put a synthetic "all" row in front
 * before binding the list. Each change goes through refreshOrShowError, which uses
 * SearchButtonController to fetch a count for the current conditions. The shown rows are the same
 * objects as those in itemsDetail, so any tick changes the list that finishWithResult returns in
 * the result intent and may also write into SearchOptions.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import app.search.adapter.SelectItemAdapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;

import network.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.InternShipSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingVacationPeriodDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import model.ConditionItem;

public class SearchSingleGroupSelectListActivity extends RnActivity implements View.OnClickListener {

	/**
	 * Full list received from the caller, across all groups; it is returned as the "ItemsDetail"
	 * extra.
	 */
	private ArrayList<ConditionItem> itemsDetail = new ArrayList<ConditionItem>();

	private String title;

	/**
	 * Caller and layout identifiers, compared with fixed strings to choose tracking events and how
	 * the result screen is started.
	 */
	private String callActivity;
	private String callLayoutType;
	private String searchScreenName;
	/**
	 * Group id passed in as "position"; filterByGroup keeps only items with this groupId.
	 */
	private int position;

	/**
	 * Visible rows: the filtered items, plus an "all" row at index 0 when there is more than one
	 * item.
	 */
	private List<ConditionItem> displayItems = new ArrayList<ConditionItem>();

	/**
	 * Only passed on to the internship search tracking call.
	 */
	private boolean qassSuggestFlg = false;

	/**
	 * Time of the most recent row tap, in epoch milliseconds, accepted or not.
	 */
	private long lastClickTime = 0;
	private static final int MIN_CLICK_INTERVAL = 500;

	/**
	 * Created in onCreate only for the recognised screen names.
	 */
	private SelectItemAdapter adapter;

	/**
	 * Set in setContentLayout and used by refreshOrShowError and submitSearchCondition to search
	 * and show the count.
	 */
	private SearchButtonController presenter;

	/**
	 * Builds the rows and layout, then asks for a first result count; presenter must already
	 * exist, since refreshOrShowError uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restoreArguments(savedInstanceState);

		setToolbarTitle(title);

		// The filtered list holds the same ConditionItem objects as itemsDetail, so ticking a row
		// also updates itemsDetail.
		displayItems = filterByGroup(itemsDetail, position);

		// With one item or none there is no "all" row, so index 0 is then a real item.
		if (displayItems.size() > 1) {
			boolean isAllSelect = true;
			for (ConditionItem item : displayItems) {
				if (!item.checked) {
					isAllSelect = false;
					break;
				}
			}
			String allCancelStr;
			// The start-month screen uses the bare "all" string; every other screen puts the title
			// in front of it.
			if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
				allCancelStr = getString(R.string.all);
			} else {
				allCancelStr = title + getString(R.string.all);
			}
			// The "all" row starts checked only if every shown item is checked, and its id of -1
			// keeps it apart from real items; it is not added to itemsDetail.
			ConditionItem all = new ConditionItem(-1, allCancelStr, isAllSelect);
			displayItems.add(0, all);
		}

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_condition_common_recyclerview);
		RecyclerView.LayoutManager layoutManager = null;
		// This screen name gets one column; the two names below get two columns.
		if (TextUtils.equals(searchScreenName, "\u696d\u7a2e")) { // 業種選択時
			layoutManager = new GridLayoutManager(this, 1);
			adapter = new SelectItemAdapter(this, displayItems, 1, this);
		} else if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u5834\u6240")
				|| TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u958b\u59cb\u6708")) { // 2列対応コンテンツの場合
			layoutManager = new GridLayoutManager(this, 2);
			adapter = new SelectItemAdapter(this, displayItems, 2, this);
			((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
				// Row 0 takes both columns, so the "all" row sits alone above the two-column grid.
				@Override
				public int getSpanSize(int position) {
					return position == 0 ? 2 : 1;
				}
			});
		}
		// For a screen name not handled above, layoutManager and adapter are still null at this
		// point.
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// 実施開始月の場合は休暇期間の説明を表示
		if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
			showHolidayDescription();
		}

		// Result count is fetched once the list is in place, and again after each change.
		refreshOrShowError();
	}

	/**
	 * Shows the button bar, wires the search, set-and-back and clear views to this activity, and
	 * creates the presenter around the search button.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.search_condition_common_layout);

		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.search_condition_button_layout);
		buttonLayout.setVisibility(View.VISIBLE);

		Button searchButton = (Button) findViewById(R.id.search_condition_search_button);
		Button setAndBackButton = (Button) findViewById(R.id.search_condition_setting_and_back_button);
		TextView clearButton = (TextView) findViewById(R.id.toolbar_clear_textview);

		searchButton.setOnClickListener(new ActivityClickListener(this));
		setAndBackButton.setOnClickListener(new ActivityClickListener(this));
		clearButton.setOnClickListener(new ActivityClickListener(this));

		presenter = new SearchButtonController(this, searchButton);

		init();
	}

	/**
	 * Keys must match those read in restoreArguments and onRestoreInstanceState, which are also
	 * the intent extra keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("call_activity", callActivity);
		outState.putString("call_layout_type", callLayoutType);
		outState.putString("search_screen_name", searchScreenName);
		outState.putSerializable("ItemsDetail", itemsDetail);
		outState.putInt("position", position);
		outState.putBoolean("qass_suggest_flg", qassSuggestFlg);
	}

	/**
	 * Reads the same keys again after onCreate and replaces itemsDetail, so displayItems may still
	 * point at the objects restored earlier.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		title = savedInstanceState.getString("title");
		callActivity = savedInstanceState.getString("call_activity");
		callLayoutType = savedInstanceState.getString("call_layout_type");
		searchScreenName = savedInstanceState.getString("search_screen_name");
		position = savedInstanceState.getInt("position");
		itemsDetail = (ArrayList<ConditionItem>) savedInstanceState.getSerializable("ItemsDetail");
		qassSuggestFlg = savedInstanceState.getBoolean("qass_suggest_flg", false);
	}

	/**
	 * Sends taps to toggling, the clear dialog, search, or set-and-back.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.search_condition_child_list_row_layout:
			long currentTime = System.currentTimeMillis();
			// The time is recorded even when the tap is rejected, so taps that come less than 500
			// ms apart keep being dropped.
			if (isClickAllowed(currentTime))
				toggleItem(v);
			lastClickTime = currentTime;
			break;
		case R.id.toolbar_clear_textview:
			showClearConfirmDialog();
			break;
		case R.id.search_condition_search_button:
			SearchOptions searchOptions = SearchOptions.getInstance();
			String companyName = searchOptions.keyword;
			// A non-zero result from checkKeyword is an error code, shown as a dialog; the screen
			// then stays open.
			int companyNameCheck = SearchParams.checkKeyword(companyName);
			if (companyNameCheck != 0) {
				showErrorDialog(companyNameCheck);
				break;
			}
			finishWithResult(true, false);
			break;
		case R.id.search_condition_setting_and_back_button:
			// Returns the list without searching, but logs the set-and-back event.
			finishWithResult(false, true);
			break;
		}
	}

	/**
	 * Maps the screen name and caller pair to a tracking screen type.
	 */
	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		if (TextUtils.equals(searchScreenName, "\u696d\u7a2e")) {
			if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
				return SearchTrackingEvents.INTERNSHIP_INDUSTRY; // 業種(インターンシップ_初回)
			} else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
				return SearchTrackingEvents.INTERNSHIP_RESEARCH_INDUSTRY; // 業種(インターンシップ_再)
			}
		} else if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u5834\u6240")) {
			if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
				return SearchTrackingEvents.INTERNSHIP_PLACE; // 実施場所(インターンシップ_初回)
			} else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
				return SearchTrackingEvents.INTERNSHIP_RESEARCH_PLACE; // 実施場所(インターンシップ_再)
			}
		} else if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
			if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
				return SearchTrackingEvents.INTERNSHIP_START_MONTH; // 実施開始月(インターンシップ_初回)
			} else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
				return SearchTrackingEvents.INTERNSHIP_RESEARCH_START_MONTH; // 実施開始月(インターンシップ_再)
			}
		}
		// Any other pair, including a null caller, gives no screen type.
		return null;
	}

	/**
	 * Result is set before super finishes the activity, so the caller still gets the list; no
	 * event is logged.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult(false, false);
		super.onBackPressed();
	}

	/**
	 * Flips one row and keeps the "all" row in step with its children, then refreshes the view and
	 * the count.
	 */
	private void toggleItem(View target) {
		// The row view's tag is read as an index into displayItems.
		int targetPosition = (Integer) target.getTag();
		ConditionItem allItem = displayItems.get(0);
		ConditionItem tappedItem = displayItems.get(targetPosition);
		tappedItem.checked = !tappedItem.checked;
		// Tapping "all" copies its new state to every child.
		if (targetPosition == 0) {
			for (int i = 1; i < displayItems.size(); ++i) {
				ConditionItem item = displayItems.get(i);
				item.checked = tappedItem.checked;
			}
		}
		else {
			// Unchecking a child clears "all"; e.g. with three children all ticked, unticking one
			// clears "all", and ticking it again sets it back through areAllChildrenSelected.
			if (!tappedItem.checked && allItem.checked) allItem.checked = false;
			if (tappedItem.checked && !allItem.checked && areAllChildrenSelected()) allItem.checked = true;
		}
		adapter.notifyDataSetChanged();
		refreshOrShowError();
	}

	/**
	 * Checks indexes 1 and up only, skipping the "all" row.
	 */
	private boolean areAllChildrenSelected() {
		for (int i = 1; i < displayItems.size(); ++i) {
			if (!displayItems.get(i).checked) return false;
		}
		return true;
	}

	// クリック禁止間隔最短500ms
	private boolean isClickAllowed(long time) {
		return time - lastClickTime > MIN_CLICK_INTERVAL;
	}

	/**
	 * The dialog is kept in the dialog field used by this class.
	 */
	private void showErrorDialog(int checkResult) {
		dialog = ErrorMessages.createErrorDialog(this, checkResult, 947, null);
		dialog.show();
	}

	/**
	 * When offline, the count is cleared with an empty string and the true flag rather than
	 * searched.
	 */
	private void refreshOrShowError() {
		if (NetworkUtil.isConnected(this)) {
			submitSearchCondition();
		} else {
			presenter.showResultCount("", true);
		}
	}

	/**
	 * Builds a search condition from the saved SearchOptions, with this screen's list swapped in,
	 * and asks the presenter for results.
	 */
	private void submitSearchCondition() {
		SearchOptions searchOptions = SearchOptions.getInstance();

		// The lists are copied so that swapping one of them in below leaves SearchOptions
		// unchanged.
		ArrayList<ConditionItem> category 		= new ArrayList<ConditionItem>(searchOptions.occupationSecondary);
		ArrayList<ConditionItem> country 		= new ArrayList<ConditionItem>(searchOptions.regionWebOptions);
		ArrayList<ConditionItem> firstMonth 	= new ArrayList<ConditionItem>(searchOptions.monthOptions);
		ArrayList<ConditionItem> internshipType = new ArrayList<ConditionItem>(searchOptions.eventOptions);
		ArrayList<ConditionItem> featurePoints 	= new ArrayList<ConditionItem>(searchOptions.selectionOptions);
		String companyName = searchOptions.keyword;

		// Only the list this screen edits is replaced by itemsDetail, its unsaved ticks included.
		if (TextUtils.equals(searchScreenName, "\u696d\u7a2e")) {
			category = new ArrayList<ConditionItem>(itemsDetail);
		} else if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u5834\u6240")) {
			country = new ArrayList<ConditionItem>(itemsDetail);
		} else if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
			firstMonth = new ArrayList<ConditionItem>(itemsDetail);
		}

		// Same keyword check as the search button; on error the count is cleared instead.
		int companyNameCheck = SearchParams.checkKeyword(companyName);
		if (companyNameCheck == 0) {
			InternShipSearchResultListCondition cond = new InternShipSearchResultListCondition(this);
			cond.freeword = companyName;
			cond.bcd01 = SearchParams.toBitString119(category);
			cond.kaisaiken = SearchParams.toBitString49(country);
			cond.kaisaiMonth = SearchParams.toBitString10Short(firstMonth);
			cond.kaisaiDays = SearchParams.toBitString10(internshipType);
			// Feature codes fill the limit, schedule, rikei, reserved and houshu slots in order;
			// e.g. two codes fill limit and schedule and leave the other three empty.
			List<String> featurePointsCodes = SearchParams.toFeatureCodes(this, featurePoints);
			cond.limit = featurePointsCodes.size() > 0 ? featurePointsCodes.get(0) : "";
			cond.schedule = featurePointsCodes.size() > 1 ? featurePointsCodes.get(1) : "";
			cond.rikei = featurePointsCodes.size() > 2 ? featurePointsCodes.get(2) : "";
			cond.reserved = featurePointsCodes.size() > 3 ? featurePointsCodes.get(3) : "";
			cond.houshu = featurePointsCodes.size() > 4 ? featurePointsCodes.get(4) : "";
			cond.ratingAll = searchOptions.sortOrder;
			// Asks for results from the first record.
			cond.start = "1";
			cond.searchMode = "1";
			presenter.searchInternShips(cond);
		} else {
			presenter.showResultCount("", true);
		}
	}

	/**
	 * Returns itemsDetail to the caller; when a search is run, it also saves the list into
	 * SearchOptions and opens the result screen first, and otherwise it may log set-and-back.
	 */
	private void finishWithResult(boolean executeSearch_, boolean logging) {

		// 実施開始月の過去の月チェック除去
		if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
			// Runs before the list goes into the intent or SearchOptions, so both get the cleared
			// months.
			clearPastMonthSelections();
		}

		Intent intent = new Intent();
		// Shared list object, so the caller gets the objects changed by toggleItem and
		// clearPastMonthSelections.
		intent.putExtra("ItemsDetail", itemsDetail);

		if (executeSearch_) {
			SearchOptions searchOptions = SearchOptions.getInstance();
			if (TextUtils.equals(searchScreenName, "\u696d\u7a2e")) {
				// SearchOptions is updated only when a search runs; set-and-back and back leave it
				// unchanged.
				searchOptions.occupationSecondary = new ArrayList<ConditionItem>(itemsDetail);
			} else if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u5834\u6240")) {
				searchOptions.regionWebOptions = new ArrayList<ConditionItem>(itemsDetail);
			} else if (TextUtils.equals(searchScreenName, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
				searchOptions.monthOptions = new ArrayList<ConditionItem>(itemsDetail);
			}
			Intent toResultIntent = SearchParams.buildInternshipSearchIntent(getApplicationContext());
			if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
				startActivity(toResultIntent);
				AdobeAnalyticsTracker.trackInternshipSearch(getApplicationContext(), searchOptions, false, qassSuggestFlg, TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition"), false);
			} else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
				// For a re-search, CLEAR_TOP reuses an existing result activity in the task and
				// closes the ones above it.
				toResultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toResultIntent);
				AdobeAnalyticsTracker.trackInternshipReSearch(getApplicationContext(), searchOptions);
			}
			// Tells the caller whether a search was started from here.
			intent.putExtra("search_execute", true);
		} else {

			// Events are logged only for set-and-back; onBackPressed passes false.
			if (logging) {
				if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
					AdobeAnalyticsTracker.trackEvent(getApplicationContext(),
							TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition") ? TrackingEvents.homeSearchIsSearchSetBack :
								SearchTrackingEvents.INTERNSHIP_SET_AND_BACK);// インターンシップ_設定して戻るボタン
				} else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
					AdobeAnalyticsTracker.trackEvent(getApplicationContext(), SearchTrackingEvents.INTERNSHIP_RESEARCH_SET_AND_BACK); // インターンシップ_再_設定して戻るボタン
				}
			}

			intent.putExtra("search_execute", false);
		}

		// RESULT_OK is sent in every case, back press included.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Asks before clearing; the clearing itself happens in DialogListener, while the clear tap is
	 * logged at once whatever the answer.
	 */
	private void showClearConfirmDialog() {
		DialogListener listener = new DialogListener(this);
		dialog = DialogFactory.createConfirmDialog(this, R.string.message_clear_selected_item_confirm, listener);
		dialog.show();

		if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
			AdobeAnalyticsTracker.trackEvent(getApplicationContext(),
					TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition") ? TrackingEvents.homeSearchIsClearSearch :
						SearchTrackingEvents.INTERNSHIP_CLEAR);
		} else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
			AdobeAnalyticsTracker.trackEvent(getApplicationContext(), SearchTrackingEvents.INTERNSHIP_RESEARCH_CLEAR);
		}
	}

	/**
	 * Static nested listener that holds the activity by a field; only the positive button clears
	 * the ticks.
	 */
	private static class DialogListener implements DialogInterface.OnClickListener {
		SearchSingleGroupSelectListActivity activity;
		public DialogListener(SearchSingleGroupSelectListActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				activity.unselectAllItems();
				break;
			case Dialog.BUTTON_NEGATIVE:
				// 何もしない
				break;
			}
		}
	}

	/**
	 * Clears every shown row, the "all" row included, then refreshes the view and the count.
	 */
	private void unselectAllItems() {
		Iterator<ConditionItem> it = displayItems.iterator();
		while (it.hasNext()) {
			ConditionItem item = it.next();
			item.checked = false;
		}
		adapter.notifyDataSetChanged();
		refreshOrShowError();
	}

	/**
	 * Reads arguments from the saved state if there is one, else from the launching intent's
	 * extras, using the same keys in both cases.
	 */
	private void restoreArguments(Bundle savedInstanceState) {
		Bundle args;
		// A first launch needs intent extras; args is dereferenced below without a null check.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			args = intent.getExtras();
		} else {
			args = savedInstanceState;
		}
		title = args.getString("title");
		callActivity = args.getString("call_activity");
		callLayoutType = args.getString("call_layout_type");
		searchScreenName = args.getString("search_screen_name");
		position = args.getInt("position");
		itemsDetail = (ArrayList<ConditionItem>) args.getSerializable("ItemsDetail");
		qassSuggestFlg = args.getBoolean("qass_suggest_flg", false);
	}

	/**
	 * 休暇期間の説明を表示する
	 */
	private void showHolidayDescription() {
		// Both the period list and the notes text come from stored preferences.
		List<SystemSettingVacationPeriodDto> vacationPeriodList = AppPreferences.getVacationPeriod(this);
		String vacationDetailDescription = AppPreferences.getPeriodNotesSrch(this);

		// The section stays hidden unless there is at least one period and a non-empty notes text.
		if (vacationPeriodList == null
				|| vacationPeriodList.isEmpty()
				|| TextUtils.isEmpty(vacationDetailDescription)) {
			return;
		}

		LinearLayout descriptionLayout = (LinearLayout)findViewById(R.id.search_condition_holiday_description_layout);
		descriptionLayout.setVisibility(View.VISIBLE);

		View descriptionLayoutUnderline = findViewById(R.id.search_condition_border_bottom_holiday_description_layout);
		descriptionLayoutUnderline.setVisibility(View.VISIBLE);

		LinearLayout itemLayout = (LinearLayout)descriptionLayout.findViewById(R.id.search_condition_item_holiday_layout);

		TextView descriptionTextView = (TextView)descriptionLayout.findViewById(R.id.explain_the_definition_of_holiday_search_condition_text_view);
		descriptionTextView.setText(vacationDetailDescription);

		// Clears earlier rows so that a second call does not show them twice.
		itemLayout.removeAllViews();

		for (int i = 0; i < vacationPeriodList.size(); i++) {
			SystemSettingVacationPeriodDto vacationPeriod = vacationPeriodList.get(i);

			View itemView = View.inflate(this, R.layout.item_holiday_row, null);
			View hoiliday_star = itemView.findViewById(R.id.search_holiday_star);

			// Only the first row shows the star; the others use INVISIBLE, which keeps the space
			// so the text lines up.
			if (i == 0) {// 2番目以降の値は非表示とし、スペースを残しておく
				hoiliday_star.setVisibility(View.VISIBLE);
			} else {
				hoiliday_star.setVisibility(View.INVISIBLE);
			}

			TextView vacationPeriodTextView = (TextView)itemView.findViewById(R.id.search_holiday_name);
			vacationPeriodTextView.setText(
					getString(R.string.internship_search_holiday_description,
							vacationPeriod.periodTitle,
							vacationPeriod.periodStart,
							vacationPeriod.periodEnd));

			itemLayout.addView(itemView);
		}
	}

	/**
	 * Unticks a number of leading entries in itemsDetail that depends on the current month; April
	 * to June untick none.
	 */
	private void clearPastMonthSelections() {
		Calendar cal = Calendar.getInstance();
		int month = 1 + cal.get(Calendar.MONTH);
		// The count is month - 6, plus 12 when negative: August gives 2, December 6, January 7 and
		// March 9; itemsDetail must have at least that many entries.
		if (month <= 3 || (month >= 7 && month <= 12)) {
			// 先頭から (月 - 6) 件（負なら 12 を足す）の選択を外す
			int pastCount = month - 6;
			if (pastCount < 0) {
				pastCount += 12;
			}
			for (int i = 0; i < pastCount; i++) {
				itemsDetail.get(i).checked = false;
			}
		}
	}

	/**
	 * リストデータをgroupIdでフィルタし、表示対象のものだけを返す。
	 * @param items アイテムのリスト
	 * @param groupId グループID
	 * @return フィルタした結果
	 */
	private static List<ConditionItem> filterByGroup(List<ConditionItem> items, int groupId) {
		// Keeps items in their original order, as the same objects, not copies.
		List<ConditionItem> result = new ArrayList<ConditionItem>();
		for (int i = 0; i < items.size(); ++i) {
			ConditionItem srcItem = items.get(i);
			// Disabled items are dropped even when their group matches.
			if (groupId == srcItem.groupId && srcItem.enabled) {
				result.add(srcItem);
			}
		}
		return result;
	}

}
