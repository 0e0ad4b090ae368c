/*
 * Seminar search condition screen that reuses the parent's view but hides every history element
 * and loads no history. Each condition picker (industry, place, date, other) first calls
 * saveConditionsToHolder, then starts an activity for result with request codes 1 to 4.
 * onActivityResult copies the returned extra into the matching selection field, refreshes that
 * text and calls notifyConditionChanged. The fragment's own selections are written to the
 * saved-state bundle and read back in onCreateView; without saved state they come from
 * loadConditionsFromStore. Launching the search saves to the holder, starts the seminar search
 * intent and then sends a tracking call.
 */
package app.seminar.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;

import app.messages.SearchOptions;
import model.CheckableItem;
import model.ConditionItem;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchOtherSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarChooseScheduleActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchParams;

public class SeminarReSearchConditionFragment extends SeminarSearchConditionFragment {

    // ****************************************
    // constructor etc
    // ****************************************

    /**
     * インスタンス生成
     */
    public static SeminarReSearchConditionFragment newInstance() {
        final SeminarReSearchConditionFragment fragment = new SeminarReSearchConditionFragment();
        final Bundle args = new Bundle();
        // The arguments bundle must be attached before the fragment is added, which is why it is
        // set here in the factory; layout_type 1 is the only argument, and this class does not
        // read it back.
        args.putInt("layout_type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    // ****************************************
    // override parent
    // ****************************************

    @Override
    protected void loadSearchHistory() {
    }

    // ****************************************
    // override Fragment
    // ****************************************

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its selection fields, across configuration changes
        // of the host activity instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // The parent inflates and sets up the view, so super must run first for the findViewById
        // lookups below; the four history-related views are hidden because this screen shows no
        // history.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // 履歴部分非表示
        view.findViewById(R.id.seminar_search_condition_history_layout)
                .setVisibility(View.GONE);
        view.findViewById(R.id.seminar_search_condition_history_text)
                .setVisibility(View.GONE);
        view.findViewById(R.id.seminar_search_condition_history_header_divider)
                .setVisibility(View.GONE);
        view.findViewById(R.id.seminar_search_condition_top_divider)
                .setVisibility(View.GONE);

        // A saved bundle means the view is being rebuilt: the holder is loaded first, then the
        // fragment's own selections are overwritten from the keys written in onSaveInstanceState,
        // so the bundle wins for those fields.
        if (savedInstanceState != null) {
            // 保存されている場合は、SavedInstance より状態を復帰
            loadConditionsFromHolder();
            // applyBitString reverses the toBitString helpers used when saving, so each key must
            // use the same helper on both sides: bcd01_seminar pairs with the 119 variant and
            // place with the 48 variant.
            SearchParams.applyBitString(savedInstanceState.getString("bcd01_seminar"),
                    bcdSelections);
            SearchParams.applyBitString(savedInstanceState.getString("place"), placeSelections);
            // The dates travel as serialized Calendar objects; a key that was saved as null
            // restores as null.
            dateFrom = (Calendar) savedInstanceState.getSerializable("date_from");
            dateTo = (Calendar) savedInstanceState.getSerializable("date_to");
            SearchParams.applyStringValues(
                    savedInstanceState.getStringArrayList("other_seminar"), otherSelections);
        } else {
            // 保存されていない場合は保持する情報より展開
            final SearchOptions options = SearchOptions.getInstance();
            // The init flag is copied into the shared SearchOptions before the store is read; when
            // isConditionInit is false the option's existing flag is left unchanged.
            if (isConditionInit) {
                options.setConditionInit(true);
            }
            loadConditionsFromStore();
        }
        // Runs after both branches so the labels and the change notification reflect whichever
        // source supplied the selections.
        refreshAllTexts();
        notifyConditionChanged();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreateView; the other_seminar list is stored as
        // string flags and read back with applyStringValues.
        outState.putString("bcd01_seminar", SearchParams.toBitString119(bcdSelections));
        outState.putString("place", SearchParams.toBitString48(placeSelections));
        outState.putSerializable("date_from", dateFrom);
        outState.putSerializable("date_to", dateTo);
        outState.putStringArrayList("other_seminar", SearchParams.toStringFlags(otherSelections));

        // Also stores the shared SearchOptions keyword, its three option lists and its status
        // items under their own keys.
        final SearchOptions options = SearchOptions.getInstance();
        outState.putString("freeword", options.keyword);
        outState.putString("bcd01", SearchParams.toBitString119(options.occupationOptions));
        outState.putString("hopeofficeken01", SearchParams.toBitString48(options.prefectureOptions));
        outState.putString("mainofficeken01", SearchParams.toBitString47(options.jobTypeOptions));
        outState.putStringArrayList("other", SearchParams.toStringFlags(options.statusItems));
    }

    // ****************************************
    // public method
    // ****************************************

    @Override
    public void onActivityResult(final int requestCode,
            final int resultCode,
            final Intent data) {
        // The parent's handling runs first; only RESULT_OK results are applied, so a cancelled
        // picker leaves every selection as it was.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request codes match the open methods: 1 industry, 2 place, 3 date, 4 other. For
            // example, a place picker returning OK with code 2 replaces placeSelections with its
            // ItemsDetail list, refreshes only the place text, and notifyConditionChanged then
            // runs once after the switch.
            switch (requestCode) {
            case 1:
                bcdSelections =
                        (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
                updateBcdText();
                break;

            case 2:
                placeSelections =
                        (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
                updatePlaceText();
                break;

            case 3:
                // 日付の場合、
                dateFrom = (Calendar) data.getSerializableExtra("date_from");
                dateTo = (Calendar) data.getSerializableExtra("date_to");
                updateDateText();
                break;

            case 4:
                otherSelections =
                        (ArrayList<CheckableItem>) data.getSerializableExtra("ItemsDetail");
                updateOtherText();
                break;

            // Unknown codes change no selection but still reach notifyConditionChanged below.
            default:
                break;
            }

            notifyConditionChanged();
        }
    }

    // ****************************************
    // override SeminarSearchConditionFragment
    // ****************************************

    @Override
    protected void openIndustrySelect() {
        // The picker is seeded from the shared SearchOptions rather than from this fragment's
        // selection fields; holder state is saved before leaving, the counterpart of
        // loadConditionsFromHolder in onCreateView.
        final SearchOptions options = SearchOptions.getInstance();

        // 選択情報の保存
        saveConditionsToHolder();

        // 検索画面へ遷移
        final Intent intent =
                new Intent(getHostActivity().getApplicationContext(),
                        SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "業種");
        intent.putExtra("call_activity",
                "SeminarReSearchCondition");
        intent.putExtra("call_layout_type",
                "LayoutTypeSearchCondition");
        // Items carries the industry list and ItemsDetail the occupation list; ItemsDetail is also
        // the extra read back under request code 1.
        intent.putExtra("Items",
                options.industryChoices);
        intent.putExtra("ItemsDetail",
                options.occupationChoices);
        // save_and_back is set on every picker launch in this class.
        intent.putExtra("save_and_back",
                true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void openOtherSelect() {
        final SearchOptions options = SearchOptions.getInstance();

        // 選択情報の保存
        saveConditionsToHolder();

        // 検索画面へ遷移
        final Intent i =
                new Intent(getHostActivity().getApplicationContext(),
                        SearchOtherSelectListActivity.class);
        // Only ItemsDetail is passed here; the result comes back as a list of CheckableItem under
        // code 4.
        i.putExtra("ItemsDetail", options.seminarChoices);
        i.putExtra("call_activity",
                "SeminarReSearchCondition");
        i.putExtra("save_and_back", true);
        startActivityForResult(i, 4);
    }

    @Override
    protected void openPlaceSelect() {
        final SearchOptions options = SearchOptions.getInstance();

        // 選択情報の保存
        saveConditionsToHolder();

        // 検索画面へ遷移
        final Intent intent =
                new Intent(getHostActivity().getApplicationContext(),
                        SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "開催地");
        intent.putExtra("call_activity",
                "SeminarReSearchCondition");
        intent.putExtra("call_layout_type",
                "LayoutTypeSearchCondition");
        // Regions go in as Items and prefectures as ItemsDetail, the same pairing as the industry
        // picker; the returned ItemsDetail becomes placeSelections.
        intent.putExtra("Items",
                options.regionChoices);
        intent.putExtra("ItemsDetail",
                options.prefectureChoices);
        intent.putExtra("save_and_back",
                true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void openDateSelect() {
        final SearchOptions options = SearchOptions.getInstance();

        // 選択情報の保存
        saveConditionsToHolder();

        // 検索画面へ遷移
        final Intent intent =
                new Intent(getHostActivity().getApplicationContext(),
                        SeminarChooseScheduleActivity.class);
        // The range comes from the shared options, not from dateFrom and dateTo; single_mode is
        // true for this screen.
        intent.putExtra("date_from", options.startDate);
        intent.putExtra("date_to", options.endDate);
        intent.putExtra("single_mode", true);
        intent.putExtra("call_activity", "SeminarReSearchCondition");
        intent.putExtra("save_and_back", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void launchSearchResult(final boolean isSleepingCondition) {
        // 選択情報の保存
        saveConditionsToHolder();

        // 検索画面へ遷移
        Intent intent =
                SearchParams.buildSeminarSearchIntent(getHostActivity().getApplicationContext());
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the target
        // in the task, so repeated searches do not keep growing the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Tracking runs after the search is started and reports the shared SearchOptions singleton
        // as it stands at that point.
        AdobeAnalyticsTracker.trackSearchSummary(
                getHostActivity().getApplicationContext(), SearchOptions.getInstance());
    }
}
