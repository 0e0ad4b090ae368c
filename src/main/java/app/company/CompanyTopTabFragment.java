/*
 * Renders the top tab of a company page from the inherited companyBody, and turns taps on it into
 * browser pages, detail screens, video playback and message-block pages. onCreateView inflates the
 * scroll view, fills each section or hides it when its data is empty, and attaches click listeners
 * built from this fragment. onClick then dispatches by view id to the private action methods and
 * passes unknown ids to the superclass. Most actions also send an analytics event carrying the
 * company code. The block actions call the BlockStatusListener, so setStatusListener must run
 * before those controls can be tapped, and companyBody must already be bound when onCreateView
 * runs.
 */
package app.company;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppEndpoints;
import app.config.ThumbnailQuality;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.SsoLoginHelper;
import app.state.ProfileState;
import app.view.ImageLoadListener;
import app.view.ViewImageLoadListener;
import company.howtowork.ui.HowToWorkAdapter;
import network.NetworkUtil;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.common.VideoActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyProfileItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageOvertimePermonthDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAveragePaidRestDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageWorkingYearsDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentPastEmploymentDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

public class CompanyTopTabFragment extends CompanyTopFragment {

    /**
     * 閲覧ブロック機能
     **/
    private BlockStatusListener statusListener;
    /**
     * Holds the offline error dialog created in playVideo, so a second tap while it is still
     * showing reuses the open dialog instead of stacking another one.
     */
    private androidx.appcompat.app.AlertDialog blockDialog;
    /**
     * Read from the fragment arguments in onCreateView. The block controls are only configured
     * when this equals "1" and a login session exists; otherwise they keep their layout defaults.
     */
    private String messageBlockCtrlFlag;
    /**
     * Kept as a field, while the other block views stay local to onCreateView. It is shown when
     * the company's block status is 0.
     */
    private LinearLayout blockSettingLayout;
    private final String className = getClass().getSimpleName();
    private Button openBrowserButton;

    /**
     * Adds a gap between the two columns of the how-to-work grid by padding each cell on the side
     * that faces the other column.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(Context context, int space) {
            // Converts the dp value to pixels for the current screen, truncating toward zero. For
            // example, 4 dp at a density of 2.0 gives 8 px, and at 1.5 gives 6 px.
            this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, context.getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                      final RecyclerView.State state) {

            // Even adapter positions fall in the left column of the two-span grid and get right
            // padding, while odd positions get left padding. With 8 px each side, the total gap
            // between columns is 16 px, and the outer edges get none.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Opens the list of blocked companies in the in-app browser with a tracking parameter added to
     * the URL. It then notifies statusListener, which must be non-null at this point.
     */
    private void openBlockMessageList() {
        //ページのタイトルを指定
        String title = getString(R.string.message_block);

        String ajustedUrl = RnWebViewUtil.addVosParamFromResource(getHostActivity(), AppEndpoints.msgBlockListAltUrl, R.string.block_message_company_list_tab_top_screen_voscode);

        Intent intent = InnerBrowserActivity.createIntent(getHostActivity(), title, ajustedUrl, "1", true);

        startActivity(intent);

        // The slide-in animation is applied right after startActivity so it replaces the default
        // transition for the browser screen.
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        statusListener.onBlockStatusChanged();
    }

    /**
     * Parses the top free link to decide where a tap goes. For example, a link ending in
     * company/ABC1/entry/B100 yields the array [company, ABC1, entry, B100]. That gives kokyakuCd
     * ABC1, the type entry and formCd B100, which leads to PreEntryDetailActivity.
     */
    private void openTopfreeDetail() {
        String kokyakuCd = null;
        try {
            // If the link has no "company" segment, indexOf returns -1 and substring throws; if
            // the link is null this throws a NullPointerException. Both cases land in the catch
            // block below.
            String indicateLink = companyBody.topfreeDetailHref.substring(companyBody.topfreeDetailHref.indexOf("company"));
            // Pattern.quote makes the slash a literal for split rather than a regex.
            String[] linkArray = indicateLink.split(Pattern.quote("/"));
            kokyakuCd = linkArray[1];
            // Reading index 3 here, before the switch, means any link with fewer than four
            // segments throws. It falls back to the browser even when the type would have been
            // recognised.
            String formCd = linkArray[3];
            switch (linkArray[2]) {
                // Entry links require a session. Form code B500 goes to the external browser, B600
                // goes to the in-app browser with a membership title, and any other form code
                // opens the pre-entry detail screen.
                case "entry":
                    if (!LoginSessionManager.hasSession(getHostActivity().getApplicationContext())) {
                        showLoginRequired();
                    } else if (TextUtils.equals(formCd, "B500")) {
                        openBrowser(RnWebViewUtil.addVosParam(companyBody.topfreeDetailHref, getString(R.string.vos_company_top_topfree_detail_href, kokyakuCd)));
                    } else if (TextUtils.equals(formCd, "B600")) {
                        String title = getString(R.string.register_membership_browser_title);
                        startActivity(InnerBrowserActivity.createIntent(getHostActivity(), title, RnWebViewUtil.addVosParam(companyBody.topfreeDetailHref, getString(R.string.vos_company_top_topfree_detail_href, kokyakuCd)), "1"));
                    } else {
                        Intent intent = PreEntryDetailActivity.newIntent(getHostActivity(), kokyakuCd, formCd, companyBody.companyName);
                        startActivity(intent);
                    }
                    break;
                case "seminar":
                    if (!LoginSessionManager.hasSession(getHostActivity().getApplicationContext())) {
                        showLoginRequired();
                    } else {
                        Intent intent = new Intent(getHostActivity(), SeminarDetailActivity.class);
                        intent.putExtra("kokyaku_cd", kokyakuCd);
                        intent.putExtra("form_cd", formCd);
                        startActivity(intent);
                    }
                    break;
                // For any other type, the link is opened in the browser. If the segment after
                // "company" was itself a type word, it is not a company code, so the code from
                // companyBody is used instead.
                default:
                    if ("seminar".equalsIgnoreCase(kokyakuCd) || "entry".equalsIgnoreCase(kokyakuCd)) {
                        kokyakuCd = companyBody.kokyakuCd;
                    }
                    openBrowser(RnWebViewUtil.addVosParam(companyBody.topfreeDetailHref, getString(R.string.vos_company_top_topfree_detail_href, kokyakuCd)));
                    break;
            }
        } catch (IndexOutOfBoundsException | PatternSyntaxException | NullPointerException e) {
            //リンクを解析できない場合は companyBody の顧客コードを使う
            openBrowser(RnWebViewUtil.addVosParam(companyBody.topfreeDetailHref, String.format(getString(R.string.vos_company_top_topfree_detail_href), companyBody.kokyakuCd)));
        }


        // Tracking runs after every branch, including the login-required dialog and the fallback.
        // It uses the parsed code when there is one and the companyBody code otherwise.
        Map<String, String> data = new HashMap<>();
        data.put("actionlabel", StringUtils.isEmpty(kokyakuCd) ? companyBody.kokyakuCd : kokyakuCd);
        data.put("pdc_tag", getString(R.string.vos_company_top_topfree_detail_href, StringUtils.isEmpty(kokyakuCd) ? companyBody.kokyakuCd : kokyakuCd));
        AdobeAnalyticsTracker.trackAction(getHostActivity(), CompanyTrackingItems.freeOpenBrowser, data);
    }

    /**
     * Shows the loading indicator and then starts the single sign-on flow for the company detail
     * page, always passing "1" as the flag. Only the analytics item differs between members and
     * non-members.
     */
    private void openCompanyWebPage() {
        getHostActivity().showLoading();
        SsoLoginHelper helper = new SsoLoginHelper(this, String.format(AppEndpoints.companyDetailUrl, companyBody.kokyakuCd), "1");
        helper.start(getHostActivity());

        boolean isLoggedIn = LoginSessionManager.hasSession(getHostActivity().getApplicationContext());

        Map<String, String> data = new HashMap<>();
        data.put("actionlabel", companyBody.kokyakuCd);
        AdobeAnalyticsTracker.trackAction(getHostActivity(), isLoggedIn ? CompanyTrackingItems.openBrowser : CompanyTrackingItems.nonmemberOpenBrowser, data);
    }

    /**
     * Opens the confirmation page for lifting this company's message block. When companyBody or
     * its code is missing, no screen is started. The transition override and the listener call
     * still run in that case.
     */
    private void openConfirmCancelBlockMessage() {
        //ページのタイトルを指定
        String title = getString(R.string.message_block);
        Intent intent;

        if (companyBody == null || TextUtils.isEmpty(companyBody.kokyakuCd)) {
            //do nothing
        } else {
            String urlBlock = RnWebViewUtil.addVosParamFromResource(getHostActivity(), String.format(AppEndpoints.msgBlockReleaseConfirmUrl, companyBody.kokyakuCd), R.string.confirm_cancel_block_message_tab_top_screen_screen_voscode);

            intent = InnerBrowserActivity.createIntent(getHostActivity(), title, urlBlock, "1", true);
            startActivity(intent);
        }
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        statusListener.onBlockStatusChanged();
    }

    /**
     * Must be called before any block control is tapped, because the three block actions call the
     * listener without a null check.
     */
    public void setStatusListener(BlockStatusListener listener) {
        statusListener = listener;
    }

    /**
     * 企業ブロック設定・解除時に、企業TOPの状態を更新させるためのリスナー
     */
    public interface BlockStatusListener {
        void onBlockStatusChanged();
    }

    /**
     * Mirror of openConfirmCancelBlockMessage for setting a block. It builds the register-confirm
     * URL from the company code, adds a tracking parameter, and notifies the listener even when no
     * page was opened.
     */
    private void openConfirmBlockMessage() {
        //ページのタイトルを指定
        String title = getString(R.string.message_block);
        Intent intent;

        if (companyBody == null || TextUtils.isEmpty(companyBody.kokyakuCd)) {
            //do nothing
        } else {
            String pnnBlockAltUrl = String.format(AppEndpoints.msgBlockRegisterConfirmAltUrl, companyBody.kokyakuCd);
            String pnnBlockAltUrs = RnWebViewUtil.addVosParamFromResource(getHostActivity(), pnnBlockAltUrl, R.string.confirm_block_message_tab_top_screen_screen_voscode);

            intent = InnerBrowserActivity.createIntent(getHostActivity(), title, pnnBlockAltUrs, "1", true);
            startActivity(intent);
        }
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        statusListener.onBlockStatusChanged();
    }

    /**
     * The sticky layout is stored straight into a field rather than in the arguments Bundle. The
     * block control flag read in onCreateView must be supplied through setArguments by the caller.
     */
    public static CompanyTopTabFragment newInstance(RnLinearLayout stickyLayout) {
        CompanyTopTabFragment fragment = new CompanyTopTabFragment();
        fragment.stickyLayout = stickyLayout;
        return fragment;
    }

    /**
     * Passes all arguments through to the superclass unchanged.
     */
    @Override
    public void bindRecommendSection(SeminarModeItemDto seminarMode, HbaseRecommendBodyDto recommendBody, PersonalizedBodyDto personalizedBody, int displayPattern, String sectionName, ArrayList<HomeInfoPersonalizedCompanyListItemDto> list) {
        super.bindRecommendSection(seminarMode, recommendBody, personalizedBody, displayPattern, sectionName, list);
    }


    /**
     * Central dispatcher for every tappable view this fragment wires. Ids not handled here, such
     * as seminar or recommend views set up by the superclass, fall through to super.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_top_focus_work_environment_button:
                scrollToHowToWork();
                break;
            case R.id.company_top_go_to_employee_tab_btn:
                getHostActivity().openHiringInfoTab(companyBody);
                break;
            case R.id.company_top_tab_constraint_video_thumbnail:
                playVideo();
                break;
            case R.id.company_top_tab_free_imageview_layout:
                openTopfreeDetail();
                break;
            case R.id.company_top_tab_open_browser_button:
                openCompanyWebPage();
                break;
            case R.id.top_tab_cancel_block_message_company_button:
                openConfirmCancelBlockMessage();
                break;
            case R.id.top_tab_company_top_tab_block_message_company_list_text_link:
                openBlockMessageList();
                break;
            case R.id.top_tab_setting_block_message_button:
                openConfirmBlockMessage();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call comes first; the scroll view it may create is replaced by this tab's
        // own layout on the next line.
        super.onCreateView(inflater, container, savedInstanceState);

        scrollView = (RnScrollView) inflater.inflate(R.layout.company_top_top_tab, container, false);
        scrollView.setOnScrollViewListener(this);

        if (getArguments() != null) {
            messageBlockCtrlFlag = getArguments().getString("param_message_block_ctrl_flag");
        }

        // 会社名
        TextView title = scrollView.findViewById(R.id.company_top_tab_company_name_textview);
        // companyBody is dereferenced without a null check here and throughout, so it must be
        // bound before the view is created.
        setTextOrHide(title, companyBody.companyName);

        // 会社名補足情報
        TextView supplement = scrollView.findViewById(R.id.company_top_tab_company_name_supplement_textview);
        setTextOrHide(supplement, companyBody.companyNameSupplement);

        // 業種
        TextView mainBcd = scrollView.findViewById(R.id.company_top_tab_main_bcd_textview);
        TextView subBcd = scrollView.findViewById(R.id.company_top_tab_sub_bcd_textview);
        setTextOrHide(mainBcd, companyBody.bcdMain);
        // Joins the four sub-industry fields into one line through the address helper, with null
        // as its first text argument.
        setTextOrHide(subBcd, JobTextUtils.buildCompanyAddress(getHostActivity(), null, companyBody.bcdSub1, companyBody.bcdSub2, companyBody.bcdSub3, companyBody.bcdSub4));

        // 会社所在地
        TextView address = scrollView.findViewById(R.id.company_top_tab_company_address_textview);
        setTextOrHide(address, JobTextUtils.formatPrefecturePlace(getHostActivity(), companyBody.prefecture1, companyBody.prefecture2));

        //video の設置
        ConstraintLayout videoThumbnail = scrollView.findViewById(R.id.company_top_tab_constraint_video_thumbnail);
        ImageView videoImage = scrollView.findViewById(R.id.company_top_tab_img_video_thumbnail);
        ImageView iconYoutube = scrollView.findViewById(R.id.company_top_tab_img_video_youtube_icon);

        ImageView topFree = scrollView.findViewById(R.id.company_top_tab_free_imageview);
        ProgressBar freeProgressBar = scrollView.findViewById(R.id.company_top_tab_free_progressbar);

        // With a video id, the YouTube high-quality thumbnail is loaded, and the top free image is
        // only set up from the load callback. Without a video id, the free image is set up
        // directly.
        if (!TextUtils.isEmpty(companyBody.videoId)) {
            String url = String.format("https://i.ytimg.com/vi/%1$s/%2$s.jpg", companyBody.videoId, ThumbnailQuality.HqDefault.toString());
            // The loader listener reuses the free-image progress bar and the YouTube icon, so a
            // single spinner covers both the thumbnail and the free image.
            ViewImageLoadListener imageLoadListener = new ViewImageLoadListener(getActivity(), freeProgressBar, iconYoutube, View.GONE, 1.0, 0, new ViewImageLoadListener.ViewImageLoadCallback() {
                @Override
                public void onLoadComplete() {
                    videoThumbnail.setVisibility(View.GONE);
                    videoThumbnail.setOnClickListener(null);
                    setupFreeImage(topFree, freeProgressBar);
                }

                @Override
                public void onLoadFailed() {
                    topFree.setVisibility(View.GONE);
                    videoThumbnail.setVisibility(View.VISIBLE);
                    videoThumbnail.setOnClickListener(CompanyTopTabFragment.this);
                }
            });
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, videoImage, imageLoadListener);
        } else {
            setupFreeImage(topFree, freeProgressBar);
        }

        // 会社概要
        LinearLayout companyProfile = scrollView.findViewById(R.id.company_top_tab_company_profile_linearlayout);
        // Each text section is shown only when its text is non-empty; otherwise its whole
        // container is hidden, not just the text view.
        if (StringUtils.isNotEmpty(companyBody.companyProfile)) {
            companyProfile.setVisibility(View.VISIBLE);
            TextView companyProfileText = scrollView.findViewById(R.id.company_top_tab_company_profile_text_textview);
            setTextOrHide(companyProfileText, companyBody.companyProfile);
        } else {
            companyProfile.setVisibility(View.GONE);
        }


        bindAppealSection(scrollView, inflater);


        // 仕事の概要
        LinearLayout workOutline = scrollView.findViewById(R.id.company_top_tab_work_outline_linearlayout);
        if (StringUtils.isNotEmpty(companyBody.workOutline)) {
            workOutline.setVisibility(View.VISIBLE);
            TextView companyProfileText = scrollView.findViewById(R.id.company_top_tab_work_outline_text_textview);
            setTextOrHide(companyProfileText, companyBody.workOutline);
        } else {
            workOutline.setVisibility(View.GONE);
        }

        // 働き方について
        TextView jumpToWorkButton = scrollView.findViewById(R.id.company_top_focus_work_environment_button);
        TextView jumpToEmployButton = scrollView.findViewById(R.id.company_top_go_to_employee_tab_btn);
        jumpToWorkButton.setOnClickListener(this);
        jumpToEmployButton.setOnClickListener(this);
        // Two-column grid fed from companyBody by HowToWorkAdapter; the spacing decoration above
        // adds 4 dp on each inner side.
        RecyclerView howToWorkGridView = scrollView.findViewById(R.id.company_top_tab_how_to_work_gridview);

        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 2);
        howToWorkGridView.setLayoutManager(layoutManager);
        HowToWorkAdapter adapter = new HowToWorkAdapter(getHostActivity(), companyBody);
        howToWorkGridView.setAdapter(adapter);
        howToWorkGridView.setHasFixedSize(true);
        howToWorkGridView.addItemDecoration(new SpacingItemDecoration(getHostActivity(), 4));


        // Runs after the button has its click listener, and decides whether the button or the
        // divider is shown.
        updateWorkEnvironmentDivider(jumpToWorkButton);

        // プレエントリー取消の注意書き
        TextView entryListTipTextView = scrollView.findViewById(R.id.company_top_note_cancel_pre_entry_text_view);

        // Chooses the pre-entry cancellation note from the stored display mode. Mode 4359, or mode
        // 4358 with a company code that has the E prefix, gets the job-hunting text. Mode 4358
        // alone gets the earlier text, and any other mode hides the note.
        int displayMode = ProfileState.getInstance().getDefaultDisplayMode(getHostActivity());
        String kokyakuCd = companyBody.kokyakuCd;
        if ((displayMode == 4358 && JobTextUtils.hasEPrefix(kokyakuCd))
                || displayMode == 4359) {
            entryListTipTextView.setText(R.string.company_top_note_cancel_pre_entry_job_hunting);
        } else if (displayMode == 4358) {
            entryListTipTextView.setText(R.string.company_top_note_cancel_pre_entry_job_hunting_before);
        } else {
            entryListTipTextView.setVisibility(View.GONE);
        }


        /*
         * 閲覧ブロック機能_設定リンク実装
         */
        LinearLayout cancelMsgBlockLayout = scrollView.findViewById(R.id.top_tab_cancel_message_block_layout);
        TextView msgBlockListLinkText = scrollView.findViewById(R.id.top_tab_company_top_tab_block_message_company_list_text_link);
        msgBlockListLinkText.setOnClickListener(new ActivityClickListener(this));
        View cancelBlockHyperLink = scrollView.findViewById(R.id.top_tab_cancel_block_message_company_button);

        cancelBlockHyperLink.setOnClickListener(new ActivityClickListener(this));
        msgBlockListLinkText.setOnClickListener(new ActivityClickListener(this));

        blockSettingLayout = scrollView.findViewById(R.id.top_tab_setting_message_block_layout);
        View blockSetting = scrollView.findViewById(R.id.top_tab_setting_block_message_button);
        blockSetting.setOnClickListener(new ActivityClickListener(this));

        // Block controls are changed only for logged-in users with the control flag "1". Status 1
        // means blocked and shows the cancel layout and list link, while status 0 shows the
        // setting layout. A null or other status leaves every block view as the layout defines it.
        if (LoginSessionManager.hasSession(getContext()) && TextUtils.equals(messageBlockCtrlFlag, "1")) {

            if (companyBody.messageBlockStatus != null) {
                if (companyBody.messageBlockStatus == 1) {
                    cancelMsgBlockLayout.setVisibility(View.VISIBLE);
                    msgBlockListLinkText.setVisibility(View.VISIBLE);
                    blockSettingLayout.setVisibility(View.GONE);
                } else if (companyBody.messageBlockStatus == 0) {
                    cancelMsgBlockLayout.setVisibility(View.GONE);
                    msgBlockListLinkText.setVisibility(View.GONE);
                    blockSettingLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // When the note and the cancel-block layout are both visible, the note gets a 14 dp top
        // margin so the two do not touch; its other margins are kept.
        if (entryListTipTextView.getVisibility() == View.VISIBLE && cancelMsgBlockLayout.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) entryListTipTextView.getLayoutParams();
            param.setMargins(param.leftMargin, getResources().getDimensionPixelSize(R.dimen.dp_14), param.rightMargin, param.bottomMargin);
            entryListTipTextView.setLayoutParams(param);
        }

        LinearLayout profileContentArea = scrollView.findViewById(R.id.company_top_tab_profile_content_area);
        // The profile table is filled only when the nested profile list exists and is non-empty;
        // otherwise the whole profile area is hidden.
        if (companyBody != null && companyBody.profile != null && companyBody.profile.profile != null && !companyBody.profile.profile.isEmpty()) {
            profileContentArea.setVisibility(View.VISIBLE);
            profileContentArea.removeAllViews();
            List<CompanyProfileItemDto> profileItems;
            // Caps the rows at 1000. subList returns a view of the first 1000 items, so 1200 items
            // show rows 0 to 999.
            if (companyBody.profile.profile.size() > 1000) {
                // 表示件数は最大1000件
                profileItems = companyBody.profile.profile.subList(0, 1000);
            } else {
                profileItems =  companyBody.profile.profile;

            }
            for (CompanyProfileItemDto item : profileItems) {
                // Inflated with a null parent for every item, including those with empty text, but
                // only items with text are added to the area.
                LinearLayout employItem = (LinearLayout) inflater.inflate(R.layout.company_top_employ_info_tab_employ_item, null);
                if (!TextUtils.isEmpty(item.text)) {
                    addEmployItem(profileContentArea, employItem, item.title, item.text, false);
                }
            }
        } else {
            scrollView.findViewById(R.id.company_top_tab_profile_area).setVisibility(View.GONE);
        }



        // 詳しく見るボタン
        openBrowserButton = scrollView.findViewById(R.id.company_top_tab_open_browser_button);
        openBrowserButton.setOnClickListener(new ActivityClickListener(this));

        // Hands this tab's seminar and recommend views to the inherited fields so that superclass
        // binding, such as bindRecommendSection, draws into this layout.
        recommendLayout = scrollView.findViewById(R.id.company_top_shift_search_layout);
        seminarSectionLayout = scrollView.findViewById(R.id.company_top_bottom_content);
        seminarListHeader = scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_layout);
        seminarRecyclerView = scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_recyclerview);
        seminarHeadingView = scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_heading_title);
        seminarMoreLayout = scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_read_more);
        // Reads a view from the host activity, so the activity layout must contain the overlay id.
        // The bottom spacer is hidden when the overlay is gone.
        if (View.GONE == getHostActivity().findViewById(R.id.company_top_overlay_layout).getVisibility()) {
            // オーバーレイ非表示時は下部余白を消す
            View mMargin = scrollView.findViewById(R.id.company_top_tab_bottom_margin_linearlayout);
            mMargin.setVisibility(View.GONE);
        }
        return scrollView;
    }

    /**
     * The tap listener is attached only when a detail link exists, and the image is shown only
     * when an image URL exists. Each check is independent, so a link without an image still leaves
     * its container tappable.
     */
    private void setupFreeImage(ImageView imageView, ProgressBar freeProgressBar) {
        // トップフリー
        if (!TextUtils.isEmpty(companyBody.topfreeDetailHref)) {
            scrollView.findViewById(R.id.company_top_tab_free_imageview_layout).setOnClickListener(new ActivityClickListener(this));
        }
        if (!TextUtils.isEmpty(companyBody.topfreeImg)) {
            imageView.setVisibility(View.VISIBLE);
            // The progress bar is hidden once the image finishes loading.
            ImageLoadListener imageLoadListener = new ImageLoadListener(getActivity(), freeProgressBar, View.GONE, 1.0, 0);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(companyBody.topfreeImg, imageView, imageLoadListener);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * When online, opens the video screen from position 0 and records the play event with the
     * company code and video id. When offline, it shows a connection error dialog instead.
     */
    private void playVideo() {
        if (NetworkUtil.isConnected(getContext())) {
            startActivity(VideoActivity.createIntent(getContext(), companyBody.videoId, companyBody.kokyakuCd, 0));
            Map<String, String> data = new HashMap<>();
            data.put("actionlabel", companyBody.kokyakuCd);
            data.put("&&events", "event33");
            data.put("company_top_top_tab_video_id", companyBody.videoId);
            data.put("company_top_top_video_play_ratio", "0");
            AdobeAnalyticsTracker.trackAction(getContext(), CompanyTrackingItems.openMovie, data);
        } else {
            // A new dialog is built only when none exists or the previous one is closed, so
            // repeated taps do not open several dialogs.
            if (blockDialog == null || !blockDialog.isShowing()) {
                blockDialog = ErrorMessages.createErrorDialog(getHostActivity(), 1002, 81, "");
                try {
                    blockDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // 表示できない場合はなにもしない
                }
            }
        }
    }

    /**
     * Asks the user to log in; the message is built from the app name and the entry list title,
     * and the dialog's action is handled by CompanyTopActivity.LoginConfirmListener.
     */
    private void showLoginRequired() {
        String message = getString(R.string.not_login_action_message, getString(R.string.app_name), getString(R.string.entry_list_title));
        Dialog dialog = DialogFactory.createDialog(getHostActivity(), message, new CompanyTopActivity.LoginConfirmListener(getHostActivity()));
        dialog.show();
    }

    /**
     * The six flags below are each true when their statistic cannot be shown. The jump button is
     * hidden and the divider shown only when all six are true; if any one statistic is usable, the
     * button appears and the divider hides.
     */
    private void updateWorkEnvironmentDivider(TextView jumpToWorkButton) {
        View workEnvironmentDivider = scrollView.findViewById(R.id.company_top_focus_how_to_work_divider);

        if (companyBody != null) {
            // employ and workEnvironment and each nested object are used without null checks, so
            // the response must always include them.
            CompanyEmployWorkEnvironmentDto environment = companyBody.employ.workEnvironment;
            CompanyEmployWorkEnvironmentPastEmploymentDto pastEmployments = environment.pastEmployment;
            CompanyEmployWorkEnvironmentAverageWorkingYearsDto workingYears = environment.averageWorkingYears;
            CompanyEmployWorkEnvironmentAverageOvertimePermonthDto overTimePerMonthData = environment.averageOvertimePermonth;
            CompanyEmployWorkEnvironmentAveragePaidRestDto paidRestData = environment.averagePaidRest;
            CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto childCareData = environment.childcareLeaveEmployee;

            // Past employment reads the third entry of item (index 2), so fewer than three entries
            // counts as empty before get(2) is reached. For example, with inputFlg 1 and three
            // entries whose last has flag 1 and rate "90", the flag is false.
            boolean isPastEmploymentEmpty = pastEmployments.inputFlg != 1
                    || pastEmployments.item.size() < 3
                    || pastEmployments.item.get(2).employmentDataFlg == 0
                    || TextUtils.isEmpty(pastEmployments.item.get(2).retentionRate);

            boolean isWorkingYearsEmpty = workingYears.inputFlg != 1
                    || !TextUtils.equals(workingYears.dataFlg, "1")
                    || TextUtils.isEmpty(workingYears.workingYears);

            // Each of these needs inputFlg 1, dataFlg "1" and a non-empty value. For example,
            // inputFlg 1, dataFlg "1" and overtime "20" make the flag false, and the button is
            // shown.
            boolean isOvertimeDataEmpty = overTimePerMonthData.inputFlg != 1
                    || !TextUtils.equals(overTimePerMonthData.dataFlg, "1")
                    || TextUtils.isEmpty(overTimePerMonthData.overtime);

            boolean isPaidRestEmpty = paidRestData.inputFlg != 1
                    || !TextUtils.equals(paidRestData.dataFlg, "1")
                    || TextUtils.isEmpty(paidRestData.averageDaysNumber);

            // For each sex, a rate is unusable when it is missing, when both its applicable and
            // acquired counts are "0", or when its data flag is not "1".
            boolean checkChildCareMen = childCareData.inputFlg != 1
                    || TextUtils.isEmpty(childCareData.acquiredMenRate)
                    || (TextUtils.equals(childCareData.applicableMenNumber, "0")
                    && TextUtils.equals(childCareData.acquiredMenNumber, "0"))
                    || !TextUtils.equals(childCareData.menDataFlg, "1");

            boolean checkChildCareWomen = childCareData.inputFlg != 1
                    || TextUtils.isEmpty(childCareData.acquiredWomenRate)
                    || (TextUtils.equals(childCareData.applicableWomenNumber, "0")
                    && TextUtils.equals(childCareData.acquiredWomenNumber, "0"))
                    || !TextUtils.equals(childCareData.womenDataFlg, "1");

            // 下記条件全てがNGの場合、ボタン自体非表示
            if (isPastEmploymentEmpty
                    && isWorkingYearsEmpty
                    && isOvertimeDataEmpty
                    && isPaidRestEmpty
                    && checkChildCareMen
                    && checkChildCareWomen) {
                jumpToWorkButton.setVisibility(View.GONE);
                workEnvironmentDivider.setVisibility(View.VISIBLE);
            } else {
                jumpToWorkButton.setVisibility(View.VISIBLE);
                workEnvironmentDivider.setVisibility(View.GONE);
            }
        }
    }

    private void scrollToHowToWork() {
        // Posted to the view's queue so the divider's position is read after layout has placed it.
        // Reading it sooner could give 0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View topElement = scrollView.findViewById(R.id.company_top_how_to_work_divider);
                // Animates the scroll view's scrollY from its current value to the bottom edge of
                // the how-to-work divider over one second.
                ObjectAnimator alpha = ObjectAnimator.ofInt(scrollView, "scrollY", topElement.getBottom());
                alpha.setDuration(1000);
                alpha.start();
            }
        });

        // The analytics event is sent at once, before the posted scroll runs.
        Map<String, String> data = new HashMap<>();
        data.put("actionlabel", companyBody.kokyakuCd);
        data.put("kokyakucd", companyBody.kokyakuCd);

        AdobeAnalyticsTracker.trackAction(getHostActivity(), CompanyTrackingItems.openWorkData, data);
    }

    /**
     * Starts single sign-on for the given URL, passing "1" when a session exists and "0"
     * otherwise.
     */
    private void openBrowser(String url) {
        boolean isLogin = LoginSessionManager.hasSession(getHostActivity().getApplicationContext());
        SsoLoginHelper ssoLoginHelper = new SsoLoginHelper(this, url, isLogin ? "1" : "0");
        ssoLoginHelper.start(getHostActivity());
    }
}
