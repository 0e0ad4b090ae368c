/*
 * Runs the seminar search-condition screen. It keeps a working copy of four conditions (bcd,
 * place, a date range and kodawari/other items), shows a summary line for each, and asks
 * SearchButtonController for a result count whenever they change. Before each picker screen opens,
 * the working copy is pushed into the shared SearchOptions singleton, because the picker reads its
 * extras from there. onActivityResult routes each returned selection by request code back into the
 * matching field. Search history rows are reloaded on every resume and can be tapped to re-run a
 * past search. onCreateView rebuilds state on recreation by weighing saved values against the
 * singleton.
 */
package app.seminar.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import app.appdata.dao.SearchHistoryDao;
import app.messages.SearchOptions;
import loader.ApiCallbacks;
import network.NetworkUtil;
import model.CheckableItem;
import model.ConditionItem;
import app.search.condition2.SearchConditionFragment;
import app.state.FeatureFlags;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchOtherSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarChooseScheduleActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.AppealLayoutHelper;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;

public class SeminarSearchConditionFragment extends SearchConditionFragment implements View.OnClickListener, SystemSettingLoader.SystemSettingListener {
    /**
     * Read from the fragment arguments in onCreate. On a fresh create it makes onCreateView call
     * resetRegions(true) on the singleton before loading the conditions.
     */
    boolean isConditionInit;
    /**
     * A value of 1 picks the "LayoutTypeHomeSearchCondition" tag for pickers and the home flag for
     * tracking. A value of 0 picks the gray outer background in styleConditionRows, and any other
     * value picks one of the non-gray backgrounds.
     */
    int layoutType = 0;
    TextView bcdTextView;
    TextView placeTextView;
    TextView dateTextView;
    TextView kodawariTextView;
    Button searchButton;
    /**
     * These working selections are written to the singleton by saveConditionsToHolder and read
     * back by the two load methods; summaries, count queries and saved state are all built from
     * them.
     */
    protected ArrayList<ConditionItem> bcdSelections;
    protected ArrayList<ConditionItem> placeSelections;
    protected Calendar dateFrom;
    protected Calendar dateTo;
    protected ArrayList<CheckableItem> otherSelections;

    /**
     * Used only to parse the 8-digit year-month-day strings stored in history entries.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);

    // インスタンス保持
    private SearchOptions conditionHolder;


    /**
     * Resets the working copy to defaults built by SearchOptions: the start date is now and there
     * is no end date. The singleton's own fields are left unchanged until the next save.
     */
    protected void loadConditionsFromHolder() {
        // 既定の条件で初期化する
        SearchOptions holder = SearchOptions.getInstance();
        this.bcdSelections = holder.buildOccupationOptions();
        this.placeSelections = holder.buildPrefectureOptions();
        this.dateFrom = Calendar.getInstance();
        this.dateTo = null;
        this.otherSelections = holder.createSeminarItems();
    }

    /**
     * The lists are copied into new ArrayLists, so adding or removing entries leaves the
     * singleton's lists alone. The items and the Calendar objects are shared, though, so changing
     * an item's checked flag shows through both.
     */
    protected void loadConditionsFromStore() {
        SearchOptions holder = SearchOptions.getInstance();
        this.bcdSelections = new ArrayList<ConditionItem>(holder.occupationChoices);
        this.placeSelections = new ArrayList<ConditionItem>(holder.prefectureChoices);
        this.dateFrom = holder.startDate;
        this.dateTo = holder.endDate;
        this.otherSelections = new ArrayList<CheckableItem>(holder.seminarChoices);
    }

    /**
     * Assigns references rather than copies, so after this call the fragment and the singleton
     * hold the same list objects. Every open*Select method calls this first, so the picker extras
     * reflect the current picks.
     */
    protected void saveConditionsToHolder() {
        SearchOptions holder = SearchOptions.getInstance();
        holder.occupationChoices = this.bcdSelections;
        holder.prefectureChoices = this.placeSelections;
        holder.startDate = this.dateFrom;
        holder.endDate = this.dateTo;
        holder.seminarChoices = this.otherSelections;
    }

    // 履歴
    private List<SearchHistoryEntity> historyEntries = new ArrayList<SearchHistoryEntity>();
    /**
     * Holds one inflated row per history entry. renderHistory hides it, together with its header
     * text and divider, when there are no entries.
     */
    ViewGroup historyLayout;
    View historyTextView;
    View historyDivider;

    public void onSearchStarted() {

    }

    public void onSearchFinished() {

    }

    @Override
    public void onSearchCancelled() {

    }
    /**
     * Created in onCreateView with the search button. executeSearch returns early while
     * searchButton is still null, which keeps this from being used before then.
     */
    private SearchButtonController searchController;

    /**
     * Asynchronously loads history entries of search type "2". The callback replaces the list and
     * redraws only if the fragment is still added, because renderHistory touches views and the
     * host activity.
     */
    protected void loadSearchHistory() {
        new SearchHistoryDao(getHostActivity().getApplicationContext()).loadBySearchType("2",
                new ApiCallbacks.ResultCallback<List<SearchHistoryEntity>>() {
                    @Override
                    public void onResult(int responseCode, List<SearchHistoryEntity> result) {
                        historyEntries.clear();
                        historyEntries.addAll(result);

                        if (SeminarSearchConditionFragment.this.isAdded()) {
                            renderHistory();
                        }
                    }
                },null);
    }

    protected void updateBcdText() {
        // conditionHolder is assigned in onCreateView, so the update*Text methods must run after
        // that point. The parent group list comes from the singleton.
        bcdTextView.setText(buildSummaryText(this.bcdSelections, conditionHolder.industryChoices));
    }

    protected void updatePlaceText() {
        placeTextView.setText(buildSummaryText(this.placeSelections, conditionHolder.regionChoices));
    }

    /**
     * Shows the label of the first checked item. If a second checked item turns up, the
     * R.string.other text is appended and the loop stops. For example, with A and C checked the
     * text is A's label followed by that string; with nothing checked the text is empty.
     */
    protected void updateOtherText() {
        StringBuilder summary = new StringBuilder();
        for (CheckableItem item : this.otherSelections) {
            if (item.checked) {
                if (summary.length() > 0) {
                    summary.append(getString(R.string.other));
                    break;
                }
                summary.append(item.label);
            }
        }
        this.kodawariTextView.setText(summary);
    }

    protected void refreshAllTexts() {
        updateBcdText();
        updatePlaceText();
        updateDateText();
        updateOtherText();
    }

    /**
     * 開催日時のテキストを更新する
     */
    protected void updateDateText() {
        // Builds the start date, then " ～", then the end date on a new line when there is one.
        // With no end date the text ends at the tilde, meaning the range is open.
        StringBuilder text = new StringBuilder();

        text.append(DateFormat.format("yyyy/MM/dd", dateFrom).toString());
        text.append(" ～");
        if (dateTo != null) {
            text.append("\n");
            text.append(DateFormat.format("yyyy/MM/dd", dateTo).toString());
        }
        dateTextView.setText(text.toString());
    }

    /**
     * Request code 1 routes the result to the bcd case in onActivityResult. "Items" carries the
     * parent groups and "ItemsDetail" carries the selectable entries; the result comes back in
     * "ItemsDetail".
     */
    protected void openIndustrySelect() {
        Context appContext = getHostActivity().getApplicationContext();
        SearchOptions options = SearchOptions.getInstance();
        this.saveConditionsToHolder();

        Intent bcdIntent = new Intent(appContext, SearchExpandableSelectListActivity.class);
        bcdIntent.putExtra("title", "業種");
        bcdIntent.putExtra("call_activity", "SeminarSearchCondition");
        bcdIntent.putExtra("call_layout_type", layoutType == 1 ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        bcdIntent.putExtra("Items", options.industryChoices);
        bcdIntent.putExtra("ItemsDetail", options.occupationChoices);

        startActivityForResult(bcdIntent, 1);
    }

    /**
     * Same flow as the bcd picker, using the region and prefecture lists, with request code 2.
     */
    protected void openPlaceSelect() {
        Context appContext = getHostActivity().getApplicationContext();
        SearchOptions options = SearchOptions.getInstance();
        this.saveConditionsToHolder();

        Intent hopeofficeken01Intent = new Intent(appContext, SearchExpandableSelectListActivity.class);
        hopeofficeken01Intent.putExtra("title", "開催地");
        hopeofficeken01Intent.putExtra("call_activity", "SeminarSearchCondition");
        hopeofficeken01Intent.putExtra("call_layout_type", layoutType == 1 ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        hopeofficeken01Intent.putExtra("Items", options.regionChoices);
        hopeofficeken01Intent.putExtra("ItemsDetail", options.prefectureChoices);

        startActivityForResult(hopeofficeken01Intent, 2);
    }

    /**
     * Passes the current range to the schedule picker with request code 3. The result returns
     * under the same "date_from" and "date_to" keys.
     */
    protected void openDateSelect() {
        Context appContext = getHostActivity().getApplicationContext();
        SearchOptions options = SearchOptions.getInstance();
        this.saveConditionsToHolder();

        Intent intent = new Intent(appContext, SeminarChooseScheduleActivity.class);
        intent.putExtra("date_from", options.startDate);
        intent.putExtra("date_to", options.endDate);
        intent.putExtra("single_mode", true);
        intent.putExtra("call_activity", "SeminarSearchCondition");
        intent.putExtra("call_layout_type", layoutType == 1 ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        startActivityForResult(intent, 3);
    }

    /**
     * Opens the other-items picker with request code 4. Only the detail list is sent, because
     * these items have no parent groups.
     */
    protected void openOtherSelect() {
        Context appContext = getHostActivity().getApplicationContext();
        SearchOptions options = SearchOptions.getInstance();
        this.saveConditionsToHolder();

        Intent kodawariIntent = new Intent(appContext, SearchOtherSelectListActivity.class);
        kodawariIntent.putExtra("ItemsDetail", options.seminarChoices);
        kodawariIntent.putExtra("call_activity", "SeminarSearchCondition");
        kodawariIntent.putExtra("call_layout_type", layoutType == 1 ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");

        startActivityForResult(kodawariIntent, 4);
    }

    /**
     * Request code 5 makes onActivityResult reload everything from the singleton when the result
     * list closes. isRe is false for the search button and true when a history entry is re-run.
     * The tracker is also told whether layoutType is 1.
     */
    protected void launchSearchResult(boolean isRe) {
        this.saveConditionsToHolder();
        Context appContext = getHostActivity().getApplicationContext();

        Intent intent = SearchParams.buildSeminarSearchIntent(appContext);
        startActivityForResult(intent, 5);
        AdobeAnalyticsTracker.trackSearchSummaryWithFlags(appContext, SearchOptions.getInstance(),isRe,layoutType == 1);
    }

    /**
     * Writes a history entry into the singleton, then re-runs the search. An index past the end of
     * the list is ignored. Bit strings are applied in place to the occupation and prefecture
     * lists.
     */
    public void applyHistoryEntry(int index) {
        if (this.historyEntries.size() <= index) return;
        SearchHistoryEntity entity = this.historyEntries.get(index);
        SearchOptions options = SearchOptions.getInstance();

        // SearchHistoryEntity -> SearchOptions ----

        SearchParams.applyBitString(entity.seminarCode, options.occupationChoices);
        SearchParams.applyBitString(entity.seminarPlace, options.prefectureChoices);

        // If the from-date is empty or cannot be parsed, the start date stays at the current time.
        Calendar fromCal = new GregorianCalendar();
        if (!TextUtils.isEmpty(entity.seminarFromDate)) {
            try {
                fromCal.setTime(compactDateFormat.parse(entity.seminarFromDate));
            } catch (ParseException ex) {
                // cannot parse
            }
        }
        options.startDate = fromCal;

        // The end date stays null when no to-date is stored. If parsing fails after the calendar
        // has been created, the end date keeps the current time.
        Calendar toCal = null;
        if (!TextUtils.isEmpty(entity.seminarToDate)) {
            try {
                toCal = new GregorianCalendar();
                toCal.setTime(compactDateFormat.parse(entity.seminarToDate));
            } catch (ParseException ex) {
                // cannot parse
            }
        }
        options.endDate = toCal;

        // With no stored code, every item is unchecked. Otherwise an item is checked only when its
        // label equals the label decoded from the stored code.
        if (TextUtils.isEmpty(entity.seminarOther)) {
            for (CheckableItem item : this.otherSelections) {
                item.checked = false;
            }
        } else {
            for (CheckableItem item : this.otherSelections) {
                item.checked = TextUtils.equals(SearchParams.fromInterviewCode(entity.seminarOther), item.label);
            }
        }
        options.seminarChoices = new ArrayList<CheckableItem>(this.otherSelections);

        // ---- SearchOptions -> this

        updateBcdText();
        updatePlaceText();
        updateDateText();
        updateOtherText();
        loadConditionsFromStore();

        launchSearchResult(true);
    }

    /**
     * Joins the non-empty parts with single spaces, in this order: freeword, bcd summary, place
     * summary, date range and other label. For example, with only a place summary "X" and a
     * from-date, the result is "X yyyy/MM/dd ～". The date part is left out when the from-date is
     * empty, even if a to-date exists, and it is also left out when either date fails to parse.
     */
    private String buildHistoryLabel(SearchHistoryEntity entity) {
        SearchOptions opt = SearchOptions.getInstance();

        List<String> candidates = new ArrayList<String>();
        if(!TextUtils.isEmpty(entity.companyFreeword)){
            candidates.add(entity.companyFreeword);
        }

        String bcdLabel = SearchParams.buildAllLabelSummary(opt.occupationChoices, opt.industryChoices, entity.seminarCode,"",getHostActivity());
        if (!TextUtils.isEmpty(bcdLabel)) {
            candidates.add(bcdLabel);
        }
        String placeLabel = SearchParams.buildAllLabelSummary(opt.prefectureChoices, opt.regionChoices, entity.seminarPlace,"",getHostActivity());
        if (!TextUtils.isEmpty(placeLabel)) {
            candidates.add(placeLabel);
        }

        try {
            if (!TextUtils.isEmpty(entity.seminarFromDate)) {
                StringBuilder dateLabel = new StringBuilder();
                dateLabel.append(DateFormat.format("yyyy/MM/dd", this.compactDateFormat.parse(entity.seminarFromDate)).toString());
                dateLabel.append(" ").append("～");
                if (!TextUtils.isEmpty(entity.seminarToDate)) {
                    dateLabel.append(" ");
                    dateLabel.append(DateFormat.format("yyyy/MM/dd", this.compactDateFormat.parse(entity.seminarToDate)).toString());
                }
                candidates.add(dateLabel.toString());
            }
        } catch (ParseException ex) {
            // skip!
        }

        String otherLabel = SearchParams.fromInterviewCode(entity.seminarOther);
        if (!TextUtils.isEmpty(otherLabel)) {
            candidates.add(otherLabel);
        }

        return TextUtils.join(" ", candidates);
    }

    /**
     * Rebuilds every row from scratch. Each row's tag is its list index as a string, which onClick
     * parses back to pick the entry. Rows go through ActivityClickListener the same way the
     * condition rows do.
     */
    private void renderHistory() {

        historyLayout.removeAllViews();
        if(historyEntries==null ||historyEntries.isEmpty()){
            historyLayout.setVisibility(View.GONE);
            historyTextView.setVisibility(View.GONE);
            historyDivider.setVisibility(View.GONE);
        }else {
            historyLayout.setVisibility(View.VISIBLE);
            historyTextView.setVisibility(View.VISIBLE);
            historyDivider.setVisibility(View.VISIBLE);
            for (int i = 0; i < historyEntries.size(); i++) {
                View child = View.inflate(getHostActivity(), R.layout.search_condition_history_row, null);
                TextView text = (TextView) child.findViewById(R.id.search_condition_history_textview);
                child.setTag(String.valueOf(i));

                text.setText(buildHistoryLabel(historyEntries.get(i)));
                int color = ContextCompat.getColor(getHostActivity(), R.color.light_blue_100);
                text.setTextColor(color);
                child.setOnClickListener(new ActivityClickListener(this));
                historyLayout.addView(child);
            }
        }

    }

    /**
     * There are three outcomes. When the feature flag for high load is set, the button is only
     * reset and no query is made. When offline, an empty count is shown with the flag set to true.
     * Otherwise a condition is built and sent to the controller.
     */
    private void executeSearch(Context context) {

        if (searchButton == null) {
            return;
        }
        if (FeatureFlags.getInstance().isDataFlag()) {
            searchController.resetSearchButton();

        } else {
            boolean connected = NetworkUtil.isNetworkAvailable(context);
            if (connected) {

                // 件数取得
                saveConditionsToHolder();
                SeminarSearchResultListCondition setting = new SeminarSearchResultListCondition(getHostActivity());

                // Each list is encoded by its SearchParams helper. The end date is sent as an
                // empty string when there is none.
                setting.bcd01 = SearchParams.toBitString119(this.bcdSelections);
                setting.placeken01 = SearchParams.toBitString48(this.placeSelections);
                setting.ymdFrom = DateFormat.format("yyyyMMdd", this.dateFrom).toString();
                setting.ymdTo = this.dateTo != null ? DateFormat.format("yyyyMMdd", this.dateTo).toString() : "";
                setting.other = SearchParams.toInterviewCode(this.otherSelections);

                // Asks for a single row starting at the first; the original comment above marks
                // this request as fetching the count.
                setting.start = "1";
                setting.number = "1";

                searchController.searchSeminars(setting);
            } else {

                searchController.showResultCount("", true);

            }
        }
    }

    /**
     * Both public entry points funnel into search(), which uses the application context.
     */
    public void refreshSearchState() {
        search();
    }

    protected void search() {

        executeSearch(getHostActivity().getApplicationContext());
    }

    @Override
    public void onClearConfirmed() {
        SearchOptions.getInstance().resetRegions(false);
        loadConditionsFromHolder();
        refreshAllTexts();
        search();
    }

    @Override
    public void onConditionsReset(RnActivity activity) {
        // The activity supplied by the caller serves as the context for the network check.
        executeSearch(activity);
    }

    public void notifyConditionChanged() {
        search();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result may arrive with no Intent, so the flag is only read when data is present.
        if (requestCode == 5 || (data != null && data.getBooleanExtra("search_execute", false))) {

            // Returning from the result list, or from any screen whose result carries
            // search_execute, reloads the whole working copy from the singleton and refreshes
            // every summary.
            loadConditionsFromStore();
            this.refreshAllTexts();
        } else if (resultCode == Activity.RESULT_OK) {
            // For the pickers, the request code picks the field to replace from the returned
            // extras. A cancelled picker changes nothing.
            switch (requestCode) {
                case 1:
                    // 業種
                    bcdSelections = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");

                    updateBcdText();
                    break;
                case 2:
                    // 開催地
                    placeSelections = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");

                    updatePlaceText();
                    break;
                case 3:
                    // 開催日
                    this.dateFrom = (Calendar) data.getSerializableExtra("date_from");
                    this.dateTo = (Calendar) data.getSerializableExtra("date_to");

                    updateDateText();
                    break;
                case 4:
                    // こだわり
                    otherSelections = (ArrayList<CheckableItem>) data.getSerializableExtra("ItemsDetail");

                    updateOtherText();
                    break;
            }

        }

        // This runs on every result, including cancelled ones, so a count query always follows.
        this.notifyConditionChanged();
    }

    @Override
    public void onClick(View v) {
        // The clear button skips the debounce check, so it always shows the confirmation.
        final int id = v.getId();
        if (id == R.id.seminar_search_condition_clear_button) {
            showClearConfirm();
            return;
        }

        // Other clicks act only when the inherited isDebounceElapsed allows it. lastClickTime is
        // set on every non-clear click, including the ones that were ignored.
        long currTime = System.currentTimeMillis();
        if (isDebounceElapsed(currTime)) {
            switch (id) {
                case R.id.search_condition_history_layout:
                    // The index string set as the row tag in renderHistory.
                    String index = (String) v.getTag();
                    applyHistoryEntry(Integer.parseInt(index));
                    break;
                case R.id.seminar_search_condition_bcd_linearlayout:

                    openIndustrySelect();
                    break;

                case R.id.seminar_search_condition_place_linearlayout:


                    openPlaceSelect();
                    break;

                case R.id.seminar_search_condition_date_linearlayout:
                    openDateSelect();
                    break;

                case R.id.seminar_search_condition_kodawari_linearlayout:
                    openOtherSelect();
                    break;

                case R.id.seminar_search_condition_search_button:
                    launchSearchResult(false);
                    break;
            }
        }
        lastClickTime = currTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isConditionInit stays false and layoutType stays 0.
        if (getArguments() != null) {
            isConditionInit = getArguments().getBoolean("is_condition_init");
            layoutType = getArguments().getInt("layout_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The working selections are stored in encoded form. The shared conditions held by the
        // singleton are stored as well, under their own keys.
        outState.putString("bcd01_seminar", SearchParams.toBitString119(this.bcdSelections));
        outState.putString("place", SearchParams.toBitString48(this.placeSelections));
        outState.putSerializable("date_from", this.dateFrom);
        outState.putSerializable("date_to", this.dateTo);
        outState.putStringArrayList("other_seminar", SearchParams.toStringFlags(this.otherSelections));

        // 共有されている他の検索条件も保存する
        SearchOptions opt = SearchOptions.getInstance();
        outState.putString("freeword", opt.keyword);
        outState.putString("bcd01", SearchParams.toBitString119(opt.occupationOptions));
        outState.putString("hopeofficeken01", SearchParams.toBitString48(opt.prefectureOptions));
        outState.putString("mainofficeken01", SearchParams.toBitString47(opt.jobTypeOptions));
        outState.putStringArrayList("other", SearchParams.toStringFlags(opt.statusItems));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be set before refreshAllTexts below, because the bcd and place summaries read their
        // parent lists from it.
        this.conditionHolder = SearchOptions.getInstance();

        RelativeLayout viewGroup = (RelativeLayout) inflater.inflate(R.layout.seminar_search_condition, container, false);
        LinearLayout bcdLinearLayout = (LinearLayout) viewGroup.findViewById(R.id.seminar_search_condition_bcd_linearlayout);
        LinearLayout placeLinearLayout = (LinearLayout) viewGroup.findViewById(R.id.seminar_search_condition_place_linearlayout);
        LinearLayout dateLinearLayout = (LinearLayout) viewGroup.findViewById(R.id.seminar_search_condition_date_linearlayout);
        LinearLayout kodawariLinearLayout = (LinearLayout) viewGroup.findViewById(R.id.seminar_search_condition_kodawari_linearlayout);

        bcdTextView = (TextView) viewGroup.findViewById(R.id.seminar_search_condition_selected_bcd_textview);
        placeTextView = (TextView) viewGroup.findViewById(R.id.seminar_search_condition_selected_place_textview);
        dateTextView = (TextView) viewGroup.findViewById(R.id.seminar_search_condition_selected_date_textview);
        kodawariTextView = (TextView) viewGroup.findViewById(R.id.seminar_search_condition_selected_kodawari_textview);
        searchButton = (Button) viewGroup.findViewById(R.id.seminar_search_condition_search_button);
        Button clearButton = (Button) viewGroup.findViewById(R.id.seminar_search_condition_clear_button);

        bcdLinearLayout.setOnClickListener(new ActivityClickListener(this));
        placeLinearLayout.setOnClickListener(new ActivityClickListener(this));
        dateLinearLayout.setOnClickListener(new ActivityClickListener(this));
        kodawariLinearLayout.setOnClickListener(new ActivityClickListener(this));
        searchButton.setOnClickListener(new ActivityClickListener(this));
        clearButton.setOnClickListener(new ActivityClickListener(this));

        historyLayout = (ViewGroup) viewGroup.findViewById(R.id.seminar_search_condition_history_layout);
        historyTextView=viewGroup.findViewById(R.id.seminar_search_condition_history_text);
        historyDivider=viewGroup.findViewById(R.id.seminar_search_condition_history_header_divider);
        // This must come after the summary TextViews are found, because it styles them.
        styleConditionRows(viewGroup);

        // Created before refreshSearchState at the end of this method, which may use it.
        searchController = new SearchButtonController(this, searchButton);

        // アピール欄設定
        this.appealLayout = (RelativeLayout) viewGroup.findViewById(R.id.search_condition_appeal_layout);
        this.appealView = new AppealLayoutHelper(getHostActivity(), this.appealLayout);
        String entryTitle = getString(R.string.appeal_layout_title,getString(R.string.entry_list_pre_title));
        ((TextView) viewGroup.findViewById(R.id.search_condition_appeal_title)).setText(entryTitle);


        if (savedInstanceState != null) {
            // Restoring after recreation starts from defaults and decodes each saved value. The
            // singleton wins wherever the two disagree. For example, if the saved bcd bits differ
            // from the singleton's occupation selections, the singleton's list is used.
            this.loadConditionsFromHolder();
            SearchOptions options = SearchOptions.getInstance();

            SearchParams.applyBitString(savedInstanceState.getString("bcd01_seminar"), this.bcdSelections);
            if (!SearchParams.hasSameSelections(options.occupationChoices, this.bcdSelections)) {
                this.bcdSelections = options.occupationChoices;
            }

            SearchParams.applyBitString(savedInstanceState.getString("place"), this.placeSelections);
            if (!SearchParams.hasSameSelections(options.prefectureChoices, this.placeSelections)) {
                this.placeSelections = options.prefectureChoices;
            }

            this.dateFrom = (Calendar) savedInstanceState.getSerializable("date_from");
            this.dateTo = (Calendar) savedInstanceState.getSerializable("date_to");
            // If any of the four dates is null, both dates come from the singleton. Both are also
            // replaced when the saved start or end is later than the singleton's.
            if (this.dateFrom == null || options.startDate == null || this.dateTo == null || options.endDate == null) {
                this.dateFrom = options.startDate;
                this.dateTo = options.endDate;
            } else if (this.dateFrom.compareTo(options.startDate) > 0 || this.dateTo.compareTo(options.endDate) > 0) {
                this.dateFrom = options.startDate;
                this.dateTo = options.endDate;
            }

            SearchParams.applyStringValues(savedInstanceState.getStringArrayList("other_seminar"), this.otherSelections);
            if (!SearchParams.hasSameValueFlags(options.seminarChoices, this.otherSelections)) {
                this.otherSelections = options.seminarChoices;
            }

        } else {

            // On a fresh create the singleton is optionally reset first, then copied in.
            final SearchOptions options = SearchOptions.getInstance();
            if (this.isConditionInit) {
                options.resetRegions(true);
            }
            this.loadConditionsFromStore();
        }

        // Fills in every summary and starts the first count query once the view is ready.
        this.refreshAllTexts();
        this.refreshSearchState();

        return viewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is reloaded each time the fragment resumes, and renderHistory runs when it
        // arrives.
        loadSearchHistory();


    }

    @Override
    public void onSettingResult(SystemSettingResponseDto dto, boolean isFromDb) {
        applyHighLoadSetting(dto);
        search();
        if (getHostActivity()instanceof SearchConditionActivity){
            ((SearchConditionActivity) getHostActivity()).reloadCondition();
        }
    }
    private void applyHighLoadSetting(SystemSettingResponseDto dto) {
        // The flag is updated only when the whole chain down to highloadFlg is non-null; otherwise
        // it keeps its current value.
        if (dto != null && dto.body != null && dto.body.highLoadControl != null && dto.body.highLoadControl.highloadFlg != null) {
            FeatureFlags.getInstance().setDataFlag(dto.body.highLoadControl.highloadFlg);
        }
    }
    private void styleConditionRows(View root) {
        int backgroundColor = ContextCompat.getColor(getHostActivity(), R.color.white);
        int titleColor = ContextCompat.getColor(getHostActivity(), R.color.gray_02);
        int valueColor = ContextCompat.getColor(getHostActivity(), R.color.default_text);

        // レイアウトタイプに応じて背景色を設定
        int layoutBackgroundColor;
        // With layoutType 0 the outer background is gray_09. Otherwise it is white for
        // SeminarReSearchConditionFragment and blue_5 for everything else.
        if (layoutType == 0) {
            layoutBackgroundColor = ContextCompat.getColor(getHostActivity(), R.color.gray_09);
        } else {
            if (this instanceof SeminarReSearchConditionFragment){
                layoutBackgroundColor = ContextCompat.getColor(getHostActivity(), R.color.white);
            }else {

                layoutBackgroundColor = ContextCompat.getColor(getHostActivity(), R.color.blue_5);
            }
        }

        int dropIcon = R.drawable.disclosure_666666;

        // 背景色を統一
        root.findViewById(R.id.seminar_search_condition_layout).setBackgroundColor(layoutBackgroundColor);
        root.findViewById(R.id.seminar_search_condition_condition_layout).setBackgroundColor(backgroundColor);

        // Every row gets the same treatment: the title gets the gray colour and its own left icon,
        // and the value text gets the default colour and the shared right disclosure icon.
        TextView bcdTitle = (TextView) root.findViewById(R.id.seminar_search_condition_bcd_title);
        bcdTitle.setTextColor(titleColor);
        bcdTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bcd, 0, 0, 0);
        bcdTextView.setTextColor(valueColor);
        bcdTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, dropIcon, 0);

        TextView placeTitle = (TextView) root.findViewById(R.id.seminar_search_condition_place_title);
        placeTitle.setTextColor(titleColor);
        placeTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mainoffice, 0, 0, 0);
        placeTextView.setTextColor(valueColor);
        placeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, dropIcon, 0);

        TextView dateTitle = (TextView) root.findViewById(R.id.seminar_search_condition_date_title);
        dateTitle.setTextColor(titleColor);
        dateTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_month, 0, 0, 0);
        dateTextView.setTextColor(valueColor);
        dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, dropIcon, 0);

        TextView kodawariTitle = (TextView) root.findViewById(R.id.seminar_search_condition_kodawari_title);
        kodawariTitle.setTextColor(titleColor);
        kodawariTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_kodawari, 0, 0, 0);
        kodawariTextView.setTextColor(valueColor);
        kodawariTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, dropIcon, 0);


    }
}
