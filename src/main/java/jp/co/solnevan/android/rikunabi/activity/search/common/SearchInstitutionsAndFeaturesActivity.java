/*
 * Lets the user edit seven groups of company-search conditions and shows a one-line summary and a
 * live result count for each change. The selections live in the SearchOptions singleton: onCreate
 * copies its lists into fields, and saveToStore writes them back before every sub-screen launch
 * and every count search, because those read only the singleton. Each group row opens a selection
 * screen started for result with its own request code (1 to 7); an OK result replaces the matching
 * fields, refreshes that summary and re-runs the count. The search button validates the keyword
 * and opens the result screen, and the clear button resets the singleton after confirmation.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingHighLoadControlDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import app.state.FeatureFlags;
import network.NetworkUtil;
import model.ConditionItem;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;

public class SearchInstitutionsAndFeaturesActivity extends RnActivity implements View.OnClickListener, SystemSettingLoader.SystemSettingListener {

	/**
	 * Current selections per group; after copyFromStore these are the same list objects the
	 * singleton holds, so edits to list contents are shared until a field is reassigned.
	 */
	private ArrayList<ConditionItem> vacationHeaderItems;
	private ArrayList<ConditionItem> vacationItems;
	private ArrayList<ConditionItem> dailyWorkItems;
	private ArrayList<ConditionItem> retentionRateItems;
	/**
	 * Exchanged with the singleton fields selectedRegion and selectedPrefecture and with the
	 * retention-rate screen as "SelectedNumberYear" and "SelectedGender"; loadFromStore resets
	 * both to 0.
	 */
	private int selectedNumberYear;
	private int selectedGender;
	private ArrayList<ConditionItem> salaryWelfareItems;
	private ArrayList<ConditionItem> organizationHeaderItems;
	private ArrayList<ConditionItem> organizationItems;
	private ArrayList<ConditionItem> globalItems;
	private ArrayList<ConditionItem> careerUpgradeItems;

	/**
	 * Read from the intent or saved state and forwarded to every sub-screen; callActivity also
	 * picks the analytics screen type and whether the search button clears the task top.
	 */
	private String callActivity;
	private String callLayoutType;
	/**
	 * Forwarded unchanged to each sub-screen and kept across recreation; nothing in this screen
	 * branches on it.
	 */
	private boolean saveAndBack = false;

	/**
	 * Owns the search button's count display; startSearch and launchSearchResult report through
	 * it, so it must exist before the first search.
	 */
	private SearchButtonController searchButtonController;

	private TextView vacationOvertimeText;
	private TextView dailyWorkText;
	private TextView retentionRateText;
	private TextView salaryWelfareText;
	private TextView organizationText;
	private TextView globalText;
	private TextView careerUpgradeText;
	/**
	 * Forwarded to sub-screens and passed to the analytics call for a normal search.
	 */
	private boolean qassSuggestFlg = false;

	/**
	 * Fills the fields with freshly built option lists and zeroes the two ints; the singleton gets
	 * these lists only when startSearch later calls saveToStore.
	 */
	private void loadFromStore() {
		SearchOptions o = SearchOptions.getInstance();
		vacationHeaderItems = o.createWelfareOptions();
		vacationItems = o.buildOvertimeOptions();
		dailyWorkItems = o.buildWorkStyleOptions();
		retentionRateItems = o.buildLeaveOptions();
		selectedNumberYear = 0;
		selectedGender = 0;
		salaryWelfareItems = o.createBenefitOptions();
		organizationHeaderItems = o.buildDiversityOptions();
		organizationItems = o.buildTenureOptions();
		globalItems = o.buildOverseasOptions();
		careerUpgradeItems = o.buildSupportOptions();
	}

	/**
	 * Picks up whatever the singleton currently holds, so selections from an earlier visit
	 * reappear when the screen opens.
	 */
	private void copyFromStore() {
		SearchOptions o = SearchOptions.getInstance();
		vacationHeaderItems = o.welfareOptions;
		vacationItems = o.overtimeOptions;
		dailyWorkItems = o.workStyleOptions;
		retentionRateItems = o.leaveOptions;
		selectedNumberYear = o.selectedRegion;
		selectedGender = o.selectedPrefecture;
		salaryWelfareItems = o.benefitOptions;
		organizationHeaderItems = o.diversityOptions;
		organizationItems = o.tenureOptions;
		globalItems = o.overseasOptions;
		careerUpgradeItems = o.supportOptions;
	}

	/**
	 * Needed before each sub-screen launch and search, since those read the singleton fields, not
	 * this activity's fields.
	 */
	private void saveToStore() {
		SearchOptions o = SearchOptions.getInstance();
		o.welfareOptions = vacationHeaderItems;
		o.overtimeOptions = vacationItems;
		o.workStyleOptions = dailyWorkItems;
		o.leaveOptions = retentionRateItems;
		o.selectedRegion = selectedNumberYear;
		o.selectedPrefecture = selectedGender;
		o.benefitOptions = salaryWelfareItems;
		o.diversityOptions = organizationHeaderItems;
		o.tenureOptions = organizationItems;
		o.overseasOptions = globalItems;
		o.supportOptions = careerUpgradeItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		((LinearLayout) findViewById(R.id.company_search_condition_vacation_overtime_linearlayout))
				.setOnClickListener(new ActivityClickListener(this));
		((LinearLayout) findViewById(R.id.company_search_condition_daily_work_schedule_linearlayout))
				.setOnClickListener(new ActivityClickListener(this));
		((LinearLayout) findViewById(R.id.company_search_condition_retention_rate_gender_ratio_linearlayout))
				.setOnClickListener(new ActivityClickListener(this));
		((LinearLayout) findViewById(R.id.company_search_condition_salary_welfare_benefits_linearlayout))
				.setOnClickListener(new ActivityClickListener(this));
		((LinearLayout) findViewById(R.id.company_search_condition_employee_organization_linearlayout))
				.setOnClickListener(new ActivityClickListener(this));
		((LinearLayout) findViewById(R.id.company_search_condition_global_linearlayout))
				.setOnClickListener(new ActivityClickListener(this));
		((LinearLayout) findViewById(R.id.company_search_condition_career_upgrade_skill_up_linearlayout))
				.setOnClickListener(new ActivityClickListener(this));

		// Captured once here; every update*Text method writes to these, so refreshAllTexts must
		// not run before this point.
		vacationOvertimeText = (TextView) findViewById(R.id.company_search_condition_selected_vacation_overtime_textview);
		dailyWorkText = (TextView) findViewById(R.id.company_search_condition_selected_daily_work_schedule_textview);
		retentionRateText = (TextView) findViewById(R.id.company_search_condition_selected_retention_rate_gender_ratio_textview);
		salaryWelfareText = (TextView) findViewById(R.id.company_search_condition_selected_salary_welfare_benefits_textview);
		organizationText = (TextView) findViewById(R.id.company_search_condition_selected_employee_organization_textview);
		globalText = (TextView) findViewById(R.id.company_search_condition_selected_global_textview);
		careerUpgradeText = (TextView) findViewById(R.id.company_search_condition_selected_career_upgrade_skill_up_textview);

		Button clearButton = ((Button) findViewById(R.id.company_search_condition_clear_button));
		clearButton.setOnClickListener(new ActivityClickListener(this));
		clearButton.setBackgroundResource(R.drawable.ripple_search_condition_clear_gray_button);
		Button searchButton = ((Button) findViewById(R.id.company_search_condition_search_button));
		searchButton.setOnClickListener(new ActivityClickListener(this));
		findViewById(R.id.company_search_condition_message_footer_text)
				.setVisibility(View.VISIBLE);

		// Caller info is read before any sub-screen or tracking can use it.
		readIntentExtras(savedInstanceState);

		// Must precede reSearch: startSearch calls saveToStore, which would otherwise write the
		// still-null fields and zero ints over the singleton's selections.
		copyFromStore();

		// Created before reSearch because startSearch calls methods on the controller in every
		// branch.
		searchButtonController = new SearchButtonController(this, searchButton);
		reSearch();
		// Runs after copyFromStore since joinSelectedNames iterates the lists and would fail on a
		// null field.
		refreshAllTexts();
	}

	@Override
	protected void onSessionExpired() {
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.search_condition_institutions_and_features);
	}

	@Override
	protected void setupToolbar() {
		setToolbarTitle(getString(R.string.institutions_features));
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new CloseClickListener(this));
	}

	/**
	 * Caller strings come from saved state when present, otherwise from intent extras; the two
	 * booleans always come from the intent, and onRestoreInstanceState, which Android calls after
	 * onCreate, then overwrites all four from saved state.
	 */
	private void readIntentExtras(Bundle savedInstanceState) {
		Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		callActivity = args.getString("call_activity");
		callLayoutType = args.getString("call_layout_type");
		saveAndBack = getIntent().getBooleanExtra("save_and_back", false);
		qassSuggestFlg = getIntent().getBooleanExtra("qass_suggest_flg", false);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		callActivity = savedInstanceState.getString("call_activity");
		callLayoutType = savedInstanceState.getString("call_layout_type");
		saveAndBack = savedInstanceState.getBoolean("save_and_back", false);
		qassSuggestFlg = savedInstanceState.getBoolean("qass_suggest_flg", false);
	}

	/**
	 * Keys match those read back in readIntentExtras and onRestoreInstanceState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("call_activity", callActivity);
		outState.putString("call_layout_type", callLayoutType);
		outState.putBoolean("save_and_back", saveAndBack);
		outState.putBoolean("qass_suggest_flg", qassSuggestFlg);
	}

	/**
	 * Saves first, then picks one of three outcomes: data flag set resets the button without
	 * searching; no connection shows an empty count; otherwise a count query is built from the
	 * singleton.
	 */
	private void startSearch() {
		saveToStore();
		if (FeatureFlags.getInstance().isDataFlag()) {
			searchButtonController.resetSearchButton();
		} else {
			if (NetworkUtil.isConnected(this)) {
				launchSearchResult();
			} else {
				searchButtonController.showResultCount("", true);
			}
		}
	}

	/**
	 * Hook for re-running the count; called at creation and after every OK result from a
	 * sub-screen.
	 */
	protected void reSearch() {
		startSearch();
	}

	/**
	 * Only the two caller names map to page events; any other value, including null, gives null.
	 */
	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
			return SearchTrackingEvents.PageEvent37;
		} else if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
			return SearchTrackingEvents.PageEvent38;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Request 8 is the result screen from onSearchButtonClicked; on its return, or when any
		// sub-screen reports search_execute true, this screen passes RESULT_OK with its own intent
		// back to its caller and finishes. Because of the short-circuit, data is not read when the
		// request is 8.
		if (request != 8 && !data.getBooleanExtra("search_execute", false)) {
			// A non-OK result from a sub-screen leaves every field unchanged and runs no count
			// search.
			if (result == RESULT_OK) {
				// Codes match the open* methods: 1 vacation, 2 daily work, 3 organization, 4
				// salary, 5 retention, 6 global, 7 career. For example, a return to request 5
				// replaces the retention list and both ints, then refreshes only that summary.
				switch (request) {
				case 1:
					vacationHeaderItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetailHeader");
					vacationItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
					updateVacationText();
					break;
				case 2:
					dailyWorkItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
					updateDailyWorkText();
					break;
				case 3:
					organizationHeaderItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetailHeader");
					organizationItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
					updateOrganizationText();
					break;
				case 4:
					salaryWelfareItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
					updateSalaryWelfareText();
					break;
				case 5:
					retentionRateItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
					// The cast unboxes to int, so the retention screen has to return both extras.
					selectedNumberYear = (Integer) data.getSerializableExtra("SelectedNumberYear");
					selectedGender = (Integer) data.getSerializableExtra("SelectedGender");
					updateRetentionRateText();
					break;
				case 6:
					globalItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
					updateGlobalText();
					break;
				case 7:
					careerUpgradeItems = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
					updateCareerUpgradeText();
					break;
				}
				// Runs for every OK result with codes other than 8, saving the new fields to the
				// singleton and recounting.
				reSearch();
			}
		} else {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Always reports RESULT_OK with the launching intent, the same as the toolbar close
		// action.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	/**
	 * Saving first makes o.welfareOptions and o.overtimeOptions equal the fields before they are
	 * sent. This is the only launcher passing single_mode and help_page, and it also sends
	 * o.workStatItems, which this activity does not keep as a field. The result returns under
	 * request 1 with both header and detail lists.
	 */
	private void openVacationSelect() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		Intent intent = new Intent(getApplicationContext(), SearchExpandableSelectListActivity.class);
		intent.putExtra("title", "\u4f11\u6687\u30fb\u6b8b\u696d");
		intent.putExtra("call_activity", callActivity);
		intent.putExtra("call_layout_type", callLayoutType);
		intent.putExtra("single_mode", true);
		intent.putExtra("help_page", true);
		intent.putExtra("save_and_back", saveAndBack);
		intent.putExtra("Items", o.workStatItems);
		intent.putExtra("ItemsDetailHeader", o.welfareOptions);
		intent.putExtra("ItemsDetail", o.overtimeOptions);
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);
		startActivityForResult(intent, 1);
	}

	/**
	 * The four SearchSecondSelectListActivity launchers (daily work, salary and welfare, global,
	 * career) differ only in title, list and request code, and all set Selectable_all. Each
	 * returns a single "ItemsDetail" list.
	 */
	private void openDailyWorkSelect() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		Intent intent = new Intent(getApplicationContext(), SearchSecondSelectListActivity.class);
		intent.putExtra("title", "\u52e4\u52d9\u5f62\u614b");
		intent.putExtra("call_activity", callActivity);
		intent.putExtra("call_layout_type", callLayoutType);
		intent.putExtra("Selectable_all", true);
		intent.putExtra("save_and_back", saveAndBack);
		intent.putExtra("ItemsDetail", o.workStyleOptions);
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);
		startActivityForResult(intent, 2);
	}

	/**
	 * Sends no title; passes o.diversityItems as "Items" plus the detail list and both ints, and
	 * gets all three back under request 5.
	 */
	private void openRetentionRateSelect() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		Intent intent = new Intent(getApplicationContext(), SearchSelectRetentionRateGenderRatioListActivity.class);
		intent.putExtra("call_activity", callActivity);
		intent.putExtra("call_layout_type", callLayoutType);
		intent.putExtra("save_and_back", saveAndBack);
		intent.putExtra("Items", o.diversityItems);
		intent.putExtra("ItemsDetail", o.leaveOptions);
		intent.putExtra("SelectedNumberYear", o.selectedRegion);
		intent.putExtra("SelectedGender", o.selectedPrefecture);
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);
		startActivityForResult(intent, 5);
	}

	private void openSalaryWelfareSelect() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		Intent intent = new Intent(getApplicationContext(), SearchSecondSelectListActivity.class);
		intent.putExtra("title", "\u7d66\u4e0e\u30fb\u798f\u5229\u539a\u751f");
		intent.putExtra("call_activity", callActivity);
		intent.putExtra("call_layout_type", callLayoutType);
		intent.putExtra("Selectable_all", true);
		intent.putExtra("save_and_back", saveAndBack);
		intent.putExtra("ItemsDetail", o.benefitOptions);
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);
		startActivityForResult(intent, 4);
	}

	/**
	 * Passes o.genderItems as "Items" with header and detail lists; both lists come back under
	 * request 3.
	 */
	private void openOrganizationSelect() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		Intent intent = new Intent(getApplicationContext(), SearchSelectEmployeeOrganizationListActivity.class);
		intent.putExtra("call_activity", callActivity);
		intent.putExtra("call_layout_type", callLayoutType);
		intent.putExtra("save_and_back", saveAndBack);
		intent.putExtra("Items", o.genderItems);
		intent.putExtra("ItemsDetailHeader", o.diversityOptions);
		intent.putExtra("ItemsDetail", o.tenureOptions);
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);
		startActivityForResult(intent, 3);
	}

	private void openGlobalSelect() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		Intent intent = new Intent(getApplicationContext(), SearchSecondSelectListActivity.class);
		intent.putExtra("title", "\u30b0\u30ed\u30fc\u30d0\u30eb");
		intent.putExtra("call_activity", callActivity);
		intent.putExtra("call_layout_type", callLayoutType);
		intent.putExtra("Selectable_all", true);
		intent.putExtra("save_and_back", saveAndBack);
		intent.putExtra("ItemsDetail", o.overseasOptions);
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);
		startActivityForResult(intent, 6);
	}

	private void openCareerUpgradeSelect() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		Intent intent = new Intent(getApplicationContext(), SearchSecondSelectListActivity.class);
		intent.putExtra("title", "\u30ad\u30e3\u30ea\u30a2\u30a2\u30c3\u30d7\u30fb\u30b9\u30ad\u30eb\u30a2\u30c3\u30d7");
		intent.putExtra("call_activity", callActivity);
		intent.putExtra("call_layout_type", callLayoutType);
		intent.putExtra("Selectable_all", true);
		intent.putExtra("save_and_back", saveAndBack);
		intent.putExtra("ItemsDetail", o.supportOptions);
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);
		startActivityForResult(intent, 7);
	}

	private void onSearchButtonClicked() {
		SearchOptions o = SearchOptions.getInstance();
		saveToStore();
		// A return of 0 means the keyword is accepted; any other value is the code passed to the
		// error dialog.
		int errorCode = SearchParams.validateInput(o.keyword);
		if (errorCode == 0) {
			Intent intent = SearchParams.buildPreCompanySearchIntent(getApplicationContext());
			// For the re-search caller the result screen is started with FLAG_ACTIVITY_CLEAR_TOP
			// and no result is awaited; otherwise it is started for result with code 8, so its
			// return finishes this screen through onActivityResult.
			if (TextUtils.equals("CompanyReSearchCondition", callActivity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				AnalyticsTracker.trackCompanySearch(getApplicationContext(), o);
			} else {
				startActivityForResult(intent, 8);
				// The fourth flag is true only when the caller layout is
				// "LayoutTypeHomeSearchCondition".
				AnalyticsTracker.trackCompanySearchWithFlags(getApplicationContext(), o, false, qassSuggestFlg, TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition"), false);
			}
		} else {
			dialog = ErrorMessages.createErrorDialog(this, errorCode, 941, null);
			dialog.show();
		}
	}

	/**
	 * The listener holds this activity and calls resetAndReload only on confirmation.
	 */
	private void confirmClearConditions() {
		dialog = DialogFactory.createConfirmDialog(this,
				R.string.message_clear_institutions_features_condition_confirm, new ClearConditionDialogListener(this));
		dialog.show();
	}

	private static class ClearConditionDialogListener implements DialogInterface.OnClickListener {
		SearchInstitutionsAndFeaturesActivity activity;

		public ClearConditionDialogListener(SearchInstitutionsAndFeaturesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button resets; any other button just closes the dialog.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				activity.resetAndReload();
			}
		}
	}

	/**
	 * Order matters: the singleton is reset, new lists are loaded into fields, summaries redrawn,
	 * and startSearch then saves those fields back and recounts.
	 */
	private void resetAndReload() {
		SearchOptions.getInstance().resetFilters(false);
		loadFromStore();
		refreshAllTexts();
		startSearch();
	}

	private void refreshAllTexts() {
		updateVacationText();
		updateDailyWorkText();
		updateRetentionRateText();
		updateSalaryWelfareText();
		updateOrganizationText();
		updateGlobalText();
		updateCareerUpgradeText();
	}

	/**
	 * Combines the header list and detail list with the shared label table; the organization
	 * summary does the same with its own labels.
	 */
	private void updateVacationText() {
		vacationOvertimeText.setText(SearchParams.buildLabelSummary(vacationHeaderItems, vacationItems, SearchOptions.workStatLabels));
	}

	private void updateDailyWorkText() {
		dailyWorkText.setText(joinSelectedNames(dailyWorkItems));
	}

	/**
	 * Uses the detail list plus both ints, so a change to either int alone also changes the text.
	 */
	private void updateRetentionRateText() {
		retentionRateText.setText(SearchParams.buildSummaryWithLabels(retentionRateItems, selectedNumberYear, selectedGender));
	}

	private void updateSalaryWelfareText() {
		salaryWelfareText.setText(joinSelectedNames(salaryWelfareItems));
	}

	private void updateOrganizationText() {
		organizationText.setText(SearchParams.buildLabelSummary(organizationHeaderItems, organizationItems, SearchOptions.genderStatLabels));
	}

	private void updateGlobalText() {
		globalText.setText(joinSelectedNames(globalItems));
	}

	private void updateCareerUpgradeText() {
		careerUpgradeText.setText(joinSelectedNames(careerUpgradeItems));
	}

	// Shows the first selected name, followed by the "other" suffix when more are selected.
	private String joinSelectedNames(List<ConditionItem> items) {
		StringBuilder sb = new StringBuilder();
		// Example: with A unchecked, B checked, C checked and D checked, B is appended, then C
		// adds the "other" string and the loop stops, giving B plus that suffix; with nothing
		// checked the result is empty.
		for (ConditionItem item : items) {
			if (item.checked) {
				if (sb.length() > 0) {
					sb.append(getString(R.string.other));
					break;
				}
				sb.append(item.name);
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// Maps each of the nine ids wired in onCreate to its action; any other id is ignored.
		switch (v.getId()) {
		case R.id.company_search_condition_vacation_overtime_linearlayout:
			openVacationSelect();
			break;
		case R.id.company_search_condition_daily_work_schedule_linearlayout:
			openDailyWorkSelect();
			break;
		case R.id.company_search_condition_retention_rate_gender_ratio_linearlayout:
			openRetentionRateSelect();
			break;
		case R.id.company_search_condition_salary_welfare_benefits_linearlayout:
			openSalaryWelfareSelect();
			break;
		case R.id.company_search_condition_employee_organization_linearlayout:
			openOrganizationSelect();
			break;
		case R.id.company_search_condition_global_linearlayout:
			openGlobalSelect();
			break;
		case R.id.company_search_condition_career_upgrade_skill_up_linearlayout:
			openCareerUpgradeSelect();
			break;
		case R.id.company_search_condition_clear_button:
			confirmClearConditions();
			break;
		case R.id.company_search_condition_search_button:
			onSearchButtonClicked();
			break;
		}
	}

	/**
	 * Toolbar navigation listener that ends the screen with RESULT_OK and the launching intent,
	 * like the back key.
	 */
	private static class CloseClickListener implements View.OnClickListener {
		SearchInstitutionsAndFeaturesActivity activity;

		public CloseClickListener(SearchInstitutionsAndFeaturesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.setResult(RESULT_OK, activity.getIntent());
			activity.finish();
		}
	}

	private void launchSearchResult() {
		SearchOptions o = SearchOptions.getInstance();
		// Reads only the singleton, so it depends on saveToStore having run; an invalid keyword
		// shows an empty count, as when offline.
		if (SearchParams.validateInput(o.keyword) == 0) {
			PreCompanySearchResultListCondition condition = new PreCompanySearchResultListCondition(this);
			condition.freeword = o.keyword;
			condition.itnRsvFlg = String.valueOf(o.selectedCategory);
			condition.onedayRsvFlg = String.valueOf(o.selectedSizeOption);
			condition.businessCategory = SearchParams.toBitString119(o.occupationOptions);
			// Returns three values in order: desired office prefectures, the "only" flag, and the
			// main office prefecture.
			String[] locationParams = SearchParams.getOfficeLocationArgs(o.prefectureOptions, o.locationOptions);
			condition.hopeOfficeKen = locationParams[0];
			condition.hopeOfficeKenOnly = locationParams[1];
			condition.mainOfficeKen = locationParams[2];
			condition.job = SearchParams.toBitString(o.jobFunctionOptions);
			String[] internship = SearchParams.getInternshipFlags(this, o.internshipOptions);
			condition.internshipFlg = internship[0];
			condition.reflectionFlg = internship[1];
			// Gathers the six plain-choice groups; the overtime, leave and tenure lists are mapped
			// to their own fields below.
			condition.treatTokucho = SearchParams.joinAllGroups(o.welfareOptions, o.workStyleOptions, o.benefitOptions,
					o.diversityOptions, o.overseasOptions, o.supportOptions);
			// Indexes 0 to 3 pick successive groups inside o.overtimeOptions, sized by
			// SearchOptions.workStatCounts, and each takes the first selected code in its group.
			condition.avgOvertime = SearchParams.getFirstSelectedCode(o.overtimeOptions, 0, SearchOptions.workStatCounts);
			condition.avgPaidRest = SearchParams.getFirstSelectedCode(o.overtimeOptions, 1, SearchOptions.workStatCounts);
			condition.childcareWomenRate = SearchParams.getFirstSelectedCode(o.overtimeOptions, 2, SearchOptions.workStatCounts);
			condition.childcareMenRate = SearchParams.getFirstSelectedCode(o.overtimeOptions, 3, SearchOptions.workStatCounts);
			// Five values in this order: three retention rates, then women and men rates, built
			// from the leave list and the two ints.
			String[] retentionParams = SearchParams.getRetentionRates(o.leaveOptions, o.selectedRegion, o.selectedPrefecture);
			condition.retentionRate3 = retentionParams[0];
			condition.retentionRate2 = retentionParams[1];
			condition.retentionRate1 = retentionParams[2];
			condition.recWomenRate = retentionParams[3];
			condition.recMenRate = retentionParams[4];
			condition.avgWorkingYear = SearchParams.getFirstSelectedCode(o.tenureOptions, 0, SearchOptions.genderStatCounts);
			// Unlike its neighbours, group 1 of the tenure list yields all selected codes rather
			// than the first one.
			condition.avgAgeArray = SearchParams.getSelectedCodes(o.tenureOptions, 1, SearchOptions.genderStatCounts);
			condition.womenExecutiveRate = SearchParams.getFirstSelectedCode(o.tenureOptions, 2, SearchOptions.genderStatCounts);
			condition.womenManagerRate = SearchParams.getFirstSelectedCode(o.tenureOptions, 3, SearchOptions.genderStatCounts);
			condition.start = "1";
			condition.number = "1";
			// The controller runs the query and shows its count on the search button.
			searchButtonController.searchPreCompanies(condition);
		} else {
			searchButtonController.showResultCount("", true);
		}
	}

	@Override
	public void onSettingResult(SystemSettingResponseDto result, boolean hasNetwork) {
		// Copies highloadFlg into the shared data flag only when result, body, highLoadControl and
		// the flag are all non-null; otherwise the flag keeps its earlier value.
		if (result != null) {
			SystemSettingBodyDto body = result.body;
			if (body != null) {
				SystemSettingHighLoadControlDto highLoadControl = body.highLoadControl;
				if (highLoadControl != null && highLoadControl.highloadFlg != null) {
					FeatureFlags.getInstance().setDataFlag(result.body.highLoadControl.highloadFlg);
				}
			}
		}
		// Runs in every case, so a set flag ends in resetSearchButton and a cleared one in a
		// normal count.
		startSearch();
	}
}
