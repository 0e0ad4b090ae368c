/*
 * Shows internship search results as a paged list built from search conditions taken from the
 * launching intent or from saved state. A first-page load runs two requests: a mode-2 search for
 * up to 100 rows, then a mode-3 search whose rows are shuffled so one of them can be placed at the
 * head of the list. A load-more request appends one mode-2 page with no head entry. The shared
 * flags hasMore, loadingMore, reloadRequested, impressionPending, stateSaved and loggedIn connect
 * the lifecycle hooks, the request callbacks and the tap handlers. They decide when the list is
 * cleared, when page 1 is reloaded and when analytics are sent.
 */
package jp.co.solnevan.android.rikunabi.activity.search.pre.internship;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.config.AppEndpoints;
import network.NetworkUtil;
import app.search.condition2.BaseDialogFragment;
import app.appdata.dao.SearchHistoryDao;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.common.VideoActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.ReSearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.InternShipSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListProfileDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import app.view.NavigationClickListener;
import internship.search.row.InternshipSearchResultAdapter;
import app.state.FeatureFlags;

/**
 * The ActionCallback, DismissCallback and SsoListener roles are met by openUrl/reportError,
 * onDismissed and the onPrimary/onSecondary pair. Each request callback is a static nested class
 * that holds this activity and reads and writes its fields directly.
 */
public class InternShipSearchResultListActivity extends RnBaseSearchResultListActivity implements View.OnClickListener, ActionCallback, BaseDialogFragment.DismissCallback, SsoLoginHelper.SsoListener {

    // 検索結果
    private int resultsAvailable = -1;
    // 初回検索時のフリーワード
    private String freeWord;
    // 初回検索時の業界
    private String industryCode;
    // 初回検索時の勤務地
    private String place;
    // 初回検索時の開始時期
    private String month;
    // 初回検索時のインターン期間
    private String span;
    // 初回検索時の勤務日数
    private String limit;
    // 初回検索時のインターン実施予定
    private String schedule;
    // 初回検索時の理系
    private String rikei;
    // 初回検索時のフィードバック実施
    private String experience;
    // 初回検索時の報酬
    private String houshu;
    // インターン掲載企業総合評価
    private String ratingAll;
    // アダプタ
    private InternshipSearchResultAdapter adapter;
    // 選択された企業コード
    private String selectedKokyakuCd;
    // 状態保存
    private boolean stateSaved = false;
    // 検索履歴保存済み
    private boolean searchHistorySaved;
    // インプレッションログ送信待ち
    private boolean impressionPending;
    /**
     * Login state as last seen by this screen. onRestart compares it with the live session to
     * detect a login or logout made on another screen. onPrimary, onSecondary and the login result
     * also set it.
     */
    private boolean loggedIn;
    // 次回onPauseでのログ送信を行わない
    private boolean skipPauseLog;
    // Set before opening the freeword hit browser, so the next restart may reload.
    private boolean reloadOnRestart;

    /**
     * Sets up the list and adapter, restores the search conditions and starts the first page load.
     * That load is start 1, with the loading mask, and not a refresh, so it takes the two-request
     * path through reloadWithResponse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before the first load so that a later onRestart can tell whether the session
        // changed while another screen was on top.
        loggedIn = LoginSessionManager.hasSession(getApplicationContext());

        addMoreFooter();

        // The already-read company list lets the adapter mark rows the user has opened. onResume
        // reloads this list after returning from a company page.
        adapter = new InternshipSearchResultAdapter(this, new ArrayList<>(),
                new ActivityClickListener(this), AppPreferences.getAlreadyReadCompanyList(getApplicationContext()));
        listView.setAdapter(adapter);

        noItemTextView.setText(getString(R.string.company_search_result_noitem_txt));
        noItemButton.setOnClickListener(new ActivityClickListener(this));

        entryAllLayout.setVisibility(View.GONE);

        // hasMore being true makes the next result callback clear the adapter and treat the result
        // as a fresh list, then reset hasMore to false.
        hasMore = true;

        // A fresh launch reads the intent extras through restoreConditions. Recreation reads the
        // keys written by onSaveInstanceState. The freeword and industry keys differ between the
        // two sources ("freeword_internship" versus "freeword").
        if (savedInstanceState == null) {
            restoreConditions(getIntent().getExtras());
        } else {
            freeWord = savedInstanceState.getString("freeword");
            industryCode = savedInstanceState.getString("bcd01");
            place = savedInstanceState.getString("place");
            month = savedInstanceState.getString("month");
            span = savedInstanceState.getString("span");
            limit = savedInstanceState.getString("limit");
            schedule = savedInstanceState.getString("schedule");
            rikei = savedInstanceState.getString("rikei");
            experience = savedInstanceState.getString("experience");
            houshu = savedInstanceState.getString("houshu");
            ratingAll = savedInstanceState.getString("rating_all");
            searchHistorySaved = savedInstanceState.getBoolean("search_history_saved", false);
        }

        // Marks an impression as owed, so the showSearchResults call at the end of this load sends
        // the page event.
        impressionPending = true;
        // Page 1, with the mask, not a refresh: this runs the mode-2 request and then chains into
        // the mode-3 request.
        loadResults(1, true, false);
    }

    /**
     * Sends an exit event carrying how far the list was viewed, unless a login dialog just opened
     * the login page.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // skipPauseLog is set only by LoginDialogListener. It is consumed here once, so the pause
        // caused by opening the login browser sends no exit event.
        if (skipPauseLog) {
            skipPauseLog = false;
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // countView holds the visible-range text. For example, "20/150" is sent as "20,150".
        // Nothing is sent when the view is empty, such as before any result has been shown.
        String visibleRange = countView.getText().toString().trim();
        if ( ! TextUtils.isEmpty(visibleRange) ) {
            params.put("scrollratioleavelistresult", visibleRange.contains("/") ? visibleRange.replace("/", ",") : visibleRange);
            AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.ExitISResultAction, params);
        }
    }

    /**
     * Re-checks login state when the screen comes back into view. If a reload was already
     * requested, the check is skipped because onResume handles that case.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if( reloadRequested){
            // 更新は行わない
            return;
        }

        // Clearing stateSaved lets dialog dismissals send impressions again once the screen is
        // active.
        stateSaved = false;

        // A login or logout made elsewhere triggers onLoginStateChanged. After the freeword
        // browser was opened it also reloads page 1 through adjustRefreshBelowToolbar.
        boolean loggedIn = LoginSessionManager.hasSession(getApplicationContext());
        if (this.loggedIn != loggedIn) {
            this.loggedIn = loggedIn;
            onLoginStateChanged();

            if (reloadOnRestart) {
                adjustRefreshBelowToolbar();
            }
        }

        // Cleared on every restart that gets this far, so only the first restart after the
        // freeword browser can cause that reload.
        reloadOnRestart = false;
    }

    /**
     * After a requested reload, sends the impression once and consumes the request. Otherwise,
     * once any result has been shown (resultsAvailable starts at -1), sends the impression and
     * redraws rows so newly read companies appear as read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ( reloadRequested ) {
            reloadRequested = false;

            impressionPending = true;
            sendImpressionLog();
        } else if (resultsAvailable >= 0) {
            impressionPending = true;
            sendImpressionLog();
            adapter.setCustomerCodes(AppPreferences.getAlreadyReadCompanyList(getApplicationContext()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    /**
     * stateSaved stays true until onRestart and blocks impression logging in onDismissed. The keys
     * written here are the ones onCreate reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;

        outState.putString("freeword", freeWord);
        outState.putString("bcd01", industryCode);
        outState.putString("place", place);
        outState.putString("month", month);
        outState.putString("span", span);
        outState.putString("limit", limit);
        outState.putString("schedule", schedule);
        outState.putString("rikei", rikei);
        outState.putString("experience", experience);
        outState.putString("houshu", houshu);
        outState.putString("rating_all", ratingAll);
        outState.putBoolean("search_history_saved", searchHistorySaved);
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the toolbar re-search button with the screen's own re-search image through
     * setupReSearchButton.
     */
    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.search_result_title));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, GravityCompat.START));
        setupReSearchButton();
    }

    /**
     * Reloads page 1 and records the user as logged in. reloadRequested makes the next onRestart
     * skip its own check and makes onResume send the impression.
     */
    @Override
    public void onPrimary() {
        adjustRefreshBelowToolbar();
        loggedIn = true;
        reloadRequested = true;
    }

    /**
     * Same reload as onPrimary, but records the user as logged out.
     */
    @Override
    public void onSecondary() {
        adjustRefreshBelowToolbar();
        loggedIn = false;
        reloadRequested = true;
    }

    // 引っ張って更新（ローディング表示なし）
    @Override
    public void onRefresh() {
        // Pull-to-refresh is ignored while a next page is loading. Otherwise hasMore makes the
        // callback clear the list, and no mask is shown because the swipe spinner is already
        // visible.
        if (!loadingMore) {
            hasMore = true;
            loadResults(1, false, false);
        }
    }

    /**
     * Also reloads page 1 with the mask. While a next page is loading it returns before the base
     * behaviour runs, so nothing changes at all.
     */
    @Override
    protected void adjustRefreshBelowToolbar() {
        if (loadingMore) {
            return;
        }

        super.adjustRefreshBelowToolbar();

        hasMore = true;
        loadResults(1, true, false);
    }

    /**
     * Chooses the promoted or the normal photo-browser event based on pickphoto, with the same
     * parameters for both.
     */
    @Override
    protected void sendTrackingData(Map<String, String> params, boolean pickphoto) {

        if (pickphoto) {
            AdobeAnalyticsTracker.trackWithParams(this, CompanyTrackingItems.photoOpenBrowserISPRResult, params);
        } else {
            AdobeAnalyticsTracker.trackWithParams(this, CompanyTrackingItems.photoOpenBrowserISResult, params);
        }
    }

    /**
     * Ignored while instance state is saved, so dismissals during teardown send nothing. Otherwise
     * it resets the application's activity state and sends a fresh impression.
     */
    @Override
    public void onDismissed(DialogInterface dialog) {
        if (!stateSaved) {
            ((RnApplication) getApplication()).resetActivityState();
            impressionPending = true;
            sendImpressionLog();
        }
    }

    /**
     * Second step of a page-1 load. It runs the mode-3 search with empty start and number, and
     * response carries the mode-2 result from the first step. Offline, it shows the first result
     * without a head entry and shows error 99.
     */
    private void reloadWithResponse(boolean showLoading, InternShipSearchResultListResponseDto response, boolean refresh) {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            InternShipSearchResultListCondition condition = new InternShipSearchResultListCondition(getApplicationContext());
            condition.searchMode = String.valueOf(3);
            condition.freeword = freeWord;
            condition.bcd01 = industryCode;
            condition.kaisaiken = place;
            condition.kaisaiMonth = month;
            condition.kaisaiDays = span;
            condition.limit = limit;
            condition.rikei = rikei;
            condition.schedule = schedule;
            condition.reserved = experience;
            condition.houshu = houshu;
            condition.ratingAll = ratingAll;
            condition.start = "";
            condition.number = "";
            condition.abTestEnabled = true;

            showMask(showLoading);
            ApiRequest.ofActivity(this, new InternShipSearchResultListActivity.SearchResultCallback(this, response, refresh), InternShipSearchResultListResponseDto.class)
            .execute(ApiRequestFactory.buildInternShipSearchResultList(getApplicationContext(), condition));
        } else {
            showSearchResults(response, null, refresh);
            showErrorDialog(this, 99);
        }
    }

    /**
     * Handles the mode-3 response. Every outcome shows the carried mode-2 result. Only a
     * successful mode-3 result is passed as the source for the head entry. Every outcome hides the
     * mask.
     */
    private static class SearchResultCallback implements ApiRequest.ApiCallback<InternShipSearchResultListResponseDto> {

        private InternShipSearchResultListActivity activity;
        private InternShipSearchResultListResponseDto response;
        private boolean clearList;

        public SearchResultCallback(InternShipSearchResultListActivity activity, InternShipSearchResultListResponseDto response, boolean clearList) {
            this.activity = activity;
            this.response = response;
            this.clearList = clearList;
        }

        @Override
        public void onSuccess2(InternShipSearchResultListResponseDto data) {
            // A return code of 0 means data can supply the head entry. Any other code shows the
            // list without it and opens an error dialog.
            if (Integer.parseInt(data.returnCode) == 0) {
                boolean clearList = this.clearList;
                // The list is cleared when a pull-to-refresh is running or hasMore is still set
                // from a page-1 request. clearList is then forced true so showSearchResults
                // scrolls back to the top.
                if (activity.swipeRefreshLayout.isRefreshing() || activity.hasMore) {
                    activity.adapter.clear();
                    activity.hasMore = false;
                    clearList = true;
                }
                activity.showSearchResults(response, data, clearList);
            } else {
                boolean clearList = this.clearList;
                if (activity.swipeRefreshLayout.isRefreshing() || activity.hasMore) {
                    activity.adapter.clear();
                    activity.hasMore = false;
                    clearList = true;
                }
                activity.showSearchResults(response, null, clearList);
                // No error dialog is shown once the user has pressed back.
                if (!activity.isBackPressed) {
                    activity.showDialog(activity, Integer.parseInt(data.returnCode), 99, data.toiawaseCd);
                }
            }

            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }

            activity.hideMask();
        }

        /**
         * A network failure still shows the carried mode-2 rows, so the list is not left empty
         * because only the second request failed.
         */
        @Override
        public void onFailure(Request call, IOException e) {
            boolean clearList = this.clearList;
            if (activity.swipeRefreshLayout.isRefreshing() || activity.hasMore) {
                activity.adapter.clear();
                activity.hasMore = false;
                clearList = true;
            }
            activity.showSearchResults(response, null, clearList);

            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }

            if(!activity.isBackPressed){
                // -1 is the code passed for a network failure, as opposed to a server return code.
                activity.showDialog(activity, -1, 99);
            }

            activity.hideMask();
        }
    }

    /**
     * Appends the next page as a single mode-2 request. refresh is true, so SearchCallback shows
     * it directly without the mode-3 step.
     */
    @Override
    protected void onLoadMore() {
        loadingMore = true;
        loadResults(nextPageStart(), false, true);
    }

    /**
     * Finds the start index for the next page. It reads row 0, so the list must hold at least one
     * row. With no head entry, 100 rows give start 101. With a head entry (row 0 has prCarryYmd),
     * 101 rows also give start 101, because that row is not part of the paged results.
     */
    private int nextPageStart() {
        if (TextUtils.isEmpty(((InternShipSearchResultListBodyListItemDto) adapter.getItem(0)).prCarryYmd)) {
            return adapter.getCount() + 1;
        } else {
            return adapter.getCount();
        }
    }

    /**
     * Requests one mode-2 page of up to 100 rows from start. Afterwards it may record the
     * conditions once as search history, whether or not the request was sent.
     */
    private void loadResults(int start, boolean showLoading, boolean refresh) {

        // Offline, it shows error 99, sends any owed impression, and clears loadingMore and
        // hasMore so paging stops.
        if (NetworkUtil.isConnected(getApplicationContext())) {
            InternShipSearchResultListCondition condition = new InternShipSearchResultListCondition(getApplicationContext());
            condition.searchMode = String.valueOf(2);
            condition.freeword = freeWord;
            condition.bcd01 = industryCode;
            condition.kaisaiken = place;
            condition.kaisaiMonth = month;
            condition.kaisaiDays = span;
            condition.limit = limit;
            condition.rikei = rikei;
            condition.schedule = schedule;
            condition.reserved = experience;
            condition.houshu = houshu;
            condition.ratingAll = ratingAll;
            condition.start = Integer.toString(start);
            condition.number = "100";
            condition.abTestEnabled = true;

            showMask(showLoading);
            ApiRequest.ofActivity(this, new InternShipSearchResultListActivity.SearchCallback(this, showLoading, refresh), InternShipSearchResultListResponseDto.class)
            .execute(ApiRequestFactory.buildInternShipSearchResultList(getApplicationContext(), condition));
        } else {
            showErrorDialog(this, 99);
            sendImpressionLog();
            loadingMore = false;
            hasMore = false;
        }

        // 検索履歴の保存
        if ( ! searchHistorySaved &&
                ( ! TextUtils.isEmpty(freeWord)
                        || industryCode.contains("1")
                        || place.contains("1")
                        || month.contains("1")
                        || span.contains("1")
                        || ! TextUtils.equals("0", limit)
                        || ! TextUtils.equals("0", schedule)
                        || ! TextUtils.equals("0", rikei)
                        || ! TextUtils.equals("0", experience)
                        || ! TextUtils.equals("0", houshu)
                        || ! TextUtils.equals("0", ratingAll) ) ) {

            // The history is written at most once per screen, because searchHistorySaved is saved
            // with the instance state. It is written only when some condition is set: a non-empty
            // freeword, a '1' character in the industry, place, month or span strings, or any
            // other field different from "0".
            SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());
            SearchHistoryEntity params = new SearchHistoryEntity();
            // "3" is the search type this screen stores; the value is passed through unchanged.
            params.searchType = "3";
            params.companyFreeword = freeWord;
            params.companyCode = industryCode;
            // Moves the first character of place to the end. For example, "10010" becomes "00101"
            // (append gives "100101", then substring(1) drops the leading "1").
            params.hopeOfficeKen = (place + place.charAt(0)).substring(1);
            params.internMonth = month;
            params.internDays = span;
            params.internLimit = limit;
            params.internSchedule = schedule;
            params.internRikei = rikei;
            params.internFeedback = experience;
            params.internHoushu = houshu;
            params.internRatingAll = ratingAll;
            params.date = new Date();
            dao.insertSearch(params);
            // Prevents duplicate history rows from later pages, refreshes and reloads.
            searchHistorySaved = true;
        }
    }

    /**
     * Shows the screen's own re-search image and hides the generic toolbar button, so only one
     * re-search entry point is visible.
     */
    private void setupReSearchButton() {
        ImageView reSearchImageView = findViewById(R.id.is_re_search_imageview);
        View toolbarReSearchButtonView = toolbar.findViewById(R.id.toolbar_re_search_button);
        reSearchImageView.setVisibility(View.VISIBLE);
        toolbarReSearchButtonView.setVisibility(View.GONE);
        reSearchImageView.setOnClickListener(new InternShipSearchResultListActivity.ReSearchClickListener(this));
    }

    /**
     * Opens the re-search condition screen with request code 1. If that screen returns RESULT_OK,
     * onActivityResult finishes this one.
     */
    private static class ReSearchClickListener implements View.OnClickListener{
        InternShipSearchResultListActivity activity;

        public ReSearchClickListener(InternShipSearchResultListActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            Intent reSearchConditionIntent = ReSearchConditionActivity.createIntent(activity, 2);
            activity.startActivityForResult(reSearchConditionIntent, 1);
            activity.overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);

            HashMap<String, String> vodParams = new HashMap<>();
            vodParams.put("actionlabel", "button");
            AdobeAnalyticsTracker.trackWithParams(activity, SearchTrackingEvents.ISResultSearchResetAction, vodParams);
        }
    }

    /**
     * Handles the mode-2 response. For a page-1 load (refresh false) it chains into
     * reloadWithResponse and leaves the mask up for the second request. For a load-more (refresh
     * true) it shows the rows directly and hides the mask.
     */
    private static class SearchCallback implements ApiRequest.ApiCallback<InternShipSearchResultListResponseDto> {

        private InternShipSearchResultListActivity activity;
        private boolean showLoading;
        private boolean refresh;

        public SearchCallback(InternShipSearchResultListActivity activity, boolean showLoading, boolean refresh) {
            this.activity = activity;
            this.showLoading = showLoading;
            this.refresh = refresh;
        }

        @Override
        public void onSuccess2(InternShipSearchResultListResponseDto data) {
            if (Integer.parseInt(data.returnCode) == 0) {
                // In the load-more case clearList starts false, so rows are appended. They replace
                // the list only when a pull-to-refresh is running or hasMore is set.
                if(refresh){
                    boolean clearList = false;
                    if (activity.swipeRefreshLayout.isRefreshing() || activity.hasMore) {
                        activity.adapter.clear();
                        activity.hasMore = false;
                        clearList = true;
                    }
                    activity.showSearchResults(data, null, clearList);

                    if (activity.swipeRefreshLayout.isRefreshing()) {
                        activity.swipeRefreshLayout.setRefreshing(false);
                    }
                    activity.hideMask();
                }else{
                    // showLoading is passed on, so the second request shows the mask exactly as
                    // the first did. false is passed as the clear flag, but the list can still be
                    // cleared by the check in SearchResultCallback.
                    activity.reloadWithResponse(showLoading, data, false);
                }
            } else {
                // A non-zero return code shows nothing new. The owed impression is sent only when
                // the dialog is shown, that is, when back has not been pressed.
                if (!activity.isBackPressed) {
                    activity.showDialog(activity, Integer.parseInt(data.returnCode), 99, data.toiawaseCd);
                    activity.sendImpressionLog();
                }

                if (activity.swipeRefreshLayout.isRefreshing()) {
                    activity.swipeRefreshLayout.setRefreshing(false);
                }

                activity.hideMask();
            }
        }

        /**
         * A network failure leaves the current rows as they are. It stops the spinner, hides the
         * mask and reports the failure unless back was pressed.
         */
        @Override
        public void onFailure(Request call, IOException e) {
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }

            if(!activity.isBackPressed){
                activity.showDialog(activity, -1, 99);
                activity.sendImpressionLog();
            }
            activity.hideMask();
        }
    }

    /**
     * Fills the conditions from the launching intent. If there are no extras, every condition
     * stays null.
     */
    private void restoreConditions(Bundle args) {
        if (args == null) {
            return;
        }

        freeWord = args.getString("freeword_internship");
        industryCode = args.getString("bcd01_internship");
        place = args.getString("place");
        month = args.getString("month");
        span = args.getString("span");
        limit = args.getString("limit");
        schedule = args.getString("schedule");
        rikei = args.getString("rikei");
        experience = args.getString("experience");
        houshu = args.getString("houshu");
        ratingAll = args.getString("rating_all");
    }

    /**
     * Shows one result. result supplies the paged rows. advertisedCompanyResult may add one
     * randomly chosen entry at the head, and may be null. clearList scrolls back to the top. The
     * method ends by sending any owed impression.
     */
    private void showSearchResults(InternShipSearchResultListResponseDto result, InternShipSearchResultListResponseDto advertisedCompanyResult, boolean clearList) {
        // Reset to 0 first, so an empty or missing primary list counts as zero results even if the
        // response carries a total.
        resultsAvailable = 0;
        int start = 0;
        int returned = 0;

        if (result.body != null
        && result.body.list != null
        && result.body.list.list != null
        && !result.body.list.list.isEmpty()) {
            resultsAvailable = Integer.parseInt(result.body.resultsAvailable);
            start = Integer.parseInt(result.body.resultsStart);
            returned = Integer.parseInt(result.body.resultsReturned);
        }

        int advertisedCompanySize = 0;
        if (advertisedCompanyResult != null && advertisedCompanyResult.body != null) {
            // Only the total of the second result is read here. Its rows are checked separately
            // below.
            advertisedCompanySize = Integer.parseInt(advertisedCompanyResult.body.resultsAvailable);
        }

        // The empty view appears only when the primary result has no rows and the second result
        // has no usable rows either.
        if (resultsAvailable == 0
        && (advertisedCompanySize == 0
        || advertisedCompanyResult.body.list == null
        || advertisedCompanyResult.body.list.list == null
        || advertisedCompanyResult.body.list.list.isEmpty())) {
            noItemLayout.setVisibility(View.VISIBLE);
            noItemButton.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            countView.clearAnimation();

        } else {
            noItemLayout.setVisibility(View.GONE);
            noItemButton.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);

            // When only the head entry is available, the count view is hidden, because there is no
            // paged total to show.
            if (resultsAvailable != 0) {
                layoutBottomButton();
                countView.setVisibility(View.VISIBLE);

                // The total is animated in only for the first page. Later pages leave the count
                // view as it is.
                if (start == 1) {
                    showInitialCount(resultsAvailable);
                }
            } else {
                countView.setVisibility(View.GONE);
                countView.clearAnimation();
            }

            if (resultsAvailable == 0) {
                shouldAddFooter = false;
            } else {
                // A footer is shown while rows remain beyond the last one returned. For example,
                // 250 available, start 101 and 100 returned give a last row of 200, and 250 > 200,
                // so the footer is shown. With 200 available it is removed.
                shouldAddFooter = resultsAvailable > start + returned - 1;
            }

            if (shouldAddFooter) {
                // The footer is added only when none is attached, so repeated pages do not stack
                // footers.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
            } else {
                listView.removeFooterView(footerView);
            }

            if (result.body != null
            && result.body.list != null
            && result.body.list.list != null
            && !result.body.list.list.isEmpty()) {

                if (advertisedCompanyResult != null
                && advertisedCompanyResult.body != null
                && advertisedCompanyResult.body.list != null
                && advertisedCompanyResult.body.list.list != null
                && !advertisedCompanyResult.body.list.list.isEmpty()) {

                    // 広告表示企業をリストに挿入
                    Collections.shuffle(advertisedCompanyResult.body.list.list);
                    // The second result's rows were shuffled in place just before this, so taking
                    // index 0 picks one of them at random on each load.
                    InternShipSearchResultListBodyListItemDto advertisedCompany = advertisedCompanyResult.body.list.list.get(0);
                    // The entry is added to the primary rows before they are copied into the
                    // adapter, so it becomes the first row. setHasHeaderOffset records that row 0
                    // is this extra entry.
                    result.body.list.list.add(0, advertisedCompany);
                    setHasHeaderOffset(true);
                }

                for (InternShipSearchResultListBodyListItemDto item : result.body.list.list) {
                    adapter.add(item);
                }
            } else if (advertisedCompanyResult != null
            && advertisedCompanyResult.body != null
            && advertisedCompanyResult.body.list != null
            && advertisedCompanyResult.body.list.list != null
            && !advertisedCompanyResult.body.list.list.isEmpty()) {

                // 広告表示企業をリストに挿入
                Collections.shuffle(advertisedCompanyResult.body.list.list);
                // When the primary search returned nothing, the list holds only this single entry.
                InternShipSearchResultListBodyListItemDto advertisedCompany = advertisedCompanyResult.body.list.list.get(0);
                setHasHeaderOffset(true);
                adapter.add(advertisedCompany);
            }

            adapter.notifyDataSetChanged();

            if (clearList) {
                // Jumps back to the top after a full reload, so the user does not stay at an old
                // scroll position.
                listView.setSelection(0);
            }
        }

        sendImpressionLog();
    }

    /**
     * Routes every row and button tap by view id. A tap is acted on only when
     * isClickIntervalPassed allows it. lastClickTime is updated on every tap, including ignored
     * ones.
     */
    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (isClickIntervalPassed(now)) {
            switch (v.getId()) {
                case (R.id.search_result_list_cardview): {
                    onCompanyRowClicked(v);
                    break;
                }
                case (R.id.search_result_list_row_search_photo_layout):{
                    // This row's tag is the item itself, not its position, and the photo handling
                    // is passed to the inherited handleItemClick.
                    InternShipSearchResultListBodyListItemDto internShipDto = (InternShipSearchResultListBodyListItemDto) v.getTag();
                    handleItemClick(internShipDto, this);
                    break;
                }
                case (R.id.search_result_list_row_freewordhit_relativelayout): {
                    onFreewordHitClicked(v);
                    break;
                }
                case R.id.search_result_list_row_reflection_button: {
                    onReflectionButtonClicked(v);
                    break;
                }
                case (R.id.search_result_list_row_entry_button): {
                    onEntryButtonClicked(v);
                    break;
                }
                case (R.id.search_result_list_row_layout_video_thumbnail): {
                    onVideoThumbnailClicked(v);
                    break;
                }
                case R.id.search_result_noitem_button: {
                    // The empty-result button closes this screen with a result, sending the user
                    // back to change the conditions.
                    finishWithResult(true);
                    break;
                }
                default:
                    break;
            }
        }
        lastClickTime = now;
    }
    /**
     * フリーワードヒットのリンクをアプリ内ブラウザで開く
     */
    private void onFreewordHitClicked(View v) {
        // Ignored while isRefreshEnabled is false. Setting reloadOnRestart lets onRestart reload
        // page 1 if the session changes while the browser is open.
        if (!isRefreshEnabled) {
            return;
        }

        reloadOnRestart = true;

        // This view's tag holds the adapter position, unlike the card and photo views, which hold
        // the item.
        int position = (int) v.getTag();
        InternShipSearchResultListBodyListItemDto row = (InternShipSearchResultListBodyListItemDto) adapter.getItem(position);
        selectedKokyakuCd = row.kokyakuCd;

        HashMap<String, String> vodParams = new HashMap<>();
        vodParams.put("actionlabel", selectedKokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(getApplicationContext(), SearchTrackingEvents.ISResultOpenBrowserAction, vodParams);

        startActivity(InnerBrowserActivity.createIntent(this, getString(R.string.company_information_web_view_title), row.freewordHitLink, "1",
                LoginSessionManager.hasSession(this) ? 0 : 2));
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_slide_down);

    }
    /**
     * ログイン時はリフレクション登録、未ログイン時はログイン確認ダイアログを表示
     */
    private void onReflectionButtonClicked(View v) {
        // A logged-in user registers the company at once. Otherwise a login confirmation is shown,
        // and a failed reflection action is logged (no event20).
        int position = (int) v.getTag();
        boolean isLogin = LoginSessionManager.hasSession(getApplicationContext());
        InternShipSearchResultListBodyListItemDto item = (InternShipSearchResultListBodyListItemDto) adapter.getItem(position);
        if (isLogin) {
            registerReflection(item);
        } else {
            String messageListItem = getResources().getString(R.string.reflection);
            String message = JobTextUtils.replaceEntryCandidate(messageListItem);
            dialog = DialogFactory.createConfirmDialog(this, getString(R.string.not_login_action_message, getString(R.string.app_name), message), new InternShipSearchResultListActivity.LoginDialogListener(this));
            dialog.show();
            logCardAction(item, false);
        }
    }

    /**
     * Opens the pre-entry list only when logged in and isRefreshEnabled is true. Otherwise it asks
     * the user to log in. The tap is tracked in every case.
     */
    private void onEntryButtonClicked(View v) {
        boolean isLogin = LoginSessionManager.hasSession(getApplicationContext());
        int position = (int) v.getTag();
        InternShipSearchResultListBodyListItemDto item = (InternShipSearchResultListBodyListItemDto) adapter.getItem(position);
        if (isLogin) {
            if (isRefreshEnabled) {
                startActivity(PreEntryListActivity.createIntent(getApplicationContext(), item.kokyakuCd, item.companyName,
                        3));
            }
        } else {

            dialog = DialogFactory.createConfirmDialog(this,
                    getString(R.string.not_login_action_message, getString(R.string.app_name), getString(R.string.entry_for_internship_career_title)),
                    new InternShipSearchResultListActivity.LoginDialogListener(this));
            dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("kokyakucd", item.kokyakuCd);
        // Rows without prCarryYmd send the normal event with the company code as label. Promoted
        // rows send a pdc_tag; for example, prCarryYmd "A" and kokyakuCd "B" give
        // "itn_ap_first_A_B_click".
        if (TextUtils.isEmpty(item.prCarryYmd)) {
            params.put("actionlabel", item.kokyakuCd);
            AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.ISResultOpenWESListAction, params);
        } else {
            params.put("pdc_tag", String.format("itn_ap_first_%1$s_%2$s_click", item.prCarryYmd, item.kokyakuCd));
            AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.ISPRResultOpenWESListEvent, params);
        }
    }
    /**
     * [ 企業名行をタップ]すると、「インターンシップ 企業詳細画面」へ遷移します
     * フッターをタップした場合は続きを読み込む
     */
    private void onCompanyRowClicked(View v) {

        // The whole tap is ignored while isRefreshEnabled is false. A footer tap loads the next
        // page. Any other tag is the row item and opens the company page.
        if (isRefreshEnabled) {
            if (v.equals(footerView)) {
                // A footer tap loads the next page from the same start as onLoadMore.
                loadResults(nextPageStart(), false, true);
            } else {
                InternShipSearchResultListBodyListItemDto item = (InternShipSearchResultListBodyListItemDto) v.getTag();
                String kokyakuCd = item.kokyakuCd;
                InternShipSearchResultListProfileDto profile = item.internshipProfile;
                startActivity(CompanyTopActivity.createIntentWithTransition(this, kokyakuCd, true, profile != null ? profile.imgL : "", 3));
                // Marks the company as read. onResume then reloads the read list and the row
                // redraws as read.
                AppPreferences.addAlreadyReadCompany(getApplicationContext(), kokyakuCd);

                // Only promoted rows send the company-open event.
                if ( ! TextUtils.isEmpty(item.prCarryYmd)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("pdc_tag", String.format("itn_ap_first_%1$s_%2$s_click", item.prCarryYmd, item.kokyakuCd));
                    AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.ISPRResultCompanyEvent, params);
                }
            }
        }
    }
    /**
     * Pins the count view to the bottom centre of its parent with a small bottom margin. New
     * params replace any earlier ones on each call.
     */
    private void layoutBottomButton() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.
                WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, getResources().getDimensionPixelSize
                (R.dimen.kindof_small_margin));
        countView.setLayoutParams(layoutParams);
    }

    /**
     * Adds the total hit count to tracking parameters only after a result has been shown, because
     * resultsAvailable starts at -1.
     */
    @Override
    protected Map<String, String> addExtraParams(Map<String, String> params) {
        if (resultsAvailable >= 0) {
            params.put("resultavailable", String.valueOf(resultsAvailable));
        }
        return params;
    }
    /**
     * Sends the page impression at most once for each time impressionPending is set. If row 0 is
     * promoted, it first sends that row's impression tag, ending in "_imp" rather than "_click".
     */
    private void sendImpressionLog() {
        if (impressionPending) {
            if (adapter != null && !adapter.isEmpty()) {
                InternShipSearchResultListBodyListItemDto item = (InternShipSearchResultListBodyListItemDto)adapter.getItem(0);
                if (!TextUtils.isEmpty(item.prCarryYmd)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("pdc_tag", String.format("itn_ap_first_%1$s_%2$s_imp", item.prCarryYmd, item.kokyakuCd));
                    AdobeAnalyticsTracker.trackWithParams(getApplicationContext(), SearchTrackingEvents.ISPRResultOpenResultListEvent, params);
                }
            }
            // The page event is sent even when the list is empty, as long as an impression is
            // owed.
            AdobeAnalyticsTracker.trackWithParamsUnlessOptedOut(this, SearchTrackingEvents.PageEvent03, super.getExtraParams());
            impressionPending = false;
        }
    }

    /**
     * Opens the login form in the inner browser with request code 4369. onActivityResult reloads
     * the list when this returns.
     */
    private void openLoginPage() {
        startActivityForResult(InnerBrowserActivity.createIntent( this, getString(R.string.login),
                RnWebViewUtil.addVosParamFromResource(this, AppEndpoints.loginFormUrl,
                        R.string.internship_company_search_result_screen_popup_confirm_login_tap_button_ok_vos_code),
                "0",  2), 4369);
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        AdobeAnalyticsTracker.track(this, LoginTracking.loginToWebview);
    }

    /**
     * Only the positive button acts. Other buttons just close the dialog.
     */
    private static class LoginDialogListener implements DialogInterface.OnClickListener {
        InternShipSearchResultListActivity activity;

        public LoginDialogListener(InternShipSearchResultListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Set before the browser opens, so the onPause that follows sends no exit event.
                activity.skipPauseLog = true;
                activity.openLoginPage();
            }
        }
    }
    /**
     * Sends a reflection registration for one row with insDelFlg "1". Offline, it logs the action
     * as failed and shows error 944.
     */
    private void registerReflection(InternShipSearchResultListBodyListItemDto item) {

        if (NetworkUtil.isConnected(getApplicationContext())) {
            ReflectionListRegisterCondition reflectionCondition = new ReflectionListRegisterCondition(getApplicationContext());
            reflectionCondition.kokyakuCd = item.kokyakuCd;
            reflectionCondition.insDelFlg = "1";
            showMask(true);
            ApiRequest.ofActivity(this, new InternShipSearchResultListActivity.ReflectionRegisterCallback(this, item), ReflectionListRegisterResponseDto.class)
            .execute(ApiRequestFactory.buildReflectionListRegister(getApplicationContext(), reflectionCondition));
        } else {
            logCardAction(item, false);
            showErrorDialog(this, 944);
        }
    }
    /**
     * Offline, the video screen is not opened and error 99 is shown instead.
     */
    private void onVideoThumbnailClicked(View v) {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            InternShipSearchResultListBodyListItemDto item = (InternShipSearchResultListBodyListItemDto) v.getTag();
            startActivity(VideoActivity.createIntent(this, item.videoId, item.kokyakuCd, 3));
        } else {
            showErrorDialog(this, 99);
        }
    }

    /**
     * On success, it marks the row as reflected in memory and redraws it, so the button state
     * changes without a reload. Every outcome hides the mask.
     */
    private static class ReflectionRegisterCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto> {
        InternShipSearchResultListActivity activity;
        InternShipSearchResultListBodyListItemDto item;

        public ReflectionRegisterCallback(InternShipSearchResultListActivity activity, InternShipSearchResultListBodyListItemDto item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto data) {
            if (Integer.parseInt(data.returnCode) == 0) {

                // The Adjust event and the event20 log are sent only on a successful registration.
                AdjustTracker.TrackingEvent.ADD_REFLECTION.track();
                activity.logCardAction(item, true);
                item.reflectionFlg = "1";
                activity.adapter.notifyDataSetChanged();

                // The favourite is written through HbaseWriter only when the sync feature flag is
                // off.
                if (!FeatureFlags.getInstance().isSyncFlag()) {
                    HbaseWriter.writeFavorite(activity, item.kokyakuCd);
                }

            } else {
                //リフレクションボタン選択ログ送信
                activity.logCardAction(item, false);
                if (!activity.isBackPressed) {
                    activity.showDialog(activity, Integer.parseInt(data.returnCode), 944, data.toiawaseCd);
                }
            }
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            //リフレクションボタン選択ログ送信
            activity.logCardAction(item, false);
            activity.hideMask();
            if (!activity.isBackPressed) {
                activity.showDialog(activity, -1, 944);
            }
        }
    }

    /**
     * Logs a reflection tap. events20 adds "&&events"="event20" and is true only for a successful
     * registration. Promoted rows send a pdc_tag; other rows send the company code as label.
     */
    private void logCardAction(InternShipSearchResultListBodyListItemDto item, boolean events20) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("kokyakucd", item.kokyakuCd);
        if (events20) {
            params.put("&&events", "event20");
        }

        if (TextUtils.isEmpty(item.prCarryYmd)) {
            params.put("actionlabel", item.kokyakuCd);
            AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.ISResultReflectionAddEvent, params);
        } else {
            params.put("pdc_tag", String.format("itn_ap_first_%1$s_%2$s_click", item.prCarryYmd, item.kokyakuCd));
            AdobeAnalyticsTracker.trackWithParams(this, SearchTrackingEvents.ISPRResultReflectionAddEvent, params);
        }
    }

    @Override
    public void openUrl(String url) {
        hideMask();
        UrlLauncher.openUrl(this, url);
    }

    /**
     * Shows an error dialog with the first value as its detail, or "" when no value is given. The
     * isFinishing check avoids showing it on a closing screen.
     */
    @Override
    public void reportError(int type, String... values) {
        hideMask();
        Dialog dialog = ErrorMessages.createErrorDialog(this, type, 940, values.length == 0 ? "" : values[0]);
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ex) {
                // 画面遷移などでwindowTokenが無効になると，BadTokenExceptionが発生する
                // 例外が発生してもアプリ側でできることがないので潰す．
            }
        }
    }

    /**
     * Uses the same login confirmation as the reflection and entry buttons, so a positive answer
     * also opens the login page.
     */
    @Override
    protected void showAlert(String message) {
        dialog = DialogFactory.createConfirmDialog(this,
                getString(R.string.not_login_action_message, getString(R.string.app_name), message),
                new InternShipSearchResultListActivity.LoginDialogListener(this));
        dialog.show();
    }

    /**
     * Handles the two sub-screens this activity starts for a result: the login page (4369) and the
     * re-search condition screen (1).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 4369:
                // Either success code refreshes loggedIn and reloads page 1. reloadRequested makes
                // the next onRestart skip its check and onResume send the impression.
                if (resultCode == RESULT_OK || resultCode == 8738) {
                    reloadRequested = true;

                    loggedIn = LoginSessionManager.hasSession(this);
                    adjustRefreshBelowToolbar();
                }
                break;

            case 1:
                // Re-searching returns RESULT_OK when a new search replaces this one, so this list
                // closes.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;

            default:
                // NOP
        }
    }
}
