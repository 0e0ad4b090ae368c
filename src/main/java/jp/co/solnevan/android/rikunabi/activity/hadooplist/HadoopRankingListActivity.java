/*
 * Shows a ranking list of companies fetched by a single list key, and lets the user tick rows for
 * a bulk entry, add a company to the reflection list, open a company or its pre-entry list, and
 * move to a condition screen. onCreate restores flags and condition strings from saved state or
 * intent extras. It then either shows a login prompt (deep link without a session) or calls
 * requestRankingList, whose response reaches onSuccess2 and is routed to showRankingResults or
 * showNoRecord; both rebuild the header and the condition area. The isEntryChecked flag on each
 * adapter item is the shared state that updateEntryCheckState, toggleAllEntryCheck and
 * submitEntryAll read and write. After login, onActivityResult or onPrimary calls
 * reloadRankingList, which for deep links rebuilds hadoopRankingKey from the *Param fields before
 * requesting again.
 */
package jp.co.solnevan.android.rikunabi.activity.hadooplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import search.result.adapter.SearchResultAdapter;
import app.config.AppConfig;
import app.config.AppEndpoints;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.HadoopListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.HadoopRankingTracking;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.SearchConditions;
import model.ConditionItem;
import network.NetworkUtil;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.SearchFormState;

/**
 * Acts as its own callback for the ranking list API, the row checkbox listener and the
 * system-setting listener. Its ActionCallback methods onPrimary and onSecondary repeat the two
 * login-result branches of onActivityResult. The list, toolbar, drawer, mask and dialog members
 * used below come from the base class.
 */
public class HadoopRankingListActivity extends RnBaseSearchResultListActivity implements
        View.OnClickListener,
        ApiRequest.ApiCallback<HadoopListResponseDto>,
        SearchResultAdapter.RowCheckListener,
        SystemSettingLoader.SystemSettingListener,
        ActionCallback
{
    /**
     * Request code passed to startActivityForResult in openLoginPage; onActivityResult reacts only
     * to this code.
     */
    private static final int REQUEST_HADOOP_RANKING_LOGIN = 0x1111;

    /**
     * These four keys are written in onSaveInstanceState and read in restoreState, which is also
     * applied to the launching intent's extras, so a caller must use the same keys. The string
     * fields use inline literal keys instead.
     */
    private static final String INTENT_KEEP_CONDITION = "keep_condition";
    private static final String INTENT_HADOOP_RANKING_CONDITION_SEARCH = "HADOOP_RANKING_CONDITION_SEARCH";
    private static final String INTENT_PUSH_HADOOP_RANKING_LIST = "push_hadoop_ranking_list";
    private static final String INTENT_DEEP_HADOOP_RANKING_LIST = "deep_link_hadoop_ranking_list";

    /**
     * Both login-prompt layouts are shown and hidden together by setLoginLayoutVisible.
     */
    private RelativeLayout necessaryLoginParentLayout;
    private RelativeLayout necessaryLoginLayout;

    // リスト部
    private View headerView;
    /**
     * Views from headerView, inflated once in onCreate; the header is attached to the list only
     * when the first response arrives.
     */
    private LinearLayout headerTitleArea;
    private TextView headerCountText;

    /**
     * Hidden at the start of each updateConditionArea call and shown only through
     * showConditionText.
     */
    private RelativeLayout conditionArea;
    private TextView conditionContentText;

    /**
     * Shown only by showNoRecord; its text, padding and search-again button depend on the display
     * mode.
     */
    private LinearLayout noRecordArea;
    private TextView noRecordText;
    private Button searchAgainButton;

    /**
     * Its checked state is recomputed from the rows by updateEntryCheckState after every row or
     * list change.
     */
    private CheckedTextView entryAllCheck;
    private Button entryAllEntryButton;

    /**
     * Footer text view assigned in addMoreFooter.
     */
    private TextView recommendAreaText;

    /**
     * Rebuilt on each bulk-entry tap from the checked entryable rows and read by requestEntryAll,
     * so it holds codes only from the latest tap.
     */
    private ArrayList<String> selectedCustomerCodes;

    /** プッシュから開かれたか */
    private boolean pushFromNotification;

    /** ディープリンクから開かれたか */
    private boolean deepLinkFromOutside;

    /**
     * Holds the rows from the latest successful response; the isEntryChecked and reflection fields
     * of its items are changed in place and redrawn with notifyDataSetChanged.
     */
    private SearchResultAdapter listAdapter;

    /**
     * Sent as listKey in every list request, added to base-class params in addExtraParams and
     * passed to the entry confirm screen. For deep links it is overwritten in reloadRankingList;
     * it is null when neither saved state nor extras supplied it.
     */
    private String hadoopRankingKey;

    // ランキング条件
    /** 業種 */
    private String businessType;
    /** 実施場所 */
    private String implementPlace;
    /** 実施開始時期 */
    private String implementPeriod;
    /** 学科系統 */
    private String departmentSystem;
    /** 対象学生区分 */
    private String applicableStudent;

    /** 業種（外部指定） */
    private String businessTypeParam;
    /** 実施場所（外部指定） */
    private String implementPlaceParam;
    /** 実施開始時期（外部指定） */
    private String implementPeriodParam;
    /** 学科系統（外部指定） */
    private String departmentSystemParam;
    /** 対象学生区分（外部指定） */
    private String applicableStudentParam;

    /** 条件を保持して表示されているか */
    private boolean keepCondition;

    /** 条件付きのランキングリスト検索が実行されたか */
    private boolean conditionSearchMode;

    /**
     * Order matters here: restoreState must run before the toolbar icon and the login decision,
     * because both read pushFromNotification and deepLinkFromOutside. The ranking request is made
     * only when the login prompt is not shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflated with no parent because it is later passed to addHeaderView instead of being
        // placed in a layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.search_result_list_title_header, null);
        headerTitleArea = (LinearLayout) headerView.findViewById(R.id.search_result_list_header_title_area);
        headerCountText = (TextView) headerView.findViewById(R.id.search_result_list_title_header_count_text);
        conditionArea = (RelativeLayout) headerView.findViewById(R.id.search_result_list_condition_area);
        conditionContentText = (TextView) headerView.findViewById(R.id.search_result_list_condition_content_tv);
        noRecordArea = (LinearLayout) headerView.findViewById(R.id.search_result_list_no_record_area);
        noRecordText = (TextView) headerView.findViewById(R.id.search_result_list_no_record_tv);
        searchAgainButton = (Button) headerView.findViewById(R.id.search_result_list_search_again_button);

        // 一括エントリ
        entryAllEntryButton = (Button) findViewById(R.id.entry_all_entry_button_layout);
        entryAllEntryButton.setOnClickListener(new ActivityClickListener(this));
        // Stays disabled until updateEntryCheckState finds at least one checked entryable row.
        entryAllEntryButton.setEnabled(false);
        entryAllCheck = (CheckedTextView) findViewById(R.id.entry_all_check);
        entryAllCheck.setOnClickListener(new ActivityClickListener(this));
        entryAllCheck.setChecked(false);

        // The footer is added before the adapter is set; older ListView versions accept footers
        // only before setAdapter.
        addMoreFooter();

        listAdapter = new SearchResultAdapter(this, new ArrayList<>(), this, this);
        listView.setAdapter(listAdapter);
        // Kept hidden until a response decides between the result list and the no-record header.
        listView.setVisibility(View.GONE);

        // 一括エントリエリアの非表示
        entryAllLayout.setVisibility(View.GONE);

        // スワイプによるリロード処理を無効とする
        swipeRefreshLayout.setEnabled(false);
        refreshEnabledDefault = false;

        // Saved state takes priority over the extras, so a recreated screen keeps values changed
        // after launch, such as the key rebuilt in reloadRankingList.
        if (savedInstanceState != null)
        {
            restoreState(savedInstanceState);
        }
        else
        {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                restoreState(bundle);
            }
        }

        // プッシュからの場合と外部からのディープリンクの場合だけ、左上に戻る状態のをメニューアイコン設定
        if (pushFromNotification || deepLinkFromOutside)
        {
            // NavigationClickListener reads the same two flags, so the menu icon always pairs with
            // the drawer toggle and the back arrow with finish.
            toolbar.setNavigationIcon(R.drawable.ic_menu);
        }
        else
        {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }

        necessaryLoginLayout = (RelativeLayout) findViewById(R.id.necessary_login_layout);
        Button loginButton = (Button) findViewById(R.id.necessary_login_login_button);
        loginButton.setOnClickListener(this);

        necessaryLoginParentLayout = (RelativeLayout) findViewById(R.id.necessary_login_parent_layout);

        // 外部リンクからセッションがない場合
        if (deepLinkFromOutside && !LoginSessionManager.hasSession(this))
        {
            // No request is made here; the list loads only after a login result reaches
            // reloadRankingList.
            setLoginLayoutVisible(true);
        }
        else
        {
            setLoginLayoutVisible(false);
            requestRankingList();
        }

        // デフォルトの選択状態
        if (deepLinkFromOutside)
        {
            // Runs even while the login prompt is shown, so the condition singleton is marked from
            // the deep-link parameters before any reload.
            applyConditions();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Every field read in restoreState is written here under the same key, so a save and
        // restore round trip keeps each one.
        outState.putBoolean(INTENT_KEEP_CONDITION, keepCondition);
        outState.putBoolean(INTENT_HADOOP_RANKING_CONDITION_SEARCH, conditionSearchMode);
        outState.putBoolean(INTENT_PUSH_HADOOP_RANKING_LIST, pushFromNotification);
        outState.putBoolean(INTENT_DEEP_HADOOP_RANKING_LIST, deepLinkFromOutside);
        outState.putString("intent_business_type", businessType);
        outState.putString("intent_implement_of_place", implementPlace);
        outState.putString("intent_implement_period", implementPeriod);
        outState.putString("intent_department_sys", departmentSystem);
        outState.putString("intent_applicable_stu", applicableStudent);
        outState.putString("intent_business_type_param", businessTypeParam);
        outState.putString("intent_implement_of_place_param", implementPlaceParam);
        outState.putString("intent_implement_period_param", implementPeriodParam);
        outState.putString("intent_department_sys_param", departmentSystemParam);
        outState.putString("intent_applicable_stu_param", applicableStudentParam);
        outState.putString("hadoop_ranking_key", hadoopRankingKey);
    }

    /**
     * 値を復元します。
     *
     * @param bundle 保持状態
     */
    private void restoreState(Bundle bundle)
    {
        // A missing key yields false for the flags and null for the strings, which the
        // TextUtils.isEmpty checks elsewhere treat as unspecified.
        keepCondition = bundle.getBoolean(INTENT_KEEP_CONDITION);
        conditionSearchMode = bundle.getBoolean(INTENT_HADOOP_RANKING_CONDITION_SEARCH);
        pushFromNotification = bundle.getBoolean(INTENT_PUSH_HADOOP_RANKING_LIST);
        deepLinkFromOutside = bundle.getBoolean(INTENT_DEEP_HADOOP_RANKING_LIST);
        businessType = bundle.getString("intent_business_type");
        implementPlace = bundle.getString("intent_implement_of_place");
        implementPeriod = bundle.getString("intent_implement_period");
        departmentSystem = bundle.getString("intent_department_sys");
        applicableStudent = bundle.getString("intent_applicable_stu");
        businessTypeParam = bundle.getString("intent_business_type_param");
        implementPlaceParam = bundle.getString("intent_implement_of_place_param");
        implementPeriodParam = bundle.getString("intent_implement_period_param");
        departmentSystemParam = bundle.getString("intent_department_sys_param");
        applicableStudentParam = bundle.getString("intent_applicable_stu_param");
        hadoopRankingKey = bundle.getString("hadoop_ranking_key");
    }

    /**
     * ランキングリストを取得します。
     */
    private void requestRankingList()
    {

        // Offline, no request is sent; an error dialog with 949 is shown and the mask is cleared.
        if (NetworkUtil.isConnected(getApplicationContext()))
        {
            final HadoopListCondition condition = new HadoopListCondition(getApplicationContext());
            condition.listKey = hadoopRankingKey;
            showMask(true);
            // Passing this activity as the callback routes the result to this class's onSuccess2
            // or onFailure.
            ApiRequest.ofActivity(this, this, HadoopListResponseDto.class).execute(ApiRequestFactory.buildHadoopList(getApplicationContext(), condition));
        }
        else
        {
            showErrorDialog(this, 949);
            hideMask();
        }
    }

    @Override
    protected void setupToolbar()
    {
        setToolbarTitle(getString(R.string.ranking));
        // The drawer side is fixed to START and passed to the listener for both the open check and
        // the open call.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    /**
     * Static nested listener holding the activity. It reads the flags when the click happens, so
     * values restored after setupToolbar still decide between toggling the drawer and finishing.
     */
    private static class NavigationClickListener implements View.OnClickListener {
        private final HadoopRankingListActivity activity;
        private final int gravity;

        NavigationClickListener(HadoopRankingListActivity activity, int gravity)
        {
            this.activity = activity;
            this.gravity = gravity;
        }

        @Override
        public void onClick(View v) {
            if(activity.pushFromNotification || activity.deepLinkFromOutside)
            {
                if (activity.drawerLayout.isDrawerOpen(gravity)) {
                    activity.drawerLayout.closeDrawers();
                } else {
                    activity.drawerLayout.openDrawer(gravity);
                }
            }
            else
            {
                activity.finish();
            }
        }
    }

    /**
     * Returning null for a deep link without a session leaves this screen out of tracking until
     * the user has a session.
     */
    @Override
    public AnalyticsTracker.ScreenType getScreenType()
    {
        // ディープリンクから開かれた非会員の場合は計測しない
        if (!LoginSessionManager.hasSession(this) && deepLinkFromOutside)
        {
            return null;
        }
        else
        {
            return HadoopRankingTracking.hadoopRankingListScreen;
        }
    }


    /**
     * Only the login request code is handled. RESULT_OK reloads the list, 8738 keeps the login
     * prompt visible, and any other result code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQUEST_HADOOP_RANKING_LOGIN:
                if (resultCode == Activity.RESULT_OK)
                {
                    // フラグを立ててランキングのリストをリロード
                    reloadRequested = true;
                    reloadRankingList();
                }
                else if (resultCode == 8738)
                {
                    // フラグを立ててログイン画面をリロード
                    reloadRequested = true;
                    setLoginLayoutVisible(true);
                }

                break;
        }
    }

    /**
     * ランキングを再読み込み。
     * リロード要否フラグはこのメソッドを呼び出す前に立てておきます。
     */
    private void reloadRankingList()
    {
        // Callers set reloadRequested first. The login prompt is hidden before requesting, and for
        // a deep link the key is rebuilt and the conditions re-marked first.
        setLoginLayoutVisible(false);

        // ディープリンクの場合は指定された条件からランキングキーを作る。
        if(deepLinkFromOutside){
            // Empty parameters fall back to fixed codes. For example, with every parameter empty
            // and no default department key, the values are "a0", "48", "a", "" and "a", giving
            // "0_xxx_a048aa".
            hadoopRankingKey = String.format(
                    "0_xxx_%s%s%s%s%s",
                    TextUtils.isEmpty(businessTypeParam) ? "a0" : businessTypeParam,
                    TextUtils.isEmpty(implementPlaceParam) ? "48" : implementPlaceParam,
                    TextUtils.isEmpty(implementPeriodParam) ? "a" : implementPeriodParam,
                    TextUtils.isEmpty(departmentSystemParam) ? defaultDepartmentKey() : departmentSystemParam,
                    TextUtils.isEmpty(applicableStudentParam) ? "a" : applicableStudentParam);

            // Tracked with the rebuilt key, before the list request is sent.
            sendRankingKeyTrack();

            applyConditions();
        }

        requestRankingList();
    }

    /**
     * Returns without requesting while more rows are loading or when there is no session;
     * otherwise the base step runs and then a fresh ranking request.
     */
    @Override
    protected void adjustRefreshBelowToolbar()
    {
        // 連続リロード防止用ガードを実行
        if (loadingMore || !LoginSessionManager.hasSession(this))
        {
            return;
        }

        super.adjustRefreshBelowToolbar();
        requestRankingList();
    }

    // 以下 RowCheckListener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Expects the row item as the checkbox's tag; the flag set here is what submitEntryAll and
        // updateEntryCheckState read.
        final HadoopListBodyListItemDto item = (HadoopListBodyListItemDto) buttonView.getTag();
        item.isEntryChecked = isChecked;

        updateEntryCheckState();
    }
    // 以上 RowCheckListener

    @Override
    public void onClick(View view)
    {
        // Handles both screen buttons and per-row buttons. The row cases read the row's
        // HadoopListBodyListItemDto from the clicked view's tag, and the two re-search cases
        // differ only in the tracking event sent.
        switch (view.getId())
        {
        // ログインボタン
            case R.id.necessary_login_login_button:
                openLoginPage();
                break;

            case R.id.entry_all_check:
                toggleAllEntryCheck();
                break;

        // 一括エントリボタン
        case R.id.entry_all_entry_button_layout:

            submitEntryAll();

            break;

        // 再検索ボタン
        case R.id.toolbar_re_search_button:
            AdobeAnalyticsTracker.track(getApplicationContext(), HadoopRankingTracking.hadoopRankingReset);
            openConditionSearch();
            break;

        case R.id.search_result_list_search_again_button:
            AdobeAnalyticsTracker.track(getApplicationContext(), HadoopRankingTracking.tapHadoopRankingResearchButton);
            openConditionSearch();
            break;

        // エントリボタン
        case R.id.search_result_list_row_other_entry_button:

            openPreEntryList(view);

            break;

        // リフレクションボタン
        case R.id.search_result_list_row_other_reflection_button:

            // リフレクションする
            onReflectionClicked(view);

            break;

        // カードビューをクリックしたら、企業TOP画面に遷移
        case R.id.search_result_list_row_other_cardview:

            openCompanyTop(view);

            break;

        default:
            break;
        }
    }

    /**
     * ログイン画面を表示します。
     */
    private void openLoginPage()
    {
        // Opens the login form in the inner browser for a result, so the outcome returns to
        // onActivityResult under REQUEST_HADOOP_RANKING_LOGIN.
        startActivityForResult(InnerBrowserActivity.createIntent(this,
                getString(R.string.login),
                RnWebViewUtil.addVosParamFromResource(this, AppEndpoints.LOGIN_FORM_URL,
                        R.string.hadoop_ranking_screen_popup_confirm_login_tap_button_ok_vos_code), "0",
                2), REQUEST_HADOOP_RANKING_LOGIN);
        // Must follow startActivityForResult immediately to replace that transition's animation.
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        // アドビトラック
        AdobeAnalyticsTracker.track(this, LoginTracking.loginToWebview);
    }

    /**
     * 一括エントリボタンをクリックしたとき。
     */
    private void submitEntryAll()
    {
        // Checked rows that are not entryable are skipped, so the count can be lower than the
        // number of ticked rows.
        selectedCustomerCodes = new ArrayList<String>();
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            final HadoopListBodyListItemDto item = listAdapter.getItem(i);
            if (isEntryable(item) && item.isEntryChecked)
            {
                selectedCustomerCodes.add(item.kokyakuCd);
            }
        }

        // エントリ件数がエントリ上限を超える場合、Alertダイアログを表示
        if (selectedCustomerCodes.size() > 100){
            // Over 100 selections, the excess is shown and nothing is sent; for example, 130
            // checked entryable rows show 30 in the message.
            DialogFactory.createMessageDialog(this, getString(R.string.entry_all_entry_limit_message,  selectedCustomerCodes.size() - 100), R.string.ok, null).show();
            return;
        }

        // The request runs asynchronously; the tracking below sends the selected codes joined by
        // commas and picks the event by whether the all-check is on.
        requestEntryAll();

        // アドビトラック
        Map<String, String> trackingParams = new HashMap<String, String>();
        trackingParams.put("actionlabel", TextUtils.join(",", selectedCustomerCodes));
        AdobeAnalyticsTracker.trackWithParams(this, entryAllCheck.isChecked() ? HadoopRankingTracking.collectOpenWESListAll
                : HadoopRankingTracking.collectOpenWESList, trackingParams);
    }

    /**
     * 一括エントリチェックのON/OFFを切り変える。
     */
    private void toggleAllEntryCheck()
    {
        // Flips every row, entryable or not, to the new state; updateEntryCheckState then
        // recomputes the all-check from entryable rows only. With no entryable rows, a check
        // turned on here is turned back off.
        final boolean checked = !entryAllCheck.isChecked();
        entryAllCheck.setChecked(checked);

        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            final HadoopListBodyListItemDto item = listAdapter.getItem(i);
            item.isEntryChecked = checked;
        }

        // Redraws the rows so their checkboxes match the flags just set.
        listAdapter.notifyDataSetChanged();
        updateEntryCheckState();
    }

    // 以下 SystemSettingLoader.SystemSettingListener
    @Override
    public void onSettingResult(SystemSettingResponseDto responseDto, boolean isUsing) {
        // 高負載対応制御方式を更新
        if(responseDto != null
                && responseDto.body != null
                && responseDto.body.highLoadControl != null
                && responseDto.body.highLoadControl.highloadHbaseFlg != null){

            // The sync flag is updated only when every level of the response down to
            // highloadHbaseFlg is non-null; ReflectionRegisterCallback reads it later.
            final FeatureFlags flags = FeatureFlags.getInstance();
            flags.setSyncFlag(responseDto.body.highLoadControl.highloadHbaseFlg);
        }

        // A ranking request follows every settings result, including a null one.
        requestRankingList();
    }
    // 以上 SystemSettingLoader.SystemSettingListener

    @Override
    public void onFailure(Request httpCall, IOException ex)
    {
        // Transport failures clear the mask and show the generic dialog with -1 and 949.
        hideMask();

        showDialog(this, -1, 949);
    }

    @Override
    public void onSuccess2(HadoopListResponseDto response)
    {
        // returnCode is parsed as an integer: 0 shows rows, 21 shows the no-record header, and any
        // other code opens an error dialog carrying the inquiry code.
        final int code = Integer.parseInt(response.returnCode);
        switch (code)
        {
            case 0:
                // 取得成功
                showRankingResults(response.body);
                break;

            case 21:
                // 結果0件の場合
                showNoRecord();
                break;

            default:
                // 各種codeに応じたエラーメッセージを表示
                dialog = ErrorMessages.createErrorDialog(this, code, 949,
                        response.toiawaseCd);
                // Skipped while the activity is finishing; a BadTokenException from a window that
                // is already gone is swallowed.
                if (!isFinishing())
                {
                    try
                    {
                        dialog.show();
                    }
                    catch (WindowManager.BadTokenException e)
                    {
                        // 表示できない場合は何もしない
                    }
                }
                break;
        }

        // Runs after every branch, so the mask set in requestRankingList is cleared whatever code
        // came back.
        hideMask();
    }

    /**
     * ランキングリストを表示します。
     *
     * @param body APIレスポンスdto
     */
    private void showRankingResults(HadoopListBodyDto body)
    {
        // The header is attached on the first response only; this check stops reloads from adding
        // it twice.
        if (listView.getHeaderViewsCount() == 0)
        {
            // ヘッダービューを追加
            listView.addHeaderView(headerView);
        }

        updatePreConditionHeader();

        updateConditionArea();

        // resultsReturned is parsed from a string. When it is zero, the list, including its
        // header, is hidden, even though the return code was 0.
        final int resultsReturned = Integer.parseInt(body.resultsReturned);
        if (resultsReturned == 0)
        {
            // 検索結果なし表示
            listView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            entryAllLayout.setVisibility(View.GONE);
        }
        else
        {
            // 検索結果あり
            listView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            // The bulk-entry layout stays hidden in both branches.
            entryAllLayout.setVisibility(View.GONE);

            // The count shown comes from the returned list's size, not from resultsReturned.
            showInitialCount(body.companyList.list.size()); // 件数表示

            setHasFooterOffset(true);

            // リスト更新
            listAdapter.clear();
            // Replaces the previous rows entirely, so check flags from an earlier load do not
            // carry over.
            listAdapter.addAll(body.companyList.list);
            listAdapter.notifyDataSetChanged();
            // Scrolls back to the top so a reload does not keep the old scroll position.
            listView.setSelection(0); // スクロールを先頭に戻す

            // チェックステータスのチェック
            updateEntryCheckState();
        }
    }

    /**
     * エントリできるかどうか判断する。
     *
     * @param item 対象アイテム
     * @return エントリできるなら true、それ以外は false
     */
    private boolean isEntryable(HadoopListBodyListItemDto item)
    {
        // A row is entryable only when entryNav is "0" and web is "1"; TextUtils.equals returns
        // false for a null field, so a missing field means not entryable.
        return TextUtils.equals("0", item.entryNav) && TextUtils.equals("1", item.web);
    }

    /**
     * 検索結果が存在しない場合の表示をします。
     */
    private void showNoRecord()
    {
        // The list is made visible because the no-record area lives in its header view.
        listView.setVisibility(View.VISIBLE);

        if (listView.getHeaderViewsCount() == 0)
        {
            // ヘッダービューを追加
            listView.addHeaderView(headerView);
        }
        noRecordArea.setVisibility(View.VISIBLE);

        // Display mode 4097 hides the search-again button and header title and uses a different
        // message and top padding; other modes show the button wired to onClick.
        if (ProfileState.getInstance().getDisplayMode(this) == 4097) {
            // 再検索ボタンとヘッダーのタイトルを非表示
            searchAgainButton.setVisibility(View.GONE);
            headerTitleArea.setVisibility(View.GONE);

            // 「ランキング情報が存在しません」へメッセージを変更
            noRecordText.setText(R.string.hadoop_ranking_no_record_message_4th);

            // マージン調整
            noRecordArea.setPadding(noRecordArea.getPaddingLeft(),getResources().getDimensionPixelSize(R.dimen.dp_18),noRecordArea.getPaddingRight(), noRecordArea.getPaddingBottom());
        } else {
            searchAgainButton.setVisibility(View.VISIBLE);
            searchAgainButton.setOnClickListener(this);

            noRecordText.setText(R.string.hadoop_ranking_no_record_message);

            // マージン調整
            final int margin = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);

            noRecordArea.setPadding(noRecordArea.getPaddingLeft(),margin,noRecordArea.getPaddingRight(), noRecordArea.getPaddingBottom());
        }

        // The header title and condition area are refreshed after the message, so the title can
        // reappear even though it was hidden above.
        updatePreConditionHeader();

        updateConditionArea();
    }

    /**
     * 条件を表示させます。
     */
    private void showConditionText()
    {
        // For deep links, the five label fields are first overwritten with labels looked up from
        // the parameter codes, so the display follows the link rather than saved labels.
        conditionArea.setVisibility(View.VISIBLE);

        StringBuilder conditionTexts = new StringBuilder();

        if(deepLinkFromOutside){
            // ディープリンクの場合は指定された条件の名称を取得
            final SearchConditions conditions = SearchConditions.getInstance();
            businessType = conditions.findIndustrySubtypeLabel(businessTypeParam);
            implementPlace = conditions.findPrefectureLabel(implementPlaceParam);
            implementPeriod = conditions.findMonthLabel(implementPeriodParam);
            // An empty department parameter falls back to defaultDepartmentKey, matching the key
            // built in reloadRankingList.
            departmentSystem = conditions.findFacultySubjectLabel((TextUtils.isEmpty(departmentSystemParam)) ? defaultDepartmentKey() : departmentSystemParam);
            applicableStudent = conditions.findTargetLabel(applicableStudentParam);
        }

        // Each non-empty label adds a grey bracketed tag, a bold dark value and a space. For
        // example, a business type "IT" alone yields the [業種] font tag followed by <b>IT</b>; the
        // trailing space is removed by trim below.
        if(!TextUtils.isEmpty(businessType)){
            conditionTexts.append(String.format("<font color = '#535353'>%s</font>", "[業種]"));
            conditionTexts.append(String.format("<font color = '#222222'><b>%s</b></font>", businessType));
            conditionTexts.append(" ");
        }

        if(!TextUtils.isEmpty(implementPlace)){
            conditionTexts.append(String.format("<font color = '#535353'>%s</font>", "[実施場所]"));
            conditionTexts.append(String.format("<font color = '#222222'><b>%s</b></font>", implementPlace));
            conditionTexts.append(" ");
        }

        if(!TextUtils.isEmpty(implementPeriod)){
            conditionTexts.append(String.format("<font color = '#535353'>%s</font>", "[実施開始月]"));
            conditionTexts.append(String.format("<font color = '#222222'><b>%s</b></font>", implementPeriod));
            conditionTexts.append(" ");
        }

        if(!TextUtils.isEmpty(departmentSystem)){
            conditionTexts.append(String.format("<font color = '#535353'>%s</font>", "[学科系統]"));
            conditionTexts.append(String.format("<font color = '#222222'><b>%s</b></font>", departmentSystem));
            conditionTexts.append(" ");
        }

        if(!TextUtils.isEmpty(applicableStudent)){
            conditionTexts.append(String.format("<font color = '#535353'>%s</font>", "[対象学生別]"));
            conditionTexts.append(String.format("<font color = '#222222'><b>%s</b></font>", applicableStudent));
            conditionTexts.append(" ");
        }

        // Html.fromHtml turns the font and bold tags into styled text.
        conditionContentText.setText(Html.fromHtml(conditionTexts.toString().trim()));
    }

    /**
     * 条件エリアの表示を更新します。
     */
    private void updateConditionArea()
    {
        // 条件エリア
        conditionArea.setVisibility(View.GONE);

        // In condition search mode the text is shown unless the display mode is 4097. Otherwise,
        // only a deep link whose effective department key is "aa" shows it, again excluding
        // display mode 4097.
        if(conditionSearchMode){
            // 実行されたランキングリスト画面が条件付きの場合、指定された条件を表示させる。
            if (ProfileState.getInstance().getDisplayMode(this) != 4097) showConditionText();
        }else{
            // 外部からの場合、学科系統を優先で検索し、条件がある場合は条件エリアに表示させる。
            if(deepLinkFromOutside){
                String departmentSystem = (TextUtils.isEmpty(departmentSystemParam)) ? defaultDepartmentKey() : departmentSystemParam;

                if(TextUtils.equals("aa", departmentSystem) && ProfileState.getInstance().getDisplayMode(this) != 4097){
                    showConditionText();
                }
            }
        }
    }

    /**
     * ランキング一覧のヘッダー生成します。
     */
    private void updatePreConditionHeader()
    {
        // 条件ヘッダーを隠す
        headerTitleArea.setVisibility(View.GONE);

        // 条件付きの再検索をした場合は非表示
        if(conditionSearchMode){
            // After a condition search the pre-condition title stays hidden.
            return;
        }

        // The title defaults to the first value of the major code map. A deep link with a
        // department parameter replaces it with the name looked up in getMajorNames; a missing
        // name leaves the title hidden.
        String key = null;
        Map<String, String> departmentNameMap = RequestUtil.getMajorCodeMap(SearchFormState.getInstance().getEmployment());
        if(!departmentNameMap.isEmpty()){
            key = departmentNameMap.values().iterator().next();
        }

        // 外部からの場合、学科系統を優先で検索し、学科条件がある場合はヘッダーに表示させる。
        if(deepLinkFromOutside && !TextUtils.isEmpty(departmentSystemParam)){

            final Map<String, String> departmentMap = RequestUtil.getMajorNames();
            key = departmentMap.get(departmentSystemParam);
        }

        if(!TextUtils.isEmpty(key)){
            // The resource string is used as a format pattern with the department name as its only
            // argument.
            String title = String.format(getString(R.string.hadoop_ranking_pre), key);
            headerCountText.setText(title);
            headerTitleArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 一括エントリ対象の表示状態を更新する。
     */
    private void updateEntryCheckState()
    {
        // Only entryable rows count. For example, one entryable row checked and one not gives
        // hasChecked true and isAllChecked false, so the all-check goes off and the button stays
        // enabled. With no entryable rows, the all-check is off and the button disabled.
        boolean hasChecked = false;
        boolean isAllChecked = true;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            final HadoopListBodyListItemDto item = listAdapter.getItem(i);
            if (isEntryable(item))
            {
                if (item.isEntryChecked)
                {
                    hasChecked = true;
                }
                else
                {
                    isAllChecked = false;
                }
            }
        }

        entryAllCheck.setChecked(hasChecked && isAllChecked);
        entryAllEntryButton.setEnabled(hasChecked);
    }

    /**
     * The selected codes are joined with "_", for example A1 and B2 become "A1_B2", and sent with
     * doEntryFlg "0". Offline, an error dialog with 1002 and 952 is shown instead.
     */
    private void requestEntryAll()
    {
        if (NetworkUtil.isConnected(this))
        {
            RegisterEntryAllCondition condition = new RegisterEntryAllCondition(this);

            condition.kokyakuCd = TextUtils.join("_", selectedCustomerCodes);
            condition.doEntryFlg = "0";

            showMask(true);

            ApiRequest.ofActivity(this, new EntryAllRegisterCallback(this), EntryAllRegisterResponseDto.class).execute(ApiRequestFactory.buildRegisterEntryAll(this,
                    condition));
        }
        else
        {
            dialog = ErrorMessages.createErrorDialog(this, 1002, 952, "");
            if (!isFinishing())
            {
                try
                {
                    dialog.show();
                }
                catch (WindowManager.BadTokenException e)
                {
                    // 表示できない場合は何もしない
                }
            }
        }
    }

    /**
     * 一括エントリ結果コールバック。
     */
    private class EntryAllRegisterCallback implements ApiRequest.ApiCallback<EntryAllRegisterResponseDto>
    {
        /**
         * Held so the callback can start the confirm screen and manage the mask and dialogs on
         * this screen.
         */
        private final HadoopRankingListActivity activity;

        /**
         * コンストラクタ。
         *
         * @param activity 自画面
         */
        private EntryAllRegisterCallback(HadoopRankingListActivity activity)
        {
            this.activity = activity;
        }

        /**
         * Code 0 opens the confirm screen with the body as received; actionUuKbn is stored only
         * when the body is non-null. Any other code shows a dialog with 952 and the inquiry code.
         */
        @Override
        public void onSuccess2(EntryAllRegisterResponseDto responseDto)
        {
            final int code = Integer.parseInt(responseDto.returnCode);
            switch (code)
            {
                case 0:
                    activity.startEntryConfirm(responseDto.body);

                    // actionUuKbnを一括エントリAPIの結果で更新
                    if (null != responseDto.body)
                    {
                        AppPreferences.setActionUuKbnValue(activity, responseDto.body.actionUuKbn);
                    }

                    break;
                default:
                    activity.showDialog(activity, code, 952, responseDto.toiawaseCd);
                    break;
            }

            activity.hideMask();
        }

        /**
         * Transport failures use -1 and 952, the bulk-entry counterpart of the list's 949.
         */
        @Override
        public void onFailure(Request httpCall, IOException e)
        {
            activity.hideMask();

            activity.showDialog(activity, -1, 952);
        }
    }

    /**
     * リフレクションをオン/オフします。
     *
     * @param view クリックされたview
     */
    private void onReflectionClicked(View view)
    {
        // Expects the row item as the button's tag, as with the other row actions in onClick.
        final HadoopListBodyListItemDto item = (HadoopListBodyListItemDto) view.getTag();
        requestReflection(item);
    }

    /**
     * Every tap sends insDelFlg "1" for the row's customer code. Offline, a failure is tracked
     * before the error dialog so the tracking records every outcome.
     */
    private void requestReflection(HadoopListBodyListItemDto item)
    {
        if (NetworkUtil.isConnected(getApplicationContext()))
        {
            final ReflectionListRegisterCondition condition = new ReflectionListRegisterCondition(getApplicationContext());
            condition.kokyakuCd = item.kokyakuCd;
            condition.insDelFlg = "1";

            showMask(true);

            ApiRequest.ofActivity(this, new ReflectionRegisterCallback(this, item), ReflectionListRegisterResponseDto.class).execute(ApiRequestFactory.buildReflectionListRegister(
                    getApplicationContext(), condition));
        }
        else
        {
            // アドビトラック（リフレクションON/OFF失敗）
            sendReflectionTrack(item.kokyakuCd, false);

            showErrorDialog(this, 949);
        }
    }

    /**
     * Keeps the tapped item so a success updates that exact row object in the adapter rather than
     * searching for it.
     */
    private static class ReflectionRegisterCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto>
    {
        private final HadoopRankingListActivity activity;
        private final HadoopListBodyListItemDto listItem;

        ReflectionRegisterCallback(HadoopRankingListActivity activity, HadoopListBodyListItemDto item)
        {
            this.activity = activity;
            this.listItem = item;
        }

        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto responseDto)
        {
            final int code = Integer.parseInt(responseDto.returnCode);
            switch (code)
            {
                case 0:
                    // ANALYTICS: ゴール設定：リフレクション追加実行
                    AdjustTracker.TrackingEvent.ADD_REFLECTION.track();

                    // アドビトラック（リフレクションON/OFF成功）
                    activity.sendReflectionTrack(listItem.kokyakuCd, true);

                    // 表示変更
                    listItem.reflection = "1";
                    // Setting reflection to "1" and redrawing updates the row without a new list
                    // request.
                    activity.listAdapter.notifyDataSetChanged();

                    // APIコール成功時にフラグの確認
                    if (!FeatureFlags.getInstance().isSyncFlag())
                    {
                        HbaseWriter.writeFavorite(activity, listItem.kokyakuCd);
                    }

                    break;
                default:
                    activity.sendReflectionTrack(listItem.kokyakuCd, false);

                    activity.showDialog(activity, code, 949, responseDto.toiawaseCd);
                    break;
            }

            // Reached after both result branches, so the mask is cleared for any return code.
            activity.hideMask();
        }

        /**
         * Transport failures track a failed reflection, then clear the mask and show the 949
         * dialog.
         */
        @Override
        public void onFailure(Request httpCall, IOException e)
        {
            activity.sendReflectionTrack(listItem.kokyakuCd, false);

            activity.hideMask();
            activity.showDialog(activity, -1, 949);
        }
    }

    /**
     * Passes the bulk-entry response body, a fixed 3 and the current ranking key to the confirm
     * screen.
     */
    private void startEntryConfirm(EntryAllRegisterBodyDto body)
    {
        final Intent intent = EntryConfirmActivity.createIntentWithHadoopKey(getApplicationContext(), body, 3, hadoopRankingKey);
        startActivity(intent);
    }

    /**
     * エントリ一覧を開きます。
     *
     * @param view viewオブジェクト
     */
    private void openPreEntryList(View view)
    {
        // The customer code is tracked under both actionlabel and kokyakucd before the pre-entry
        // list opens for that company.
        final HadoopListBodyListItemDto item = (HadoopListBodyListItemDto) view.getTag();

        // Adobeトラック
        Map<String, String> trackingParams = new HashMap<String, String>();
        trackingParams.put("actionlabel", item.kokyakuCd);
        trackingParams.put("kokyakucd", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, HadoopRankingTracking.openWESList, trackingParams);

        final Intent intent = PreEntryListActivity.createIntent(getApplicationContext(), item.kokyakuCd, item.companyName);
        startActivity(intent);
    }

    /**
     * 企業TOPを開きます。
     *
     * @param view　viewオブジェクト
     */
    private void openCompanyTop(View view)
    {
        // Opens the company screen with the row's code, a true flag and its appeal image.
        HadoopListBodyListItemDto item = (HadoopListBodyListItemDto) view.getTag();
        startActivity(CompanyTopActivity.createIntentWithImage(getApplicationContext(), item.kokyakuCd, true, item.appealImgB));
    }

    /**
     * Skipped when listView is null. Otherwise it inflates the ranking footer, hides its margin
     * and progress views, and shows the description. The recommendation text is formatted with the
     * parsed value minus one and the parsed value, using one of two string resources depending on
     * debugMode.
     */
    @Override
    public void addMoreFooter()
    {
        if (listView != null)
        {
            footerView = LayoutInflater.from(this).inflate(R.layout.hadoop_ranking_more_read, listView, false);
            recommendAreaText = (TextView) footerView.findViewById(R.id.hadoop_ranking_area_read_recommend);

            // マージンをなくす
            View footerMargin = footerView.findViewById(R.id.more_read_footer_button_margin);
            footerMargin.setVisibility(View.GONE);

            listView.addFooterView(footerView);

            footerView.findViewById(R.id.more_read_progress).setVisibility(View.GONE);
            footerView.findViewById(R.id.item_hadoop_ranking_more_read_description).setVisibility(View.VISIBLE);

            recommendAreaText.setText(String.format(AppConfig.debugMode ? getString(R.string.hadoop_ranking_recommend_area_pre_seisaku) :
                            getString(R.string.hadoop_ranking_recommend_area_pre_hontai)
                    , Integer.parseInt("2026") - 1, Integer.parseInt("2026")));
        }
    }

    /**
     * 条件変更画面を開きます。
     */
    private void openConditionSearch()
    {
        // The first value of the major code map becomes majorCode, or an empty string when the map
        // is empty; it is passed with keepCondition to the condition screen.
        String majorCode = "";
        Map<String, String> departmentNameMap = RequestUtil.getMajorCodeMap(SearchFormState.getInstance().getEmployment());
        if (!departmentNameMap.isEmpty())
        {
            Map.Entry<String, String> entry = departmentNameMap.entrySet().iterator().next();
            majorCode = entry.getValue();
        }

        final Intent intent = HadoopRankingConditionActivity.createIntent(this, keepCondition, majorCode);
        startActivity(intent);
        overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);
    }

    /**
     * 業種を設定します。
     *
     * @param conditions 条件
     * @param param      パラメータ
     */
    private void selectBusinessType(SearchConditions conditions, String param){

        // Checks the item whose code equals param and unchecks every other one, so no match leaves
        // the whole category unchecked; the other four select methods follow the same rule for
        // their lists.
        for (ConditionItem item : conditions.industrySubtypes)
        {
            item.checked = TextUtils.equals(item.code, param);
        }
    }

    /**
     * 実施場所を設定します。
     *
     * @param conditions 条件
     * @param param      パラメータ
     */
    private void selectImplementPlace(SearchConditions conditions, String param){

        for (ConditionItem item : conditions.prefectures)
        {
            item.checked = TextUtils.equals(item.code, param);
        }
    }

    /**
     * 実施開始月を設定します。
     *
     * @param conditions 条件
     * @param param      パラメータ
     */
    private void selectImplementPeriod(SearchConditions conditions, String param){

        for (ConditionItem item : conditions.months)
        {
            item.checked = TextUtils.equals(item.code, param);
        }
    }

    /**
     * 学科系統を設定します。
     *
     * @param conditions 条件
     * @param param      パラメータ
     */
    private void selectDepartmentSystem(SearchConditions conditions, String param){

        for (ConditionItem item : conditions.facultySubjects)
        {
            item.checked = TextUtils.equals(item.code, param);
        }
    }

    /**
     * 対象学生別を設定します。
     *
     * @param conditions 条件
     * @param param      パラメータ
     */
    private void selectApplicableStudent(SearchConditions conditions, String param){

        for (ConditionItem item : conditions.targetGroups)
        {
            item.checked = TextUtils.equals(item.code, param);
        }
    }

    /**
     * デフォルトの学科系統を取得します。
     *
     * @return デフォルトの学科系統
     */
    private String defaultDepartmentKey()
    {
        // Returns the first key in the major code map's iteration order, or an empty string when
        // the map is empty. openConditionSearch and updatePreConditionHeader take the first value
        // instead.
        final String key;
        final Map<String, String> keyMap = RequestUtil.getMajorCodeMap(SearchFormState.getInstance().getEmployment());
        if (!keyMap.isEmpty())
        {
            key = keyMap.keySet().iterator().next();
        }
        else
        {
            key = "";
        }

        return key;
    }

    /**
     * Adds the current ranking key to the map the base class supplies and returns that same map.
     */
    @Override
    protected Map<String, String> addExtraParams(Map<String, String> params)
    {
        params.put("hadooprankingkey", hadoopRankingKey);
        return params;
    }

    /**
     * 解析タグ送信
     *
     * @param kokyakuCd        顧客コード
     * @param isReflectionSub  リフレクションオンフラグ
     */
    private void sendReflectionTrack(String kokyakuCd, boolean isReflectionSub){
        // アドビトラック（リフレクションON/OFF）
        Map<String, String> trackingParams = new HashMap<String, String>();
        // The same event is sent for success and failure; only a success adds event20 under the
        // "&&events" key.
        trackingParams.put("actionlabel", kokyakuCd);
        trackingParams.put("kokyakucd", kokyakuCd);
        if (isReflectionSub) trackingParams.put("&&events", "event20");

        // アドビトラック送信
        AdobeAnalyticsTracker.trackWithParams(this, HadoopRankingTracking.reflectionAdd, trackingParams);
    }

    /**
     * ハドラン計測
     */
    private void sendRankingKeyTrack(){
        // 計測
        Map<String, String> trackingParams = new HashMap<String, String>();
        // Sent with the key just rebuilt in reloadRankingList, through the call variant that
        // respects a tracking opt-out.
        trackingParams.put("hadooprankingkey", hadoopRankingKey);
        AdobeAnalyticsTracker.trackWithParamsUnlessOptedOut(this, HadoopRankingTracking.hadoopRankingListScreen, trackingParams);
    }

    /**
     * 指定された条件をセットします。
     */
    private void applyConditions(){
        // 外部から起動の場合は、指定した条件を選択状態にする
        final SearchConditions conditions = SearchConditions.getInstance();
        // 条件を初期化
        conditions.reload();

        // Runs after the condition singleton is reset by reload, so empty parameters leave their
        // category at its reloaded state. An empty department parameter falls back to
        // defaultDepartmentKey, and nothing is selected when that is also empty.
        if(!TextUtils.isEmpty(businessTypeParam)){
            selectBusinessType(conditions, businessTypeParam);
        }

        if(!TextUtils.isEmpty(implementPlaceParam)){
            selectImplementPlace(conditions, implementPlaceParam);
        }

        if(!TextUtils.isEmpty(implementPeriodParam)){
            selectImplementPeriod(conditions, implementPeriodParam);
        }

        // 学科系統の選択状態
        if(!TextUtils.isEmpty(departmentSystemParam)){
            selectDepartmentSystem(conditions, departmentSystemParam);
        }else{
            // デフォルトの学科系統
            String departmentCode = defaultDepartmentKey();
            if(!TextUtils.isEmpty(departmentCode)){
                selectDepartmentSystem(conditions, departmentCode);
            }
        }

        if(!TextUtils.isEmpty(applicableStudentParam)){
            selectApplicableStudent(conditions, applicableStudentParam);
        }
    }

    /**
     * Same path as a RESULT_OK login result: set the reload flag and reload the ranking.
     */
    @Override
    public void onPrimary() {
        reloadRequested = true;
        reloadRankingList();
    }

    /**
     * Same path as the 8738 login result: set the reload flag and keep the login prompt shown.
     */
    @Override
    public void onSecondary() {
        reloadRequested = true;
        setLoginLayoutVisible(true);
    }

    /**
     * ログインレイアウト表示/非表示設定.
     *
     * @param visible trueなら表示。falseなら非表示
     */
    private void setLoginLayoutVisible(boolean visible)
    {
        // The toolbar re-search button is hidden while the prompt shows, and shown again only when
        // debugMode is off. setReSearchButtonVisible also sets this activity as the button's click
        // listener each time, so taps reach onClick's toolbar_re_search_button case.
        if(visible){
            necessaryLoginLayout.setVisibility(View.VISIBLE);
            necessaryLoginParentLayout.setVisibility(View.VISIBLE);
            setReSearchButtonVisible(false);
        }else{
            necessaryLoginParentLayout.setVisibility(View.GONE);
            necessaryLoginLayout.setVisibility(View.GONE);
            setReSearchButtonVisible(!AppConfig.debugMode);
        }
    }


    /**
     * 再検索ボタンの表示/非表示のセット
     *
     * @param visible 表示状態
     */
    private void setReSearchButtonVisible(boolean visible)
    {
        // viewIDの取得
        final View searchBtn = toolbar.findViewById(R.id.toolbar_re_search_button);

        // 表示/非表示
        searchBtn.setVisibility(visible ? View.VISIBLE : View.GONE);

        // clickリスナーを設定
        searchBtn.setOnClickListener(this);
    }
}
