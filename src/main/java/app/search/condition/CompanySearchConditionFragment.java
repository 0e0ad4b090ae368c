/*
 * Edits company search conditions on a layout with no search history or free-word suggestions,
 * then launches the search. Each open*Select method saves the form to the store and starts a
 * picker activity with a numbered request code. onActivityResult matches that code, copies the
 * returned lists into the inherited fields, redraws the matching summary and refreshes the search.
 * executeSearch validates the free word, then either starts the result screen or shows an error
 * dialog. Selection lists, the free word and checkbox states are packed into the instance-state
 * bundle in onSaveInstanceState and unpacked in onCreateView.
 */
package app.search.condition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.config.AppEndpoints;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchInstitutionsAndFeaturesActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSecondSelectListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchConditionUtil;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;

public class CompanySearchConditionFragment extends PreCompanySearchConditionFragment {

    /**
     * Stores layout_type 0 in the arguments bundle, which Android keeps and hands back when the
     * fragment is recreated.
     */
    public static CompanySearchConditionFragment newInstance() {
        CompanySearchConditionFragment fragment = new CompanySearchConditionFragment();
        Bundle args = new Bundle();
        args.putInt("layout_type", 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void openInternshipAboutPage() {
        // Opens the internship article in the in-app browser; the URL gets an extra parameter
        // built from a string resource before it is passed in.
        Intent browserIntent = InnerBrowserActivity.createIntent(getContext(),
                getString(R.string.what_is_internship_career_entry_reservation_webview_title),
                RnWebViewUtil.addVosParam(AppEndpoints.internshipArticleAltUrl,
                        getString(R.string.vos_pre_company_research_about_internship)),
                "1");
        // CLEAR_TOP brings an existing browser instance on the back stack forward and removes the
        // screens above it, instead of stacking a second one.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(browserIntent);
        // The transition override must follow startActivity directly to apply to this launch.
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        AdobeAnalyticsTracker.track(getHostActivity(), SearchTrackingEvents.CompanyEditISLinkOpenBrowserAction);
    }

    @Override
    protected void openBcdSelect() {
        final SearchOptions searchOptions = SearchOptions.getInstance();
        // The form is saved before leaving because the picker hands back only its chosen list, so
        // typed or toggled values must already be in the store; request code 1 is handled by case
        // 1 of onActivityResult.
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "業種");
        intent.putExtra("call_activity", "CompanyReSearchCondition");
        intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
        intent.putExtra("Items", searchOptions.industryItems);
        intent.putExtra("ItemsDetail", searchOptions.occupationOptions);
        intent.putExtra("save_and_back", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void openInstitutionsSelect() {
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchInstitutionsAndFeaturesActivity.class);
        intent.putExtra("call_activity", "CompanyReSearchCondition");
        intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
        intent.putExtra("save_and_back", true);
        // Request code 4 sends no list out, and case 4 in onActivityResult reads no extras and
        // only redraws the summary.
        startActivityForResult(intent, 4);
    }

    @Override
    protected void openJobTypeSelect() {
        final SearchOptions searchOptions = SearchOptions.getInstance();
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "職種");
        intent.putExtra("call_activity", "CompanyReSearchCondition");
        intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
        intent.putExtra("Items", searchOptions.careerItems);
        intent.putExtra("ItemsDetail", searchOptions.jobFunctionOptions);
        intent.putExtra("save_and_back", true);
        // Request code 3 pairs with case 3, which replaces jobTypeItems with the returned
        // ItemsDetail.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void openOtherSelect() {
        final SearchOptions searchOptions = SearchOptions.getInstance();
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchSecondSelectListActivity.class);
        intent.putExtra("title", "その他の条件");
        intent.putExtra("call_activity", "CompanyReSearchCondition");
        intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
        // This picker alone gets Selectable_all and a single flat option list, with no top-level
        // Items beside the details.
        intent.putExtra("Selectable_all", true);
        intent.putExtra("ItemsDetail", searchOptions.internshipOptions);
        intent.putExtra("save_and_back", true);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void openRegionSelect() {
        final SearchOptions searchOptions = SearchOptions.getInstance();
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "地域");
        intent.putExtra("call_activity", "CompanyReSearchCondition");
        intent.putExtra("call_layout_type", "LayoutTypeSearchCondition");
        intent.putExtra("Items", searchOptions.regionItems);
        intent.putExtra("ItemsDetail", searchOptions.prefectureOptions);
        // Only the region picker also sends ItemsDetailHeader; case 2 reads it back into
        // specifyItems, so both lists are replaced together when request code 2 returns.
        intent.putExtra("ItemsDetailHeader", searchOptions.locationOptions);
        intent.putExtra("save_and_back", true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void executeSearch(boolean save) {
        // The form is written to the store before the free word is validated and the result intent
        // is built.
        saveFieldsToStore();
        int error = SearchConditionUtil.validateInput(freeword);
        // validateInput returns 0 for acceptable input; any other value is an error code that goes
        // to the error dialog in place of starting the search.
        if (error == 0) {
            Intent intent = SearchConditionUtil.buildPreCompanySearchIntent(getHostActivity().getApplicationContext());
            // Pending search state is cancelled before the result screen is started with
            // CLEAR_TOP.
            onSearchCancelled();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            dialog = ErrorMessages.createErrorDialog(getHostActivity(), error, 941, null);
            dialog.show();
        }
        // The search is tracked with the current options whether validation passed or the error
        // dialog was shown.
        SearchOptions searchOptions = SearchOptions.getInstance();
        AdobeAnalyticsTracker.trackCompanySearch(getHostActivity().getApplicationContext(), searchOptions);
    }

    @Override
    protected void onConditionsChanged() {
        AdobeAnalyticsTracker.track(getHostActivity(), SearchTrackingEvents.CompanyConditionEditClearSearchConditionAction);
    }

    @Override
    protected void refreshIfVisible() {
        // Always runs startSearch against the host activity; no visibility is tested here.
        startSearch(getHostActivity());
    }

    @Override
    protected void loadSearchHistory() {
        // no history on this layout
    }

    @Override
    public void onAppealCompaniesChanged(List<String> appealCompanyIds) {
        // ignored
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a back press in a picker, skip the switch but still reach the
        // refresh below. Each case casts the returned Serializable extra to a raw ArrayList and
        // replaces the field outright.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // BCD select
                    bcdItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    updateBcdSummary();
                    break;
                case 2:
                    // Region select
                    regionItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    specifyItems = (ArrayList) data.getSerializableExtra("ItemsDetailHeader");
                    updateRegionSummary();
                    break;
                case 3:
                    // Job type select
                    jobTypeItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    updateJobTypeSummary();
                    break;
                case 4:
                    // Institutions & features select
                    updateInstitutionsSummary();
                    break;
                case 5:
                    // Other select
                    otherItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    updateOthersSummary();
                    break;
            }
        }
        // refresh after any sub-screen returns
        refreshIfVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep this fragment alive across configuration changes
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is reused and trimmed: its history views are hidden and its free-word
        // field loses its suggestion adapter.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Hide history-related views in the parent layout
        root.findViewById(R.id.company_search_condition_history_layout).setVisibility(View.GONE);
        root.findViewById(R.id.company_search_condition_history_text).setVisibility(View.GONE);
        root.findViewById(R.id.company_search_condition_history_header_divider).setVisibility(View.GONE);

        // Disable free-word suggestions for this layout
        freewordEdit = (RnAppCompatAutoCompleteTextView) root.findViewById(R.id.company_search_condition_freeword_edittext);
        // A null adapter stops the auto-complete dropdown, and the helper is switched off as well.
        freewordEdit.setAdapter(null);
        freewordHelper.setEnabled(false);

        userVisibleHint = true;

        // With a bundle, state is first rebuilt from the store and then overwritten by the values
        // saved in onSaveInstanceState, so every key here must match one written there.
        // applyBitString applies each saved string to the list already held in its field, which is
        // why resetFromStore runs first.
        if (savedInstanceState != null) {
            resetFromStore();
            // A missing freeword key falls back to an empty string, and a missing int key gives 0
            // through Bundle.getInt.
            freeword = savedInstanceState.getString("freeword", "");
            internshipChecked = savedInstanceState.getInt("booking_is");
            oneDayChecked = savedInstanceState.getInt("booking_one_day");
            SearchConditionUtil.applyBitString(savedInstanceState.getString("bcd01"), bcdItems);
            SearchConditionUtil.applyBitString(savedInstanceState.getString("specify_search_method"), specifyItems);
            SearchConditionUtil.applyBitString(savedInstanceState.getString("region"), regionItems);
            SearchConditionUtil.applyBitString(savedInstanceState.getString("job01"), jobTypeItems);
            SearchConditionUtil.applyBitString(savedInstanceState.getString("other_pre"), otherItems);
            onSearchCancelled();
        } else {
            final SearchOptions searchOptions = SearchOptions.getInstance();
            // On a fresh start with initFromCondition set, the shared search options are cleared
            // before they are copied into the fields.
            if (initFromCondition) {
                searchOptions.resetSearch(true);
            }
            copyFromStore();
        }

        updateFreewordSuggestions();
        refreshIfVisible();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // capture the current freeword and toggle states
        freeword = freewordEdit.getText().toString();
        // Checkbox states are stored as 1 or 0 ints, the same form read back in onCreateView.
        // freewordEdit and both checkboxes are read here, so this relies on the view having been
        // created.
        internshipChecked = internshipCheckBox.isChecked() ? 1 : 0;
        oneDayChecked = oneDayCheckBox.isChecked() ? 1 : 0;
        outState.putInt("booking_is", internshipChecked);
        outState.putInt("booking_one_day", oneDayChecked);
        outState.putString("freeword", freeword);
        // The industry list alone is packed with toBitString119 while every other list uses
        // toBitString; each string is unpacked with applyBitString under the same key.
        outState.putString("bcd01", SearchConditionUtil.toBitString119(bcdItems));
        outState.putString("specify_search_method", SearchConditionUtil.toBitString(specifyItems));
        outState.putString("region", SearchConditionUtil.toBitString(regionItems));
        outState.putString("job01", SearchConditionUtil.toBitString(jobTypeItems));
        outState.putString("other_pre", SearchConditionUtil.toBitString(otherItems));
    }
}
