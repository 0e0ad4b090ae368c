/*
 * Company re-search condition screen built on CompanySearchConditionFragment2. Each picker method
 * first writes the current selections back to shared state with applyConditionsToState. It then
 * starts a selection activity with a distinct request code (1 to 7), passing option lists taken
 * from the SearchOptions singleton. onActivityResult maps each code back to the selection lists it
 * fills and refreshes the matching summary text. executeSearch validates the free word and either
 * starts the company search or shows an error dialog. On recreation, selections are encoded into
 * bit-string extras by onSaveInstanceState and decoded again in onCreateView.
 */
package search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchInstitutionsAndFeaturesActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchConditionUtil;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import model.ConditionItem;

public class CompanySearchConditionFragment extends CompanySearchConditionFragment2 {
	/**
	 * Holds the most recent validation error dialog created by executeSearch.
	 */
	private androidx.appcompat.app.AlertDialog errorDialog;

	/**
	 * インスタンス化
	 */
	public static CompanySearchConditionFragment newInstance() {
		CompanySearchConditionFragment fragment = new CompanySearchConditionFragment();
		Bundle args = new Bundle();
		// A layout_type of 1 is stored in the arguments bundle before the fragment is returned to
		// its caller.
		args.putInt("layout_type", 1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 業種選択
	 */
	@Override
	protected void openIndustryPicker() {
		SearchOptions searchQuery = SearchOptions.getInstance();

		// The current selections are pushed into shared state before leaving the screen, so
		// choices made here are not lost when the picker opens.
		applyConditionsToState();
		Context context = getHostActivity().getApplicationContext();
		Intent intent = new Intent(context, SearchExpandableSelectListActivity.class);
		intent.putExtra("title", "業種");
		intent.putExtra("call_activity", "CompanyReSearchCondition");
		intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
		intent.putExtra("Items", searchQuery.industryItems);
		intent.putExtra("ItemsDetail", searchQuery.occupationOptions);
		intent.putExtra("save_and_back", true);
		// Request code 1 is matched in onActivityResult, which stores the returned "ItemsDetail"
		// list in selectedBcds.
		startActivityForResult(intent, 1);
	}

	/**
	 * プレエントリー/説明会・面接受付状況など選択
	 */
	@Override
	protected void openSeminarPicker() {
		SearchOptions searchQuery = SearchOptions.getInstance();

		applyConditionsToState();
		Context context = getHostActivity().getApplicationContext();
		Intent intent = new Intent(context, SearchExpandableSelectListActivity.class);
		intent.putExtra("title", "プレエントリー/説明会・面接受付状況など");
		intent.putExtra("call_activity", "CompanyReSearchCondition");
		intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
		intent.putExtra("Items", searchQuery.updateItems);
		intent.putExtra("ItemsDetail", searchQuery.newInfoOptions);
		intent.putExtra("ItemsDetailHeader", searchQuery.seminarOptions);
		// The industry, job type and region pickers do not send this flag. Only the seminar,
		// company data and recruitment pickers set it.
		intent.putExtra("not_check_all_mode", true);
		intent.putExtra("save_and_back", true);
		// Request code 7 returns two lists: "ItemsDetail" goes to selectedNewFlags and
		// "ItemsDetailHeader" goes to selectedOpenEsFlags.
		startActivityForResult(intent, 7);
	}

	/**
	 * 企業データ選択
	 */
	@Override
	protected void openCompanyDataPicker() {
		SearchOptions searchQuery = SearchOptions.getInstance();

		applyConditionsToState();
		Context context = getHostActivity().getApplicationContext();
		Intent intent = new Intent(context, SearchExpandableSelectListActivity.class);
		intent.putExtra("title", "企業データ");
		intent.putExtra("call_activity", "CompanyReSearchCondition");
		intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
		intent.putExtra("Items", searchQuery.companyAttributeItems);
		intent.putExtra("ItemsDetail", searchQuery.employeeSizeOptions);
		intent.putExtra("not_check_all_mode", true);
		intent.putExtra("save_and_back", true);
		// Request code 4 fills selectedCompanySizes.
		startActivityForResult(intent, 4);
	}

	/**
	 * 機関・設備条件選択
	 */
	@Override
	protected void openInstitutionPicker() {
		// This picker gets no option lists or title. Its result, under code 5, is not read from
		// the intent: onActivityResult only refreshes the institution text.
		applyConditionsToState();
		Context context = getHostActivity().getApplicationContext();
		Intent intent = new Intent(context, SearchInstitutionsAndFeaturesActivity.class);
		intent.putExtra("call_activity", "CompanyReSearchCondition");
		intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
		intent.putExtra("save_and_back", true);
		startActivityForResult(intent, 5);
	}

	/**
	 * 職種選択
	 */
	@Override
	protected void openJobTypePicker() {
		SearchOptions searchQuery = SearchOptions.getInstance();

		applyConditionsToState();
		Context context = getHostActivity().getApplicationContext();
		Intent intent = new Intent(context, SearchExpandableSelectListActivity.class);
		intent.putExtra("title", "職種");
		intent.putExtra("call_activity", "CompanyReSearchCondition");
		intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
		intent.putExtra("Items", searchQuery.careerItems);
		intent.putExtra("ItemsDetail", searchQuery.jobFunctionOptions);
		intent.putExtra("save_and_back", true);
		// Request code 3 fills selectedJobTypes.
		startActivityForResult(intent, 3);
	}

	/**
	 * 採用状況選択
	 */
	@Override
	protected void openRecruitmentPicker() {
		SearchOptions searchQuery = SearchOptions.getInstance();

		applyConditionsToState();
		Context context = getHostActivity().getApplicationContext();
		Intent intent = new Intent(context, SearchExpandableSelectListActivity.class);
		intent.putExtra("title", "採用状況");
		intent.putExtra("call_activity", "CompanyReSearchCondition");
		intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
		intent.putExtra("Items", searchQuery.recruitmentItems);
		intent.putExtra("ItemsDetail", searchQuery.studyFieldOptions);
		intent.putExtra("not_check_all_mode", true);
		intent.putExtra("save_and_back", true);
		// Request code 6 fills selectedAdoptStatuses.
		startActivityForResult(intent, 6);
	}

	/**
	 * 地域選択
	 */
	@Override
	protected void openRegionPicker() {
		SearchOptions searchQuery = SearchOptions.getInstance();

		applyConditionsToState();
		Context context = getHostActivity().getApplicationContext();
		Intent intent = new Intent(context, SearchExpandableSelectListActivity.class);
		intent.putExtra("title", "地域");
		intent.putExtra("call_activity", "CompanyReSearchCondition");
		intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
		intent.putExtra("Items", searchQuery.regionItems);
		intent.putExtra("ItemsDetail", searchQuery.prefectureOptions);
		intent.putExtra("ItemsDetailHeader", searchQuery.locationOptions);
		intent.putExtra("save_and_back", true);
		// Request code 2 returns both the region list and the specify-method list.
		startActivityForResult(intent, 2);
	}

	/**
	 * 検索処理
	 */
	@Override
	protected void executeSearch(boolean pickFreeword) {
		// The typed text is read directly from the edit box, so text not yet applied elsewhere is
		// both validated and written to state.
		freeword = freewordEdit.getText().toString();
		applyConditionsToState();

		// An error code of 0 means the input passed validation. Any other code is handed to
		// ErrorMessages to build the dialog.
		int errorCode = SearchConditionUtil.validateInput(freeword);
		if (errorCode == 0) {
			Context context = getHostActivity().getApplicationContext();
			Intent intent = SearchConditionUtil.buildCompanySearchIntent(context);
			onSearchCancelled();
			// With CLEAR_TOP, if the search activity is already on the back stack, the activities
			// above it are removed instead of a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			errorDialog = ErrorMessages.createErrorDialog(getHostActivity(), errorCode, 941, null);
			errorDialog.show();
		}

		// Tracking runs on both branches, so a search that fails validation is still reported with
		// the current SearchOptions.
		SearchOptions searchQuery = SearchOptions.getInstance();
		AdobeAnalyticsTracker.trackCompanySearch(getHostActivity().getApplicationContext(), searchQuery);
	}

	@Override
	protected void onConditionsChanged() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code leaves every selection unchanged and skips onSearchChanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The unchecked cast assumes the picker returns an ArrayList of ConditionItem. Any
				// other type throws ClassCastException here.
				selectedBcds = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
				updateBcdText();
				break;
			case 2:
				selectedRegions = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
				specifyMethods = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetailHeader");
				updateRegionText();
				break;
			case 3:
				selectedJobTypes = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
				updateJobTypeText();
				break;
			case 4:
				selectedCompanySizes = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
				updateCompanySizeText();
				break;
			case 5:
				// The institutions screen returns no extras that are read here; only the summary
				// text is redrawn.
				updateInstitutionText();
				break;
			case 6:
				selectedAdoptStatuses = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
				updateRecruitmentText();
				break;
			case 7:
				selectedNewFlags = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
				selectedOpenEsFlags = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetailHeader");
				updateBookStatusText();
				break;
			}
			// This runs for every RESULT_OK, including request codes that match no case.
			onSearchChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields, and so its selections, when the host activity is
		// recreated on a configuration change.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// 履歴を非表示
		View historyButtons = view.findViewById(R.id.company_search_condition_history_layout);
		// The history area is hidden on this re-search screen; the layout, divider and label are
		// all set to GONE.
		historyButtons.setVisibility(View.GONE);
		View historyTv = view.findViewById(R.id.company_search_condition_history_text);
		historyTv.setVisibility(View.GONE);
		View divider = view.findViewById(R.id.company_search_condition_history_header_divider);
		divider.setVisibility(View.GONE);

		// 自動補完を無効化
		freewordEdit = (RnAppCompatAutoCompleteTextView) view.findViewById(R.id.company_search_condition_freeword_edittext);
		// A null adapter gives the free-word field no suggestion source.
		freewordEdit.setAdapter(null);

		// A saved state means the fragment was recreated. Conditions are first reloaded from
		// shared state, then each saved bit string is applied to its matching selection list.
		if (savedInstanceState != null) {
			loadConditionsFromState();
			// A missing "freeword" entry becomes an empty string, so later getText-based logic
			// never sees null.
			freeword = (savedInstanceState.getString("freeword") == null) ? "" : savedInstanceState.getString("freeword");
			SearchConditionUtil.applyBitString(savedInstanceState.getString("bcd01"), selectedBcds);
			SearchConditionUtil.applyBitString(savedInstanceState.getString("specify_search_method"), specifyMethods);
			SearchConditionUtil.applyBitString(savedInstanceState.getString("region"), selectedRegions);
			SearchConditionUtil.applyBitString(savedInstanceState.getString("job01"), selectedJobTypes);
			SearchConditionUtil.applyBitString(savedInstanceState.getString("employee_size01"), selectedCompanySizes);
			SearchConditionUtil.applyBitString(savedInstanceState.getString("adopt01"), selectedAdoptStatuses);
			SearchConditionUtil.applyBitString(savedInstanceState.getString("open_es_flg"), selectedOpenEsFlags);
			SearchConditionUtil.applyBitString(savedInstanceState.getString("new_flg"), selectedNewFlags);
			onSearchCancelled();
		} else {
			SearchOptions searchQuery = SearchOptions.getInstance();
			// On a fresh creation, the shared search is reset only when isConditionInit is set.
			// The snapshot is then taken of whatever state remains.
			if (isConditionInit == true) {
				searchQuery.resetSearch(true);
			}
			snapshotConditions();
		}

		// Both branches end by redrawing every summary text and signalling a change, so the view
		// always reflects the restored or fresh selections.
		refreshAllTexts();
		onSearchChanged();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The edit box text is captured first, so the saved "freeword" matches what is on screen.
		freeword = freewordEdit.getText().toString();
		onSearchCancelled();

		outState.putString("freeword", freeword);
		// The industry list uses the 119-position encoding; the method, region and job lists use
		// the generic bit string.
		outState.putString("bcd01", SearchConditionUtil.toBitString119(selectedBcds));
		outState.putString("specify_search_method", SearchConditionUtil.toBitString(specifyMethods));
		outState.putString("region", SearchConditionUtil.toBitString(selectedRegions));
		outState.putString("job01", SearchConditionUtil.toBitString(selectedJobTypes));
		// selectedCompanySizes is split into two saved strings, group 0 under "employee_size01"
		// and group 1 under "stock01", using SearchOptions.employeeSizeCounts to find each group.
		outState.putString("employee_size01", SearchConditionUtil.toRangeBits(selectedCompanySizes,
				0, SearchOptions.employeeSizeCounts));
		outState.putString("stock01", SearchConditionUtil.toRangeBits(selectedCompanySizes,
				1, SearchOptions.employeeSizeCounts));
		// selectedAdoptStatuses is split into seven strings, groups 0 to 6 with
		// SearchOptions.fieldCounts, under the keys "adopt01" through "senior_adopt_flg".
		outState.putString("adopt01", SearchConditionUtil.toBitRange(selectedAdoptStatuses,
				0, SearchOptions.fieldCounts));
		outState.putString("tech01", SearchConditionUtil.toBitRange(selectedAdoptStatuses,
				1, SearchOptions.fieldCounts));
		outState.putString("koyo01", SearchConditionUtil.toBitRange(selectedAdoptStatuses,
				2, SearchOptions.fieldCounts));
		outState.putString("course01", SearchConditionUtil.toBitRange(selectedAdoptStatuses,
				3, SearchOptions.fieldCounts));
		outState.putString("pr01", SearchConditionUtil.toBitRange(selectedAdoptStatuses, 4,
				SearchOptions.fieldCounts));
		outState.putString("graduated_flg", SearchConditionUtil.toBitRange(selectedAdoptStatuses,
				5, SearchOptions.fieldCounts));
		outState.putString("senior_adopt_flg", SearchConditionUtil.toBitRange(selectedAdoptStatuses,
				6, SearchOptions.fieldCounts));

		// Each list becomes one flag character per entry. The seminar array is read at indexes 0
		// to 2, so it must hold at least three entries.
		char[] seminarArray = SearchConditionUtil.toCharArray(selectedOpenEsFlags);
		char[] selectedNewFlgs = SearchConditionUtil.toCharArray(selectedNewFlags);

		outState.putString("open_es_flg", String.valueOf(seminarArray[0]));
		outState.putString("ent_flg", String.valueOf(seminarArray[1]));
		outState.putString("exr_flg", String.valueOf(seminarArray[2]));

		outState.putString("new_flg", String.valueOf(selectedNewFlgs[0]));
		// The second new-info flag is optional: if selectedNewFlgs is just ['1'], then "new_flg"
		// is "1" and "hu_flg" falls back to "0".
		outState.putString("hu_flg", (selectedNewFlgs.length == 1) ? "0" : String.valueOf(selectedNewFlgs[1]));

		SearchOptions searchQuery = SearchOptions.getInstance();

		// These seminar-related choices come from the SearchOptions singleton rather than from
		// this fragment's fields. "place" uses the 48-position encoding.
		outState.putString("bcd01_seminar", SearchConditionUtil.toBitString119(searchQuery.occupationChoices));
		outState.putString("place", SearchConditionUtil.toBitString48(searchQuery.prefectureChoices));
		// The dates are stored as Serializable values rather than strings.
		outState.putSerializable("date_from", searchQuery.startDate);
		outState.putSerializable("date_to", searchQuery.endDate);
		// Other seminar choices are saved as a string list built by toStringFlags.
		outState.putStringArrayList("other_seminar", SearchConditionUtil.toStringFlags(searchQuery.seminarChoices));
	}

}
