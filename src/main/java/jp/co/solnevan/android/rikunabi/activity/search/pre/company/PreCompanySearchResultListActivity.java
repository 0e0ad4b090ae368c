/*
 * Shows a paged list of companies that match a set of search conditions, and handles the actions
 * on each row. The conditions come from intent extras on first launch, or from the saved bundle
 * after recreation. requestSearch sends them with a 1-based start and a page size of 100.
 * SearchCallback then clears or appends rows, and bindResult updates the count, the footer and the
 * empty view. Actions that need a session open a login dialog, and that login returns through
 * REQUEST_LOGIN. The flags reloadRequested, loggedIn and screenEventPending link onActivityResult,
 * onRestart and onResume, so a reload and the one-shot screen event happen at most once per
 * return.
 */
package jp.co.solnevan.android.rikunabi.activity.search.pre.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.search.adapter.SearchResultAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.config.AppEndpoints;
import network.NetworkUtil;
import app.appdata.dao.SearchHistoryDao;
import app.search.condition2.BaseDialogFragment;
import app.state.FeatureFlags;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.view.NavigationClickListener;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.ReSearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.company.PreCompanySearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.company.PreCompanySearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;

public class PreCompanySearchResultListActivity extends RnBaseSearchResultListActivity implements View.OnClickListener, ActionCallback,
        BaseDialogFragment.DismissCallback {

    /**
     * Request code for the condition-edit screen; onActivityResult finishes this list when that
     * screen returns RESULT_OK.
     */
    static final int REQUEST_RESEARCH = 1;
    /**
     * Request code passed to startActivityForResult by startLogin; onActivityResult reloads for it
     * when the result is RESULT_OK or 8738.
     */
    static final int REQUEST_LOGIN = 4369;

    /**
     * The condition fields below are set in onCreate, written back out in onSaveInstanceState,
     * sent by requestSearch and stored by saveSearchHistory. A new condition must be handled in
     * all four places, with the same bundle key.
     */
    private String freeword;
    private String bookingIs;
    private String bookingOneDay;
    private String bcd;
    private String hopeOfficeKen;
    private String hopeOfficeKenOnly;
    private String mainOfficeKen;
    private String job;
    private String internshipFlg;
    private String reflectionFlg;
    private String treatTokucho;
    private String avgOvertime;
    private String avgPaidRest;
    private String childcareWomenRate;
    private String childcareMenRate;
    private String retentionRate3;
    private String retentionRate2;
    private String retentionRate1;
    private String recWomenRate;
    private String recMenRate;
    private String avgWorkingYear;
    private String[] avgAge;
    private String womenExectiveRate;
    private String womenManagerRate;
    /**
     * Set only by restoreConditions, to -1 when the extra is absent. A value of 0 makes
     * requestSearch skip saveSearchHistory, and so does a missing extras bundle or recreation from
     * saved state, because those leave the field at 0.
     */
    private int transitionDisplay;

    /**
     * Company code of the row whose freeword link was last opened; written by onFreewordClick.
     */
    private String selectedKokyakuCd;
    /**
     * Total hit count from the last bound response, or -1 before any response has been bound.
     * onResume and addExtraParams use it to tell whether a result is on screen.
     */
    private int resultAvailable = -1;
    private SearchResultAdapter resultAdapter;
    /**
     * Keeps the history row to one per condition set; it is carried through the saved bundle so
     * that recreation does not insert a second row.
     */
    private boolean searchHistorySaved;
    /**
     * Arms sendScreenEvent; the event is sent on the next call only, then this flag is cleared.
     */
    private boolean screenEventPending;
    /**
     * True between onSaveInstanceState and the next onRestart; while it is set, onDismissed
     * neither resets the application state nor sends the screen event.
     */
    private boolean savingInstanceState = false;
    /**
     * Login state last seen; onRestart compares it with the current session to detect a login or
     * logout made on another screen.
     */
    private boolean loggedIn;
    /**
     * Set just before the login page opens, so that the next onPause skips the exit-scroll event
     * once.
     */
    private boolean skipPauseTracking;
    /**
     * Set when the freeword browser is opened, so onRestart reloads the list if the login state changed.
     */
    private boolean freewordBrowserOpened;

    /**
     * Adds the hit count to the tracking parameters only once a response has set resultAvailable
     * to 0 or more; before that, the map is returned unchanged.
     */
    @Override
    protected Map<String, String> addExtraParams(Map<String, String> toMap) {
        if (resultAvailable >= 0) {
            toMap.put("resultavailable", String.valueOf(resultAvailable));
        }
        return toMap;
    }

    /**
     * Builds the search condition from the current fields and sends it, or handles the offline
     * case locally. The start argument is 1-based: for example, with 100 rows already shown,
     * load-more passes 101.
     */
    private void requestSearch(int start, boolean showMask) {
        // 通信可能状態
        if (NetworkUtil.isConnected(getApplicationContext())) {
            // ************************
            // 条件
            // ************************
            PreCompanySearchResultListCondition condition = new PreCompanySearchResultListCondition(getApplicationContext());
            // Fixed search mode sent with every request from this screen.
            condition.searchMode = "2";
            // キーワード
            condition.freeword = freeword;
            // 予約条件
            condition.itnRsvFlg = bookingIs;
            // 空き状況(当日一日)
            condition.onedayRsvFlg = bookingOneDay;
            // 業種
            condition.businessCategory = bcd;
            // 勤務地
            condition.hopeOfficeKen = hopeOfficeKen;
            condition.hopeOfficeKenOnly = hopeOfficeKenOnly;
            condition.mainOfficeKen = mainOfficeKen;
            // 職種
            condition.job = job;
            // インターンシップフラグ
            condition.internshipFlg = internshipFlg;
            // 本選考参考情報フラグ
            condition.reflectionFlg = reflectionFlg;
            // 特徴
            condition.treatTokucho = treatTokucho;
            // 残業時間
            condition.avgOvertime = avgOvertime;
            // 有給取得率
            condition.avgPaidRest = avgPaidRest;
            // 育児休業取得率（女性）
            condition.childcareWomenRate = childcareWomenRate;
            // 育児休業取得率（男性）
            condition.childcareMenRate = childcareMenRate;
            // 定着割合（直近3年目）
            condition.retentionRate3 = retentionRate3;
            // 定着割合 （直近2年目）
            condition.retentionRate2 = retentionRate2;
            // 定着割合 （直近1年目）
            condition.retentionRate1 = retentionRate1;
            // 女性採用比率
            condition.recWomenRate = recWomenRate;
            // 男性採用比率
            condition.recMenRate = recMenRate;
            // 平均勤続年数
            condition.avgWorkingYear = avgWorkingYear;
            // 主な年齢分布
            condition.avgAgeArray = avgAge;
            // 女性役員比率
            condition.womenExecutiveRate = womenExectiveRate;
            // 女性管理職比率
            condition.womenManagerRate = womenManagerRate;
            // ************************
            // ページング
            // ************************
            condition.start = Integer.toString(start);
            // Page size; bindResult compares the server's returned count against the total to
            // decide whether a further page exists.
            condition.number = "100";

            condition.abTestEnabled = true;

            // ************************
            // 通信
            // ************************
            showMask(showMask);

            // リクエストの生成
            ApiRequest.ofActivity(this, new SearchCallback(this), PreCompanySearchResultListResponseDto.class)
                    .execute(ApiRequestFactory.buildPreCompanySearchResultList(getApplicationContext(), condition));
        }
        // 通信不可
        else {
            // Offline: the error dialog is shown, and the pending screen event is still sent so
            // that the page view is counted.
            showErrorDialog(this, 942);
            sendScreenEvent();

            // Clearing both flags ends a load-more in progress and stops a later response from
            // treating the list as a first page.
            loadingMore = false;
            hasMore = false;
        }

        // History is written once the request has been sent, or after the offline branch, whether
        // or not the search succeeds. searchHistorySaved turns repeat calls (load-more, refresh)
        // into no-ops.
        if (transitionDisplay != 0) {
            saveSearchHistory();
        }
    }

    /**
     * Registers the item's company through the reflection API. The tracking event is sent on every
     * outcome: here when offline, and in ReflectionCallback otherwise.
     */
    private void requestReflection(PreCompanySearchResultListBodyListItemDto item) {
        // 通信可能状態
        if (NetworkUtil.isConnected(getApplicationContext())) {

            // ************************
            // 条件
            // ************************
            ReflectionListRegisterCondition condition = new ReflectionListRegisterCondition(getApplicationContext());

            // 顧客コード
            condition.kokyakuCd = item.kokyakuCd;

            // 分類 : 1  固定
            condition.insDelFlg = "1";

            // ************************
            // 通信
            // ************************
            showMask(true);

            // リクエストの生成
            ApiRequest.ofActivity(this, new ReflectionCallback(this, item), ReflectionListRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionListRegister(getApplicationContext(), condition));

        }
        // 通信不可
        else {
            // The action is tracked as not reflected before the error dialog opens.
            sendActionEvent(item.kokyakuCd, false);

            showErrorDialog(this, 944);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class must run first, because it supplies listView, footerView, noItemTextView
        // and the other views used below.
        super.onCreate(savedInstanceState);

        // ログイン状態の判定
        loggedIn = LoginSessionManager.hasSession(getApplicationContext());

        // フッターの追加
        addMoreFooter();

        // リストビューにアダプター設定
        resultAdapter = new SearchResultAdapter(
                this,
                new ArrayList<>(),
                new ActivityClickListener(this),
                AppPreferences.getAlreadyReadCompanyList(getApplicationContext()));
        // Starts empty; rows are added only by bindResult. The already-read list lets the adapter
        // mark companies that have been opened before.
        listView.setAdapter(resultAdapter);

        // 該当なしの文言
        noItemTextView.setText(getString(R.string.company_search_result_noitem_txt));

        // 該当なし時のボタン
        noItemButton.setOnClickListener(new ActivityClickListener(this));

        // 【全員をエントリー】ボタン非表示
        entryAllLayout.setVisibility(View.GONE);

        // Marks the first response as a replace-the-list load, so that SearchCallback clears the
        // adapter and scrolls to the top.
        hasMore = true;

        // A null bundle means a fresh launch, so the conditions come from the intent. Otherwise
        // they come from the keys written by onSaveInstanceState, which must match these exactly.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            restoreConditions(extras);
        } else {
            freeword = savedInstanceState.getString("freeword");
            bookingIs = savedInstanceState.getString("booking_is");
            bookingOneDay = savedInstanceState.getString("booking_one_day");
            bcd = savedInstanceState.getString("bcd01");
            hopeOfficeKen = savedInstanceState.getString("hopeofficeken01");
            hopeOfficeKenOnly = savedInstanceState.getString("hopeofficeken_only01");
            mainOfficeKen = savedInstanceState.getString("mainofficeken01");
            job = savedInstanceState.getString("job01");
            internshipFlg = savedInstanceState.getString("internship_flg");
            reflectionFlg = savedInstanceState.getString("reflection_flg");
            treatTokucho = savedInstanceState.getString("treat_tokucho01");
            avgOvertime = savedInstanceState.getString("avg_overtime");
            avgPaidRest = savedInstanceState.getString("avg_paid_rest");
            childcareWomenRate = savedInstanceState.getString("childcare_women_rate");
            childcareMenRate = savedInstanceState.getString("childcare_men_rate");
            retentionRate3 = savedInstanceState.getString("retention_rate3");
            retentionRate2 = savedInstanceState.getString("retention_rate2");
            retentionRate1 = savedInstanceState.getString("retention_rate1");
            recWomenRate = savedInstanceState.getString("rec_women_rate");
            recMenRate = savedInstanceState.getString("rec_men_rate");
            avgWorkingYear = savedInstanceState.getString("avg_working_year");
            avgAge = savedInstanceState.getStringArray("avg_age");
            womenExectiveRate = savedInstanceState.getString("women_exective_rate");
            womenManagerRate = savedInstanceState.getString("women_manager_rate");
            // transitionDisplay is not restored, so a recreated screen never calls
            // saveSearchHistory.
            searchHistorySaved = savedInstanceState.getBoolean("search_history_saved", false);
        }
        // スクリーンイベントの送信
        screenEventPending = true;
        // 検索
        requestSearch(1, true);
    }

    /**
     * Copies every condition from the launching intent; a missing key leaves that field null,
     * except transitionDisplay, which falls back to -1.
     */
    private void restoreConditions(Bundle extras) {
        if (extras == null) {
            return;
        }
        // 入力されたフリーワード
        freeword = extras.getString("freeword");
        // 予約条件
        bookingIs = extras.getString("booking_is");
        // 空き状況(当日一日)
        bookingOneDay = extras.getString("booking_one_day");
        // 業種
        bcd = extras.getString("bcd01");
        // 勤務地
        hopeOfficeKen = extras.getString("hopeofficeken01");
        hopeOfficeKenOnly = extras.getString("hopeofficeken_only01");
        mainOfficeKen = extras.getString("mainofficeken01");
        // 職種
        job = extras.getString("job01");
        // インターンシップフラグ
        internshipFlg = extras.getString("internship_flg");
        // 本選考参考情報フラグ
        reflectionFlg = extras.getString("reflection_flg");
        // 特徴
        treatTokucho = extras.getString("treat_tokucho01");
        // 残業時間
        avgOvertime = extras.getString("avg_overtime");
        // 有給取得率
        avgPaidRest = extras.getString("avg_paid_rest");
        // 育児休業取得率（女性）
        childcareWomenRate = extras.getString("childcare_women_rate");
        // 育児休業取得率（男性）
        childcareMenRate = extras.getString("childcare_men_rate");
        // 定着割合（直近3年目）
        retentionRate3 = extras.getString("retention_rate3");
        // 定着割合（直近2年目）
        retentionRate2 = extras.getString("retention_rate2");
        // 定着割合（直近1年目）
        retentionRate1 = extras.getString("retention_rate1");
        // 女性採用比率
        recWomenRate = extras.getString("rec_women_rate");
        // 男性採用比率
        recMenRate = extras.getString("rec_men_rate");
        // 平均勤続年数
        avgWorkingYear = extras.getString("avg_working_year");
        // 主な年齢分布
        avgAge = extras.getStringArray("avg_age");
        // 女性役員比率
        womenExectiveRate = extras.getString("women_exective_rate");
        // 女性管理職比率
        womenManagerRate = extras.getString("women_manager_rate");
        // 前の画面
        transitionDisplay = extras.getInt("transition_display", -1);
    }

    /**
     * Dispatches every row, footer and empty-view click by view id, but only when enough time has
     * passed since the previous click.
     */
    @Override
    public void onClick(View view) {
        // ダブルタップ防止
        long now = System.currentTimeMillis();
        // isClickIntervalPassed compares now with lastClickTime, which is updated below on every
        // click, including rejected ones. A quick burst of taps therefore keeps the handler
        // blocked until the taps pause.
        if (isClickIntervalPassed(now)) {
            switch (view.getId()) {
                // インターンシップ 詳細リンクテキスト
                case R.id.search_result_internship_information_link_text:
                    onInternshipInformationClick(view);
                    break;
                // カード（会社の詳細へ）
                case R.id.search_result_list_cardview:
                    onCompanyClick(view);
                    break;
                // インターンシップ 予約ボタン
                case R.id.search_result_list_row_entry_booking_internship_button:
                    onInternshipBookingClick(view);
                    break;
                // Entry button: the tag is a list position; onEntryClick shows a login dialog when
                // there is no session.
                case R.id.search_result_list_row_entry_button:
                    onEntryClick(view);
                    break;
                // フリーワードヒット
                case R.id.search_result_list_row_freewordhit_relativelayout:
                    onFreewordClick(view);
                    break;
                // Reflection button: registers the company, or asks the user to log in first.
                case R.id.search_result_list_row_reflection_button:
                    onReflectionClick(view);
                    break;
                // Empty-result button: leaves the screen via the base class's finishWithResult.
                case R.id.search_result_noitem_button:
                    finishWithResult(true);
                    break;
                default:
                    break;
            }
        }
        lastClickTime = now;
    }

    /**
     * Handles both the "more" footer and a company card; nothing happens while the base class has
     * refresh disabled.
     */
    private void onCompanyClick(View view) {
        if (!isRefreshEnabled) return;

        // 「もっと見る」処理
        if (view.equals(footerView)) {
            // The next page starts after the rows already loaded: with 200 rows, the request
            // starts at 201.
            int start = resultAdapter.getCount() + 1;
            requestSearch(start, false);
        } else {
            // Card tags hold the row DTO itself, not a position.
            PreCompanySearchResultListBodyListItemDto item = (PreCompanySearchResultListBodyListItemDto) view.getTag();
            String kokyakuCd = item.kokyakuCd;
            Intent intent = CompanyTopActivity.createIntentWithTransition(this, kokyakuCd, true, item.appealImgB1, 1);
            startActivity(intent);
            // Marks the company as read; onResume passes the updated list to the adapter so that
            // the card shows as read on return.
            AppPreferences.addAlreadyReadCompany(getApplicationContext(), kokyakuCd);
        }
    }

    /**
     * Opens the freeword-hit page for the row in the in-app browser. The tag here is a list
     * position, looked up in the adapter.
     */
    private void onFreewordClick(View view) {
        if (!isRefreshEnabled) return;
        // Read and cleared in onRestart; a login made inside this browser then triggers a full
        // reload.
        freewordBrowserOpened = true;

        // The tag must be an Integer, or this cast throws.
        int position = (int) view.getTag();
        PreCompanySearchResultListBodyListItemDto item = (PreCompanySearchResultListBodyListItemDto) resultAdapter.getItem(position);
        this.selectedKokyakuCd = item.kokyakuCd;

        // ログイン状態の判定
        boolean isLoggedIn = LoginSessionManager.hasSession(getApplicationContext());

        // アクションイベント
        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", this.selectedKokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(
                this,
                SearchTrackingEvents.CompanyResultOpenBrowserAction,
                params);

        // 会社情報をブラウザで表示
        Intent intent = InnerBrowserActivity.createIntent(this,
                    getString(R.string.company_information_web_view_title),
                    item.freewordHitLink,
                    "0",
                    isLoggedIn ? 0 : 2);
        startActivity(intent);

        // Slide-up animation to match the browser's modal appearance.
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_slide_down);
    }

    /**
     * Internship booking: without a session, a login dialog is shown; with one, the booking
     * confirmation URL for the company opens in the in-app browser. The tracking event fires in
     * both cases.
     */
    private void onInternshipBookingClick(View view) {
        // ログイン状態の判定
        boolean isLoggedIn = LoginSessionManager.hasSession(this);

        // Tag is the row DTO, unlike the entry and freeword handlers, which use positions.
        PreCompanySearchResultListBodyListItemDto item = (PreCompanySearchResultListBodyListItemDto) view.getTag();
        if (!isLoggedIn) {
            // The dialog is kept in the inherited dialog field; its OK button goes through
            // LoginDialogListener to startLogin.
            this.dialog = DialogFactory.create(this,
                    getString(R.string.not_login_action_message,
                            getString(R.string.app_name),
                            getString(R.string.booking_internship_career_entry_reservation_webview_title)),
                    new LoginDialogListener(this));
            this.dialog.show();
        } else {
            // The company code fills the format placeholder in the endpoint; the second step
            // appends the screen's tracking parameter from a string resource.
            String url = String.format(AppEndpoints.INTERNSHIP_RSV_CONFIRM_URL, item.kokyakuCd);
            url = RnWebViewUtil.addVosParamFromResource(this, url, R.string.vos_pre_company_search_confirm_internship_booking);
            Intent intent = InnerBrowserActivity.createIntent(this,
                    getString(R.string.booking_internship_career_entry_reservation_webview_title),
                    url,
                    "1");
            startActivity(intent);
            overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }
        Map<String, String> params = new HashMap<>();
        params.put("kokyakucd", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.CompanyInternshipReserveAction, params);
    }

    /**
     * Opens the entry list for the row's company when logged in; otherwise it shows the login
     * dialog. The open is skipped while refresh is disabled, but the tracking event is sent in
     * every case.
     */
    private void onEntryClick(View view) {
        int position = (int) view.getTag();
        boolean isLoggedIn = LoginSessionManager.hasSession(getApplicationContext());
        PreCompanySearchResultListBodyListItemDto item = (PreCompanySearchResultListBodyListItemDto) resultAdapter.getItem(position);
        if (isLoggedIn) {
            if (isRefreshEnabled) {
                Intent intent = PreEntryListActivity.createIntent(getApplicationContext(), item.kokyakuCd, item.companyName, 1);
                startActivity(intent);
            }
        } else {
            dialog = DialogFactory.create(this,
                    getString(R.string.not_login_action_message,
                            getString(R.string.app_name),
                            getString(R.string.entry_for_internship_career_title)),
                    new LoginDialogListener(this));
            dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", item.kokyakuCd);
        params.put("kokyakucd", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(
                this,
                SearchTrackingEvents.CompanyOpenWESListAction,
                params);
    }

    /**
     * Opens the company page on a specific tab instead of the default one, marks the company as
     * read, and tracks the tap.
     */
    private void onInternshipInformationClick(View view) {
        PreCompanySearchResultListBodyListItemDto item = (PreCompanySearchResultListBodyListItemDto) view.getTag();
        Intent intent = CompanyTopActivity.createIntentWithTransition(this, item.kokyakuCd, true, item.appealImgB1, 1);
        // 表示するタブを指定
        intent.putExtra("KEY_COMPANY_TOP_SELECTED_TAB_ID", 5);
        startActivity(intent);
        AppPreferences.addAlreadyReadCompany(getApplicationContext(), item.kokyakuCd);
        Map<String, String> params = new HashMap<>();
        params.put("kokyakucd", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.CompanyInternshipInfoAction, params);
    }

    /**
     * Applies a search response to the owning activity. It is a static class holding an explicit
     * reference, so every field is reached through activity.
     */
    private static class SearchCallback implements ApiRequest.ApiCallback<PreCompanySearchResultListResponseDto> {
        PreCompanySearchResultListActivity activity;
        public SearchCallback(PreCompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        /**
         * A returnCode of 0 binds the rows; any other value shows a dialog carrying the server's
         * inquiry code. Integer.parseInt throws if returnCode is not numeric.
         */
        @Override
        public void onSuccess2(PreCompanySearchResultListResponseDto preCompanySearchResultListResponseDto) {
            // リターンコードの取得
            int returnCode = Integer.parseInt(preCompanySearchResultListResponseDto.returnCode);
            // 正常
            if (returnCode == 0) {
                // A refresh or a first-page request (hasMore set by onCreate, onRefresh or
                // adjustRefreshBelowToolbar) replaces the list. Load-more does not set hasMore, so
                // its rows are appended. Clearing hasMore keeps later pages appending.
                boolean shouldClear = activity.swipeRefreshLayout.isRefreshing() || activity.hasMore;

                // Example: on the first page, hasMore is true from onCreate, so the empty adapter
                // is cleared, hasMore becomes false, and bindResult scrolls to the top.
                if (shouldClear) {
                    // アダプターのクリア
                    activity.resultAdapter.clear();
                    activity.hasMore = false;
                }

                // レスポンスボディを引数にバインド処理を呼びだす
                activity.bindResult(preCompanySearchResultListResponseDto, shouldClear);

            } else {
                // バックボタン無効の処理中は処理なし
                if (!activity.isBackPressed) {
                    // The error dialog is suppressed while back handling is in progress, so that
                    // it does not open over a closing screen.
                    activity.showDialog(activity, returnCode,
                            942,
                            preCompanySearchResultListResponseDto.toiawaseCd);
                }
            }
            // リフレッシュのアニメーションが動作中の場合
            if (activity.swipeRefreshLayout.isRefreshing()) {
                // The refresh spinner is stopped after binding, not before, so isRefreshing()
                // above still reflects the pull that started this request.
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            // The mask is hidden on every success path, including error return codes.
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // A network failure gets the same cleanup as a success, then a generic error dialog
            // with -1 in place of a return code.
            activity.hideMask();
            // リフレッシュのアニメーションが動作中の場合
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            // エラーダイアログ表示:プログレスID指定
            // バックボタン無効の処理中は処理なし
            if (!activity.isBackPressed) {
                activity.showDialog(activity, -1, 942);
            }
        }
    }

    /**
     * Applies the result of a reflection registration to the captured row DTO, which is the same
     * object held by the adapter.
     */
    private static class ReflectionCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto> {
        PreCompanySearchResultListActivity activity;
        PreCompanySearchResultListBodyListItemDto item;
        public ReflectionCallback(PreCompanySearchResultListActivity activity, PreCompanySearchResultListBodyListItemDto item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto response) {
            // リターンコードの取得
            int returnCode = Integer.parseInt(response.returnCode);
            // リターンコードが0の場合
            if (returnCode == 0) {
                // Success is tracked both by Adjust and by the Adobe action event, with the
                // reflected flag set.
                AdjustTracker.TrackingEvent.ADD_REFLECTION.track();
                activity.sendActionEvent(item.kokyakuCd, true);
                // ステータスを変更
                item.reflectionFlg = "1";

                // アダプタに変更通知を行う
                activity.resultAdapter.notifyDataSetChanged();

                // The favorite is written through HbaseWriter only when the feature's sync flag is
                // off.
                if (!FeatureFlags.getInstance().isSyncFlag()) {
                    HbaseWriter.writeFavorite(activity, item.kokyakuCd);
                }
            } else {
                // アクションイベント
                activity.sendActionEvent(item.kokyakuCd, false);

                // バックボタン無効の処理中は処理なし
                if (!activity.isBackPressed) {
                    // ダイアログ表示
                    activity.showDialog(activity, returnCode,
                            944,
                            response.toiawaseCd);
                }
            }
            // The mask is hidden whatever the return code was.
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // アクションイベント
            activity.sendActionEvent(item.kokyakuCd, false);

            activity.hideMask();
            // エラーダイアログ表示:プログレスID指定
            // バックボタン無効の処理中は処理なし
            if (!activity.isBackPressed) {
                activity.showDialog(activity, -1, 944);
            }
        }
    }

    /**
     * Infinite-scroll hook from the base class. loadingMore blocks onRefresh and
     * adjustRefreshBelowToolbar until the request ends.
     */
    @Override
    protected void onLoadMore() {
        // 「もっと見る」読み込み中
        loadingMore = true;
        // 検索
        int start = resultAdapter.getCount() + 1;
        // hasMore is left false, so SearchCallback appends these rows instead of replacing the
        // list.
        requestSearch(start, false);
    }

    /**
     * Pull-to-refresh: reloads from row 1 unless a load-more is already running.
     */
    @Override
    public void onRefresh() {
        // 更新ただし「もっと見る」が既にロードされている場合は無視
        if (!loadingMore) {
            //再取得
            hasMore = true;
            // 先頭から取得
            int start = 1;
            requestSearch(start, false);
        }
    }

    @Override
    protected void adjustRefreshBelowToolbar() {
        // A full reload with the mask shown. It is skipped during load-more for the same reason as
        // onRefresh.
        if (!loadingMore) {
            // hasMore must be set before the request, so that the response clears the list; unlike
            // onRefresh, the mask is shown.
            super.adjustRefreshBelowToolbar();
            hasMore = true;
            requestSearch(1, true);
        }
    }

    /**
     * Handles the results of the condition-edit screen and the login browser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RESEARCH:
                // 検索条件修正処理後、元の画面に戻る
                if (resultCode == RESULT_OK) {
                    // After conditions are edited, this screen is closed instead of re-searched.
                    finish();
                }
                break;
            case REQUEST_LOGIN:
                // Either result value counts as a completed login. reloadRequested makes onRestart
                // return early and makes onResume skip its own refresh, so only this reload runs.
                if (resultCode == RESULT_OK || resultCode == 8738) {
                    reloadRequested = true;
                    loggedIn = LoginSessionManager.hasSession(this);
                    adjustRefreshBelowToolbar();
                }
                break;
            default:
                break;
        }
    }

    /*
     * 再検索ボタンの表示
     */
    private void setupReSearchButton() {
        // The button sits in the base toolbar and is shown only on this screen.
        View layout = toolbar.findViewById(R.id.toolbar_re_search_button);
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new ReSearchClickListener(this));
    }

    /**
     * Updates the empty view, the count, the footer and the rows from one response. scrollToTop is
     * true when the list was cleared first. The three body counts must be numeric strings, or
     * parseInt throws.
     */
    private void bindResult(PreCompanySearchResultListResponseDto dto, boolean scrollToTop) {
        resultAvailable = Integer.parseInt(dto.body.resultsAvailable);
        int resultsStart = Integer.parseInt(dto.body.resultsStart);
        int resultsReturned = Integer.parseInt(dto.body.resultsReturned);
        // A hit count of 0 hides the list and shows the empty layout with its button; no rows are
        // added.
        if (resultAvailable == 0) {
            // 該当なし
            noItemLayout.setVisibility(View.VISIBLE);
            noItemButton.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            countView.clearAnimation();
        } else {
            noItemLayout.setVisibility(View.GONE);
            noItemButton.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            // The count header is set only from the first page, so load-more pages leave it
            // unchanged.
            if (resultsStart == 1) {
                setResultCount(resultAvailable);
            }
            // 続きがある場合は「もっと見る」を表示
            shouldAddFooter = resultAvailable > resultsStart + resultsReturned - 1;
            if (shouldAddFooter) {
                // addFooterView is called only when there is no footer yet, so repeated pages do
                // not stack footers.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
            } else {
                listView.removeFooterView(footerView);
            }
            List<PreCompanySearchResultListBodyListItemDto> list = dto.body.list.list;
            // A null or empty list adds nothing, but the counts and footer above are still
            // updated.
            if (list != null && !list.isEmpty()) {
                for (PreCompanySearchResultListBodyListItemDto item : dto.body.list.list) {
                    resultAdapter.add(item);
                }
                resultAdapter.notifyDataSetChanged();
            }
            if (scrollToTop) {
                listView.setSelection(0);
            }
        }
        // Sent after every bind, but only if the screen event is still armed.
        sendScreenEvent();
    }

    /**
     * Inserts one history row for the current conditions. It returns early when a row has already
     * been saved, or when no condition is set, meaning the list shows all listed companies.
     */
    private void saveSearchHistory() {
        // 保存済み、または検索条件入力なし（掲載企業一覧）の場合
        if (searchHistorySaved || (TextUtils.isEmpty(freeword) && !bcd.contains("1") && !hopeOfficeKen.contains("1") && !hopeOfficeKenOnly.contains("1") && !mainOfficeKen.contains("1")
                && !job.contains("1") && !TextUtils.equals("1", internshipFlg) && !TextUtils.equals("0", reflectionFlg) && !TextUtils.equals("1", bookingIs)
                && !TextUtils.equals("1", bookingOneDay) && !treatTokucho.contains("1")) && TextUtils.isEmpty(avgOvertime) && TextUtils.isEmpty(avgPaidRest)
                && TextUtils.isEmpty(childcareWomenRate) && TextUtils.isEmpty(childcareMenRate) && TextUtils.isEmpty(retentionRate3) && TextUtils.isEmpty(retentionRate2)
                && TextUtils.isEmpty(retentionRate1) && TextUtils.isEmpty(recWomenRate) && TextUtils.isEmpty(recMenRate) && TextUtils.isEmpty(avgWorkingYear)
                && (avgAge == null || avgAge.length == 0) && TextUtils.isEmpty(womenExectiveRate) && TextUtils.isEmpty(womenManagerRate)) {
            return;
        }
        SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());
        SearchHistoryEntity entity = new SearchHistoryEntity();
        // The search type value depends on a stored preference flag; both values are stored as-is.
        entity.searchType = AppPreferences.isSeisakuInPreNormalFlg(this) ? "6" : "4";
        entity.companyFreeword = freeword;
        entity.companyCode = bcd;
        entity.hopeOfficeKen = hopeOfficeKen;
        entity.hopeOfficeKenOnly = hopeOfficeKenOnly;
        entity.mainOfficeKen = mainOfficeKen;
        entity.companyJob = job;
        entity.internshipFlag = internshipFlg;
        entity.reflectionFlag = reflectionFlg;
        entity.treatTokucho = treatTokucho;
        // Numeric filters are parsed only when non-empty, so empty ones stay unset in the entity.
        // A non-numeric string makes parseInt throw.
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
        // Age ranges are stored as one comma-joined string, for example {"a","b"} becomes "a,b".
        if (avgAge != null && avgAge.length != 0) {
            entity.avgAge = TextUtils.join(",", avgAge);
        }
        if (!TextUtils.isEmpty(womenExectiveRate)) {
            entity.womenExecutiveRate = Integer.parseInt(womenExectiveRate);
        }
        if (!TextUtils.isEmpty(womenManagerRate)) {
            entity.womenManagerRate = Integer.parseInt(womenManagerRate);
        }
        if (!TextUtils.isEmpty(bookingIs)) {
            entity.itnRsvFlag = Integer.parseInt(bookingIs);
        }
        if (!TextUtils.isEmpty(bookingOneDay)) {
            entity.onedayRsvFlag = Integer.parseInt(bookingOneDay);
        }
        entity.date = new Date();
        dao.insertSearch(entity);
        // Set only after the insert has returned, so a failed insert leaves the flag clear.
        searchHistorySaved = true;
    }

    /**
     * ActionCallback hook: records a logged-out state and reloads, with reloadRequested absorbing
     * the following onResume.
     */
    @Override
    public void onSecondary() {
        reloadRequested = true;
        loggedIn = false;
        adjustRefreshBelowToolbar();
    }

    /**
     * ActionCallback hook: records a logged-in state and reloads the same way as onSecondary.
     */
    @Override
    public void onPrimary() {
        reloadRequested = true;
        loggedIn = true;
        adjustRefreshBelowToolbar();
    }

    /*
     * 未ログイン時のログイン誘導ダイアログ
     */
    private static class LoginDialogListener implements DialogInterface.OnClickListener {
        PreCompanySearchResultListActivity activity;

        public LoginDialogListener(PreCompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button leads to login; any other button just closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // OKボタン押下時
                activity.skipPauseTracking = true;
                activity.startLogin();
            }
        }
    }

    /**
     * Registers the row's company when logged in; otherwise it shows the login dialog and tracks
     * the tap as not reflected. The tag is a list position.
     */
    private void onReflectionClick(View view) {
        // ポジション
        int position = (int) view.getTag();
        // ログイン情報
        boolean isLoggedIn = LoginSessionManager.hasSession(getApplicationContext());
        PreCompanySearchResultListBodyListItemDto item = resultAdapter.getItem(position);
        if (isLoggedIn) {
            requestReflection(item);
        } else {
            this.dialog = DialogFactory.create(this,
                    getString(R.string.not_login_action_message,
                            getString(R.string.app_name),
                            JobTextUtils.replaceEntryCandidate(getResources().getString(R.string.reflection))),
                    new LoginDialogListener(this));
            this.dialog.show();
            sendActionEvent(item.kokyakuCd, false);
        }
    }

    /**
     * Opens the login form in the in-app browser and waits for a result under REQUEST_LOGIN;
     * onActivityResult handles the reload.
     */
    private void startLogin() {
        Intent innerBrowser = InnerBrowserActivity.createIntent(this,
                getString(R.string.login), RnWebViewUtil.addVosParamFromResource(this, AppEndpoints.LOGIN_FORM_URL,
                        R.string.pre_company_search_result_screen_popup_confirm_login_tap_button_ok_vos_code), "0", 2);
        startActivityForResult(innerBrowser, REQUEST_LOGIN);
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        AdobeAnalyticsTracker.track(this, LoginTracking.loginToWebview);
    }

    // アクションイベントの送信
    private void sendActionEvent(String kokyakuCd, boolean isReflected) {
        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", kokyakuCd);
        params.put("kokyakucd", kokyakuCd);
        if (isReflected) {
            params.put("&&events", "event20");
        }
        AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.CompanyReflectionAddEvent, params);
    }

    /**
     * When not already handled by onActivityResult, this detects a login or logout made elsewhere.
     * The login state is refreshed in the base class, and the list is reloaded only after a return
     * from the freeword browser.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The browser flag is read and cleared before the early return, so it never carries over
        // to a later restart.
        boolean fromFreewordBrowser = freewordBrowserOpened;
        freewordBrowserOpened = false;
        if (reloadRequested) {
            return;
        }
        // The activity is visible again, so dialog dismissals may once more reset state and send
        // the screen event.
        savingInstanceState = false;
        boolean isLoggedIn = LoginSessionManager.hasSession(getApplicationContext());
        if (loggedIn != isLoggedIn) {
            loggedIn = isLoggedIn;
            refreshLoginState();
            if (fromFreewordBrowser) {
                adjustRefreshBelowToolbar();
            }
        }
        reloadRequested = false;
    }

    /**
     * After a reload request this sends the screen event only, because the reload rebuilds the
     * rows. Otherwise, once results exist, it re-sends the screen event and refreshes the read
     * markers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (reloadRequested) {
            reloadRequested = false;
            // スクリーンイベントの送信
            screenEventPending = true;
            sendScreenEvent();
            return;
        }
        // Skipped before the first response, when resultAvailable is still -1; the first bind
        // sends the event instead.
        if (resultAvailable >= 0) {
            // スクリーンイベントの送信
            screenEventPending = true;
            sendScreenEvent();

            // 既読企業の反映
            resultAdapter.setCustomerCodes(AppPreferences.getAlreadyReadCompanyList(getApplicationContext()));

            // 変更通知
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the page event at most once per arming, because every caller sets screenEventPending
     * first or relies on onCreate having set it.
     */
    private void sendScreenEvent() {
        if (screenEventPending) {
            AdobeAnalyticsTracker.trackWithParamsUnlessOptedOut(
                    this,
                    SearchTrackingEvents.PageEvent21,
                    super.getExtraParams());
            screenEventPending = false;
        }
    }

    /**
     * Writes every condition under the keys that onCreate reads back, and marks that the state is
     * being saved so that onDismissed holds off.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        savingInstanceState = true;
        outState.putString("freeword", freeword);
        outState.putString("booking_is", bookingIs);
        outState.putString("booking_one_day", bookingOneDay);
        outState.putString("bcd01", bcd);
        outState.putString("hopeofficeken01", hopeOfficeKen);
        outState.putString("hopeofficeken_only01", hopeOfficeKenOnly);
        outState.putString("mainofficeken01", mainOfficeKen);
        outState.putString("job01", job);
        outState.putString("internship_flg", internshipFlg);
        outState.putString("reflection_flg", reflectionFlg);
        outState.putString("treat_tokucho01", treatTokucho);
        outState.putString("avg_overtime", avgOvertime);
        outState.putString("avg_paid_rest", avgPaidRest);
        outState.putString("childcare_women_rate", childcareWomenRate);
        outState.putString("childcare_men_rate", childcareMenRate);
        outState.putString("childcare_men_rate", childcareMenRate);
        outState.putString("retention_rate3", retentionRate3);
        outState.putString("retention_rate2", retentionRate2);
        outState.putString("retention_rate1", retentionRate1);
        outState.putString("rec_women_rate", recWomenRate);
        outState.putString("rec_men_rate", recMenRate);
        outState.putString("avg_working_year", avgWorkingYear);
        // A null array is stored as null, and onCreate then treats it as "no age filter".
        outState.putStringArray("avg_age", avgAge);
        outState.putString("women_exective_rate", womenExectiveRate);
        outState.putString("women_manager_rate", womenManagerRate);
        // Keeps the history from being written twice after recreation.
        outState.putBoolean("search_history_saved", searchHistorySaved);
        super.onSaveInstanceState(outState);

    }

    /**
     * Reports how far the list was scrolled when the user leaves, taken from the count view's
     * text. The event is skipped once after the login dialog, and whenever the text is empty.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (skipPauseTracking) {
            skipPauseTracking = false;
            return;
        }
        Map<String, String> params = new HashMap<>();
        String scrollRatio = countView.getText().toString().trim();
        if (!TextUtils.isEmpty(scrollRatio)) {
            // Slashes are sent as commas: for example, "20/150" is sent as "20,150".
            if (scrollRatio.contains("/")) {
                params.put("scrollratioleavelistresult", scrollRatio.replace("/", ","));
            } else {
                params.put("scrollratioleavelistresult", scrollRatio);
            }
            AdobeAnalyticsTracker.trackWithParams(
                    this,
                    SearchTrackingEvents.ExitCompanyResultAction,
                    params);

        }
    }

    /** 画面ページ. */
    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.search_result_title));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
        setupReSearchButton();
    }

    /**
     * Dialog dismissal, for example of an error dialog, resets the application's activity state
     * and re-sends the screen event, unless the instance state is being saved.
     */
    @Override
    public void onDismissed(DialogInterface dialog) {
        if (savingInstanceState == false) {
            // アプリ内のStateを初期化
            ((RnApplication) getApplication()).resetActivityState();
            // 画面イベントを送信
            screenEventPending = true;
            sendScreenEvent();
        }
    }

    /*
     * 再検索ボタン
     */
    private static class ReSearchClickListener implements View.OnClickListener {
        /**
         * Static listener holding the activity, so that the toolbar button reaches it without an
         * inner-class reference.
         */
        PreCompanySearchResultListActivity activity;
        public ReSearchClickListener(PreCompanySearchResultListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = ReSearchConditionActivity.createIntent(this.activity, 0);
            // The result comes back as REQUEST_RESEARCH, and RESULT_OK then closes this list.
            this.activity.startActivityForResult(intent, REQUEST_RESEARCH);
            this.activity.overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);
            AdobeAnalyticsTracker.track(this.activity, SearchTrackingEvents.CompanyConditionEditSearchEvent);
        }
    }
}
