/*
 * Lets the user pick items from one group of search conditions in a checklist and hands the result
 * back to the screen that opened it. onCreate reads the arguments, builds the visible list from
 * itemsDetail, and wires the list and the buttons to this activity. Each tap flips a check mark
 * and runs refreshSearchState, which asks SearchButtonController for a fresh result count built
 * from SearchOptions plus the unsaved edits. Leaving through back, navigation, save-and-back or
 * search ends in finishWithResult. That method returns itemsDetail to the caller, and on search it
 * also writes the edits into the SearchOptions singleton and starts the result screen.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import app.search.adapter.HeaderListAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.SearchOptions;
import app.state.FeatureFlags;
import app.state.ProfileState;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingHighLoadControlDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingVacationPeriodDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnListView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;

import model.ConditionItem;
import model.ConditionItemGroup;

/**
 * One activity serves several condition groups. The title string and the callActivity string pick
 * the analytics screen, the SearchOptions field to fill and the extra header or footer. A title
 * outside the known literals gets none of these title-specific steps.
 */
public class SearchSecondSelectListActivity
        extends RnActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, SystemSettingLoader.SystemSettingListener {

    /**
     * These keys are shared by the launching Intent's extras and the saved-state Bundle, so
     * loadArguments can read either one the same way.
     */
    private static final String BUNDLE_KEY_TITLE = "title";
    private static final String BUNDLE_KEY_CALL_ACTIVITY = "call_activity";
    private static final String BUNDLE_KEY_CALL_LAYOUT_TYPE = "call_layout_type";
    private static final String BUNDLE_KEY_POSITION = "position";
    private static final String BUNDLE_KEY_IS_SIGLE_MODE = "single_mode";
    private static final String BUNDLE_KEY_IS_UNCHECK_ALL = "Selectable_all";

    /**
     * The adapter is created in onCreate or setupHolidayHeader, and every toggle or clear method
     * reads and writes rows through its getItem.
     */
    private HeaderListAdapter adapter;
    private SearchButtonController searchHelper;
    private String title;
    private String callActivity;
    private String callLayoutType;
    private int position;
    /**
     * The groups in this list are indexed by position. onCreate takes the header name of the
     * selected group from here.
     */
    private ArrayList<ConditionItemGroup> items = new ArrayList<ConditionItemGroup>();
    /**
     * This is the full item list of every group. It is returned to the caller under "ItemsDetail",
     * and for company callers it is copied into SearchOptions.
     */
    private ArrayList<ConditionItem> itemsDetail = new ArrayList<ConditionItem>();
    /**
     * Holds only the enabled items of the current group. These are the same objects as in
     * itemsDetail, so check changes reach the returned list. The optional leading "all" row is a
     * new object and is not part of itemsDetail.
     */
    private List<ConditionItem> filteredItems = new ArrayList<ConditionItem>();
    /**
     * In single mode the row layout changes, no "all" row is added, and a tap clears every row
     * before checking one.
     */
    private Boolean singleMode = false;
    private boolean saveAndBack = false;
    /**
     * When one of the four fixed paths is set, it decides the analytics screen type before the
     * title is checked.
     */
    private String gaTrackPagePath = null;
    /**
     * When true, no leading "all" row is inserted, so toggleItem treats row 0 like any other row.
     */
    private boolean selectableAll = false;
    private boolean qassSuggestFlg = false;

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // The path checks come first, so any of these four paths wins over the title-based mapping
        // below.
        if (TextUtils.equals(gaTrackPagePath, "/ISSearchMonth")) {
            return SearchTrackingEvents.ISSearchMonth;
        }
        if (TextUtils.equals(gaTrackPagePath, "/ISSearchMonthEdit")) {
            return SearchTrackingEvents.ISSearchMonthEdit;
        }
        if (TextUtils.equals(gaTrackPagePath, "/ISSearchDays")) {
            return SearchTrackingEvents.ISSearchDays;
        }
        if (TextUtils.equals(gaTrackPagePath, "/ISSearchDaysEdit")) {
            return SearchTrackingEvents.ISSearchDaysEdit;
        }
        // Each known title maps to one event for a first search and another for a re-search. Any
        // other caller or title falls through to null.
        if (TextUtils.equals(title, "\u305d\u306e\u4ed6\u306e\u6761\u4ef6")) {
            if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
                return SearchTrackingEvents.CompanyConditionOther;
            }
            if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                return SearchTrackingEvents.CompanyConditionEditOther;
            }
        } else if (TextUtils.equals(title, "\u52e4\u52d9\u5f62\u614b")) {
            if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
                return SearchTrackingEvents.CompanyConditionWorkStyle;
            }
            if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                return SearchTrackingEvents.CompanyConditionEditWorkStyle;
            }
        } else if (TextUtils.equals(title, "\u7d66\u4e0e\u30fb\u798f\u5229\u539a\u751f")) {
            if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
                return SearchTrackingEvents.CompanyConditionBenefit;
            }
            if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                return SearchTrackingEvents.CompanyConditionEditBenefit;
            }
        } else if (TextUtils.equals(title, "\u30b0\u30ed\u30fc\u30d0\u30eb")) {
            if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
                return SearchTrackingEvents.CompanyConditionGlobal;
            }
            if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                return SearchTrackingEvents.CompanyConditionEditGlobal;
            }
        } else if (TextUtils.equals(title,
                "\u30ad\u30e3\u30ea\u30a2\u30a2\u30c3\u30d7\u30fb\u30b9\u30ad\u30eb\u30a2\u30c3\u30d7")) {
            if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
                return SearchTrackingEvents.CompanyConditionCareerUp;
            }
            if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                return SearchTrackingEvents.CompanyConditionEditCareerUp;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is fixed: the arguments must be loaded before init and before filtering,
        // because both read title, position and the lists.
        super.onCreate(savedInstanceState);

        // レイアウト指定の受け取り
        loadArguments(savedInstanceState);
        // init is inherited and not defined here. It comes after loadArguments so that the fields
        // it may use are already set.
        init();

        // コントロール初期化
        ListView listItems = (RnListView) findViewById(R.id.search_condition_second_list_listview);

        // 絞り込み条件初期化
        filteredItems = filterItemsByCategory(itemsDetail, position);

        // The "all" row, the special-case removal and the holiday header apply only to
        // multi-select lists.
        if (!singleMode) {
            ArrayList<ConditionItemGroup> groups = items;
            // Here position is used as an index into items. In filterItemsByCategory it is also
            // the groupId to match, so the group list order must line up with the group ids.
            String groupName = groups != null ? groups.get(position).name : "";
            // The "all" row starts checked only if every filtered item is checked. For an empty
            // group it also starts checked, because the loop never runs.
            boolean allChecked = true;
            for (ConditionItem item : filteredItems) {
                if (!item.checked) {
                    allChecked = false;
                    break;
                }
            }
            if (!selectableAll) {
                // 先頭に「すべて」項目を追加
                filteredItems.add(0, new ConditionItem(-1, groupName + getString(R.string.all), allChecked));
            }
            // For either of two display-mode values, one row whose name equals the fixed literal
            // is removed. The break right after the removal stops the loop before the iterator is
            // used again on the changed list.
            if (ProfileState.getInstance().loadDisplayMode(this) == 65554
                    || ProfileState.getInstance().loadDisplayMode(this) == 65553) {
                Iterator<ConditionItem> iterator = filteredItems.iterator();
                while (iterator.hasNext()) {
                    ConditionItem item = iterator.next();
                    if (TextUtils.equals("\u30a4\u30f3\u30bf\u30fc\u30f3\u30b7\u30c3\u30d7\uff06\u30ad\u30e3\u30ea\u30a2\u6559\u80b2\u7b49\u60c5\u5831\u3042\u308a",
                            item.name)) {
                        filteredItems.remove(item);
                        break;
                    }
                }
            }
            // The holiday-month title gets a header and an adapter that routes row taps through
            // onClick. For this title no item click listener is set below.
            if (TextUtils.equals(title, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
                setupHolidayHeader(listItems, new ActivityClickListener((View.OnClickListener) this));
            } else {
                // アダプタ設定
                adapter = new HeaderListAdapter(this, filteredItems,
                        R.layout.search_condition_second_list_row);
            }
        } else {
            adapter = new HeaderListAdapter(this, filteredItems,
                    R.layout.search_condition_second_list_row_single);
        }

        // リスト設定
        listItems.setAdapter(adapter);
        listItems.setItemsCanFocus(false);
        if (!TextUtils.equals(title, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
            listItems.setOnItemClickListener(new ActivityClickListener((AdapterView.OnItemClickListener) this));
        }
        listItems.setVisibility(View.VISIBLE);
        listItems.invalidateViews();

        // Only company search callers get the message footer, and the footer is skipped for the
        // first title literal. Passing false to addFooterView keeps the footer from being
        // clickable.
        if ((TextUtils.equals(callActivity, "CompanySearchCondition")
                || TextUtils.equals(callActivity, "CompanyReSearchCondition"))
                && !TextUtils.equals(title, "\u305d\u306e\u4ed6\u306e\u6761\u4ef6")) {
            View footerView = getLayoutInflater()
                    .inflate(R.layout.search_condition_message_footer, null, false);
            ((TextView) footerView.findViewById(R.id.search_condition_message_footer_text))
                    .setText(R.string.search_condition_message_footer);
            // The transparent overscroll footer keeps any drawable from showing below the footer
            // when the list is pulled past its end.
            listItems.setOverscrollFooter(new ColorDrawable(0));
            listItems.addFooterView(footerView, null, false);
        }

        LinearLayout overlayLayout = (LinearLayout) findViewById(R.id.search_condition_second_list_overlay_layout);
        Button searchButton = (Button) findViewById(R.id.search_condition_search_button);
        searchButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));
        Button clearButton = (Button) findViewById(R.id.search_condition_clear_button);
        clearButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));
        Button saveAndBackButton = (Button) findViewById(R.id.search_condition_save_and_back_button);
        saveAndBackButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

        int paddingLeft;
        int paddingRight;
        // Save-and-back mode swaps the clear button for the save-and-back button and uses a
        // different side padding on the overlay bar.
        if (saveAndBack) {
            clearButton.setVisibility(View.GONE);
            saveAndBackButton.setVisibility(View.VISIBLE);
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
            paddingRight = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            saveAndBackButton.setVisibility(View.GONE);
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.small_margin);
            paddingRight = getResources().getDimensionPixelSize(R.dimen.small_margin);
        }
        overlayLayout.setPadding(paddingLeft, overlayLayout.getPaddingTop(), paddingRight,
                overlayLayout.getPaddingBottom());

        // searchHelper must exist before refreshSearchState, because that method and startSearch
        // call it.
        searchHelper = new SearchButtonController(this, searchButton);
        refreshSearchState();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate has already built the list. It only refreshes the fields from
        // the saved Bundle and does not rebuild the adapter.
        title = savedInstanceState.getString(BUNDLE_KEY_TITLE);
        callActivity = savedInstanceState.getString(BUNDLE_KEY_CALL_ACTIVITY);
        callLayoutType = savedInstanceState.getString(BUNDLE_KEY_CALL_LAYOUT_TYPE);
        position = savedInstanceState.getInt(BUNDLE_KEY_POSITION);
        items = (ArrayList<ConditionItemGroup>) savedInstanceState.getSerializable("Items");
        itemsDetail = (ArrayList<ConditionItem>) savedInstanceState.getSerializable("ItemsDetail");
        singleMode = savedInstanceState.getBoolean(BUNDLE_KEY_IS_SIGLE_MODE, false);
        selectableAll = savedInstanceState.getBoolean(BUNDLE_KEY_IS_UNCHECK_ALL, false);
        gaTrackPagePath = savedInstanceState.getString("ga_track_page_path");
        saveAndBack = savedInstanceState.getBoolean("save_and_back", false);
        qassSuggestFlg = savedInstanceState.getBoolean("qass_suggest_flg", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Every field read back in onRestoreInstanceState and loadArguments is stored here,
        // including the serialized item lists, so the selection survives being recreated.
        outState.putString(BUNDLE_KEY_TITLE, title);
        outState.putString(BUNDLE_KEY_CALL_ACTIVITY, callActivity);
        outState.putString(BUNDLE_KEY_CALL_LAYOUT_TYPE, callLayoutType);
        outState.putSerializable("Items", items);
        outState.putSerializable("ItemsDetail", itemsDetail);
        outState.putInt(BUNDLE_KEY_POSITION, position);
        outState.putBoolean(BUNDLE_KEY_IS_SIGLE_MODE, singleMode);
        outState.putBoolean(BUNDLE_KEY_IS_UNCHECK_ALL, selectableAll);
        outState.putString("ga_track_page_path", gaTrackPagePath);
        outState.putBoolean("save_and_back", saveAndBack);
        outState.putBoolean("qass_suggest_flg", qassSuggestFlg);
    }

    /**
     * 引数を読み取る.
     */
    private void loadArguments(Bundle savedInstanceState) {
        // A saved Bundle wins over the Intent extras. If both are missing, args is null and the
        // next line throws.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        title = args.getString(BUNDLE_KEY_TITLE);
        callActivity = args.getString(BUNDLE_KEY_CALL_ACTIVITY);
        callLayoutType = args.getString(BUNDLE_KEY_CALL_LAYOUT_TYPE);
        position = args.getInt(BUNDLE_KEY_POSITION);
        items = (ArrayList<ConditionItemGroup>) args.getSerializable("Items");
        itemsDetail = (ArrayList<ConditionItem>) args.getSerializable("ItemsDetail");
        singleMode = args.getBoolean(BUNDLE_KEY_IS_SIGLE_MODE, false);
        selectableAll = args.getBoolean(BUNDLE_KEY_IS_UNCHECK_ALL, false);
        gaTrackPagePath = args.getString("ga_track_page_path");
        // These two flags are always read from the Intent, even when a saved Bundle exists.
        saveAndBack = getIntent().getBooleanExtra("save_and_back", false);
        qassSuggestFlg = getIntent().getBooleanExtra("qass_suggest_flg", false);
    }

    /**
     * 現在の選択状態で件数取得用の検索を開始する。
     */
    private void startSearch() {
        // Works on copies of the SearchOptions lists, so the count can reflect unsaved edits
        // without changing the shared search state.
        SearchOptions searchOptions = SearchOptions.getInstance();

        ArrayList<ConditionItem> paramInternshipOptionsItems = new ArrayList<ConditionItem>(searchOptions.internshipOptions);
        List<ConditionItem> paramWorkStyleOptionsItems = new ArrayList<ConditionItem>(searchOptions.workStyleOptions);
        List<ConditionItem> paramBenefitOptionsItems = new ArrayList<ConditionItem>(searchOptions.benefitOptions);
        List<ConditionItem> paramOverseasOptionsItems = new ArrayList<ConditionItem>(searchOptions.overseasOptions);
        List<ConditionItem> paramSupportOptionsItems = new ArrayList<ConditionItem>(searchOptions.supportOptions);

        // The list that matches the title is replaced by a copy of itemsDetail. For example, on
        // the work-style title the count uses the edited work-style checks, while the other lists
        // keep their stored values.
        if (TextUtils.equals(title, "\u305d\u306e\u4ed6\u306e\u6761\u4ef6")) {
            paramInternshipOptionsItems = new ArrayList<ConditionItem>(itemsDetail);
        } else if (TextUtils.equals(title, "\u52e4\u52d9\u5f62\u614b")) {
            paramWorkStyleOptionsItems = new ArrayList<ConditionItem>(itemsDetail);
        } else if (TextUtils.equals(title, "\u7d66\u4e0e\u30fb\u798f\u5229\u539a\u751f")) {
            paramBenefitOptionsItems = new ArrayList<ConditionItem>(itemsDetail);
        } else if (TextUtils.equals(title, "\u30b0\u30ed\u30fc\u30d0\u30eb")) {
            paramOverseasOptionsItems = new ArrayList<ConditionItem>(itemsDetail);
        } else if (TextUtils.equals(title,
                "\u30ad\u30e3\u30ea\u30a2\u30a2\u30c3\u30d7\u30fb\u30b9\u30ad\u30eb\u30a2\u30c3\u30d7")) {
            paramSupportOptionsItems = new ArrayList<ConditionItem>(itemsDetail);
        }

        String[] officeLoc;
        String[] intentFlags;
        int error = SearchParams.validateInput(searchOptions.keyword);
        // A non-zero code from validateInput skips the request and shows an empty count instead.
        if (error == 0) {
            PreCompanySearchResultListCondition condition
                    = new PreCompanySearchResultListCondition(this);
            condition.freeword = searchOptions.keyword;
            condition.itnRsvFlg = String.valueOf(searchOptions.selectedCategory);
            condition.onedayRsvFlg = String.valueOf(searchOptions.selectedSizeOption);
            condition.businessCategory = SearchParams.toBitString119(
                    searchOptions.occupationOptions);
            officeLoc = SearchParams.getOfficeLocationArgs(
                    searchOptions.prefectureOptions,
                    searchOptions.locationOptions);
            condition.hopeOfficeKen = officeLoc[0];
            condition.hopeOfficeKenOnly = officeLoc[1];
            condition.mainOfficeKen = officeLoc[2];
            condition.job = SearchParams.toBitString(searchOptions.jobFunctionOptions);
            intentFlags = SearchParams.getInternshipFlags(this,
                                                          paramInternshipOptionsItems);
            condition.internshipFlg = intentFlags[0];
            condition.reflectionFlg = intentFlags[1];
            condition.treatTokucho = SearchParams.joinAllGroups(
                                             searchOptions.welfareOptions,
                                             paramWorkStyleOptionsItems,
                                             paramBenefitOptionsItems,
                                             searchOptions.diversityOptions,
                                             paramOverseasOptionsItems,
                                             paramSupportOptionsItems);

            // overtimeOptions holds several sub-groups. The index from 0 to 3 picks which one to
            // read, and workStatCounts gives the size of each group.
            condition.avgOvertime = SearchParams.getFirstSelectedCode(
                    searchOptions.overtimeOptions, 0,
                    SearchOptions.workStatCounts);
            condition.avgPaidRest = SearchParams.getFirstSelectedCode(
                    searchOptions.overtimeOptions, 1,
                    SearchOptions.workStatCounts);
            condition.childcareWomenRate = SearchParams.getFirstSelectedCode(
                    searchOptions.overtimeOptions, 2,
                    SearchOptions.workStatCounts);
            condition.childcareMenRate = SearchParams.getFirstSelectedCode(
                    searchOptions.overtimeOptions, 3,
                    SearchOptions.workStatCounts);
            // getRetentionRates returns five values, and the order of the fields below must match
            // the order of that array.
            String[] retentions = SearchParams.getRetentionRates(searchOptions.leaveOptions,
                                                                 searchOptions.selectedRegion,
                                                                 searchOptions.selectedPrefecture);
            condition.retentionRate3 = retentions[0];
            condition.retentionRate2 = retentions[1];
            condition.retentionRate1 = retentions[2];
            condition.recWomenRate = retentions[3];
            condition.recMenRate = retentions[4];
            condition.avgWorkingYear = SearchParams.getFirstSelectedCode(
                    searchOptions.tenureOptions, 0,
                    SearchOptions.genderStatCounts);
            condition.avgAgeArray = SearchParams.getSelectedCodes(
                    searchOptions.tenureOptions, 1,
                    SearchOptions.genderStatCounts);
            condition.womenExecutiveRate = SearchParams.getFirstSelectedCode(
                    searchOptions.tenureOptions, 2,
                    SearchOptions.genderStatCounts);
            condition.womenManagerRate = SearchParams.getFirstSelectedCode(
                    searchOptions.tenureOptions, 3,
                    SearchOptions.genderStatCounts);
            // Asking for one result starting at the first keeps the request down to what the count
            // needs.
            condition.start = "1";
            condition.number = "1";

            // 件数のみの取得結果
            searchHelper.searchPreCompanies(condition);
        } else {
            searchHelper.showResultCount("", true);
        }

    }

    /**
     * 全項目のチェックを外す。
     */
    private void uncheckAllItems() {
        // This clears every adapter row, including the "all" row when there is one, and then
        // refreshes the count.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).checked = false;
        }
        adapter.notifyDataSetChanged();
        refreshSearchState();
    }

    /**
     * Builds the holiday-period header and the adapter for the month-list title. The adapter is
     * always created here, even when no header is added.
     */
    private void setupHolidayHeader(ListView listView, ActivityClickListener listener) {

        View viewHeader = View.inflate(this,
                R.layout.search_condition_holiday_description, null);

        // 出力データ取得
        List<SystemSettingVacationPeriodDto> vacationPeriodDto = AppPreferences.getVacationPeriod(this);
        String description = AppPreferences.getPeriodNotesSrch(this);

        // 休暇パターンリストが存在する場合のみ処理を実行する
        if(vacationPeriodDto != null && !vacationPeriodDto.isEmpty() && !TextUtils.isEmpty(description)) {
            viewHeader.setVisibility(View.VISIBLE);
            // Viewの取得
            LinearLayout linearLayoutSub = (LinearLayout) viewHeader.findViewById(R.id.search_condition_item_holiday_layout);
            TextView explainTextView = (TextView) viewHeader.findViewById(R.id.explain_the_definition_of_holiday_search_condition_text_view);

            // 説明文設定
            explainTextView.setText(description);

            // 一度 Layoutの中身を空にする
            linearLayoutSub.removeAllViews();

            // 実際のデータの数だけ繰り返す
            for (int i = 0; i < vacationPeriodDto.size(); i++) {
                SystemSettingVacationPeriodDto vacationPeriod = vacationPeriodDto.get(i);

                View convertView = View.inflate(this, R.layout.item_holiday_row, null);

                // スターマーク(★)表示/非表示切替
                // 1番目のみ表示。2番目以降は非表示。
                convertView.findViewById(R.id.search_holiday_star).setVisibility((i == 0) ? View.VISIBLE : View.INVISIBLE); // 非表示の場合はInvisible（表示部分分のスペース確保のため）

                // 休暇名称設定
                // 文言： [休暇名称]([休暇開始日]~[休暇終了日])
                String holidayName = getString(R.string.internship_search_holiday_description,
                        vacationPeriod.periodTitle,
                        vacationPeriod.periodStart,
                        vacationPeriod.periodEnd
                );
                ((TextView) convertView.findViewById(R.id.search_holiday_name)).setText(holidayName);

                // 行を追加
                linearLayoutSub.addView(convertView);
            }

            // Viewを追加
            listView.addHeaderView(viewHeader);
        }

        // アダプタ設定
        adapter = new HeaderListAdapter(this, filteredItems,
                R.layout.search_condition_second_list_row, listener, true);
    }

    /**
     * 今月に応じて、先頭から所定数の月のチェックを外す
     */
    private void uncheckOffSeasonMonths() {
        // Months 4, 5 and 6 leave everything checked. Otherwise offCount equals the month minus 6,
        // wrapped by 12. For example, July gives 1, December gives 6, January gives -5 + 12 = 7,
        // and March gives 9.
        Calendar now = Calendar.getInstance();
        int nowMonth = now.get(Calendar.MONTH) + 1; // MONTH 開始日：1 ではなく0を起点とする
        if (nowMonth < 1 || (nowMonth > 3 && nowMonth < 7)
                || nowMonth > 12) {
            return;
        }
        int offCount = nowMonth - 6;
        if (offCount < 0) {
            offCount += 12;
        }
        // The first offCount entries of itemsDetail are cleared in order. itemsDetail must hold at
        // least that many items, or get throws.
        for (int i = 0; i < offCount; i++) {
            itemsDetail.get(i).checked = false;
        }
    }

    /**
     * 画面上の検索ボタン状態を更新する.
     */
    private void refreshSearchState() {
        // The data flag is set from the high-load setting in onSettingResult. While it is set, the
        // button is only reset and no count request is made.
        if (FeatureFlags.getInstance().isDataFlag()) {
            searchHelper.resetSearchButton();
            return;
        }
        // Only company search callers trigger a count request. Other callers leave the button as
        // it is while online.
        if (NetworkUtil.isConnected(this)) {
            if(TextUtils.equals(callActivity, "CompanySearchCondition") ||
                TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                    startSearch();
            }
        } else {
            searchHelper.showResultCount("", true);
        }
    }

    /**
     * 対象カテゴリのアイテムのみ抽出する.
     */
    private List<ConditionItem> filterItemsByCategory(List<ConditionItem> items,
            int myConditionCategory) {
        List<ConditionItem> filtered = new ArrayList<ConditionItem>();
        // An item is kept only if its groupId equals the given category and it is enabled. The
        // kept items stay in their original order.
        for (int i = 0; i < items.size(); i++) {
            ConditionItem item = items.get(i);
            if (myConditionCategory == item.groupId && item.enabled) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * ActivityResultを送出して終了.
     * 
     * @param isChange データに変更があったか否か
     * @param isDone 絞込を指定して終了するか否か
     */
    private void finishWithResult(boolean isChange, boolean isDone, boolean isFilterSet, boolean isQass) {
        // Every caller in this class passes true for isChange, so the result is RESULT_OK in each
        // shown path.
        if (isChange) {
            // For the month title, the off-season months are cleared in itemsDetail before it goes
            // into the result Intent.
            if (TextUtils.equals(title, "\u5b9f\u65bd\u958b\u59cb\u6708")) {
                uncheckOffSeasonMonths();
            }

            Intent intent = new Intent();
            intent.putExtra("ItemsDetail", itemsDetail);
            if (isDone) {
                SearchOptions searchOptions = SearchOptions.getInstance();
                if (TextUtils.equals(callActivity, "CompanySearchCondition") ||
                    TextUtils.equals(callActivity, "CompanyReSearchCondition")) {

                    // The edited list is stored into the SearchOptions field that matches the
                    // title. buildPreCompanySearchIntent runs after this store.
                    if (TextUtils.equals(title, "\u305d\u306e\u4ed6\u306e\u6761\u4ef6")) {
                        searchOptions.internshipOptions = new ArrayList<ConditionItem>(itemsDetail);
                    } else if (TextUtils.equals(title, "\u52e4\u52d9\u5f62\u614b")) {
                        searchOptions.workStyleOptions = new ArrayList<ConditionItem>(itemsDetail);
                    } else if (TextUtils.equals(title, "\u7d66\u4e0e\u30fb\u798f\u5229\u539a\u751f")) {
                        searchOptions.benefitOptions = new ArrayList<ConditionItem>(itemsDetail);
                    } else if (TextUtils.equals(title, "\u30b0\u30ed\u30fc\u30d0\u30eb")) {
                        searchOptions.overseasOptions = new ArrayList<ConditionItem>(itemsDetail);
                    } else if (TextUtils.equals(title,
                            "\u30ad\u30e3\u30ea\u30a2\u30a2\u30c3\u30d7\u30fb\u30b9\u30ad\u30eb\u30a2\u30c3\u30d7")) {
                        searchOptions.supportOptions = new ArrayList<ConditionItem>(itemsDetail);
                    }

                    Intent result = SearchParams.buildPreCompanySearchIntent(getApplicationContext());
                    if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
                        startActivity(result);
                        AdobeAnalyticsTracker.trackCompanySearchWithFlags(getApplicationContext(), searchOptions, false, isQass, TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition"), false);
                    } else if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing result screen in the
                        // task and closes the screens above it, instead of stacking a new one.
                        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(result);
                        AdobeAnalyticsTracker.trackCompanySearch(getApplicationContext(), searchOptions);
                    }
                }
                // search_execute tells the caller whether this screen already started a search.
                intent.putExtra("search_execute", true);
            } else {
                if (isFilterSet) {
                    // With a filter set, the session check runs. On a re-search, the save-and-back
                    // action is also tracked.
                    LoginSessionManager.hasSession(getApplicationContext());
                    if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                        AdobeAnalyticsTracker.track(getApplicationContext(), SearchTrackingEvents.CompanyConditionEditSearchSetBackAction);
                    }
                }
                intent.putExtra("search_execute", false);
            }
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);

        }
        finish();
    }

    private void showClearConfirmDialog() {
        // 確認ダイアログ表示
        dialog = DialogFactory.createConfirmDialog(this,
                jp.co.solnevan.android.rikunabi.twentysix.R.string.message_clear_selected_item_confirm,
                new ClearConfirmListener(this));
        // dialog is an inherited field. Only a positive answer in ClearConfirmListener clears the
        // rows.
        dialog.show();
    }

    private void toggleItem(int position) {
        // チェックをつけると同時に、「すべて」項目の処理も行う。
        ConditionItem target = adapter.getItem(position);
        // The tapped row is flipped first. In single or selectable-all mode nothing else changes.
        target.checked = !target.checked; // flip
        if(singleMode || selectableAll) {
            // 通常チェック処理
        } else {
            // Row 0 is the "all" row. Its own flip is overwritten by toggleAllItems, which sets
            // every row at once.
            if (position == 0) {
                toggleAllItems();
            } else {
                // 基本処理
                boolean checkAll = true;
                // After a normal row changes, the "all" row is recomputed. It is checked only when
                // rows 1 to the end are all checked.
                for (int count = 1; count < adapter
                        .getCount(); count++) {
                    if (!adapter.getItem(count).checked) {
                        checkAll = false;
                        break;
                    }
                }
                ConditionItem allItem = adapter.getItem(0);
                allItem.checked = checkAll;
            }
        }
        adapter.notifyDataSetChanged();
        refreshSearchState();
    }

    private void toggleAllItems() {
        // 全て選択済みなら全解除、そうでなければ全選択する。
        boolean checked = true;
        int count = 0;
        // alls counts the selectable rows without the "all" row. For example, with 3 items all
        // checked, tapping "all" gives count 3 equal to alls, so all rows are cleared. With 2 of 3
        // checked, count differs, so all rows become checked.
        int alls = singleMode ? adapter.getCount() : adapter.getCount() - 1;
        int start = singleMode ? 0 : 1;

        for (int i = start; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).checked) {
                count++;
            }
        }
        if (count == 0 || count != alls) {
            checked = true;
        } else {
            checked = false;
        }
        // The loop starts at 0, so the "all" row always ends with the same state as the others.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).checked = checked;
        }
        adapter.notifyDataSetChanged();
        refreshSearchState();
    }

    /**
     * エラーダイアログを表示する.
     * @param errorCode
     */
    private void showErrorDialog(int errorCode) {
        // ダイアログ生成
        dialog = ErrorMessages.createErrorDialog(this, errorCode, 947, null);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single mode every row is cleared first, so the flip in toggleItem leaves exactly the
        // tapped row checked, even if it was already checked.
        if (singleMode) {
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).checked = false;
            }
        }
        toggleItem(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the current checks and returns without starting a search. Returning true
        // stops the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWithResult(true, false, false, qassSuggestFlg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_search_condition_second_list_title:
                // In the holiday list, rows send their position as an Integer tag, and that tag
                // goes straight to toggleItem.
                toggleItem((Integer) v.getTag());
                break;
            case R.id.search_condition_clear_button:
                showClearConfirmDialog();
                break;
            // 保存して戻る
            case R.id.search_condition_save_and_back_button:
                finishWithResult(true, false, true, qassSuggestFlg);
                break;
            // 保存してすぐ検索
            case R.id.search_condition_search_button:
                {
                    SearchOptions searchOptions = SearchOptions.getInstance();
                    String otherKeyword = searchOptions.freeText;
                    // Company callers validate the search keyword. Other callers validate
                    // freeText. Only a zero code saves, searches and finishes.
                    int error = SearchParams.validateInput(TextUtils.equals(callActivity, "CompanySearchCondition")
                            || TextUtils.equals(callActivity, "CompanyReSearchCondition") ? searchOptions.keyword : otherKeyword);
                    if (error == 0) {
                        finishWithResult(true, true, false, qassSuggestFlg);
                        break;
                    }
                    showErrorDialog(error);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.search_condition_second_list);
    }

    @Override
    protected void setupToolbar() {
        // title is read here, so this must run after loadArguments has set it.
        setToolbarTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    @Override
    public void onSettingResult(SystemSettingResponseDto response, boolean fromCache) {
        // Any null step in the response chain leaves the flag as it is, and the count is refreshed
        // in every case.
        if (response != null) {
            SystemSettingBodyDto body = response.body;
            if (body != null) {
                SystemSettingHighLoadControlDto highLoadControl = body.highLoadControl;
                if (highLoadControl != null && highLoadControl.highloadFlg != null) {
                    FeatureFlags.getInstance().setDataFlag(response.body.highLoadControl.highloadFlg);
                }
            }
        }
        refreshSearchState();
    }

    @Override
    protected void onSessionExpired() {}

    /**
     * A static nested class holding the activity is used instead of an anonymous inner class, and
     * only the positive button acts.
     */
    private static class ClearConfirmListener implements DialogInterface.OnClickListener {
        SearchSecondSelectListActivity activity;

        public ClearConfirmListener(SearchSecondSelectListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                activity.uncheckAllItems();
            }
        }
    }

    private static class NavigationClickListener implements View.OnClickListener {
        SearchSecondSelectListActivity activity;

        public NavigationClickListener(SearchSecondSelectListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Navigation always saves and returns without a search. Company callers pass false for
            // isQass, and other callers pass the stored flag.
            if (!TextUtils.equals(this.activity.callActivity, "CompanySearchCondition")
                    && !TextUtils.equals(this.activity.callActivity, "CompanyReSearchCondition")) {
                SearchSecondSelectListActivity activity = this.activity;
                activity.finishWithResult(true, false, false, activity.qassSuggestFlg);
            } else {
                this.activity.finishWithResult(true, false, false, false);
            }
        }
    }
}
