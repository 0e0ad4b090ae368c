/*
 * Drives an internship search-condition screen. Five condition lists, a free-word box and a rating
 * spinner are held as fragment fields, copied to and from the shared SearchOptions store, and
 * shown as summary rows. Tapping a row saves the fields to the store and opens a picker activity
 * under request codes 1 to 5; onActivityResult then replaces that one list and redraws its
 * summary. Most edits end in runSearch, which saves to the store, builds an
 * InternShipSearchResultListCondition and asks SearchButtonController for a result count. The
 * search button, a history row or a popular word opens the results screen under request code 6,
 * and the screen reloads from the store when it returns, while history reloaded on each resume
 * feeds both the history rows and the free-word suggestions.
 */
package app.internship.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import history.SearchHistoryAdapter;
import loader.ApiCallbacks;
import app.search.condition2.SearchConditionFragment;
import app.appdata.dao.SearchHistoryDao;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchBigConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchMultiGroupSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSingleGroupSelectListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.InternShipSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.AppealLayoutHelper;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import model.ConditionItem;
import model.ConditionItemGroup;
import network.NetworkUtil;
import app.state.ProfileState;

/**
 * Acts as its own listener for clicks, suggestion completion, spinner selection and spinner
 * touches, so every handler reads and writes the same fields bound in onCreateView.
 */
public class InternshipSearchConditionFragment extends SearchConditionFragment implements
        View.OnClickListener, SuggestAutoCompleteHelper.SuggestCompleteListener,
        AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Screen-side copies of each condition list, which differ from the store's lists until
     * saveConditionsToStore or restoreConditionsFromStore copies one side onto the other. Both
     * copy with new ArrayList, which copies the list but shares the ConditionItem objects, so
     * changing an item's fields shows on both sides.
     */
    protected List<ConditionItem> bcdItems;
    protected List<ConditionItem> placeItems;
    protected List<ConditionItem> monthItems;
    protected List<ConditionItem> spanItems;
    protected List<ConditionItem> kodawariItems;
    /**
     * Free word as last read; saveConditionsToStore refreshes it from freewordEdit, and
     * restoreConditionsFromStore sets it from the store's companyName.
     */
    protected String freeword = "";
    /**
     * Code of the selected rating option; resetConditions and updateEvaluationVisibility set it to
     * "0".
     */
    protected String ratingValue;
    protected SearchButtonController searchExecutor;
    RnAppCompatAutoCompleteTextView freewordEdit;
    protected SuggestAutoCompleteHelper freewordSuggester;
    View freewordClearView;
    TextView selectedBcdText;
    TextView selectedPlaceText;
    TextView selectedMonthText;
    TextView selectedSpanText;
    TextView selectedKodawariText;
    private Spinner evaluationSpinner;
    private LinearLayout evaluationLayout;
    private ImageView bcdClearImage;
    private ImageView placeClearImage;
    private ImageView monthClearImage;
    private ImageView spanClearImage;
    private ImageView kodawariClearImage;
    Button searchButton;
    /**
     * Taken in onCreateView; the industry and place summaries read their top-level group lists
     * from it.
     */
    private SearchOptions conditionStore;
    private SearchHistoryDao searchHistoryLoader;
    /**
     * Filled by the loadSearchHistory callback; each history row's tag is its index in this list,
     * which onHistoryItemClick checks before use.
     */
    private List<SearchHistoryEntity> historyEntities = new ArrayList<>();
    ViewGroup historyLayout;
    View historyTextView;
    View historyDivider;
    /**
     * Read from the arguments in onCreate; when true and there is no saved state, onCreateView
     * resets the store's events before copying it.
     */
    boolean conditionInit;
    /**
     * 0 selects the default colours in applyHighlightTheme, refreshHistory and
     * createPopularWordView; any other value uses white text. It is read from the arguments in
     * onCreate, before onCreateView uses it.
     */
    int layoutType = 0;

    /**
     * Shuffled copy of the appeal company names; while it is null, layoutPopularWords draws
     * nothing.
     */
    private List<String> popularWords;
    private LinearLayout popularWordLayout;
    private LinearLayout popularWordInnerLayout;
    /**
     * Waits for the inner layout to get a size, because layoutPopularWords needs the width to
     * decide how many words fit.
     */
    private ViewTreeObserver.OnGlobalLayoutListener popularWordInnerLayoutListener;

    /**
     * Uses layout type 0, the default colour scheme.
     */
    public static InternshipSearchConditionFragment newInstance(boolean conditionInit) {
        return newInstance(conditionInit, 0);
    }

    /**
     * Stores both values as arguments so they survive recreation; onCreate reads them back under
     * the same keys.
     */
    public static InternshipSearchConditionFragment newInstance(
            boolean conditionInit, int layoutType) {
        InternshipSearchConditionFragment instance = new InternshipSearchConditionFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_condition_init", conditionInit);
        mBundle.putInt("layout_type", layoutType);
        instance.setArguments(mBundle);
        return instance;
    }

    /**
     * Dispatches clicks by view id. The clear button is handled before the debounce check, so it
     * always opens its confirmation. Any other id acts only when isDebounceElapsed allows it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.internship_search_condition_clear_button) {
            showClearConfirm();
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (isDebounceElapsed(currentTimeMillis)) {
            switch (id) {
                case R.id.internship_search_condition_bcd_linearlayout:
                    launchOccupationSearch();
                    break;

                case R.id.internship_search_condition_place_linearlayout:
                    launchPlaceSearch();
                    break;

                case R.id.internship_search_condition_month_linearlayout:
                    launchMonthSearch();
                    break;

                case R.id.internship_search_condition_span_linearlayout:
                    launchWorkingDaysSearch();
                    break;

                case R.id.internship_search_condition_kodawari_linearlayout:
                    launchKodawariSearch();
                    break;

                // Clearing the text recounts at once, so the result count matches the empty free
                // word.
                case R.id.internship_search_condition_freeword_clear_imageview:
                    freewordEdit.setText("");
                    onConditionsReset(getHostActivity());
                    break;

                case R.id.internship_search_condition_search_button:
                    startSearch(false);
                    break;

                // Each clear icon asks for confirmation with a message naming the condition. It
                // passes that condition's list, summary text and clear icon to showResetConfirm.
                case R.id.internship_clear_bcd_search_condition_image_view:
                    showResetConfirm(String.format(
                            getString(R.string.confirm_clear_selected_condition_message),
                            getString(R.string.bcd)),
                            (ArrayList<ConditionItem>) bcdItems,
                            selectedBcdText, bcdClearImage);
                    break;

                case R.id.internship_clear_place_search_condition_image_view:
                    showResetConfirm(String.format(
                            getString(R.string.confirm_clear_selected_condition_message),
                            getString(R.string.internship_place)),
                            (ArrayList<ConditionItem>) placeItems,
                            selectedPlaceText, placeClearImage);
                    break;

                case R.id.internship_clear_month_search_condition_image_view:
                    showResetConfirm(String.format(
                            getString(R.string.confirm_clear_selected_condition_message),
                            getString(R.string.internship_month)),
                            (ArrayList<ConditionItem>) monthItems,
                            selectedMonthText, monthClearImage);
                    break;

                case R.id.internship_clear_span_search_condition_image_view:
                    showResetConfirm(String.format(
                            getString(R.string.confirm_clear_selected_condition_message),
                            getString(R.string.internship_span)),
                            (ArrayList<ConditionItem>) spanItems,
                            selectedSpanText, spanClearImage);
                    break;

                case R.id.internship_clear_kodawari_search_condition_image_view:
                    showResetConfirm(String.format(
                            getString(R.string.confirm_clear_selected_condition_message),
                            getString(R.string.kodawari)),
                            (ArrayList<ConditionItem>) kodawariItems,
                            selectedKodawariText, kodawariClearImage);
                    break;
                case R.id.popular_word:
                    onPopularWordClick(v);
                    break;
                // History rows carry their index as a string tag set in refreshHistory; it is
                // parsed back here to find the entity.
                case R.id.search_condition_history_layout:
                    String tag = (String) v.getTag();
                    onHistoryItemClick(Integer.parseInt(tag));
                    break;
                default:
                    break;
            }
        }
        // Set after every click that got past the clear-button check, including clicks the
        // debounce ignored.
        lastClickTime = currentTimeMillis;
    }

    /**
     * Searches for a tapped popular word, which createPopularWordView put in the view's tag. The
     * word becomes the store's company name, and the fields are then reloaded from the store.
     * refreshAllSummaries then puts the word into the edit text. Unlike startSearch, nothing is
     * saved first, so the store's lists are what get searched.
     */
    private void onPopularWordClick(View v) {
        String companyName = (String) v.getTag();

        // 企業ポピュラーワードが選択されたのと同じ状態にする
        SearchOptions.getInstance().setCompanyName(companyName);
        // 画面に反映
        restoreConditionsFromStore();
        refreshAllSummaries();

        // 検索を実行する
        int errorCode = SearchParams.validateInput(freeword);
        // validateInput returns 0 for acceptable input; any other value is an error code, which is
        // passed to the error dialog.
        if (errorCode == 0) {

            Intent intent = SearchParams.buildInternshipSearchIntent(
                    getHostActivity().getApplicationContext());

            // Drops focus and hides the keyboard before the results screen opens.
            onSearchCancelled();

            // Request code 6 marks a results-screen launch; onActivityResult reloads the whole
            // screen from the store when it returns.
            startActivityForResult(intent, 6);
        } else {
            /** 無効な value が入力された場合は、エラーメッセージをダイアログで表示する */
            dialog = ErrorMessages.createErrorDialog(
                    getHostActivity(), errorCode, 91, null);
            dialog.show();
        }

        // Tracking is sent whether or not validation passed; the last argument is true here and
        // false in startSearch.
        AdobeAnalyticsTracker.trackJobSearchWithFlags(
                getHostActivity().getApplicationContext(), SearchOptions.getInstance(),
                false, false, getActivity() instanceof HomeActivity, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, for example when the fragment was not built by newInstance, the
        // fields keep false and 0.
        if (getArguments() != null) {
            conditionInit = getArguments().getBoolean("is_condition_init");
            layoutType = getArguments().getInt("layout_type");
        }

        // Created once per fragment, so loadSearchHistory in onResume always has a loader.
        searchHistoryLoader = new SearchHistoryDao(getHostActivity());
    }

    /**
     * Binds the views and wires the listeners, then picks where the conditions come from: the
     * saved bundle checked against the store after recreation, otherwise the store itself. Order
     * matters here. applyHighlightTheme needs layoutType, the SearchButtonController must exist
     * before runSearchIfNeeded, and the spinner adapter must be set before refreshAllSummaries
     * selects a position.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 条件を保持しているメモリ上のデータ
        conditionStore = SearchOptions.getInstance();

        View layoutView = inflater
                .inflate(R.layout.internship_search_condition, container, false);

        LinearLayout occupationLayout = (LinearLayout) layoutView
                .findViewById(R.id.internship_search_condition_bcd_linearlayout);
        LinearLayout placeLayout = (LinearLayout) layoutView
                .findViewById(R.id.internship_search_condition_place_linearlayout);
        LinearLayout monthLayout = (LinearLayout) layoutView
                .findViewById(R.id.internship_search_condition_month_linearlayout);
        LinearLayout spanLayout = (LinearLayout) layoutView
                .findViewById(R.id.internship_search_condition_span_linearlayout);
        LinearLayout kodawariLayout = (LinearLayout) layoutView
                .findViewById(R.id.internship_search_condition_kodawari_linearlayout);
        evaluationLayout = (LinearLayout) layoutView
                .findViewById(R.id.internship_search_condition_evaluation_linearlayout);
        freewordEdit = (RnAppCompatAutoCompleteTextView) layoutView
                .findViewById(R.id.internship_search_condition_freeword_edittext);
        freewordClearView = layoutView
                .findViewById(R.id.internship_search_condition_freeword_clear_imageview);
        // The helper attaches suggestion behaviour to the edit text and its clear view. The
        // dropdown is not shown for empty text here; updateFreewordSuggestions later installs the
        // adapter used for the empty state.
        freewordSuggester = new SuggestAutoCompleteHelper(
                getContext(), this, freewordEdit, freewordClearView, true, false);
        freewordSuggester.bind();
        freewordSuggester.setShowDropDownWhenEmpty(false);
        freewordEdit.setOnKeyboardListener(new FreewordKeyboardListener(this));

        // Right arrow is consumed when the caret is at the end of the text; for example, with 5
        // characters and selection end 5 it returns true. Enter acts on key release only: it
        // closes suggestions and the keyboard and recounts. It returns false, so the key still
        // reaches the view's default handling.
        freewordEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return (freewordEdit.length() == freewordEdit.getSelectionEnd());

                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            freewordEdit.dismissDropDown();
                            hideKeyboard(freewordEdit);
                            onConditionsReset(getHostActivity());
                        }
                        return false;
                }
                return false;
            }

        });

        selectedBcdText = (TextView) layoutView
                .findViewById(R.id.internship_search_condition_selected_bcd_textview);
        selectedPlaceText = (TextView) layoutView
                .findViewById(R.id.internship_search_condition_selected_place_textview);
        selectedMonthText = (TextView) layoutView
                .findViewById(R.id.internship_search_condition_selected_month_textview);
        selectedSpanText = (TextView) layoutView
                .findViewById(R.id.internship_search_condition_selected_span_textview);
        selectedKodawariText = (TextView) layoutView
                .findViewById(R.id.internship_search_condition_selected_kodawari_textview);
        evaluationSpinner = (Spinner) layoutView
                .findViewById(R.id.internship_search_condition_selected_evaluation_spinner);
        searchButton = (Button) layoutView
                .findViewById(R.id.internship_search_condition_search_button);
        Button clearButton = (Button) layoutView
                .findViewById(R.id.internship_search_condition_clear_button);

        bcdClearImage = (ImageView) layoutView
                .findViewById(R.id.internship_clear_bcd_search_condition_image_view);
        placeClearImage = (ImageView) layoutView
                .findViewById(R.id.internship_clear_place_search_condition_image_view);
        monthClearImage = (ImageView) layoutView
                .findViewById(R.id.internship_clear_month_search_condition_image_view);
        spanClearImage = (ImageView) layoutView
                .findViewById(R.id.internship_clear_span_search_condition_image_view);
        kodawariClearImage = (ImageView) layoutView
                .findViewById(R.id.internship_clear_kodawari_search_condition_image_view);

        // onClick's switch has a case for each of these view ids.
        bcdClearImage.setOnClickListener(new ActivityClickListener(this));
        placeClearImage.setOnClickListener(new ActivityClickListener(this));
        monthClearImage.setOnClickListener(new ActivityClickListener(this));
        spanClearImage.setOnClickListener(new ActivityClickListener(this));
        kodawariClearImage.setOnClickListener(new ActivityClickListener(this));

        occupationLayout.setOnClickListener(new ActivityClickListener(this));
        placeLayout.setOnClickListener(new ActivityClickListener(this));
        monthLayout.setOnClickListener(new ActivityClickListener(this));
        spanLayout.setOnClickListener(new ActivityClickListener(this));
        kodawariLayout.setOnClickListener(new ActivityClickListener(this));

        searchButton.setOnClickListener(new ActivityClickListener(this));
        clearButton.setOnClickListener(new ActivityClickListener(this));
        freewordClearView.setOnClickListener(new ActivityClickListener(this));

        //検索履歴の表示/非表示
        historyLayout = layoutView.findViewById(R.id.internship_search_condition_history_layout);
        historyTextView = layoutView.findViewById(R.id.internship_search_condition_history_text);
        historyDivider = layoutView.findViewById(R.id.internship_search_condition_history_header_divider);

        applyHighlightTheme(layoutView);

        // Must exist before runSearchIfNeeded below, since runSearch hands the count request to
        // it.
        searchExecutor = new SearchButtonController(this,
                searchButton);

        // 人気ワード
        popularWordLayout = (LinearLayout) layoutView.findViewById(R.id.popular_word_layout);
        popularWordInnerLayout = (LinearLayout) layoutView.findViewById(R.id.popular_word_inner_layout);
        // Runs on every layout pass until the inner layout has a nonzero width and height. It then
        // unregisters itself, so words are laid out from here once; later updates come through
        // onAppealCompaniesChanged.
        popularWordInnerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = popularWordInnerLayout.getWidth();
                int height = popularWordInnerLayout.getHeight();

                if (width == 0 || height == 0) {
                    return;
                }
                removeLayoutListener(popularWordInnerLayout.getViewTreeObserver(), popularWordInnerLayoutListener);
                layoutPopularWords();
            }
        };
        popularWordInnerLayout.getViewTreeObserver().addOnGlobalLayoutListener(popularWordInnerLayoutListener);

        // AppealLayoutのインスタンスを生成
        appealLayout = (RelativeLayout) layoutView.findViewById(R.id.search_condition_appeal_layout);
        appealView = new AppealLayoutHelper(getHostActivity(), appealLayout);

        // 企業アピールのヘッダを設定
        String descriptionText = getString(R.string.appeal_layout_title,
                getString(R.string.entry_list_pre_title));
        TextView titleView = (TextView) layoutView.findViewById(R.id.search_condition_appeal_title);
        titleView.setText(descriptionText);

        // こだわりの評価スピナー設定
        setupEvaluationSpinner();

        // After recreation, resetConditions first builds fresh default lists that the saved bit
        // strings and codes are applied to. Each condition is then compared with a copy of the
        // store's list taken beforehand, and if the selections differ the store's own list is
        // used. For the free word and rating, the saved value is kept only when it equals the
        // store's, so the result always matches the store.
        if (savedInstanceState != null) {

            resetConditions();
            SearchOptions storeCondition = SearchOptions.getInstance();

            String storeFw = storeCondition.companyName;
            String savedFw = savedInstanceState.getString("freeword_internship", "");
            freeword = TextUtils.equals(savedFw, storeFw) ? savedFw : storeFw;

            ArrayList<ConditionItem> storeBcd = new ArrayList<>(storeCondition.occupationSecondary);
            SearchParams.applyBitString(savedInstanceState.getString("bcd01_internship"), bcdItems);
            if (!SearchParams.hasSameSelections(storeBcd, bcdItems)) {
                bcdItems = storeCondition.occupationSecondary;
            }

            ArrayList<ConditionItem> storePlace = new ArrayList<>(storeCondition.regionWebOptions);
            SearchParams.applyBitString(savedInstanceState.getString("place"), placeItems);
            if (!SearchParams.hasSameSelections(storePlace, placeItems)) {
                placeItems = storeCondition.regionWebOptions;
            }

            ArrayList<ConditionItem> storeMonth = new ArrayList<>(storeCondition.monthOptions);
            SearchParams.applyBitString(savedInstanceState.getString("month"), monthItems);
            if (!SearchParams.hasSameSelections(storeMonth, monthItems)) {
                monthItems = storeCondition.monthOptions;
            }

            ArrayList<ConditionItem> storeSpan = new ArrayList<>(storeCondition.eventOptions);
            SearchParams.applyBitString(savedInstanceState.getString("span"), spanItems);
            if (!SearchParams.hasSameSelections(storeSpan, spanItems)) {
                spanItems = storeCondition.eventOptions;
            }

            ArrayList<ConditionItem> storeKodawari = new ArrayList<>(storeCondition.selectionOptions);
            SearchParams.applyCodeSelections(
                    getHostActivity(),
                    savedInstanceState.getStringArrayList("other_internship"),
                    kodawariItems);
            if (!SearchParams.hasSameSelections(storeKodawari, kodawariItems)) {
                kodawariItems = storeCondition.selectionOptions;
            }

            String storeRating = storeCondition.sortOrder;
            String savedRating = savedInstanceState.getString("rating_all");
            ratingValue = !TextUtils.equals(savedRating, storeRating) ? storeRating : savedRating;

            onSearchCancelled();
        } else {
            // Without saved state the store is the only source. With conditionInit set, its events
            // are reset and initRequested is flagged before the screen copies it.
            SearchOptions storeCondition = SearchOptions.getInstance();
            if (conditionInit) {
                storeCondition.resetEvents(true);
                storeCondition.initRequested = true;
            }
            restoreConditionsFromStore();
        }

        // Writes the chosen fields into the views, including the free word and the spinner
        // position.
        refreshAllSummaries();

        // 表示モードに応じて検索を実行する
        runSearchIfNeeded();

        return layoutView;
    }

    // 業種
    protected void launchOccupationSearch() {
        // Same pattern in all five pickers: save first, then build the intent from the store, so
        // the ItemsDetail extra carries the screen's current selection.
        final SearchOptions searchOptions = SearchOptions.getInstance();

        //画面のデータをStoreに保存
        saveConditionsToStore();

        // The industry picker's result returns under request code 1 as ItemsDetail.
        // call_layout_type tells the picker whether HomeActivity hosts this fragment.
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchBigConditionActivity.class);
        intent.putExtra("title", "業種");
        intent.putExtra("call_activity", "InternShipSearchCondition");
        intent.putExtra("call_layout_type", (getActivity() instanceof HomeActivity) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", searchOptions.industryDescriptionItems);
        intent.putExtra("ItemsDetail", searchOptions.occupationSecondary);
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        startActivityForResult(intent, 1);
    }

    // 実施場所
    protected void launchPlaceSearch() {
        final SearchOptions searchOptions = SearchOptions.getInstance();

        //画面のデータをStoreに保存
        saveConditionsToStore();
        // Same as the industry picker, returning under request code 2.
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchBigConditionActivity.class);
        intent.putExtra("title", "実施場所");
        intent.putExtra("call_activity", "InternShipSearchCondition");
        intent.putExtra("call_layout_type", (getActivity() instanceof HomeActivity) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", searchOptions.regionWebItems);
        intent.putExtra("ItemsDetail", searchOptions.regionWebOptions);
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        startActivityForResult(intent, 2);
    }

    /**
     * Past months are disabled by disableElapsedMonths before being sent. That method changes the
     * ConditionItem objects in place, and the store's month list shares them with monthItems after
     * the save, so both see the change. The result returns under code 3.
     */
    protected void launchMonthSearch() {
        final SearchOptions searchOptions = SearchOptions.getInstance();

        //画面のデータをStoreに保存
        saveConditionsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchSingleGroupSelectListActivity.class);
        intent.putExtra("title", "実施開始月");
        intent.putExtra("call_activity", "InternShipSearchCondition");
        intent.putExtra("call_layout_type", (getActivity() instanceof HomeActivity) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("ItemsDetail", disableElapsedMonths(searchOptions.monthOptions));
        intent.putExtra("ga_track_page_path", "/ISSearchMonth");
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        intent.putExtra("search_screen_name", "実施開始月");
        startActivityForResult(intent, 3);
    }

    protected void launchWorkingDaysSearch() {
        final SearchOptions searchOptions = SearchOptions.getInstance();

        //画面のデータをStoreに保存
        saveConditionsToStore();
        // Multi-group picker with select type 0; its result returns under request code 4.
        Intent intent = new Intent(getHostActivity().getApplication(), SearchMultiGroupSelectListActivity.class);
        intent.putExtra("title", "実施日数/コース内容");
        intent.putExtra("call_activity", "InternShipSearchCondition");
        intent.putExtra("call_layout_type", (getActivity() instanceof HomeActivity) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", searchOptions.eventItems);
        intent.putExtra("ItemsDetail", searchOptions.eventOptions);
        intent.putExtra("ga_track_page_path", "/ISSearchDays");
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        intent.putExtra("search_multi_select_type", 0);
        startActivityForResult(intent, 4);
    }

    protected void launchKodawariSearch() {
        final SearchOptions searchOptions = SearchOptions.getInstance();

        //画面のデータをStoreに保存
        saveConditionsToStore();
        // Multi-group picker in single_mode with select type 1; its result returns under request
        // code 5.
        Intent intent = new Intent(getHostActivity().getApplication(), SearchMultiGroupSelectListActivity.class);
        intent.putExtra("title", "こだわり検索");
        intent.putExtra("call_activity", "InternShipSearchCondition");
        intent.putExtra("call_layout_type", (getActivity() instanceof HomeActivity) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", searchOptions.deadlineItems);
        intent.putExtra("ItemsDetail", searchOptions.selectionOptions);
        intent.putExtra("single_mode", true);
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        intent.putExtra("search_multi_select_type", 1);
        startActivityForResult(intent, 5);
    }

    /**
     * Saves the screen to the store and validates the free word. On success it opens the results
     * screen under request code 6; otherwise it shows an error dialog. searchResultsMode goes only
     * to tracking: the search button passes false, while onSearchRequested and history taps pass
     * true.
     */
    protected void startSearch(boolean searchResultsMode) {
        saveConditionsToStore();

        /** バリデーションチェック */
        int errorCode = SearchParams.validateInput(freeword);
        if (errorCode == 0) {
            Intent intent = SearchParams.buildInternshipSearchIntent(
                    getHostActivity().getApplicationContext());

            onSearchCancelled();

            startActivityForResult(intent, 6);
        } else {
            /** 無効な value が入力された場合は、エラーメッセージをダイアログで表示する */
            dialog = ErrorMessages.createErrorDialog(
                    getHostActivity(), errorCode, 91, null);
            dialog.show();
        }

        // true unless the suggestion helper's selection source is "0".
        boolean suggestFlag = isSuggestEnabled();
        AdobeAnalyticsTracker.trackJobSearchWithFlags(
                getHostActivity().getApplicationContext(), SearchOptions.getInstance(),
                searchResultsMode, suggestFlag, getActivity() instanceof HomeActivity, false);
    }

    /**
     * Reached from onSuggestCompleted. When the helper's selection source is "1", it only recounts
     * and hides the keyboard. Any other source runs the full search in results mode.
     */
    public void onSearchRequested() {

        if (TextUtils.equals(freewordSuggester.getSelectionSource(), "1")) {
            onConditionsReset(getHostActivity());
            onSearchCancelled();
            return;
        }

        startSearch(true);
    }

    /**
     * Runs after the clear-all confirmation. It resets the store's events and the fragment's
     * fields to defaults, redraws, hides the keyboard and suggestions, then recounts. Apart from
     * resetEvents, the store's lists are replaced only by the save inside runSearch, which happens
     * only when the display-mode check passes and the network is connected.
     */
    @Override
    public void onClearConfirmed() {
        SearchOptions.getInstance().resetEvents(false);
        resetConditions();

        refreshAllSummaries();
        onSearchCancelled();
        freewordEdit.dismissDropDown();

        runSearchIfNeeded();
    }

    /**
     * Replays a history entry: its free word, rating and codes go into the store, the screen shows
     * them, and a search follows. The free word is written to the store's keyword field and to the
     * edit text. restoreConditionsFromStore then sets freeword from companyName, but startSearch's
     * save reads the edit text again, so the history word is what gets searched.
     */
    public void onHistoryItemClick(int index) {
        if (historyEntities.size() <= index) {
            // 履歴の IndexOutOfBounds の対応
            // 履歴ロード完了前にタップなどした場合に発生
            return;
        }

        SearchHistoryEntity history = historyEntities.get(index);

        SearchOptions conditions = SearchOptions.getInstance();

        conditions.keyword = history.companyFreeword;
        // With the valuation flag off, rating "0" is used instead of the stored one, matching what
        // updateEvaluationVisibility does.
        if (AppPreferences.getValuationDispFlg(getHostActivity()) == 1) {
            conditions.sortOrder = history.internRatingAll;
        } else {
            // 評価フラグオフの時は「指定なし」で提案する
            conditions.sortOrder = "0";
        }

        SearchParams.applyBitString(history.companyCode, conditions.occupationSecondary);
        SearchParams.applyBitString(history.hopeOfficeKen, conditions.regionWebOptions);
        SearchParams.applyBitString(history.internMonth, conditions.monthOptions);
        SearchParams.applyBitString(history.internDays, conditions.eventOptions);

        // The five codes follow the order in which runSearch assigns collectSelectedKeys results:
        // limit, schedule, rikei, the fourth (reserved there), then houshu.
        ArrayList<String> codes = new ArrayList<>();
        codes.add(history.internLimit);
        codes.add(history.internSchedule);
        codes.add(history.internRikei);
        codes.add(history.internFeedback);
        codes.add(history.internHoushu);
        SearchParams.applyCodeSelections(getHostActivity(), codes, conditions.selectionOptions);

        /** 画面に反映 */
        freewordEdit.setText(conditions.keyword);
        updateOccupationSummary();
        updatePlaceSummary();
        updateMonthSummary();
        updateSpanSummary();
        updateKodawariSummary();
        evaluationSpinner.setSelection(conditions.indexOfRatingValue(conditions.sortOrder));

        /** ストアの条件を画面用に復元する */
        restoreConditionsFromStore();

        /** 履歴を選択したら検索実行 */
        startSearch(true);
    }

    /**
     * The null check covers calls made while the edit text is not bound. Only focus and the
     * keyboard are affected; the text stays.
     */
    @Override
    public void onSearchCancelled() {
        if (freewordEdit != null) {
            freewordEdit.clearFocus();
            hideKeyboard(freewordEdit);
        }
    }

    /**
     * Most changes on the screen end here. It only recounts; the store is written only by
     * runSearch's own save.
     */
    @Override
    public void onConditionsReset(RnActivity activity) {
        runSearch(activity);
    }

    /**
     * Recounts when the soft keyboard closes, unless the suggestion popup is showing.
     */
    protected static class FreewordKeyboardListener implements
            RnAppCompatAutoCompleteTextView.OnKeyboardListener {
        InternshipSearchConditionFragment fragment;

        public FreewordKeyboardListener(InternshipSearchConditionFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onKeyboardHidden() {
            if (!fragment.freewordEdit.isPopupShowing()) {
                fragment.onConditionsReset(fragment.getHostActivity());
            }
        }
    }

    public void refreshConditions(boolean isAppealExist) {
        fadeAppealLayout(isAppealExist);
    }

    /**
     * Disables the leading month items that have already passed. The count is the one-based
     * current month minus 6, plus 12 when the current year is one less than SUPPORT_YEAR, with a
     * floor of 0. For example, in that earlier year with Calendar.MONTH 3, 12 + 4 - 6 = 10, so
     * items 0 to 9 are disabled. In any other year with MONTH 2, 3 - 6 = -3, floored to 0, so all
     * items stay enabled. Items are changed in place, and the same list is returned.
     */
    protected ArrayList<ConditionItem> disableElapsedMonths(ArrayList<ConditionItem> monthItems) {

        final int SUPPORT_YEAR = Integer.parseInt("2026");

        Calendar calendar = Calendar.getInstance();
        int months = 0;
        if (calendar.get(Calendar.YEAR) == SUPPORT_YEAR - 1) {
            months = 12;
        }
        months += calendar.get(Calendar.MONTH) + 1 - 6;
        if (months < 0) {
            months = 0;
        }

        for (int i = 0; i < monthItems.size(); i++) {
            ConditionItem item = monthItems.get(i);
            // The first months entries are switched off. selectable is cleared along with them,
            // and an enabled item keeps its previous selectable value.
            item.enabled = (i >= months);

            // enabled (押せない/押せる) と同一にしたいので同じ状態にしておく
            item.selectable = item.enabled && item.selectable;
        }

        return monthItems;
    }

    // 業種表示用
    protected void updateOccupationSummary() {
        // buildSummaryText gets the top-level groups from the store; the clear icon shows only
        // when the resulting text is not empty.
        ArrayList<ConditionItemGroup> page1Items = conditionStore.industryPrimary;
        selectedBcdText.setText(buildSummaryText(bcdItems, page1Items));
        bcdClearImage.setVisibility(visibility(selectedBcdText));
    }

    // 実施場所表示用
    protected void updatePlaceSummary() {
        ArrayList<ConditionItemGroup> page1Items = conditionStore.regionWebItems;
        selectedPlaceText.setText(buildSummaryText(placeItems, page1Items));
        placeClearImage.setVisibility(visibility(selectedPlaceText));
    }

    // 実施開始月表示用
    protected void updateMonthSummary() {
        // Months have no grouping, so an empty group list is passed.
        selectedMonthText.setText(buildSummaryText(monthItems, new ArrayList<ConditionItemGroup>()));
        monthClearImage.setVisibility(visibility(selectedMonthText));
    }

    // 実施日数/コース内容表示用
    protected void updateSpanSummary() {
        // Span uses buildSelectedText, without groups.
        selectedSpanText.setText(buildSelectedText(spanItems));
        spanClearImage.setVisibility(visibility(selectedSpanText));
    }

    // こだわり　表示用
    protected void updateKodawariSummary() {
        // Shows the first checked option that is not the no-select entry. At a second such option
        // the other string is appended and the loop stops. For example, with A and B checked the
        // text is A followed by the other string; with only the no-select item checked the text is
        // empty and the clear icon hides.
        StringBuilder result = new StringBuilder("");
        for (ConditionItem item : kodawariItems) {
            if (item.checked &&
                    !TextUtils.equals(getString(R.string.no_select), item.name)) {
                if (result.length() > 0) {
                    result.append(getString(R.string.other));
                    break;
                }
                result.append(item.name);
            }
        }
        selectedKodawariText.setText(result);
        kodawariClearImage.setVisibility(visibility(selectedKodawariText));
    }

    /**
     * Pushes the fields into the views. It reads fields only, so after the store changes the
     * fields must be restored or set first. The spinner position comes from indexOfRatingValue
     * applied to ratingValue.
     */
    public void refreshAllSummaries() {
        freewordEdit.setText(freeword);

        // 業種（業態）
        updateOccupationSummary();

        // 実施場所
        updatePlaceSummary();

        // 実施開始月
        updateMonthSummary();

        // 実施日数/コース内容
        updateSpanSummary();

        // こだわり
        updateKodawariSummary();

        // 評価
        int pos = SearchOptions.getInstance().indexOfRatingValue(ratingValue);
        evaluationSpinner.setSelection(pos);
    }

    /**
     * Stores the chosen rating code and recounts only when the code changed, so reselecting the
     * current rating causes no extra count.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ConditionItem item = (ConditionItem) parent.getItemAtPosition(position);
        boolean isNeedSearch = !TextUtils.equals(ratingValue, item.code);
        ratingValue = item.code;
        if (isNeedSearch) {
            onConditionsReset(getHostActivity());
        }
    }

    /**
     * A return from the results screen (code 6), or from a picker whose result carries
     * search_execute true, reloads everything from the store. Otherwise, on RESULT_OK, the
     * picker's ItemsDetail replaces only its own list, and the store is left unchanged until the
     * next save. A count search follows in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 6
                || data.getBooleanExtra("search_execute", false)) {
            restoreConditionsFromStore();
            refreshAllSummaries();
            freewordSuggester.resetSelectionSource();
        } else if(resultCode == Activity.RESULT_OK) {

            switch (requestCode){
                case 1:
                    bcdItems  = (ArrayList<ConditionItem>)data.getSerializableExtra("ItemsDetail");
                    updateOccupationSummary();
                    break;
                case 2:
                    placeItems = (ArrayList<ConditionItem>)data.getSerializableExtra("ItemsDetail");
                    updatePlaceSummary();
                    break;
                case 3:
                    monthItems = (ArrayList<ConditionItem>)data.getSerializableExtra("ItemsDetail");
                    updateMonthSummary();
                    break;
                case 4:
                    spanItems = (ArrayList<ConditionItem>)data.getSerializableExtra("ItemsDetail");
                    updateSpanSummary();
                    break;
                case 5:
                    kodawariItems = (ArrayList<ConditionItem>)data.getSerializableExtra("ItemsDetail");
                    updateKodawariSummary();
                    break;
            }
        }

        // 画面戻り時も検索を実行する
        runSearchIfNeeded();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 表示モードが 4097 でなければ件数検索を実行する
     */
    protected void runSearchIfNeeded() {
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4097) {

            runSearch(getHostActivity());
        }
    }

    /**
     * 画面の条件を保存し、ネットワーク接続時に件数検索を行う
     */
    private void runSearch(Context context) {
        // The null check skips calls that arrive before onCreateView binds the edit text. When
        // offline or when the free word is invalid, showResultCount is given an empty count
        // instead of a search being run.
        if (freewordEdit == null) {
            return;
        }
        boolean connected = NetworkUtil.isConnected(context);
        if (connected) {
            saveConditionsToStore();
            if (SearchParams.validateInput(freeword) == 0) {
                // Each condition list is encoded as a bit string by SearchParams. Kodawari keys
                // are mapped by position, and missing positions become empty strings. For example,
                // two selected keys fill limit and schedule, while rikei, reserved and houshu stay
                // empty. start and searchMode are fixed at "1".
                InternShipSearchResultListCondition condition = new InternShipSearchResultListCondition(getHostActivity());
                condition.freeword = freeword;
                condition.bcd01 = SearchParams.toBitString119(bcdItems);
                condition.kaisaiken = SearchParams.toBitString49(placeItems);
                condition.kaisaiMonth = SearchParams.toBitString10Short(monthItems);
                condition.kaisaiDays = SearchParams.toBitString10(spanItems);
                List<String> keys = SearchParams.collectSelectedKeys(getHostActivity(), kodawariItems);
                condition.limit = keys.size() > 0 ? keys.get(0) : "";
                condition.schedule = keys.size() > 1 ? keys.get(1) : "";
                condition.rikei = keys.size() > 2 ? keys.get(2) : "";
                condition.reserved = keys.size() > 3 ? keys.get(3) : "";
                condition.houshu = keys.size() > 4 ? keys.get(4) : "";
                condition.ratingAll = ratingValue;
                condition.start = "1";
                condition.searchMode = "1";
                searchExecutor.searchInternShips(condition);
            } else {
                searchExecutor.showResultCount("", true);
            }
        } else {
            searchExecutor.showResultCount("", true);
        }
    }

    /**
     * 条件を初期状態にする
     */
    protected void resetConditions() {
        // Builds new default lists from the store's builders and sets the free word to empty and
        // the rating to "0"; the store itself is not written.
        SearchOptions conditions = SearchOptions.getInstance();
        bcdItems = conditions.buildOccupationOptions();
        placeItems = conditions.buildRegionWebOptions();
        monthItems = conditions.createMonthOptions();
        spanItems = conditions.buildEventOptions();
        kodawariItems  = conditions.buildSelectionOptions();
        freeword = "";
        ratingValue = "0";
    }

    /**
     * 選択条件をデーターに戻す（各画面で選択状態になっているデータの復元）
     */
    protected void restoreConditionsFromStore() {
        // Copies each list, so later reassignment of a screen field does not replace the store's
        // list, though the items are shared. The free word comes from companyName and the rating
        // from sortOrder.
        SearchOptions conditions = SearchOptions.getInstance();
        this.bcdItems = new ArrayList<>(conditions.occupationSecondary);
        this.placeItems = new ArrayList<>(conditions.regionWebOptions);
        this.monthItems = new ArrayList<>(conditions.monthOptions);
        this.spanItems = new ArrayList<>(conditions.eventOptions);
        this.kodawariItems = new ArrayList<>(conditions.selectionOptions);
        this.freeword = conditions.companyName;
        this.ratingValue = conditions.sortOrder;
    }

    /**
     * データと画面の入力内容を保存
     */
    protected void saveConditionsToStore() {
        // Reads the edit text first, so the stored companyName is what is on screen. Mirrors
        // restoreConditionsFromStore field for field.
        freeword = freewordEdit.getText().toString();

        SearchOptions conditions = SearchOptions.getInstance();
        conditions.occupationSecondary = new ArrayList<>(bcdItems);
        conditions.regionWebOptions = new ArrayList<>(placeItems);
        conditions.monthOptions = new ArrayList<>(monthItems);
        conditions.eventOptions = new ArrayList<>(spanItems);
        conditions.selectionOptions = new ArrayList<>(kodawariItems);
        conditions.companyName = freeword;
        conditions.sortOrder = ratingValue;
    }

    /**
     * 表示／非表示を更新。
     */
    public void updateEvaluationVisibility() {
        // Flag value 1 shows the rating row. Any other value first forces the rating to "0" in
        // both the fragment and the store and moves the spinner to position 0, so a hidden row
        // leaves no rating in place.
        int visibilityFlag = AppPreferences.getValuationDispFlg(getHostActivity());
        if (visibilityFlag == 1) {
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            ratingValue = "0";
            SearchOptions.getInstance().sortOrder = ratingValue;
            evaluationSpinner.setSelection(0);
            evaluationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The keys written here are read back in onCreateView's saved-state branch. The lists are
     * saved as bit strings, and kodawari as its selected keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        freeword = freewordEdit.getText().toString();
        outState.putString("freeword_internship", freeword);
        outState.putString("bcd01_internship", SearchParams.toBitString119(bcdItems));
        outState.putString("place", SearchParams.toBitString49(placeItems));
        outState.putString("month", SearchParams.toBitString10Short(monthItems));
        outState.putString("span", SearchParams.toBitString10(spanItems));
        outState.putStringArrayList("other_internship", SearchParams.collectSelectedKeys(getHostActivity(), kodawariItems));
        outState.putString("rating_all", ratingValue);
    }

    /**
     * Swaps the spinner background to give a pressed look. Returning true consumes the touch, so
     * the spinner still opens only because ACTION_UP calls performClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(R.drawable.shape_is_valuation_spinner_tap);
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                v.setBackgroundResource(R.drawable.shape_is_valuation_spinner);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundResource(R.drawable.shape_is_valuation_spinner);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * History is reloaded on every resume, and any open suggestion dropdown is closed.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadSearchHistory();
        freewordEdit.dismissDropDown();
    }

    /**
     * 検索履歴の読み込み
     */
    protected void loadSearchHistory() {
        // Loads history for search type "3". The callback replaces historyEntities, then touches
        // views only while the fragment is still added, since the result can arrive after it has
        // left.
        searchHistoryLoader.loadBySearchType(
                "3",
                new ApiCallbacks.ResultCallback<List<SearchHistoryEntity>>() {
                    @Override
                    public void onResult(int statusCode, List<SearchHistoryEntity> value) {
                        historyEntities.clear();
                        historyEntities.addAll(value);

                        if (isAdded()) {
                            refreshHistory();
                            updateFreewordSuggestions();
                        }
                    }
                }, null);
    }

    /**
     * 検索履歴の表示
     */
    private void refreshHistory() {
        // Rebuilds every row from scratch, so repeated calls do not duplicate rows. An empty list
        // hides the whole history section.
        historyLayout.removeAllViews();

        if (historyEntities != null && !historyEntities.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
            historyTextView.setVisibility(View.VISIBLE);
            historyDivider.setVisibility(View.VISIBLE);
            int searchConditionHistoryRd = ContextCompat.getColor(getContext(), R.color.search_condition_history_text);

            for (int i = 0; i < historyEntities.size(); i++) {
                View historyRow = View.inflate(
                        getHostActivity(), R.layout.search_condition_history_row, null);
                TextView text = (TextView) historyRow.findViewById(
                        R.id.search_condition_history_textview);
                historyRow.setTag("" + i);

                // The code below moves the last character of hopeOfficeKen to the front and writes
                // it back into the stored entity, so buildHistoryLabel and a later
                // onHistoryItemClick see the rotated string; for example, "ABC" becomes "CAB".
                SearchHistoryEntity entity = historyEntities.get(i);

                // 末尾の1文字を先頭に移動する
                String shimokagiri = "" + entity.hopeOfficeKen.charAt(entity.hopeOfficeKen.length() - 1);
                String sonota = entity.hopeOfficeKen.substring(0, entity.hopeOfficeKen.length() - 1);
                entity.hopeOfficeKen = shimokagiri + sonota;

                text.setText(buildHistoryLabel(entity));

                // Text colour follows layoutType: the history colour for 0, white otherwise.
                text.setTextColor(layoutType == 0 ? searchConditionHistoryRd : Color.WHITE);
                historyRow.setOnClickListener(new ActivityClickListener(
                        InternshipSearchConditionFragment.this));
                historyLayout.addView(historyRow);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            historyTextView.setVisibility(View.GONE);
            historyDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 検索履歴1件分の表示文字列を組み立てる
     */
    private String buildHistoryLabel(SearchHistoryEntity entity) {
        // Joins the non-empty parts with single spaces in a fixed order: free word, industry,
        // place, month, span, kodawari, rating. Each part is built against the store's option
        // lists, and place uses hopeOfficeKen as already rotated by refreshHistory.
        SearchOptions conditions = SearchOptions.getInstance();
        ArrayList<String> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(entity.companyFreeword)) {
            labels.add(entity.companyFreeword);
        }
        String bcdLabel = SearchParams.buildGroupedLabel(conditions.occupationSecondary, conditions.industryPrimary,
                entity.companyCode, "", getHostActivity());
        if (!TextUtils.isEmpty(bcdLabel)) {
            labels.add(bcdLabel);
        }
        String placeLabel = SearchParams.buildGroupedLabel(conditions.regionWebOptions, conditions.regionWebItems,
                entity.hopeOfficeKen, "", getHostActivity());
        if (!TextUtils.isEmpty(placeLabel)) {
            labels.add(placeLabel);
        }
        String monthLabel = SearchParams.buildGroupedLabel(conditions.monthOptions, new ArrayList<>(),
                entity.internMonth, "実施開始月", getHostActivity());
        if (!TextUtils.isEmpty(monthLabel)) {
            labels.add(monthLabel);
        }
        String spanLabel = SearchParams.buildBitLabel(conditions.eventOptions, entity.internDays,
                getString(R.string.other));
        if (!TextUtils.isEmpty(spanLabel)) {
            labels.add(spanLabel);
        }
        // Same five-code order as onHistoryItemClick.
        ArrayList<String> codes = new ArrayList<>();
        codes.add(entity.internLimit);
        codes.add(entity.internSchedule);
        codes.add(entity.internRikei);
        codes.add(entity.internFeedback);
        codes.add(entity.internHoushu);
        String kodawariLabel = SearchParams.buildCodeLabel(getHostActivity(), conditions.selectionOptions, codes,
                getString(R.string.other), getString(R.string.no_select));
        if (!TextUtils.isEmpty(kodawariLabel)) {
            labels.add(kodawariLabel);
        }
        String ratingLabel = SearchParams.buildRatingLabel(entity.internRatingAll, conditions.createRatingOptions());
        if (!TextUtils.isEmpty(ratingLabel)) {
            labels.add(ratingLabel);
        }
        return TextUtils.join(" ", labels);
    }

    // 評価スピナーの設定
    private void setupEvaluationSpinner() {
        // The spinner uses this fragment for both touch and selection callbacks, and the row is
        // visible only when the valuation flag is 1.
        RatingSpinnerAdapter adapter = new RatingSpinnerAdapter(getHostActivity(), R.layout.spinner_text,
                R.layout.simple_spinner_dropdown, SearchOptions.getInstance().createRatingOptions());
        evaluationSpinner.setAdapter(adapter);
        evaluationSpinner.setDropDownVerticalOffset(
                getResources().getDimensionPixelSize(R.dimen.is_valuation_spinner_margin));
        evaluationSpinner.setOnTouchListener(this);
        evaluationSpinner.setOnItemSelectedListener(this);
        evaluationLayout.setVisibility(
                AppPreferences.getValuationDispFlg(getHostActivity()) == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects distinct non-empty free words from history in list order and stops at
     * FREEWORD_MAX_HISTORY. For example, entries A, empty, A, B give A and B. The result becomes
     * the suggester's adapter for empty input.
     */
    private void updateFreewordSuggestions() {
        List<String> filteredhistoryEntities = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < historyEntities.size(); i++) {
            SearchHistoryEntity entity = historyEntities.get(i);
            if (!TextUtils.isEmpty(entity.companyFreeword) && !filteredhistoryEntities.contains(entity.companyFreeword)) {
                filteredhistoryEntities.add(entity.companyFreeword);
                count++;
            }
            if (count == FREEWORD_MAX_HISTORY) {
                break;
            }
        }
        SearchHistoryAdapter arrayAdapter = new SearchHistoryAdapter(getHostActivity(), filteredhistoryEntities);
        freewordSuggester.setEmptyAdapter(arrayAdapter);
    }

    private boolean isSuggestEnabled() {
        return !TextUtils.equals(freewordSuggester.getSelectionSource(), "0");
    }

    @Override
    protected void onConditionsChanged() {
        AdobeAnalyticsTracker.track(getHostActivity(), SearchTrackingEvents.ISConditionClearSearchConditionAction);
    }

    /**
     * Takes a shuffled copy of the names, so each update can show a different order, and hides the
     * layout when the list is empty. Words are drawn only while attached. If the inner layout has
     * no width yet, layoutPopularWords returns early; the global layout listener, still registered
     * in that case, draws them once a size is known.
     */
    @Override
    public void onAppealCompaniesChanged(List<String> companies) {
        if (companies == null) {
            return;
        }

        popularWords = new ArrayList<>(companies);
        Collections.shuffle(popularWords);

        if (popularWordLayout != null) {
            if (popularWords.isEmpty()) {
                popularWordLayout.setVisibility(View.GONE);
            } else {
                popularWordLayout.setVisibility(View.VISIBLE);
            }
        }

        if (getHostActivity() != null && isAdded()) {
            if (popularWordLayout != null) {
                layoutPopularWords();
            }
        }
    }

    @Override
    public void onSuggestCompleted() {
        onSearchRequested();
    }

    /**
     * Fills one row, left to right, with as many words as fit. Each word's width is its measured
     * text plus padding on both sides, plus a margin from the second word on, and the remaining
     * width shrinks by that amount. For example, with width 300, padding 10, margin 8 and text
     * widths 100, 90, 50: 120 fits leaving 180, 118 fits leaving 62, and 78 does not, so two words
     * show.
     */
    private void layoutPopularWords() {
        // 幅が確定していない場合は処理しない
        if (popularWordInnerLayout == null || popularWordInnerLayout.getWidth() <= 0) {
            return;
        }
        if (popularWords == null) {
            return;
        }
        // Clears the previous row first, so repeated calls do not append.
        popularWordInnerLayout.removeAllViews();

        int viewWidth = popularWordInnerLayout.getWidth();
        int textSize = getResources().getDimensionPixelSize(R.dimen.search_popular_word_font_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.search_popular_word_padding_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.search_popular_word_margin_size);
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        for (int i = 0; i < popularWords.size(); i++) {
            final int itemWidth;
            if (i == 0) {
                itemWidth = (int) (paint.measureText(popularWords.get(i)) + (padding * 2));
            } else {
                itemWidth = (int) (paint.measureText(popularWords.get(i)) + (padding * 2) + margin);
            }

            // A first word wider than the row is still added, truncated with an ellipsis; any
            // later word that does not fit ends the row.
            if (viewWidth < itemWidth) {
                // 左詰めのため１つも収まらないときだけ、省略表示をする。
                if (i == 0) {
                    TextView popularWord = createPopularWordView(textSize, popularWords.get(i));
                    popularWord.setEllipsize(TextUtils.TruncateAt.END);
                    popularWordInnerLayout.addView(popularWord);
                }
                break;
            }
            TextView popularWord = createPopularWordView(textSize, popularWords.get(i));
            popularWordInnerLayout.addView(popularWord);
            if (i != 0) {
                try {
                    // This left margin matches the margin already counted in itemWidth for every
                    // word after the first.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) popularWord.getLayoutParams();
                    params.setMargins(margin, 0, 0, 0);
                    popularWord.setLayoutParams(params);
                } catch (Exception e) {
                    // do nothing.
                }
            }
            viewWidth -= itemWidth;
        }
    }

    /**
     * The size is set in pixels to match the Paint used for measuring. The tag holds the word for
     * onPopularWordClick, and this view's clicks go straight to onClick.
     */
    private TextView createPopularWordView(int textSize, String word) {
        TextView popularWord = (TextView) getHostActivity().getLayoutInflater().inflate(R.layout.popular_word_common_text, null);
        popularWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        popularWord.setText(word);
        if (layoutType == 0) {
            popularWord.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.light_blue_100));
            popularWord.setBackgroundResource(R.drawable.ripple_popular_word_default_button);
        } else {
            popularWord.setTextColor(
                    ContextCompat.getColor(getContext(), android.R.color.white));
            popularWord.setBackgroundResource(R.drawable.ripple_popular_word_home_button);
        }
        popularWord.setTag(word);
        popularWord.setOnClickListener(this);
        return popularWord;
    }

    /**
     * Clear icons show only when their summary text is not empty.
     */
    private int visibility(TextView textView) {
        return !TextUtils.isEmpty(textView.getText()) ? View.VISIBLE : View.GONE;
    }

    /**
     * Removes the one-shot global layout listener once it has done its work.
     */
    private void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null) {
            return;
        }
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * テキストカラー,アイコン変更処理
     */
    private void applyHighlightTheme(View rootView) {
        // layoutType 0 gives dark text and icons on white backgrounds; any other value gives white
        // text and icons on transparent backgrounds. The clear button uses the same background
        // drawable in both cases, and only its text colour changes.
        boolean defaultTheme = layoutType == 0;
        int textColor = ContextCompat.getColor(getContext(), R.color.gray_02);
        if (!defaultTheme) {
            textColor = Color.WHITE;
        }

        rootView.findViewById(R.id.internship_search_condition_condition_layout)
                .setBackgroundColor(defaultTheme ? Color.WHITE : Color.TRANSPARENT);

        TextView bcdTitle = (TextView) rootView.findViewById(R.id.internship_search_condition_bcd_title);
        bcdTitle.setTextColor(textColor);
        bcdTitle.setCompoundDrawablesWithIntrinsicBounds(defaultTheme ?
                R.drawable.icon_bcd : R.drawable.icon_bcd_white, 0, 0, 0);

        TextView bcdText = (TextView) rootView.findViewById(R.id.internship_search_condition_selected_bcd_textview);
        bcdText.setTextColor(textColor);
        bcdText.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultTheme ?
                R.drawable.disclosure_666666 : R.drawable.ic_search_condition_next_white, 0);

        TextView mainOfficeTitle = (TextView) rootView.findViewById(R.id.internship_search_condition_mainoffice_title);
        mainOfficeTitle.setTextColor(textColor);
        mainOfficeTitle.setCompoundDrawablesWithIntrinsicBounds(defaultTheme ?
                R.drawable.icon_mainoffice : R.drawable.icon_mainoffice_white, 0, 0, 0);

        TextView mainOfficeText = (TextView) rootView.findViewById(R.id.internship_search_condition_selected_place_textview);
        mainOfficeText.setTextColor(textColor);
        mainOfficeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultTheme ?
                R.drawable.disclosure_666666 : R.drawable.ic_search_condition_next_white, 0);

        TextView monthTitle = (TextView) rootView.findViewById(R.id.internship_search_condition_month_title);
        monthTitle.setTextColor(textColor);
        monthTitle.setCompoundDrawablesWithIntrinsicBounds(defaultTheme ?
                R.drawable.icon_month : R.drawable.icon_month_white, 0, 0, 0);

        TextView monthText = (TextView) rootView.findViewById(R.id.internship_search_condition_selected_month_textview);
        monthText.setTextColor(textColor);
        monthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultTheme ?
                R.drawable.disclosure_666666 : R.drawable.ic_search_condition_next_white, 0);

        TextView spanTitle = (TextView) rootView.findViewById(R.id.internship_search_condition_span_title);
        spanTitle.setTextColor(textColor);
        spanTitle.setCompoundDrawablesWithIntrinsicBounds(defaultTheme ?
                R.drawable.icon_span : R.drawable.icon_span_white, 0, 0, 0);

        TextView spanText = (TextView) rootView.findViewById(R.id.internship_search_condition_selected_span_textview);
        spanText.setTextColor(textColor);
        spanText.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultTheme ?
                R.drawable.disclosure_666666 : R.drawable.ic_search_condition_next_white, 0);

        TextView kodawariTitle = (TextView) rootView.findViewById(R.id.internship_search_condition_kodawari_title);
        kodawariTitle.setTextColor(textColor);
        kodawariTitle.setCompoundDrawablesWithIntrinsicBounds(defaultTheme ?
                R.drawable.icon_kodawari : R.drawable.icon_kodawari_white, 0, 0, 0);

        TextView kodawariText = (TextView) rootView.findViewById(R.id.internship_search_condition_selected_kodawari_textview);
        kodawariText.setTextColor(textColor);
        kodawariText.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultTheme ?
                R.drawable.disclosure_666666 : R.drawable.ic_search_condition_next_white, 0);

        // 検索履歴
        TextView history_title = (TextView) rootView.findViewById(R.id.internship_search_condition_history_text);
        history_title.setTextColor(ContextCompat.getColor(getContext(), defaultTheme ? R.color.search_condition_history_title : R.color.white));

        rootView.findViewById(R.id.internship_search_condition_history_layout)
                .setBackgroundColor(defaultTheme ? Color.WHITE : Color.TRANSPARENT);

        // 条件クリアエリア
        rootView.findViewById(R.id.internship_search_condition_button_layout).setBackgroundColor(
                ContextCompat.getColor(getContext(), defaultTheme
                        ? R.color.gray_08 : R.color.search_condition_button_layout_background));
        Button internshipSearchConditionClearButton = rootView.findViewById(R.id.internship_search_condition_clear_button);
        internshipSearchConditionClearButton.setBackgroundResource(
                R.drawable.ripple_search_condition_clear_gray_button);
        internshipSearchConditionClearButton.setTextColor(ContextCompat.getColor(getContext(),
                defaultTheme ? R.color.blue_0076ff : R.color.white));

        // popular_word_title
        TextView popularWordTitle = rootView.findViewById(R.id.popular_word_title);
        popularWordTitle.setTextColor(textColor);
    }

    /**
     * Upper bound on the distinct free words offered as suggestions by updateFreewordSuggestions.
     */
    private static final int FREEWORD_MAX_HISTORY = 5;
}
