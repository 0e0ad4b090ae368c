/*
 * Builds the scrolling company top page from the inherited companyBody: name, business, address,
 * employee count, profile, ratings, recruiting appeal, work style grid, profile data rows and
 * message-block links. onCreate restores three expansion flags from the arguments. onCreateView
 * inflates scrollView, binds every view field and fills each section in a fixed order. It ends
 * with updateExpandViews, whose margin tweaks depend on which sections earlier steps hid. Clicks
 * are routed through onClick by view id to the toggle, scroll, tab and in-app browser actions.
 * Toggles and block actions report back through CompanyTopTabListener, so setListener must be
 * called before any of them fire.
 */
package app.company;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import company.howtowork.ui.HowToWorkAdapter;
import app.config.AppConfig;
import app.config.AppEndpoints;
import app.messages.LoginSessionManager;
import app.state.ProfileState;
import util.StringUtils;
import app.abtest.ConfigStore;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageOvertimePermonthDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAveragePaidRestDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageWorkingYearsDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentPastEmploymentDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

/**
 * 企業詳細トップページ（タブ）2です。
 * スティッキーヘッダーを持ったスクロールView形式による企業の詳細情報を表示します。
 */
public class CompanyTopTabFragment2 extends CompanyTopFragment {

    /**
     * 企業詳細トップ上の各種展開ボタンのイベントリスナーです。
     */
    public interface CompanyTopTabListener {
        /**
         * Called by toggleProfileLayout with the state the company profile text has just switched
         * to, after the stored flag has flipped.
         */
        public void onProfileToggled(boolean isExpand);

        /**
         * Called after each of the three message-block actions (cancel block, block list, register
         * block), once the in-app browser transition has been requested.
         */
        public void onBlockStatusChanged();

        /**
         * Called by toggleAppealLayout with the new expanded state of the recruiting appeal
         * contents.
         */
        public void onAppealToggled(boolean isExpand);

        /**
         * Called by toggleDataLayout with the new expanded state of the profile data rows.
         */
        public void onDataToggled2(boolean isExpand);
    }

    // 企業概要のエリア
    private LinearLayout companyProfileLayout;
    // 企業概要のタイトルテキスト(展開機能用)
    private TextView companyProfileTitleText;
    // 企業概要の本文テキスト
    private TextView companyProfileTextView;
    // トップ（タブ）での企業概要展開フラグ
    private boolean isCompanyProfileExpanded;
    // 採用に関する情報のタイトルテキスト(展開機能用)
    private TextView appealTitleTextView;
    // トップ（タブ）での採用に関する情報展開フラグ
    private boolean isAppealExpanded;
    // データのサブタイトルテキスト
    private TextView dataSubTitleTextView;
    // トップ（タブ）での業務内容データの展開フラグ
    private boolean isDataExpanded;

    // 「はたらく環境」のセクション内、グリッド表示のリスト
    private RecyclerView howToWorkRecyclerView;
    // 「はたらく環境」セクション
    private LinearLayout workStyleLayout;

    // データを展開／閉じるための矢印アイコン
    private ImageView dataIconImageView;
    // データのタイトルレイアウト(展開機能用)
    private LinearLayout dataTitleLayout;
    // 「データ」レイアウト
    private LinearLayout dataLayout;
    // 「データ」内の項目がある並ぶプロフィール項目の親要素
    private LinearLayout profileContentsLayout;
    // 企業情報のエリア
    private LinearLayout companyInfoLayout;
    // 「評価・クチコミ」で 総合評価表示領域
    private LinearLayout ratingArea;
    // 評価件数の表示テキスト
    private TextView numberRecordStatisticsText;
    // レーティング総合スコア
    private TextView ratingAllScoreText;
    // レーティングバー
    private RatingBar ratingBar;
    // 最もレーティングが高いの項目名
    private TextView highRatingItemNameText;
    // 最もレーティングが高いのスコア
    private TextView highRatingScoreText;
    // 「さらに詳しい情報をみる」ボタンの領域
    private FrameLayout focusWorkEnvironmentButton;

    // リスナー
    private CompanyTopTabListener listener;

    /**
     * インスタンスを取得します。
     *
     * @param stickyLayout スティッキーヘッダービュー
     * @return <code>CompanyTopTabFragment2</code>のインスタンス
     */
    public static CompanyTopTabFragment2 newInstance(RnLinearLayout stickyLayout) {
        // stickyLayout is assigned straight onto the instance, not through arguments. This factory
        // sets no Bundle, so the expansion flags read in onCreate stay false unless a caller
        // supplies arguments.
        CompanyTopTabFragment2 f = new CompanyTopTabFragment2();
        f.stickyLayout = stickyLayout;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bundle.getBoolean returns false for a missing key, so any absent flag starts that
        // section collapsed. With no arguments at all, all three flags keep their default false.
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // isCompanyProfileExpanded を取得
            isCompanyProfileExpanded = arguments.getBoolean("is_expand_company_profile_layout");
            // isAppealExpanded を取得
            isAppealExpanded = arguments.getBoolean("is_expand_company_appeal_layout");
            // isDataExpanded を取得
            isDataExpanded = arguments.getBoolean("is_expand_company_data_layout");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // scrollView is an inherited field. Every later findViewById, the scroll animation and
        // updateExpandViews read it, so it must be assigned before anything else here. Registering
        // this fragment receives the scroll callbacks.
        scrollView = (RnScrollView) inflater.inflate(R.layout.company_top_top_tab_pre, container, false);
        scrollView.setOnScrollViewListener(this);

        // 企業名
        setTextOrHide((TextView) scrollView.findViewById(R.id.company_top_tab_company_name_textview), companyBody.companyName);
        // 企業名の補足テキスト
        setTextOrHide((TextView) scrollView.findViewById(R.id.company_top_tab_company_name_supplement_textview), companyBody.companyNameSupplement);
        // 事業内容文言
        setTextOrHide((TextView) scrollView.findViewById(R.id.company_top_tab_business_textview), companyBody.bcdMain);

        // 業態表示
        TextView subBusinessTV = (TextView) scrollView.findViewById(R.id.company_top_tab_sub_business_textview);
        // The four sub-business values are handed to JobTextUtils.buildCompanyAddress with a null
        // second argument. setTextOrHide then receives whatever string comes back.
        String subBusinessString = JobTextUtils.buildCompanyAddress(getHostActivity(), null,
                companyBody.bcdSub1, companyBody.bcdSub2, companyBody.bcdSub3, companyBody.bcdSub4);
        setTextOrHide(subBusinessTV, subBusinessString);

        TextView companyAddressTV = (TextView) scrollView.findViewById(R.id.company_top_tab_company_address_textview);
        // The two prefecture values are formatted together into one string before being given to
        // setTextOrHide.
        String companyAddressTVStr = JobTextUtils.formatPrefecturePlace(getHostActivity(), companyBody.prefecture1, companyBody.prefecture2);
        // 代表的な勤務先都道府県が複数
        setTextOrHide(companyAddressTV, companyAddressTVStr);

        LinearLayout numberOfEmpLayout =
                (LinearLayout) scrollView.findViewById(R.id.company_top_tab_number_of_employee_layout);
        TextView numberOfEmpText =
                (TextView) scrollView.findViewById(R.id.company_top_tab_number_of_employee_textview);

        // 社員数の表示のA/Bテスト
        if (TextUtils.equals("B",
                ConfigStore.getTestcaseName(getHostActivity(), "COMPANY_TOP_EMPLOYEE_UI_SWITCH"))) {
            // Runs only when the testcase name is exactly "B" and the profile list is non-empty.
            // It scans the entries in order and shows the layout for the first one whose title
            // equals the employee-count label string. break stops at that match. With no match, or
            // outside pattern B, this code leaves the layout's visibility as inflated.
            if (companyBody.profile != null && companyBody.profile.profile != null
                    && !companyBody.profile.profile.isEmpty()) {
                for (int i = 0; i < companyBody.profile.profile.size(); i++) {
                    if (TextUtils.equals(getString(R.string.company_top_number_of_employee_label),
                            companyBody.profile.profile.get(i).title)) {
                        numberOfEmpLayout.setVisibility(View.VISIBLE);
                        numberOfEmpText.setText(companyBody.profile.profile.get(i).text);
                        break;
                    }
                }
            }
        }

        // 「会社概要」
        companyProfileLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_tab_company_profile_linearlayout);
        // These fields are read later by the toggle methods and by updateExpandViews. All of them
        // must be bound here, before updateExpandViews runs at the end of this method.
        companyProfileTitleText = (TextView) scrollView.findViewById(R.id.company_top_company_profile_title);
        companyProfileTextView = (TextView) scrollView.findViewById(R.id.company_top_tab_company_profile_text_textview);
        // 「当社の魅力」
        appealTitleTextView = (TextView) scrollView.findViewById(R.id.company_top_appeal_title_text_view);
        // 「データ」レイアウト
        dataLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_tab_data_linearlayout);
        // 「データ」内の項目がある並ぶプロフィール項目の親要素
        profileContentsLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_tab_profile_contents_linearlayout);
        // 「データ」のタイトルレイアウト(展開機能用)
        dataTitleLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_tab_data_title_layout);
        // 「データ」サブタイトル
        dataSubTitleTextView = (TextView) scrollView.findViewById(R.id.company_top_data_sub_title);
        // 業務内容データの展開/閉じるアイコン
        dataIconImageView = (ImageView) scrollView.findViewById(R.id.company_top_tab_data_icon);
        // 「データ」内の前画面再生成時に古いデータをクリアする
        profileContentsLayout.removeAllViews();

        // 企業情報のエリア
        companyInfoLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_company_info_layout);
        // The rating views are bound before updateRatingArea is called further down, which fills
        // or hides them.
        ratingArea = (LinearLayout) scrollView.findViewById(R.id.company_top_rating_is_area);
        numberRecordStatisticsText =
                (TextView) scrollView.findViewById(R.id.company_top_number_record_statitics_text);
        ratingAllScoreText =
                (TextView) scrollView.findViewById(R.id.company_top_rating_all_score);
        ratingBar =
                (RatingBar) scrollView.findViewById(R.id.company_top_aggregate_total_star_value);
        highRatingItemNameText =
                (TextView) scrollView.findViewById(R.id.company_top_rating_high_item_name);
        highRatingScoreText =
                (TextView) scrollView.findViewById(R.id.company_top_rating_high_score);
        // Kept as a field because setupWorkStyleList later passes it to updateWorkEnvironment,
        // which decides its visibility.
        focusWorkEnvironmentButton =
                (FrameLayout) scrollView.findViewById(R.id.company_top_focus_work_environment_button);
        TextView goToLastEmployeeInfoTabButton =
                (TextView) scrollView.findViewById(R.id.company_top_go_to_last_employee_info_tab_button);
        // 「はたらく環境」セクション
        workStyleLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_tab_work_style_linearlayout);

        // ボタンへのリスナー設定
        focusWorkEnvironmentButton.setOnClickListener(this);
        // These two register the fragment itself as the click listener. onClick then handles them
        // by id: the focus button scrolls, the other opens the last-year hiring tab.
        goToLastEmployeeInfoTabButton.setOnClickListener(this);
        // recyclerview
        howToWorkRecyclerView = (RecyclerView) scrollView.findViewById(R.id.company_top_tab_how_to_work_gridview);

        // メッセージブロックリンク
        LinearLayout cancelMessageBlockLayout = (LinearLayout) scrollView.findViewById(R.id.cancel_message_block_layout);
        LinearLayout settingMessageBlockLayout = (LinearLayout) scrollView.findViewById(R.id.setting_message_block_layout);
        Button cancelMessageBlockButton = (Button) scrollView.findViewById(R.id.cancel_block_message_company_button);
        // The three message-block controls get an ActivityClickListener wrapping this fragment,
        // and their ids each map to a case in onClick.
        cancelMessageBlockButton.setOnClickListener(new ActivityClickListener(this));
        TextView blockListLinkTextView =
                (TextView) scrollView.findViewById(R.id.company_top_tab_block_message_company_list_text_link);
        blockListLinkTextView.setOnClickListener(new ActivityClickListener(this));
        Button blockMessageButton = (Button) scrollView.findViewById(R.id.setting_block_message_button);
        blockMessageButton.setOnClickListener(new ActivityClickListener(this));

        // ログイン中かつ表示モードが4097以外の場合のみ、メッセージブロックの設定/解除を表示する
        if (LoginSessionManager.hasSession(getHostActivity())
                && ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4097) {
            // メッセージブロック設定済み
            if (companyBody != null && companyBody.messageBlockStatus != null) {
                // Reached only with a login session, a display mode other than 4097 and a non-null
                // block status. Status 1 shows the cancel layout, its divider and the block-list
                // link. Status 0 shows the setting layout. Any other value changes no visibility
                // here.
                if (companyBody.messageBlockStatus == 1) {
                    cancelMessageBlockLayout.setVisibility(View.VISIBLE);
                    LinearLayout dividerBellowMessageBlockLayout =
                            (LinearLayout) scrollView.findViewById(R.id.divider_bellow_message_block_layout);
                    dividerBellowMessageBlockLayout.setVisibility(View.VISIBLE);
                    blockListLinkTextView.setVisibility(View.VISIBLE);
                } else if (companyBody.messageBlockStatus == 0) { // メッセージブロック未設定
                    settingMessageBlockLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        ///////////////////////////////////////////////////////////////
        // 企業概要
        ///////////////////////////////////////////////////////////////
        if (companyBody != null && StringUtils.isNotEmpty(companyBody.companyProfile)) {
            // The profile layout is shown only for a non-empty profile text and is otherwise set
            // GONE. updateExpandViews later reads that GONE state to pick its margin adjustment.
            companyProfileLayout.setVisibility(View.VISIBLE);
            // 本文をセット
            setTextOrHide(companyProfileTextView, companyBody.companyProfile);
        } else {
            companyProfileLayout.setVisibility(View.GONE);
        }

        ///////////////////////////////////////////////////////////////
        // 評価・クチコミ
        ///////////////////////////////////////////////////////////////
        updateRatingArea();

        ///////////////////////////////////////////////////////////////
        // 採用に関する情報
        ///////////////////////////////////////////////////////////////
        bindAppealSection(scrollView, inflater);

        ///////////////////////////////////////////////////////////////
        // 働き方
        ///////////////////////////////////////////////////////////////
        // 最新の社員一覧表示制御フラグがON
        if (TextUtils.equals("1", companyBody.employLastDispFlg != null ? companyBody.employLastDispFlg.toString() : "")) {
            // 社員データが存在
            if (companyBody.employ != null) {
                // The flag is compared through its toString form, so a numeric 1 and the string
                // "1" both match. A null flag becomes "" and fails, and so does a missing employ
                // object; in either case the work style section is left as inflated.
                setupWorkStyleList();
            }
        }

        ///////////////////////////////////////////////////////////////
        // データ
        ///////////////////////////////////////////////////////////////
        // プロフィールに項目が存在しない場合、データの項目は表示しない

        if (companyBody.profile != null && companyBody.profile.profile != null &&
                !companyBody.profile.profile.isEmpty()) {

            // Adds one inflated row per profile entry, in list order. For example, three entries
            // give three rows, and only the first gets the extra top margin.
            for (int i = 0; i < companyBody.profile.profile.size(); i++) {

                // Inflated with a null root, so the row is not attached until addView below. The
                // title's margin params come from its own parent inside the row layout, which is
                // why the cast further down works.
                LinearLayout layout = (LinearLayout) inflater.inflate(
                        R.layout.company_top_company_data_tab_profile_item_pre,
                        null);
                TextView titleTextView = (TextView) layout
                        .findViewById(R.id.company_data_tab_profile_title_textview);

                TextView textTextView = (TextView) layout
                        .findViewById(R.id.company_data_tab_profile_text_textview);

                setTextOrHide(titleTextView, companyBody.profile.profile.get(i).title);
                setTextOrHide(textTextView, companyBody.profile.profile.get(i).text);
                // Only the first row's title gets the default_margin top margin; later rows keep
                // the margins from the item layout.
                if (i == 0) {
                    // 1件目のタイトルの上マージンを設定
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
                    params.setMargins(params.leftMargin, getResources()
                                    .getDimensionPixelSize(R.dimen.default_margin),
                            params.rightMargin, params.bottomMargin);
                    titleTextView.setLayoutParams(params);
                }
                // Rows go into profileContentsLayout. That is the view the data toggle and
                // updateExpandViews show or collapse, not dataLayout itself.
                profileContentsLayout.addView(layout);
            }
        } else {
            // データセクションを非表示に
            dataLayout.setVisibility(View.GONE);
        }
        // ブラウザで開く機能
        Button openBrowserButton = (Button) scrollView.findViewById(R.id.company_top_tab_open_browser_button);
        // In debug mode the browser button is hidden and gets no listener. Otherwise a click
        // reaches the open-browser case in onClick.
        if (AppConfig.debugMode) {
            openBrowserButton.setVisibility(View.GONE);

        } else {
            openBrowserButton.setOnClickListener(new ActivityClickListener(this));
        }

        // recommendLayout is an inherited field; it is only assigned here.
        recommendLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_shift_search_layout);

        // オーバーレイが非表示の場合、下部の余白を非表示にする
        View moveTabLayout = getHostActivity().findViewById(R.id.company_top_overlay_layout);
        // Looks the overlay up in the host activity's layout, not in scrollView, so that activity
        // must contain the overlay view when this runs. Only a GONE overlay hides the bottom
        // margin; INVISIBLE keeps it.
        if (View.GONE == moveTabLayout.getVisibility()) {
            View marginLayout = scrollView.findViewById(R.id.company_top_tab_bottom_margin_linearlayout);
            marginLayout.setVisibility(View.GONE);
        }

        // 各セクションの開閉表示を設定
        updateExpandViews();

        // The returned view is the same scrollView held in the inherited field. updateExpandViews
        // ran just before, after every section's visibility was final, because its margin cascade
        // reads dataLayout, appealLayout and companyProfileLayout.
        return scrollView;
    }

    /**
     * 採用に関する情報展開用テキストの展開リスナー
     */
    private void toggleAppealLayout() {
        // 計測用パラメータ
        Map<String, String> params = new HashMap<String, String>();
        // The label describes the action from the state before toggling. An expanded section
        // reports "close", a collapsed one "open".
        params.put("actionlabel", isAppealExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.appealListDisclosure, params);

        // isExpand is captured before the flag flips. toggleDisclosure receives the old state,
        // while the listener receives the new one. For example, collapsed (false) sends "open",
        // toggleDisclosure(false, …), then the flag becomes true and onAppealToggled(true) is
        // called.
        boolean isExpand = !isAppealExpanded;
        toggleDisclosure(isAppealExpanded, appealContentsLayout, appealTitleTextView, null);
        // フラグ更新
        isAppealExpanded = !isAppealExpanded;
        listener.onAppealToggled(isExpand);
    }

    /**
     * 会社概要展開用テキストの展開リスナー
     */
    private void toggleProfileLayout() {
        // 計測用パラメータ
        Map<String, String> params = new HashMap<String, String>();
        params.put("actionlabel", isCompanyProfileExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.businessSummaryDisclosure, params);

        // Same sequence as the appeal toggle, but the body is the single profile TextView, with
        // companyProfileTitleText as the title and no icon image.
        boolean isExpand = !isCompanyProfileExpanded;
        // 表示を設定
        toggleDisclosure(isCompanyProfileExpanded, companyProfileTextView, companyProfileTitleText, null);
        isCompanyProfileExpanded = !isCompanyProfileExpanded;
        listener.onProfileToggled(isExpand);
    }

    /**
     * データ展開用テキストの展開リスナー
     */
    private void toggleDataLayout() {
        // 計測用パラメータ
        Map<String, String> params = new HashMap<String, String>();
        params.put("actionlabel", isDataExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.companyDataDisclosure, params);

        // Unlike the other two toggles, this passes no title text but passes dataIconImageView,
        // and the body it collapses is profileContentsLayout. For example, isDataExpanded true
        // sends "close", toggleDisclosure(true, …), the flag becomes false and
        // onDataToggled2(false) is called.
        boolean isExpand = !isDataExpanded;
        // 表示を設定
        toggleDisclosure(isDataExpanded, profileContentsLayout, null, dataIconImageView);
        isDataExpanded = !isDataExpanded;
        listener.onDataToggled2(isExpand);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. The three title cases can only fire in pattern B, where
        // updateExpandViews registers their listeners. The rating-count case fires only after
        // updateRatingArea took the registered-rating branch.
        switch (view.getId()) {
            // 採用に関する情報展開用
            case R.id.company_top_appeal_title_text_view:
                toggleAppealLayout();
                break;
            // 企業概要展開用
            case R.id.company_top_company_profile_title:
                toggleProfileLayout();
                break;
            // データタイトル展開用
            case R.id.company_top_tab_data_title_layout:
                toggleDataLayout();
                break;
            case R.id.company_top_tab_open_browser_button:
                // 企業情報をブラウザで開く
                openCompanyInfoBrowser();
                break;
            case R.id.company_top_focus_work_environment_button:
                // 詳しい情報をみる
                scrollToWorkEnvironment();
                break;
            // Passes the whole companyBody to the host activity to open the last-year hiring tab.
            case R.id.company_top_go_to_last_employee_info_tab_button:
                // 最新の社員一覧へ
                getHostActivity().openLastYearHiringTab(companyBody);
                break;
            // 評価件数のテキストをタップしたら
            case R.id.company_top_number_record_statitics_text:
                getHostActivity().openStudentEvaluationTab();
                break;
            // メッセージブロックボタン
            case R.id.cancel_block_message_company_button:
                openCancelBlockPage();
                break;
            case R.id.company_top_tab_block_message_company_list_text_link:
                openBlockCompanyListPage();
                break;
            case R.id.setting_block_message_button:
                openBlockConfirmPage();
                break;
            default:
                break;
        }
    }

    /**
     * レーティング表示領域を更新します。<br>
     * 総合評価のフラグに従って、「評価・クチコミ」の表示領域の内容を設定します。<br>
     * １．正常登録＝総合評価の数字表記とレーティングバーの表示<br>
     * ２．未登録＝総合評価の表示はダッシュ（－）<br>
     * 総合評価のデータが無い場合は表示領域を非表示にします。
     */
    private void updateRatingArea() {

        // hasRatingData already guarantees a non-null companyItnRatingDto and a ratingAllFlg of 0
        // or 1, so exactly one of the two inner branches runs.
        if (hasRatingData()) { // 総合評価表示領域を表示
            // 企業情報のレイアウトのpaddingを設定
            companyInfoLayout.setPadding(companyInfoLayout.getPaddingLeft(),
                    companyInfoLayout.getPaddingTop(),
                    companyInfoLayout.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.dp_0));
            // 総合評価に関する表示領域を表示する
            ratingArea.setVisibility(View.VISIBLE);
            // 総合評価表示パターンの判断
            if (companyBody.companyItnRatingDto.ratingAllFlg == 1) { // 正常登録
                // The raw score string is shown as-is. The star bar below uses the separate
                // rounded value.
                ratingAllScoreText.setText(companyBody.companyItnRatingDto.companyRatingAllDto.ratingAllRaw); // 総合評価値をセット

                // 評価スター
                ratingBar.setVisibility(View.VISIBLE);
                // intValue drops any fraction, so the bar receives a whole number. For example, a
                // rounded value of 4.0 shows 4 stars.
                ratingBar.setRating(companyBody.companyItnRatingDto.companyRatingAllDto.ratingAllRound.intValue());
                // The from and to counts are turned into strings with String.valueOf and placed
                // into the resource's format string. The format string decides their order and
                // surrounding text.
                numberRecordStatisticsText // 評価件数の文字列を組み立て
                        .setText(
                                String.format(getString(R.string.company_top_number_record_has_statistics),
                                        String.valueOf(companyBody.companyItnRatingDto.companyRatingAllDto.ratingCntRoundFrom),
                                        String.valueOf(companyBody.companyItnRatingDto.companyRatingAllDto.ratingCntRoundTo)
                                )
                        );
                // A blue selector color plus a click listener make the count text tappable. The
                // unregistered branch reverses both.
                numberRecordStatisticsText // 色をブルーに設定
                        .setTextColor(getResources().getColorStateList(R.color.selector_text_blue_0087e6_b2dbf8));
                numberRecordStatisticsText
                        .setOnClickListener(new ActivityClickListener(this));
                // 最も評価の高い項目を表示
                highRatingItemNameText.setVisibility(View.VISIBLE);
                highRatingItemNameText.setText(companyBody.companyItnRatingDto.companyRatingAllDto.highRatingAxisName);
                highRatingScoreText // スコアをセット
                        .setText(companyBody.companyItnRatingDto.companyRatingAllDto.highRatingRaw);
            } else if (companyBody.companyItnRatingDto.ratingAllFlg == 0) { // 未登録

                ratingAllScoreText // 未登録の場合、「-」
                        .setText(getString(R.string.dash_halfsize));
                ratingBar // レーティングスターは非表示
                        .setVisibility(View.INVISIBLE);
                numberRecordStatisticsText // 集計なしの文言をセット
                        .setText(getString(R.string.company_top_number_record_statistics));
                // 色をグレーに設定
                numberRecordStatisticsText
                        .setTextColor(getResources().getColor(R.color.gray_02));
                // Clearing the listener means an unregistered rating cannot open the evaluation
                // tab. It also undoes a listener left from an earlier binding of the same view.
                numberRecordStatisticsText
                        .setOnClickListener(null);
                highRatingItemNameText // 項目名は表示しない
                        .setVisibility(View.GONE);
                highRatingScoreText // スコアは未登録の為ダッシュ（－）
                        .setText(getResources().getString(R.string.dash_halfsize));
            }
        } else { // レーティング総合スコアエリアを表示しない
            // With no rating area, the company info layout gets a small_margin bottom padding
            // instead of dp_0. updateWorkEnvironment may later reset it to dp_0 when work data
            // exists.
            ratingArea.setVisibility(View.GONE);
            companyInfoLayout.setPadding(companyInfoLayout.getPaddingLeft(),
                    companyInfoLayout.getPaddingTop(),
                    companyInfoLayout.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.small_margin));
        }
    }

    /**
     * 各セクションの開閉表示を設定し、
     * 非表示のセクションに応じて余白を調整します
     */
    private void updateExpandViews() {
        // Bパターンの場合、各セクションを開閉可能にする
        if (TextUtils.equals("B", preCompanyDetailSwitch)) {

            // 展開タイトルにイベントを設定
            toggleDisclosure(!isCompanyProfileExpanded, companyProfileTextView, companyProfileTitleText, null);
            // Each call passes the negation of its stored flag, in the position where the toggle
            // methods pass the pre-toggle state. This sets the views to match the flags restored
            // in onCreate. For example, isDataExpanded true passes false, together with
            // profileContentsLayout and the data icon.
            toggleDisclosure(!isAppealExpanded, appealContentsLayout, appealTitleTextView, null);
            toggleDisclosure(!isDataExpanded, profileContentsLayout, null, dataIconImageView);

            // The title click listeners exist only in pattern B. In the other pattern the titles
            // stay inert, and onClick never sees their ids.
            companyProfileTitleText.setOnClickListener(new ActivityClickListener(this));
            appealTitleTextView.setOnClickListener(new ActivityClickListener(this));
            dataTitleLayout.setOnClickListener(new ActivityClickListener(this));

        } else {
            // 展開アイコンを非表示
            companyProfileTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // プロフィール情報を常時表示
            companyProfileTextView.setVisibility(View.VISIBLE);
            // 展開アイコンを非表示
            appealTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // プロフィール情報を常時表示
            profileContentsLayout.setVisibility(View.VISIBLE);
            // Outside pattern B, every section body is forced visible and the three expansion
            // flags are not consulted.
            appealContentsLayout.setVisibility(View.VISIBLE);
            // 展開アイコンを非表示
            dataIconImageView.setVisibility(View.GONE);
            // データサブタイトルを非表示
            dataSubTitleTextView.setVisibility(View.GONE);
            // dataTitleLayoutの上下paddingを20dpに
            dataTitleLayout.setPadding(dataTitleLayout.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.dp_20),
                    dataTitleLayout.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.dp_20));
        }

        // データセクションが消えている
        if (dataLayout.getVisibility() == View.GONE) {
            // 採用に関する情報が消えている
            if (appealLayout.getVisibility() == View.GONE) {
                // 会社概要も消えている
                if (companyProfileLayout.getVisibility() == View.GONE) {
                    // 「区切り線」に対して、マージンを設定する
                    View dividerAboveBrowserButton =
                            scrollView.findViewById(R.id.divider_above_browser_button);
                    // The margin cascade runs only when the data section is GONE. If appeal and
                    // profile are also GONE, the divider above the browser button gets a top
                    // margin of 0. If only the profile shows, its text loses its bottom margin. If
                    // the appeal shows, its contents lose their bottom padding. A visible data
                    // section leaves all of these untouched.
                    LinearLayout.LayoutParams dividerParams =
                            (LinearLayout.LayoutParams) dividerAboveBrowserButton.getLayoutParams();
                    dividerParams.setMargins(
                            dividerParams.leftMargin,
                            0,
                            dividerParams.rightMargin,
                            dividerParams.bottomMargin);
                    dividerAboveBrowserButton.setLayoutParams(dividerParams);

                } else {// 会社概要セクションだけ表示されている
                    // 本文の下マージンを0にする
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) companyProfileTextView.getLayoutParams();
                    params.setMargins(
                            params.leftMargin,
                            params.topMargin,
                            params.rightMargin,
                            0);
                    companyProfileTextView.setLayoutParams(params);
                }
            } else {
                // 採用に関する情報が表示されている
                // 項目エリアの下paddingを0に
                appealContentsLayout.setPadding(appealContentsLayout.getPaddingLeft(),
                        appealContentsLayout.getPaddingTop(),
                        appealContentsLayout.getPaddingRight(),
                        0);
            }
        }
    }

    /**
     * 総合評価のレイアウトを表示するかどうかを判定します。<br>
     * 総合評価のデータが無ければ、「評価・クチコミ」は表示しません。
     *
     * @return true:レイアウトを表示する、false:レイアウトを表示しない
     */
    private boolean hasRatingData() {
        // True only when companyBody is non-null, itnRatingDispFlg is 1, the rating DTO exists and
        // ratingAllFlg is 0 or 1. For example, a display flag of 1 with ratingAllFlg 2 returns
        // false, so the area is hidden.
        return !((companyBody == null) || (companyBody.itnRatingDispFlg != 1)) // データそのものが無い場合の対応
                && (companyBody.companyItnRatingDto != null)
                && ((companyBody.companyItnRatingDto.ratingAllFlg == 0) // 未登録
                || (companyBody.companyItnRatingDto.ratingAllFlg == 1)); // 正常登録
    }

    /**
     * 「さらに詳しい情報をみる」ボタンで「はたらく環境」セクションまでスクロール移動させます。
     */
    private void scrollToWorkEnvironment() {

        // post defers the scroll until after the pending layout pass, so workStyleLayout.getTop
        // reads a laid-out position. The analytics event below is sent immediately, before the
        // scroll starts.
        scrollView.post(CompanyTopTabFragment2.this::scrollToWorkStyle);

        // 計測イベント送信
        Map<String, String> params = new HashMap<String, String>();
        // The company code is sent both as the action label and under its own key.
        params.put("actionlabel", companyBody.kokyakuCd);
        params.put("kokyakucd", companyBody.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.openWorkData, params);
    }

    /**
     * ObjectAnimator drives the scrollY property, calling setScrollY from the current position up
     * to workStyleLayout's top over 1000 ms.
     */
    private void scrollToWorkStyle() {
        // 「はたらく環境」セクションの最上部までスクロール
        ObjectAnimator anim =
                ObjectAnimator.ofInt(scrollView, "scrollY", workStyleLayout.getTop());
        anim.setDuration(1000).start();
    }

    /**
     * 企業情報のWebページをアプリ内ブラウザで開きます。
     */
    private void openCompanyInfoBrowser() {
        // ブラウザ表示中のフラグを立てる
        getHostActivity().browserOpening = true;
        // 計測イベント送信
        Map<String, String> params = new HashMap<String, String>();
        // The company code is the action label, and it is also the value substituted into the
        // detail URL format below.
        params.put("actionlabel", companyBody.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.openBrowser, params);

        // 企業情報のWebページを開く（非ログイン時は2、ログイン時は0を指定）
        getHostActivity().startActivity(InnerBrowserActivity.createIntent(
                getHostActivity(),
                getHostActivity().getString(R.string.company_information_web_view_title),
                String.format(AppEndpoints.companyDetailUrl, companyBody.kokyakuCd),
                "1",
                !LoginSessionManager.hasSession(getHostActivity()) ? 2 : 0));
        // The slide-up transition is applied to the host activity right after it starts the
        // browser activity.
        getHostActivity().overridePendingTransition(
                R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    /*
     * メッセージ解除確認
     */
    private void openCancelBlockPage() {
        // The block-release page opens only when companyBody and its company code are present. The
        // transition and the listener call below run in either case.
        final String messageBlockTitle =
                getString(R.string.message_block);
        if (companyBody != null &&
                !TextUtils.isEmpty(companyBody.kokyakuCd)) {
            // 企業コードを取得して、既存のURLを合成
            String metricsData = RnWebViewUtil.appendVosCode(getHostActivity(),
                    String.format(AppEndpoints.msgBlockReleaseConfirmUrl,
                            companyBody.kokyakuCd),
                    R.string.confirm_cancel_block_message_tab_top_screen_screen_voscode);
            startActivity(InnerBrowserActivity.createIntent(getHostActivity(),
                    messageBlockTitle,
                    metricsData, "1",
                    true));
        }
        getHostActivity().overridePendingTransition(
                R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        // リスナーをコール
        listener.onBlockStatusChanged();
    }

    /*
     * メッセージブロック企業一覧
     */
    private void openBlockCompanyListPage() {
        final String messageBlockTitle =
                getString(R.string.message_block);
        // The block-list URL needs no company code, so unlike the other two block actions this has
        // no companyBody check.
        String metricsData = RnWebViewUtil.appendVosCode(getHostActivity(),
                AppEndpoints.msgBlockCompanyListUrl,
                R.string.block_message_company_list_tab_top_screen_voscode);
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(),
                messageBlockTitle,
                metricsData, "1",
                true));
        getHostActivity().overridePendingTransition(
                R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        // リスナーをコール
        listener.onBlockStatusChanged();
    }

    /*
     * メッセージブロック
     */
    private void openBlockConfirmPage() {
        // メッセージブロック確認画面をアプリ内ブラウザで表示
        final String messageBlockTitle =
                getString(R.string.message_block);
        // Same guard as the cancel action: the register-confirm page opens only with a company
        // code. The transition and listener call follow regardless.
        if (companyBody != null &&
                !TextUtils.isEmpty(companyBody.kokyakuCd)) {
            // 企業コードを取得して、既存のURLを合成
            String metricsData = RnWebViewUtil.appendVosCode(getHostActivity(),
                    String.format(AppEndpoints.msgBlockRegisterConfirmAltUrl,
                            companyBody.kokyakuCd),
                    R.string.confirm_block_message_tab_top_screen_screen_voscode);
            startActivity(
                    InnerBrowserActivity.createIntent(getHostActivity(),
                            messageBlockTitle,
                            metricsData,
                            "1",
                            true));
        }
        getHostActivity().overridePendingTransition(
                R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        // リスナーをコール
        listener.onBlockStatusChanged();
    }

    /**
     * 「はたらく環境」内の「さらに詳しい情報をみる」ボタンの表示エリアを設定します。<br>
     * はたらく環境のデータがすべて無い場合はボタンを非表示にします。
     *
     * @param focusButtonLayout ボタンの親Layout
     */
    private void updateWorkEnvironment(FrameLayout focusButtonLayout) {
        // Each of the six flags starts true, meaning that item has no data, and is cleared when
        // its conditions hold. The button is hidden only when all six stay true. The DTO chain is
        // dereferenced without null checks, so employ.workEnvironment and its five parts must be
        // present.
        CompanyEmployWorkEnvironmentDto workEnvironmentDto = companyBody.employ.workEnvironment;

        CompanyEmployWorkEnvironmentPastEmploymentDto past = workEnvironmentDto.pastEmployment;
        CompanyEmployWorkEnvironmentAverageWorkingYearsDto workingYears = workEnvironmentDto.averageWorkingYears;
        CompanyEmployWorkEnvironmentAverageOvertimePermonthDto overtime = workEnvironmentDto.averageOvertimePermonth;
        CompanyEmployWorkEnvironmentAveragePaidRestDto paidRest = workEnvironmentDto.averagePaidRest;
        CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto leaveEmployee = workEnvironmentDto.childcareLeaveEmployee;

        // 過去の採用実績（定着率）
        boolean pastEmFlg = true;
        // The retention rate comes from the third entry (index 2). The size >= 3 check keeps
        // get(2) in range, so a two-entry list counts as no data.
        if (past.inputFlg == 1
                && past.item.size() >= 3
                && past.item.get(2).employmentDataFlg != 0
                && !TextUtils.isEmpty(past.item.get(2).retentionRate)) {
            pastEmFlg = false;
        }

        // 平均勤続年数
        boolean workingYearsFlg = true;

        // dataFlg is compared as the string "1", while inputFlg is compared as the number 1.
        if (workingYears.inputFlg == 1
                && TextUtils.equals(workingYears.dataFlg, "1")
                && !TextUtils.isEmpty(workingYears.workingYears)) {
            workingYearsFlg = false;
        }

        // 平均時間外残業
        boolean overtimeFlg = true;
        if (overtime.inputFlg == 1
                && TextUtils.equals(overtime.dataFlg, "1")
                && !TextUtils.isEmpty(overtime.overtime)) {
            overtimeFlg = false;
        }

        // 平均有給休暇日数
        boolean paidRestFlg = true;
        if (paidRest.inputFlg == 1
                && TextUtils.equals(paidRest.dataFlg, "1")
                && !TextUtils.isEmpty(paidRest.averageDaysNumber)) {
            paidRestFlg = false;
        }

        // 男性の育児休暇取得率
        boolean manLeaveEmployee = true;
        // Counts as data when the rate is non-empty, the men's flag is "1" and at least one of the
        // two counts is not "0". For example, applicable "0" and acquired "0" give no data even
        // with a rate present, while applicable "5" and acquired "0" give data.
        if (leaveEmployee.inputFlg == 1
                && !(TextUtils.isEmpty(leaveEmployee.acquiredMenRate))
                && (!(TextUtils.equals(leaveEmployee.applicableMenNumber, "0"))
                || !(TextUtils.equals(leaveEmployee.acquiredMenNumber, "0")))
                && TextUtils.equals(leaveEmployee.menDataFlg, "1")) {
            manLeaveEmployee = false;
        }

        // 女性の育児休暇取得率
        boolean womanLeaveEmployee = true;
        if (leaveEmployee.inputFlg == 1
                && !(TextUtils.isEmpty(leaveEmployee.acquiredWomenRate))
                && (!(TextUtils.equals(leaveEmployee.applicableWomenNumber, "0"))
                || !(TextUtils.equals(leaveEmployee.acquiredWomenNumber, "0")))
                && TextUtils.equals(leaveEmployee.womenDataFlg, "1")) {
            womanLeaveEmployee = false;
        }

        if (pastEmFlg && workingYearsFlg && overtimeFlg && paidRestFlg
                && manLeaveEmployee && womanLeaveEmployee) {
            // 働き方データがすべて無い
            focusButtonLayout.setVisibility(View.GONE);

        } else {
            // 働き方データがある
            focusButtonLayout.setVisibility(View.VISIBLE);

            // 評価エリアが表示されている場合、その下マージンを削除
            if (ratingArea.getVisibility() == View.VISIBLE) {
                // Runs only when data exists and the rating area is visible; only its bottom
                // margin is zeroed. When the area is hidden, the info layout's bottom padding is
                // zeroed instead. onCreateView calls updateRatingArea before this path, so
                // ratingArea's visibility is already final here.
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) ratingArea.getLayoutParams();
                // 下マージンを0dpに
                params.bottomMargin = this.getHostActivity().getResources()
                        .getDimensionPixelSize(R.dimen.dp_0);
                ratingArea.setLayoutParams(params);
            } else {
                // 企業情報レイアウトの下paddingを0にする
                companyInfoLayout.setPadding(companyInfoLayout.getPaddingLeft(),
                        companyInfoLayout.getPaddingTop(),
                        companyInfoLayout.getPaddingRight(),
                        getResources().getDimensionPixelSize(R.dimen.dp_0));
            }
        }
    }

    /**
     * 「はたらく環境」セクションを表示し、グリッドのリスト内容を設定します。
     */
    private void setupWorkStyleList() {
        // セクションを表示に
        workStyleLayout.setVisibility(View.VISIBLE);

        // Two spans match the even/odd parity that GridSpacingItemDecoration uses to pick a side.
        howToWorkRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 2));
        HowToWorkAdapter adapter = new HowToWorkAdapter(getHostActivity(), companyBody);
        howToWorkRecyclerView.setAdapter(adapter);
        // The adapter is built once from companyBody. setHasFixedSize tells the RecyclerView that
        // adapter content changes do not change its own size.
        howToWorkRecyclerView.setHasFixedSize(true);

        // 4dp間隔の区切りを追加
        howToWorkRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                        getHostActivity(), 4));

        // Runs after the grid is set up and after updateRatingArea, because updateWorkEnvironment
        // reads ratingArea's visibility.
        updateWorkEnvironment(focusWorkEnvironmentButton); // 働き方データが無い場合はボタンを消す
    }

    /**
     * Needed before any toggle or block action. Those methods call the listener directly, with no
     * null check.
     */
    public void setListener(CompanyTopTabListener listener) {
        this.listener = listener;
    }

    // 2列グリッドの左右の間隔

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The gap in pixels, computed once in the constructor and reused for every item.
         */
        private int spacingPx;

        /**
         * applyDimension scales dp by display density, and the int cast truncates. For example, 4
         * dp at density 2.625 gives 10.5, stored as 10 px.
         */
        public GridSpacingItemDecoration(Context context, int spacingDp) {
            // DPをPXに変換
            spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    spacingDp, context.getResources().getDisplayMetrics());
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Even adapter positions get a right offset and odd ones a left offset, so each pair
            // in the 2-span grid is separated by twice spacingPx, with no outer offset. For
            // example, 4 dp at density 2 gives 8 px per side, a 16 px gap.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = spacingPx;
            } else {
                outRect.left = spacingPx;
            }
        }
    }

}
