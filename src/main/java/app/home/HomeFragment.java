package app.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import api.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.ParsedRequest;
import common.DimenUtil;
import common.NetworkUtil;
import app.config.AppEndpoints;
import app.appdata.dao.ScheduleTaskDao;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.ScheduleState;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTopTextLinkDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyResponseDto;
import jp.co.solnevan.android.rikunabi.fragment.home.viewpager.HomeViewPagerAutoSwipe;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;

/**
 * Home screen fragment. It implements the click, pull-to-refresh, suggest-selection,
 * checked-change and host-visibility callbacks itself, so one instance serves all of these
 * listeners.
 */
public class HomeFragment extends BaseHomeFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener, CompoundButton.OnCheckedChangeListener,
        HomeActivity.OnVisibilityChangeListener {

    private boolean loggedIn;
    private boolean isLoading;
    private boolean adRequested;
    private boolean adEnabled;
    private RelativeLayout dialogLayout;
    public SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private CheckedTextView bookingSeminarCheckbox;
    private ImageView closeButton;
    private LinearLayout containerLayout;
    private ConstraintLayout rootLayout;
    private TextView dateText;
    private LinearLayout ctaLayout;
    private TextView titleText;
    private TextView detailText;
    private RelativeLayout alertLayout;
    private RelativeLayout defaultLayout;
    private Button agreeButton;
    private Button applyButton;
    private Button actionButton;
    private View divider;
    private LinearLayout alertInfoContainer;
    private View dividerView;
    private LinearLayout favoriteLayout;

    /**
     * free word search
     */
    private RnAppCompatAutoCompleteTextView freewordInput;
    private ImageView freewordClearButton;
    private Button freewordSearchButton;
    private SuggestAutoCompleteHelper freewordSearchHelper;

    private int cardPadding;
    private int cardSidePadding;
    private int cardHeight;
    private List<SearchHistoryEntity> searchHistoryList = new ArrayList<>();
    private boolean isSearchStarted;
    private int cardBottomPadding;
    private HomeInfoBodyDto homeInfo;
    private String lastFreeword;
    private LinearLayout memberLayout;
    private LinearLayout historyContainer;

    // concern company
    private RelativeLayout concernCompanyParentLayout;
    private RelativeLayout concernCompanyEmptyLayout;
    private TextView concernCompanyHeadingTitle;
    private TextView concernCompanyTitle;
    private LinearLayout concernCompanyAddLayout;

    // Carousel
    private LinearLayout carouselContainer;
    private LinearLayout carouselLayout;
    private String homePatternLayout;
    private LinearLayout cardLayout;
    private LinearLayout footerLayout;
    private LinearLayout alertListLayout;
    private LinearLayout hadoopContainer;
    private String hadoopFileNo;
    private View advertisementView;
    private HomeViewPagerAutoSwipe autoSwipePager;
    private LinearLayout alertBannerLayout;
    private LinearLayout dotsContainer;
    private List<ImageView> indicatorDots;
    private int carouselPosition = -1;
    private int currentPage = -1;
    private LinearLayout advertisementTextLayout;
    private View titleLayout;
    private LinearLayout advertisementPanelLayout;
    private View dotsLayout;
    private FrameLayout imageContainer;
    private ImageView earlyOpenImage;
    private ProgressBar earlyOpenProgress;
    private LinearLayout headerLayout;
    private LinearLayout seminarLayout;
    private LinearLayout recommendCompanyLayout;
    private LinearLayout memberRegisterNotificationLayout;

    //notification - Internship
    private View bookingInternshipContainer;
    private TextView bookingInternshipNotifyTitle;
    private TextView bookingInternshipNotifyDetailContent;
    private TextView bookingInternshipMoreButton;
    private TextView infoText;

    /**
     * bottom UI
     */
    private LinearLayout bottomPanel;
    private boolean isCarouselReady = false;
    private LinearLayout unreachableMailLayout;
    private TextView subtitleText;
    private TextView emptyMessageText;
    private TextView adTextView;
    private int carouselItemWidth;
    private int carouselItemMargin;
    private LinearLayout actionLayout;
    private LinearLayout columnBannerLayout;
    private LinearLayout bannerLayout;
    private LinearLayout earlyOpenLayout;
    private ImageView advertisementPanelImage;
    private ProgressBar advertisementPanelProgress;
    private LinearLayout alertContainer;
    private LinearLayout bannerContainer;

    // column banner
    private List<HomeInfoColumnBannerContentDto> columnBanners;
    private LinearLayout companyLayout;

    // low priority
    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<>();
    private ScheduleState appSettings = ScheduleState.getInstance();
    private List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<>();
    private LinearLayout lowPriorityLayout;
    private PersonalInfoFavoriteNoentry favoriteNoEntry;
    private List<FavoritedNotRsvSeminarListItemDto> favoritedSeminars;

    // Questionnaire
    private StuEnquete stuEnquete;
    private String selectedIndex;
    private boolean enqueteVisible = false;
    private int itnRsvYoyakuStatus;
    private PersonalInfoListItemDto personalInfo;
    private View enqueteRootView;
    private View enqueteDivider;
    private TextView enqueteQuestion;
    private TextView enqueteContent;
    private Button enqueteClose;
    private LinearLayout enqueteCommentTape;
    private TextView enqueteCommentButton;
    private TextView enqueteNotInterestButton;
    private Button enqueteAnswerButton;

    // bottom sheet
    private LinearLayout bottomSheetContent;
    private ScrollView bottomSheetScroll;
    private LinearLayout bottomSheetHeader;
    private LinearLayout tabLayout;
    public BottomSheetBehavior bottomSheet;
    private LinearLayout recommendLayout;
    private LinearLayout enqueteLayout;
    private ArrayList<View> bannerViews;
    private ArrayList<String> bannerUrls;
    private boolean dataLoaded = false;
    private Rect visibleRect;
    List<HomeInfoAlertInfoDto> alertInfoList;
    private CountDownTimer autoScrollTimer;
    private boolean enqueteWaiting;
    private boolean enqueteShown;
    private boolean viewCreated;

    /**
     * Static nested callback that reaches the fragment only through the reference passed in. A
     * non-zero return code and a transport failure both hide the history section.
     */
    private static class HistoryCallback implements ApiRequest.Callback<HistoryCompanyResponseDto> {
        private HomeFragment fragment;

        @Override
        public void onResponse(HistoryCompanyResponseDto result) {
            // returnCode is a string parsed here. A non-numeric value throws NumberFormatException
            // instead of taking the hide branch.
            if (Integer.parseInt(result.returnCode) != 0) {
                fragment.hideHistorySection();
            } else {
                fragment.showHistoryList(result.body.list);
                // Runs after the list is filled, because the bottom section's visibility depends
                // on the history container's state.
                fragment.updateBottomSectionVisibility();
            }
        }

        @Override
        public void onFailure(l4.w_2 call, IOException e) {
            fragment.hideHistorySection();
        }

        private HistoryCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Image-load listener for the pre-introduction banner. The progress bar shows while loading
     * and is swapped for the image on completion. On failure, the decision goes back to
     * updateBannerVisibility.
     */
    private static class PreIntroductionImageListener implements i4.a_2 {
        private HomeFragment homeFragment;

        PreIntroductionImageListener(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        @Override
        public void a(String imageUri, View view, c4.b_2 failReason) {
            homeFragment.updateBannerVisibility();
        }

        @Override
        public void b(String imageUri, View view) {
            homeFragment.imageContainer.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenProgress.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenImage.setVisibility(View.GONE);
        }

        @Override
        public void c(String imageUri, View view, Bitmap loadedImage) {
            homeFragment.imageContainer.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenProgress.setVisibility(View.GONE);
            homeFragment.earlyOpenImage.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenImage.setImageBitmap(loadedImage);
        }

        /**
         * Intentionally does nothing for this callback.
         */
        @Override
        public void d(String imageUri, View view) {
        }
    }

    /**
     * Panel advertisement result handler. Both success and failure finish by updating the ad
     * section and hiding the loading indicator, so the spinner never outlives the request.
     */
    private static class PanelAdvertisementCallback implements ParsedRequest.Callback<PanelAdvertisementDto[]> {

        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(l4.w_2 call, Exception e) {
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] response) {
            try {
                // A null or empty array leaves the panel untouched. Only the section visibility
                // update below runs.
                if (response == null || response.length == 0) {
                } else {
                    fragment.showPanelAdvertisement(Arrays.asList(response));
                }
            } catch (UnsupportedEncodingException e) {
            }
            // Runs even when showPanelAdvertisement threw UnsupportedEncodingException, so the
            // section visibility and loading state are still settled.
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
    }

    /**
     * Fire-and-forget registration: both the response and the failure are ignored.
     */
    private static class UniversalDbRegisterCallback implements ApiRequest.Callback<UniversalDbRegisterResponseDto> {
        @Override
        public void onResponse(UniversalDbRegisterResponseDto response) {
        }

        @Override
        public void onFailure(l4.w_2 call, IOException e) {
        }
    }


    // ====================================================
    // private method
    // ====================================================
    private void
    saveScheduleList(List<ScheduleListListItemDto> list) {
        ScheduleTaskDao dao = new ScheduleTaskDao(getContext());
        // The count is stored as the schedule selection only when positive. Zero leaves the
        // previous value in place, but the host reload is requested either way.
        int sel = dao.countIncompleteTasks(list);
        if (sel > 0) {
            ScheduleState.getInstance().setSelectedIndex(sel);
        }
        getHostActivity().requestReload(true);
    }

    private void openAppInfoPage() {
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(), getString(R.string.app_name), AppEndpoints.referProfileInputUrl, "0", 1));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    private void updateAlertVisibility() {
        // The alert container is shown if either the banner container or the company layout is
        // visible, and hidden only when both are not.
        alertContainer.setVisibility(bannerContainer.getVisibility() != View.VISIBLE && companyLayout.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * index is a decimal string compared against view positions. For example, "2" selects the
     * third banner view and deselects the rest. A non-numeric value throws NumberFormatException.
     */
    private void selectTab(String index) {
        for (int i = 0; i < bannerViews.size(); i++) {
            bannerViews.get(i).setSelected(Integer.parseInt(index) == i);
        }
        selectedIndex = index;
        // The slide-in animation runs only the first time the recommend layout is revealed. Later
        // tab changes just move the selection.
        if (recommendLayout.getVisibility() == View.GONE) {
            // Posted to the next animation frame so that enqueteLayout has been measured and
            // getMeasuredHeight gives the real start offset.
            ViewCompat.postOnAnimation(enqueteLayout, new Runnable() {
                @Override
                public void run() {
                    // Starts one full layout height below its resting position and slides up to 0.
                    TranslateAnimation animation = new TranslateAnimation(0f, 0f, enqueteLayout.getMeasuredHeight(), 0f);
                    animation.setDuration(300);
                    animation.setFillAfter(true);  // Keep the final position after the animation ends
                    enqueteLayout.startAnimation(animation);
                    recommendLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void hideHistorySection() {
        historyContainer.setVisibility(View.GONE);
        updateBottomSectionVisibility();
    }

    private void openPersonalizedCompanyList(View v) {
        Intent intent = new Intent(getHostActivity(), PersonalizedCompanyListActivity.class);
        // The clicked view's tag carries the value passed as the hadoop file number and reported
        // as the analytics action label.
        intent.putExtra("intent_extra_hadoop_file_no", String.valueOf(v.getTag()));
        // The list is passed as a Serializable ArrayList extra, so
        // homeInfo.personalizedCompanyList must hold an ArrayList at runtime or the cast fails.
        intent.putExtra("intent_extra_personalized_company_list", (ArrayList) homeInfo.personalizedCompanyList);
        startActivityForResult(intent, 1);
        {
            Map<String, String> objects = new HashMap<>();
            objects.put("actionlabel", String.valueOf(v.getTag()));
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.HOME_PERSONALIZEDAREA_MORE, objects);
        }
    }

    private void openMyPage() {
        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_REFLECTIONLIST);
        Intent intent = new Intent(getHostActivity(), MyPageActivity.class);
        intent.putExtra("reflection", true);
        startActivity(intent);
    }

    private void loadPreIntroduction() {
        if (homeInfo != null) {
            // A missing DTO or an empty image URL skips loading, and banner visibility is decided
            // right away.
            if (homeInfo.preIntroductionDto == null || TextUtils.isEmpty(homeInfo.preIntroductionDto.image)) {
                updateBannerVisibility();
            } else {
                b4.d_2.i().f(homeInfo.preIntroductionDto.image, earlyOpenImage, new PreIntroductionImageListener(this));
                earlyOpenImage.setOnClickListener(new ActivityClickListener(this));
                // The image is still shown without a link URL, but tapping is disabled.
                earlyOpenImage.setEnabled(!TextUtils.isEmpty(homeInfo.preIntroductionDto.url));
            }
        } else {
            updateBannerVisibility();
        }
    }

    private void openRegisterPage() {
        startActivity(InnerBrowserActivity.createIntent(
                getHostActivity(), getString(R.string.regist_member), AppEndpoints.trackingTagUrl,
                "0", 1));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_REGISTER);

        AdjustTracker.TrackingEvent.USER_REGIST_START.track();
    }

    /**
     * Rebuilds alertInfoList on every call. When nothing is collected it returns null, yet the
     * field stays a fresh empty list. Untargeted entries are kept, and targeted ones only for the
     * android device with isAlertTargeted true.
     */
    private List<HomeInfoAlertInfoDto> filterAlertInfoList() {
        alertInfoList = new ArrayList<HomeInfoAlertInfoDto>();
        List<HomeInfoAlertInfoDto> list = collectAlertInfos();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (HomeInfoAlertInfoDto info : list) {
            if (info.target == null) {
                alertInfoList.add(info);
            } else if (TextUtils.equals("android", info.target.device) && isAlertTargeted(info)) {
                alertInfoList.add(info);
            }
        }
        return alertInfoList;
    }

    private void openMigratePage() {
        startActivity(InnerBrowserActivity.createLoginIntent(
                getHostActivity(),
                getString(R.string.app_name),
                RnWebViewUtil.addVosParamFromResource(
                        getHostActivity(),
                        AppEndpoints.tempLoginUrl,
                        R.string.register_migrate_vos_code_home
                ),
                "0"
        ).putExtra(" login_transition_screen_flag", 1));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_REGISTERFROMLASTMEMBER);
    }

    /**
     * Returns null, not an empty list, when alerts are not displayable or any android-targeted
     * entry fails isAlertTargetMatch. A single mismatch suppresses every alert. Entries targeted
     * at other devices are skipped.
     */
    private List<HomeInfoAlertInfoDto> collectAlertInfos() {
        List<HomeInfoAlertInfoDto> statusViewList = new ArrayList<HomeInfoAlertInfoDto>();
        if (!allAlertInfoDisplayable()) {
            return null;
        }
        // firstly, extract the display-targeted dto.
        for (HomeInfoAlertInfoDto dto : homeInfo.alertInfoTopDtoList) {
            if (dto.target == null) {
                // add a dto to the list if the target is undefined.
                statusViewList.add(dto);
            } else if (TextUtils.equals("android", dto.target.device)) {
                // add a dto to the list if it is Android.
                if (!isAlertTargetMatch(dto)) {
                    return null;
                }
                statusViewList.add(dto);
            }
        }
        return statusViewList;
    }

    private void openScheduleTop() {
        startActivity(new Intent(getHostActivity(), ScheduleTopActivity.class));
        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_SCHEDULE);
    }

    /**
     * All or nothing: if any link lacks text or a URL, the result is empty. A null input also
     * gives an empty list.
     */
    private List<HomeInfoAlertInfoTopTextLinkDto> filterValidTextLinks(List<HomeInfoAlertInfoTopTextLinkDto> textLinkDtos) {
        List<HomeInfoAlertInfoTopTextLinkDto> resultDtos = new ArrayList<HomeInfoAlertInfoTopTextLinkDto>();
        if (textLinkDtos != null) {
            for (HomeInfoAlertInfoTopTextLinkDto dto : textLinkDtos) {
                if (TextUtils.isEmpty(dto.text) || TextUtils.isEmpty(dto.url)) {
                    // return an empty list if any link is defective.
                    resultDtos.clear();
                    return resultDtos;
                }
                resultDtos.add(dto);
            }
        }
        return resultDtos;
    }

    private void openBookingSearch() {
        Intent intent = new Intent(getHostActivity(), SearchConditionActivity.class);
        intent.putExtra("booking_is_flag", true);
        intent.putExtra("booking_one_day_flag", true);
        startActivity(intent);

        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_TAPTOITNRSVSEARCHOFITNRSV);
    }

    private void requestHistoryCompany() {
        // Without a connection, while logged out, or with the data flag set, the section is hidden
        // and no request is made.
        if (!NetworkUtil.isConnected(getHostActivity()) || !loggedIn || FeatureFlags.getInstance().isDataFlag()) {
            hideHistorySection();
            return;
        }
        HistoryCompanyCondition cond = new HistoryCompanyCondition(getHostActivity());
        // The exclusion code is sent as an empty string.
        cond.exKokyakuCd = "";
        ApiRequest.ofActivity(getHostActivity(), new HistoryCallback(this), HistoryCompanyResponseDto.class)
                .execute(ApiRequestFactory.buildHistoryCompany(getHostActivity(), cond));
    }

    private void onSearchSubmit() {
        String input = freewordInput.getText().toString();
        // validate the keyword, and then go to the list screen if the keyword is valid.
        int errorCode = SearchParams.validateInput(input);
        // 0 from validateInput means the keyword passed. Any other value is an error code shown in
        // the dialog.
        if (errorCode == 0) {
            SearchOptions options = SearchOptions.getInstance();
            Intent intent = null;

            // Display mode 4097 searches pre-company listings by keyword. Every other mode
            // searches internships by company name, and each path resets its own search options
            // first.
            if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
                options.resetSearch(true);
                options.keyword = input;
                intent = SearchParams.buildPreCompanySearchIntent(getHostActivity());

            } else {
                options.resetEvents(true);
                options.companyName = input;
                intent = SearchParams.buildInternshipSearchIntent(getHostActivity());
            }
            intent.putExtra("intent_extra_from_home", true);
            startActivity(intent);
            // Set after startActivity so the search is recorded only once navigation has been
            // issued.
            isSearchStarted = true;
            sendSearchAnalytics();
            freewordSearchHelper.resetSelectionSource();
        } else {
            // display an error message if the keyword is invalid.
            getHostActivity().errorDialog = ErrorMessages.createErrorDialog(getHostActivity(), errorCode, 931, "");
            getHostActivity().errorDialog.show();
        }
    }

    private void updateBottomPanel() {
        // The alert banner is always hidden here, whichever branch follows.
        alertBannerLayout.setVisibility(View.GONE);
        // The panel is hidden only when all three child sections are gone. Otherwise it is shown
        // with 24dp of bottom padding.
        if (unreachableMailLayout.getVisibility() == View.GONE && alertInfoContainer.getVisibility() == View.GONE && bookingInternshipContainer.getVisibility() == View.GONE) {
            bottomPanel.setVisibility(View.GONE);
            return;
        }
        bottomPanel.setVisibility(View.VISIBLE);
        bottomPanel.setPadding(0, 0, 0, DimenUtil.dpToPx(getHostActivity(), 24));
    }

}
