/*
 * Hosts the tabbed search-condition screen: a ViewPager holding an internship page and a company
 * page, or only the company page when AppConfig.debugMode is true. After onCreate builds the
 * pages, the activity fetches a popular-word list on a background thread and hands it to every
 * page on the main thread. For logged-in users with a stored customer code, it calls the company
 * overview API and, if that company has an open pre-entry, shows an appeal banner on each page;
 * otherwise it clears the banner. Page lookups go through FragmentManager tags, so a page that has
 * not been created yet is skipped.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.messages.AppPreferences;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.search.condition2.BaseSearchFragment;
import app.search.condition2.SearchConditionFragment;
import app.seminar.search.SeminarSearchConditionFragment;
import app.state.FeatureFlags;
import app.view.AppealLayoutListener;
import app.search.condition.PreCompanySearchConditionFragment;
import app.internship.search.InternshipSearchConditionFragment;
import app.messages.LoginSessionManager;
import search.CompanySearchConditionFragment2;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import app.parser.ResponseParser;
import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.PopularWordResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.DialogListenerHolder;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;

import com.squareup.okhttp.Request;

/*
  検索条件画面（共通）
*/
public class SearchConditionActivity extends RnActivity implements SearchConditionFragment.SearchConditionHost, ApiRequest.ApiCallback<CompanyResponseDto>, AppealLayoutListener, ActionCallback {
    /**
     * Created in setupTabs; until then every page helper returns early because this is null.
     */
    private SearchPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View shadowView;
    /**
     * Read from intent extras in onCreate before setupTabs, which passes both booking flags to the
     * company page fragment.
     */
    private boolean bookingFlag;
    private boolean bookingOneDayFlag;
    /**
     * Read from its intent extra in onCreate, default false.
     */
    private boolean fastSearchFlag;
    /**
     * True when onCreate received saved state and cleared again in onPause, so only the first
     * onResume after a restore skips the popular-word fetch.
     */
    private boolean restoredFromState = false;
    /**
     * Set false after a restore so the next page selection is not tracked; onPageSelected re-arms
     * it, and onResume sets it true again.
     */
    private boolean trackTabSelection = true;

    /**
     * Login state captured in onCreate; onRestart compares it with the current session to decide
     * whether to recreate the screen.
     */
    private boolean loggedIn;
    /**
     * Company name shown in the last banner. It is reset to null whenever the banner is cleared,
     * so showing the same company again counts as a new impression.
     */
    private String lastCompanyName;

    /**
     * 人気の検索ワード取得
     */
    private void loadPopularWords() {
        // With the data flag set, no request is made and the pages keep whatever words they
        // already show.
        if (FeatureFlags.getInstance().isDataFlag()) {
            return;
        }

        // The handler is bound to the main looper, so the network work stays on the worker thread
        // while every fragment update is posted back to the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection con = null;
                BufferedReader br = null;
                try {
                    con = DialogListenerHolder.openConnection(SearchConditionActivity.this, new URL(AppEndpoints.POP_LIST_XML_URL));
                    con.connect();

                    int resCode = con.getResponseCode();
                    // Each failure path posts null, so the pages are always told the result, even
                    // when no words are available.
                    if (resCode != HttpURLConnection.HTTP_OK) {
                        // レスポンスコードが200以外なら人気の検索ワードをセットしない
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setPopularWords(null);
                            }
                        });
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // The body is decoded as Shift_JIS. readLine drops line breaks, so the lines
                    // are joined with no separator before the whole body goes to the parser.
                    br = new BufferedReader(new InputStreamReader(con.getInputStream(), "shift_jis"));
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }

                    final PopularWordResponseDto dto = ResponseParser.forType(PopularWordResponseDto.class).parse(sb.toString());

                    // メインスレッドで描画
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing response or a missing word list is passed on as null
                            // rather than as an empty list.
                            if (dto == null || dto.fwList == null) {
                                // データ未取得時にセットしない
                                setPopularWords(null);
                                return;
                            }

                            setPopularWords(dto.fwList);
                        }
                    });
                } catch (final Exception e) {
                    // メインスレッドで描画
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPopularWords(null);
                        }
                    });

                } finally {
                    // Runs after every path, including the early return on a non-200 code: the
                    // reader is closed first, close errors are ignored, then the connection is
                    // dropped.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 顧客コードから企業概要取得APIを呼び出す
     *
     * @param kokyakuCd 顧客コード
     */
    private void searchCompany(String kokyakuCd) {
        // When offline, no request is made and the current banner state stays as it is.
        if (NetworkUtil.isConnected(getApplicationContext())) {

            CompanyCondition condition = new CompanyCondition(getApplicationContext());
            condition.customerCode = kokyakuCd;
            condition.historyUpdateFlag = null;
            // The result comes back to onSuccess2 or onFailure on this activity, which is passed
            // as the callback.
            ApiRequest.ofActivity(this, this, CompanyResponseDto.class).execute(ApiRequestFactory.buildCompany(getApplicationContext(), condition));
        }
    }

    /**
     * Returns true only when preEntryNav is not 1 and openPreEntryExistFlg is 1. For example, nav
     * 0 with flag 1 gives true; nav 1 gives false whatever the flag is.
     */
    private boolean hasOpenPreEntry(CompanyBodyDto bodyDto) {
        int preEntryNav = bodyDto.preEntryNav;
        int openPreEntryFlag = bodyDto.openPreEntryExistFlg;
        if (preEntryNav == 1 || openPreEntryFlag != 1) { // エントリー済 or オープン中の事前エントリーがない場合
            return false;
        }

        return true;
    }

    /**
     * Either shows the company banner or clears the stored entry data and dismisses the banner
     * with animation.
     */
    private void applyCompanyBody(CompanyBodyDto bodyDto) {
        if (!hasOpenPreEntry(bodyDto)) {
            resetCompanyCondition(true);
            return;
        }

        showCompanyResult(bodyDto);
    }

    private void refreshCompanyCondition() {
        String companyCode = AppPreferences.getKokyakuCd(getApplicationContext());
        // If no code is stored or the data flag is set, the banners are dismissed, but unlike
        // resetCompanyCondition the stored entry data is left untouched.
        if (TextUtils.isEmpty(companyCode) || FeatureFlags.getInstance().isDataFlag()) {
            updateFragmentsState(true);
            lastCompanyName = null;
            return;
        }

        searchCompany(companyCode);
    }

    /**
     * The animate flag is passed through to each page's dismissAppeal. Clearing lastCompanyName
     * makes the next banner shown count as a new impression.
     */
    private void resetCompanyCondition(boolean animate) {
        // アピール・エントリー情報をクリア
        AppPreferences.clearNotCompletedEntry(getApplicationContext());

        updateFragmentsState(animate);
        lastCompanyName = null;
    }

    private Fragment findPageFragment(FragmentManager fm, int viewPagerId, long adapterItemId) {
        // Builds the tag that FragmentPagerAdapter gives each page fragment from the container id
        // and item id. With the default item id equal to position, ids 0 and 1 address the two
        // pages; an uncreated page yields null.
        String name = "android:switcher:" + viewPagerId + ":" + adapterItemId;
        return fm.findFragmentByTag(name);
    }

    /**
     * Fragmentの状態を更新する
     */
    private void updateFragmentsState(boolean animate) {
        // Both are null until onCreate has run setupTabs.
        if (pagerAdapter == null || viewPager == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        // Only positions 0 and 1 are checked. A page that is missing or not a
        // SearchConditionFragment is skipped, so with only one page the lookup for 1 does nothing.
        Fragment fragment = findPageFragment(fm, viewPager.getId(), 0);
        if (fragment instanceof SearchConditionFragment) {
            ((SearchConditionFragment) fragment).dismissAppeal(animate);
        }

        fragment = findPageFragment(fm, viewPager.getId(), 1);
        if (fragment instanceof SearchConditionFragment) {
            ((SearchConditionFragment) fragment).dismissAppeal(animate);
        }
    }

    /**
     * Passes the same list, or null, to each created page's onAppealCompaniesChanged, using the
     * same two-position lookup as the banner helpers.
     */
    private void setPopularWords(List<String> words) {
        if (pagerAdapter == null || viewPager == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        Fragment fragment = findPageFragment(fm, viewPager.getId(), 0);
        if (fragment instanceof SearchConditionFragment) {
            ((SearchConditionFragment) fragment).onAppealCompaniesChanged(words);
        }

        fragment = findPageFragment(fm, viewPager.getId(), 1);
        if (fragment instanceof SearchConditionFragment) {
            ((SearchConditionFragment) fragment).onAppealCompaniesChanged(words);
        }
    }

    /**
     * タブ変更時の計測
     */
    private void trackTabScreen(int tabIndex) {
        AdobeAnalyticsTracker.ScreenType screen = null;
        // With debugMode set, position 0 is the only page, the company page, so it is tracked as
        // the company screen. Any index other than 0 or 1 leaves screen null and nothing is sent.
        switch (tabIndex) {
            case 0:
                if(AppConfig.debugMode){
                    screen = SearchTrackingEvents.CompanySearchConditionScreen;
                }else{
                    screen = SearchTrackingEvents.InternshipSearchConditionScreen;
                }
                break;
            case 1:
                screen = SearchTrackingEvents.CompanySearchConditionScreen;
                break;
        }
        if (screen != null) {
            AdobeAnalyticsTracker.trackConditionalNoParams(this, screen, false);
        }
    }

    /**
     * TabとViewPagerの準備
     */
    private void setupTabs() {

        Intent intent = getIntent();
        // Each page fragment receives the negation of this flag.
        boolean fromHome = intent.getBooleanExtra("intent_extra_from_home", false);

        // The order of addPage calls fixes the page positions: internship at 0 and company at 1,
        // or company alone at 0.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this);

        // フラグON時はインターンシップのタブを表示しない
        if(!AppConfig.debugMode){
            pagerAdapter.addPage(
                    getString(R.string.internship_search_condition_title),
                    InternshipSearchConditionFragment.newInstance(!fromHome)
            );
        }else{
            // With a single page, the tab strip and its shadow are hidden.
            tabLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }

        pagerAdapter.addPage(
                getString(R.string.company_search_condition_title),
                PreCompanySearchConditionFragment.newInstance(!fromHome,bookingFlag,bookingOneDayFlag)
        );

        viewPager.setAdapter(pagerAdapter);

        // Starting tab from the intent, default 0. The indicator is moved before the pager so the
        // two agree.
        final int selected = intent.getIntExtra("tab_index", 0);
        tabLayout.setScrollPosition(selected, 0, true);
        viewPager.setCurrentItem(selected);

        // The listener keeps the tab indicator in step through its superclass and also syncs the
        // two pages' focus and conditions.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(tabLayout, this));
    }

    /**
     * The third showAppeal argument is true only for the page currently on screen.
     */
    private void updateFragmentsCompany(String kokyakuCd, String companyName) {
        if (pagerAdapter == null || viewPager == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        Fragment fragment = findPageFragment(fm, viewPager.getId(), 0);
        if (fragment instanceof SearchConditionFragment) {
            ((SearchConditionFragment) fragment).showAppeal(kokyakuCd, companyName, viewPager.getCurrentItem() == 0);
        }

        fragment = findPageFragment(fm, viewPager.getId(), 1);
        if (fragment instanceof SearchConditionFragment) {
            ((SearchConditionFragment) fragment).showAppeal(kokyakuCd, companyName, viewPager.getCurrentItem() == 1);
        }


    }

    /**
     * APIで取得した会社名を画面に表示する
     */
    private void showCompanyResult(CompanyBodyDto bodyDto) {
        updateFragmentsCompany(bodyDto.kokyakuCd, bodyDto.companyName);

        // An impression is tracked only when the company name changes. If a resume returns the
        // same company, no second impression is sent; after a reset, lastCompanyName is null and
        // it is sent again.
        if (!TextUtils.equals(bodyDto.companyName, lastCompanyName)) {
            AdobeAnalyticsTracker.track(this, SearchTrackingEvents.EntryAppealBannerImpressionAction);
        }
        lastCompanyName = bodyDto.companyName;
    }

    /**
     * Keeps the TabLayout synchronized through its superclass and holds the activity so it can
     * reach the adapter, pager and tracking flag.
     */
    private static class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
        SearchConditionActivity activity;
        public TabPageChangeListener(TabLayout layout, SearchConditionActivity activity) {
            super(layout);
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // instantiateItem returns the existing fragment for a position, or creates it, and the
            // result is cast to the page type expected at each position.
            InternshipSearchConditionFragment searchFragment = (InternshipSearchConditionFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
            PreCompanySearchConditionFragment preSearchFragment = (PreCompanySearchConditionFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 1);

            // The newly shown page has its conditions reset, the other page's search is cancelled,
            // and the focus and refresh flags are set so only the visible page is active.
            switch (position){
                case 0:
                    searchFragment.onConditionsReset(activity);
                    preSearchFragment.onSearchCancelled();//フォーカスを外す

                    preSearchFragment.onFreewordFocusChanged(true);
                    searchFragment.refreshConditions(true);

                    break;
                case 1:
                    preSearchFragment.onConditionsReset(activity);
                    searchFragment.onSearchCancelled();//フォーカスを外す

                    preSearchFragment.onFreewordFocusChanged(false);
                    searchFragment.refreshConditions(false);

                    break;
            }

            // After a restore, the first selection is not tracked and the flag is re-armed, so
            // later selections are tracked.
            if (activity.trackTabSelection) {
                activity.trackTabScreen(position);
            } else {
                activity.trackTabSelection = true;
            }
        }
    }

    /**
     * ViewPagerの各ページ用のアダプタ
     */
    private static class SearchPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists indexed by position; addPage appends to both, so titles and fragments
         * stay aligned.
         */
        private final List<BaseSearchFragment> pageFragments = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();
        private SearchConditionActivity activity;

        SearchPagerAdapter(FragmentManager fm, SearchConditionActivity activity) {
            super(fm);
            this.activity = activity;
        }

        /**
         * Returns the pre-built instance. FragmentPagerAdapter calls this only when no fragment
         * with the page tag is already attached.
         */
        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        void addPage(String title, BaseSearchFragment fragment) {
            pageFragments.add(fragment);
            pageTitles.add(title);
        }

        /**
         * Inflates the custom tab view. The internship title gets an extra 6sp of line spacing,
         * and it is matched by comparing title strings.
         */
        private View createTabView(int position) {
            View tab = View.inflate(activity, R.layout.company_top_tab_title, null);
            TextView tabText = (TextView) tab.findViewById(R.id.company_top_tab_header_title_textview);
            tabText.setText(pageTitles.get(position));
            if(TextUtils.equals(
                    pageTitles.get(position), activity.getString(R.string.internship_search_condition_title))){
                tabText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,6,activity.getResources().getDisplayMetrics()),1f);
            }
            return tab;
        }
    }

    /**
     * ナビゲーションアイテムクリックリスナー
     */
    private static class NavigationClickListener implements View.OnClickListener {
        SearchConditionActivity activity;
        int navMode;

        public NavigationClickListener(SearchConditionActivity activity, int navMode){
            this.activity = activity;
            this.navMode = navMode;
        }

        /**
         * Toggles the drawer at the navMode gravity. Opening it also calls onDrawerOpened, which
         * cancels the page's search input.
         */
        @Override
        public void onClick(View view) {
            if(activity.drawerLayout.isDrawerOpen(navMode)){
                activity.drawerLayout.closeDrawers();
            } else {
                activity.drawerLayout.openDrawer(navMode);
                activity.onDrawerOpened();
            }
        }
    }

    /**********************************************************************************************
     * Override
     *********************************************************************************************/

    @Override
    public void setContentLayout() {
        // Sets the layout, then calls the base class init().
        setContentView(R.layout.search_condition);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login state captured here is later compared in onRestart.
        loggedIn = LoginSessionManager.hasSession(getApplicationContext());

        viewPager = (ViewPager) findViewById(R.id.search_condition_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.search_condition_tablayout);
        shadowView = findViewById(R.id.search_result_list_shadow);

        // Fixed mode with fill gravity splits the width evenly between the tabs.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Extras must be read before setupTabs because the booking flags are passed into the
        // company page.
        if (getIntent() != null) {
            fastSearchFlag = getIntent().getBooleanExtra("fast_search_exr_flag", false);
            bookingFlag = getIntent().getBooleanExtra("booking_is_flag",false);
            bookingOneDayFlag = getIntent().getBooleanExtra("booking_one_day_flag",false);
        }

        setupTabs();
        // setupWithViewPager builds the tabs from the adapter's page titles, so the custom tab
        // views can only be attached after this call.
        tabLayout.setupWithViewPager(viewPager);

        // With saved state, the restore flags suppress the first tracking call and the
        // popular-word fetch on the first resume.
        if (savedInstanceState != null) {
            restoredFromState = true;
            trackTabSelection = false;
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // requireNonNull throws if a tab index returns no tab; otherwise each tab gets the
            // view built for its position.
            Objects.requireNonNull(tab).setCustomView(pagerAdapter.createTabView(i));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Limits the restore flag's effect to the first resume after the restore.
        restoredFromState = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        boolean newLoggedIn = LoginSessionManager.hasSession(getApplicationContext());
        // If the login state changed while stopped, the screen is recreated; reloadCondition still
        // runs for this instance.
        if (loggedIn != newLoggedIn) {
            loggedIn = newLoggedIn;
            // ログイン状態が変わった場合
            recreate();
        }

        reloadCondition();
    }

    @Override
    public void onResume() {
        super.onResume();
        int currentPage = viewPager.getCurrentItem();
        trackTabSelection = true;
        // In the foreground case, popular words are loaded unless just restored; otherwise the
        // current page's screen is tracked.
        if (((RnApplication) getApplicationContext()).isInForeground()) {
            if (!restoredFromState) {
                loadPopularWords();
            }
        } else {
            trackTabScreen(currentPage);
        }
    }

    /**
     * 表示中ページのFragmentから呼ばれた場合、人気の検索ワードと企業情報を更新する
     *
     * @param fragment searchCondition
     */
    @Override
    public void onSearchConditionViewCreated(SearchConditionFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        int index = viewPager.getCurrentItem();
        Fragment f = findPageFragment(fm, viewPager.getId(), index);
        // Acts only when the calling fragment is the page currently shown, matched by tag, so
        // creating the off-screen page does not trigger another fetch.
        if (f instanceof SearchConditionFragment && TextUtils.equals(f.getTag(), fragment.getTag())) {
            loadPopularWords();
            // The company banner is looked up only for logged-in users.
            if (loggedIn) {
                refreshCompanyCondition();
            }
        }
    }

    /**
     * Network failures leave the banner and words as they are.
     */
    @Override
    public void onFailure(Request call, IOException e) {
    }

    /**
     * 企業概要
     */
    @Override
    public void onSuccess2(CompanyResponseDto responseDto) {
        // returnCode must be a numeric string; Integer.parseInt throws for null or non-numeric
        // text.
        switch (Integer.parseInt(responseDto.returnCode)) {
            case 0:
                CompanyBodyDto bodyDto = responseDto.body;
                if (bodyDto != null) {
                    applyCompanyBody(bodyDto);
                }
                break;
            // Code 22 clears the banner. Any code other than 0 or 22 changes nothing.
            case 22:
                resetCompanyCondition(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrimary() {
        // Opens Home in a new task and clears the existing task, so this screen is removed from
        // the back stack.
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * ログイン状態により、コンディション状態を変更する
     */
    public void reloadCondition() {
        // Logged in means the company is refreshed from the stored code; logged out means the
        // banner and stored entry data are cleared.
        if (loggedIn) {
            refreshCompanyCondition();
        } else {
            resetCompanyCondition(true);
        }
    }

    @Override
    public void onAppealDismissed() {
        // The user dismissing the banner clears the stored entry data and records a removal event.
        resetCompanyCondition(true);

        AdobeAnalyticsTracker.track(this, SearchTrackingEvents.EntryAppealBannerRemoveAction);
    }

    @Override
    protected void onDrawerOpened() {
        if(pagerAdapter != null) {
            // Always looks at position 0, not the current page, and cancels search input on
            // whichever of the three fragment types it finds there.
            Object currentFragment = pagerAdapter.instantiateItem(viewPager, 0);
            if (currentFragment instanceof CompanySearchConditionFragment2) {
                ((CompanySearchConditionFragment2) currentFragment).onSearchCancelled();
            } else if (currentFragment instanceof PreCompanySearchConditionFragment) {
                ((PreCompanySearchConditionFragment) currentFragment).onSearchCancelled();
            } else if (currentFragment instanceof InternshipSearchConditionFragment) {
                ((InternshipSearchConditionFragment) currentFragment).onSearchCancelled();
            }
        }
    }

    @Override
    public void onSecondary() {
        // Same navigation as onPrimary.
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // Returns no screen type for this activity.
        return null;
    }

    @Override
    protected void onSessionExpired() {
        if (pagerAdapter == null || viewPager == null) {
            return;
        }
        // The current page is cast to BaseSearchFragment. Only the two fragment types checked
        // below are refreshed; any other page type is left as it is.
        BaseSearchFragment currentFragment = (BaseSearchFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (currentFragment instanceof CompanySearchConditionFragment2) {
            ((CompanySearchConditionFragment2) currentFragment).refresh();
        } else if (currentFragment instanceof SeminarSearchConditionFragment) {
            ((SeminarSearchConditionFragment) currentFragment).refresh();
        }
    }

    /**
     * 上部AppealクリックEvent
     */
    @Override
    public void onClickAppealLayout(View view) {
        // The view's tag carries the company code; with no tag, a tap does nothing.
        if (view.getTag() == null) {
            return;
        }

        String companyCode = (String) view.getTag();
        startActivity(CompanyTopActivity.createIntentWithTransition(getApplicationContext(), companyCode, false, null, 0));
        // Opens the company page, then clears the banner without animation.
        resetCompanyCondition(false);

        AdobeAnalyticsTracker.track(this, SearchTrackingEvents.EntryAppealBannerTapAction);
    }

    /**
     * ツールバーのセット
     */
    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        // The navigation icon toggles the drawer on the start edge.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));

        // The title follows the same debugMode switch that decides whether the internship tab
        // exists.
        if (AppConfig.debugMode) {
            setToolbarTitle(getString(R.string.company_search_condition_title));
        } else {
            setToolbarTitle(getString(R.string.search));
        }
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

    }
}
