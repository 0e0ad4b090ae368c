/*
 * Lets the user pick employee-organization search conditions, shown as a checkbox list above an
 * expandable list of groups, and keeps a live result count on the search button. Selections arrive
 * as serialized lists from the calling screen (or saved state). Each toggle re-runs a count
 * request through SearchButtonController, built from the shared SearchOptions singleton plus this
 * screen's own lists. Leaving by search, save-and-back, back key or toolbar arrow all go through
 * finishWithResult, which returns the lists to the caller with RESULT_OK. Only the search path
 * writes them into SearchOptions and starts the result screen.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import app.search.adapter.HeaderListAdapter;
import app.search.adapter.SearchConditionExpandableAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import search.AverageInfoDialogFactory;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;
import model.ConditionItem;
import model.ConditionItemGroup;
import network.NetworkUtil;
import app.state.FeatureFlags;

/**
 * The activity is its own group, child, item and button listener, so every click handler below
 * runs on this instance. Each is registered wrapped in an ActivityClickListener.
 */
public class SearchSelectEmployeeOrganizationListActivity extends RnActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, View.OnClickListener,AdapterView.OnItemClickListener,SystemSettingLoader.SystemSettingListener {
    /**
     * Created at the end of onCreate; refreshSearchState and startSearch dereference it, so no
     * refresh may run before that point.
     */
    private SearchButtonController searchButtonController;



    private HeaderListAdapter headerAdapter;
    private SearchConditionExpandableAdapter expandableAdapter;

    // 一時的に保持する領域
    private ArrayList<ConditionItemGroup> items  = new ArrayList<>();
    /**
     * Child rows of the expandable list. They are toggled by onChildClick, encoded in startSearch
     * by group index 0–3, and returned to the caller.
     */
    private ArrayList<ConditionItem> itemsDetail = new ArrayList<>();
    /**
     * Rows of the checkbox list placed as a header. They are also passed to getFeatureCode, so
     * they affect the feature code rather than the employee-composition codes.
     */
    private ArrayList<ConditionItem> itemsDetailHeader = new ArrayList<>();

    /**
     * Compared against "CompanySearchCondition" and "CompanyReSearchCondition" to choose how a
     * search is launched and which screen type is reported; any other value gets neither.
     */
    private String callActivity;
    private String callLayoutType;
    /**
     * When true, the clear button is replaced by save-and-back and the button area uses the
     * narrower margin.
     */
    private boolean saveAndBack = false; // 「保存して戻る」ボタンを表示するか

    /**
     * Not used for layout; it is only carried into finishWithResult and from there into the search
     * tracking call.
     */
    private boolean qassSuggestFlg = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.search_condition_expandable_list);
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.employee_organization));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationBackListener(this));
    }

    @Override
    protected void onSessionExpired() {
    }

    /**
     * Order matters here. The arguments must be read before the adapters are built, because the
     * adapters are given the item lists directly and toggle their entries in place. The search
     * button controller must exist before the first refreshSearchState.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.search_condition_first_listview);

        //Argument読み込み
        readArguments(savedInstanceState);

        // Runs after the lists are loaded and before any adapter is created.
        init();

        // 展開リストの作成
        expandableAdapter = new SearchConditionExpandableAdapter(this, items, itemsDetail);
        // The adapter's selection listener handles the info icons; the SearchInfoClickListener
        // below maps their view tags to explanation dialogs.
        expandableAdapter.setSelectionListener(new SearchInfoClickListener(this));
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ActivityClickListener((ExpandableListView.OnGroupClickListener) this));
        expandableListView.setOnChildClickListener(new ActivityClickListener((ExpandableListView.OnChildClickListener) this));
        expandableListView.setAdapter(expandableAdapter);
        expandableListView.setVisibility(View.VISIBLE);

        // The header list is built only when the caller supplied header items.
        if(itemsDetailHeader!=null){
        	//ListViewをExpandableListViewにヘッダとして追加するために以下のようにする
        	View headerView = getLayoutInflater().inflate(R.layout.search_condition_header_list,null,false);
        	ListView headerListView = (ListView)headerView.findViewById(R.id.search_condition_header_listview);
        	headerListView.setItemsCanFocus(false);
        	headerListView.setOnItemClickListener(new ActivityClickListener((AdapterView.OnItemClickListener) this));
        	headerListView.invalidateViews();
        	headerAdapter = new HeaderListAdapter(this, itemsDetailHeader, R.layout.search_condition_second_list_row);
            headerListView.setAdapter(headerAdapter);

        	// The header list is sized before it is added to the expandable list.
        	ViewUtils.adjustListViewHeight(headerListView);
        	expandableListView.addHeaderView(headerView);

        }



        //ExpandableListViewの下に文言を表示するためにフッダを配置する。
    	View footerView = getLayoutInflater().inflate(R.layout.search_condition_message_footer,null,false);
    	TextView footerText = (TextView) footerView.findViewById(R.id.search_condition_message_footer_text);
    	footerText.setText(R.string.search_condition_message_footer);

        //オーバースクロール時のフッター背景を透明にする。
        expandableListView.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));

        //ExpandableListViewにフッタ(文字列) を追加
        expandableListView.addFooterView(footerView);

        LinearLayout buttonArea = (LinearLayout) findViewById(R.id.search_condition_button_area_linearLayout);
        Button searchButton = (Button) findViewById(R.id.search_condition_search_button);
        searchButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

        Button clearButton = (Button) findViewById(R.id.search_condition_clear_button);
        clearButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));
        Button saveAndBackButton = (Button) findViewById(R.id.search_condition_save_and_back_button);
        saveAndBackButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

        clearButton.setBackgroundResource(R.drawable.ripple_search_condition_clear_gray_button);

        // 画面遷移の形式に応じてボタンのレイアウトを変更
        int paddingLeft = 0, paddingRight = 0;
        // Two layouts: save-and-back only, with kindof_small_margin on each side, or clear plus
        // search, with small_margin. Top and bottom padding keep their layout values.
        if (saveAndBack) {
            // 「保存して戻る」ボタンのみ表示
            clearButton.setVisibility(View.GONE);
            saveAndBackButton.setVisibility(View.VISIBLE);

            paddingLeft = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
            paddingRight = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);

        } else {
            // 「クリア」ボタンを表示
            clearButton.setVisibility(View.VISIBLE);
            saveAndBackButton.setVisibility(View.GONE);

            paddingLeft = getResources().getDimensionPixelSize(R.dimen.small_margin);
            paddingRight = getResources().getDimensionPixelSize(R.dimen.small_margin);
        }
        buttonArea.setPadding(paddingLeft, buttonArea.getPaddingTop(), paddingRight, buttonArea.getPaddingBottom());


        // The first refreshSearchState fills in the count for the selection the screen opened
        // with.
        searchButtonController = new SearchButtonController(this,searchButton);
        //検索処理を行う。
        refreshSearchState();
    }

    /**
     * クリックイベントの処理を行う
     */
    @Override
    public void onClick(View v) {
        // Search validates the free word from SearchOptions first and, if it passes, finishes with
        // execute=true. Save-and-back finishes with execute=false and setBack=true, so only its
        // tracking event is sent.
        switch (v.getId()) {
            case R.id.search_condition_search_button:
                // 入力チェック
                int error = SearchParams.validateFreeWord(SearchOptions.getInstance().keyword);
                // Zero means the keyword passed; any other code is handed to the error dialog and
                // the screen stays open.
                if (error == 0) {
                    finishWithResult(true, false, qassSuggestFlg);
                } else {
                    showErrorDialog(error);
                }
                break;
            case R.id.search_condition_clear_button:
                showClearConfirmDialog();
                break;
            case R.id.search_condition_save_and_back_button:
                // 検索せずに選択内容を返して終了する
                finishWithResult(false, true, qassSuggestFlg);
                break;
        }
    }
    
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves expand and collapse to the ExpandableListView.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter toggles its child in place. Because it shares itemsDetail, the next count
        // request and the returned result see the change without copying.
        expandableAdapter.toggleChild(groupPosition, childPosition);
        expandableAdapter.notifyDataSetChanged();
        refreshSearchState();
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions come from the header's own ListView, which has no headers or footers, so they
        // index headerAdapter directly. The item is flipped in place in itemsDetailHeader.
        ConditionItem item = (ConditionItem)headerAdapter.getItem(position);
        item.checked= !item.checked;
        headerAdapter.notifyDataSetChanged();
        refreshSearchState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves with execute=false, returning the current selection without
        // searching.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 戻るキーでは検索せずに終了する
            finishWithoutSearch();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestoreInstanceState(final android.os.Bundle savedInstanceState) {
        // Restores the same keys that onSaveInstanceState writes; readArguments in onCreate reads
        // these keys from the same bundle.
        super.onRestoreInstanceState(savedInstanceState);

        // 保存した状態を復元する
        callActivity = savedInstanceState.getString("call_activity");
        callLayoutType = savedInstanceState.getString("call_layout_type");
        saveAndBack = savedInstanceState.getBoolean("save_and_back", false);
        qassSuggestFlg = savedInstanceState.getBoolean("qass_suggest_flg", false);

        items  = (ArrayList<ConditionItemGroup>) savedInstanceState.getSerializable("Items");
        itemsDetail = (ArrayList<ConditionItem>) savedInstanceState.getSerializable("ItemsDetail");
        itemsDetailHeader = (ArrayList<ConditionItem>) savedInstanceState.getSerializable("ItemsDetailHeader");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The string keys must match those read in readArguments and onRestoreInstanceState.
        outState.putString("call_activity", callActivity);
        outState.putString("call_layout_type", callLayoutType);
        outState.putBoolean("save_and_back", saveAndBack);
        outState.putBoolean("qass_suggest_flg", qassSuggestFlg);
        outState.putSerializable("Items", items);
        outState.putSerializable("ItemsDetail", itemsDetail);
        outState.putSerializable("ItemsDetailHeader", itemsDetailHeader);
    }
    
    /**
     * 保存された状態またはIntentから画面の引数を読み込む
     * @param savedInstanceState 保存された状態（nullの場合はIntentのextrasを使う）
     */
    private void readArguments(Bundle savedInstanceState){
    	// A non-null saved state takes priority over the launch intent for the strings and lists.
    	Bundle extra = savedInstanceState;
        if(extra == null){
        	extra = getIntent().getExtras();
        }
    	callActivity = extra.getString("call_activity");
        callLayoutType = extra.getString("call_layout_type");
        // These two flags are always taken from the launch intent, whether or not saved state
        // exists.
        saveAndBack = getIntent().getBooleanExtra("save_and_back", false);
        qassSuggestFlg = getIntent().getBooleanExtra("qass_suggest_flg",false);

        items  = (ArrayList<ConditionItemGroup>) extra.getSerializable("Items");
        itemsDetailHeader = (ArrayList<ConditionItem>) extra.getSerializable("ItemsDetailHeader");
        itemsDetail = (ArrayList<ConditionItem>) extra.getSerializable("ItemsDetail");
    }

    /**
     * 選択された条件を元に検索件数の表示を更新する処理
     */
    private void refreshSearchState(){
        // Three outcomes: with the data flag set, the button is reset and no count is requested;
        // online, a count request is made; offline, the count text is empty.
        FeatureFlags featureFlags = FeatureFlags.getInstance();
        if(featureFlags.isDataFlag()) {
            searchButtonController.resetSearchButton();
        }else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // ネットワーク状態
                startSearch();
            } else {
                // オフライン状態
                searchButtonController.showResultCount("", true);
            }
        }

    }
    /**
     * 検索処理をはじめる。
     */
    private void startSearch() {

    	// 検索条件をDTO情報に設定する
    	SearchOptions cc_ins = SearchOptions.getInstance();

    	// 入力エラーチェック
        int error = SearchParams.validateFreeWord( cc_ins.keyword );
        // An invalid free word skips the request and shows an empty count, as the offline case
        // does.
        if (error != 0) {
        	searchButtonController.showResultCount("", true);
        	return;
        }

    	// リクエスト用DTOクラス初期化
        PreCompanySearchResultListCondition condition = new PreCompanySearchResultListCondition(this);

        condition.freeword = cc_ins.keyword;

        // Page values from SearchOptions are copied here, but the later assignments overwrite
        // start and number with "1".
        condition.start = String.valueOf(cc_ins.currentPage);
        condition.number = String.valueOf(cc_ins.totalPage);

        condition.businessCategory = SearchParams.getOccupationCode( cc_ins.occupationOptions );

        // getAreaCodes returns three strings in fixed order: hope office prefecture, the
        // only-variant, and main office prefecture.
        String[] areaCode = SearchParams.getAreaCodes( cc_ins.prefectureOptions,cc_ins.locationOptions );
        condition.hopeOfficeKen = areaCode[0];
        condition.hopeOfficeKenOnly = areaCode[1];
        condition.mainOfficeKen = areaCode[2];

        condition.job = SearchParams.getIndustryCode( cc_ins.jobFunctionOptions );

        String[] internship = SearchParams.getInternshipCodes(this, cc_ins.internshipOptions);
        condition.internshipFlg = internship[0];
        condition.reflectionFlg = internship[1];

        // This is the only place in the count request where itemsDetailHeader is used.
        condition.treatTokucho = SearchParams.getFeatureCode(cc_ins.welfareOptions, cc_ins.workStyleOptions, cc_ins.benefitOptions, itemsDetailHeader, cc_ins.overseasOptions, cc_ins.supportOptions);

        // The same overtimeOptions list is encoded four times; the index 0–3 chooses which group
        // each field is built from.
        condition.avgOvertime = SearchParams.getGroupCode(cc_ins.overtimeOptions, 0, SearchOptions.workStatCounts);
        condition.avgPaidRest = SearchParams.getGroupCode(cc_ins.overtimeOptions, 1, SearchOptions.workStatCounts);
        condition.childcareWomenRate = SearchParams.getGroupCode(cc_ins.overtimeOptions, 2, SearchOptions.workStatCounts);
        condition.childcareMenRate = SearchParams.getGroupCode(cc_ins.overtimeOptions, 3, SearchOptions.workStatCounts);

        // Five retention codes come back in fixed order and are unpacked by position 0–4.
        String[] coverage = SearchParams.getRetentionCodes(cc_ins.leaveOptions, cc_ins.selectedRegion, cc_ins.selectedPrefecture);
        condition.retentionRate3 = coverage[0];
        condition.retentionRate2 = coverage[1];
        condition.retentionRate1 = coverage[2];
        condition.recWomenRate = coverage[3];
        condition.recMenRate = coverage[4];

        // 社員構成
        condition.avgWorkingYear = SearchParams.getGroupCode(itemsDetail, 0, SearchOptions.genderStatCounts);
        // Index 1 uses the range encoder; indexes 0, 2 and 3 use getGroupCode. All four read
        // itemsDetail, this screen's own selection.
        condition.avgAgeArray = SearchParams.getRangeGroupCode(itemsDetail, 1, SearchOptions.genderStatCounts);
        condition.womenExecutiveRate = SearchParams.getGroupCode(itemsDetail, 2, SearchOptions.genderStatCounts);
        condition.womenManagerRate = SearchParams.getGroupCode(itemsDetail, 3, SearchOptions.genderStatCounts);

        // Final values of start and number; the controller receives start "1" and number "1".
        condition.start = "1";
        condition.number = "1";
        // リクエストパラメータ指定
        searchButtonController.searchPreCompanies(condition);
    }
    /**
     * 選択状態をクリアする
     */
    private void clearSelection() {
        // 選択状況を初期化
        if(itemsDetailHeader!=null){
            // Header items are all unchecked, and the header adapter is notified only if the list
            // exists.
            for (ConditionItem it : itemsDetailHeader) {
                it.checked = false;
            }
            headerAdapter.notifyDataSetChanged();
        }
        // Each child is checked only when its name equals the no_select string. Every group
        // therefore drops back to its "no selection" row: a group with rows no_select, A and B
        // ends with only no_select checked.
        for (ConditionItem it : itemsDetail) {
            it.checked = TextUtils.equals(it.name, getString(R.string.no_select));
        }
        expandableAdapter.notifyDataSetChanged();

        refreshSearchState();
    }

    /**
     * 検索を実行せずにこの画面を終了する
     */
    private void finishWithoutSearch() {
        finishWithResult(false, false, qassSuggestFlg);
    }

    /**
     * このActivityを終了し、遷移元のActivityのonActivityResultで各々の処理を行う。
     * 
     * @param execute
     *            検索を実行するか
     * @param setBack
     *            「保存して戻る」がタップされたか（トラッキングを送信する）
     */
    private void finishWithResult(boolean execute, boolean setBack, boolean qass) {
        // Every exit returns RESULT_OK with both lists and a search_execute flag, so the caller
        // can reread the selection even without a search.
        Intent result = new Intent();

        result.putExtra("ItemsDetail", itemsDetail);
        result.putExtra("ItemsDetailHeader", itemsDetailHeader);

        // On search, copies of both lists are stored in SearchOptions before the result intent is
        // built, so the search screen reads the new selection.
        if(execute){
            // 選択内容を検索条件に保存
            SearchOptions cc_ins = SearchOptions.getInstance();
            cc_ins.tenureOptions = new ArrayList<>(itemsDetail);
            cc_ins.diversityOptions = new ArrayList<>(itemsDetailHeader);
            Intent intent = SearchParams.buildPreCompanySearchIntent(getApplicationContext());

            // For a caller that matches neither name, no activity is started and nothing is
            // tracked, yet search_execute is still set to true.
            if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
                startActivity(intent);
                // アナリティクスタグトラッキング用の関数
                AdobeAnalyticsTracker.trackSearch(getApplicationContext(), cc_ins,false, qass,TextUtils.equals(callLayoutType, "LayoutTypeHomeSearchCondition") ? true : false, false);
            } else if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
                // 既存の画面スタックを捨てて検索結果画面に遷移する
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                AdobeAnalyticsTracker.trackReSearch(getApplicationContext(), cc_ins);
            }
            // The caller's onActivityResult uses this flag to tell a launched search from a plain
            // return.
            result.putExtra("search_execute", true);
        } else {
            // Only save-and-back sends the tracking event; the back key and toolbar arrow send
            // nothing.
            if (setBack) {
                AdobeAnalyticsTracker.trackEvent(getApplicationContext(), SearchTrackingEvents.EMPLOYEE_ORGANIZATION_SAVE_AND_BACK);
            }
            result.putExtra("search_execute", false);
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {

        // The screen type depends on callActivity alone. Unknown or missing callers get null.
        if (TextUtils.equals(callActivity, "CompanySearchCondition")) {
            return SearchTrackingEvents.EMPLOYEE_ORGANIZATION_SEARCH;
        } else if (TextUtils.equals(callActivity, "CompanyReSearchCondition")) {
            return SearchTrackingEvents.EMPLOYEE_ORGANIZATION_RE_SEARCH;
        } else {
            return null;
        }

    }
    private void showClearConfirmDialog() {
        // The selection is cleared only when the confirm dialog's positive button is pressed.
        dialog = DialogFactory.createConfirmDialog(this, R.string.message_clear_selected_item_confirm, new ClearConfirmListener(this));
        dialog.show();
    }
    private static class ClearConfirmListener implements DialogInterface.OnClickListener {
        SearchSelectEmployeeOrganizationListActivity activity;
        public ClearConfirmListener(SearchSelectEmployeeOrganizationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any other button closes the dialog and leaves the selection unchanged.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                activity.clearSelection();
            }
        }
    }
    /**
     * エラーダイアログ を表示する
     */
    private void showErrorDialog(int error) {
        // The error code from validateFreeWord is passed through unchanged.
        dialog = ErrorMessages.createErrorDialog(this, error, 947, null);
        dialog.show();
    }
    public static class SearchInfoClickListener implements View.OnClickListener {
        SearchSelectEmployeeOrganizationListActivity activity;
        public SearchInfoClickListener(SearchSelectEmployeeOrganizationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The tag on the tapped info view chooses which title and content strings are shown.
            // Each of the four tag strings maps to its own pair, and an empty or missing tag shows
            // nothing.
            String infoType = (String)v.getTag();
        	if(   !TextUtils.isEmpty(infoType)   ){
                DialogFragment dialog = null;
        		if(TextUtils.equals(infoType, "平均勤続年数") ){
        			 dialog = AverageInfoDialogFactory.newInstance(activity.getString(R.string.average_years_of_service_title)  ,activity.getString(R.string.average_years_of_service_content));

        		} else if(TextUtils.equals(infoType, "平均年齢") ){
        			dialog = AverageInfoDialogFactory.newInstance(activity.getString(R.string.average_age_title)  ,activity.getString(R.string.average_age_content));

        		} else if(TextUtils.equals(infoType, "女性役員比率") ){
        			dialog = AverageInfoDialogFactory.newInstance(activity.getString(R.string.female_executives_ratio_title)  ,activity.getString(R.string.female_executives_ratio_content));

        		}else if(TextUtils.equals(infoType, "女性管理職比率"))
        		{
                    dialog = AverageInfoDialogFactory.newInstance(activity.getString(R.string.female_management_ratio_title), activity.getString(R.string.female_management_ratio_content));

                }
        		// 表示
                dialog.show(activity.getSupportFragmentManager(),null);
        	}
        }
    }

    private static class NavigationBackListener implements View.OnClickListener{
        SearchSelectEmployeeOrganizationListActivity activity;

        public NavigationBackListener(SearchSelectEmployeeOrganizationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The toolbar arrow behaves like the back key and returns without searching.
            activity.finishWithoutSearch();
        }

    }
    @Override
    public void onSettingResult(SystemSettingResponseDto responseDto, boolean showProgress) {

        // The data flag is updated only when every link down to highloadFlg is non-null; otherwise
        // the previous flag stays.
        if (responseDto != null) {
            if (responseDto.body != null) {
                if (responseDto.body.highLoadControl != null) {
                    if(responseDto.body.highLoadControl.highloadFlg != null ){
                        FeatureFlags.getInstance().setDataFlag(responseDto.body.highLoadControl.highloadFlg);
                    }
                }
            }
        }
        // Runs whether or not the flag changed, so the button reflects the current flag.
        refreshSearchState();
    }
}
