/*
 * Lets the user pick a retention-rate period and a gender for the company search, keeps a live
 * match count on the search button, and hands the choice back to the calling screen. Arguments
 * come from the saved bundle or intent extras and fill the group and detail lists plus the year
 * and gender indices that RetentionGenderAdapter shows. Header taps open a popup whose chosen
 * position becomes the year or gender index, and child taps select an item in the adapter. Each
 * change rebuilds a search condition from the SearchOptions singleton plus this screen's own state
 * to refresh the count. Every exit goes through finishWithResult, which may also launch the
 * results screen.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import app.search.adapter.RetentionGenderAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import search.AverageInfoDialogFactory;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import model.ConditionItem;
import model.ConditionItemGroup;
import network.NetworkUtil;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import app.state.FeatureFlags;

/**
 * 定着率・男女比選択一覧.
 */
public class SearchSelectRetentionRateGenderRatioListActivity extends RnActivity implements
    ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, View.OnClickListener,
    SystemSettingLoader.SystemSettingListener {

    /** 親ArrayList */
    private ArrayList<ConditionItemGroup> items = new ArrayList<ConditionItemGroup>();

    /** 子ArrayList */
    private ArrayList<ConditionItem> itemsDetail = new ArrayList<ConditionItem>();

    /** Adapter */
    private RetentionGenderAdapter adapter;

    /**
     * Created at the end of onCreate; updateSearchButtonState uses it, so nothing may call that
     * method before then.
     */
    private SearchButtonController searchButtonController;
    /**
     * Shows the save-and-back button and changes the button-area padding; restoreArguments reads
     * it from the intent, not the saved bundle.
     */
    private boolean saveAndBack;
    /**
     * Holds the last error dialog created by showErrorDialog.
     */
    private android.app.Dialog currentDialog;
    /**
     * Passed unchanged to finishWithResult and on to the company-search analytics call.
     */
    private boolean qassSuggestFlg;

    /**
     * Position in the year popup: 0 is three years after joining, 1 is two and 2 is one, the same
     * order as the switch in restoreArguments.
     */
    private int selectedYearIndex;
    /**
     * Position in the gender popup: 0 is female and 1 is male, which matches the check in
     * restoreArguments.
     */
    private int selectedGenderIndex;
    /**
     * Stays null when the restored year index is outside 0 to 2, because the switch has no default
     * label.
     */
    private String yearLabel;
    private String genderLabel;
    /**
     * Selects the screen type in getScreenType and the branch that finishWithResult takes after a
     * search.
     */
    private String callActivity;
    /**
     * Only compared with "LayoutTypeHomeSearchCondition" to set one analytics flag.
     */
    private String callLayoutType;

    /** Activity終了する場合のResultCode */
    private static final int ACTIVITY_FINISH = -1;

    /**
     * Returns null for any caller other than the two company-search condition screens.
     */
    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        if(TextUtils.equals(callActivity, "CompanySearchCondition")) {
            return SearchTrackingEvents.RETENTION_GENDER_SEARCH;
        } else if(TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
            return SearchTrackingEvents.RETENTION_GENDER_RESEARCH;
        }
        return null;
    }

    @Override
    protected void onSessionExpired() {
        // nothing to do.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引数復元
        restoreArguments(savedInstanceState);
        // 画面項目を初期化
        init();
        ExpandableListView listView = (ExpandableListView)findViewById(
            R.id.search_condition_first_listview);

        // Needs restoreArguments to run first, since the adapter takes the restored lists and the
        // two group titles derived from the indices.
        adapter = new RetentionGenderAdapter(this, items, itemsDetail);
        // Info taps on a group row open an explanation dialog, and header taps open the year or
        // gender popup.
        adapter.setGroupClickListener(new InfoClickListener(this));
        adapter.setHeaderClickListener(new ShowPopupClickListener(this, adapter));
        adapter.setFirstGroupTitle(yearLabel);
        adapter.setSecondGroupTitle(genderLabel);
        listView.setGroupIndicator(null); // グループ要素のアイコン（矢印）非表示とする。
        // onGroupClick returns false, so the list keeps its normal expand and collapse behaviour.
        listView.setOnGroupClickListener(
                new ActivityClickListener((ExpandableListView.OnGroupClickListener) this));
        listView.setOnChildClickListener(
                new ActivityClickListener((ExpandableListView.OnChildClickListener) this));
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);

        // The footer is inflated with the list as parent but not attached, so addFooterView gets
        // correct layout params.
        View footer = getLayoutInflater().inflate(
                R.layout.search_condition_message_footer, listView, false);
        TextView footerText = (TextView)footer.findViewById(
                R.id.search_condition_message_footer_text);
        footerText.setText(R.string.search_condition_message_footer);
        // A transparent overscroll footer stops a coloured band from showing below the footer.
        listView.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));
        listView.addFooterView(footer);

        // 画面下部ボタン
        LinearLayout buttonAreaLinearLayout = (LinearLayout)findViewById(
            R.id.search_condition_button_area_linearLayout);

        // 検索ボタンの配置
        Button searchButton = (Button)findViewById(R.id.search_condition_search_button);
        // Both bottom buttons report to onClick, which tells them apart by view id.
        searchButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

        // リセットボタンは非表示
        View resetButton = findViewById(R.id.search_condition_clear_button);
        resetButton.setVisibility(View.GONE);

        // 保存して戻るボタン
        Button saveAndBackButton = (Button)findViewById(R.id.search_condition_save_and_back_button);
        saveAndBackButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

        // With two buttons visible both sides use the small margin; a lone search button gets the
        // wider dp_36 insets.
        int leftPadding = this.getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
        int rightPadding = this.getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);

        if(saveAndBack == true) { // 保存して戻るボタンあり
            saveAndBackButton.setVisibility(View.VISIBLE);
        } else {
            saveAndBackButton.setVisibility(View.GONE);

            leftPadding = this.getResources().getDimensionPixelSize(R.dimen.dp_36);
            rightPadding = this.getResources().getDimensionPixelSize(R.dimen.dp_36);
        }

        // 左右ボタンの配置調整
        int tmpTopPadding = buttonAreaLinearLayout.getPaddingTop();
        // Keeps the layout's own top and bottom padding so that only the horizontal insets change.
        int tmpButtonPadding = buttonAreaLinearLayout.getPaddingBottom();
        buttonAreaLinearLayout.setPadding(leftPadding, tmpTopPadding, rightPadding, tmpButtonPadding);

        // 検索ボタンの制御モジュール定義
        searchButtonController = new SearchButtonController(this, searchButton);

        // 検索件数ラベル更新
        updateSearchButtonState();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.search_condition_expandable_list);
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.retention_rate_gender_ratio));
        toolbar.setTitleTextColor(ContextCompat.getColor(this,
                android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * 引数を復元
     * @param savedInstanceState 保存された状態（nullの場合はIntentの引数を使用）
     */
    private void restoreArguments(Bundle savedInstanceState) {
        // A non-null saved bundle wins over the launch extras, so a recreated screen keeps its
        // last selection.
        Bundle params = savedInstanceState;
        if (params == null) {
            params = getIntent().getExtras();
        }
        // A launch without extras leaves params null, so these reads need the caller to pass a
        // bundle.
        this.callActivity = params.getString("call_activity");
        this.callLayoutType = params.getString("call_layout_type");

        // These two flags always come from the launch intent, even when the screen is recreated.
        Intent intent = getIntent();
        saveAndBack = intent.getBooleanExtra("save_and_back", false);
        qassSuggestFlg = intent.getBooleanExtra("qass_suggest_flg", false);

        // Unchecked casts; a missing key yields null, which then reaches the adapter.
        items = (ArrayList<ConditionItemGroup>) params.getSerializable("Items");
        itemsDetail = (ArrayList<ConditionItem>) params.getSerializable("ItemsDetail");
        // For example 1 gives the two-years label, and 5 keeps the previous label, null on first
        // launch.
        selectedYearIndex = params.getInt("SelectedNumberYear");
        switch (selectedYearIndex) {
            case 0: {
                yearLabel = "入社3年後";
                break;
            }
            case 1: {
                yearLabel = "入社2年後";
                break;
            }
            case 2: {
                yearLabel = "入社1年後";
                break;
            }
            default :
                break;
        }

        // Only 1 maps to male; 0 and any other value show female, matching popup position 0.
        selectedGenderIndex = params.getInt("SelectedGender");
        if(selectedGenderIndex == 1) {
            genderLabel = "男性";
        } else {
            genderLabel = "女性";
        }
    }

    /**
     * 閉じる（前の画面に戻る）.
     */
    private void closeWithoutSearch() {
        // Finishes without a search; the current selection is still returned in the result intent.
        finishWithResult(false, false, qassSuggestFlg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes with the current selection before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithoutSearch();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Both buttons are wrapped in ActivityClickListener in onCreate, and clicks arrive here by
        // view id.
        switch (v.getId()) {
            case R.id.search_condition_search_button: {
                // 必須入力をチェック
                SearchOptions options = SearchOptions.getInstance();
                // Validates the shared keyword rather than anything on this screen; 0 means the
                // input passed.
                int errorId = SearchParams.validateInput(options.keyword);
                if (errorId == 0) {
                    // 成功時
                    finishWithResult(true, false, qassSuggestFlg);
                } else {
                    // エラー
                    showErrorDialog(errorId);
                }
                break;
            }
            case R.id.search_condition_save_and_back_button: {
                // Save-and-back returns the selection without running a search and logs its own
                // analytics event.
                finishWithResult(false, true, qassSuggestFlg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs after onCreate and reads the same keys again, but yearLabel and genderLabel are not
     * recomputed and the adapter keeps the lists it was built with.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.callActivity = savedInstanceState.getString("call_activity");
        this.callLayoutType = savedInstanceState.getString("call_layout_type");
        this.saveAndBack = savedInstanceState.getBoolean("save_and_back", false);
        this.qassSuggestFlg = savedInstanceState.getBoolean("qass_suggest_flg", false);
        this.items = (ArrayList<ConditionItemGroup>) savedInstanceState.getSerializable("Items");
        this.itemsDetail = (ArrayList<ConditionItem>) savedInstanceState.getSerializable("ItemsDetail");
        this.selectedYearIndex = savedInstanceState.getInt("SelectedNumberYear");
        this.selectedGenderIndex = savedInstanceState.getInt("SelectedGender");
    }

    /**
     * Key names must match those read in restoreArguments and onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("call_activity", this.callActivity);
        outState.putString("call_layout_type", this.callLayoutType);
        outState.putBoolean("save_and_back", this.saveAndBack);
        outState.putBoolean("qass_suggest_flg", this.qassSuggestFlg);
        outState.putSerializable("Items", this.items);
        outState.putSerializable("ItemsDetail", this.itemsDetail);
        outState.putInt("SelectedNumberYear", this.selectedYearIndex);
        outState.putInt("SelectedGender", this.selectedGenderIndex);
    }

    /**
     * 選択結果を設定して画面を閉じる.
     * @param searchExecute 検索を実行する場合true
     * @param saveBack 保存して戻るボタン押下の場合true
     * @param qassSuggestFlg サジェスト経由フラグ
     */
    private void finishWithResult(boolean searchExecute, boolean saveBack, boolean qassSuggestFlg) {
        // The result always carries the detail list and both indices, whether or not a search
        // runs.
        Intent intent = new Intent();
        intent.putExtra("ItemsDetail", this.itemsDetail);
        intent.putExtra("SelectedNumberYear", this.selectedYearIndex);
        intent.putExtra("SelectedGender", this.selectedGenderIndex);
        if (searchExecute) {
            SearchOptions options = SearchOptions.getInstance();
            // Copies this screen's selection into the shared singleton so the results screen
            // searches with it; the year and gender indices go into the fields named
            // selectedRegion and selectedPrefecture.
            options.leaveOptions = itemsDetail;
            options.selectedRegion = selectedYearIndex ;
            options.selectedPrefecture = selectedGenderIndex ;

            // 検索ボタンを押下の場合は、検索結果画面を開く
            Intent next = SearchParams.buildPreCompanySearchIntent(getApplicationContext());

            boolean isCompanySearchCondition = TextUtils.equals(
                    callActivity, "CompanySearchCondition");
            boolean isCompReSearchCondition = TextUtils.equals(
                    callActivity, "CompanyReSearchCondition");

            // From the search screen a new results screen starts; from the re-search screen
            // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing results screen in the
            // task. Any other caller starts nothing but still reports search_execute as true.
            if(isCompanySearchCondition) {
                // 検索結果一覧画面を開く
                startActivity(next);

                // 起動元は会社検索条件の画面の場合
                AnalyticsTracker.trackCompanySearchWithFlags(
                        getApplicationContext(), options, false, qassSuggestFlg,
                        TextUtils.equals(callLayoutType,
                                "LayoutTypeHomeSearchCondition"), false);
            } else if(isCompReSearchCondition) {
                // 起動元は会社再検索の画面の場合
                next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 起動元の検索結果一覧画面の再検索
                startActivity(next);
                AnalyticsTracker.trackCompanySearch(getApplicationContext(), options);
            }

            // 検索を実行した場合
            intent.putExtra("search_execute", true);
        } else {
            // Only the save-and-back path logs an event here; the back key and toolbar arrow log
            // nothing.
            if (saveBack) {
                AnalyticsTracker.track(this.getApplicationContext(), SearchTrackingEvents.RETENTION_GENDER_SAVE_AND_BACK);
            }
            // 検索を実行しなかった場合
            intent.putExtra("search_execute", false);
        }
        // -1 is the same value as Activity.RESULT_OK, so callers that check for OK see every exit
        // as a success.
        setResult(ACTIVITY_FINISH, intent);
        // Finishing here means any later back handling by the framework has nothing left to close.
        finish();

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // False lets the list handle the tap, so groups still expand and collapse.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {

        // Child position 0 is never passed to selectChild; taps on it change nothing.
        if (childPosition != 0) {
            adapter.selectChild(groupPosition, childPosition);

            // Redraws the rows so the new selection shows before the count request starts.
            adapter.notifyDataSetChanged();
            updateSearchButtonState(); // 検索件数ラベル更新
        }

        // Returning false leaves default child-click handling to the list.
        return false;
    }

    /**
     * Opens a popup under a header whose Integer tag chooses the list: 0 gives the three year
     * choices and any other value gives the two genders.
     */
    public static class ShowPopupClickListener implements View.OnClickListener {
        SearchSelectRetentionRateGenderRatioListActivity activity;
        RetentionGenderAdapter adapter;

        public ShowPopupClickListener(SearchSelectRetentionRateGenderRatioListActivity activity,
                RetentionGenderAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // A header without an Integer tag throws here, because the cast and unboxing need a
            // non-null Integer.
            int type = (Integer)v.getTag();
            List<String> items = new ArrayList<String>();

            ListPopupWindow popup = new ListPopupWindow(activity);
            if(type == 0) {
                items.add("入社3年後");
                items.add("入社2年後");
                items.add("入社1年後");
            } else {
                items.add("女性");
                items.add("男性");
            }
            // Item order matters: a chosen position is stored directly as the index that
            // restoreArguments and the count query read.
            popup.setAdapter(new ArrayAdapter<String>(activity, R.layout.search_condition_popup_menu_item, items));
            popup.setAnchorView(v);
            // A new listener per popup carries the type, so one class serves both the year and
            // gender menus.
            popup.setOnItemClickListener(new PopupItemClickListener(activity, adapter, popup, type));
            popup.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.retention_rate_gender_ratio_menu_width));
            // The vertical offset moves the popup away from its anchor header.
            popup.setVerticalOffset(activity.getResources().getDimensionPixelSize(R.dimen.retention_rate_gender_ratio_menu_margin));
            popup.show();
        }
    }

    /**
     * Applies a popup choice to the activity's index and the adapter's group title, then refreshes
     * the count.
     */
    private static class PopupItemClickListener implements AdapterView.OnItemClickListener {
        SearchSelectRetentionRateGenderRatioListActivity activity;
        RetentionGenderAdapter adapter;
        ListPopupWindow popupWindow;
        int selectionType;

        public PopupItemClickListener(SearchSelectRetentionRateGenderRatioListActivity activity,
                RetentionGenderAdapter adapter, ListPopupWindow popupWindow, int selectionType) {
            this.activity = activity;
            this.adapter = adapter;
            this.popupWindow = popupWindow;
            this.selectionType = selectionType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The title comes from the popup's own list, so it always matches the label for the
            // stored position.
            String selectedItem = (String)parent.getAdapter().getItem(position);
            if(selectionType == 0) {
                // Writes the private field of the enclosing activity directly; for example picking
                // the second year item stores 1, the two-years choice.
                activity.selectedYearIndex = position;
                adapter.setFirstGroupTitle(selectedItem);
            } else {
                activity.selectedGenderIndex = position;
                adapter.setSecondGroupTitle(selectedItem);
            }
            adapter.notifyDataSetChanged();
            // Dismisses the popup before the count request, since the popup is not reused.
            popupWindow.dismiss();
            activity.updateSearchButtonState(); // 検索件数ラベル更新
        }
    }

    /**
     * Picks one of three states for the search button: reset when the data flag is set, a count
     * query when online, or an empty count when offline.
     */
    private void updateSearchButtonState() {
        // The flag is set from the system settings in onSettingResult; while it is on, no count
        // request is sent.
        if (FeatureFlags.getInstance().isDataFlag()) {
            searchButtonController.resetSearchButton();
        } else if (NetworkUtil.isConnected(this)){
            buildSearchCondition();
        } else {
            // The empty string stands in for a count, with the second argument true.
            searchButtonController.showResultCount("", true);
        }
    }

    /**
     * Updates the data flag only when every link down to highloadFlg is non-null; otherwise the
     * old value stays, and the button is refreshed either way.
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto responseBody, boolean fromExternal) {
        if (responseBody != null && responseBody.body != null
                && responseBody.body.highLoadControl != null
                && responseBody.body.highLoadControl.highloadFlg != null) {
            FeatureFlags.getInstance().setDataFlag(responseBody.body.highLoadControl.highloadFlg);
        }
        updateSearchButtonState(); // 検索件数ラベル更新
    }

    /**
     * Builds a count query from the shared options plus this screen's unsaved choice and passes it
     * to the button controller.
     */
    private void buildSearchCondition() {
        SearchOptions options = SearchOptions.getInstance();
        // Same keyword check as the search button; a failing keyword skips the request and shows
        // an empty count.
        if (SearchParams.validateInput(options.keyword) == 0) {
            // 企業検索
            PreCompanySearchResultListCondition condition = new PreCompanySearchResultListCondition(this);
            condition.freeword = options.keyword;
            condition.itnRsvFlg = String.valueOf(options.selectedCategory);
            condition.onedayRsvFlg = String.valueOf(options.selectedSizeOption);
            condition.businessCategory = SearchParams.toBitString119(options.occupationOptions);
            // The helper returns three values used in order: hope office, hope office only, and
            // main office.
            String[] office = SearchParams.getOfficeLocationArgs(
                    options.prefectureOptions, options.locationOptions);
            condition.hopeOfficeKen = office[0];
            condition.hopeOfficeKenOnly = office[1];
            condition.mainOfficeKen = office[2];
            condition.job = SearchParams.toBitString(options.jobFunctionOptions);
            String[] flags = SearchParams.getInternshipFlags(this, options.internshipOptions);
            condition.internshipFlg = flags[0];
            condition.reflectionFlg = flags[1];
            condition.treatTokucho = SearchParams.joinAllGroups(
                    options.welfareOptions, options.workStyleOptions, options.benefitOptions,
                    options.diversityOptions, options.overseasOptions, options.supportOptions);
            // overtimeOptions is read as four groups, 0 to 3, each giving its first selected code
            // for one field.
            condition.avgOvertime = SearchParams.getFirstSelectedCode(
                    options.overtimeOptions, 0, SearchOptions.workStatCounts);
            condition.avgPaidRest = SearchParams.getFirstSelectedCode(
                    options.overtimeOptions, 1, SearchOptions.workStatCounts);
            condition.childcareWomenRate = SearchParams.getFirstSelectedCode(
                    options.overtimeOptions, 2, SearchOptions.workStatCounts);
            condition.childcareMenRate = SearchParams.getFirstSelectedCode(
                    options.overtimeOptions, 3, SearchOptions.workStatCounts);
            // Uses the local list and indices, not options.leaveOptions, so the count reflects the
            // choice before it is saved. The five results go in order to three retention fields
            // and two recruitment rates.
            String[] retention = SearchParams.getRetentionRates(
                    itemsDetail, selectedYearIndex, selectedGenderIndex);
            condition.retentionRate3 = retention[0];
            condition.retentionRate2 = retention[1];
            condition.retentionRate1 = retention[2];
            condition.recWomenRate = retention[3];
            condition.recMenRate = retention[4];
            // tenureOptions is read the same way; group 1 keeps every selected code, the others
            // only the first.
            condition.avgWorkingYear = SearchParams.getFirstSelectedCode(
                    options.tenureOptions, 0, SearchOptions.genderStatCounts);
            condition.avgAgeArray = SearchParams.getSelectedCodes(
                    options.tenureOptions, 1, SearchOptions.genderStatCounts);
            condition.womenExecutiveRate = SearchParams.getFirstSelectedCode(
                    options.tenureOptions, 2, SearchOptions.genderStatCounts);
            condition.womenManagerRate = SearchParams.getFirstSelectedCode(
                    options.tenureOptions, 3, SearchOptions.genderStatCounts);
            // Both values are "1", so the request asks for one record starting at the first
            // position.
            condition.start = "1";
            condition.number = "1";
            searchButtonController.searchPreCompanies(condition);
        } else {
            // An invalid keyword gets the same empty display as the offline case.
            searchButtonController.showResultCount("", true);
        }
    }

    /**
     * 必須入力項目未入力エラーダイアログの表示.
     *
     * @param error エラー
     */
    private void showErrorDialog(int error) {
        (currentDialog = ErrorMessages.createErrorDialog(this, error, 947, null)).show();
    }

    /**
     * Connects the toolbar back arrow to the same exit as the back key.
     */
    private static class BackClickListener implements View.OnClickListener {
        SearchSelectRetentionRateGenderRatioListActivity activity;

        public BackClickListener(SearchSelectRetentionRateGenderRatioListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.closeWithoutSearch();
        }
    }

    /**
     * Opens an explanation dialog chosen by the tapped view's String tag: "定着率" for retention rate
     * or "男女比" for gender ratio; an empty or missing tag does nothing.
     */
    public static class InfoClickListener implements View.OnClickListener {
        SearchSelectRetentionRateGenderRatioListActivity activity;

        public InfoClickListener(SearchSelectRetentionRateGenderRatioListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String type = (String)v.getTag();
            if(!TextUtils.isEmpty(type)) {
                AverageInfoDialogFactory dialog = null;
                if (TextUtils.equals(type, "定着率")) {
                    dialog = AverageInfoDialogFactory.newInstance(
                            activity.getString(R.string.fixed_rate_title),
                            activity.getString(R.string.fixed_rate_content));
                } else if (TextUtils.equals(type, "男女比")){
                    dialog = AverageInfoDialogFactory.newInstance(
                            activity.getString(R.string.gender_ratio_title),
                            activity.getString(R.string.gender_ratio_content));
                }
                // Shown through the support fragment manager with no tag.
                dialog.show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
