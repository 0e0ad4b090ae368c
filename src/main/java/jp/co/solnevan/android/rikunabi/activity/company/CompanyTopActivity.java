package jp.co.solnevan.android.rikunabi.activity.company;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.company.CompanyTopFragment;
import app.company.CompanyTopTabFragment2;
import app.company.DemandTabFragment;
import app.company.EmployInfoTabFragment;
import app.company.InternshipEvaluateTab;
import app.company.InternshipTabFragment;
import app.company.InternshipWebTab;
import app.company.LastDemandTab;
import app.company.LastEmployInfoFragment;
import app.config.AppEndpoints;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

/**
 * 企業トップ画面。顧客コードの企業情報をサーバから取得し、CompanyTopFragment の各タブ
 * (トップ・採用情報・インターンシップ・評価・予約・求める人材・昨年度の情報) に渡して表示する。
 */
public class CompanyTopActivity extends RnActivity implements ApiRequest.ApiCallback<CompanyResponseDto>,
        CompanyTopTabFragment2.CompanyTopTabListener {

    /**
     * Keys shared with the createIntent family below. The transition, file number and company list
     * extras are read only when seminars are handed to a tab.
     */
    static final String EXTRA_KOKYAKU_CD = "kokyaku_cd";
    static final String EXTRA_HISTORY_UPDATE = "history_update";
    static final String EXTRA_IMAGE = "image_url";
    static final String EXTRA_TRANSITION = "transition_display";
    static final String EXTRA_HADOOP_FILE_NO = "hadoop_file_no";
    static final String EXTRA_PERSONALIZED = "personalized_company_list";

    /** InnerBrowserActivity のログインから戻る要求コード(InternshipEvaluateTab が使う)。 */
    static final int REQUEST_LOGIN = 4369;

    /** タブのフラグメントが下部に固定表示するバー。 */
    public RnLinearLayout stickyLayout;
    /** アプリ内ブラウザを開いている途中か */
    public boolean openingInnerBrowser;
    /** 画面遷移中か */
    public boolean isTransitioning;
    /** 外部ブラウザを開いている途中か */
    public boolean browserOpening;

    private String kokyakuCd;
    private CompanyBodyDto companyBody;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View loginNotice;
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /** トップタブの開閉状態 (読み直して作るタブに引き継ぐ)。 */
    private final Bundle topTabState = new Bundle();
    /** メッセージ受信設定のページを開いたので、戻ったら企業情報を読み直す。 */
    private boolean reloadOnResume;
    /** この企業の説明会 (説明会の欄を持つタブに渡す)。 */
    private SeminarListBodyDto seminarList;

    public static Intent createIntent(Context context, String kokyakuCd, boolean historyUpdate) {
        Intent intent = new Intent(context, CompanyTopActivity.class);
        intent.putExtra(EXTRA_KOKYAKU_CD, kokyakuCd);
        intent.putExtra(EXTRA_HISTORY_UPDATE, historyUpdate);
        return intent;
    }

    public static Intent createIntentWithImage(Context context, String kokyakuCd, boolean historyUpdate, String imageUrl) {
        return createIntent(context, kokyakuCd, historyUpdate).putExtra(EXTRA_IMAGE, imageUrl);
    }

    public static Intent createIntentWithTransition(Context context, String kokyakuCd, boolean historyUpdate, String imageUrl, int transitionDisplay) {
        return createIntentWithImage(context, kokyakuCd, historyUpdate, imageUrl).putExtra(EXTRA_TRANSITION, transitionDisplay);
    }

    /**
     * The company list travels as a Serializable extra and is read back with getSerializableExtra
     * in handSeminarList.
     */
    public static Intent buildIntent(Context context, String kokyakuCd, boolean historyUpdate, String imageUrl, int transitionDisplay,
                                     String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies) {
        return createIntentWithTransition(context, kokyakuCd, historyUpdate, imageUrl, transitionDisplay)
                .putExtra(EXTRA_HADOOP_FILE_NO, hadoopFileNo)
                .putExtra(EXTRA_PERSONALIZED, personalizedCompanies);
    }

    /** 未ログイン時の確認ダイアログ: OK でログインページをアプリ内ブラウザで開く。 */
    public static class LoginConfirmListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        public LoginConfirmListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Mode "0" with login flag 2 means the browser fetches member info before
                // returning a result.
                Intent intent = InnerBrowserActivity.createIntent(activity, activity.getString(R.string.login),
                        RnWebViewUtil.addVosParam(AppEndpoints.loginFormUrl,
                                activity.getString(R.string.pre_company_top_screen_popup_confirm_login_tap_button_ok_vos_code)),
                        "0", 2);
                // The result comes back to onActivityResult of the activity passed in. Only
                // CompanyTopActivity reloads on REQUEST_LOGIN.
                activity.startActivityForResult(intent, REQUEST_LOGIN);
            }
        }
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // 企業トップの画面計測はタブのフラグメントが行う
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.company_top_activity);
        init();
        kokyakuCd = getIntent().getStringExtra(EXTRA_KOKYAKU_CD);
        stickyLayout = (RnLinearLayout) findViewById(R.id.company_top_sticky_layout);
        loginNotice = findViewById(R.id.company_top_overlay_layout);
        viewPager = (ViewPager) findViewById(R.id.company_top_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.company_top_tablayout);
        // Must come last, because the response handler uses the views and kokyakuCd set above.
        requestCompany();
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void requestCompany() {
        showLoading();
        CompanyCondition condition = new CompanyCondition(getApplicationContext());
        condition.customerCode = kokyakuCd;
        // If the extra is absent, the flag is sent as "0".
        condition.historyUpdateFlag = getIntent().getBooleanExtra(EXTRA_HISTORY_UPDATE, false) ? "1" : "0";
        ApiRequest.ofActivity(this, this, CompanyResponseDto.class)
                .execute(ApiRequestFactory.buildCompany(getApplicationContext(), condition));
    }

    @Override
    public void onSuccess2(CompanyResponseDto dto) {
        hideLoading();
        // A missing dto or return code counts as -1. Any non-zero code, or a body-less success,
        // shows the error and leaves the current tabs in place.
        int code = (dto == null || dto.returnCode == null) ? -1 : Integer.parseInt(dto.returnCode);
        if (code != 0 || dto.body == null) {
            showError(code, dto == null ? null : dto.toiawaseCd);
            return;
        }
        companyBody = dto.body;
        setTitle(companyBody.companyName);
        setToolbarTitle(companyBody.companyName);
        // Tabs are built before the seminar request, so pages is filled when the list arrives.
        buildTabs();
        // 説明会の一覧はログインした会員のもの
        if (LoginSessionManager.hasSession(this)) {
            requestSeminarList();
        }
    }

    private void requestSeminarList() {
        SeminarListCondition condition = new SeminarListCondition(getApplicationContext());
        condition.kokyakuCd = kokyakuCd;
        condition.start = "1";
        // One request for up to 100 seminars starting at 1. There is no paging.
        condition.number = String.valueOf(100);
        ApiRequest.ofActivity(this, new ApiRequest.ApiCallback<SeminarListResponseDto>() {
            @Override
            public void onSuccess2(SeminarListResponseDto dto) {
                // A null dto sets seminarList to null, so tabs are then handed nothing.
                seminarList = dto == null ? null : dto.body;
                for (Fragment page : pages) {
                    if (page.getView() != null) {
                        // Pages whose view is not yet created are skipped. Every page,
                        // InternshipWebTab included, is cast to CompanyTopFragment here.
                        handSeminarList((CompanyTopFragment) page);
                    }
                }
            }

            @Override
            public void onFailure(Request task, IOException exception) {
                // 説明会の欄は出さない
            }
        }, SeminarListResponseDto.class).execute(ApiRequestFactory.buildSeminarList(getApplicationContext(), condition));
    }

    /** 説明会の欄を持つタブ (表示を作り終えたもの) に、届いている説明会を渡す。 */
    public void handSeminarList(CompanyTopFragment tab) {
        if (seminarList != null && tab.hasSeminarSection()) {
            // The transition defaults to -1 when the caller passed none.
            tab.setSeminarList(seminarList, getIntent().getIntExtra(EXTRA_TRANSITION, -1),
                    getIntent().getStringExtra(EXTRA_HADOOP_FILE_NO),
                    (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) getIntent().getSerializableExtra(EXTRA_PERSONALIZED));
        }
    }

    @Override
    public void onFailure(Request task, IOException exception) {
        hideLoading();
        showError(-1, null);
    }

    private void showError(int code, String toiawaseCd) {
        errorDialog = ErrorMessages.createErrorDialog(this, code, 940, toiawaseCd);
        // The dialog is always built, but it is not shown on an activity that is already
        // finishing.
        if (!isFinishing()) {
            errorDialog.show();
        }
    }

    private void addPage(CompanyTopFragment fragment, int titleId) {
        // Existing arguments are reused, so anything set before addPage, such as the top tab's
        // restored state, is kept next to "dto".
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putSerializable("dto", companyBody);
        fragment.setArguments(args);
        pages.add(fragment);
        titles.add(getString(titleId));
    }

    private void buildTabs() {
        pages.clear();
        titles.clear();
        CompanyTopTabFragment2 top = CompanyTopTabFragment2.newInstance(stickyLayout);
        // This is a copy, so later toggles change only topTabState. The next rebuild passes them
        // on.
        top.setArguments(new Bundle(topTabState));
        top.setListener(this);
        addPage(top, R.string.company_top_tab_top);
        addPage(EmployInfoTabFragment.newInstance(stickyLayout), R.string.company_top_tab_employ_info);
        addPage(InternshipTabFragment.createWithLayout(stickyLayout), R.string.company_top_tab_internship);
        if (companyBody.itnRatingDispFlg != null && companyBody.itnRatingDispFlg == 1) {
            addPage(InternshipEvaluateTab.newInstance(stickyLayout), R.string.company_top_tab_internship_evaluate);
        }
        addPage(DemandTabFragment.newInstance(stickyLayout), R.string.company_top_tab_demand);
        if (companyBody.demandLastDispFlg != null && companyBody.demandLastDispFlg == 1) {
            addPage(LastDemandTab.newInstance(stickyLayout), R.string.company_top_tab_last_demand);
        }
        if (companyBody.employLastDispFlg != null && companyBody.employLastDispFlg == 1) {
            addPage(LastEmployInfoFragment.newInstance(stickyLayout), R.string.company_top_tab_last_employ_info);
        }
        if (companyBody.itnRsvFlg != null && companyBody.itnRsvFlg == 1) {
            // Added without addPage, so this tab gets no "dto" argument, only the customer code.
            pages.add(InternshipWebTab.newInstance(kokyakuCd));
            titles.add(getString(R.string.company_top_tab_internship_web));
        }
        // A fresh adapter on every rebuild replaces the tabs from an earlier response.
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), pages, titles));
        tabLayout.setupWithViewPager(viewPager);
        // 呼び出し元が求めるタブ (検索結果のインターンシップのリンクは 5)
        if (getIntent().getBooleanExtra("employ_info", false)) {
            // employ_info is checked first and wins over an internship request.
            selectTab(EmployInfoTabFragment.class);
        } else if (getIntent().getBooleanExtra("internship_info", false)
                || getIntent().getIntExtra("KEY_COMPANY_TOP_SELECTED_TAB_ID", -1) == 5) {
            // The tab is found by class, not by position 5, because the optional tabs shift
            // positions.
            selectTab(InternshipTabFragment.class);
        }
    }

    /** 指定のタブの位置 (なければ -1)。 */
    private int indexOf(Class<?> type) {
        // Positions depend on the display flags. For example, with the evaluation tab shown, the
        // demand tab is at 4 instead of 3.
        for (int i = 0; i < pages.size(); i++) {
            if (type.isInstance(pages.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private void selectTab(Class<?> type) {
        int index = indexOf(type);
        // If the tab is absent, for example because its flag is off, the current page stays.
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    public void openHiringInfoTab(CompanyBodyDto body) {
        selectTab(EmployInfoTabFragment.class);
    }

    public void openLastYearHiringTab(CompanyBodyDto body) {
        selectTab(LastEmployInfoFragment.class);
    }

    public void openStudentEvaluationTab() {
        selectTab(InternshipEvaluateTab.class);
    }

    /** 下部の案内を、表示中のタブが求めるときだけ出す。 */
    public void showLoginNotice(boolean visible) {
        if (loginNotice != null) {
            loginNotice.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        View mask = findViewById(R.id.maskview_layout);
        if (mask != null) {
            mask.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        View mask = findViewById(R.id.maskview_layout);
        if (mask != null) {
            mask.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reloads the company. A cancelled login leaves the screen as it
        // is.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            requestCompany();
        }
    }

    @Override
    public void onProfileToggled(boolean isExpand) {
        // Stored for the top tab built on the next reload. It has no effect on the tab already
        // shown.
        topTabState.putBoolean("is_expand_company_profile_layout", isExpand);
    }

    @Override
    public void onAppealToggled(boolean isExpand) {
        topTabState.putBoolean("is_expand_company_appeal_layout", isExpand);
    }

    @Override
    public void onDataToggled2(boolean isExpand) {
        topTabState.putBoolean("is_expand_company_data_layout", isExpand);
    }

    @Override
    public void onBlockStatusChanged() {
        // The reload waits for the next onResume, after the settings page closes.
        reloadOnResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every return, so a screen opened earlier no longer blocks the next transition.
        openingInnerBrowser = false;
        isTransitioning = false;
        browserOpening = false;
        if (reloadOnResume) {
            // Cleared before the request, so each flag causes one reload.
            reloadOnResume = false;
            requestCompany();
        }
    }

    private static class TabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pages;
        private final List<String> titles;

        TabAdapter(FragmentManager fm, List<Fragment> pages, List<String> titles) {
            // Only the current page reaches resumed. The other pages stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // Copies, so that buildTabs clearing pages and titles on a reload does not change the
            // lists of an adapter still attached.
            this.pages = new ArrayList<>(pages);
            this.titles = new ArrayList<>(titles);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /** 読み直して作ったタブは前のタブと別の項目 (前のフラグメントを付け直さない)。 */
        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by item id. A new id per fragment stops a
            // rebuilt tab from being swapped for the old fragment still held by the manager.
            return System.identityHashCode(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
