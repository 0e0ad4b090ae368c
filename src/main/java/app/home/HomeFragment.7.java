package app.home;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppEndpoints;
import app.http.HttpCall;
import app.messages.AppPreferences;
import app.network.request.ParsedRequest;
import app.state.ProfileState;
import app.state.SearchFormState;
import app.util.DimenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoHadoopRankingDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoKaobureDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoSpecialMPContentsDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.fragment.home.viewpager.HomeViewPagerAutoSwipe;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener,
        CompoundButton.OnCheckedChangeListener,
        HomeActivity.OnVisibilityChangeListener {

    private static final int VIEWPAGER_DEFAULT_POSITION = 2;

    private static final long AUTO_SWIPE_PAGE_DELAY = 5000L;

    private View contentView;

    private LinearLayout alertBannerLayout;

    private LinearLayout cardLayout;

    private View earlyOpenView;

    private View companyDivider;

    private LinearLayout unreachableMailLayout;

    private TextView titleText;

    private TextView emptyMessageText;

    private TextView countText;

    private int bannerCount;

    private int bannerIndex;

    private String lastLoadedUrl;

    private int carouselPosition = -1;

    private boolean isCarouselReady = false;

    private FrameLayout imageContainer;

    private ImageView earlyOpenImage;

    private ProgressBar earlyOpenProgress;

    private LinearLayout alertLayout2;

    private LinearLayout bannerContainer2;

    private LinearLayout carouselContainer2;

    private View bookingInternshipContainer;

    private LinearLayout alertInfoContainer;

    private LinearLayout bottomLayout2;

    private View itemsCommonDividerBottom;

    private HomeViewPagerAutoSwipe autoSwipePager;

    public BottomSheetBehavior bottomSheet;

    private TextView adTextView;

    private Rect visibleRect;

    private LinearLayout bottomPanel;

    private boolean loggedIn;

    private boolean awaitingLoginResult;

    List<HomeLowPriorityContentItemDto> lowPriorityItems;

    private HomeInfoBodyDto homeInfo;

    private void initSpecialContents() {
        if (homeInfo != null && homeInfo.specialMPContentsList != null && !homeInfo.specialMPContentsList.isEmpty()) {
            // 画像がないコンテンツがあったらそれより下を表示しない
            for (HomeInfoSpecialMPContentsDto dto : homeInfo.specialMPContentsList) {
                // A single item without an image hides the whole carousel, not just that item. The
                // bottom panel is updated in its place, and the carousel views below are left as
                // they were.
                if (TextUtils.isEmpty(dto.img)) {
                    updateBottomPanel();
                    return;
                }
            }
            alertBannerLayout.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) alertBannerLayout.getLayoutParams()).topMargin = DimenUtil.dpToPx(getHostActivity(),
                    unreachableMailLayout.getVisibility() == View.GONE && alertInfoContainer.getVisibility() == View.GONE
                            && bookingInternshipContainer.getVisibility() == View.GONE ? 16 : 24);
            List<HomeInfoSpecialMPContentsDto> specialContentsDtoList = new ArrayList<>(homeInfo.specialMPContentsList);
            // With two or more items the list is padded for looping. Two copies go in front (the
            // last item, then the second to last before it) and the first two items are appended.
            // For A,B,C this gives B,C,A,B,C,A,B, so the padded size is always the original size
            // plus four.
            if (specialContentsDtoList.size() > 1) {
                // ループ表示のため前後に2件ずつ追加する
                specialContentsDtoList.add(0,
                        homeInfo.specialMPContentsList.get(homeInfo.specialMPContentsList.size() - 1));
                specialContentsDtoList.add(0,
                        homeInfo.specialMPContentsList.get(homeInfo.specialMPContentsList.size() - 2));
                specialContentsDtoList.add(homeInfo.specialMPContentsList.get(0));
                specialContentsDtoList.add(homeInfo.specialMPContentsList.get(1));
                // This is the last index of the padded list. For three items it is 6.
                carouselPosition = specialContentsDtoList.size() - 1;
                cardLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the card layout's space, so a single item does
                // not shift the layout.
                cardLayout.setVisibility(View.INVISIBLE);
            }
            // indicatorを複数表示
            buildPageIndicators(specialContentsDtoList);
            SpecialContentPagerAdapter specialContentAdapter = new SpecialContentPagerAdapter(
                    getHostActivity(), this,
                    specialContentsDtoList, this);
            autoSwipePager.setAdapter(specialContentAdapter);
            autoSwipePager.setTimeDelay(AUTO_SWIPE_PAGE_DELAY);
            // Keeping every other page off screen alive means all padded pages stay created.
            // Swiping across the duplicate pages then does not rebuild views.
            int offsetPageLimit = specialContentsDtoList.size() - 1;
            autoSwipePager.setOffscreenPageLimit(offsetPageLimit);
            // Index 2 is the first real item in the padded list. With a single item nothing is
            // padded, and the adapter receives a one-element list.
            autoSwipePager.setCurrentItem(VIEWPAGER_DEFAULT_POSITION);
            // 自動スクロール開始
            autoSwipePager.resumeAutoSwipe();
            autoSwipePager.setClipToPadding(false);
            autoSwipePager.setPadding(DimenUtil.dpToPx(getHostActivity(), 10), 0, DimenUtil.dpToPx(getHostActivity(), 10), 0);
            bottomPanel.setVisibility(View.VISIBLE);
            // bottomPanelのpaddingを0にする
            bottomPanel.setPadding(0, 0, 0, 0);
        } else {
            updateBottomPanel();
        }
        // This runs on every path, including the early return when an image is missing.
        itemsCommonDividerBottom.setVisibility(View.GONE);
    }

    /**
     * 就業型インターンシップの説明ページへの遷移を行う
     */
    private void openInternshipPage() {
        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeAboutISLink);
        // The "1"/"0" string passed to the inner browser follows the current login state.
        String useInnerBrowser = loggedIn ? "1" : "0";
        String url = RnWebViewUtil.addVosParam(AppEndpoints.internshipArticleAltUrl,
                getString(R.string.vos_home_internship_explanation_link));
        Intent intent = InnerBrowserActivity.newIntent(getHostActivity(),
                getString(R.string.what_is_internship_career),
                url,
                useInnerBrowser);
        // The flag is 1 only for logged-out users.
        intent.putExtra(" login_transition_screen_flag", !loggedIn ? 1 : 0);
        startActivity(intent);
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    /**
     * 顔ぶれのエントリーボタンの表示フラグを取得する
     *
     * @return true:表示、false:非表示
     */
    private boolean isKaobureButtonEnabled() {
        if (homeInfo != null && homeInfo.kaobureDto != null) {
            // Only the exact string "1" enables the button. A null DTO means hidden.
            return TextUtils.equals(homeInfo.kaobureDto.buttonEntDisp, "1");
        }
        return false;
    }

    /**
     * 先取りのオープン情報
     */
    private void openPreIntroduction() {
        // Nothing happens, not even tracking, when the URL is empty.
        if (!TextUtils.isEmpty(homeInfo.preIntroductionDto.url)) {
            String url;

            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeTapIntroductionImage);

            // VOS用のパラメータ追加 "先取りオープン"
            url = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
                    homeInfo.preIntroductionDto.url,
                    R.string.vos_home_tutorial_early_open_more);
            // 許可されたURLかチェックし、許可されていたらアプリ内WebViewで開く
            if (RnWebViewUtil.isAllowedUrl(url)) {
                startActivity(InnerBrowserActivity.newIntentWithLoginFlag(getHostActivity(),
                        homeInfo.preIntroductionDto.title, url, "1",
                        !loggedIn ? 1 : 0));
            } else {
                // 標準ブラウザで開く
                UrlLauncher.openUrl(getHostActivity(), url);
            }
            // The transition override runs after either launch path, including the external
            // browser.
            getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }
    }

    /**
     * 全てのアラート情報にチェックが入っているかどうか
     *
     * @return true:全てチェック、false:それ以外
     */
    private boolean areAllAlertsChecked() {
        List<HomeInfoAlertInfoDto> alertInfoList = filterAlertInfoList();
        // An empty or missing filtered list returns false, not "all checked".
        if (alertInfoList == null || alertInfoList.isEmpty()) {
            return false;
        }
        for (HomeInfoAlertInfoDto dto : alertInfoList) {
            // One incomplete alert is enough to return false.
            if (isAlertInfoComplete(dto) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 先取りオープンの設定
     */
    private void setupEarlyOpenTutorial() {
        // initialize
        imageContainer = (FrameLayout) earlyOpenView.findViewById(R.id.home_tutorial_early_open_frame_layout);
        earlyOpenImage = (ImageView) earlyOpenView.findViewById(R.id.home_tutorial_early_open_imageview);
        earlyOpenProgress = (ProgressBar) earlyOpenView.findViewById(R.id.home_tutorial_early_open_progress);
        // get login status then view update
        ProfileState profileState = ProfileState.getInstance();
        // In both display-mode cases the view is shown only if the stored tutorial value differs
        // from the current mode. Once they match, the tutorial stays hidden for that mode.
        switch (profileState.loadDisplayMode(getHostActivity())) {
            case 65553:
                // add previous login status to checking purpose
                if (AppPreferences.getTutorialEarlyOpen(getHostActivity()) == 65553) {
                    // 1回おわっていたら表示しない
                    resetContainerStyle();
                    earlyOpenView.setVisibility(View.GONE);
                } else {
                    styleHeaderLayout();
                    earlyOpenView.setVisibility(View.VISIBLE);
                    earlyOpenView.findViewById(R.id.home_tutorial_early_open_close_button)
                            .setOnClickListener(new ActivityClickListener(this));
                    loadPreIntroduction();
                }
                break;
            case 65554:
                // add previous login status to checking purpose
                if (AppPreferences.getTutorialEarlyOpen(getHostActivity()) == 65554) {
                    // 1回おわっていたら表示しない
                    resetContainerStyle();
                    earlyOpenView.setVisibility(View.GONE);
                } else {
                    styleHeaderLayout();
                    earlyOpenView.setVisibility(View.VISIBLE);
                    earlyOpenView.findViewById(R.id.home_tutorial_early_open_close_button)
                            .setOnClickListener(new ActivityClickListener(this));
                    loadPreIntroduction();
                }
                break;
            // Any other display mode hides the tutorial and resets the container style.
            default:
                resetContainerStyle();
                earlyOpenView.setVisibility(View.GONE);
                break;
        }
    }

    private void startLogin(int login_action_select_kbn, boolean flag) {
        // This is set before launching so the host activity can tell that another screen was
        // opened on purpose.
        getHostActivity().isLaunchingOther = true;
        String query = getString(R.string.login);
        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(), AppEndpoints
                .loginFormUrl, login_action_select_kbn);
        Intent intent = InnerBrowserActivity.newIntent(getHostActivity(),
                query,
                url,
                "0");
        intent.putExtra(" login_transition_screen_flag", 1);
        // The launch goes through the host activity. The result arrives in the activity's
        // onActivityResult with this request code, not in the fragment.
        getHostActivity().startActivityForResult(intent, 4369);
        // 画面遷移アニメーションの指定
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up,
                R.anim.inner_browser_stay);
        // The home-to-login event is tracked only when requested. The webview event is always
        // tracked.
        if (flag) {
            AdobeAnalyticsTracker.track(getHostActivity(), LoginTracking.homeToLogin);
        }
        AdobeAnalyticsTracker.track(getHostActivity(), LoginTracking.loginToWebview);
    }

    /**
     * コラムバナーの内容が全て表示可能かどうか
     *
     * @return true:表示可能、false:それ以外
     */
    private boolean isColumnBannerValid() {
        if (homeInfo != null && homeInfo.columnBannerContentList != null && !homeInfo.columnBannerContentList.isEmpty()) {
            for (HomeInfoColumnBannerContentDto home_info_column_dto : homeInfo.columnBannerContentList) {
                // Every column must have columnNumber 1 or 2 and a non-empty title. A column with
                // no items also fails, so one bad entry hides all column banners.
                if (home_info_column_dto.columnNumber == null || (home_info_column_dto.columnNumber != 1 && home_info_column_dto.columnNumber != 2) || TextUtils.isEmpty(home_info_column_dto.title)) {
                    return false;
                }
                if (home_info_column_dto.columnBannerContentItemList != null && !home_info_column_dto.columnBannerContentItemList.isEmpty()) {
                    for (HomeInfoColumnBannerContentItemDto home_info_column_dto_item : home_info_column_dto.columnBannerContentItemList) {
                        // Each item needs dispKbn 0 or 1, plus non-empty text and image.
                        if (home_info_column_dto_item.dispKbn == null || (home_info_column_dto_item.dispKbn != 0 && home_info_column_dto_item.dispKbn != 1) || TextUtils.isEmpty(home_info_column_dto_item.text) || TextUtils.isEmpty(home_info_column_dto_item.img)) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        // Null or empty content counts as not displayable.
        return false;
    }

    private void setupTutorialView() {
        // In every mode but this one, the tutorial is drawn inside companyDivider. Only that mode
        // falls through to setupEarlyOpenTutorial.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4097) {
            // add previous login status to checking purpose
            if (AppPreferences.getTutorialEarlyOpen(getHostActivity()) == 65554) {
                // 1回おわっていたら表示しない
                bannerContainer2.setVisibility(View.GONE);
                companyDivider.setVisibility(View.GONE);
            } else {
                bannerContainer2.setVisibility(View.VISIBLE);
                companyDivider.setVisibility(View.VISIBLE);
                companyDivider.findViewById(R.id.home_tutorial_early_open_close_button)
                        .setOnClickListener(new ActivityClickListener(this));
                // These fields must be rebound before loadPreIntroduction, which uses them.
                imageContainer = (FrameLayout) companyDivider.findViewById(R.id.home_tutorial_early_open_frame_layout);
                earlyOpenImage = (ImageView) companyDivider.findViewById(R.id.home_tutorial_early_open_imageview);
                earlyOpenProgress = (ProgressBar) companyDivider.findViewById(R.id.home_tutorial_early_open_progress);
                loadPreIntroduction();
            }
        } else {
            setupEarlyOpenTutorial();
            bannerContainer2.setVisibility(View.GONE);
            companyDivider.setVisibility(View.GONE);
        }
    }

    private void openLowPriorityLink(View view) {
        // The view's tag must hold the item DTO. Any other tag causes a ClassCastException.
        HomeLowPriorityContentItemDto homeLowPriorityContentItemDto = (HomeLowPriorityContentItemDto) view.getTag();
        // Allowed URLs open in the inner browser. Any other URL goes to the external browser. Both
        // paths are tracked with the URL as the action label.
        if (RnWebViewUtil.isAllowedUrl(homeLowPriorityContentItemDto.url)) {
            Intent intent = InnerBrowserActivity.newIntentWithOption(getHostActivity(),
                    homeLowPriorityContentItemDto.title,
                    RnWebViewUtil.identity(homeLowPriorityContentItemDto.url),
                    "1", true);
            intent.putExtra(" login_transition_screen_flag", !loggedIn ? 1 : 0);
            startActivity(intent);
            getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        } else {
            UrlLauncher.openUrl(getHostActivity(), homeLowPriorityContentItemDto.url);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("actionlabel", homeLowPriorityContentItemDto.url);
        AdobeAnalyticsTracker.trackWithParams(getContext(), TrackingEvents.homeTapLowPriorityContents, hashMap);
    }

    /**
     * セミナーボタンの表示フラグを取得する
     *
     * @return true:表示、false:非表示
     */
    private boolean isSeminarButtonEnabled() {
        if (homeInfo != null && homeInfo.hadoopRankingDto != null) {
            // Only the exact string "1" enables the button. A null DTO means hidden.
            return TextUtils.equals(homeInfo.hadoopRankingDto.buttonSeminarDisp, "1");
        }
        return false;
    }

    /**
     * メール不達の案内を表示する
     */
    private void updateUnreachableMail() {
        if (loggedIn) {
            SearchFormState searchFormState = SearchFormState.getInstance();
            // Each value is overwritten only when the state holds it. Otherwise the value from the
            // previous call is kept.
            if (searchFormState.getPageIndex() != null) {
                bannerIndex = searchFormState.getPageIndex();
            }
            if (searchFormState.getLimit() != null) {
                bannerCount = searchFormState.getLimit();
            }
            // Index 1 with count 0 shows the PC title. Index 0 with count 1 shows the mobile title
            // plus a subtitle. Both at 1 shows the combined title. Every other pair hides the
            // notice.
            if (bannerIndex == 1 && bannerCount == 0) {
                unreachableMailLayout.setVisibility(View.VISIBLE);
                titleText.setText(R.string.unreachable_mail_pc_title);
                emptyMessageText.setVisibility(View.GONE);
            } else if (bannerIndex == 0 && bannerCount == 1) {
                unreachableMailLayout.setVisibility(View.VISIBLE);
                titleText.setText(R.string.unreachable_mail_mobile_title);
                emptyMessageText.setVisibility(View.VISIBLE);
                emptyMessageText.setText(R.string.unreachable_mail_mobile_sub_title);
            } else if (bannerIndex == 1 && bannerCount == 1) {
                unreachableMailLayout.setVisibility(View.VISIBLE);
                titleText.setText(R.string.unreachable_mail_pc_mobile_title);
                emptyMessageText.setVisibility(View.GONE);
            } else {
                unreachableMailLayout.setVisibility(View.GONE);
            }
        } else {
            // Logged-out users never see the notice, whatever the stored values are.
            unreachableMailLayout.setVisibility(View.GONE);
        }
        // The listener captures loggedIn as it is now. It is replaced on every call, so this
        // method must run again after the login state changes.
        countText.setOnClickListener(new ContactChangeClickListener(this, loggedIn));

    }

    /**
     * メッセージ一覧へ遷移する
     */
    private void openMessageList() {
        startActivity(new Intent(getHostActivity(), MessageListActivity.class));
        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeMessage);
    }

    /**
     * 優先度の低いコンテンツが全て表示可能かどうか
     *
     * @return true:表示可能、false:それ以外
     */
    private boolean isLowPriorityContentValid() {
        if (homeInfo != null && homeInfo.lowPriorityDtoList != null && !homeInfo.lowPriorityDtoList.isEmpty()) {
            // The field is assigned as the loop starts. It holds the server list even when this
            // method goes on to return false.
            for (HomeLowPriorityContentItemDto dto : lowPriorityItems = homeInfo.lowPriorityDtoList) {
                // Any item with an empty text, title or url rejects the whole list.
                if (TextUtils.isEmpty(dto.text) || TextUtils.isEmpty(dto.title) || TextUtils.isEmpty(dto.url)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 登録内容の確認・変更ページへ遷移する
     */
    private static class ContactChangeClickListener implements View.OnClickListener {
        private HomeFragment homeFragment;
        private boolean isLoggedIn;

        public ContactChangeClickListener(HomeFragment homeFragment, boolean mIsLoggedIn) {
            this.homeFragment = homeFragment;
            isLoggedIn = mIsLoggedIn;
        }

        @Override
        public void onClick(View view) {
            Intent intent = InnerBrowserActivity.newIntent(
                    homeFragment.getHostActivity(),
                    "登録内容の確認・変更",
                    RnWebViewUtil.addVosParamFromResource(homeFragment.getHostActivity(), AppEndpoints.kakuninHtmlUrl, R.string.vos_unreachable_mail),
                    isLoggedIn ? "1" : "0");
            homeFragment.getHostActivity().startActivity(intent);
            homeFragment.getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }
    }

    /**
     * Both callbacks update the ad section visibility and hide loading, so the spinner never stays
     * up after a response.
     */
    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment f) {
            fragment = f;
        }

        @Override
        public void onFailure(HttpCall call, Exception e) {
            // On failure, the panel is hidden before the section visibility is recomputed.
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] advertisements) {
            try {
                // A null or empty array leaves the panel as it is. The section visibility is still
                // recalculated.
                if (advertisements != null && advertisements.length != 0) {
                    fragment.showPanelAdvertisement(Arrays.asList(advertisements));
                }
            } catch (UnsupportedEncodingException e) {
                // 無視する
            }
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
    }
}
