/*
 * Drives the pre-company search condition screen: a free-word field with suggestions, two booking
 * checkboxes, five condition rows (industry, region, job type, institutions/features, other), a
 * search-history list and a row of popular words. The fields bcdItems, specifyItems, regionItems,
 * jobTypeItems, otherItems, freeword and the two checked ints are a working copy of the shared
 * SearchOptions singleton. copyFromStore pulls that copy from the store and saveFieldsToStore
 * pushes it back. Every picker launch, count query and full search calls saveFieldsToStore first,
 * so the store matches the screen before another screen or the query builder reads it. startSearch
 * asks SearchButtonController for a result count, while executeSearch opens the result screen with
 * request code 6.
 */
package app.search.condition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import history.SearchHistoryAdapter;
import loader.ApiCallbacks;
import app.search.condition2.SearchConditionFragment;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import app.config.AppEndpoints;
import app.appdata.dao.SearchHistoryDao;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchInstitutionsAndFeaturesActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSecondSelectListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.AppealLayoutHelper;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import model.ConditionItem;
import model.ConditionItemGroup;
import network.NetworkUtil;
import app.state.ProfileState;

/**
 * Acts as its own click, long-click, suggestion-completion and booking-touch listener. Most views
 * reach onClick through ActivityClickListener, but popular-word views call onClick directly.
 */
public class PreCompanySearchConditionFragment extends SearchConditionFragment implements View.OnClickListener, SuggestAutoCompleteHelper.SuggestCompleteListener, BookingTouchListener.BookingListener, View.OnLongClickListener {
    /**
     * Read from the "is_condition_init" argument. When true on a fresh start, with no saved state,
     * onCreateView resets the store and seeds the booking flags before copying from it.
     */
    boolean initFromCondition;
    /**
     * 0 gives the default look. Any other value switches titles, history rows and popular words to
     * white text on transparent backgrounds.
     */
    int layoutType = 0;
    /**
     * Set when the view is recreated from saved state. It makes the next saveFieldsToStore keep
     * the restored freeword and flags instead of reading the widgets, and that call clears it
     * again.
     */
    private boolean fromSavedState = false;
    /**
     * Copied into the store's selectedCategory (1 or 0) when initFromCondition resets the store.
     */
    private boolean bookingFlag = false;
    /**
     * Copied into the store's selectedSizeOption (1 or 0) in the same reset path as bookingFlag.
     */
    private boolean bookingOneDayFlag = false;
    /**
     * The singleton captured in onCreateView. It supplies the group lists used to build the
     * summaries and the filter reset for the institutions row.
     */
    private SearchOptions conditionStore;
    private LinearLayout bookingInternshipLayout;
    CheckedTextView internshipCheckBox;
    CheckedTextView oneDayCheckBox;
    View historyText;
    View historyDivider;
    RnAppCompatAutoCompleteTextView freewordEdit;
    View freewordClearView;
    private ImageView bcdClearImage;
    private ImageView regionClearImage;
    private ImageView jobTypeClearImage;
    private ImageView institutionsClearImage;
    private ImageView othersClearImage;
    TextView selectedBcdText;
    TextView selectedRegionText;
    TextView selectedJobTypeText;
    TextView selectedInstitutionsText;
    TextView selectedOthersText;
    Button searchButton;
    protected SuggestAutoCompleteHelper freewordHelper;
    /**
     * Working selection lists. copyFromStore, resetFromStore, onActivityResult and saved-state
     * restore replace them, and saveFieldsToStore writes copies of them back to the store.
     */
    protected ArrayList<ConditionItem> bcdItems;
    protected ArrayList<ConditionItem> specifyItems;
    protected ArrayList<ConditionItem> regionItems;
    protected ArrayList<ConditionItem> jobTypeItems;
    protected ArrayList<ConditionItem> otherItems;
    /**
     * The working free word, filled from the field or the store. It is what validateInput checks
     * before any query.
     */
    protected String freeword = "";
    /**
     * Created in onCreateView around the search button. It runs the count query and shows its
     * result on that button.
     */
    private SearchButtonController searchExecutor;
    /**
     * 1 when the internship booking box is checked, 0 otherwise. Stored in the store as
     * selectedCategory.
     */
    protected int internshipChecked = 0;
    /**
     * 1 when the one-day booking box is checked, 0 otherwise. Stored in the store as
     * selectedSizeOption.
     */
    protected int oneDayChecked = 0;
    /**
     * Besides the visibility hint, startSearch sets this to true when called before the view
     * exists, so refreshIfVisible at the end of onCreateView runs the deferred count query.
     */
    boolean userVisibleHint;
    /**
     * Refilled on each history load. History rows are tagged with their index into this list,
     * which applyHistoryEntry reads back.
     */
    private List<SearchHistoryEntity> searchHistory = new ArrayList<>();
    /**
     * A shuffled copy of the latest appeal-company list. layoutPopularWords reads it.
     */
    private List<String> popularWords;
    private LinearLayout popularWordLayout;
    private LinearLayout popularWordInnerLayout;
    /**
     * Kept in a field so the listener can remove itself after the first layout that gives the
     * inner layout a nonzero size.
     */
    private ViewTreeObserver.OnGlobalLayoutListener popularWordLayoutListener;
    ViewGroup historyLayout;
    private SearchHistoryDao historyLoader;

    /**
     * Uses layout type 0, the default look.
     */
    public static PreCompanySearchConditionFragment newInstance(boolean isConditionInit, boolean isBookingFlag, boolean isBookingOneDayFlag) {
        return newInstanceWithLayoutType(isConditionInit, 0, isBookingFlag, isBookingOneDayFlag);
    }

    /**
     * Runs a full search for a tapped popular word. The word goes into the store's keyword and the
     * whole store is copied into the fields and widgets, so the query uses the stored conditions
     * with the new word. Unlike executeSearch, this path does not read the widgets into the store
     * first.
     */
    private void onPopularWordClick(View view) {
        String word = (String) view.getTag();
        SearchOptions.getInstance().setKeyword(word);
        copyFromStore();
        restoreConditionsUi();
        // 0 means the free word is valid. Any other value is the error type passed to the dialog.
        int errType = SearchParams.validateInput(freeword);
        if (errType == 0) {
            Intent nextActivity = SearchParams.buildPreCompanySearchIntent(getHostActivity().getApplicationContext());
            // Clears focus and hides the keyboard before the result screen opens.
            onSearchCancelled();
            // Request code 6 tells onActivityResult to reload everything from the store when the
            // result screen returns.
            startActivityForResult(nextActivity, 6);
        } else {
            dialog = ErrorMessages.createErrorDialog(getHostActivity(), errType, 941, null);
            dialog.show();
        }
        // Analytics are recorded whether or not validation passed. The last flag is true here,
        // where executeSearch passes false.
        boolean isSuggestTag = isSuggestEnabled();
        AdobeAnalyticsTracker.trackCompanySearchWithFlags(
                getHostActivity().getApplicationContext(),
                SearchOptions.getInstance(), false, isSuggestTag,
                getActivity() instanceof HomeActivity, true);
    }

    /**
     * Flips the box, restyles it, then refreshes the count. onConditionsReset goes through
     * startSearch, which also saves the new flag into the store.
     */
    private void toggleInternshipCheck() {
        internshipCheckBox.setChecked(!internshipCheckBox.isChecked());
        updateInternshipStyle();
        onConditionsReset(getHostActivity());
    }

    /**
     * Same flow as toggleInternshipCheck, for the one-day box.
     */
    private void toggleOneDayCheck() {
        oneDayCheckBox.setChecked(!oneDayCheckBox.isChecked());
        updateOneDayStyle();
        onConditionsReset(getHostActivity());
    }

    /**
     * Null observer is ignored.
     */
    private void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null) return;
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * Empty summary text hides the matching clear icon, and any text shows it.
     */
    private int textVisibility(TextView selectedText) {
        return TextUtils.isEmpty(selectedText.getText()) ? View.GONE : View.VISIBLE;
    }

    /**
     * Checked shows bold text on a tinted background, and unchecked shows normal text on a
     * transparent one. onResume and onBookingAreaTouch call this too, so it must cover both
     * states.
     */
    private void updateInternshipStyle() {
        if (internshipCheckBox.isChecked()) {
            internshipCheckBox.setTypeface(null,
                    Typeface.BOLD);
            internshipCheckBox.setBackgroundColor(getResources().getColor(R.color.blue_cdf3f4));
        } else {
            internshipCheckBox.setTypeface(null,
                    Typeface.NORMAL);
            internshipCheckBox.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    private void updateOneDayStyle() {
        if (oneDayCheckBox.isChecked()) {
            oneDayCheckBox.setTypeface(null, Typeface.BOLD);
            oneDayCheckBox.setBackgroundColor(getResources().getColor(R.color.blue_cdf3f4));
        } else {
            oneDayCheckBox.setTypeface(null, Typeface.NORMAL);
            oneDayCheckBox.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    // 幅に収まる分だけ人気ワードを並べる
    private void layoutPopularWords() {
        // Until the inner layout has a measured width, nothing is drawn. The global layout
        // listener in onCreateView calls again once the size is known.
        if (popularWordInnerLayout == null || popularWordInnerLayout.getWidth() <= 0) return;
        if (popularWords == null) return;
        // Cleared first so repeated calls, such as a new appeal list, do not append a second copy
        // of the words.
        popularWordInnerLayout.removeAllViews();
        int layoutWidth = popularWordInnerLayout.getWidth();
        int fontSize = getResources().getDimensionPixelSize(R.dimen.search_popular_word_font_size);
        int padSize = getResources().getDimensionPixelSize(R.dimen.search_popular_word_padding_size);
        int marginSize = getResources().getDimensionPixelSize(R.dimen.search_popular_word_margin_size);
        Paint paint = new Paint();
        // Text is measured at the same pixel size that createPopularWordView sets, so the width
        // estimate matches the views.
        paint.setTextSize(fontSize);
        // Each word costs its text width plus padding on both sides, plus the left margin for
        // every word after the first. Example: with width 300, padding 10, margin 8 and texts of
        // 100, 90 and 80, word one costs 120 (180 left) and word two costs 118 (62 left). Word
        // three would cost 108, so it stops at two words.
        for (int i = 0; i < popularWords.size(); i++) {
            int wordWidth;
            if (i == 0) {
                wordWidth = (int) (paint.measureText(popularWords.get(i)) + (padSize * 2));
            } else {
                wordWidth = (int) (paint.measureText(popularWords.get(i)) + (padSize * 2) + marginSize);
            }
            if (layoutWidth < wordWidth) {
                // If even the first word is too wide, it is still shown alone, truncated with an
                // ellipsis, so the row is never empty while words exist.
                if (i == 0) {
                    TextView wordView = createPopularWordView(fontSize, popularWords.get(i));
                    wordView.setEllipsize(TextUtils.TruncateAt.END);
                    popularWordInnerLayout.addView(wordView);
                }
                return;
            }
            TextView wordView = createPopularWordView(fontSize, popularWords.get(i));
            popularWordInnerLayout.addView(wordView);
            if (i != 0) {
                // The view was inflated without a parent, so its params only exist after addView.
                // A LinearLayout gives MarginLayoutParams, and the left margin matches the
                // marginSize counted in wordWidth.
                try {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wordView.getLayoutParams();
                    params.setMargins(marginSize, 0, 0, 0);
                    wordView.setLayoutParams(params);
                } catch (Exception e) {
                }
            }
            // Remaining width shrinks by each placed word's full cost, margin included.
            layoutWidth -= wordWidth;
        }
    }

    /**
     * Recolours the fixed parts of the layout by layoutType. Default (0) uses white backgrounds
     * and themed text, and any other type uses transparent backgrounds with white text.
     */
    private void applyLayoutTypeColors(View root) {
        boolean isLayoutDefault = layoutType == 0 ? true : false;
        // The popular-word title defaults to gray and switches to white for non-default layout
        // types.
        int popularWordTitleTextColor = ContextCompat.getColor(getContext(), R.color.gray_02);
        if (layoutType != 0) {
            popularWordTitleTextColor = Color.WHITE;
        }
        root.findViewById(R.id.company_search_condition_condition_layout)
                .setBackgroundColor(isLayoutDefault ? Color.WHITE : Color.TRANSPARENT);
        ((TextView) root.findViewById(R.id.company_search_condition_history_text))
                .setTextColor(ContextCompat.getColor(getContext(), isLayoutDefault ?
                        R.color.search_condition_history_title : R.color.white));
        root.findViewById(R.id.company_search_condition_history_layout)
                .setBackgroundColor(isLayoutDefault ? Color.WHITE : Color.TRANSPARENT);
        root.findViewById(R.id.company_search_condition_button_layout)
                .setBackgroundColor(ContextCompat.getColor(getContext(), isLayoutDefault ?
                        R.color.gray_08 : R.color.search_condition_button_layout_background));
        Button clearButton = (Button) root.findViewById(R.id.company_search_condition_clear_button);
        clearButton.setBackgroundResource(isLayoutDefault ?
                R.drawable.ripple_search_condition_clear_gray_button : R.drawable.ripple_search_condition_clear_gray_button);
        clearButton.setTextColor(ContextCompat.getColor(getContext(), isLayoutDefault ?
                R.color.blue_0076ff : R.color.white));
        ((TextView) root.findViewById(R.id.popular_word_title))
                .setTextColor(popularWordTitleTextColor);
    }

    /**
     * Rebuilds the history rows from searchHistory. An empty or null list hides the list, its
     * title and its divider.
     */
    private void refreshSearchHistory() {
        historyLayout.removeAllViews();
        if (searchHistory == null || searchHistory.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            historyText.setVisibility(View.GONE);
            historyDivider.setVisibility(View.GONE);
            return;
        }
        historyLayout.setVisibility(View.VISIBLE);
        historyText.setVisibility(View.VISIBLE);
        historyDivider.setVisibility(View.VISIBLE);
        int defaultTextColor = ContextCompat.getColor(getContext(), R.color.search_condition_history_text);
        for (int i = 0; i < searchHistory.size(); i++) {
            // One inflated row per entry. The tag is the entry's index as a string, and onClick
            // parses it back to call applyHistoryEntry.
            View inflate = View.inflate(getHostActivity(), R.layout.search_condition_history_row, null);
            TextView historyTextView = (TextView) inflate.findViewById(R.id.search_condition_history_textview);
            inflate.setTag(String.valueOf(i));
            historyTextView.setText(formatHistorySummary(searchHistory.get(i)));
            // Row text colour follows layoutType the same way as the rest of the screen.
            historyTextView.setTextColor(layoutType == 0 ? defaultTextColor : Color.WHITE);
            inflate.setOnClickListener(new ActivityClickListener(this));
            historyLayout.addView(inflate);
        }
    }

    /**
     * Builds the one-line text of a history row in a fixed order: free word, industry, the three
     * office-location codes, job type, institutions/features, other flags, then the booking
     * descriptions. Non-empty parts are joined with spaces. Every part except the
     * institutions/features one decodes a history code against the store's option and group lists.
     * The institutions/features part uses fresh lists and leaves the store unchanged.
     */
    private String formatHistorySummary(SearchHistoryEntity history) {
        SearchOptions conditions = SearchOptions.getInstance();
        ArrayList<String> searchLines = new ArrayList<>();
        if (!TextUtils.isEmpty(history.companyFreeword)) {
            searchLines.add(history.companyFreeword);
        }
        String bcdSummary = SearchParams.buildAllLabelSummary(
                conditions.occupationOptions, conditions.industryItems,
                history.companyCode, "", getHostActivity());
        if (!TextUtils.isEmpty(bcdSummary)) {
            searchLines.add(bcdSummary);
        }
        // Each of the three location codes (hopeOfficeKen, hopeOfficeKenOnly, mainOfficeKen) is
        // summarised on its own against the prefecture lists. Whichever ones have selections each
        // add a line.
        String regionAreaSummary = SearchParams.buildAllLabelSummary(
                conditions.prefectureOptions, conditions.regionItems,
                history.hopeOfficeKen, "", getHostActivity());
        if (!TextUtils.isEmpty(regionAreaSummary)) {
            searchLines.add(regionAreaSummary);
        }
        String prefectureSummary = SearchParams.buildAllLabelSummary(
                conditions.prefectureOptions, conditions.regionItems,
                history.hopeOfficeKenOnly, "", getHostActivity());
        if (!TextUtils.isEmpty(prefectureSummary)) {
            searchLines.add(prefectureSummary);
        }
        String districtSummary = SearchParams.buildAllLabelSummary(
                conditions.prefectureOptions, conditions.regionItems,
                history.mainOfficeKen, "", getHostActivity());
        if (!TextUtils.isEmpty(districtSummary)) {
            searchLines.add(districtSummary);
        }
        String jobTypeSummary = SearchParams.buildAllLabelSummary(
                conditions.jobFunctionOptions, conditions.careerItems,
                history.companyJob, "", getHostActivity());
        if (!TextUtils.isEmpty(jobTypeSummary)) {
            searchLines.add(jobTypeSummary);
        }
        // Passing false decodes into freshly built lists, so listing a history entry never changes
        // the stored conditions.
        List<String> historyLines = syncConditionsWithHistory(history, false);
        if (!historyLines.isEmpty()) {
            searchLines.add(TextUtils.join(" ", historyLines));
        }
        // This builds a two-character flag string for the other-items labels. The first character
        // is "1" only when internshipFlag is "1". The second is "1" only when reflectionFlag
        // is exactly "0"; null or any other value gives "0". For example, internship "1" and
        // favourite "0" give "11".
        String checkedL3 = TextUtils.equals(history.internshipFlag, "1") ? "1" : "0";
        String checkedL4 = !TextUtils.equals(history.reflectionFlag, "0") ? "0" : "1";
        String tagsSummary = SearchParams.joinSelectedLabels(conditions.internshipOptions, checkedL3 + checkedL4, getString(R.string.other));
        if (!TextUtils.isEmpty(tagsSummary)) {
            searchLines.add(tagsSummary);
        }
        // A flag value of exactly 1 adds the booking description, and 0 or anything else adds
        // nothing.
        if (history.itnRsvFlag == 1) {
            searchLines.add(getResources().getString(R.string.search_booking_internship_description));
        }
        if (history.onedayRsvFlag == 1) {
            searchLines.add(getResources().getString(R.string.search_booking_one_day_description));
        }
        return TextUtils.join(" ", searchLines);
    }

    /**
     * Shortens the institutions/features summary to its first part. When more than one part
     * exists, the "other" label is appended unless the first part already contains it. Example:
     * parts ["A", "B"] give "A" followed by that label, and a single part "A" gives just "A".
     */
    private String buildOtherConditionsSummary() {
        SearchOptions conditionStore = SearchOptions.getInstance();
        List<String> otherConditionList = collectSummaryParts(
                conditionStore.welfareOptions, conditionStore.overtimeOptions, conditionStore.workStyleOptions, conditionStore.leaveOptions,
                conditionStore.selectedRegion, conditionStore.selectedPrefecture, conditionStore.benefitOptions, conditionStore.diversityOptions,
                conditionStore.tenureOptions, conditionStore.overseasOptions, conditionStore.supportOptions);
        if (!otherConditionList.isEmpty()) {
            String firstOtherCondition = otherConditionList.get(0);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(firstOtherCondition);
            if (otherConditionList.size() > 1 && firstOtherCondition.lastIndexOf(getString(R.string.other)) == -1) {
                stringBuilder.append(getString(R.string.other));
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Decodes a history entry's institutions/features conditions. With applyToStore false, it
     * works on new lists and returns their summary parts. With true, it mutates the store's lists
     * and assigns them back, and returns null, so callers in that mode must ignore the result.
     */
    private List<String> syncConditionsWithHistory(
            SearchHistoryEntity history, boolean applyToStore) {
        SearchOptions conditions = SearchOptions.getInstance();
        ArrayList<ConditionItem> welfareItems = conditions.welfareOptions;
        ArrayList<ConditionItem> workTimeItems = conditions.overtimeOptions;
        ArrayList<ConditionItem> holidayItems = conditions.workStyleOptions;
        ArrayList<ConditionItem> leaveItems = conditions.leaveOptions;
        int leaveRateYear = conditions.selectedRegion;
        int leaveRateMonth = conditions.selectedPrefecture;
        ArrayList<ConditionItem> overseasItems = conditions.benefitOptions;
        ArrayList<ConditionItem> diversityItems = conditions.diversityOptions;
        ArrayList<ConditionItem> employmentItems = conditions.tenureOptions;
        ArrayList<ConditionItem> domesticItems = conditions.overseasOptions;
        ArrayList<ConditionItem> foreignItems = conditions.supportOptions;
        if (!applyToStore) {
            // 要約の表示だけなら保存済みの条件を書き換えないよう新しいリストを使う
            welfareItems = conditions.createWelfareOptions();
            workTimeItems = conditions.buildOvertimeOptions();
            holidayItems = conditions.buildWorkStyleOptions();
            leaveItems = conditions.buildLeaveOptions();
            leaveRateYear = 0;
            leaveRateMonth = 0;
            overseasItems = conditions.createBenefitOptions();
            diversityItems = conditions.buildDiversityOptions();
            employmentItems = conditions.buildTenureOptions();
            domesticItems = conditions.buildOverseasOptions();
            foreignItems = conditions.buildSupportOptions();
        }
        // treatTokucho is one bit string cut into consecutive slices sized by each list, in the
        // order welfare, holiday, overseas, diversity, domestic, foreign. This is the same order
        // joinAllGroups uses in startSearch. Example: sizes 5 and 3 give slices [0,5) and [5,8),
        // and the next slice starts at 8. The string must be at least as long as the sizes added
        // together, or substring throws.
        int start = 0;
        int end = start + welfareItems.size();
        String value = history.treatTokucho.substring(start, end);
        SearchParams.applyBitString(value, welfareItems);
        // workTimeItems holds four ranged sections, numbered 0 to 3 for overtime, paid rest and
        // the two childcare rates. The indexes match the getFirstSelectedCode calls in
        // startSearch.
        value = String.valueOf(history.avgOvertime);
        SearchParams.applyRangeMatch(value, 0, workTimeItems, SearchOptions.workStatCounts, true);
        value = String.valueOf(history.avgPaidRest);
        SearchParams.applyRangeMatch(value, 1, workTimeItems, SearchOptions.workStatCounts, true);
        value = String.valueOf(history.childcareWomenRate);
        SearchParams.applyRangeMatch(value, 2, workTimeItems, SearchOptions.workStatCounts, true);
        value = String.valueOf(history.childcareMenRate);
        SearchParams.applyRangeMatch(value, 3, workTimeItems, SearchOptions.workStatCounts, true);
        start = end;
        end = start + holidayItems.size();
        value = history.treatTokucho.substring(start, end);
        SearchParams.applyBitString(value, holidayItems);
        // Only the first nonzero retention rate is applied, checking 3, then 2, then 1. The rate
        // used is recorded in leaveRateYear as 0, 1 or 2, the order getRetentionRates returns. If
        // all are 0, leaveRateYear keeps its starting value: 0 when summarising, or the store's
        // current value when applying.
        if (history.retention3Rate != 0) {
            value = String.valueOf(history.retention3Rate);
            SearchParams.applyRangeMatch(value, 0, leaveItems, SearchOptions.leaveRateCounts, true);
            leaveRateYear = 0;
        } else if (history.retention2Rate != 0) {
            value = String.valueOf(history.retention2Rate);
            SearchParams.applyRangeMatch(value, 0, leaveItems, SearchOptions.leaveRateCounts, true);
            leaveRateYear = 1;
        } else if (history.retention1Rate != 0) {
            value = String.valueOf(history.retention1Rate);
            SearchParams.applyRangeMatch(value, 0, leaveItems, SearchOptions.leaveRateCounts, true);
            leaveRateYear = 2;
        }
        // The women's rate wins over the men's rate. leaveRateMonth records which one was used, 0
        // for women and 1 for men.
        if (history.recWomenRate != 0) {
            value = String.valueOf(history.recWomenRate);
            SearchParams.applyRangeMatch(value, 1, leaveItems, SearchOptions.leaveRateCounts, true);
            leaveRateMonth = 0;
        } else if (history.recMenRate != 0) {
            value = String.valueOf(history.recMenRate);
            SearchParams.applyRangeMatch(value, 1, leaveItems, SearchOptions.leaveRateCounts, true);
            leaveRateMonth = 1;
        }
        start = end;
        end = start + overseasItems.size();
        value = history.treatTokucho.substring(start, end);
        SearchParams.applyBitString(value, overseasItems);
        start = end;
        end = start + diversityItems.size();
        value = history.treatTokucho.substring(start, end);
        SearchParams.applyBitString(value, diversityItems);
        // employmentItems has four ranged sections. Section 1, average age, is a string that may
        // be null, so it becomes "" and is matched with the last flag false, unlike the numeric
        // sections. startSearch reads that section with getSelectedCodes, not
        // getFirstSelectedCode.
        value = String.valueOf(history.avgWorkingYear);
        SearchParams.applyRangeMatch(value, 0, employmentItems, SearchOptions.genderStatCounts, true);
        value = history.avgAge != null ? history.avgAge : "";
        SearchParams.applyRangeMatch(value, 1, employmentItems, SearchOptions.genderStatCounts, false);
        value = String.valueOf(history.womenExecutiveRate);
        SearchParams.applyRangeMatch(value, 2, employmentItems, SearchOptions.genderStatCounts, true);
        value = String.valueOf(history.womenManagerRate);
        SearchParams.applyRangeMatch(value, 3, employmentItems, SearchOptions.genderStatCounts, true);
        start = end;
        end = start + domesticItems.size();
        value = history.treatTokucho.substring(start, end);
        SearchParams.applyBitString(value, domesticItems);
        start = end;
        end = start + foreignItems.size();
        value = history.treatTokucho.substring(start, end);
        SearchParams.applyBitString(value, foreignItems);
        if (!applyToStore) {
            return collectSummaryParts(welfareItems, workTimeItems, holidayItems, leaveItems, leaveRateYear, leaveRateMonth, overseasItems, diversityItems,
                    employmentItems, domesticItems, foreignItems);
        } else {
            conditions.welfareOptions = welfareItems;
            conditions.overtimeOptions = workTimeItems;
            conditions.workStyleOptions = holidayItems;
            conditions.leaveOptions = leaveItems;
            conditions.selectedRegion = leaveRateYear;
            conditions.selectedPrefecture = leaveRateMonth;
            conditions.benefitOptions = overseasItems;
            conditions.diversityOptions = diversityItems;
            conditions.tenureOptions = employmentItems;
            conditions.overseasOptions = domesticItems;
            conditions.supportOptions = foreignItems;
            return null;
        }
    }

    /**
     * Turns the institutions/features lists into display strings in a fixed order and skips the
     * empty ones. Welfare is merged with the work-time stats, diversity with the employment stats,
     * and the leave list is labelled using its year/month selectors.
     */
    private List<String> collectSummaryParts(
            ArrayList<ConditionItem> welfareItems, ArrayList<ConditionItem> workTimeItems,
            ArrayList<ConditionItem> holidayItems, ArrayList<ConditionItem> leaveItems,
            int leaveRateYear, int leaveRateMonth,
            ArrayList<ConditionItem> overseasItems, ArrayList<ConditionItem> diversityItems,
            ArrayList<ConditionItem> employmentItems, ArrayList<ConditionItem> domesticItems,
            ArrayList<ConditionItem> foreignItems) {
        List<String> summaryParts = new ArrayList<>();
        String welfareSummary = SearchParams.buildCombinedSummary(welfareItems, workTimeItems, SearchOptions.workStatLabels);
        String holidaySummary = buildSelectedText(holidayItems);
        String leaveSummary = SearchParams.buildSummaryWithLabels(leaveItems, leaveRateYear, leaveRateMonth);
        String overseasSummary = buildSelectedText(overseasItems);
        String diversitySummary = SearchParams.buildCombinedSummary(diversityItems, employmentItems, SearchOptions.genderStatLabels);
        String domesticSummary = buildSelectedText(domesticItems);
        String foreignSummary = buildSelectedText(foreignItems);
        if (!TextUtils.isEmpty(welfareSummary)) {
            summaryParts.add(welfareSummary);
        }
        if (!TextUtils.isEmpty(holidaySummary)) {
            summaryParts.add(holidaySummary);
        }
        if (!TextUtils.isEmpty(leaveSummary)) {
            summaryParts.add(leaveSummary);
        }
        if (!TextUtils.isEmpty(overseasSummary)) {
            summaryParts.add(overseasSummary);
        }
        if (!TextUtils.isEmpty(diversitySummary)) {
            summaryParts.add(diversitySummary);
        }
        if (!TextUtils.isEmpty(domesticSummary)) {
            summaryParts.add(domesticSummary);
        }
        if (!TextUtils.isEmpty(foreignSummary)) {
            summaryParts.add(foreignSummary);
        }
        return summaryParts;
    }

    /**
     * Feeds the free-word dropdown with up to five distinct, non-empty history free words, in
     * history order. Example: history words "a", "", "a", "b" give ["a", "b"].
     */
    protected void updateFreewordSuggestions() {
        List<String> suggestions = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < searchHistory.size(); i++) {
            SearchHistoryEntity item = searchHistory.get(i);
            if (!TextUtils.isEmpty(item.companyFreeword) && !suggestions.contains(item.companyFreeword)) {
                suggestions.add(item.companyFreeword);
                count++;
            }
            if (count == 5) break;
        }
        // The adapter is set as the empty-input list of the suggestion helper.
        freewordHelper.setEmptyAdapter(new SearchHistoryAdapter(getHostActivity(), suggestions));
    }

    private boolean isSuggestEnabled() {
        // True for any selection source other than "0", including null. The result goes to
        // analytics and to each picker as "qass_suggest_flg".
        return !TextUtils.equals(freewordHelper.getSelectionSource(), "0");
    }

    /**
     * Builds one tappable word view. The word is stored as the tag, which onPopularWordClick reads
     * back as the search keyword, and the size is set in raw pixels to match the measurement in
     * layoutPopularWords.
     */
    private TextView createPopularWordView(int fontSize, String word) {
        TextView textView = (TextView) getHostActivity().getLayoutInflater().inflate(R.layout.popular_word_common_text, null);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setText(word);
        if (layoutType == 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue_100));
            textView.setBackgroundResource(R.drawable.ripple_popular_word_default_button);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            textView.setBackgroundResource(R.drawable.ripple_popular_word_home_button);
        }
        textView.setTag(word);
        // Clicks come straight to onClick without the ActivityClickListener wrapper, but they
        // still pass the debounce check there.
        textView.setOnClickListener(this);
        return textView;
    }

    /**
     * The argument keys written here are the ones onCreate reads back. Missing arguments leave the
     * field defaults (false, 0).
     */
    public static PreCompanySearchConditionFragment newInstanceWithLayoutType(boolean isConditionInit, int layoutType,
                                                                              boolean isBookingFlag, boolean isBookingOneDayFlag) {
        PreCompanySearchConditionFragment fragment = new PreCompanySearchConditionFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_condition_init", isConditionInit);
        args.putInt("layout_type", layoutType);
        args.putBoolean("booking_is_flag", isBookingFlag);
        args.putBoolean("booking_one_day_flag", isBookingOneDayFlag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called through BookingTouchListener. A tap on either booking area toggles its checkbox and
     * refreshes the count.
     */
    @Override
    public void onBookingAreaClick(View view) {
        switch (view.getId()) {
            case R.id.company_search_booking_internship_area: {
                toggleInternshipCheck();
                break;
            }
            case R.id.company_search_booking_one_day_area: {
                toggleOneDayCheck();
                break;
            }
        }
    }

    /**
     * Opens the internship explanation page in the in-app browser. The tracking parameter added to
     * the URL depends on whether the host is HomeActivity.
     */
    protected void openInternshipAboutPage() {
        int aboutId = getActivity() instanceof HomeActivity ?
                R.string.vos_pre_company_tab_search_about_internship : R.string.vos_pre_company_search_about_internship;
        String aboutInternship = getString(aboutId);
        Intent intent = InnerBrowserActivity.createIntent(getHostActivity(),
                getString(R.string.what_is_internship_career_entry_reservation_webview_title),
                RnWebViewUtil.addVosParam(AppEndpoints.internshipArticleAltUrl, aboutInternship), "1");
        // CLEAR_TOP together with the slide-up animation below presents the browser as a sheet
        // over the current stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        AdobeAnalyticsTracker.trackLaunch(getHostActivity().getApplicationContext(), getActivity() instanceof HomeActivity);
    }

    /**
     * Saves the screen into the store before the picker opens, so the picker starts from the
     * current selections. Its result comes back as request code 1 with the detail list in
     * "ItemsDetail".
     */
    protected void openBcdSelect() {
        SearchOptions conditions = SearchOptions.getInstance();
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "業種");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type",
                getActivity() instanceof HomeActivity ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", conditions.industryItems);
        intent.putExtra("ItemsDetail", conditions.occupationOptions);
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        // Request codes 1 to 5 map one-to-one to the cases in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * No item lists are sent and no lists come back. onActivityResult case 4 only re-reads the
     * summary from the store.
     */
    protected void openInstitutionsSelect() {
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchInstitutionsAndFeaturesActivity.class);
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type",
                getActivity() instanceof HomeActivity ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        startActivityForResult(intent, 4);
    }

    protected void openJobTypeSelect() {
        SearchOptions cs = SearchOptions.getInstance();
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "職種");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type",
                getActivity() instanceof HomeActivity ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", cs.careerItems);
        intent.putExtra("ItemsDetail", cs.jobFunctionOptions);
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        startActivityForResult(intent, 3);
    }

    /**
     * The other-conditions picker returns its list under "ItemsDetail" as request code 5.
     */
    protected void openOtherSelect() {
        SearchOptions conditions = SearchOptions.getInstance();
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchSecondSelectListActivity.class);
        intent.putExtra("title", "その他の条件");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type",
                getActivity() instanceof HomeActivity ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Selectable_all", true);
        intent.putExtra("ItemsDetail", conditions.internshipOptions);
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        startActivityForResult(intent, 5);
    }

    /**
     * Runs after the user confirms "clear all". The store is reset first, then the fields get
     * fresh default lists and the widgets are refreshed. startSearch runs last, so its
     * saveFieldsToStore writes the cleared fields back over the store.
     */
    @Override
    public void onClearConfirmed() {
        SearchOptions.getInstance().resetSearch(false);
        resetFromStore();
        restoreConditionsUi();
        onSearchCancelled();
        updateInternshipStyle();
        updateOneDayStyle();
        freewordEdit.dismissDropDown();
        startSearch(getHostActivity());
    }

    /**
     * The region picker also gets the search-method list as "ItemsDetailHeader". onActivityResult
     * case 2 takes both lists back.
     */
    protected void openRegionSelect() {
        SearchOptions cs = SearchOptions.getInstance();
        saveFieldsToStore();
        Intent intent = new Intent(getHostActivity().getApplicationContext(), SearchExpandableSelectListActivity.class);
        intent.putExtra("title", "地域");
        intent.putExtra("call_activity", "CompanySearchCondition");
        intent.putExtra("call_layout_type",
                getActivity() instanceof HomeActivity ? "LayoutTypeHomeSearchCondition" : "LayoutTypeSearchCondition");
        intent.putExtra("Items", cs.regionItems);
        intent.putExtra("ItemsDetail", cs.prefectureOptions);
        intent.putExtra("ItemsDetailHeader", cs.locationOptions);
        intent.putExtra("qass_suggest_flg", isSuggestEnabled());
        startActivityForResult(intent, 2);
    }

    /**
     * Clearing region also resets the search-method list to its defaults. The
     * institutions/features row has no item list (onClick passes null), so it clears the store's
     * filters directly and refreshes the count. Every other row uses the inherited reset.
     */
    @Override
    protected void resetConditions(ArrayList<ConditionItem> conditionItems, TextView selectedText, ImageView suffixIcon) {
        switch (suffixIcon.getId()) {
            case R.id.company_clear_region_search_condition_image_view: {
                selectDefaults(specifyItems);
                super.resetConditions(conditionItems, selectedText, suffixIcon);
                break;
            }
            case R.id.company_clear_institutions_features_search_condition_image_view: {
                conditionStore.resetFilters(false);
                selectedText.setText(null);
                suffixIcon.setVisibility(View.GONE);
                onConditionsReset(getHostActivity());
                break;
            }
            default: {
                super.resetConditions(conditionItems, selectedText, suffixIcon);
                break;
            }
        }
    }

    /**
     * Saves the screen, validates the free word, then either opens the result screen (request 6)
     * or shows the error dialog. The analytics event is sent in both cases, with partialSearch
     * passed through.
     */
    protected void executeSearch(boolean partialSearch) {
        saveFieldsToStore();
        int errType_ = SearchParams.validateInput(freeword);
        if (errType_ == 0) {
            Intent nextActivity = SearchParams.buildPreCompanySearchIntent(getHostActivity().getApplicationContext());
            onSearchCancelled();
            startActivityForResult(nextActivity, 6);
        } else {
            dialog = ErrorMessages.createErrorDialog(getHostActivity(), errType_, 941, null);
            dialog.show();
        }
        boolean isSuggestTag = isSuggestEnabled();

        AdobeAnalyticsTracker.trackCompanySearchWithFlags(
                getHostActivity().getApplicationContext(),
                SearchOptions.getInstance(), partialSearch, isSuggestTag,
                getActivity() instanceof HomeActivity, false);
    }

    @Override
    public void onConditionsReset(RnActivity rnActivity) {
        startSearch(rnActivity);
    }

    /**
     * Selection source "1" only refreshes the count and closes the keyboard. Any other source runs
     * a full search as a partial search.
     */
    public void handleSearchAction() {
        if (TextUtils.equals(freewordHelper.getSelectionSource(), "1")) {
            this.onConditionsReset(getHostActivity());
            onSearchCancelled();
        } else {
            executeSearch(true);
        }
    }

    /**
     * Loads a tapped history entry into the store and the widgets, then searches. An index at or
     * past the end of the list does nothing.
     */
    public void applyHistoryEntry(int index) {
        if (searchHistory.size() <= index) {
            return;
        }
        SearchHistoryEntity history = searchHistory.get(index);
        SearchOptions conditionStore = SearchOptions.getInstance();
        conditionStore.keyword = history.companyFreeword;
        conditionStore.selectedCategory = history.itnRsvFlag;
        conditionStore.selectedSizeOption = history.onedayRsvFlag;
        SearchParams.applyBitString(history.companyCode, conditionStore.occupationOptions);
        // The search-method list is rebuilt before use. Its entry is chosen by the first location
        // code that contains a "1", checking hopeOfficeKen, then hopeOfficeKenOnly, then
        // mainOfficeKen, giving index 0, 1 or 2, and index 0 is unchecked when another entry wins.
        // If none contain a "1", the prefecture list is rebuilt to its defaults.
        conditionStore.locationOptions = conditionStore.buildLocationOptions();
        if (history.hopeOfficeKen.contains("1")) {
            conditionStore.locationOptions.get(0).checked = true;
            SearchParams.applyBitString(history.hopeOfficeKen, conditionStore.prefectureOptions);
        } else if (history.hopeOfficeKenOnly.contains("1")) {
            conditionStore.locationOptions.get(1).checked = true;
            conditionStore.locationOptions.get(0).checked = false;
            SearchParams.applyBitString(history.hopeOfficeKenOnly, conditionStore.prefectureOptions);
        } else if (history.mainOfficeKen.contains("1")) {
            conditionStore.locationOptions.get(2).checked = true;
            conditionStore.locationOptions.get(0).checked = false;
            SearchParams.applyBitString(history.mainOfficeKen, conditionStore.prefectureOptions);
        } else {
            conditionStore.prefectureOptions = conditionStore.buildPrefectureOptions();
        }
        SearchParams.applyBitString(history.companyJob, conditionStore.jobFunctionOptions);
        // The two other-condition items are matched by their exact display names. Renaming them in
        // the store breaks this mapping.
        for (ConditionItem item : conditionStore.internshipOptions) {
            if (TextUtils.equals(item.name, "インターンシップ＆キャリア教育等情報あり")) {
                item.checked = TextUtils.equals(history.internshipFlag, "1");
            } else if (TextUtils.equals(item.name, "「気になるリスト」に追加していない企業")) {
                item.checked = TextUtils.equals(history.reflectionFlag, "0");
            }
        }
        // Applying to the store fills the institutions/features lists that
        // updateInstitutionsSummary and the search read.
        this.syncConditionsWithHistory(history, true);
        freewordEdit.setText(conditionStore.keyword);
        internshipCheckBox.setChecked(conditionStore.selectedCategory == 1);
        oneDayCheckBox.setChecked(conditionStore.selectedSizeOption == 1);
        updateInternshipStyle();
        updateOneDayStyle();
        updateBcdSummary();
        updateRegionSummary();
        updateJobTypeSummary();
        updateInstitutionsSummary();
        updateOthersSummary();
        // Must run before executeSearch, because executeSearch's saveFieldsToStore writes the
        // fields back over the store. Stale fields would undo the entry just loaded.
        copyFromStore();
        executeSearch(true);
    }

    public void onFreewordFocusChanged(boolean isFocused) {
        // While the free-word field has focus, the appeal layout is faded.
        fadeAppealLayout(isFocused);
    }

    @Override
    public void onSearchCancelled() {
        // Skipped until the view exists, since this is also reached from paths that may run before
        // onCreateView.
        if (freewordEdit != null) {
            freewordEdit.clearFocus();
            hideKeyboard(freewordEdit);
        }
    }

    /**
     * The summary pairs the working item list with the store's group list. The clear icon shows
     * only when the summary is non-empty.
     */
    protected void updateBcdSummary() {
        ArrayList<ConditionItemGroup> groups = conditionStore.industryItems;
        selectedBcdText.setText(buildSummaryText(bcdItems, groups));
        bcdClearImage.setVisibility(textVisibility(selectedBcdText));
    }

    /**
     * Pushes the working fields into the widgets and rebuilds all five summaries. The
     * institutions/features summary reads the store instead of a field.
     */
    public void restoreConditionsUi() {
        freewordEdit.setText(freeword);
        internshipCheckBox.setChecked(internshipChecked == 1);
        oneDayCheckBox.setChecked(oneDayChecked == 1);
        updateInternshipStyle();
        updateOneDayStyle();
        updateBcdSummary();
        updateRegionSummary();
        updateJobTypeSummary();
        updateInstitutionsSummary();
        updateOthersSummary();
    }

    /**
     * Read straight from the store, because the fragment keeps no working list for this row.
     */
    protected void updateInstitutionsSummary() {
        selectedInstitutionsText.setText(buildOtherConditionsSummary());
        institutionsClearImage.setVisibility(textVisibility(selectedInstitutionsText));
    }

    protected void updateJobTypeSummary() {
        ArrayList<ConditionItemGroup> groups = conditionStore.careerItems;
        selectedJobTypeText.setText(buildSummaryText(jobTypeItems, groups));
        jobTypeClearImage.setVisibility(textVisibility(selectedJobTypeText));
    }

    protected void updateOthersSummary() {
        selectedOthersText.setText(buildSelectedText(otherItems));
        othersClearImage.setVisibility(textVisibility(selectedOthersText));
    }


    @Override
    protected void onConditionsChanged() {
        // Only records the clear-condition tracking event.
        AdobeAnalyticsTracker.track(getHostActivity().getApplicationContext(), SearchTrackingEvents.CompanyConditionClearSearchConditionAction);
    }

    protected void updateRegionSummary() {
        ArrayList<ConditionItemGroup> groups = conditionStore.regionItems;
        selectedRegionText.setText(buildSummaryText(regionItems, groups));
        regionClearImage.setVisibility(textVisibility(selectedRegionText));
    }

    /**
     * A null list is ignored. Any other list is copied and shuffled, so the order changes with
     * each update. The section is hidden for an empty list, and words are laid out only when the
     * fragment is attached and its views exist.
     */
    @Override
    public void onAppealCompaniesChanged(List<String> companies) {
        if (companies == null) return;
        popularWords = new ArrayList(companies);
        Collections.shuffle(popularWords);
        if (popularWordLayout != null) {
            if (popularWords.isEmpty()) {
                popularWordLayout.setVisibility(View.GONE);
            } else {
                popularWordLayout.setVisibility(View.VISIBLE);
            }
        }
        if (getHostActivity() != null && isAdded() && popularWordLayout != null) {
            layoutPopularWords();
        }
    }


    /**
     * The booking row is shown only for one specific display mode from ProfileState, and hidden
     * otherwise. It also reloads the history. onCreateView calls this after
     * bookingInternshipLayout has been found.
     */
    public void updateBookingVisibility() {
        if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554) {
            bookingInternshipLayout.setVisibility(View.VISIBLE);
        } else {
            bookingInternshipLayout.setVisibility(View.GONE);
        }
        loadSearchHistory();
    }

    /**
     * Runs the count query deferred by an early startSearch, or when the page is already visible
     * to the user.
     */
    protected void refreshIfVisible() {
        if (userVisibleHint) {
            this.startSearch(getHostActivity());
        }
    }

    @Override
    public void onBookingAreaTouch(View view) {
        switch (view.getId()) {
            case R.id.company_search_booking_internship_area: {
                updateInternshipStyle();
                break;
            }
            case R.id.company_search_booking_one_day_area: {
                updateOneDayStyle();
                break;
            }
        }
    }


    /**
     * Refreshes the result count. Without views, it only marks the request pending through
     * userVisibleHint. Offline, or when the free word fails validation, it shows an empty count.
     * Otherwise it saves the screen and builds a query from both the fields and the store.
     */
    protected void startSearch(Context context) {
        SearchOptions conditions = SearchOptions.getInstance();
        if (freewordEdit == null) {
            userVisibleHint = true;
            return;
        }
        if (!NetworkUtil.isConnected(context)) {
            searchExecutor.showResultCount("", true);
            return;
        }
        saveFieldsToStore();
        int errType = SearchParams.validateInput(freeword);
        if (errType == 0) {
            PreCompanySearchResultListCondition condition = new PreCompanySearchResultListCondition(getHostActivity());
            condition.freeword = freeword;

            condition.itnRsvFlg = String.valueOf(internshipChecked);
            condition.onedayRsvFlg = String.valueOf(oneDayChecked);
            // Industry uses toBitString119 while the other lists use toBitString.
            // onSaveInstanceState encodes industry the same way.
            condition.businessCategory = SearchParams.toBitString119(bcdItems);
            // Returns three codes, one per office-location parameter, from the prefecture and
            // search-method lists.
            String[] locationCodes = SearchParams.getOfficeLocationArgs(regionItems, specifyItems);
            condition.hopeOfficeKen = locationCodes[0];
            condition.hopeOfficeKenOnly = locationCodes[1];
            condition.mainOfficeKen = locationCodes[2];
            condition.job = SearchParams.toBitString(jobTypeItems);
            String[] internalInternCodes = SearchParams.getInternshipFlags(context, otherItems);
            condition.internshipFlg = internalInternCodes[0];
            condition.reflectionFlg = internalInternCodes[1];
            // The join order must stay the same as the slice order in syncConditionsWithHistory,
            // or saved history entries decode into the wrong groups.
            condition.treatTokucho = SearchParams.joinAllGroups(conditions.welfareOptions,
                    conditions.workStyleOptions,
                    conditions.benefitOptions,
                    conditions.diversityOptions,
                    conditions.overseasOptions,
                    conditions.supportOptions
            );
            condition.avgOvertime = SearchParams.getFirstSelectedCode(conditions.overtimeOptions, 0, SearchOptions.workStatCounts);
            condition.avgPaidRest = SearchParams.getFirstSelectedCode(conditions.overtimeOptions, 1, SearchOptions.workStatCounts);
            condition.childcareWomenRate = SearchParams.getFirstSelectedCode(conditions.overtimeOptions, 2, SearchOptions.workStatCounts);
            condition.childcareMenRate = SearchParams.getFirstSelectedCode(conditions.overtimeOptions, 3, SearchOptions.workStatCounts);
            // The five codes come back in the order retention 3, 2, 1, then women and men
            // recruitment rates.
            String[] retentionCodes = SearchParams.getRetentionRates(conditions.leaveOptions, conditions.selectedRegion, conditions.selectedPrefecture);
            condition.retentionRate3 = retentionCodes[0];
            condition.retentionRate2 = retentionCodes[1];
            condition.retentionRate1 = retentionCodes[2];
            condition.recWomenRate = retentionCodes[3];
            condition.recMenRate = retentionCodes[4];
            condition.avgWorkingYear = SearchParams.getFirstSelectedCode(conditions.tenureOptions, 0, SearchOptions.genderStatCounts);
            condition.avgAgeArray = SearchParams.getSelectedCodes(conditions.tenureOptions, 1, SearchOptions.genderStatCounts);
            condition.womenExecutiveRate = SearchParams.getFirstSelectedCode(conditions.tenureOptions, 2, SearchOptions.genderStatCounts);
            condition.womenManagerRate = SearchParams.getFirstSelectedCode(conditions.tenureOptions, 3, SearchOptions.genderStatCounts);
            condition.start = "1";
            condition.number = "1";
            searchExecutor.searchPreCompanies(condition);
        } else {
            searchExecutor.showResultCount("", true);
        }
    }

    /**
     * 検索条件ストアから現在の条件をコピー
     */
    protected void copyFromStore() {
        SearchOptions options = SearchOptions.getInstance();
        bcdItems = new ArrayList<>(options.occupationOptions);
        specifyItems = new ArrayList<>(options.locationOptions);
        regionItems = new ArrayList<>(options.prefectureOptions);
        jobTypeItems = new ArrayList<>(options.jobFunctionOptions);
        otherItems = new ArrayList<>(options.internshipOptions);
        freeword = options.keyword;
        internshipChecked = options.selectedCategory;
        oneDayChecked = options.selectedSizeOption;
    }

    /**
     * 検索条件を初期化
     */
    protected void resetFromStore() {
        SearchOptions conditions = SearchOptions.getInstance();
        bcdItems = conditions.buildOccupationOptions();
        specifyItems = conditions.buildLocationOptions();
        regionItems = conditions.buildPrefectureOptions();
        jobTypeItems = conditions.buildJobFunctionOptions();
        otherItems = conditions.createInternshipOptions();
        freeword = "";
        internshipChecked = 0;
        oneDayChecked = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 || data.getBooleanExtra("search_execute", false)) {
            copyFromStore();
            restoreConditionsUi();
            freewordHelper.resetSelectionSource();
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker's returned list replaces the working field. The store is updated
                    // at the next saveFieldsToStore.
                    bcdItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    updateBcdSummary();
                    break;
                case 2:
                    regionItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    specifyItems = (ArrayList) data.getSerializableExtra("ItemsDetailHeader");
                    updateRegionSummary();
                    break;
                case 3:
                    jobTypeItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    updateJobTypeSummary();
                    break;
                case 4:
                    updateInstitutionsSummary();
                    break;
                case 5:
                    otherItems = (ArrayList) data.getSerializableExtra("ItemsDetail");
                    updateOthersSummary();
                    break;
            }
        }
        startSearch(getHostActivity());
    }

    /**
     * The clear button opens its confirmation with no debounce. Other taps act only when
     * isDebounceElapsed allows. lastClickTime is updated on every non-clear tap, including ignored
     * ones, so fast repeated taps keep pushing the window forward.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_search_condition_clear_button:
                showClearConfirm();
                return;
            default:
                break;
        }
        long currentTime = System.currentTimeMillis();
        if (isDebounceElapsed(currentTime)) {
            switch (view.getId()) {
                case R.id.company_search_condition_search_button:
                    executeSearch(false);
                    break;
                case R.id.company_clear_bcd_search_condition_image_view:
                    showResetConfirm(String.format(getString(R.string.confirm_clear_selected_condition_message), getString(R.string.bcd)),
                            bcdItems, selectedBcdText, bcdClearImage);
                    break;
                case R.id.company_search_condition_bcd_linearlayout:
                    openBcdSelect();
                    break;
                case R.id.company_clear_region_search_condition_image_view:
                    showResetConfirm(String.format(getString(R.string.confirm_clear_selected_condition_message), getString(R.string.region)),
                            regionItems, selectedRegionText, regionClearImage);
                    break;
                case R.id.company_search_condition_region_linearlayout:
                    openRegionSelect();
                    break;
                case R.id.company_clear_job_type_search_condition_image_view:
                    showResetConfirm(String.format(getString(R.string.confirm_clear_selected_condition_message), getString(R.string.job_type)),
                            jobTypeItems, selectedJobTypeText, jobTypeClearImage);
                    break;
                case R.id.company_search_condition_job_type_linearlayout:
                    openJobTypeSelect();
                    break;
                // No item list is passed for this row. The override of resetConditions handles it
                // by the icon id.
                case R.id.company_clear_institutions_features_search_condition_image_view:
                    showResetConfirm(String.format(getString(R.string.confirm_clear_selected_condition_message), getString(R.string.institutions_features)),
                            null, selectedInstitutionsText, institutionsClearImage);
                    break;
                case R.id.company_search_condition_institutions_features_linearlayout:
                    openInstitutionsSelect();
                    break;
                case R.id.company_search_condition_clear_others_image_view:
                    showResetConfirm(String.format(getString(R.string.confirm_clear_selected_condition_message), getString(R.string.other_conditions)),
                            otherItems, selectedOthersText, othersClearImage);
                    break;
                case R.id.company_search_condition_others_linearlayout:
                    openOtherSelect();
                    break;
                case R.id.company_search_condition_freeword_clear_imageview:
                    // Emptying the field and then refreshing makes the count query run without the
                    // free word.
                    freewordEdit.setText("");
                    onConditionsReset(getHostActivity());
                    break;
                case R.id.popular_word:
                    onPopularWordClick(view);
                    break;
                case R.id.search_condition_history_layout: {
                    // The row's tag holds its index as a string, set in refreshSearchHistory.
                    applyHistoryEntry(Integer.parseInt((String) view.getTag()));
                    break;
                }
                case R.id.company_search_about_booking_one_day_button: {
                    openInternshipAboutPage();
                    break;
                }
            }
        }
        lastClickTime = currentTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initFromCondition = getArguments().getBoolean("is_condition_init");
            layoutType = getArguments().getInt("layout_type");
            bookingFlag = getArguments().getBoolean("booking_is_flag");
            bookingOneDayFlag = getArguments().getBoolean("booking_one_day_flag");
        }
        historyLoader = new SearchHistoryDao(getHostActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fromSavedState = savedInstanceState != null;
        conditionStore = SearchOptions.getInstance();
        View root = inflater.inflate(R.layout.pre_company_search_condition, container, false);
        LinearLayout bcdLayout = (LinearLayout) root.findViewById(R.id.company_search_condition_bcd_linearlayout);
        LinearLayout regionLayout = (LinearLayout) root.findViewById(R.id.company_search_condition_region_linearlayout);
        LinearLayout jobTypeLayout = (LinearLayout) root.findViewById(R.id.company_search_condition_job_type_linearlayout);
        LinearLayout institutionsLayout = (LinearLayout) root.findViewById(R.id.company_search_condition_institutions_features_linearlayout);
        LinearLayout othersLayout = (LinearLayout) root.findViewById(R.id.company_search_condition_others_linearlayout);
        freewordEdit = (RnAppCompatAutoCompleteTextView) root.findViewById(R.id.company_search_condition_freeword_edittext);
        freewordClearView = root.findViewById(R.id.company_search_condition_freeword_clear_imageview);
        // The fragment is passed as the completion listener, so a finished suggestion reaches
        // onSuggestCompleted.
        freewordHelper = new SuggestAutoCompleteHelper(
                getContext(),
                this,
                freewordEdit,
                freewordClearView,
                false, true);
        freewordHelper.bind();
        freewordHelper.setShowDropDownWhenEmpty(false);
        bcdClearImage = (ImageView) root.findViewById(R.id.company_clear_bcd_search_condition_image_view);
        regionClearImage = (ImageView) root.findViewById(R.id.company_clear_region_search_condition_image_view);
        jobTypeClearImage = (ImageView) root.findViewById(R.id.company_clear_job_type_search_condition_image_view);
        institutionsClearImage = (ImageView) root.findViewById(R.id.company_clear_institutions_features_search_condition_image_view);
        othersClearImage = (ImageView) root.findViewById(R.id.company_search_condition_clear_others_image_view);
        bcdClearImage.setOnClickListener(new ActivityClickListener(this));
        regionClearImage.setOnClickListener(new ActivityClickListener(this));
        jobTypeClearImage.setOnClickListener(new ActivityClickListener(this));
        institutionsClearImage.setOnClickListener(new ActivityClickListener(this));
        othersClearImage.setOnClickListener(new ActivityClickListener(this));
        // On Enter key-up, closes the dropdown and keyboard and refreshes the count. It returns
        // false so the event continues. Left/right are consumed only when the cursor is already at
        // the start or end, so the arrow keys do not move focus out of the field.
        freewordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return false;
                        }
                        freewordEdit.dismissDropDown();
                        hideKeyboard(freewordEdit);
                        onConditionsReset(getHostActivity());
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handle = freewordEdit.length() == freewordEdit.getSelectionEnd();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        handle = freewordEdit.getSelectionEnd() == 0;
                        break;
                }
                return handle;
            }
        });
        // When the keyboard hides, the count refreshes unless the suggestion popup is still open.
        freewordEdit.setOnKeyboardListener(new FreewordKeyboardListener(this));
        this.selectedBcdText = (TextView) root.findViewById(R.id.company_search_condition_selected_bcd_textview);
        this.selectedRegionText = (TextView) root.findViewById(R.id.company_search_condition_selected_region_textview);
        this.selectedJobTypeText = (TextView) root.findViewById(R.id.company_search_condition_selected_job_type_textview);
        this.selectedInstitutionsText = (TextView) root.findViewById(R.id.company_search_condition_selected_institutions_features_textview);
        this.selectedOthersText = (TextView) root.findViewById(R.id.company_search_condition_selected_others_textview);
        this.searchButton = (Button) root.findViewById(R.id.company_search_condition_search_button);
        Button clearButton = (Button) root.findViewById(R.id.company_search_condition_clear_button);
        LinearLayout internshipArea = (LinearLayout) root.findViewById(R.id.company_search_booking_internship_area);
        LinearLayout oneDayArea = (LinearLayout) root.findViewById(R.id.company_search_booking_one_day_area);
        ImageView aboutButton = (ImageView) root.findViewById(R.id.company_search_about_booking_one_day_button);
        bookingInternshipLayout = (LinearLayout) root.findViewById(R.id.search_company_booking_entry_internship_layout);
        internshipCheckBox = (CheckedTextView) root.findViewById(R.id.company_search_booking_internship_checkbox);
        oneDayCheckBox = (CheckedTextView) root.findViewById(R.id.company_search_booking_one_day_checkbox);
        // Each booking area gets a long-click tint and a touch listener that reports taps and
        // touches back to this fragment.
        internshipArea.setOnLongClickListener(this);
        oneDayArea.setOnLongClickListener(this);
        internshipArea.setOnTouchListener(new BookingTouchListener(this));
        oneDayArea.setOnTouchListener(new BookingTouchListener(this));
        updateBookingVisibility();
        bcdLayout.setOnClickListener(new ActivityClickListener(this));
        regionLayout.setOnClickListener(new ActivityClickListener(this));
        jobTypeLayout.setOnClickListener(new ActivityClickListener(this));
        institutionsLayout.setOnClickListener(new ActivityClickListener(this));
        othersLayout.setOnClickListener(new ActivityClickListener(this));
        this.searchButton.setOnClickListener(new ActivityClickListener(this));
        clearButton.setOnClickListener(new ActivityClickListener(this));
        freewordClearView.setOnClickListener(new ActivityClickListener(this));
        aboutButton.setOnClickListener(new ActivityClickListener(this));
        historyLayout = (ViewGroup) root.findViewById(R.id.company_search_condition_history_layout);
        historyText = root.findViewById(R.id.company_search_condition_history_text);
        historyDivider = root.findViewById(R.id.company_search_condition_history_header_divider);
        applyLayoutTypeColors(root);
        // Must exist before refreshIfVisible below, which may run startSearch.
        this.searchExecutor = new SearchButtonController(this, this.searchButton);
        popularWordLayout = (LinearLayout) root.findViewById(R.id.popular_word_layout);
        popularWordInnerLayout = (LinearLayout) root.findViewById(R.id.popular_word_inner_layout);
        // Waits for the first layout with a nonzero size, then removes itself and lays out the
        // popular words that are already known.
        popularWordLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int innerWidth = popularWordInnerLayout.getWidth();
                int innerHeight = popularWordInnerLayout.getHeight();
                if (innerWidth != 0 && innerHeight != 0) {
                    removeLayoutListener(popularWordInnerLayout.getViewTreeObserver(), popularWordLayoutListener);
                    layoutPopularWords();
                }
            }
        };
        popularWordInnerLayout.getViewTreeObserver().addOnGlobalLayoutListener(popularWordLayoutListener);
        this.appealLayout = (RelativeLayout) root.findViewById(R.id.search_condition_appeal_layout);
        this.appealView = new AppealLayoutHelper(getHostActivity(), appealLayout);
        String appealTitle = this.getString(R.string.appeal_layout_title, this.getString(R.string.entry_list_pre_title));
        ((TextView) root.findViewById(R.id.search_condition_appeal_title)).setText(appealTitle);
        // Restores from saved state. The fields start as fresh defaults and the booking flags come
        // from the store. For each list, the saved bits are applied and the result is compared
        // with the store's list, and the store's list is used when the selections differ. The
        // freeword expression yields the store's keyword in both branches.
        if (savedInstanceState != null) {
            resetFromStore();
            SearchOptions options = SearchOptions.getInstance();
            String savedFreeword = options.keyword;
            String restoredFreeword = savedInstanceState.getString("freeword", "");
            freeword = TextUtils.equals(restoredFreeword, savedFreeword) ? restoredFreeword : savedFreeword;
            internshipChecked = options.selectedCategory;
            oneDayChecked = options.selectedSizeOption;
            ArrayList<ConditionItem> bcdBefore = new ArrayList<>(options.occupationOptions);
            SearchParams.applyBitString(savedInstanceState.getString("bcd01"), bcdItems);
            if (!SearchParams.hasSameSelections(bcdBefore, bcdItems)) {
                bcdItems = options.occupationOptions;
            }
            ArrayList<ConditionItem> specifyBefore = new ArrayList<>(options.locationOptions);
            SearchParams.applyBitString(savedInstanceState.getString("specify_search_method"), specifyItems);
            if (!SearchParams.hasSameSelections(specifyBefore, specifyItems)) {
                specifyItems = options.locationOptions;
            }
            ArrayList<ConditionItem> regionBefore = new ArrayList<>(options.prefectureOptions);
            SearchParams.applyBitString(savedInstanceState.getString("region"), regionItems);
            if (!SearchParams.hasSameSelections(regionBefore, regionItems)) {
                regionItems = options.prefectureOptions;
            }
            ArrayList<ConditionItem> jobBefore = new ArrayList<>(options.jobFunctionOptions);
            SearchParams.applyBitString(savedInstanceState.getString("job01"), jobTypeItems);
            if (!SearchParams.hasSameSelections(jobBefore, jobTypeItems)) {
                jobTypeItems = options.jobFunctionOptions;
            }
            ArrayList<ConditionItem> otherBefore = new ArrayList<>(options.internshipOptions);
            SearchParams.applyBitString(savedInstanceState.getString("other_pre"), otherItems);
            if (!SearchParams.hasSameSelections(otherBefore, otherItems)) {
                otherItems = options.internshipOptions;
            }
            // Restoration leaves the free-word field without focus or keyboard.
            onSearchCancelled();
        } else {
            SearchOptions options = SearchOptions.getInstance();
            // Only a fresh start with the init argument resets the store. Otherwise the fields
            // pick up whatever the store already holds.
            if (initFromCondition) {
                options.resetSearch(true);
                options.selectedCategory = bookingFlag ? 1 : 0;
                options.selectedSizeOption = bookingOneDayFlag ? 1 : 0;
            }
            copyFromStore();
        }
        // Widgets are synced before refreshIfVisible, so the count query reads the restored
        // values.
        restoreConditionsUi();
        refreshIfVisible();
        return root;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.company_search_booking_internship_area: {
                internshipCheckBox.setBackgroundColor(getResources().getColor(R.color.blue_e7f2f3));
                break;
            }
            case R.id.company_search_booking_one_day_area: {
                oneDayCheckBox.setBackgroundColor(getResources().getColor(R.color.blue_e7f2f3));
                break;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSearchHistory();
        updateInternshipStyle();
        updateOneDayStyle();
        freewordEdit.dismissDropDown();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        freeword = freewordEdit.getText().toString();
        internshipChecked = internshipCheckBox.isChecked() ? 1 : 0;
        oneDayChecked = oneDayCheckBox.isChecked() ? 1 : 0;
        outState.putString("freeword", freeword);
        outState.putInt("booking_is", internshipChecked);
        outState.putInt("booking_one_day", oneDayChecked);
        outState.putString("bcd01", SearchParams.toBitString119(bcdItems));
        outState.putString("specify_search_method", SearchParams.toBitString(specifyItems));
        outState.putString("region", SearchParams.toBitString(regionItems));
        outState.putString("job01", SearchParams.toBitString(jobTypeItems));
        outState.putString("other_pre", SearchParams.toBitString(otherItems));
    }

    @Override
    public void onSuggestCompleted() {
        handleSearchAction();
    }

    /**
     * Writes the working state into the store as new list copies. The freeword and flags come from
     * the widgets, except on the first call after a restore, which keeps the field values and then
     * clears fromSavedState.
     */
    protected void saveFieldsToStore() {
        if (!fromSavedState) {
            freeword = freewordEdit.getText().toString();

            internshipChecked = internshipCheckBox.isChecked() ? 1 : 0;
            oneDayChecked = oneDayCheckBox.isChecked() ? 1 : 0;
        }
        fromSavedState = false;
        SearchOptions options = SearchOptions.getInstance();
        options.occupationOptions = new ArrayList<>(bcdItems);
        options.locationOptions = new ArrayList<>(specifyItems);
        options.prefectureOptions = new ArrayList<>(regionItems);
        options.jobFunctionOptions = new ArrayList<>(jobTypeItems);
        options.internshipOptions = new ArrayList<>(otherItems);
        options.keyword = freeword;
        options.selectedCategory = internshipChecked;
        options.selectedSizeOption = oneDayChecked;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleHint = isVisibleToUser;
    }

    protected void loadSearchHistory() {
        // The search type passed to the loader depends on a preference flag. The callback replaces
        // the whole list and touches views only while the fragment is attached.
        historyLoader.loadBySearchType(
                AppPreferences.isSeisakuInPreNormalFlg(getHostActivity()) ? "6" : "4",
                new ApiCallbacks.ResultCallback<List<SearchHistoryEntity>>() {
                    @Override
                    public void onResult(int code, List<SearchHistoryEntity> histories) {
                        searchHistory.clear();
                        searchHistory.addAll(histories);
                        if (isAdded()) {
                            refreshSearchHistory();
                            updateFreewordSuggestions();
                        }
                    }
                }, null);
    }

    /**
     * Static listener that holds the fragment explicitly. When the keyboard hides, it refreshes
     * the count unless the suggestion popup is showing.
     */
    private static class FreewordKeyboardListener implements RnAppCompatAutoCompleteTextView.OnKeyboardListener {
        PreCompanySearchConditionFragment fragment;

        public FreewordKeyboardListener(PreCompanySearchConditionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onKeyboardHidden() {
            if (!fragment.freewordEdit.isPopupShowing()) {
                fragment.onConditionsReset(fragment.getHostActivity());
            }
        }
    }
}
