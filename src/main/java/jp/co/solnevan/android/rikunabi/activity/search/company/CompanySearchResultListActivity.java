/*
 * Lists company search results page by page, lets the user pick rows for a combined entry, and
 * handles per-row reflection, entry, video, event-link and free-word-hit actions.
 * restoreSearchCondition copies the launch extras into fields, and searchCompanies sends them as
 * one request of up to 100 rows starting at a 1-based index. SearchResponseCallback passes each
 * successful response to applySearchResults, which fills the adapter and decides whether more
 * pages remain. The hasMore flag is set before a first-page load so that the next response clears
 * the list, and pendingTracking holds back the screen-tracking event until a result count is
 * known. Login, reload and read-state changes come back through onActivityResult, onRestart and
 * onResume.
 */
package jp.co.solnevan.android.rikunabi.activity.search.company;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.DimenUtil;
import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.common.VideoActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.ReSearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.company.CompanySearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.company.CompanySearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import companysearch.CompanySearchResultAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.SearchOptions;
import app.config.AppEndpoints;
import app.appdata.dao.SearchHistoryDao;
import app.search.condition2.BaseDialogFragment;
import app.view.ConfirmDialogClickListener;
import app.view.NavigationClickListener;
import app.state.FeatureFlags;

import com.squareup.okhttp.Request;

/**
 * 企業検索結果リストActivity
 */
public class CompanySearchResultListActivity extends RnBaseSearchResultListActivity
    implements View.OnClickListener, SsoLoginHelper.SsoListener, BaseDialogFragment.DismissCallback,
        CompoundButton.OnCheckedChangeListener, ConfirmDialogClickListener.TextCallback,
        SystemSettingLoader.SystemSettingListener, ActionCallback {
    
    /**
     * Set true in onSaveInstanceState and back to false in onRestart; while it is true,
     * onDismissed skips its application notice and tracking.
     */
    private boolean stateSaved = false;
    
    // 結果件数
    private int resultsAvailable = -1;
    
    // この画面用のアダプタ
    private CompanySearchResultAdapter adapter;
    
    /**
     * Search conditions taken from the launch extras. searchCompanies forwards every one of them
     * on every page request and also copies them into the search-history row. Code-like strings
     * are tested for a "1" character, and rate or count strings are parsed as decimal integers.
     */
    private String freeword;
    private String bcd01;
    private String employeeSize01;
    private String stock01;
    private String hopeOfficeKen01;
    private String mainOfficeKen01;
    private String adopt01;
    private String tech01;
    private String koyo01;
    private String course01;
    private String pr01;
    private String graduatedFlg;
    private String seniorAdoptFlg;
    private String openEsFlg;
    private String entFlg;
    private String exrFlg;
    private String newFlg;
    private String huFlg;
    private String avgOvertime;
    private String hopeOfficeKenOnly01;
    private String avgPaidRest;
    private String childcareWomenRate;
    private String childcareMenRate;
    private String retentionRate3;
    private String retentionRate2;
    private String retentionRate1;
    private String recWomenRate;
    private String recMenRate;
    private String avgWorkingYear;
    private String womenExecutiveRate;
    private String womenManagerRate;

    /**
     * job01 and treatTokucho01 follow the same rules as the conditions above. freewordHitKokyakuCd
     * is set by onFreewordHitClick and read by openUrl as the tracking label.
     */
    private String job01;
    private String treatTokucho01;
    private String freewordHitKokyakuCd;

    // エントリーオールCD一時保管
    private ArrayList<String> selectedKokyakuCds;
    
    // エントリーオールの一括エントリーボタン
    private Button entryAllButton;
    /**
     * Select-all checkbox. updateEntryAllState keeps it checked only when every row that allows
     * entry is checked, and toggleAllEntryChecks flips it.
     */
    private CheckedTextView entryAllCheck;

    /** 履歴保存済みかどうか */
    private boolean searchHistorySaved;
    /** 平均年齢条件 */
    private String[] avgAges;
    /** 検索タブ(TOP)から遷移してきているかどうか */
    private boolean fromHome;
    /** 再検索ボタン */
    private ImageView reSearchImage;
     /** 再検索ボタン */
    private ImageView isReSearchImage;

    /** アクティビティのログイン状態 */
    private boolean loggedIn;

    /** 未送信の画面トラッキングがあるかどうか */
    private boolean pendingTracking;

    /**
     * Builds the list and the entry-all bar, reads the conditions, and starts the first search.
     * hasMore is set true before loadFirstPage so that SearchResponseCallback clears the adapter
     * when the first response arrives. pendingTracking is set so that the screen event goes out
     * once, after the result count is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ログイン状態
        loggedIn = LoginSessionManager.hasSession(getApplicationContext());

        // リスト追加ボタン
        addMoreFooter();

        // アダプタ
        adapter = new CompanySearchResultAdapter(this, new ArrayList<CompanySearchResultListBodyListItemDto>(),
                this, this, AppPreferences.getAlreadyReadCompanyList(this.getApplicationContext()));
        // The adapter starts empty and receives the activity plus the already-read company list;
        // rows are added only in applySearchResults.
        listView.setAdapter(adapter);

        // エントリーオール
        findViewById(R.id.entry_all_layout).setVisibility(View.GONE);

        entryAllLayout = findViewById(R.id.entry_all_search_result_layout);
        entryAllButton = (Button) findViewById(R.id.entry_all_search_result_entry_button_layout);
        entryAllCheck = (CheckedTextView) findViewById(R.id.entry_all_search_result_check);

        // 再検索ボタン
        reSearchImage = (ImageView)findViewById(R.id.entry_all_search_result_re_search_imageview);
        // The same listener class is attached to the bar's re-search image and to the one shown in
        // the no-result layout. Both open the re-search screen with request code 1, which
        // onActivityResult handles.
        reSearchImage.setOnClickListener(new ReSearchClickListener(this));

        // データなしレイアウト表示時のボタン類
        isReSearchImage = (ImageView) findViewById(R.id.is_re_search_imageview);

        // データなしレイアウト表示時のボタンサイズを58dpに変更
        isReSearchImage.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dp_58);
        isReSearchImage.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_58);

        // 再検索ボタンBackgroundの設定
        isReSearchImage.setBackgroundResource(R.drawable.selector_icon_re_search_hon);
        isReSearchImage.setOnClickListener(new ReSearchClickListener(this));

        // The bar is shown now but hidden again by applySearchResults when a search returns zero
        // results.
        entryAllLayout.setVisibility(View.VISIBLE);

        entryAllButton.setOnClickListener(new ActivityClickListener(this));
        // The combined-entry button stays disabled until updateEntryAllState finds at least one
        // checked row that allows entry.
        entryAllButton.setEnabled(false);

        entryAllCheck.setOnClickListener(new ActivityClickListener(this));
        entryAllCheck.setChecked(false);

        hasMore = true;

        // getExtras can be null, and restoreSearchCondition then leaves every condition field
        // null.
        Bundle args = getIntent().getExtras();
        restoreSearchCondition(args);

        // 件数表示をEntryAllLayoutの上に配置する
        RelativeLayout.LayoutParams majorMessageViewLayoutParam = (RelativeLayout.LayoutParams) countView
                .getLayoutParams();
        // addRule with 0 removes the bottom anchor, so the count view sits 12dp above the
        // entry-all bar instead of at the bottom of its parent.
        majorMessageViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        majorMessageViewLayoutParam.addRule(RelativeLayout.ABOVE, entryAllLayout.getId());
        majorMessageViewLayoutParam.bottomMargin = DimenUtil.dpToPx(getApplicationContext(), 12);

        pendingTracking = true;
        loadFirstPage();
    }



    /**
     * Restores the flag written by onSaveInstanceState, so a recreated screen does not save the
     * same search to history a second time.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        searchHistorySaved = savedInstanceState.getBoolean("search_history_saved");
    }

    /**
     * stateSaved is set before the framework saves state, so dialogs dismissed from now on skip
     * their follow-up in onDismissed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;

        outState.putBoolean("search_history_saved", searchHistorySaved);

        super.onSaveInstanceState(outState);
    }

    /**
     * Two cases resend the screen event. After a login-triggered reload, onResume only clears the
     * flag and tracks, because the reload itself was already started from onActivityResult. After
     * ordinary return (results already loaded, since resultsAvailable is no longer -1), onResume
     * also reloads the already-read list into the adapter, because a company page opened from this
     * list marks that company as read.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (reloadRequested) {
            reloadRequested = false;

            pendingTracking = true;
            sendPendingTracking();

            return;
        }

        if (resultsAvailable >= 0) {
            pendingTracking = true;
            sendPendingTracking();

            // 既読情報を更新
            adapter.setCustomerCodes(AppPreferences.getAlreadyReadCompanyList(getApplicationContext()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the search-result screen event at most once per request. Callers set pendingTracking
     * to true first, and the flag is cleared after sending, so repeated calls do nothing until it
     * is raised again.
     */
    private void sendPendingTracking() {
        if (pendingTracking) {
            AnalyticsTracker.trackWithParamsUnlessOptedOut(this, SearchTrackingEvents.searchResultScreen,
                    super.getExtraParams());

            pendingTracking = false;
        }
    }

    /**
     * A pending reload returns early and leaves stateSaved as it is. Otherwise, if the session
     * appeared or disappeared while the screen was hidden, loggedIn is updated and
     * refreshForLoginState is called.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (reloadRequested) {
            return;
        }
        stateSaved = false;

        // ログイン状態が変わっていたらリロードする。
        boolean currentLoggedIn = LoginSessionManager.hasSession(getApplicationContext());
        if (loggedIn != currentLoggedIn) {
            loggedIn = currentLoggedIn;
            refreshForLoginState();
        }
    }

    /**
     * Always restarts from index 1 and shows the mask as a new search.
     */
    protected void loadFirstPage() {
        searchCompanies(1, true);
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // この画面の計測は onResume で件数を付けて送る（sendPendingTracking）ので、自動では送らない
        return null;
    }

    /**
     * resultsAvailable starts at -1 and is only set by applySearchResults, so the count key is
     * left out until the first successful response.
     */
    @Override
    protected Map<String, String> addExtraParams(Map<String, String> params) {
        if (resultsAvailable >= 0) {
            params.put("resultavailable", String.valueOf(resultsAvailable));
        }
        return params;
    }

    /**
     * Sends every tracking map under the company search result item, whatever the isLogging value
     * is.
     */
    @Override
    protected void sendTrackingData(Map<String, String> trackingParams,
                                    boolean isLogging) {
        // 企業＞企業検索結果
        AnalyticsTracker.trackWithParams(this, CompanyTrackingItems.companySearchResult, trackingParams);
    }

    /**
     * Builds the login prompt around warnMessage. A positive tap opens the login browser through
     * LoginDialogClickListener.
     */
    @Override
    protected void showAlert(String warnMessage) {
        dialog = DialogFactory.createLoginDialog(this,
                getString(R.string.not_login_action_message, getString(R.string.app_name), warnMessage),
                new LoginDialogClickListener(this));
        dialog.show();
    }

    /**
     * The toolbar's own re-search button is hidden, because this screen offers re-search through
     * its bar and no-result images instead.
     */
    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.search_result_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
        toolbar.findViewById(R.id.toolbar_re_search_button).setVisibility(View.GONE);
    }

    /**
     * ログインを促すダイアログのボタン押下リスナー
     */
    private static class LoginDialogClickListener implements DialogInterface.OnClickListener {

        /** 画面インスタンス */
        CompanySearchResultListActivity activity;

        /**
         * コンストラクタ
         *
         * @param activity
         *            画面インスタンス
         */
        public LoginDialogClickListener(CompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        /**
         * ボタンを押下した時のコールバック
         *
         * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts; any other button just lets the dialog close.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                activity.openLoginBrowser();
            }
        }
    }

    /**
     * Opens the login form in the inner browser with request code 4369. onActivityResult matches
     * that code to trigger a reload after login.
     */
    private void openLoginBrowser() {
        String url = RnWebViewUtil.addVosParamFromResource(this,
                AppEndpoints.loginFormUrl, R.string.company_search_result_screen_popup_confirm_login_tap_button_ok_vos_code);
        startActivityForResult(InnerBrowserActivity.createIntent(
                this, getString(R.string.login), url, "0",2), 4369);
        overridePendingTransition(
                R.anim.inner_browser_slide_up,
                R.anim.inner_browser_stay);

        AnalyticsTracker.track(this, LoginTracking.loginToWebview);
    }

    /**
     * Adds the "more" footer with its progress indicator hidden. applySearchResults adds it again
     * if the list has lost its footer and shows the progress while more pages remain.
     */
    @Override
    public void addMoreFooter() {
        // リスト追加のボタンを設置
        if (listView != null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.more_read, listView, false);
            footerView.findViewById(R.id.more_read_footer_button_margin).setVisibility(View.VISIBLE);
            listView.addFooterView(footerView);
            footerView.findViewById(R.id.more_read_progress).setVisibility(View.GONE);
        }
    }


    /**
     * Called back by SsoLoginHelper when this activity is the listener. The mask is removed first,
     * and only the first optional parameter is passed to the dialog.
     */
    @Override
    public void reportError(int errorCd, String... optParams) {
        // ダイアログでエラーを表示する
        hideMask();
        if (optParams.length != 0) {
            showDialog(this, errorCd, 940, optParams[0]);
        } else {
            showDialog(this, errorCd, 940);
        }
    }

    /**
     * Reached through SsoLoginHelper flows where this activity is the listener. After opening the
     * URL, it logs a free-word-hit event labelled with the company code saved in
     * onFreewordHitClick, choosing the event by the current login state.
     */
    @Override
    public void openUrl(String url) {
        hideMask();
        UrlLauncher.openUrl(this, url);

        // アクションログ送信
        boolean isLoggined = LoginSessionManager.hasSession(getApplicationContext());
        Map<String, String> map = new HashMap<>();
        map.put("actionlabel", freewordHitKokyakuCd);
        AnalyticsTracker.trackWithParams(this,
                (isLoggined ? SearchTrackingEvents.freewordHitLoggedIn : SearchTrackingEvents.freewordHitGuest), map);
    }

    /**
     * Called with the URL the user picked in a confirm dialog. The login flag is "1" when a
     * session exists and "0" otherwise, and this activity receives the SSO result.
     */
    @Override
    public void onTextSelected(String url) {
        String loginFlag = LoginSessionManager.hasSession(this) ? "1" : "0";
        new SsoLoginHelper(this, url, loginFlag).start(this);
    }

    /**
     * Skipped while state is saved. Otherwise it tells the application that a dialog closed and
     * resends the screen event.
     */
    @Override
    public void onDismissed(DialogInterface dialogInterface) {
        if (!stateSaved) {
            ((RnApplication) getApplication()).notifyDialogDismissed();
            pendingTracking = true;
            sendPendingTracking();
        }
    }

    /**
     * SSO listener for whole-row taps. It opens the URL without the free-word-hit tracking that
     * the activity's own openUrl adds.
     */
    private static class SearchErrorListener implements SsoLoginHelper.SsoListener {
        CompanySearchResultListActivity activity;

        public SearchErrorListener(CompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void openUrl(String url) {
            activity.hideMask();
            UrlLauncher.openUrl(activity, url);
        }

        @Override
        public void reportError(int errorCd, String... optParams) {
            // The dialog is shown only while the activity is not finishing, and a
            // BadTokenException from a window that is already gone is swallowed.
            activity.hideMask();
            Dialog dialog = ErrorMessages.createErrorDialog(activity, errorCd,
                    940, optParams.length != 0 ? optParams[0] : "");
            // ダイアログ表示
            if (!activity.isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * The checkbox tag holds the row's DTO, so the checked state is stored on the item itself and
     * survives view recycling before the bar state is recomputed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CompanySearchResultListBodyListItemDto dto = (CompanySearchResultListBodyListItemDto) buttonView.getTag();
        dto.isEntryChecked = isChecked;

        updateEntryAllState();
    }

    /**
     * Only rows that pass isEntryAllowed count. Example: three allowed rows with two checked give
     * hasCheck true and allCheck false, so the select-all box is cleared and the button is
     * enabled. With no allowed rows, allCheck stays true but hasCheck is false, so both stay off.
     */
    private void updateEntryAllState() {
        boolean hasCheck = false, allCheck = true;
        for (int i = 0; i < adapter.getCount(); i++) {
            CompanySearchResultListBodyListItemDto entryDto = adapter.getItem(i);

            if (!isEntryAllowed(entryDto)) {
                continue;
            }

            if (entryDto.isEntryChecked) {
                hasCheck = true;
            } else {
                allCheck = false;
            }
        }

        entryAllCheck.setChecked(hasCheck && allCheck);
        entryAllButton.setEnabled(hasCheck);
    }

    /**
     * A row allows entry when cleaningFlg is not "1" and openKeisaiEntFlg is exactly "1". A null
     * cleaningFlg passes the first test, while a null openKeisaiEntFlg fails the second.
     */
    private boolean isEntryAllowed(CompanySearchResultListBodyListItemDto entryDto) {
        return !TextUtils.equals("1", entryDto.cleaningFlg) && TextUtils.equals("1", entryDto.openKeisaiEntFlg);
    }

    /**
     * Extras that are missing stay null, except fromHome, which defaults to false.
     */
    private void restoreSearchCondition(Bundle args) {
        if (args == null) return;

        fromHome = args.getBoolean("intent_extra_from_home");
        freeword = args.getString("freeword");
        bcd01 = args.getString("bcd01");
        employeeSize01 = args.getString("employee_size01");
        stock01 = args.getString("stock01");
        hopeOfficeKen01 = args.getString("hopeofficeken01");
        hopeOfficeKenOnly01 = args.getString("hopeofficeken_only01");
        mainOfficeKen01 = args.getString("mainofficeken01");
        job01 = args.getString("job01");
        treatTokucho01 = args.getString("treat_tokucho01");
        avgOvertime = args.getString("avg_overtime");
        avgPaidRest = args.getString("avg_paid_rest");
        childcareWomenRate = args.getString("childcare_women_rate");
        childcareMenRate = args.getString("childcare_men_rate");
        retentionRate3 = args.getString("retention_rate3");
        retentionRate2 = args.getString("retention_rate2");
        retentionRate1 = args.getString("retention_rate1");
        recWomenRate = args.getString("rec_women_rate");
        recMenRate = args.getString("rec_men_rate");
        avgWorkingYear = args.getString("avg_working_year");
        avgAges = args.getStringArray("avg_age");
        womenExecutiveRate = args.getString("women_exective_rate");
        womenManagerRate = args.getString("women_manager_rate");
        adopt01 = args.getString("adopt01");
        tech01 = args.getString("tech01");
        koyo01 = args.getString("koyo01");
        course01 = args.getString("course01");
        pr01 = args.getString("pr01");
        graduatedFlg = args.getString("graduated_flg");
        seniorAdoptFlg = args.getString("senior_adopt_flg");
        openEsFlg = args.getString("open_es_flg");
        entFlg = args.getString("ent_flg");
        exrFlg = args.getString("exr_flg");
        newFlg = args.getString("new_flg");
        huFlg = args.getString("hu_flg");
    }

    /**
     * position is the 1-based index of the first row to fetch, for example adapter.getCount() + 1,
     * which is 101 after one full page of 100. isNewSearch is passed only to showMask. When
     * offline, it shows an error, flushes the pending screen event, and stops further paging by
     * clearing loadingMore and hasMore.
     */
    private void searchCompanies(int position, boolean isNewSearch) {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            CompanySearchResultListCondition c = new CompanySearchResultListCondition(getApplicationContext()); // 企業検索結果リストCondition

            c.freeword = freeword;
            c.bcd01 = bcd01;
            c.employeeSize01 = employeeSize01;
            c.stock01 = stock01;
            c.hopeOfficeKen01 = hopeOfficeKen01;
            c.hopeOfficeKenOnly01 = hopeOfficeKenOnly01;
            c.mainOfficeKen01 = mainOfficeKen01;
            c.job01 = job01;
            c.treatTokucho01 = treatTokucho01;
            c.avgOvertime = avgOvertime;
            c.avgPaidRest = avgPaidRest;
            c.childcareWomenRate = childcareWomenRate;
            c.childcareMenRate = childcareMenRate;
            c.retentionRate3 = retentionRate3;
            c.retentionRate2 = retentionRate2;
            c.retentionRate1 = retentionRate1;
            c.recWomenRate = recWomenRate;
            c.recMenRate = recMenRate;
            c.avgWorkingYear = avgWorkingYear;
            c.avgAges = avgAges;
            c.womenExecutiveRate = womenExecutiveRate;
            c.womenManagerRate = womenManagerRate;
            c.adopt01 = adopt01;
            c.tech01 = tech01;
            c.koyo01 = koyo01;
            c.course01 = course01;
            c.pr01 = pr01;
            c.graduatedFlg = graduatedFlg;
            c.seniorAdoptFlg = seniorAdoptFlg;
            c.openEsFlg = openEsFlg;
            c.entFlg = entFlg;
            c.exrFlg = exrFlg;
            c.newFlg = newFlg;
            c.huFlg = huFlg;
            c.start = Integer.toString(position);
            c.number = "100";
            c.searchMode = "2";

            showMask(isNewSearch);

            // API call
            ApiRequest
                    .ofActivity(this, new SearchResponseCallback(this), CompanySearchResultListResponseDto.class)
                    .execute(ApiRequestFactory.buildCompanySearchResultList(getApplicationContext(), c));
        } else {
            showErrorDialog(this, 942);
            sendPendingTracking();
            loadingMore = false;
            hasMore = false;
        }

        // 検索履歴保存
        if (!searchHistorySaved) {

            // A search counts as a condition when the free word is non-empty, any code string
            // contains a "1" character (a value such as "0010" qualifies), any numeric filter is
            // non-empty, or at least one average-age value is given.
            boolean hasCondition = !TextUtils.isEmpty(freeword) ||
                    bcd01.contains("1") || hopeOfficeKen01.contains("1") || hopeOfficeKenOnly01.contains("1") || mainOfficeKen01.contains("1") || job01.contains("1") ||
                    treatTokucho01.contains("1") || employeeSize01.contains("1") || stock01.contains("1") || adopt01.contains("1") || tech01.contains("1") || koyo01.contains("1") ||
                    course01.contains("1") || pr01.contains("1") || graduatedFlg.contains("1") || seniorAdoptFlg.contains("1") || openEsFlg.contains("1") || entFlg.contains("1") ||
                    exrFlg.contains("1") || newFlg.contains("1") || huFlg.contains("1") ||
                    !TextUtils.isEmpty(avgOvertime) ||
                    !TextUtils.isEmpty(avgPaidRest) ||
                    !TextUtils.isEmpty(childcareWomenRate) ||
                    !TextUtils.isEmpty(childcareMenRate) ||
                    !TextUtils.isEmpty(retentionRate3) ||
                    !TextUtils.isEmpty(retentionRate2) ||
                    !TextUtils.isEmpty(retentionRate1) ||
                    !TextUtils.isEmpty(recWomenRate) || !TextUtils.isEmpty(recMenRate) ||
                    !TextUtils.isEmpty(avgWorkingYear) ||
                    (avgAges != null && avgAges.length != 0) ||
                    !TextUtils.isEmpty(womenExecutiveRate) ||
                    !TextUtils.isEmpty(womenManagerRate);
            // History is written at most once for each searchHistorySaved flag, so paging and
            // refreshes do not add more rows.
            if (hasCondition) {
                SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());
                SearchHistoryEntity entity = new SearchHistoryEntity();
                entity.searchType = "1";
                entity.companyFreeword = freeword;
                entity.companyCode = bcd01;
                entity.hopeOfficeKen = hopeOfficeKen01;
                entity.hopeOfficeKenOnly = hopeOfficeKenOnly01;
                entity.mainOfficeKen = mainOfficeKen01;
                entity.companyJob = job01;
                entity.treatTokucho = treatTokucho01;
                entity.employeeSize = employeeSize01;
                entity.stock = stock01;
                entity.adopt = adopt01;
                entity.tech = tech01;
                entity.koyo = koyo01;
                entity.course = course01;
                entity.pr = pr01;
                entity.graduatedFlag = graduatedFlg;
                entity.seniorAdoptFlag = seniorAdoptFlg;
                entity.openEsFlag = openEsFlg;
                entity.entFlag = entFlg;
                entity.exrFlag = exrFlg;
                entity.newFlag = newFlg;
                entity.huFlag = huFlg;
                // Each non-empty numeric filter must be a decimal integer string, because
                // Integer.parseInt throws NumberFormatException on anything else. Empty filters
                // leave the entity field unset.
                if (!TextUtils.isEmpty(avgOvertime)) {
                    entity.avgOvertime = Integer.parseInt(avgOvertime);
                }
                if (!TextUtils.isEmpty(avgPaidRest)) {
                    entity.avgPaidRest = Integer.parseInt(avgPaidRest);
                }
                if (!TextUtils.isEmpty(childcareWomenRate)) {
                    entity.childcareWomenRate = Integer.parseInt(childcareWomenRate);
                }
                if (!TextUtils.isEmpty(childcareMenRate)) {
                    entity.childcareMenRate = Integer.parseInt(childcareMenRate);
                }
                if (!TextUtils.isEmpty(retentionRate3)) {
                    entity.retention3Rate = Integer.parseInt(retentionRate3);
                }
                if (!TextUtils.isEmpty(retentionRate2)) {
                    entity.retention2Rate = Integer.parseInt(retentionRate2);
                }
                if (!TextUtils.isEmpty(retentionRate1)) {
                    entity.retention1Rate = Integer.parseInt(retentionRate1);
                }
                if (!TextUtils.isEmpty(recWomenRate)) {
                    entity.recWomenRate = Integer.parseInt(recWomenRate);
                }
                if (!TextUtils.isEmpty(recMenRate)) {
                    entity.recMenRate = Integer.parseInt(recMenRate);
                }
                if (!TextUtils.isEmpty(avgWorkingYear)) {
                    entity.avgWorkingYear = Integer.parseInt(avgWorkingYear);
                }
                // Average ages are stored as one comma-joined string; for example {"25","30"}
                // becomes "25,30".
                if (avgAges != null && avgAges.length != 0) {
                    entity.avgAge = TextUtils.join(",", avgAges);
                }
                if (!TextUtils.isEmpty(womenExecutiveRate)) {
                    entity.womenExecutiveRate = Integer.parseInt(womenExecutiveRate);
                }
                if (!TextUtils.isEmpty(womenManagerRate)) {
                    entity.womenManagerRate = Integer.parseInt(womenManagerRate);
                }
                entity.date = new Date();
                dao.insertSearch(entity);
                // Set only after insertSearch returns, so the next call skips the whole history
                // block.
                searchHistorySaved = true;
            }
        }
    }

    /**
     * Request code 1 comes from the re-search image and 4369 from openLoginBrowser. Other codes
     * are left to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 再検索条件
            case 1:
                // A confirmed re-search closes this list. The re-search screen is expected to open
                // its own results.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            // ログイン画面
            case 4369:
                // Either result code counts as a completed login. reloadRequested makes onRestart
                // return early and makes onResume only resend tracking, while
                // adjustRefreshBelowToolbar reloads page one.
                if (resultCode == RESULT_OK || resultCode == 8738) {
                    // 再読み込みする
                    reloadRequested = true;
                    adjustRefreshBelowToolbar();
                }
                break;
        }
    }

    /**
     * リフレクション登録リクエストのコールバック
     */
    private static class ReflectionResponseCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto> {

        /** 画面 */
        CompanySearchResultListActivity activity;
        /** アイテム */
        CompanySearchResultListBodyListItemDto item;

        /**
         * Keeps the row that was tapped, so a successful response can update that exact item.
         */
        public ReflectionResponseCallback(CompanySearchResultListActivity activity,
                CompanySearchResultListBodyListItemDto item) {
            this.activity = activity;
            this.item = item;
        }

        /**
         * On return code 0, it fires the tracking event, marks the row as registered with
         * honReflectionDispKbn "1", and redraws the list. It also calls HbaseWriter.writeFavorite
         * when FeatureFlags reports the sync flag as off. Error dialogs are suppressed after back
         * was pressed, and the mask is removed in both branches.
         */
        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto response) {

            // 正常
            if (Integer.parseInt(response.returnCode) == 0) {
                AdjustTracker.TrackingEvent.ADD_REFLECTION.track();
                this.item.honReflectionDispKbn = "1";
                activity.adapter.notifyDataSetChanged();
                if (!FeatureFlags.getInstance().isSyncFlag()) {
                    // 登録情報をHBaseに送信する
                    HbaseWriter.writeFavorite(activity, item.kokyakuCd);
                }
            } else {
                // エラーの場合
                // ダイアログ表示
                if (!activity.isBackPressed)
                    activity.showDialog(activity, Integer.parseInt(response.returnCode), 944, response.toiawaseCd);
            }

            activity.hideMask();
        }

        /**
         * Transport failures show the dialog with code -1, unless back was pressed.
         */
        @Override
        public void onFailure(Request call, IOException exception) {
            activity.hideMask();
            // ダイアログ表示
            if (!activity.isBackPressed)
                activity.showDialog(activity, -1, 944);
        }
    }

    /**
     * 一括エントリー登録のコールバック
     */
    private static class EntryAllResponseCallback implements ApiRequest.ApiCallback<EntryAllRegisterResponseDto> {

        /** 画面 */
        private CompanySearchResultListActivity activity;

        public EntryAllResponseCallback(
                CompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        /**
         * Success opens the entry confirmation screen with the response body and saves actionUuKbn
         * only when the body is present. Any other return code shows an error dialog, with code 22
         * passed as -1, the same value used for transport failure.
         */
        @Override
        public void onSuccess2(EntryAllRegisterResponseDto response) {
            // 正常
            if (Integer.parseInt(response.returnCode) == 0) {
                activity.openEntryConfirm(response.body);

                // アクション区分を保存
                if (response.body != null) {
                    AppPreferences.setActionUuKbnValue(activity, response.body.actionUuKbn);
                }
            } else {
                int returnCode = Integer.parseInt(response.returnCode);
                // エラーの場合
                // ダイアログ表示
                activity.showDialog(activity,
                        returnCode == 22 ? -1 : returnCode
                        , 952, response.toiawaseCd);
            }

            activity.hideMask();
        }

        /**
         * The mask is removed before the failure dialog is shown.
         */
        @Override
        public void onFailure(Request call, IOException exception) {
            activity.hideMask();
            // ダイアログ表示
            activity.showDialog(activity, -1, 952);
        }
    }


    /**
     * Routes every row and bar tap by view id. Taps that come too soon after the last one are
     * dropped, and lastClickTime is updated both on a dropped tap and after a handled one. View
     * tags differ by id: reflection, entry, event-link and free-word-hit views carry an Integer
     * position, while card, video and photo views carry the row DTO.
     */
    @Override
    public void onClick(View v) {
        // 連打防止
        long currentTime = System.currentTimeMillis();
        if (!isClickIntervalPassed(currentTime)) {
            lastClickTime = currentTime;
            return;
        }

        switch (v.getId()) {
            case R.id.search_result_list_row_reflection_button:
                // リフレクションボタン
                onRowReflectionClick(v);
                break;

            case R.id.search_result_list_row_entry_button:
                // エントリーボタン
                onRowEntryClick(v);
                break;

            case R.id.search_result_list_row_layout_video_thumbnail:
                // ビデオサムネイル押下
                onVideoThumbnailClick(v);
                break;

            case R.id.search_result_list_row_freewordhit_relativelayout:
                // フリーワードヒット欄押下
                onFreewordHitClick(v);
                break;

            case R.id.entry_all_search_result_check:
                // エントリーオール全選択ボタン
                toggleAllEntryChecks();
                break;

            case R.id.entry_all_search_result_entry_button_layout:
                // エントリーオール一括エントリーボタン
                onEntryButtonClick();
                break;

            // From the home tab, the no-result button opens the search condition screen. Otherwise
            // it finishes with a result so the caller can show its conditions again.
            case R.id.search_result_noitem_button:
                if (fromHome) {
                    // ホームから来た場合は、企業検索条件に飛ばす
                    openSearchCondition();
                } else {
                    finishWithResult(true);
                }
                break;

            case R.id.search_result_list_row_search_photo_layout:
                // アイテム全体押下
                handleItemClick((CompanySearchResultListBodyListItemDto) v.getTag(), new SearchErrorListener(this));
                break;

            case R.id.search_result_list_cardview:
                // 企業カード押下
                onCompanyCardClick(v);
                break;

            case R.id.search_result_rship_event_link:
                // Rシップイベント
                onRshipEventLinkClick(v);
                break;
        }

        // ベースの最終クリック時間を更新
        lastClickTime = currentTime;
    }

    /**
     * Builds the company's event URL by putting kokyakuCd into the seminars URL pattern and adding
     * the screen's vos parameter. It shows a confirm dialog whose text choice comes back through
     * onTextSelected, and logs the tap with the company code.
     */
    private void onRshipEventLinkClick(View v) {
        int position = (Integer) v.getTag();
        CompanySearchResultListBodyListItemDto item = (CompanySearchResultListBodyListItemDto) adapter.getItem(position);

        // RシップイベントのURL
        String url = String.format(
            Locale.JAPAN, AppEndpoints.companySeminarsUrl, item.kokyakuCd);

        String eventUrl = RnWebViewUtil.addVosParamFromResource(this, url, R.string.vos_company_list_rship_event);

        // 確認ダイアログ
        ConfirmDialogClickListener dialogListener = new ConfirmDialogClickListener(this, eventUrl, 2, this);
        // The activity is also given to the listener as its callback, which is how onTextSelected
        // is reached.
        Dialog dialog = ConfirmDialogFactory.createConfirmDialog(this, dialogListener);
        dialog.show();

        // アクションログ送信
        Map<String, String> map = new HashMap<>();
        map.put("actionlabel", item.kokyakuCd);
        AnalyticsTracker.trackWithParams(this, SearchTrackingEvents.rshipEventLink, map);
    }

    /**
     * Nothing happens while isRefreshEnabled is false. A tap on the footer itself loads the next
     * page, starting after the rows already shown. Otherwise it opens the company top page and
     * records the company as read, and onResume shows that the next time the list is visible.
     */
    private void onCompanyCardClick(View v) {
        CompanySearchResultListBodyListItemDto dto = (CompanySearchResultListBodyListItemDto) v.getTag();
        if (!this.isRefreshEnabled) {
            return;
        }

        // The footer check runs before dto is used, because the footer is not a result row.
        if (v.equals(footerView)) {
            searchCompanies(this.adapter.getCount() + 1,false);
            return;
        }

        String kokyakuCd = dto.kokyakuCd;
        Intent intent = CompanyTopActivity.createIntentWithTransition(this, kokyakuCd, true, dto.appealImgB1, 1);
        startActivity(intent);

        // 既読履歴を更新する
        AppPreferences.addAlreadyReadCompany(this.getApplicationContext(), kokyakuCd);
    }

    /**
     * Both confirm-dialog outcomes request the same full reload as a login return.
     */
    @Override
    public void onPrimary() {
        reloadRequested = true;
        adjustRefreshBelowToolbar();
    }

    @Override
    public void onSecondary() {
        reloadRequested = true;
        adjustRefreshBelowToolbar();
    }

    /**
     * Ignored while a page load is running. Setting hasMore makes the next response replace the
     * list instead of adding to it.
     */
    @Override
    public void onRefresh() {
        if (!loadingMore) {
            hasMore = true;
            loadFirstPage();
        }
    }

    /**
     * Same guard and reset as onRefresh, plus the superclass adjustment; onPrimary, onSecondary
     * and a login return all reload through this method.
     */
    @Override
    protected void adjustRefreshBelowToolbar() {
        if (!loadingMore) {
            super.adjustRefreshBelowToolbar();
            hasMore = true;
            loadFirstPage();
        }
    }

    /**
     * loadingMore blocks overlapping page requests, and shouldAddFooter, set by
     * applySearchResults, stops requests past the last row.
     */
    @Override
    protected void onLoadMore() {
        // すでにロード中なら、何もしない
        if (loadingMore) {
            return;
        }

        // さらに読み込むべき場合だけロード
        if (shouldAddFooter) {
            // The flag is set before the request. Only the offline branch of searchCompanies
            // resets it here.
            loadingMore = true;
            searchCompanies(adapter.getCount() + 1,false);
        }
    }

    /**
     * 再検索ボタンクリック
     */
    private static class ReSearchClickListener implements View.OnClickListener {
        /** 画面 */
        CompanySearchResultListActivity activity;

        /**
         * コンストラクタ
         *
         * @param activity 画面
         */
        public ReSearchClickListener(CompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        /**
         * Opens the re-search condition screen with request code 1 and logs the tap with the label
         * "button".
         */
        @Override
        public void onClick(View v) {
            // 再検索へ
            Intent intent = ReSearchConditionActivity.createIntent(activity, 1);
            // The result for request code 1 is handled in onActivityResult, which finishes this
            // list on RESULT_OK.
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);

            // アクションログ
            HashMap<String, String> trackingParams = new HashMap<>();
            trackingParams.put("actionlabel", "button");
            AnalyticsTracker.trackWithParams(activity, SearchTrackingEvents.reSearchButton, trackingParams);
        }
    }

    /**
     * Called only from EntryAllResponseCallback after a zero return code.
     */
    private void openEntryConfirm(EntryAllRegisterBodyDto body) {
        Intent intent = EntryConfirmActivity.createIntentWithDisplay(this.getApplicationContext(), body, 1);
        startActivity(intent);
    }

    /**
     * The sync flag is updated before the search starts, so a later reflection callback reads the
     * new value. A search from index 1 runs even when the response, its body or the flag is
     * missing.
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto response,
                                boolean isSuccess) {

        if (response != null
                && response.body != null
                && response.body.highLoadControl != null
                && response.body.highLoadControl.highloadHbaseFlg != null) {
            FeatureFlags.getInstance().setSyncFlag(response.body.highLoadControl.highloadHbaseFlg);
        }
        searchCompanies(1, true);
    }

    /**
     * Every row's isEntryChecked is set to the new state, including rows that do not allow entry.
     */
    private void toggleAllEntryChecks() {
        // 1. 現在のチェックを反転し、全行のチェックをその値に同期
        // 2. UIを更新
        boolean newState = !entryAllCheck.isChecked();
        entryAllCheck.setChecked(newState);
        // Setting rows that do not allow entry does no harm, because updateEntryAllState and
        // onEntryButtonClick both skip them.
        for (int i = 0; i < this.adapter.getCount(); i++) {
            this.adapter.getItem(i).isEntryChecked = newState;
        }
        adapter.notifyDataSetChanged();

        // Recomputes the bar from the allowed rows. Example: with no allowed rows, the select-all
        // box is cleared again right after being checked.
        updateEntryAllState();
    }

    /**
     * Collects the checked codes into selectedKokyakuCds, which registerEntryAll reads later, so
     * the list must be built first. More than 100 codes blocks the request with a message. The
     * tracking event depends on login state and on the select-all box, and guests get the login
     * prompt instead of the request.
     */
    private void onEntryButtonClick() {
        // チェックした企業を集める
        selectedKokyakuCds = new ArrayList<>();
        // Rows that do not allow entry are skipped even when checked, so a select-all never sends
        // them.
        for (int i = 0; i < this.adapter.getCount(); i++) {
            CompanySearchResultListBodyListItemDto entryDto = this.adapter.getItem(i);

            if (!isEntryAllowed(entryDto)) {
                continue;
            }

            if (entryDto.isEntryChecked) {
                this.selectedKokyakuCds.add(entryDto.kokyakuCd);
            }
        }

        // The message reports how many codes are over the limit; for example, 130 selected shows
        // 30.
        if (selectedKokyakuCds.size() > 100) {
            // エントリー制限数を超える場合
            Dialog dialog = DialogFactory.createMessageDialog(this,
                    getString(R.string.entry_all_entry_limit_message, selectedKokyakuCds.size() - 100),
                    R.string.ok, null);
            dialog.show();
            return;
        }

        // ログイン状態
        boolean isLoggined = LoginSessionManager.hasSession(getApplicationContext());
        // Four events cover the two login states combined with whether the select-all box is
        // checked.
        AnalyticsTracker.ScreenType trackingEvent;
        if (isLoggined) {
            if (entryAllCheck.isChecked()) {
                // 会員：ﾁｪｯｸ入あり
                trackingEvent = SearchTrackingEvents.entryAllLoggedInAllChecked;
            } else {
                // 会員：ﾁｪｯｸ入なし
                trackingEvent = SearchTrackingEvents.entryAllLoggedIn;
            }
        } else {
            // 非会員
            if (entryAllCheck.isChecked()) {
                // 非会員：ﾁｪｯｸ入あり
                trackingEvent = SearchTrackingEvents.entryAllGuestAllChecked;
            } else {
                // 非会員：ﾁｪｯｸ入なし
                trackingEvent = SearchTrackingEvents.entryAllGuest;
            }
        }
        // アクションログ送信
        Map<String, String> trackingParams = new HashMap<>();
        // The tracking label joins the codes with commas, while registerEntryAll joins the same
        // list with underscores.
        trackingParams.put("actionlabel", TextUtils.join(",", selectedKokyakuCds));
        AnalyticsTracker.trackWithParams(this, trackingEvent, trackingParams);

        // ログイン
        if (isLoggined) {
            // Only logged-in users reach the request. Guests who log in come back through request
            // code 4369, which reloads the list.
            registerEntryAll();
        } else {
            dialog = DialogFactory.createLoginDialog(this,
                    this.getString(
                            R.string.not_login_action_message,
                            this.getString(R.string.app_name),
                            this.getString(R.string.entry_button_label)),
                            new LoginDialogClickListener(this));
            dialog.show();
        }

    }

    /**
     * Sends the checked codes as one underscore-joined string, so ["A","B"] becomes "A_B", with
     * doEntryFlg "0". The result is handled by EntryAllResponseCallback, and when offline a dialog
     * is shown instead.
     */
    private void registerEntryAll() {
        if (NetworkUtil.isConnected(this.getApplicationContext())) {
            RegisterEntryAllCondition c = new RegisterEntryAllCondition(
                    getApplicationContext()); // エントリーオール登録Condition

            c.kokyakuCd = TextUtils.join("_", this.selectedKokyakuCds);
            c.doEntryFlg = "0";

            // ローディング表示
            showMask(true);

            // API call
            ApiRequest
                    .ofActivity(this, new EntryAllResponseCallback(this), EntryAllRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildRegisterEntryAll(getApplicationContext(), c));
        } else {
            // ダイアログ表示
            dialog = ErrorMessages.createErrorDialog(this,
                    1002,
                    952, "");
            // The dialog is skipped when the activity is finishing, and a BadTokenException from a
            // window that is already gone is ignored.
            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Logged-in users register the row at once, and guests get the login prompt. The tracking
     * event is sent only when honReflectionDispKbn is "0", which is read at tap time, before the
     * asynchronous success sets it to "1".
     */
    private void onRowReflectionClick(View v) {
        int position = (Integer) v.getTag();
        // ログイン状態
        boolean isLoggined = LoginSessionManager.hasSession(getApplicationContext());
        CompanySearchResultListBodyListItemDto item = adapter.getItem(position);
        // ログインしている場合
        if (isLoggined) {
            // リフレクション登録処理
            registerReflection(item);
        } else {
            // 未ログインと判定
            dialog = DialogFactory.createLoginDialog(this,
                    this.getString(
                            R.string.not_login_action_message,
                            this.getString(R.string.app_name),
                            JobTextUtils.replaceEntryCandidate(this.getResources().getString(R.string.reflection))),
                            new LoginDialogClickListener(this));
            dialog.show();
        }

        // 未登録の場合のみ
        if (TextUtils.equals("0", item.honReflectionDispKbn)) {
            // アクションログ送信
            Map<String, String> trackingParams = new HashMap<>();
            // The company code is sent both as the action label and as the kokyakucd parameter.
            trackingParams.put("actionlabel", item.kokyakuCd);
            trackingParams.put("kokyakucd", item.kokyakuCd);
            AnalyticsTracker.trackWithParams(this,
                    isLoggined ? SearchTrackingEvents.reflectionLoggedIn : SearchTrackingEvents.reflectionGuest, trackingParams);
        }
    }

    /**
     * Logged-in users open the pre-entry list only while isRefreshEnabled is true, and guests get
     * the login prompt. The tracking event is sent in every case, chosen by login state.
     */
    private void onRowEntryClick(View v) {
        int position = (Integer) v.getTag();
        boolean isLoggined = LoginSessionManager.hasSession(getApplicationContext());
        CompanySearchResultListBodyListItemDto item = (CompanySearchResultListBodyListItemDto) adapter
                .getItem(position);
        if (isLoggined) {
            // リストからのエントリー
            if (isRefreshEnabled) {
                Intent intent = PreEntryListActivity.createIntent(getApplicationContext(), item.kokyakuCd,
                        item.companyName, 1);

                startActivity(intent);
            }
        } else {
            // 未ログインと判定
            dialog = DialogFactory.createLoginDialog(this,
                    this.getString(
                            R.string.not_login_action_message,
                            this.getString(R.string.app_name),
                            this.getString(R.string.entry_button_label)),
                            new LoginDialogClickListener(this));
            dialog.show();
        }

        // アクションログ送信
        Map<String, String> trackingParams = new HashMap<>();
        trackingParams.put("actionlabel", item.kokyakuCd);
        trackingParams.put("kokyakucd", item.kokyakuCd);
        AnalyticsTracker.trackWithParams(this,
                (isLoggined ? SearchTrackingEvents.rowEntryLoggedIn : SearchTrackingEvents.rowEntryGuest), trackingParams);
    }

    /**
     * Registers one company with insDelFlg "1" and passes the row to the callback, so the callback
     * can mark that same item. When offline, an error dialog is shown and nothing is sent.
     */
    private void registerReflection(CompanySearchResultListBodyListItemDto dto) {
        if (NetworkUtil.isConnected(this.getApplicationContext())) {
            ReflectionListRegisterCondition c = new ReflectionListRegisterCondition(
                    this.getApplicationContext()); // リフレクション登録リクエストCondition

            c.kokyakuCd = dto.kokyakuCd;
            c.insDelFlg = "1";

            // ローディング表示
            showMask(true);

            // API call
            ApiRequest
                    .ofActivity(this, new ReflectionResponseCallback(this, dto), ReflectionListRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionListRegister(getApplicationContext(), c));
        } else {
            // ダイアログ表示
            showErrorDialog(this, 944);
        }
    }

    /** フリーワードヒット欄押下 */
    private void onFreewordHitClick(View v) {
        // Reads the row by the tag's position. The code is kept in a field because SsoLoginHelper
        // reports back through openUrl, which has no row argument.
        final int position = (Integer) v.getTag();
        final CompanySearchResultListBodyListItemDto item = (CompanySearchResultListBodyListItemDto) this.adapter.getItem(position);
        if (this.isRefreshEnabled) {
            // 該当企業の顧客CDを保持
            this.freewordHitKokyakuCd = item.kokyakuCd;

            // ローディング表示
            showMask(true);

            // Always passes "1" as the login flag, unlike onTextSelected, which checks the
            // session. This activity receives openUrl or reportError, and both remove the mask.
            new SsoLoginHelper(this, item.freewordHitLink, "1").start(this);
        }
    }

    /**
     * Opens the row's video and logs a play event with the video id and a play ratio of "0". When
     * offline, it shows the same error dialog code as an offline search.
     */
    private void onVideoThumbnailClick(View v) {
        if (NetworkUtil.isConnected(this.getApplicationContext())) {
            // Here the tag holds the DTO itself, not a position.
            final CompanySearchResultListBodyListItemDto dto = (CompanySearchResultListBodyListItemDto) v.getTag();
            startActivity(VideoActivity.createIntent(this, dto.videoId, dto.kokyakuCd, 2));

            // アクションログ送信
            Map<String, String> trackingParams = new HashMap<>();
            trackingParams.put("actionlabel", dto.kokyakuCd);
            trackingParams.put("&&events", "event33");
            trackingParams.put("company_search_video_id", dto.videoId);
            trackingParams.put("company_search_video_play_ratio", "0");
            AnalyticsTracker.trackWithParams(this, SearchTrackingEvents.videoPlay, trackingParams);
        } else {
            showErrorDialog(this, 942);
        }
    }

    /**
     * The free word is passed both through the SearchOptions singleton and as an extra, and the
     * extra marks the screen as opened from home.
     */
    private void openSearchCondition() {
        // 検索条件引き継ぎ
        SearchOptions.getInstance().keyword = freeword;
        Intent intent = new Intent(getApplicationContext(), SearchConditionActivity.class);
        intent.putExtra("freeword", freeword);
        intent.putExtra("intent_extra_from_home", true);
        startActivity(intent);
    }


    /**
     * 検索リクエストのコールバック
     */
    private static class SearchResponseCallback implements ApiRequest.ApiCallback<CompanySearchResultListResponseDto> {

        /** 画面 */
        CompanySearchResultListActivity activity;

        /**
         * Holds the activity so the callback can reach its adapter, refresh layout and paging
         * flags.
         */
        public SearchResponseCallback(CompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(CompanySearchResultListResponseDto response) {

            // A non-zero code shows an error dialog, unless back was pressed, and leaves the
            // current rows in place.
            int returnCode = Integer.parseInt(response.returnCode);
            if (returnCode != 0) {
                // エラーの場合はダイアログ表示
                if (!activity.isBackPressed)
                    activity.showDialog(activity, returnCode, 942, response.toiawaseCd);
            } else {

                // 更新時、再検索時はクリアする
                boolean isClear = false;
                // The list is replaced when a pull-to-refresh is running or hasMore was set by a
                // first-page load. Clearing hasMore means later page responses add rows instead.
                // Example: onCreate sets hasMore, the first response clears the list and resets
                // it, and page two from onLoadMore is then appended.
                if (activity.swipeRefreshLayout.isRefreshing() || activity.hasMore) {
                    activity.adapter.clear();
                    activity.hasMore = false;
                    isClear = true;
                }

                // isClear tells applySearchResults to scroll back to the top after the new rows
                // are added.
                activity.applySearchResults(response, isClear);
            }

            // The refresh spinner and the mask are cleared whether the return code succeeded or
            // not.
            if(activity.swipeRefreshLayout.isRefreshing())
                activity.swipeRefreshLayout.setRefreshing(false);

            activity.hideMask();
        }

        /**
         * On transport failure the spinner and the mask are cleared, then a dialog with code -1 is
         * shown unless back was pressed.
         */
        @Override
        public void onFailure(Request call, IOException exception) {
            activity.hideMask();
            if(activity.swipeRefreshLayout.isRefreshing())
                activity.swipeRefreshLayout.setRefreshing(false);

            // ダイアログ表示
            if (!activity.isBackPressed)
                activity.showDialog(activity, -1, 942);
        }
    }

    /**
     * Reads the three counts as integers. Zero results switch to the no-result layout; otherwise
     * rows are added and the footer decides on paging. The screen event goes out last, after
     * resultsAvailable is set, so its count is included.
     */
    private void applySearchResults(CompanySearchResultListResponseDto response, boolean clear) {
        // resultsAvailable is stored in the field before any other use, because addExtraParams and
        // onResume read it.
        resultsAvailable = Integer.parseInt(response.body.resultsAvailable);
        int resultsStart = Integer.parseInt(response.body.resultsStart);
        int resultsReturned = Integer.parseInt(response.body.resultsReturned);

        // The list, count and entry-all bar are hidden, and the no-result layout with its own
        // re-search image is shown.
        if (resultsAvailable == 0) {
            // 検索結果件数が 0 件の場合、何かしらの結果がなかったことをわかるようにする
            noItemLayout.setVisibility(View.VISIBLE);
            noItemButton.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            countView.clearAnimation();
            entryAllLayout.setVisibility(View.GONE);
            isReSearchImage.setVisibility(View.VISIBLE);
        } else {
            noItemLayout.setVisibility(View.GONE);
            noItemButton.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            entryAllLayout.setVisibility(View.VISIBLE);
            isReSearchImage.setVisibility(View.GONE);

            // The total count is shown only on the first page, not for page loads that add to the
            // list.
            if (resultsStart == 1) {
                showInitialCount(resultsAvailable);
            }

            // More pages remain when the last returned index is below the total. Example: start
            // 101 with 100 returned out of 250 gives 200 < 250, so more pages load; start 201 with
            // 50 returned gives 250 < 250, which is false, so paging stops.
            shouldAddFooter = (resultsStart + resultsReturned - 1) < resultsAvailable;

            // リストにデータを追加
            // 1回のみフッタを追加する。
            if (listView.getFooterViewsCount() == 0) {
                // The footer is added again only when the list has none, so it is never added
                // twice.
                listView.addFooterView(footerView);
            }
            // The footer's progress indicator shows only while more pages remain.
            footerView.findViewById(R.id.more_read_progress).setVisibility(shouldAddFooter ? View.VISIBLE : View.GONE);
            List<CompanySearchResultListBodyListItemDto> list = response.body.list.list;
            // A null or empty page list adds nothing and skips the redraw.
            if (list != null && !list.isEmpty()) {
                for (CompanySearchResultListBodyListItemDto item : response.body.list.list) {
                    adapter.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            // Only a replaced list jumps back to the first row; added pages keep the scroll
            // position.
            if (clear) {
                listView.setSelection(0);
            }

            // Newly added rows can change whether all allowed rows are checked, so the bar state
            // is recomputed.
            updateEntryAllState();
        }

        // Runs for both zero and non-zero results, and sends the screen event only if a caller
        // raised pendingTracking.
        sendPendingTracking();
    }
}
