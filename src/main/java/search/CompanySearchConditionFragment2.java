package search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import loader.ApiCallbacks;
import app.search.condition2.SearchConditionFragment;
import app.config.AppEndpoints;
import app.appdata.dao.SearchHistoryDao;
import filter.SuggestFilter;
import app.state.FeatureFlags;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchInstitutionsAndFeaturesActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.PopularWordResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.AppealLayoutHelper;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DialogListenerHolder;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import app.parser.ResponseParser;
import model.ConditionItem;
import model.ConditionItemGroup;
import network.NetworkUtil;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import app.abtest.ConfigStore;
import suggest.SuggestAdapter;

/**
 * Acts as the click target for condition rows, buttons, history rows and popular word views,
 * dispatching by view id in onClick, and as the TextWatcher of the free word field so the clear
 * icon follows the text.
 */
public class CompanySearchConditionFragment2 extends SearchConditionFragment implements View.OnClickListener, TextWatcher {

    /**
     * Working copies of the condition groups. Each is either a copy of the matching SearchOptions
     * list (snapshotConditions), a freshly built default (loadConditionsFromState) or the list
     * returned by a picker; runSearchWithContext and onSaveInstanceState encode these fields, not
     * the singleton's lists.
     */
    protected ArrayList<ConditionItem> selectedBcds;
    protected ArrayList<ConditionItem> specifyMethods;
    protected ArrayList<ConditionItem> selectedRegions;
    protected ArrayList<ConditionItem> selectedJobTypes;
    protected ArrayList<ConditionItem> selectedCompanySizes;
    protected ArrayList<ConditionItem> selectedAdoptStatuses;
    protected ArrayList<ConditionItem> selectedNewFlags;
    protected ArrayList<ConditionItem> selectedOpenEsFlags;
    /**
     * Free word of the working state; refreshed from the edit field before each search and save,
     * and set to null by loadConditionsFromState, which refreshAllTexts then shows as an empty
     * field.
     */
    protected String freeword = "";
    /**
     * Read from the launch arguments in onCreate; when true on a fresh creation, onCreateView
     * resets the singleton and marks the seminar option before taking the first snapshot.
     */
    protected boolean isConditionInit;
    /**
     * Views below are bound in onCreateView, so every method that touches them assumes the view
     * has been created; onSearchCancelled and runSearchWithContext check the edit field for null.
     */
    RnAppCompatAutoCompleteTextView freewordEdit;
    TextView selectedBcdText;
    TextView selectedRegionText;
    TextView selectedJobTypeText;
    TextView selectedCompanySizeText;
    TextView selectedInstitutionText;
    TextView selectedRecruitmentText;
    TextView selectedBookStatusText;
    Button searchButton;
    View freewordClearView;


    /**
     * Outer container of the popular words; hidden when a received list is empty and shown
     * otherwise.
     */
    private LinearLayout popularWordLayout;
    /**
     * Row that receives the word views; its measured width bounds how many words fit, so filling
     * it must wait until it has been laid out.
     */
    private LinearLayout popularWordInnerLayout;

    /**
     * 人気ワード一覧
     */
    private List<String> popularWords;
    /**
     * サジェスト
     */
    private static final String SUGGEST_ENABLE = "ENABLE";

    /**
     * Refilled from storage on each onResume; the index that showSearchHistory stores in each
     * row's tag points into this list, and restoreHistoryEntry reads the entry at that position.
     */
    private List<SearchHistoryEntity> searchHistory = new ArrayList<SearchHistoryEntity>();

    /**
     * Last suggestion picked from the drop-down, shortened by SearchParams.truncateForShiftJis
     * before it is placed into the edit field.
     */
    private String suggestedWord;
    /**
     * Layoutのリスナ
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Row container plus its header text and divider; showSearchHistory shows or hides all three
     * together.
     */
    ViewGroup historyLayout;
    View historyTextView;
    View historyDivider;

    /**
     * Set to the SearchOptions singleton in onCreateView; the update*Text methods read the item
     * groups used for labelling from it.
     */
    private SearchOptions conditionState;
    /**
     * Passed to the analytics call of each search; afterTextChanged sets it back to false on every
     * change of the field's text.
     */
    private boolean suggestSelected = false;
    /**
     * Launch argument; on a fresh, initialized creation markBookingSeminar uses it as the checked
     * value of the matching seminar option.
     */
    private boolean fastSearchFlag;
    /**
     * Created in onCreateView around the search button; it receives the built count query, or is
     * told to show an empty count or to reset the button.
     */
    private SearchButtonController searchRunner;
    /**
     * Launch argument, 0 when absent. 0 gives the gray background; 1 is reported to analytics as a
     * flag and selects the home layout type extra in most pickers.
     */
    int layoutType = 0;

    /**
     * Handles a tap on a suggestion row: marks the suggestion flag, puts the row's name into the
     * field, recounts with the new word and hides the keyboard. Kept static with an explicit owner
     * reference instead of an anonymous inner class.
     */
    private static class SuggestItemClickListener implements AdapterView.OnItemClickListener {

        CompanySearchConditionFragment2 owner;

        public SuggestItemClickListener(CompanySearchConditionFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            owner.suggestSelected = true; //サジェストの検索語採用フラグ
            TextView textView = (TextView) view.findViewById(R.id.suggest_company_name);
            // The word is read from the row's own text view, not from the adapter item at that
            // position.
            owner.suggestedWord = SearchParams.truncateForShiftJis(textView.getText().toString());
            owner.freewordEdit.setText(owner.suggestedWord);
            // Recount runs right away; applyConditionsToState inside it reads the word back from
            // the edit field, so the setText above must come first.
            owner.onConditionsReset(owner.getHostActivity());
            owner.onSearchCancelled();
        }
    }

    /**
     * Recounts when the soft keyboard closes, but only while the suggestion drop-down is not
     * showing; a tap on a suggestion runs its own recount through SuggestItemClickListener.
     */
    private static class KeyboardListener implements RnAppCompatAutoCompleteTextView.OnKeyboardListener {

        CompanySearchConditionFragment2 owner;

        public KeyboardListener(CompanySearchConditionFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public void onKeyboardHidden() {
            if (!owner.freewordEdit.isPopupShowing()) {
                owner.onConditionsReset(owner.getHostActivity());
            }
        }
    }

    /**
     * Pushes the working fields into the views: the free word and all seven summaries. Setting the
     * text fires afterTextChanged, which updates the clear icon and clears suggestSelected.
     */
    protected void refreshAllTexts() {
        freewordEdit.setText(freeword);
        updateBcdText();
        updateRegionText();
        updateJobTypeText();
        updateCompanySizeText();
        updateInstitutionText();
        updateRecruitmentText();
        updateBookStatusText();
    }

    /**
     * Each update*Text method rewrites one summary view from one working list; the grouped
     * categories (industry, job type, region) also pass the singleton's item groups so
     * buildSummaryText can label the selection by group.
     */
    protected void updateBcdText() {
        ArrayList<ConditionItemGroup> g = conditionState.industryItems;
        selectedBcdText.setText(buildSummaryText(selectedBcds, g));
    }

    /**
     * The institutions and features summary is built only from the singleton, since the fragment
     * keeps no working copy of those options.
     */
    protected void updateInstitutionText() {
        selectedInstitutionText.setText(buildSelectedSummary());
    }

    protected void updateJobTypeText() {
        ArrayList<ConditionItemGroup> g = conditionState.careerItems;
        selectedJobTypeText.setText(buildSummaryText(selectedJobTypes, g));
    }

    protected void updateRegionText() {
        ArrayList<ConditionItemGroup> g = conditionState.regionItems;
        selectedRegionText.setText(buildSummaryText(selectedRegions, g));
    }

    protected void updateCompanySizeText() {
        selectedCompanySizeText.setText(buildSelectedText(selectedCompanySizes));
    }

    /**
     * One summary covers two lists because the seminar picker returns both the open-ES flags and
     * the new flags.
     */
    protected void updateBookStatusText() {
        String result = SearchParams.buildSummary(selectedOpenEsFlags, selectedNewFlags);
        selectedBookStatusText.setText(result);
    }

    protected void updateRecruitmentText() {
        selectedRecruitmentText.setText(buildSelectedText(selectedAdoptStatuses));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, which relies on the three values read here; with no arguments
        // they keep false, 0 and false.
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            isConditionInit = args.getBoolean("is_condition_init");
            layoutType = args.getInt("layout_type");
            fastSearchFlag = args.getBoolean("fast_search_exr_flag");
        }
    }

    /**
     *
     * 人気ワード選択時の検索
     */
    private void onPopularWordClick(View item) {
        // The tag holds the word itself, set by createPopularWordView.
        String text = (String) item.getTag();
        // The word goes into the singleton first and snapshotConditions copies it back into
        // freeword, so validation below checks the popular word rather than whatever the field
        // held before.
        SearchOptions.getInstance().setKeyword(text);
        snapshotConditions();
        // Shows the popular word in the field along with the re-snapshotted summaries.
        refreshAllTexts();
        // validateInput returns 0 for an acceptable word; any other value is an error type handed
        // to the error dialog factory.
        int errorType = SearchParams.validateInput(freeword);
        if (errorType == 0) {
            Intent intent = SearchParams.buildCompanySearchIntent(getHostActivity().getApplicationContext());
            onSearchCancelled();
            // Request code 8 marks a full search; onActivityResult re-snapshots from the singleton
            // when it returns.
            startActivityForResult(intent, 8);
        } else {
            dialog = ErrorMessages.createErrorDialog(getHostActivity(), errorType, 941, null);
            dialog.show();
        }
        // Tracked whether or not validation passed. The last flag is true only here, marking a
        // popular-word search; executeSearch passes false and reports its own history flag
        // instead.
        AdobeAnalyticsTracker.trackCompanySearchWithFlags(getHostActivity().getApplicationContext(), SearchOptions.getInstance(), false, suggestSelected, layoutType == 1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached before refreshAllTexts runs at the end of this method, because the update*Text
        // methods read item groups from it.
        conditionState = SearchOptions.getInstance();
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.company_search_condition, container, false);
        LinearLayout LinearLayoutBCD = (LinearLayout) v.findViewById(R.id.company_search_condition_bcd_linearlayout);
        LinearLayout LinearLayoutRegion = (LinearLayout) v.findViewById(R.id.company_search_condition_region_linearlayout);
        LinearLayout LinearLayoutJobType = (LinearLayout) v.findViewById(R.id.company_search_condition_job_type_linearlayout);
        LinearLayout LinearLayoutCompanyData = (LinearLayout) v.findViewById(R.id.company_search_condition_company_data_linearlayout);
        LinearLayout LinearLayoutInstitutionsFeatures = (LinearLayout) v.findViewById(R.id.company_search_condition_institutions_features_linearlayout);
        LinearLayout LinearLayoutRecruitmentStatus = (LinearLayout) v.findViewById(R.id.company_search_condition_recruitment_status_linearlayout);
        LinearLayout LinearLayoutBookingSeminarStatus = (LinearLayout) v.findViewById(R.id.company_search_condition_booking_seminar_status_linearlayout);

        //受付状況のタイトルを設定する
        TextView bookStatusPreentryTitle = (TextView) v.findViewById(R.id.company_search_condition_book_status_preentry_title);
        bookStatusPreentryTitle.setText(R.string.book_status_preentry);

        freewordEdit = (RnAppCompatAutoCompleteTextView) v.findViewById(R.id.company_search_condition_freeword_edittext);
        // A suggestion adapter is attached only when the config value for SUGGEST_SWITCH equals
        // SUGGEST_ENABLE; otherwise the field takes plain text without a drop-down.
        if (TextUtils.equals(ConfigStore.getTestcaseName(getHostActivity(), "SUGGEST_SWITCH"), SUGGEST_ENABLE)) {
            SuggestAdapter suggestAdapter = new SuggestAdapter(getHostActivity());
            suggestAdapter.setMode(1);
            suggestAdapter.setFilter(new SuggestFilter(getHostActivity(), false, false));
            freewordEdit.setAdapter(suggestAdapter);
        }
        // Threshold 1 lets suggestions be filtered from the first typed character.
        freewordEdit.setThreshold(1);
        freewordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Right arrow is consumed (returns true) only when the cursor is at the end of
                    // the text; elsewhere it returns false and the field moves the cursor as
                    // usual.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (freewordEdit.length() == freewordEdit.getSelectionEnd()) {
                            return true;
                        } else {
                            return false;
                        }
                    // On release of Enter the drop-down and keyboard close and the count is
                    // recomputed. The case has no break and ends at the return false below, so
                    // Enter is not consumed.
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            freewordEdit.dismissDropDown();
                            hideKeyboard(freewordEdit);
                            onConditionsReset(getHostActivity());
                        }
                }
                return false;
            }
        });
        // The fragment itself is the TextWatcher; only afterTextChanged does work.
        freewordEdit.addTextChangedListener(this);
        freewordEdit.setOnItemClickListener(new SuggestItemClickListener(this));
        freewordEdit.setOnKeyboardListener(new KeyboardListener(this));
        freewordClearView = v.findViewById(R.id.company_search_condition_freeword_clear_imageview);
        selectedBcdText = (TextView) v.findViewById(R.id.company_search_condition_selected_bcd_textview);
        selectedRegionText = (TextView) v.findViewById(R.id.company_search_condition_selected_region_textview);
        selectedJobTypeText = (TextView) v.findViewById(R.id.company_search_condition_selected_job_type_textview);
        selectedCompanySizeText = (TextView) v.findViewById(R.id.company_search_condition_selected_company_data_textview);
        selectedRecruitmentText = (TextView) v.findViewById(R.id.company_search_condition_selected_recruitment_status_textview);
        selectedInstitutionText = (TextView) v.findViewById(R.id.company_search_condition_selected_institutions_features_textview);
        selectedBookStatusText = (TextView) v.findViewById(R.id.company_search_condition_selected_book_status_preentry_textview);

        searchButton = (Button) v.findViewById(R.id.company_search_condition_search_button);
        Button clearButton = (Button) v.findViewById(R.id.company_search_condition_clear_button);
        // Each tappable row and both buttons get an ActivityClickListener built on this fragment;
        // the ids registered here are the ones handled by onClick.
        LinearLayoutBCD.setOnClickListener(new ActivityClickListener(this));
        LinearLayoutRegion.setOnClickListener(new ActivityClickListener(this));
        LinearLayoutJobType.setOnClickListener(new ActivityClickListener(this));
        LinearLayoutCompanyData.setOnClickListener(new ActivityClickListener(this));
        LinearLayoutInstitutionsFeatures.setOnClickListener(new ActivityClickListener(this));
        LinearLayoutRecruitmentStatus.setOnClickListener(new ActivityClickListener(this));
        LinearLayoutBookingSeminarStatus.setOnClickListener(new ActivityClickListener(this));
        searchButton.setOnClickListener(new ActivityClickListener(this));
        clearButton.setOnClickListener(new ActivityClickListener(this));

        freewordClearView.setOnClickListener(new ActivityClickListener((this)));

        historyLayout = (ViewGroup) v.findViewById(R.id.company_search_condition_history_layout);
        historyTextView = v.findViewById(R.id.company_search_condition_history_text);
        historyDivider = v.findViewById(R.id.company_search_condition_history_header_divider);

        // Depends on layoutType, which onCreate has already read from the arguments.
        applyLayoutBackground(v);
        // Must exist before the onSearchChanged call at the end of this method, which hands the
        // first count query to it.
        searchRunner = new SearchButtonController(this, searchButton);

        //パーツを取得
        popularWordLayout = (LinearLayout) v.findViewById(R.id.popular_word_layout);
        popularWordInnerLayout = (LinearLayout) v.findViewById(R.id.popular_word_inner_layout);
        //リスナを追加
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = popularWordInnerLayout.getWidth();
                int height = popularWordInnerLayout.getHeight();
                if (width != 0 && height != 0) {
                    //リスナをはずす
                    removeLayoutListener(popularWordInnerLayout.getViewTreeObserver(), globalLayoutListener);
                    layoutPopularWords();
                }
            }
        };
        popularWordInnerLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        //アピール表示
        this.appealLayout = (RelativeLayout) v.findViewById(R.id.search_condition_appeal_layout);
        // Helper bound to the appeal area; its title is filled just below with a formatted string.
        appealView = new AppealLayoutHelper(getHostActivity(), appealLayout);
        String titleEntryBook = getString(R.string.appeal_layout_title, getString(R.string.entry_list_pre_title));
        TextView appealTitle = (TextView) v.findViewById(R.id.search_condition_appeal_title);
        appealTitle.setText(titleEntryBook);

        // Recreation: the working lists are first rebuilt as defaults, then each is filled from
        // its saved bit string, and whenever the result differs from the singleton's list the
        // singleton's list is taken instead, so the singleton wins over saved state.
        if (savedInstanceState != null) {
            loadConditionsFromState();
            SearchOptions conditionState = SearchOptions.getInstance();
            String keyword = conditionState.keyword;
            String freeword_ = savedInstanceState.getString("freeword", "");
            // The saved word is kept only when it equals the singleton's keyword. Example: saved
            // "abc" with keyword "abd" gives freeword "abd".
            if (TextUtils.equals(freeword_, keyword)) {
                freeword = freeword_;
            } else {
                freeword = keyword;
            }
            SearchParams.applyBitString(savedInstanceState.getString("bcd01"), selectedBcds);
            if (!SearchParams.hasSameSelections(conditionState.occupationOptions, selectedBcds)) {
                selectedBcds = conditionState.occupationOptions;
            }
            // For location method, region and job type a copy of the singleton's list is taken
            // first and the comparison uses that copy; on a mismatch the field takes the
            // singleton's list object itself.
            ArrayList<ConditionItem> specifyMethods_ = new ArrayList<>(conditionState.locationOptions);
            SearchParams.applyBitString(savedInstanceState.getString("specify_search_method"), specifyMethods);
            if (!SearchParams.hasSameSelections(specifyMethods_, specifyMethods)) {
                specifyMethods = conditionState.locationOptions;
            }
            ArrayList<ConditionItem> selectedRegions_ = new ArrayList<>(conditionState.prefectureOptions);
            SearchParams.applyBitString(savedInstanceState.getString("region"), selectedRegions);
            if (!SearchParams.hasSameSelections(selectedRegions_, selectedRegions)) {
                selectedRegions = conditionState.prefectureOptions;
            }
            ArrayList<ConditionItem> selectedJobTypes_ = new ArrayList<>(conditionState.jobFunctionOptions);
            SearchParams.applyBitString(savedInstanceState.getString("job01"), selectedJobTypes);
            if (!SearchParams.hasSameSelections(selectedJobTypes_, selectedJobTypes)) {
                selectedJobTypes = conditionState.jobFunctionOptions;
            }
            SearchParams.applyBitString(savedInstanceState.getString("employee_size01"), selectedCompanySizes);
            if (!SearchParams.hasSameSelections(conditionState.employeeSizeOptions, selectedCompanySizes)) {
                selectedCompanySizes = conditionState.employeeSizeOptions;
            }

            // Same rule for the remaining groups; the recruitment group is compared with the
            // singleton's studyFieldOptions list, which holds recruitment status items.
            SearchParams.applyBitString(savedInstanceState.getString("adopt01"), selectedAdoptStatuses);
            if (!SearchParams.hasSameSelections(conditionState.studyFieldOptions, selectedAdoptStatuses)) {
                selectedAdoptStatuses = conditionState.studyFieldOptions;
            }
            SearchParams.applyBitString(savedInstanceState.getString("open_es_flg"), selectedOpenEsFlags);
            if (!SearchParams.hasSameSelections(conditionState.seminarOptions, selectedOpenEsFlags)) {
                selectedOpenEsFlags = conditionState.seminarOptions;
            }
            SearchParams.applyBitString(savedInstanceState.getString("new_flg"), selectedNewFlags);
            if (!SearchParams.hasSameSelections(conditionState.newInfoOptions, selectedNewFlags)) {
                selectedNewFlags = conditionState.newInfoOptions;
            }
            // Drops focus and the keyboard after restoring.
            onSearchCancelled();
        } else {
            // Fresh creation: when asked to initialize, the singleton is reset and the seminar
            // option set from fastSearchFlag before the working copies are snapshotted from it.
            SearchOptions conditionState = SearchOptions.getInstance();
            if (isConditionInit) {
                conditionState.resetSearch(true);
                //検索条件画面 : 予約中セミナー選択
                markBookingSeminar(conditionState, fastSearchFlag);
            }
            snapshotConditions();
        }
        // Texts show the final fields first, then onSearchChanged runs the first count query.
        refreshAllTexts();
        onSearchChanged();
        return v;
    }

    /**
     * 人気ワードの表示
     */
    private void layoutPopularWords() {
        // Returns without change while the row is missing or unmeasured, or before any list has
        // arrived; otherwise the row is rebuilt from scratch on each call.
        if (null == popularWordInnerLayout || 0 >= popularWordInnerLayout.getWidth()) {
            return;
        }

        if (null == popularWords) {
            return;
        }

        // Width consumed by the current word, including its padding and, after the first, its left
        // margin.
        int wordsWidth = 0;

        //リストを一旦クリア
        popularWordInnerLayout.removeAllViews();
        //自分の幅を取得
        int width = popularWordInnerLayout.getWidth();

        //リソースからパラメータを取得
        int fontSize = getResources().getDimensionPixelSize(R.dimen.search_popular_word_font_size);
        // Padding is counted twice per word (left and right); the margin separates a word from the
        // previous one.
        int fontPadding = getResources().getDimensionPixelSize(R.dimen.search_popular_word_padding_size);
        int fontMargin = getResources().getDimensionPixelSize(R.dimen.search_popular_word_margin_size);

        //フォントサイズを取得
        Paint p = new Paint();
        // Measured with the same pixel size the views use, so measureText approximates each word's
        // drawn width.
        p.setTextSize(fontSize);

        //描画エリアが無くなるまでループ
        for (int i = 0; i < popularWords.size(); i++) {
            //単語の幅を取得(パディング、マージンを含む)
            if (i == 0) {
                //初回時は左マージンは無し
                wordsWidth = (int) (p.measureText(popularWords.get(i)) + (fontPadding * 2));
            } else {
                // Example: row width 300, padding 10, margin 8. A first word measuring 100 takes
                // 120, leaving 180; a second measuring 150 needs 178 and fits, leaving 2; any
                // third word needs more than 2 and ends the loop.
                wordsWidth = (int) (p.measureText(popularWords.get(i)) + (fontPadding * 2) + fontMargin);
            }
            // The loop stops at the first word that does not fit, so later shorter words are never
            // tried. Only when the very first word is too wide is it still added, ellipsized at
            // the end.
            if (width < wordsWidth) {
                //描画エリアが無くなったら
                if (i == 0) {
                    //1件目の場合だけは文字を描画する
                    TextView textView = createPopularWordView(fontSize, popularWords.get(0));
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    popularWordInnerLayout.addView(textView);
                }
                return;
            } else {
                // Added in shuffled order while space remains.
                TextView textView = createPopularWordView(fontSize, popularWords.get(i));

                //リストに追加
                popularWordInnerLayout.addView(textView);
                // マージン
                if (i != 0) {
                    // The margin is set after addView because a view inflated without a parent
                    // gets its layout params from the row during addView; if the cast fails the
                    // word simply has no margin.
                    try {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        layoutParams.setMargins(fontMargin, 0, 0, 0);
                        textView.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                    }
                }
                //幅からワードの幅を引く
                width = width - wordsWidth;
            }
        }
    }

    @Override
    public void onSearchCancelled() {
        // The null check lets this run before onCreateView has bound the field.
        if (freewordEdit != null) {
            freewordEdit.clearFocus();
            hideKeyboard(freewordEdit);
        }
    }

    public void onFilterChanged() {
        // Like onSearchChanged and onResultUpdated, recomputes the count with the host activity as
        // the context.
        runSearch();
    }

    @Override
    public void onAppealCompaniesChanged(List<String> popularWords) {
        // A null list, which fetchPopularWords also sends on failure, leaves the earlier words and
        // the layout's visibility as they were.
        if (popularWords == null) {
            return;
        }
        // The incoming list is copied and shuffled, so each delivery shows the words in a new
        // order.
        this.popularWords = new ArrayList<String>(popularWords);
        Collections.shuffle(this.popularWords);

        if (null != popularWordLayout) {
            if (this.popularWords.isEmpty()) {
                popularWordLayout.setVisibility(View.GONE);
            } else {
                popularWordLayout.setVisibility(View.VISIBLE);
            }
        }

        // Laid out only while attached; if the row is not yet measured, layoutPopularWords returns
        // and the global layout listener does the work later.
        if (null != this.getHostActivity() && this.isAdded()) {
            //IisAdded()でFragmentの状態を確認
            if (null != popularWordLayout) {
                layoutPopularWords();
            }
        }
    }

    public void onSearchChanged() {
        runSearch();
    }

    public void reloadPopularWords() {
        fetchPopularWords();
    }

    @Override
    public void onConditionsReset(RnActivity context) {
        // The given activity is used as the context for the network check; the query itself is
        // still built with the host activity.
        runSearchWithContext(context);
    }

    @Override
    public void onClearConfirmed() {
        // Order matters: reset the singleton, replace the working lists with defaults (freeword
        // becomes null, so the field is emptied), refresh texts, hide the keyboard and recount.
        SearchOptions.getInstance().resetSearch(false);
        loadConditionsFromState();
        refreshAllTexts();
        onSearchCancelled();
        runSearch();
    }

    public void onEmptyAction() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do noting.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //do noting.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is shown only while the field has text.
        if (TextUtils.isEmpty(s.toString())) {
            freewordClearView.setVisibility(View.GONE);
        } else {
            freewordClearView.setVisibility(View.VISIBLE);
        }
        // Any edit, including one made by code, marks the word as no longer coming from a
        // suggestion.
        suggestSelected = false;
    }

    public void onResultUpdated() {
        runSearch();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The clear button bypasses the debounce and only asks for confirmation; onClearConfirmed
        // does the reset.
        if (id == R.id.company_search_condition_clear_button) {
            showClearConfirm();
            return;
        }

        // Every other click runs only if isDebounceElapsed accepts this time, and lastClickTime is
        // updated for each of them, including ignored ones.
        long now = System.currentTimeMillis();

        if (isDebounceElapsed(now)) {
            switch (id) {
                case R.id.company_search_condition_bcd_linearlayout:
                    openIndustryPicker();
                    break;

                case R.id.company_search_condition_region_linearlayout:
                    openRegionPicker();
                    break;

                case R.id.company_search_condition_job_type_linearlayout:
                    openJobTypePicker();
                    break;

                case R.id.company_search_condition_company_data_linearlayout:
                    openCompanyDataPicker();
                    break;

                case R.id.company_search_condition_institutions_features_linearlayout:
                    openInstitutionPicker();
                    break;

                case R.id.company_search_condition_recruitment_status_linearlayout:
                    openRecruitmentPicker();
                    break;

                case R.id.company_search_condition_booking_seminar_status_linearlayout:
                    openSeminarPicker();
                    break;

                case R.id.company_search_condition_search_button:
                    executeSearch(false);
                    break;

                case R.id.company_search_condition_freeword_clear_imageview:
                    // Emptying the field also triggers afterTextChanged, hiding the clear icon,
                    // before the count is recomputed.
                    freewordEdit.setText("");
                    onConditionsReset(getHostActivity());
                    break;

                case R.id.popular_word:
                    onPopularWordClick(v);
                    break;
                case R.id.search_condition_history_layout:
                    // History rows carry their list index as a string tag set in
                    // showSearchHistory.
                    restoreHistoryEntry(Integer.parseInt((String) v.getTag()));
                    break;
            }
        }

        lastClickTime = now;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A return from the full search (code 8), or any result carrying search_execute, copies
        // the singleton back into the fields, so the working state follows whatever the singleton
        // now holds.
        if (requestCode == 8 || intent.getBooleanExtra("search_execute", false)) {
            snapshotConditions();
            refreshAllTexts();
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:

                    selectedBcds = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetail");
                    updateBcdText();
                    break;

                case 2:
                    // The region picker returns prefectures in ItemsDetail and the location method
                    // in ItemsDetailHeader, matching the extras openRegionPicker sent.
                    selectedRegions = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetail");
                    specifyMethods = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetailHeader");
                    updateRegionText();
                    break;
                case 3:
                    selectedJobTypes = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetail");
                    updateJobTypeText();
                    break;
                case 4:
                    selectedCompanySizes = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetail");
                    updateCompanySizeText();
                    break;
                case 5:
                    // The institutions picker returns no list; the summary is rebuilt from the
                    // singleton.
                    updateInstitutionText();
                    break;
                case 6:
                    selectedAdoptStatuses = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetail");
                    updateRecruitmentText();
                    break;
                case 7:
                    // Open-ES flags come back in the header extra and new flags in the detail
                    // extra, matching openSeminarPicker.
                    selectedOpenEsFlags = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetailHeader");
                    selectedNewFlags = (ArrayList<ConditionItem>) intent.getSerializableExtra("ItemsDetail");
                    updateBookStatusText();
                    break;
            }
        }
        // The count is recomputed after every return, including cancelled pickers.
        onResultUpdated();
    }

    /**
     * Each open*Picker first writes the working state to the singleton, so the lists sent as
     * extras include edits not yet saved, then starts the picker with its own request code, which
     * onActivityResult maps back to a field.
     */
    protected void openIndustryPicker() {
        SearchOptions conditionState = SearchOptions.getInstance();
        applyConditionsToState();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "業種");
        intent.putExtra("call_activity", "CompanySearchCondition");
        // Here the home layout type depends on layoutType; the region and job type pickers decide
        // it by whether the host is a HomeActivity.
        intent.putExtra("call_layout_type", (layoutType == 1) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", conditionState.industryItems);
        intent.putExtra("ItemsDetail", conditionState.occupationOptions);
        startActivityForResult(intent, 1);
    }

    protected void openRegionPicker() {
        SearchOptions conditionState = SearchOptions.getInstance();
        applyConditionsToState();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "地域");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type", (getActivity() instanceof HomeActivity) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", conditionState.regionItems);
        intent.putExtra("ItemsDetail", conditionState.prefectureOptions);
        intent.putExtra("ItemsDetailHeader", conditionState.locationOptions);
        startActivityForResult(intent, 2);
    }

    protected void openJobTypePicker() {
        SearchOptions conditionState = SearchOptions.getInstance();
        applyConditionsToState();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "職種");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type", (getActivity() instanceof HomeActivity) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", conditionState.careerItems);
        intent.putExtra("ItemsDetail", conditionState.jobFunctionOptions);
        startActivityForResult(intent, 3);
    }

    protected void openCompanyDataPicker() {
        SearchOptions conditionState = SearchOptions.getInstance();
        applyConditionsToState();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "企業データ");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type", (layoutType == 1) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", conditionState.companyAttributeItems);
        intent.putExtra("ItemsDetail", conditionState.employeeSizeOptions);
        // not_check_all_mode is sent only to the company data, recruitment and seminar pickers.
        intent.putExtra("not_check_all_mode", true);
        startActivityForResult(intent, 4);
    }

    protected void openInstitutionPicker() {
        applyConditionsToState();
        // No item extras are sent; this picker is given only the caller and layout type.
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchInstitutionsAndFeaturesActivity.class);
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type", (layoutType == 1) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        startActivityForResult(intent, 5);
    }

    protected void openRecruitmentPicker() {
        SearchOptions conditionState = SearchOptions.getInstance();
        applyConditionsToState();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "採用状況");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type", (layoutType == 1) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", conditionState.recruitmentItems);
        intent.putExtra("ItemsDetail", conditionState.studyFieldOptions);
        intent.putExtra("not_check_all_mode", true);
        startActivityForResult(intent, 6);
    }

    protected void openSeminarPicker() {
        SearchOptions conditionState = SearchOptions.getInstance();
        applyConditionsToState();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "プレエントリー/説明会・面接受付状況など");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type", (layoutType == 1) ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", conditionState.updateItems);
        intent.putExtra("ItemsDetail", conditionState.newInfoOptions);
        intent.putExtra("ItemsDetailHeader", conditionState.seminarOptions);
        intent.putExtra("not_check_all_mode", true);
        startActivityForResult(intent, 7);
    }

    protected void executeSearch(boolean isHistory) {
        // The field is read here and again inside applyConditionsToState, so both validation and
        // the singleton see the typed word.
        freeword = freewordEdit.getText().toString();
        applyConditionsToState();
        int errorType = SearchParams.validateInput(freeword);
        if (errorType == 0) {
            Intent intent = SearchParams.buildCompanySearchIntent(getHostActivity().getApplicationContext());
            // Request code 8 makes onActivityResult re-snapshot from the singleton when the result
            // screen closes.
            startActivityForResult(intent, 8);
        } else {
            dialog = ErrorMessages.createErrorDialog(getHostActivity(), errorType, 941, null);
            dialog.show();
        }
        // Tracked whether or not validation passed; isHistory is true only when called from
        // restoreHistoryEntry.
        AdobeAnalyticsTracker.trackCompanySearchWithFlags(getHostActivity().getApplicationContext(), SearchOptions.getInstance(), isHistory, suggestSelected, layoutType == 1, false);
    }

    private void applyLayoutBackground(View v) {
        int colorId;
        // layoutType 0 gives gray; otherwise white when this object is a
        // CompanySearchConditionFragment and blue for any other instance.
        if (layoutType == 0) {
            colorId = R.color.gray_09;
        } else if (this instanceof CompanySearchConditionFragment) {
            colorId = R.color.white;
        } else {
            colorId = R.color.blue_5;
        }
        v.findViewById(R.id.company_search_condition_layout).setBackgroundColor(ContextCompat.getColor(getHostActivity(), colorId));
    }

    protected void loadSearchHistory() {
        // Loads entries of search type "1" asynchronously; the callback replaces the whole list
        // and redraws only while the fragment is attached.
        SearchHistoryDao dao = new SearchHistoryDao(getHostActivity().getApplicationContext());
        dao.loadBySearchType("1", new ApiCallbacks.ResultCallback<List<SearchHistoryEntity>>() {
            @Override
            public void onResult(int resultCode, List<SearchHistoryEntity> result) {
                searchHistory.clear();
                searchHistory.addAll(result);
                if (isAdded()) {
                    showSearchHistory();
                }
            }
        }, null);
    }

    private void showSearchHistory() {
        // The rows are rebuilt from scratch; with no entries all three history views are hidden.
        historyLayout.removeAllViews();
        if ((searchHistory == null) || searchHistory.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            historyTextView.setVisibility(View.GONE);
            historyDivider.setVisibility(View.GONE);
            return;
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyTextView.setVisibility(View.VISIBLE);
            historyDivider.setVisibility(View.VISIBLE);
        }
        // Each row's tag stores its index as a string for onClick, and its text is the summary
        // from buildHistoryText.
        for (int i = 0; i < searchHistory.size(); i++) {
            View v = View.inflate(getHostActivity(), R.layout.search_condition_history_row, null);
            TextView text = (TextView) v.findViewById(R.id.search_condition_history_textview);
            v.setTag(String.valueOf(i));
            text.setText(buildHistoryText(searchHistory.get(i)));
            text.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.light_blue_100));
            v.setOnClickListener(new ActivityClickListener(this));
            historyLayout.addView(v);
        }
    }

    /**
     * Decodes the stored bit strings into labels, using the singleton's current option lists as
     * the label source, and joins the non-empty parts with spaces in a fixed order: word,
     * industry, three location strings, job type, company data, features, recruitment, seminar
     * status.
     */
    private String buildHistoryText(SearchHistoryEntity history) {
        SearchOptions conditionState = SearchOptions.getInstance();
        ArrayList<String> historyStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(history.companyFreeword)) {
            historyStrings.add(history.companyFreeword);
        }
        String s = SearchParams.buildAllLabelSummary(conditionState.occupationOptions, conditionState.industryItems, history.companyCode, "", getHostActivity());
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        s = SearchParams.buildAllLabelSummary(conditionState.prefectureOptions, conditionState.regionItems, history.hopeOfficeKen, "", getHostActivity());
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        s = SearchParams.buildAllLabelSummary(conditionState.prefectureOptions, conditionState.regionItems, history.hopeOfficeKenOnly, "", getHostActivity());
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        s = SearchParams.buildAllLabelSummary(conditionState.prefectureOptions, conditionState.regionItems, history.mainOfficeKen, "", getHostActivity());
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        s = SearchParams.buildAllLabelSummary(conditionState.jobFunctionOptions, conditionState.careerItems, history.companyJob, "", getHostActivity());
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        s = SearchParams.describeHistoryPair(history, conditionState.employeeSizeOptions);
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        // Called with apply false so the features are decoded into fresh lists and the singleton
        // is left unchanged.
        List<String> worklypeHistoryStrings = restoreHistoryState(history, false);
        if (!worklypeHistoryStrings.isEmpty()) {
            historyStrings.add(TextUtils.join(" ", worklypeHistoryStrings));
        }

        s = SearchParams.joinHistoryLabels(history, conditionState.studyFieldOptions, "、ほか");
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        s = SearchParams.describeHistory(history, conditionState.seminarOptions, conditionState.newInfoOptions);
        if (!TextUtils.isEmpty(s)) {
            historyStrings.add(s);
        }
        return TextUtils.join(" ", historyStrings);
    }

    public void restoreHistoryEntry(int i) {
        // An index beyond the current list, for example after the history was reloaded, is
        // ignored.
        if (searchHistory.size() <= i) {
            return;
        }
        SearchHistoryEntity history = searchHistory.get(i);
        SearchOptions conditionState = SearchOptions.getInstance();
        // The entry is written into the singleton group by group; the location options are rebuilt
        // first so only the branch below decides which one is checked.
        conditionState.keyword = history.companyFreeword;
        SearchParams.applyBitString(history.companyCode, conditionState.occupationOptions);
        conditionState.locationOptions = conditionState.buildLocationOptions();
        // A location string containing "1" has at least one prefecture selected. The first such
        // string, in the order hopeOfficeKen, hopeOfficeKenOnly, mainOfficeKen, picks location
        // option 0, 1 or 2 and supplies the prefectures; with none, prefectures return to
        // defaults. Example: "000" then "010" checks option 1, unchecks option 0 and applies
        // "010".
        if (history.hopeOfficeKen.contains("1")) {
            conditionState.locationOptions.get(0).checked = true;
            SearchParams.applyBitString(history.hopeOfficeKen, conditionState.prefectureOptions);
        } else if (history.hopeOfficeKenOnly.contains("1")) {
            conditionState.locationOptions.get(1).checked = true;
            conditionState.locationOptions.get(0).checked = false;
            SearchParams.applyBitString(history.hopeOfficeKenOnly, conditionState.prefectureOptions);
        } else if (history.mainOfficeKen.contains("1")) {
            conditionState.locationOptions.get(2).checked = true;
            conditionState.locationOptions.get(0).checked = false;
            SearchParams.applyBitString(history.mainOfficeKen, conditionState.prefectureOptions);
        } else {
            conditionState.prefectureOptions = conditionState.buildPrefectureOptions();
        }
        SearchParams.applyBitString(history.companyJob, conditionState.jobFunctionOptions);
        SearchParams.applyBitStringPair(history.employeeSize, history.stock, conditionState.employeeSizeOptions);
        restoreHistoryState(history, true);
        // The seven recruitment strings are concatenated in order into one bit string for the
        // single studyFieldOptions list; the seminar and new-flag strings are combined the same
        // way.
        SearchParams.applyBitString(history.adopt + history.tech + history.koyo + history.course + history.pr + history.graduatedFlag + history.seniorAdoptFlag, conditionState.studyFieldOptions);
        SearchParams.applyBitString(history.openEsFlag + history.entFlag + history.exrFlag, conditionState.seminarOptions);
        SearchParams.applyBitString(history.newFlag + history.huFlag, conditionState.newInfoOptions);
        // The field must show the restored keyword, since executeSearch reads the word from the
        // field.
        freewordEdit.setText(conditionState.keyword);
        updateBcdText();
        updateRegionText();
        updateJobTypeText();
        updateCompanySizeText();
        updateInstitutionText();
        updateRecruitmentText();
        updateBookStatusText();
        // Must precede executeSearch: its applyConditionsToState writes the fields into the
        // singleton, and without this snapshot the older working lists would overwrite the
        // restored entry.
        snapshotConditions();
        executeSearch(true);
    }

    private String buildSelectedSummary() {
        SearchOptions options = SearchOptions.getInstance();
        // Builds the feature parts from the singleton's lists and its two range indexes.
        List<String> parts = collectSummaryParts(options.welfareOptions, options.overtimeOptions, options.workStyleOptions, options.leaveOptions, options.selectedRegion, options.selectedPrefecture, options.benefitOptions, options.diversityOptions, options.tenureOptions, options.overseasOptions, options.supportOptions);
        if (parts.isEmpty()) {
            return "";
        }
        // Only the first non-empty part is shown, followed by the "other" string when more parts
        // exist and the first does not already contain it. Example: parts "A" and "B" give "A"
        // plus "other".
        String first = parts.get(0);
        StringBuilder summary = new StringBuilder();
        summary.append(first);
        if (parts.size() > 1 && first.lastIndexOf(getString(R.string.other)) == -1) {
            summary.append(getString(R.string.other));
        }
        return summary.toString();
    }

    /**
     * 履歴の設備・特徴を apply=true なら検索条件へ反映し、false なら表示用の文言を返す
     */
    private List<String> restoreHistoryState(SearchHistoryEntity history, boolean apply) {
        // With apply true the entry is decoded into the singleton's own lists and stored back;
        // with apply false it goes into freshly built lists and both ranges start at 0, so a
        // summary can be built without touching the search state.
        SearchOptions state = SearchOptions.getInstance();
        ArrayList<ConditionItem> workStyleList = state.welfareOptions;
        ArrayList<ConditionItem> overtimeList = state.overtimeOptions;
        ArrayList<ConditionItem> studyStyleList = state.workStyleOptions;
        ArrayList<ConditionItem> leaveList = state.leaveOptions;
        int dayRange = state.selectedRegion;
        int hourRange = state.selectedPrefecture;
        ArrayList<ConditionItem> benefitList = state.benefitOptions;
        ArrayList<ConditionItem> womenList = state.diversityOptions;
        ArrayList<ConditionItem> welfareList = state.tenureOptions;
        ArrayList<ConditionItem> weekList = state.overseasOptions;
        ArrayList<ConditionItem> endList = state.supportOptions;
        if (!apply) {
            workStyleList = state.createWelfareOptions();
            overtimeList = state.buildOvertimeOptions();
            studyStyleList = state.buildWorkStyleOptions();
            leaveList = state.buildLeaveOptions();
            dayRange = 0;
            hourRange = 0;
            benefitList = state.createBenefitOptions();
            womenList = state.buildDiversityOptions();
            welfareList = state.buildTenureOptions();
            weekList = state.buildOverseasOptions();
            endList = state.buildSupportOptions();
        }
        // treatTokucho is one concatenated bit string; pos walks through it and each checkbox
        // group consumes as many characters as it has items, in the order welfare, work style,
        // benefit, diversity, overseas, support. Example: sizes 5 and 3 read characters 0 to 4,
        // then 5 to 7. runSearchWithContext joins the groups in the same order.
        int pos = 0;
        SearchParams.applyBitString(history.treatTokucho.substring(pos, pos + workStyleList.size()), workStyleList);
        pos += workStyleList.size();
        // Each numeric statistic selects one entry in its slot (0 to 3) of the overtime group,
        // whose slot sizes are workStatCounts.
        SearchParams.applyRangeMatch(String.valueOf(history.avgOvertime), 0, overtimeList, SearchOptions.workStatCounts, true);
        SearchParams.applyRangeMatch(String.valueOf(history.avgPaidRest), 1, overtimeList, SearchOptions.workStatCounts, true);
        SearchParams.applyRangeMatch(String.valueOf(history.childcareWomenRate), 2, overtimeList, SearchOptions.workStatCounts, true);
        SearchParams.applyRangeMatch(String.valueOf(history.childcareMenRate), 3, overtimeList, SearchOptions.workStatCounts, true);

        SearchParams.applyBitString(history.treatTokucho.substring(pos, pos + studyStyleList.size()), studyStyleList);
        pos += studyStyleList.size();
        // Only one retention rate is restored: the first non-zero of the three-, two- and one-year
        // values. dayRange records which (0, 1 or 2) and the value is matched in slot 0 of the
        // leave group. Example: 0, 30, 15 gives dayRange 1 and matches 30.
        if (history.retention3Rate != 0) {
            dayRange = 0;
            SearchParams.applyRangeMatch(String.valueOf(history.retention3Rate), 0, leaveList, SearchOptions.leaveRateCounts, true);
        } else if (history.retention2Rate != 0) {
            dayRange = 1;
            SearchParams.applyRangeMatch(String.valueOf(history.retention2Rate), 0, leaveList, SearchOptions.leaveRateCounts, true);
        } else if (history.retention1Rate != 0) {
            dayRange = 2;
            SearchParams.applyRangeMatch(String.valueOf(history.retention1Rate), 0, leaveList, SearchOptions.leaveRateCounts, true);
        }
        // Likewise the first non-zero of the women and men rates sets hourRange to 0 or 1 and is
        // matched in slot 1.
        if (history.recWomenRate != 0) {
            hourRange = 0;
            SearchParams.applyRangeMatch(String.valueOf(history.recWomenRate), 1, leaveList, SearchOptions.leaveRateCounts, true);
        } else if (history.recMenRate != 0) {
            hourRange = 1;
            SearchParams.applyRangeMatch(String.valueOf(history.recMenRate), 1, leaveList, SearchOptions.leaveRateCounts, true);
        }

        SearchParams.applyBitString(history.treatTokucho.substring(pos, pos + benefitList.size()), benefitList);
        pos += benefitList.size();
        SearchParams.applyBitString(history.treatTokucho.substring(pos, pos + womenList.size()), womenList);
        pos += womenList.size();
        SearchParams.applyRangeMatch(String.valueOf(history.avgWorkingYear), 0, welfareList, SearchOptions.genderStatCounts, true);
        // The average age is stored as a string; null is treated as empty and the last flag is
        // false, unlike the numeric statistics.
        SearchParams.applyRangeMatch(history.avgAge == null ? "" : history.avgAge, 1, welfareList, SearchOptions.genderStatCounts, false);
        SearchParams.applyRangeMatch(String.valueOf(history.womenExecutiveRate), 2, welfareList, SearchOptions.genderStatCounts, true);
        SearchParams.applyRangeMatch(String.valueOf(history.womenManagerRate), 3, welfareList, SearchOptions.genderStatCounts, true);
        SearchParams.applyBitString(history.treatTokucho.substring(pos, pos + weekList.size()), weekList);
        pos += weekList.size();
        SearchParams.applyBitString(history.treatTokucho.substring(pos, pos + endList.size()), endList);
        // In display mode the decoded lists are summarized and returned; only in apply mode are
        // the values stored into the singleton.
        if (!apply) {
            return collectSummaryParts(workStyleList, overtimeList, studyStyleList, leaveList, dayRange, hourRange, benefitList, womenList, welfareList, weekList, endList);
        }
        state.welfareOptions = workStyleList;
        state.overtimeOptions = overtimeList;
        state.workStyleOptions = studyStyleList;
        state.leaveOptions = leaveList;
        state.selectedRegion = dayRange;
        state.selectedPrefecture = hourRange;
        state.benefitOptions = benefitList;
        state.diversityOptions = womenList;
        state.tenureOptions = welfareList;
        state.overseasOptions = weekList;
        state.supportOptions = endList;
        return null;
    }

    private List<String> collectSummaryParts(ArrayList<ConditionItem> workStyleList, ArrayList<ConditionItem> overtimeList,
            ArrayList<ConditionItem> studyStyleList, ArrayList<ConditionItem> leaveList,
            int dayRange, int hourRange, ArrayList<ConditionItem> benefitList,
            ArrayList<ConditionItem> womenList, ArrayList<ConditionItem> welfareList,
            ArrayList<ConditionItem> weekList, ArrayList<ConditionItem> endList) {
        // One text per group, kept only when non-empty and always in this order; the two paired
        // groups (parameters one and two, and parameters eight and nine) are merged with their
        // stat labels, and the leave text also uses the two range indexes.
        List<String> parts = new ArrayList<>();
        String work = SearchParams.buildCombinedSummary(workStyleList, overtimeList, SearchOptions.workStatLabels);
        String study = buildSelectedText(studyStyleList);
        String leave = SearchParams.buildSummaryWithLabels(leaveList, dayRange, hourRange);
        String benefit = buildSelectedText(benefitList);
        String womenWelfare = SearchParams.buildCombinedSummary(womenList, welfareList, SearchOptions.genderStatLabels);
        String week = buildSelectedText(weekList);
        String end = buildSelectedText(endList);
        if (!TextUtils.isEmpty(work)) {
            parts.add(work);
        }
        if (!TextUtils.isEmpty(study)) {
            parts.add(study);
        }
        if (!TextUtils.isEmpty(leave)) {
            parts.add(leave);
        }
        if (!TextUtils.isEmpty(benefit)) {
            parts.add(benefit);
        }
        if (!TextUtils.isEmpty(womenWelfare)) {
            parts.add(womenWelfare);
        }
        if (!TextUtils.isEmpty(week)) {
            parts.add(week);
        }
        if (!TextUtils.isEmpty(end)) {
            parts.add(end);
        }
        return parts;
    }

    protected void loadConditionsFromState() {
        // Builds default lists from SearchOptions factory methods rather than copying its current
        // lists, and empties the word.
        SearchOptions options = SearchOptions.getInstance();
        selectedBcds = options.buildOccupationOptions();
        specifyMethods = options.buildLocationOptions();
        selectedRegions = options.buildPrefectureOptions();
        selectedJobTypes = options.buildJobFunctionOptions();
        selectedCompanySizes = options.buildEmployeeSizeOptions();
        selectedAdoptStatuses = options.buildStudyFieldOptions();
        selectedNewFlags = options.buildNewInfoOptions();
        selectedOpenEsFlags = options.createSeminarOptions();
        freeword = null;
    }

    protected void snapshotConditions() {
        // The copies are new ArrayLists holding the same ConditionItem objects, so changing an
        // item's checked flag is seen by both the field and the singleton.
        SearchOptions options = SearchOptions.getInstance();
        selectedBcds = new ArrayList<>(options.occupationOptions);
        specifyMethods = new ArrayList<>(options.locationOptions);
        selectedRegions = new ArrayList<>(options.prefectureOptions);
        selectedJobTypes = new ArrayList<>(options.jobFunctionOptions);
        selectedCompanySizes = new ArrayList<>(options.employeeSizeOptions);
        selectedAdoptStatuses = new ArrayList<>(options.studyFieldOptions);
        selectedNewFlags = new ArrayList<>(options.newInfoOptions);
        selectedOpenEsFlags = new ArrayList<>(options.seminarOptions);
        freeword = options.keyword;
    }

    protected void applyConditionsToState() {
        // Location, prefecture and job type get new list objects; the other groups are assigned by
        // reference, so the singleton then holds the same list objects as the fields.
        freeword = freewordEdit.getText().toString();
        SearchOptions options = SearchOptions.getInstance();
        options.occupationOptions = selectedBcds;
        options.locationOptions = new ArrayList<>(specifyMethods);
        options.prefectureOptions = new ArrayList<>(selectedRegions);
        options.jobFunctionOptions = new ArrayList<>(selectedJobTypes);
        options.keyword = freeword;
        options.employeeSizeOptions = selectedCompanySizes;
        options.studyFieldOptions = selectedAdoptStatuses;
        options.seminarOptions = selectedOpenEsFlags;
        options.newInfoOptions = selectedNewFlags;
    }

    private TextView createPopularWordView(int fontSize, String text) {
        //リストに追加用のラベル部品を作って追加
        TextView textView = (TextView) getHostActivity().getLayoutInflater().inflate(R.layout.popular_word_common_text, null);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.light_blue_100));
        textView.setBackgroundResource(R.drawable.ripple_popular_word_home_button);
        //タグに設定(選択時の検索ワード)
        textView.setTag(text);
        //リスナ設定
        textView.setOnClickListener(this);
        return textView;
    }

    /**
     *
     * Layoutのリスナーを削除
     */
    private void removeLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener victim) {
        // Nothing happens when no observer is given.
        if (vto == null) {
            return;
        }
        vto.removeOnGlobalLayoutListener(victim);
    }

    private void markBookingSeminar(SearchOptions conditionState, boolean isFastSearchFlag) {
        // Sets the checked state to the flag, true or false, on every seminar option whose name
        // equals the fixed label; other options are untouched and no match changes nothing.
        boolean checked = isFastSearchFlag;
        for (int i = 0; i < conditionState.seminarOptions.size(); i++) {
            if (TextUtils.equals("説明会・面接予約受付中", conditionState.seminarOptions.get(i).name)) {
                conditionState.seminarOptions.get(i).checked = checked;
            }
        }
    }


    /**
     * 人気ワードの取得
     */
    private void fetchPopularWords() {
        // With the data flag set no request is made, the same flag that makes runSearchWithContext
        // only reset the button.
        if (FeatureFlags.getInstance().isDataFlag()) {
            return;
        }
        // Results are posted through this handler because the views can only be touched on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread connection = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection con = null;
                BufferedReader reader = null;
                StringBuilder sb = null;
                try {
                    URL url = new URL(AppEndpoints.POPULAR_WORDS_URL);
                    con = DialogListenerHolder.openConnection(getHostActivity(), url);
                    con.connect();
                    int statusCode = con.getResponseCode();
                    // A status other than 200 delivers null, which keeps any earlier words.
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != CompanySearchConditionFragment2.this && CompanySearchConditionFragment2.this.isAdded()) {
                                    onAppealCompaniesChanged(null);
                                }
                            }
                        });
                        return;
                    }
                    sb = new StringBuilder();
                    // The body is read as Shift_JIS and its lines are joined without separators
                    // before parsing.
                    reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "shift_jis"));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    // Parsed on the worker thread; only the result is posted.
                    final PopularWordResponseDto dto = (PopularWordResponseDto) ResponseParser.forType(PopularWordResponseDto.class).parse(sb.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran, so
                            // delivery happens only while it is still added; a missing list
                            // delivers null.
                            if (null != CompanySearchConditionFragment2.this && CompanySearchConditionFragment2.this.isAdded()) {
                                if (null != dto && null != dto.fwList) {
                                    onAppealCompaniesChanged(dto.fwList);
                                } else {
                                    onAppealCompaniesChanged(null);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure in connecting, reading or parsing also delivers null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != CompanySearchConditionFragment2.this && CompanySearchConditionFragment2.this.isAdded()) {
                                onAppealCompaniesChanged(null);
                            }
                        }
                    });
                } finally {
                    // The finally block closes the reader and disconnects on every path, including
                    // the early return after a non-200 status.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        });
        connection.start();
    }

    /**
     * 検索の実行
     */
    protected void runSearch() {
        // Uses the host activity as the context for the network check.
        runSearchWithContext(getHostActivity());
    }

    private void runSearchWithContext(Context context) {
        SearchOptions conditionState = SearchOptions.getInstance();
        // Without the field (before onCreateView) or with the data flag set, the button is reset;
        // offline or with an invalid word an empty count is shown; otherwise a query is built and
        // sent.
        if ((freewordEdit != null) && !FeatureFlags.getInstance().isDataFlag()) {
            //ネットワークに繋がっているかどうか
            if (NetworkUtil.isConnected(context)) {
                // API実行
                applyConditionsToState();
                int errorType = SearchParams.validateInput(freeword);
                if (errorType == 0) {
                    CompanySearchResultListCondition searchCondition = new CompanySearchResultListCondition(getHostActivity());

                    //字句
                    searchCondition.freeword = freeword;

                    //業種
                    searchCondition.bcd01 = SearchParams.toBitString119(selectedBcds);

                    //地域
                    String[] officeLocationArgs = SearchParams.getOfficeLocationArgs(selectedRegions, specifyMethods);
                    searchCondition.hopeOfficeKen01 = officeLocationArgs[0];

                    searchCondition.hopeOfficeKenOnly01 = officeLocationArgs[1];
                    searchCondition.mainOfficeKen01 = officeLocationArgs[2];

                    //職種
                    searchCondition.job01 = SearchParams.toBitString(selectedJobTypes);

                    // Six checkbox groups joined into one bit string in the same order
                    // restoreHistoryState reads them back.
                    searchCondition.treatTokucho01 = SearchParams.joinAllGroups(
                            conditionState.welfareOptions, conditionState.workStyleOptions, conditionState.benefitOptions,
                            conditionState.diversityOptions, conditionState.overseasOptions, conditionState.supportOptions);
                    // Each statistic takes the first selected code of its slot in the overtime
                    // group, slot sizes given by workStatCounts.
                    searchCondition.avgOvertime = SearchParams.getFirstSelectedCode(conditionState.overtimeOptions, 0, SearchOptions.workStatCounts);
                    searchCondition.avgPaidRest = SearchParams.getFirstSelectedCode(conditionState.overtimeOptions, 1, SearchOptions.workStatCounts);
                    searchCondition.childcareWomenRate = SearchParams.getFirstSelectedCode(conditionState.overtimeOptions, 2, SearchOptions.workStatCounts);
                    searchCondition.childcareMenRate = SearchParams.getFirstSelectedCode(conditionState.overtimeOptions, 3, SearchOptions.workStatCounts);

                    //企業データ
                    searchCondition.employeeSize01 = SearchParams.toRangeBits(selectedCompanySizes, 0, SearchOptions.employeeSizeCounts);
                    searchCondition.stock01 = SearchParams.toRangeBits(selectedCompanySizes, 1, SearchOptions.employeeSizeCounts);

                    //採用状況
                    searchCondition.adopt01 = SearchParams.toBitRange(selectedAdoptStatuses, 0, SearchOptions.fieldCounts);
                    searchCondition.tech01 = SearchParams.toBitRange(selectedAdoptStatuses, 1, SearchOptions.fieldCounts);
                    searchCondition.koyo01 = SearchParams.toBitRange(selectedAdoptStatuses, 2, SearchOptions.fieldCounts);
                    searchCondition.course01 = SearchParams.toBitRange(selectedAdoptStatuses, 3, SearchOptions.fieldCounts);
                    searchCondition.pr01 = SearchParams.toBitRange(selectedAdoptStatuses, 4, SearchOptions.fieldCounts);
                    searchCondition.graduatedFlg = SearchParams.toBitRange(selectedAdoptStatuses, 5, SearchOptions.fieldCounts);
                    searchCondition.seniorAdoptFlg = SearchParams.toBitRange(selectedAdoptStatuses, 6, SearchOptions.fieldCounts);

                    //プレエントリー/説明会・面接受付状況など
                    searchCondition.openEsFlg = SearchParams.toBitRange(selectedOpenEsFlags, 0, SearchOptions.counts4);
                    searchCondition.entFlg = SearchParams.toBitRange(selectedOpenEsFlags, 1, SearchOptions.counts4);
                    searchCondition.exrFlg = SearchParams.toBitRange(selectedOpenEsFlags, 2, SearchOptions.counts4);
                    searchCondition.newFlg = SearchParams.toBitRange(selectedNewFlags, 0, SearchOptions.counts2);
                    searchCondition.huFlg = SearchParams.toBitRange(selectedNewFlags, 1, SearchOptions.counts2);

                    // The leave group plus the two range indexes yield five strings in the order
                    // three-, two- and one-year retention, then women and men rates.
                    String[] retentionRates = SearchParams.getRetentionRates(conditionState.leaveOptions, conditionState.selectedRegion, conditionState.selectedPrefecture);
                    searchCondition.retentionRate3 = retentionRates[0];
                    searchCondition.retentionRate2 = retentionRates[1];
                    searchCondition.retentionRate1 = retentionRates[2];
                    searchCondition.recWomenRate = retentionRates[3];
                    searchCondition.recMenRate = retentionRates[4];
                    searchCondition.avgWorkingYear = SearchParams.getFirstSelectedCode(conditionState.tenureOptions, 0, SearchOptions.genderStatCounts);
                    // Average age takes every selected code of its slot, while the other
                    // statistics take only the first.
                    searchCondition.avgAges = SearchParams.getSelectedCodes(conditionState.tenureOptions, 1, SearchOptions.genderStatCounts);
                    searchCondition.womenExecutiveRate = SearchParams.getFirstSelectedCode(conditionState.tenureOptions, 2, SearchOptions.genderStatCounts);
                    searchCondition.womenManagerRate = SearchParams.getFirstSelectedCode(conditionState.tenureOptions, 3, SearchOptions.genderStatCounts);
                    searchCondition.start = "1";
                    searchCondition.number = "1";

                    // The controller runs the count request and updates the button with the
                    // result.
                    searchRunner.searchCompanies(searchCondition);

                } else {
                    searchRunner.showResultCount("", true);
                }
            } else {
                searchRunner.showResultCount("", true);
            }
        } else {
            searchRunner.resetSearchButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history list is reloaded from storage each time the fragment resumes.
        loadSearchHistory();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the word and each working group as bit strings under the keys that onCreateView
        // reads back on recreation.
        super.onSaveInstanceState(outState);
        freeword = freewordEdit.getText().toString();
        onSearchCancelled();
        outState.putString("freeword", freeword);
        outState.putString("bcd01", SearchParams.toBitString119(selectedBcds));
        outState.putString("specify_search_method", SearchParams.toBitString(specifyMethods));
        outState.putString("region", SearchParams.toBitString(selectedRegions));
        outState.putString("job01", SearchParams.toBitString(selectedJobTypes));
        outState.putString("employee_size01", SearchParams.toRangeBits(selectedCompanySizes, 0, SearchOptions.employeeSizeCounts));
        outState.putString("stock01", SearchParams.toRangeBits(selectedCompanySizes, 1, SearchOptions.employeeSizeCounts));
        outState.putString("adopt01", SearchParams.toBitRange(selectedAdoptStatuses, 0, SearchOptions.fieldCounts));
        outState.putString("tech01", SearchParams.toBitRange(selectedAdoptStatuses, 1, SearchOptions.fieldCounts));
        outState.putString("koyo01", SearchParams.toBitRange(selectedAdoptStatuses, 2, SearchOptions.fieldCounts));
        outState.putString("course01", SearchParams.toBitRange(selectedAdoptStatuses, 3, SearchOptions.fieldCounts));
        outState.putString("pr01", SearchParams.toBitRange(selectedAdoptStatuses, 4, SearchOptions.fieldCounts));
        outState.putString("graduated_flg", SearchParams.toBitRange(selectedAdoptStatuses, 5, SearchOptions.fieldCounts));
        outState.putString("senior_adopt_flg", SearchParams.toBitRange(selectedAdoptStatuses, 6, SearchOptions.fieldCounts));
        // The flag lists are saved one character per key: open-ES characters 0 to 2 and new-flag
        // characters 0 and 1, with hu_flg set to "0" when the new-flag array has a single
        // character.
        char openEs[] = SearchParams.toCharArray(selectedOpenEsFlags);
        char newFlg[] = SearchParams.toCharArray(selectedNewFlags);
        outState.putString("open_es_flg", String.valueOf(openEs[0]));
        outState.putString("ent_flg", String.valueOf(openEs[1]));
        outState.putString("exr_flg", String.valueOf(openEs[2]));
        outState.putString("new_flg", String.valueOf(newFlg[0]));
        outState.putString("hu_flg", (newFlg.length == 1) ? "0" : String.valueOf(newFlg[1]));
        SearchOptions conditionState = SearchOptions.getInstance();
        // Also stores the singleton's seminar search choices, dates and other seminar flags under
        // their own keys.
        outState.putString("bcd01_seminar", SearchParams.toBitString119(conditionState.occupationChoices));
        outState.putString("place", SearchParams.toBitString48(conditionState.prefectureChoices));
        outState.putSerializable("date_from", conditionState.startDate);
        outState.putSerializable("date_to", conditionState.endDate);
        outState.putStringArrayList("other_seminar", SearchParams.toStringFlags(conditionState.seminarChoices));
    }
}
