/*
 * Drives the home screen fragment. One reload pass, loadHomeContent, first hides every section and
 * reads the login state. It then builds the local sections from the home info DTO and starts
 * network requests whose static callback classes later fill or hide their own sections. The
 * callbacks hold the fragment and call its show and hide helpers; after a section changes, a
 * shared parent visibility (bottom section, ad area, alert area) is recomputed because it depends
 * on several children at once. The looping special-content pager, the column-banner pagers and the
 * survey bottom sheet keep state in fields shared by adapters, listeners and lifecycle callbacks.
 * A second pass runs only after applyHomeInfo, onRefresh or clearReloadFlag resets isLoading.
 */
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
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.ParsedRequest;
import app.util.DimenUtil;
import network.NetworkUtil;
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
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.WindowManager;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import javax.net.ssl.HttpsURLConnection;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.UniversalDbRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoSpecialMPContentsDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreSeisakuCompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreSeisakuCompanyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.carousel.CarouselInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListResponseDto;
import jp.co.solnevan.android.rikunabi.util.HttpsConnectionFactory;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;
import app.network.request.ApiRequest;
import app.calendar.ExtendedCalendar;
import app.companytype.HomeCompanyRowsView;
import history.SearchHistoryAdapter;
import com.squareup.okhttp.Request;
import app.parser.ResponseParser;
import network.NetworkUtil;
import app.util.DimenUtil;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import app.config.AppConfig;
import app.appdata.dao.ScheduleKindDao;
import exception.VersionException;
import com.squareup.okhttp.Request;
import java.util.Collections;
import java.util.Iterator;
import jp.co.solnevan.android.rikunabi.dto.condition.SurveyQuestionBasicCondition;
import jp.co.solnevan.android.rikunabi.dto.json.home.TextAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoAppVersionDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDeviceVersionDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTargetDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleBodyInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleModel;
import jp.co.solnevan.android.rikunabi.dto.response.survey.SurveyQuestionResponseDto;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import app.network.request.ApiRequest;
import app.util.DimenUtil;
import network.NetworkUtil;
import android.os.Bundle;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBookingInternshipNotifyInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.carousel.CarouselItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import app.companytype.HistoryCompanyView;
import app.companytype.RankingSection;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoKaobureDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.webkit.URLUtil;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.adapter.AlertInfoTextLinkAdapter;
import app.companytype.KaobureSection;
import app.companytype.ReflectionHomeView;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeSurveyQuestionFunctionActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.kaobure.KaobureListInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import app.state.SearchFormState;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoHadoopRankingDto;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import androidx.annotation.NonNull;
import loader.ApiCallbacks;
import app.appdata.dao.SearchHistoryDao;
import android.os.Message;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.search.condition2.BaseDialogFragment;
import jp.co.solnevan.android.rikunabi.util.FragmentMessageHandler;
import android.view.ViewTreeObserver;
import androidx.viewpager.widget.PagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import jp.co.solnevan.android.rikunabi.RnApplication;
import android.os.AsyncTask;
import app.network.request.ModelRequest;
import java.net.HttpURLConnection;
import app.network.request.SsoLoginHelper;
import jp.co.solnevan.android.rikunabi.activity.loginjack.LoginJackEntryISActivity;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListResponseDto;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener, CompoundButton.OnCheckedChangeListener,
        HomeActivity.OnVisibilityChangeListener {

    /**
     * Login state cached from LoginSessionManager when the view is created and again at the start
     * of every loadHomeContent pass. Section builders, click handlers and the login flags put into
     * intents read this copy instead of asking the session manager each time, so a login change
     * shows only after the next pass.
     */
    private boolean loggedIn;
    /**
     * Reload guard. reloadIfNeeded runs loadHomeContent only while this is false and sets it
     * first, so repeated calls do nothing until clearReloadFlag resets it. applyHomeInfo and
     * onRefresh reset it.
     */
    private boolean isLoading;
    /**
     * Set to true when a text or panel ad request has been sent, and cleared again by hideLoading,
     * which every ad callback path reaches.
     */
    private boolean adRequested;
    /**
     * Ad requests are sent only while this is true. onCreate sets it false when restoring from
     * saved state and true when building from arguments; applyHomeInfo sets it true before its
     * reload.
     */
    private boolean adEnabled;
    private RelativeLayout dialogLayout;
    public SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private CheckedTextView bookingSeminarCheckbox;
    private ImageView closeButton;
    private LinearLayout containerLayout;
    private RelativeLayout rootLayout;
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
    /**
     * Home info DTO that nearly every section reads. It comes from the arguments, from saved
     * state, or from applyHomeInfo, and is replaced wholesale on each applyHomeInfo call; many
     * readers check it for null first.
     */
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
    /**
     * Layout pattern string that is only carried through the arguments and onSaveInstanceState.
     */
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
    /**
     * Dots of the top special-content pager, rebuilt by buildPageIndicators on each pass and
     * updated by PageChangeListener and selectIndicator; there is one dot per original content
     * entry, not per wrapped page.
     */
    private List<ImageView> indicatorDots;
    /**
     * Index of the last entry of the wrapped special-content list, that is its size minus one.
     * PageChangeListener uses it to locate the trailing copy pages. It stays at -1 until a list of
     * more than one content has been wrapped.
     */
    private int carouselPosition = -1;
    /**
     * Page last reported by onPageSelected; onPageScrollStateChanged reads it to decide whether
     * the pager is resting on a copy page and must jump to the matching real page.
     */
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

    // low priority
    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    /**
     * Personalized row replies keyed by request index. A TreeMap iterates keys in ascending order,
     * so once every reply is in, rows are built in request order whatever order the replies
     * arrived in.
     */
    private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<>();
    /**
     * Shared schedule singleton. ScheduleInfoCallback stores the schedule info here and
     * ScheduleListCallback reads its body back when saving the fetched list, so the info request
     * must finish before the list is processed.
     */
    private ScheduleState appSettings = ScheduleState.getInstance();
    /**
     * Copy of the personalized list that was last requested; refreshPersonalizedCompanies compares
     * the new list with it and skips the requests when they are equal.
     */
    private List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<>();
    private LinearLayout lowPriorityLayout;
    private PersonalInfoFavoriteNoentry favoriteNoEntry;
    private List<FavoritedNotRsvSeminarListItemDto> favoritedSeminars;

    // Questionnaire
    private StuEnquete stuEnquete;
    /**
     * Survey option picked on the sheet, stored as the string index "0", "1" or "2" into
     * bannerViews. selectTab sets it and requestSurvey sends it as the base answer.
     */
    private String selectedIndex;
    /**
     * When true, the next showSurveySheet timer runs for zero instead of three seconds. onRefresh
     * sets it, showSurveySheet clears it after starting the timer, and hideEnqueteSheet sends the
     * close screen title only while it is true.
     */
    private boolean enqueteVisible = false;
    /**
     * Status copied from the arguments or saved state. The internship notice appears only when it
     * equals 1, and ReflectionListCallback passes it on to the campaign screen.
     */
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
    /**
     * Behavior of the survey sheet, bound in initSurveyViews and left hidden there; it is moved
     * between hidden and expanded only by showSurveySheet, hideEnqueteSheet and the not-first-tab
     * branch of showSurveySheet.
     */
    public BottomSheetBehavior bottomSheet;
    private LinearLayout recommendLayout;
    private LinearLayout enqueteLayout;
    /**
     * The three survey option views in the order not-use, neither, do-use. That order makes each
     * view's list index equal to the answer string onClick passes to selectTab.
     */
    private ArrayList<View> bannerViews;
    private ArrayList<String> bannerUrls;
    private boolean dataLoaded = false;
    private Rect visibleRect;
    /**
     * Alerts kept by the most recent filterAlertInfoList call. areAllAlertsChecked refills it, and
     * showAlertInfo then iterates this field, so the two must run in that order.
     */
    List<HomeInfoAlertInfoDto> alertInfoList;
    /**
     * Timer that delays the survey sheet. cancelSheetTimer stops it unconditionally;
     * cancelTimerIfTicking stops it only while it is still counting down.
     */
    private CountDownTimer autoScrollTimer;
    /**
     * True while the survey countdown ticks; cleared when the timer finishes or is cancelled
     * through cancelTimerIfTicking. onResume treats a waiting sheet like a shown one when deciding
     * whether to send the open screen title.
     */
    private boolean enqueteWaiting;
    /**
     * Set by onCreate and cleared when the survey timer finishes. onStop cancels the timer while
     * this is still true and hides the sheet once it is false.
     */
    private boolean enqueteShown;
    private boolean viewCreated;

    /**
     * Handles the viewed-company history reply. A non-zero return code or a network failure hides
     * the history section; otherwise the rows are built and the shared bottom section visibility
     * is recomputed.
     */
    private static class HistoryCallback implements ApiRequest.ApiCallback<HistoryCompanyResponseDto> {
        private HomeFragment fragment;

        @Override
        public void onSuccess2(HistoryCompanyResponseDto result) {
            // returnCode is parsed with Integer.parseInt, so it must be a numeric string; the same
            // rule holds in every ApiCallback in this class.
            if (Integer.parseInt(result.returnCode) != 0) {
                fragment.hideHistorySection();
            } else {
                fragment.showHistoryList(result.body.list);
                fragment.updateBottomSectionVisibility();
            }
        }

        @Override
        public void onFailure(com.squareup.okhttp.Request call, IOException e) {
            fragment.hideHistorySection();
        }

        private HistoryCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Drives the early-open image: progress while loading, the bitmap once it arrives. A failure
     * falls back to updateBannerVisibility, which hides the tutorial block used by the current
     * mode; a cancellation changes nothing.
     */
    private static class PreIntroductionImageListener implements ImageLoadingListener {
        private HomeFragment homeFragment;

        PreIntroductionImageListener(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            homeFragment.updateBannerVisibility();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The frame is made visible at load start so the progress bar shows in place of the
            // image.
            homeFragment.imageContainer.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenProgress.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenImage.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            homeFragment.imageContainer.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenProgress.setVisibility(View.GONE);
            homeFragment.earlyOpenImage.setVisibility(View.VISIBLE);
            homeFragment.earlyOpenImage.setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

	/**
	 * Handles the panel ad reply. Whatever the outcome, it ends by recomputing the ad area and
	 * removing the loading overlay, so the screen does not wait on this request.
	 */
	private static class PanelAdvertisementCallback  implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
	    private HomeFragment fragment;
	    public PanelAdvertisementCallback(HomeFragment fragment) {
	      this.fragment = fragment;
	    }

        @Override
        public void onSuccess(PanelAdvertisementDto[] result) {
            try {
                // A null or empty array leaves the panel as it was; a non-empty one is wrapped by
                // Arrays.asList and handed to showPanelAdvertisement.
                if (result != null && result.length != 0) {
                    fragment.showPanelAdvertisement(Arrays.asList(result));
                }
            } catch (UnsupportedEncodingException e) {
            }
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onFailure(Request call, Exception e) {
            // On failure the panel is hidden and its click listener removed before the ad area is
            // recomputed.
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
	}

    /**
     * The register call is made only for its effect on the server; both success and failure are
     * ignored here.
     */
    private static class UniversalDbRegisterCallback implements ApiRequest.ApiCallback<UniversalDbRegisterResponseDto> {

        @Override
        public void onSuccess2(UniversalDbRegisterResponseDto response) {

        }

        @Override
        public void onFailure(Request httpCall, IOException e) {

        }


    }


    // ====================================================
    // private method
    // ====================================================
    private void
    saveScheduleList(List<ScheduleListListItemDto> list) {
        // Counts incomplete tasks among the fetched entries. The count is written to ScheduleState
        // only when it is positive, so a count of zero leaves the earlier value in place; the
        // host's badges are refreshed either way.
        ScheduleTaskDao dao = new ScheduleTaskDao(getContext());
        int sel = dao.countIncompleteTasks(list);
        if (sel > 0) {
            ScheduleState.getInstance().setSelectedIndex(sel);
        }
        getHostActivity().updateBadges(true);
    }

    private void openAppInfoPage() {
        // Opens the profile input page in the in-app browser, titled with the app name;
        // overridePendingTransition right after startActivity gives this launch its slide-up
        // animation.
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(), getString(R.string.app_name), AppEndpoints.referProfileInputUrl, "0", 1));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    private void updateAlertVisibility() {
        // The parent of the column banners and the low-priority rows shows while either child is
        // visible. It must run after showColumnBanners and showLowPriorityContent, which set those
        // two children.
        alertContainer.setVisibility(bannerContainer.getVisibility() != View.VISIBLE && bannerLayout5.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void selectTab(String index) {
        // Selects only the option whose index equals the parsed answer, for example "1" selects
        // the neither button. The answer must be numeric, since Integer.parseInt throws otherwise.
        for (int i = 0; i < bannerViews.size(); i++) {
            bannerViews.get(i).setSelected(Integer.parseInt(index) == i);
        }
        selectedIndex = index;
        // The expanded part starts GONE, so only the first choice slides the sheet in and reveals
        // it; later choices just move the selection.
        if (recommendLayout.getVisibility() == View.GONE) {
            ViewCompat.postOnAnimation(enqueteLayout, new Runnable() {
                @Override
                public void run() {
                    // The animation starts one sheet height lower and moves to zero over 300 ms;
                    // postOnAnimation runs it on the next frame, when getMeasuredHeight returns
                    // the laid-out height.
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
        // Hiding one child can leave the bottom section empty, so its shared visibility is
        // recomputed right away.
        historyContainer.setVisibility(View.GONE);
        updateBottomSectionVisibility();
    }

    private void openPersonalizedCompanyList(View v) {
        Intent intent = new Intent(getHostActivity(), PersonalizedCompanyListActivity.class);
        // The view tag carries the hadoop file number; it is sent to the list screen and reused as
        // the tracking action label.
        intent.putExtra("intent_extra_hadoop_file_no", String.valueOf(v.getTag()));
        // The cast needs homeInfo to hold an ArrayList; another List type would throw
        // ClassCastException here.
        intent.putExtra("intent_extra_personalized_company_list", (ArrayList) homeInfo.personalizedCompanyList);
        // Request code 1 routes the result to onActivityResult, which may refresh the personalized
        // rows.
        startActivityForResult(intent, 1);
        {
            Map<String, String> objects = new HashMap<>();
            objects.put("actionlabel", String.valueOf(v.getTag()));
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.HOME_PERSONALIZEDAREA_MORE, objects);
        }
    }

    private void openMyPage() {
        // Opens the same reflection tab of MyPageActivity as openReflectionList but records a
        // different tracking event.
        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_REFLECTIONLIST);
        Intent intent = new Intent(getHostActivity(), MyPageActivity.class);
        intent.putExtra("reflection", true);
        startActivity(intent);
    }

    private void loadPreIntroduction() {
        // Without a pre-introduction image the tutorial block is hidden through
        // updateBannerVisibility. With an image, it is loaded asynchronously, and the image view
        // stays clickable only when a URL exists.
        if (homeInfo != null) {
            if (homeInfo.preIntroductionDto == null || TextUtils.isEmpty(homeInfo.preIntroductionDto.image)) {
                updateBannerVisibility();
            } else {
                // The target view is whatever earlyOpenImage points to at this moment;
                // setupEarlyOpenTutorial and setupTutorialView each rebind that field to their own
                // layout before calling here.
                ImageLoader.getInstance().displayImage(homeInfo.preIntroductionDto.image, earlyOpenImage, new PreIntroductionImageListener(this));
                earlyOpenImage.setOnClickListener(new ActivityClickListener(this));
                // A disabled view ignores taps, so openPreIntroduction is reached only when a URL
                // is present.
                earlyOpenImage.setEnabled(!TextUtils.isEmpty(homeInfo.preIntroductionDto.url));
            }
        } else {
            updateBannerVisibility();
        }
    }

    private void openRegisterPage() {
        // Opens member registration in the in-app browser with a slide-up transition, then records
        // the tap with the analytics tracker and the start event with AdjustTracker.
        startActivity(InnerBrowserActivity.createIntent(
                getHostActivity(), getString(R.string.regist_member), AppEndpoints.trackingTagUrl,
                "0", 1));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_REGISTER);

        AdjustTracker.TrackingEvent.USER_REGIST_START.track();
    }

    private List<HomeInfoAlertInfoDto> filterAlertInfoList() {
        // Resets the shared alertInfoList before filtering, so even a null return leaves an empty
        // list behind for showAlertInfo.
        alertInfoList = new ArrayList<HomeInfoAlertInfoDto>();
        List<HomeInfoAlertInfoDto> list = collectAlertInfos();
        if (list == null || list.isEmpty()) {
            // Null means collectAlertInfos rejected the whole set or there was nothing to show;
            // areAllAlertsChecked treats it like an empty list.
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
        // Opens the temporary login page with the migrate VOS code appended, passing 1 as the
        // login transition flag, then records the tap.
        startActivity(InnerBrowserActivity.createIntent(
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

    private List<HomeInfoAlertInfoDto> collectAlertInfos() {
        // Gatekeeper before device matching: it returns null unless every alert passes
        // allAlertInfoDisplayable, and any android alert whose version lists fail the format
        // checks of isAlertTarget rejects the whole set, not just that one alert.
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
                if (!isAlertTarget(dto)) {
                    // For example an app version "1.2" fails the three-part pattern, so a single
                    // such alert hides every alert.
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

    private List<HomeInfoAlertInfoTopTextLinkDto> filterValidTextLinks(List<HomeInfoAlertInfoTopTextLinkDto> textLinkDtos) {
        // All or nothing: one link missing its text or URL yields an empty list, so
        // showAlertInfoList shows no links for that alert. A null input also yields an empty list.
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
        // Opens the condition search with both booking flags true, the opposite of
        // onFastSearchClick, which sends them false.
        Intent intent = new Intent(getHostActivity(), SearchConditionActivity.class);
        intent.putExtra("booking_is_flag", true);
        intent.putExtra("booking_one_day_flag", true);
        startActivity(intent);

        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.HOME_TAPTOITNRSVSEARCHOFITNRSV);
    }

    private void requestHistoryCompany() {
        // Without network, without login, or with the data flag set, no request is made and the
        // section is hidden at once, so rows from an earlier pass cannot stay on screen.
        if (!NetworkUtil.isConnected(getHostActivity()) || !loggedIn || FeatureFlags.getInstance().isDataFlag()) {
            hideHistorySection();
            return;
        }
        HistoryCompanyCondition cond = new HistoryCompanyCondition(getHostActivity());
        cond.exKokyakuCd = "";
        // The request is tied to the host activity; HistoryCallback delivers the reply back to
        // this fragment.
        ApiRequest.ofActivity(getHostActivity(), new HistoryCallback(this), HistoryCompanyResponseDto.class)
                .execute(ApiRequestFactory.buildHistoryCompany(getHostActivity(), cond));
    }

    private void onSearchSubmit() {
        // Reads the freeword field and validates it with SearchParams. On success the word is
        // written into the SearchOptions singleton before the intent is built, because the next
        // screen reads its search condition from that singleton.
        String input = freewordInput.getText().toString();
        // validate the keyword, and then go to the list screen if the keyword is valid.
        int errorCode = SearchParams.validateInput(input);
        if (errorCode == 0) {
            SearchOptions options = SearchOptions.getInstance();
            Intent intent = null;

            // In display mode 4097 the word becomes a keyword for the pre-company search after a
            // full search reset; in other modes it becomes a company name for the internship
            // search after an event reset.
            if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
                options.resetSearch(true);
                options.keyword = input;
                intent = SearchParams.buildPreCompanySearchIntent(getHostActivity());

            } else {
                options.resetEvents(true);
                options.companyName = input;
                intent = SearchParams.buildInternshipSearchIntent(getHostActivity());
            }
            // Marks the launch as coming from home for the list screen.
            intent.putExtra("intent_extra_from_home", true);
            startActivity(intent);
            // isSearchStarted makes onResume put the submitted word back into the field.
            // sendSearchAnalytics runs before resetSelectionSource because it reads the helper's
            // selection source.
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
        // The special-content pager is hidden here. The bottom panel remains only when one of the
        // three notices above it is visible, and then gets a 24 dp bottom padding.
        alertBannerLayout.setVisibility(View.GONE);
        if (unreachableMailLayout.getVisibility() == View.GONE && alertInfoContainer.getVisibility() == View.GONE && bookingInternshipContainer.getVisibility() == View.GONE) {
            bottomPanel.setVisibility(View.GONE);
            return;
        }
        bottomPanel.setVisibility(View.VISIBLE);
        // dpToPx converts for the current density, for example 24 dp becomes 72 px at density 3.
        bottomPanel.setPadding(0, 0, 0, DimenUtil.dpToPx(getHostActivity(), 24));
    }

    private View contentView;
    private LinearLayout bannerContainer2;
    private LinearLayout bannerLayout2;
    private boolean loadCompleted;

    private TextView bookingCompanyCountText;
    private TextView countText;
    private View companyDivider;
    private View earlyOpenView;
    private LinearLayout carouselContainer2;
    /**
     * bannerCount and bannerIndex hold the limit and page index read from SearchFormState.
     * updateUnreachableMail picks the unreachable-mail message from this pair, and
     * onSaveInstanceState stores both.
     */
    private int bannerCount;
    private int bannerIndex;
    /**
     * Search history rows loaded in loadSearchHistory on each resume; updateSearchHistory turns
     * them into the suggestion list shown for an empty field.
     */
    private List<SearchHistoryEntity> searchHistory = new ArrayList<>();

    private void handleSpecialMpClick(View v) {

        // The tapped page carries its special-content DTO as the view tag; a page without one does
        // nothing.
        HomeInfoSpecialMPContentsDto content = (HomeInfoSpecialMPContentsDto) v.getTag();
        if (content == null) {
            return;
        }

        // Only transitionKbn "0" and "1" are handled, and "1" also needs a hadoop file number; any
        // other combination returns without action.
        if ((!TextUtils.equals(content.transitionKbn, "0") &&
                !TextUtils.equals(content.transitionKbn, "1"))
                || (TextUtils.equals(content.transitionKbn, "1")
                && TextUtils.isEmpty(content.hadoopFileNumber))) {
            return;
        }

        if (TextUtils.equals(content.transitionKbn, "1")) {
            // The list screen expects a list of personalized entries, so a one-entry list is built
            // from the content's title, file number and button flags.
            ArrayList<HomeInfoPersonalizedCompanyListItemDto> companyInfoList = new ArrayList<>();
            HomeInfoPersonalizedCompanyListItemDto company = new HomeInfoPersonalizedCompanyListItemDto();
            company.title = content.personalizedTitle;
            company.hadoopFileNumber = content.hadoopFileNumber;
            company.buttonEntry = content.buttonEntry;
            company.buttonSeminar = content.buttonSeminar;
            company.buttonKininaru = content.buttonKininaru;
            companyInfoList.add(company);

            // Request code 1 routes the result to onActivityResult, like the other personalized
            // list launches; transition_display 10 is passed as is.
            Intent intent = new Intent(getHostActivity(), PersonalizedCompanyListActivity.class);
            intent.putExtra("intent_extra_hadoop_file_no", content.hadoopFileNumber);
            intent.putExtra("intent_extra_personalized_company_list", companyInfoList);
            intent.putExtra("transition_display", 10);
            this.startActivityForResult(intent, 1);
            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.home_specialContentsImage_personalized);
        } else {
            String url = content.url;
            if(!TextUtils.isEmpty(url)) {
                // URLs that RnWebViewUtil does not allow go to UrlLauncher; allowed ones open in
                // the in-app browser with the last argument 0 when logged in and 1 when not. An
                // empty URL is neither opened nor tracked.
                if (!RnWebViewUtil.isAllowedUrl(url)) {
                    UrlLauncher.openUrl(getHostActivity(), url);
                } else {
                    startActivity(
                            new Intent(InnerBrowserActivity.createIntent(getHostActivity(), content.title, url, "1", loggedIn ? 0 : 1))
                    );
                    getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
                }
                HashMap<String, String> extra = new HashMap<>();
                extra.put("actionlabel", url);
                AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.home_specialContentsImage, extra);
            }
        }
    }

    private void hideLoading() {
        // Every request callback ends here. It hides the host's overlay layout, marks loading as
        // complete, clears adRequested, and stops a running pull-to-refresh spinner.
        getHostActivity().primaryLayout.setVisibility(View.GONE);
        loadCompleted = true;
        adRequested = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void hideEnqueteSheet() {
        // Leaves the sheet alone while a campaign screen is shown. showSurveySheet made it
        // non-hideable, and BottomSheetBehavior does not enter STATE_HIDDEN while hideable is
        // false, so hideable is set first.
        if (isBottomSheetShown()) {
            if (getHostActivity().isCampaignShown) {
                return;
            }
            bottomSheet.setHideable(true);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

            // The close screen title is sent here only for sheets hidden after onRefresh set
            // enqueteVisible.
            if (enqueteVisible) {
                UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteClose");
            }
        }
    }

    private void openPrivacyPolicy() {
        // Launches through the host activity rather than the fragment; the login transition flag
        // is 1 when logged out and 0 when logged in.
        String url = getString(R.string.url_privacy_policy);

        if (!RnWebViewUtil.isAllowedUrl(url)) {
            UrlLauncher.openUrl(getHostActivity(), url);
        } else {
            getHostActivity().startActivity(
                    new Intent(InnerBrowserActivity.createIntent(getHostActivity(), getString(R.string.information_privacy_policy), url, "1"))
                    .putExtra(" login_transition_screen_flag", !loggedIn ? 1 : 0));
            getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }
    }

    private void showLoading() {
        getHostActivity().primaryLayout.setVisibility(View.VISIBLE);
    }

    private void updateBannerVisibility() {
        // Hides whichever tutorial block the current mode uses: in mode 4097 earlyOpenView, with
        // the column-banner list restyled; otherwise bannerContainer2 together with
        // companyDivider.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            earlyOpenView.setVisibility(View.GONE);
            resetContainerStyle();
        } else {
            bannerContainer2.setVisibility(View.GONE);
            companyDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the logo XML for logged-out users on a plain background thread, since network calls
     * may not run on the main thread, and posts every outcome to the main looper because only that
     * thread may touch views.
     */
    private void fetchCarouselInfo() {

        Handler handler = new Handler(Looper.getMainLooper());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection connection = null;
                BufferedReader reader = null;

                try {
                    connection = HttpsConnectionFactory.open(getHostActivity(), new URL(AppEndpoints.GROUP_LOGO_XML_URL));
                    connection.connect();

                    // Any status other than 200 hides the recommended companies and the overlay
                    // without reading a body.
                    if (connection.getResponseCode() != 200) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hidePersonalizedCompanies();
                                hideLoading();
                            }
                        });
                        return;
                    }

                    // Lines are joined without separators, so the parser receives the whole
                    // document as one string.
                    StringBuilder buf = new StringBuilder();
                    // The body is decoded as Shift_JIS; reading it with another charset would
                    // garble non-ASCII text.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "shift_jis"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }

                    CarouselInfoDto carouselInfoDto = (CarouselInfoDto) ResponseParser.forType(CarouselInfoDto.class).parse(buf.toString());
                    final List itemList = carouselInfoDto.itemList;

                    // An empty or missing item list is handled like an error: the recommended
                    // companies are hidden.
                    if (itemList != null && !itemList.isEmpty()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // showRecommendCompanies removes the loading overlay itself, so
                                // this path does not call hideLoading.
                                showRecommendCompanies(itemList);

                                updateBottomSectionVisibility();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hidePersonalizedCompanies();
                                hideLoading();
                            }
                        });
                    }

                } catch (Exception e) {
                    // 通信エラーが発生した場合
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hidePersonalizedCompanies();
                            hideLoading();
                        }
                    });
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                    if (connection != null) {
                        // The reader and connection are released in finally, so the early return
                        // on a bad status and the exception path close them too.
                        connection.disconnect();
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Clears the layout, then appends count dots with 4 dp side margins, the first one selected.
     * Dots are appended to the given list, so callers pass a fresh one.
     */
    private void setupIndicators(LinearLayout layout, List<ImageView> indicators, int count) {
        layout.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int margin = DimenUtil.dpToPx(getHostActivity(), 4);
            params.setMargins(margin, 0, margin, 0);

            ImageView dot = new ImageView(getHostActivity());
            dot.setImageResource(R.drawable.selector_viewpager_indicator_image);
            dot.setSelected(i == 0);  // 最初の項目だけ選択状態に
            dot.setLayoutParams(params);

            indicators.add(dot);
            layout.addView(dot);
        }
    }

    private void refreshHomeContent() {
        // Sets up the tutorial area first, then branches on ProfileState.loadDisplayMode, a
        // different call from the getDisplayMode used elsewhere in this class.
        setupTutorialView();

        if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554) {
            // In stored mode 65554 the column area is shown and the count text stays hidden until
            // PreSeisakuCallback fills it.
            columnBannerLayout.setVisibility(View.VISIBLE);
            bookingCompanyCountText.setVisibility(View.GONE);

            if (isNetworkAvailable(getHostActivity())) {
                // Without network the count request is skipped and the count text stays hidden.
                ApiRequest.ofFragment(this, new PreSeisakuCallback(this), HomePreSeisakuCompanyDto.class)
                        .execute(ApiRequestFactory.buildPreSeisakuCompanyRequest(getHostActivity()));
            }

            // Logged-in users get the top reflection block (refreshing variant); everyone else
            // gets it cleared.
            if (loggedIn && isNetworkAvailable(getHostActivity())) {
                RequestUtil.requestReflectionList(getHostActivity(), new ReflectionListCallback(this, true, false), true, false);
            } else {
                hideTopAlertInfo();
            }
        } else {
            // Other stored modes show the column area only for 65553, and always clear the top
            // reflection block.
            if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65553) {
                columnBannerLayout.setVisibility(View.VISIBLE);
            } else {
                columnBannerLayout.setVisibility(View.GONE);
            }
            hideTopAlertInfo();
        }
    }

    /**
     * Collects one reply per request and renders nothing until storeCount keys exist. Failed
     * replies are stored as null, so they count toward completion but draw no row. Example: three
     * requests answering in the order 2, 0, 1 render after the third reply, building rows for 0, 1
     * and 2 in that order.
     */
    private void addPersonalizedBody(
            int key,
            PersonalizedBodyDto body,
            List<HomeInfoPersonalizedCompanyListItemDto> companies,
            int storeCount
    ) {
        personalizedBodies.put(key, body);

        // A repeated key overwrites its entry without growing the map, so a duplicate reply cannot
        // trigger the render early.
        if (personalizedBodies.size() == storeCount) {
            for (Integer integer : personalizedBodies.keySet()) {
                if (personalizedBodies.get(integer) != null) {
                    new HomeCompanyRowsView(getHostActivity(), carouselLayout, carouselContainer, personalizedBodies.get(integer), companies, integer);
                    updateBottomSectionVisibility();
                }
            }
        }
    }

    private void buildColumnBanners() {
        // Rebuilds the banner list from homeInfo on every call; banners left without items are
        // dropped.
        columnBanners = new ArrayList<>();
        for (HomeInfoColumnBannerContentDto baseBanner : homeInfo.columnBannerContentList) {
            List<HomeInfoColumnBannerContentItemDto> selectedItems = new ArrayList<>();

            for (HomeInfoColumnBannerContentItemDto item : baseBanner.columnBannerContentItemList) {
                // dispKbn 1 items are kept for everyone and dispKbn 0 items only for logged-in
                // users; transitionKbn 3 items also need a bravoDex count above zero.
                if (item.dispKbn == 1 || (loggedIn && item.dispKbn == 0)) {
                    if(item.transitionKbn != null && item.transitionKbn == 3){
                        if(homeInfo.bravoDexDto != null && homeInfo.bravoDexDto.count > 0){
                            selectedItems.add(item);
                        }
                    }else{
                        selectedItems.add(item);
                    }
                }
            }

            if (!selectedItems.isEmpty()) {
                // The filtered items are written back into the banner DTO owned by homeInfo, so
                // homeInfo itself now holds only the kept items.
                baseBanner.columnBannerContentItemList = selectedItems;
                columnBanners.add(baseBanner);
            }
        }
    }

    private void requestScheduleList() {
        // Requests up to three schedule entries (number "3") for the window from today to 30 days
        // ahead, both dates formatted yyyyMMdd.
        if (NetworkUtil.isConnected(getHostActivity())) {
            ScheduleListCondition condition = new ScheduleListCondition(getHostActivity());
            ExtendedCalendar cal = ExtendedCalendar.now();
            condition.scheduleFrom = ExtendedCalendar.formatDate(cal, "yyyyMMdd");
            if (cal != null) {
                // Calendar.add rolls over months and years, so the end date is 30 days later even
                // across a month boundary.
                cal.add(Calendar.DAY_OF_MONTH, 30);
            }
            condition.scheduleTo = ExtendedCalendar.formatDate(cal, "yyyyMMdd");
            condition.kokyakuCd = "";
            condition.number = "3";
            condition.mode = "1";
            condition.start = "1";

            ApiRequest.ofActivity(getHostActivity(), new ScheduleListCallback(this), ScheduleListResponseDto.class)
                    .execute(ApiRequestFactory.buildScheduleList(getHostActivity().getApplicationContext(), condition));
        } else {
            // Without network the request is replaced by error dialog 1002, shown only while the
            // activity is not finishing.
            getHostActivity().errorDialog =
                    ErrorMessages.createErrorDialog(getHostActivity(), 1002, 931, "");
            if (!getHostActivity().isFinishing()) {
                try {
                    // show can throw BadTokenException when the window is already gone; that case
                    // is swallowed and no dialog appears.
                    getHostActivity().errorDialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }
    }

    private void showCompanyCount(HomePreSeisakuCompanyBodyDto result) {
        // A null body, or either count missing, hides the count text.
        if (result == null) {
            bookingCompanyCountText.setVisibility(View.GONE);
            return;
        } else if (TextUtils.isEmpty(result.companyNumAll) || TextUtils.isEmpty(result.companyNumIs)) {
            bookingCompanyCountText.setVisibility(View.GONE);
            return;
        }

        // Html.fromHtml with a mode flag exists only from API 24, so older devices use the
        // single-argument form; both produce the same text here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bookingCompanyCountText.setText(Html.fromHtml(String.format(getString(R.string.home_number_of_company_booking_is),
                    String.format(Locale.JAPAN, "%,d", Long.parseLong(result.companyNumIs)),
                    String.format(Locale.JAPAN, "%,d", Long.parseLong(result.companyNumAll))),
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            bookingCompanyCountText.setText(Html.fromHtml(String.format(getString(R.string.home_number_of_company_booking_is),
                    String.format(Locale.JAPAN, "%,d", Long.parseLong(result.companyNumIs)),
                    String.format(Locale.JAPAN, "%,d", Long.parseLong(result.companyNumAll)))));
        }

        bookingCompanyCountText.setVisibility(View.VISIBLE);
    }

    private void requestScheduleInfo() {
        // Schedule info is requested only for logged-in users outside mode 4097 and only with
        // network; ScheduleInfoCallback then chains to the list request.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4097 && loggedIn) {
            if (NetworkUtil.isConnected(getHostActivity())) {
                ApiRequest.ofFragment(this, new ScheduleInfoCallback(this), ScheduleInfoDto.class)
                        .execute(ApiRequestFactory.buildScheduleInfoRequest(getContext()));
            }
        }
    }

    private void updateSearchHistory() {
        // Builds the suggestion list shown for an empty field: up to five distinct non-empty
        // freewords, kept in history order.
        List<String> words = new ArrayList<>();
        int added = 0;
        for (int i = 0; i < searchHistory.size(); i++) {
            SearchHistoryEntity searchHistoryEntity = searchHistory.get(i);
            if (!TextUtils.isEmpty(searchHistoryEntity.companyFreeword)
                    && !words.contains(searchHistoryEntity.companyFreeword)) {
                words.add(searchHistoryEntity.companyFreeword);
                added++;
            }
            // Only added words count toward five, so skipped blanks and duplicates do not shorten
            // the list; for example ["a", "", "a", "b"] gives ["a", "b"].
            if (added == 5) {
                break;
            }
        }
        freewordSearchHelper.setEmptyAdapter(new SearchHistoryAdapter(getHostActivity(), words));
    }

    private void sendUniversalDbRegister(RnActivity activity, String universalValue) {
        // An empty id sends nothing. The value sent is today's date formatted yyMMdd in the
        // Japanese locale, and the callback ignores the reply.
        if (TextUtils.isEmpty(universalValue)) {
            return;
        }

        Context context = activity.getApplicationContext();

        UniversalDbRegisterCondition condition = new UniversalDbRegisterCondition(context);

        condition.universalId = universalValue;
        condition.universalValue = new SimpleDateFormat("yyMMdd", Locale.JAPAN).format(new Date());

        ApiRequest.ofActivity(activity, new UniversalDbRegisterCallback(), UniversalDbRegisterResponseDto.class)
                .execute(ApiRequestFactory.buildUniversalDbRegister(context, condition));
    }

    /**
     * Handles schedule info. Code 0 with a body stores it in the shared ScheduleState and, unless
     * the data flag is set, requests the list; a non-zero code clears the stored schedule. A
     * failure changes nothing and leaves the overlay to other callbacks.
     */
    private static class ScheduleInfoCallback implements ApiRequest.ApiCallback<ScheduleInfoDto> {
        HomeFragment fragment;

        ScheduleInfoCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess2(ScheduleInfoDto scheduleInfoDto) {
            if (Integer.parseInt(scheduleInfoDto.returnCode) != 0) {
                fragment.appSettings.setSchedule(null);
            } else {
                if (scheduleInfoDto.body != null) {
                    fragment.appSettings.setSchedule(scheduleInfoDto);
                    if (!FeatureFlags.getInstance().isDataFlag()) {
                        fragment.requestScheduleList();
                    }
                }
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
        }
    }

    private static class ScheduleListCallback implements ApiRequest.ApiCallback<ScheduleListResponseDto> {
        private HomeFragment mHomeFragment;

        @Override
        public void onSuccess2(ScheduleListResponseDto scheduleListResponseDto) {
            if (Integer.parseInt(scheduleListResponseDto.returnCode) == 0) {
                if (scheduleListResponseDto.body.resultsAvailable > 0) {
                    // Entries are saved only for code 0 with results; the task kinds come from the
                    // schedule that ScheduleInfoCallback stored.
                    mHomeFragment.showSchedules(mHomeFragment.appSettings.getSchedule().body, scheduleListResponseDto);
                }
            }
            // The overlay is removed whether or not anything was saved.
            mHomeFragment.hideLoading();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            mHomeFragment.hideLoading();
        }

        private ScheduleListCallback(HomeFragment homeFragment) {
            mHomeFragment = homeFragment;
        }
    }

    /**
     * Handles the company count reply: code 0 shows the counts, any other code or a failure hides
     * them, and the overlay is removed in every case.
     */
    private static class PreSeisakuCallback implements ApiRequest.ApiCallback<HomePreSeisakuCompanyDto> {
        private HomeFragment fragment;

        private PreSeisakuCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess2(final HomePreSeisakuCompanyDto entity) {
            switch (Integer.parseInt(entity.returnCode)) {
                case 0:
                    fragment.showCompanyCount(entity.body); // 取得したら表示
                    break;
                default:
                    fragment.showCompanyCount(null);
                    break;
            }
            fragment.hideLoading();
        }

        @Override
        public void onFailure(Request reuest, IOException e) {
            fragment.hideLoading();
            fragment.showCompanyCount(null);
        }
    }

    private LinearLayout bannerContainer3;
    private View rootView3;
    private LinearLayout bannerLayout3;
    private View dividerView2;
    private LinearLayout alertInfoContainer2;

    /**
     * Consumes D-pad right when the cursor sits at the end of the text and D-pad left when it sits
     * at the start, so focus does not leave the field at its edges; any other key or cursor
     * position passes through.
     */
    private static class CursorKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                EditText editText = (EditText) v;
                if (editText.length() != editText.getSelectionEnd()) {
                    return false; // このイベントはリスナが処理しない
                } else {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (((EditText) v).getSelectionEnd() != 0) {
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Handles the base survey answer. Code 0 opens the survey screen and tracks completion; other
     * codes show their own error dialog, and a failure shows error -1. The overlay is removed in
     * every case.
     */
    private static class SurveyCallback implements ApiRequest.ApiCallback<SurveyQuestionResponseDto> {
        private HomeFragment homeFragment;

        private SurveyCallback(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        @Override
        public void onSuccess2(SurveyQuestionResponseDto responseDto) {
            int returnCode=Integer.parseInt(responseDto.returnCode);
            if (returnCode != 0) {
                ErrorMessages.showErrorDialog(homeFragment.getHostActivity(), returnCode);
            } else {
                homeFragment.openSurveyQuestion();
                AdobeAnalyticsTracker.track(homeFragment.getHostActivity(), TrackingEvents.enqueteBaseAnswerComplete);
            }
            homeFragment.hideLoading();
        }

        @Override
        public void onFailure(Request call, IOException exception) {
            homeFragment.hideLoading();
            ErrorMessages.showErrorDialog(homeFragment.getHostActivity(), -1);
        }
    }

    /**
     * Expands one collapsed alert row: removes the line limit, hides the read-more button and
     * shows the row's link list when the alert carries links.
     */
    private class ReadMoreListener implements View.OnClickListener {
        private TextView descriptionText;
        private RelativeLayout readMoreButton;
        private List<HomeInfoAlertInfoTopTextLinkDto> textLinks;
        private RecyclerView linkList;

        @Override
        public void onClick(View v) {
            this.descriptionText.setMaxLines(Integer.MAX_VALUE);
            this.readMoreButton.setVisibility(View.GONE);
            // The link list stays hidden when the alert has no text links.
            this.linkList.setVisibility(this.textLinks != null ? View.VISIBLE : View.GONE);
            AdobeAnalyticsTracker.track(getContext(), TrackingEvents.homeAlertInfoReadMore);

        }

        public ReadMoreListener(TextView descriptionText, RelativeLayout readMoreButton, RecyclerView linkList, List<HomeInfoAlertInfoTopTextLinkDto> textLinks) {
            this.descriptionText = descriptionText;
            this.readMoreButton = readMoreButton;
            this.linkList = linkList;
            this.textLinks = textLinks;
        }
    }

    private void requestSurvey() {
        // Without network, error 1002 is shown; with network but no loaded enquete, nothing
        // happens.
        if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
            if (this.stuEnquete != null) {
                // The overlay stays until SurveyCallback removes it.
                showLoading();
                SurveyQuestionBasicCondition condition = new SurveyQuestionBasicCondition(getHostActivity());
                condition.gtStuEnqueteABaseHstId = this.stuEnquete.gtStuEnqueteABaseHstId;
                // The option chosen on the sheet ("0" to "2") is sent as the survey answer.
                condition.baseAnswer = this.selectedIndex;
                ApiRequest.ofActivity(getHostActivity(), new SurveyCallback(this), SurveyQuestionResponseDto.class).execute(ApiRequestFactory.buildSurveyQuestionBasic(getHostActivity(), condition));
                return;
            }
            return;
        }
        ErrorMessages.showErrorDialog(getHostActivity(), 1002);
    }


    private void buildPageIndicators(List<HomeInfoSpecialMPContentsDto> contentsList) {
        // Receives the wrapped list of n + 4 entries built by initSpecialContents.
        cardLayout.removeAllViews();
        indicatorDots = new ArrayList<ImageView>();
        int indicatorSize = contentsList.size() - 2;
        // indicatorSize is n + 2 and the loop stops at index n, giving one dot per original
        // content: three contents wrap to seven entries, indicatorSize 5, dots 0, 1 and 2. A
        // single unwrapped content gives indicatorSize -1 and no dots.
        for (int index = 0; index < indicatorSize && index != indicatorSize - 2; index++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            int margin = DimenUtil.dpToPx(getHostActivity(), 4);
            params.setMargins(margin, 0, margin, 0);
            ImageView indicator = new ImageView(getHostActivity());
            indicator.setImageResource(R.drawable.selector_viewpager_indicator_image);
            indicator.setSelected(index == 0);
            indicator.setLayoutParams(params);
            indicatorDots.add(indicator);
            cardLayout.addView(indicator);
        }
    }

    /**
     * Pairs each fetched entry with the task kinds, stores the models through ScheduleKindDao,
     * then updates the incomplete-task count; without task kinds nothing is saved.
     */
    private void showSchedules(ScheduleBodyInfoDto scheduleKinds, ScheduleListResponseDto scheduleList) {
        ScheduleKindDao scheduleKindDao = new ScheduleKindDao(getHostActivity());
        List<ScheduleModel> models = new ArrayList<>();
        if (scheduleKinds != null && scheduleKinds.schTaskList != null) {
            List<ScheduleListListItemDto> scheduleListItems = scheduleList.body.list.listItem;
            for (int index = 0; index < scheduleListItems.size(); index++) {
                models.add(new ScheduleModel(scheduleListItems.get(index), scheduleKinds.schTaskList));
            }
            scheduleKindDao.saveAll(models);
            saveScheduleList(scheduleListItems);
        }
    }

    /**
     * Also removes the click listener, so a hidden panel cannot open a link from an earlier ad.
     */
    private void hidePanelAdvertisement() {
        this.advertisementPanelLayout.setVisibility(View.GONE);
        this.advertisementPanelImage.setVisibility(View.GONE);
        this.advertisementPanelProgress.setVisibility(View.GONE);
        this.advertisementPanelImage.setOnClickListener(null);
    }

    /**
     * Matches an android alert against this device. A null version list means no restriction on
     * that axis: both null accepts every device, one given checks only that list, both given
     * require the SDK level and the app version each to be listed.
     */
    private boolean isAlertTargeted(HomeInfoAlertInfoDto alertInfo) {
        String appVersion = null;
        // If the app version cannot be read it stays null, and containsAppVersion then rejects any
        // alert that restricts app versions.
        try {
            appVersion = NetworkUtil.getAppVersion(getHostActivity());
        } catch (VersionException e) {
            e.printStackTrace();
        }
        // The SDK level is compared as a decimal string, for example "33".
        String deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
        if (alertInfo.target.deviceVersionDtoList == null && alertInfo.target.appVersionDtoList == null) {
            return true;
        }
        else if (alertInfo.target.deviceVersionDtoList != null && alertInfo.target.appVersionDtoList == null) {
            return containsDeviceVersion(alertInfo.target.deviceVersionDtoList, deviceVersion);
        } else if (alertInfo.target.deviceVersionDtoList == null) {
            return containsAppVersion(alertInfo.target.appVersionDtoList, appVersion);
        } else {
            if (!containsDeviceVersion(alertInfo.target.deviceVersionDtoList, deviceVersion) || !containsAppVersion(alertInfo.target.appVersionDtoList, appVersion)) {
                return false;
            }
            return true;
        }
    }

    private void clearTextAdvertisements() {
        this.advertisementTextLayout.removeAllViews();
        this.advertisementTextLayout.setVisibility(View.GONE);
    }

    /**
     * Exact string match against each listed app version; a null or empty version matches nothing.
     */
    private boolean containsAppVersion(List<HomeInfoAlertInfoAppVersionDto> appVersions, String deviceVersion) {
        if (TextUtils.isEmpty(deviceVersion)) {
            return false;
        }
        for (HomeInfoAlertInfoAppVersionDto appVersionDto : appVersions) {
            if (TextUtils.equals(deviceVersion, appVersionDto.appVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes styleHeaderLayout on bannerContainer3: transparent background, no padding and no top
     * margin.
     */
    private void resetBannerStyle() {
        this.bannerContainer3.setBackground(getResources().getDrawable(R.color.transparent));
        bannerContainer3.setPadding(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) bannerContainer3.getLayoutParams()).topMargin = 0;
    }

    /**
     * Exact string match of the SDK level against each listed device version; an empty value
     * matches nothing.
     */
    private boolean containsDeviceVersion(List<HomeInfoAlertInfoDeviceVersionDto> deviceVersions, String deviceVersion) {
        if (TextUtils.isEmpty(deviceVersion)) {
            return false;
        }
        for (HomeInfoAlertInfoDeviceVersionDto deviceVersionDto : deviceVersions) {
            if (TextUtils.equals(deviceVersion, deviceVersionDto.deviceVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing target counts as supported; otherwise only "android" and "ios" are accepted.
     * Through allAlertInfoDisplayable, one alert with any other device hides all alerts.
     */
    private boolean isSupportedDevice(HomeInfoAlertInfoTargetDto target) {
        if (target == null) {
            return true;
        }
        if (TextUtils.isEmpty(target.device)) {
            return false;
        }
        if (TextUtils.equals("android", target.device) || TextUtils.equals("ios", target.device)) {
            return true;
        }
        return false;
    }

    /**
     * Makes the column-banner list transparent with no top margin; it runs wherever the early-open
     * view is hidden.
     */
    private void resetContainerStyle() {
        this.bannerContainer.setBackground(getResources().getDrawable(R.color.transparent));
        ((LinearLayout.LayoutParams) this.bannerContainer.getLayoutParams()).topMargin = 0;
    }

    /**
     * When both alert containers are showing, the top margin is dp_0. Otherwise it is
     * small_margin. The side margins are always default_margin.
     */
    private void updateTopMargins() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alertInfoContainer.getLayoutParams();
        // Two stacked alert containers sit flush; a lone one keeps a small gap above.
        if (alertInfoContainer2.getVisibility() == View.VISIBLE && alertInfoContainer.getVisibility() == View.VISIBLE) {
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.default_margin),
                    getResources().getDimensionPixelSize(R.dimen.dp_0),
                    getResources().getDimensionPixelSize(R.dimen.default_margin), 0);
            alertInfoContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.default_margin),
                    getResources().getDimensionPixelSize(R.dimen.small_margin),
                    getResources().getDimensionPixelSize(R.dimen.default_margin), 0);
            alertInfoContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Accepts exactly the three display conditions "0", "1" and "2" that showAlertInfo knows how
     * to match against the login state.
     */
    private boolean isValidStatusCode(String _statusCode) {
        return TextUtils.equals("0", _statusCode) || TextUtils.equals("1", _statusCode) || TextUtils.equals("2", _statusCode);
    }

    private void sendSearchAnalytics() {
        // The helper's selection source decides the report. Without a helper it counts as "0"; any
        // value other than "0" sets the flag given to the label builders.
        String actualFreewordSearchType = freewordSearchHelper != null ? freewordSearchHelper.getSelectionSource() : "0";
        boolean hasEnquete = ! TextUtils.equals("0", actualFreewordSearchType);
        String actionLabel;
        SearchOptions searchOptions = SearchOptions.getInstance();
        // debugMode switches both the label builder and which SearchOptions field is reported as
        // the freeword, and onResume copies the word back from the same field.
        if (AppConfig.debugMode) {
            actionLabel = AdobeAnalyticsTracker.buildSearchActionLabel(searchOptions, hasEnquete);
        } else {
            actionLabel = AdobeAnalyticsTracker.buildActionLabel(getHostActivity(), searchOptions, hasEnquete);
        }
        AdobeAnalyticsTracker.MeasurementTracker tracker = TrackingEvents.homeSearch;
        HashMap<String, String> params = new HashMap<>();
        // Source "2" reports the history event without a freeword; every other source reports the
        // normal event with the word.
        if (TextUtils.equals("2", actualFreewordSearchType)) {
            tracker = TrackingEvents.homeSearchHistory;
        }
        else {
            String keyword = AppConfig.debugMode ? searchOptions.keyword : searchOptions.companyName;
            params.put("freeword", keyword);
        }
        if (AppConfig.debugMode) {
            params.put("booking_is", "企業検索");
        }
        params.put("actionlabel", actionLabel);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), tracker, params);
    }

    private void showPanelAdvertisement(List<PanelAdvertisementDto> panelAdvertisements) throws UnsupportedEncodingException {
        // Starts from a hidden panel, so any later return leaves it hidden.
        hidePanelAdvertisement();
        // Only a single-entry response is shown; with more than one entry the panel stays hidden.
        if (panelAdvertisements.size() > 1) {
            return;
        }
        PanelAdvertisementDto panelAdvertisement = (PanelAdvertisementDto) panelAdvertisements.get(0);
        // The entry needs a creative, data and a link URL, and the link must be http or https.
        if (!TextUtils.isEmpty(panelAdvertisement.creative1) && panelAdvertisement.data != null && !TextUtils.isEmpty(panelAdvertisement.data.url)) {
            if (!TextUtils.isEmpty(panelAdvertisement.data.kokyakuCd)) {
                JobTextUtils.fitsShiftJisLength(panelAdvertisement.data.kokyakuCd, 10);
            }
            if (isWebUrl(panelAdvertisement.data.url)) {
                String imageUrl = String.format("https:%1$s", new Object[]{panelAdvertisement.creative1});
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The image loads into a NonViewAware at screen size, so PanelAdImageListener, not
                // the loader, decides which views show it.
                NonViewAware displayOpt = new NonViewAware(new ImageSize(metrics.widthPixels, metrics.heightPixels), ViewScaleType.CROP);

                // redirectUrl becomes the link to resolve and data.url the fallback when
                // resolution fails.
                ImageLoader.getInstance().displayImage(imageUrl, displayOpt, new PanelAdImageListener(this, advertisementPanelProgress, advertisementPanelImage, panelAdvertisement.redirectUrl, panelAdvertisement.data.url, panelAdvertisement.data.kokyakuCd));

            }
        }
    }

    /**
     * An empty list, or any null, empty or non-numeric entry, fails. matches requires the whole
     * string, so "33" passes while "13.0" or " 33" fails.
     */
    private boolean isDeviceVersionNumeric(List<HomeInfoAlertInfoDeviceVersionDto> deviceVersionList) {
        if (deviceVersionList.isEmpty()) {
            return false;
        }
        for (HomeInfoAlertInfoDeviceVersionDto deviceVersionDto : deviceVersionList) {
            if (deviceVersionDto == null || TextUtils.isEmpty(deviceVersionDto.deviceVersion) || !deviceVersionDto.deviceVersion.matches("(?<=\\s|^)\\d+(?=\\s|$)")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always sends the same fixed position label, built from two Japanese words joined by "_"; the
     * label is never empty, so the parameter is always included.
     */
    private void sendHomeTrackingEvent() {
        AdobeAnalyticsTracker.MeasurementTracker event = TrackingEvents.homeSearchHonkeisaiCompanyDisplay;
        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append("ホーム");
        sb.append("_");
        sb.append("表示なし");
        String recommendedHonkeisais = sb.toString();
        if (!TextUtils.isEmpty(recommendedHonkeisais)) {
            params.put("candidate_pre_entry_list_position", recommendedHonkeisais);
        }
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), event, params);
    }

    private void showTextAdvertisements(List<TextAdvertisementDto> textAdvertisements) throws UnsupportedEncodingException {
        // Starts from an empty, hidden text area.
        clearTextAdvertisements();
        // More than two entries show nothing.
        if (textAdvertisements.size() > 2) {
            return;
        }
        // The list view from Arrays.asList supports set, so shuffling reorders the ads in place
        // and each pass shows them in random order.
        Collections.shuffle(textAdvertisements);
        Iterator<TextAdvertisementDto> it = textAdvertisements.iterator();
        while (it.hasNext()) {
            TextAdvertisementDto textAdvertisement = it.next();
            // An entry without data, URL or title, or whose title fails the 36 limit of
            // JobTextUtils.fitsShiftJisLength, ends the method before the area is made visible, so
            // the area stays hidden.
            if (textAdvertisement.data == null || TextUtils.isEmpty(textAdvertisement.data.url) || TextUtils.isEmpty(textAdvertisement.data.title) || !JobTextUtils.fitsShiftJisLength(textAdvertisement.data.title, 36)) {
                return;
            }
            if (!TextUtils.isEmpty(textAdvertisement.data.kokyakuCd)) {
                JobTextUtils.fitsShiftJisLength(textAdvertisement.data.kokyakuCd, 10);
            }
            // A non-web link also ends the method with the area still hidden.
            if (isWebUrl(textAdvertisement.data.url)) {
                View adView = View.inflate(getHostActivity(), R.layout.home_advertisement_text, null);
                TextView textView = (TextView) adView.findViewById(R.id.home_advertisement_text_content);
                textView.setText(textAdvertisement.data.title);
                // The row opens redirectUrl through LinkClickListener, with data.url as the
                // fallback and the title as the browser title.
                textView.setOnClickListener(new LinkClickListener(this, textAdvertisement.redirectUrl, textAdvertisement.data.url, textAdvertisement.data.kokyakuCd, textAdvertisement.data.title));
                this.advertisementTextLayout.addView(adView);
            } else {
                return;
            }
        }
        // Reached only when every entry produced a row.
        this.advertisementTextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each entry must have the shape "1.2.34": one digit, any single character, one digit, any
     * single character, then one or more digits. "10.2.3" fails because the first part allows one
     * digit only.
     */
    private boolean isAppVersionFormatValid(List<HomeInfoAlertInfoAppVersionDto> appVersionList) {
        if (appVersionList.isEmpty()) {
            return false;
        }
        for (HomeInfoAlertInfoAppVersionDto appVersionDto : appVersionList) {
            if (appVersionDto == null || TextUtils.isEmpty(appVersionDto.appVersion) || !appVersionDto.appVersion.matches("\\d{1}.\\d{1}.\\d+")) {
                return false;
            }
        }
        return true;
    }

    private void showAlertInfo() {
        LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService("layout_inflater");
        // areAllAlertsChecked refills alertInfoList, which the loop below iterates.
        if (areAllAlertsChecked()) {
            alertInfoContainer.removeAllViews();
            alertInfoContainer.setVisibility(View.VISIBLE);
            for (final HomeInfoAlertInfoDto alertInfo : alertInfoList) {
                // Rows are inflated with rootLayout only for layout params and attached later, and
                // only when their display condition matches.
                View alertInfoRow = inflater.inflate(R.layout.alert_info_top_row, this.rootLayout, false);
                final TextView titleText = (TextView) alertInfoRow.findViewById(R.id.alert_info_top_row_title_txt);
                final TextView descriptionText = (TextView) alertInfoRow.findViewById(R.id.alert_info_top_row_content_txt);
                final RelativeLayout readMoreButton = (RelativeLayout) alertInfoRow.findViewById(R.id.alert_info_top_row_read_more_btn);
                final RecyclerView linkList = (RecyclerView) alertInfoRow.findViewById(R.id.alert_info_top_text_link_rcv);
                final List<HomeInfoAlertInfoTopTextLinkDto> textLinks = alertInfo.textLinkDtoList;
                // Links start hidden and appear only after read more is tapped.
                linkList.setVisibility(View.GONE);
                // Posting defers the collapse until after the current message, so each row starts
                // as one ellipsized line with its read-more button wired.
                descriptionText.post(new Runnable() {
                    @Override
                    public void run() {
                        readMoreButton.setVisibility(View.VISIBLE);
                        descriptionText.setMaxLines(1);
                        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                        readMoreButton.setOnClickListener(
                            new ReadMoreListener(descriptionText, readMoreButton, linkList, textLinks)
                        );
                    }
                });
                // "0": logged-in users only, "1": logged-out users only, "2": everyone
                if (TextUtils.equals("0", alertInfo.displayCondition) && HomeFragment.this.loggedIn
                        || TextUtils.equals("1", alertInfo.displayCondition) && !HomeFragment.this.loggedIn
                        || TextUtils.equals("2", alertInfo.displayCondition))
                    {
                    // This only wires the adapter; the list stays hidden until read more.
                    showAlertInfoList(textLinks, linkList);
                    titleText.setText(alertInfo.title);
                    descriptionText.setText(alertInfo.content);
                    alertInfoContainer.addView(alertInfoRow);
                }
            }
            // The container shows only when at least one row matched the login state.
            this.alertInfoContainer.setVisibility(this.alertInfoContainer.getChildCount() != 0 ? View.VISIBLE : View.GONE);
        } else {
            this.alertInfoContainer.setVisibility(View.GONE);
        }
    }
	/**
	 * Same string as KEY_BUNDLE_HOME_INFO and SAVE_HOME_INFO, so arguments and saved state store
	 * the home info under one key.
	 */
	private static final String KEY_OF_JSON = "home_info";

	private static final String PARAM_STU_ENQUETE = "stu_enquete";

	private static final String PARAM_ITN_RSV_YOYAKU_STATUS = "itn_rsv_yoyaku_status";
	private int spacePx;
	private int companyImageMargin;
	private int companyBottomPadding;
	private int companyImageSize;

	/**
	 * Handles the text ad reply with the same ending as PanelAdvertisementCallback: the ad area is
	 * recomputed and the overlay removed on every path.
	 */
	private static class TextAdvertisementCallback  implements ParsedRequest.ParsedCallback<TextAdvertisementDto[]> {
	    private HomeFragment fragment;
	    public TextAdvertisementCallback(HomeFragment fragment) {
	      this.fragment = fragment;
	    }

        @Override
        public void onSuccess(TextAdvertisementDto[] result) {
            try {
                if (result != null && result.length != 0) {
                    fragment.showTextAdvertisements(Arrays.asList(result));
                }
            } catch (UnsupportedEncodingException e) {
            }
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onFailure(Request call, Exception e) {
            fragment.clearTextAdvertisements();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
	}
	
	private LinearLayout bannerLayout4;
	private TextView titleText2;
	private LinearLayout bottomLayout2;
	private LinearLayout bottomSectionLayout;

	private TextView bookingInternshipContent;
    private LinearLayout bottomLayout3;

	/**
	 * Checks only that the version lists are well formed, not that they match this device;
	 * isAlertTargeted does the matching later in filterAlertInfoList.
	 */
	private boolean isAlertTarget(HomeInfoAlertInfoDto alertInfo) {
		HomeInfoAlertInfoTargetDto target = alertInfo.target;
		List<HomeInfoAlertInfoDeviceVersionDto> deviceVersions = target.deviceVersionDtoList;
		// 対象の指定が無ければ全端末が対象
		if (deviceVersions == null && target.appVersionDtoList == null) {
			return true;
		}
		if (deviceVersions != null && target.appVersionDtoList == null) {
			return isDeviceVersionNumeric(deviceVersions);
		}
		if (deviceVersions == null) {
			return isAppVersionFormatValid(target.appVersionDtoList);
		}
		return isDeviceVersionNumeric(deviceVersions) && isAppVersionFormatValid(alertInfo.target.appVersionDtoList);
	}

	/**
	 * The bottom section shows while any of its five child areas is visible; callers run this
	 * after changing one of them.
	 */
	private void updateBottomSectionVisibility() {
		if (bannerLayout.getVisibility() == View.VISIBLE || favoriteLayout.getVisibility() == View.VISIBLE
				|| hadoopContainer.getVisibility() == View.VISIBLE || historyContainer.getVisibility() == View.VISIBLE
				|| carouselContainer.getVisibility() == View.VISIBLE) {
			bottomSectionLayout.setVisibility(View.VISIBLE);
		} else {
			bottomSectionLayout.setVisibility(View.GONE);
		}
	}

	private void updateAlertLayout() {
		// Logged-out users get the login button block. With no alert and no column banner visible
		// above, it gets a bottom-only border and no top margin; otherwise a top-and-bottom border
		// and a 6 dp top margin.
		if (loggedIn == false) {
			bannerLayout2.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams loginAlertPlam = (LinearLayout.LayoutParams) bannerLayout2.getLayoutParams();
			if (alertInfoContainer.getVisibility() == View.GONE && bannerContainer.getVisibility() == View.GONE) {
				bannerLayout2.setBackgroundResource(R.drawable.shape_white_stroke_bottom_gray_07);
				loginAlertPlam.topMargin = 0;
			} else {
				bannerLayout2.setBackgroundResource(R.drawable.shape_white_stroke_top_bottom_gray_07);
				loginAlertPlam.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
			}
			// The divider is hidden in both branches.
			dividerView.setVisibility(View.GONE);
		} else {
			bannerLayout2.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}

	private void requestPanelAdvertisements() {
		// Nothing is sent while ads are disabled. Without network, or in mode 4097, the panel is
		// hidden right away instead of waiting for a reply that will not come.
		if (adEnabled) {
			if (!isNetworkAvailable(getHostActivity().getApplicationContext()) || ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
				hidePanelAdvertisement();
				updateAdSectionVisibility();
				return;
			}

			ParsedRequest.of(HomeFragment.this, new PanelAdvertisementCallback(HomeFragment.this), PanelAdvertisementDto[].class)
					.execute(ApiRequestFactory.buildHomeAdvertisementPanel(getHostActivity()));
			adRequested = true;
		}
	}

	private void requestTextAdvertisements() {
		// Same gating as requestPanelAdvertisements, applied to the text ads.
		if (adEnabled) {
			if (!isNetworkAvailable(getHostActivity().getApplicationContext()) || ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
				clearTextAdvertisements();
				updateAdSectionVisibility();
				return;
			}

			ParsedRequest.of(HomeFragment.this, new TextAdvertisementCallback(HomeFragment.this), TextAdvertisementDto[].class)
					.execute(ApiRequestFactory.buildHomeAdvertisementText(getHostActivity()));
			adRequested = true;
		}
	}

	private void updateAdSectionVisibility() {
		// The ad parent follows its two children, then the card borders are recomputed because
		// they depend on it.
		if (advertisementTextLayout.getVisibility() == View.VISIBLE || advertisementPanelLayout.getVisibility() == View.VISIBLE) {
			bannerLayout4.setVisibility(View.VISIBLE);
		} else {
			bannerLayout4.setVisibility(View.GONE);
		}
		updateAdBackgrounds();
	}
	
    private void updateAdBackgrounds() {
        // 背景画像の調整
        if (bannerLayout4.getVisibility() == View.GONE && alertContainer.getVisibility() == View.GONE) {
            bannerLayout3.setBackgroundResource(R.drawable.shape_white_stroke_top_gray_07);
        } else {
            bannerLayout3.setBackgroundResource(R.drawable.shape_white_stroke_top_bottom_gray_07);
        }

        if (alertContainer.getVisibility() == View.GONE) {
            bannerLayout4.setBackgroundResource(R.drawable.shape_white_stroke_top_gray_07);
        } else {
            bannerLayout4.setBackgroundResource(R.drawable.shape_white_stroke_top_bottom_gray_07);
        }
    }

	/**
	 * Reveals the full notice text in place of the shortened one, for the notice's more button.
	 */
	private void showLoadingState() {
		// Swaps the shortened notice for the full text that showBookingInternshipNotice preloaded,
		// and removes the button so the swap happens once.
		bookingInternshipContent.setVisibility(View.GONE);
		bookingInternshipNotifyDetailContent.setVisibility(View.VISIBLE);
		bookingInternshipMoreButton.setVisibility(View.GONE);
	}

	private void showBookingInternshipNotice() {
		// Hidden first, so every early return below leaves the notice hidden.
		bookingInternshipContainer.setVisibility(View.GONE);

		// Shown only in mode 4099 with status 1 and non-empty content.
		if (ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4099 || bookingInternshipContainer == null || itnRsvYoyakuStatus != 1 || homeInfo == null
				|| homeInfo.bookingInternshipNotifyInfoDto == null || TextUtils.isEmpty(homeInfo.bookingInternshipNotifyInfoDto.content)) {
			return;
		}

		bookingInternshipContainer.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(homeInfo.bookingInternshipNotifyInfoDto.title)) {
			bookingInternshipNotifyTitle.setVisibility(View.GONE);
		} else {
			bookingInternshipNotifyTitle.setVisibility(View.VISIBLE);
			bookingInternshipNotifyTitle.setText(homeInfo.bookingInternshipNotifyInfoDto.title);
		}
		bookingInternshipContent.setVisibility(View.VISIBLE);
		bookingInternshipContent.setText(homeInfo.bookingInternshipNotifyInfoDto.content);
		bookingInternshipNotifyDetailContent.setVisibility(View.GONE);
		// The full text is preloaded into the hidden detail view so the more button only swaps
		// visibility.
		bookingInternshipNotifyDetailContent.setText(homeInfo.bookingInternshipNotifyInfoDto.content);
		bookingInternshipMoreButton.setVisibility(View.VISIBLE);
		bookingInternshipMoreButton.setOnClickListener(new ActivityClickListener(this));

		// A smaller top padding is used when another notice sits directly above.
		if (unreachableMailLayout.getVisibility() == View.VISIBLE || alertInfoContainer.getVisibility() == View.VISIBLE) {
			bookingInternshipContainer.setPadding(bookingInternshipContainer.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.small_margin),
					bookingInternshipContainer.getPaddingRight(), bookingInternshipContainer.getPaddingBottom());
		} else {
			bookingInternshipContainer.setPadding(bookingInternshipContainer.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.default_margin),
					bookingInternshipContainer.getPaddingRight(), bookingInternshipContainer.getPaddingBottom());
		}
	}

	private void bindPreEntryViews() {
		// Binds both pre-entry blocks and their click handlers and records the screen size.
		int loginMode = ProfileState.getInstance().getDisplayMode(getHostActivity());
		
		titleText2 = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_above_company_maybe_entry_title);
		infoText = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_above_company_maybe_entry_count);
		actionButton = (Button) rootLayout.findViewById(R.id.home_pre_entry_all_above_entry_all_button);
		bottomLayout = (LinearLayout)rootLayout.findViewById(R.id.home_pre_entry_all_above_entry_all_area);
		RecyclerView recyclerView = (RecyclerView)rootLayout.findViewById(R.id.home_pre_entry_all_above_recyclerview);
		ImageView imageView = (ImageView)rootLayout.findViewById(R.id.ome_pre_entry_all_above_scroll_arrow_imageview);
		RelativeLayout scrollReadMoreArea = (RelativeLayout)rootLayout.findViewById(R.id.home_pre_entry_all_above_read_more);
		
		subtitleText = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_below_company_maybe_entry_title);
		adTextView = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_below_company_maybe_entry_count);
		applyButton = (Button) rootLayout.findViewById(R.id.home_pre_entry_all_below_entry_all_button);
		bottomLayout2 = (LinearLayout)rootLayout.findViewById(R.id.home_pre_entry_all_below_entry_all_area);
		RecyclerView recyclerViewB = (RecyclerView)rootLayout.findViewById(R.id.home_pre_entry_all_below_recyclerview);
		ImageView imageViewB = (ImageView)rootLayout.findViewById(R.id.ome_pre_entry_all_below_scroll_arrow_imageview);
		RelativeLayout scrollReadMoreAreaB = (RelativeLayout)rootLayout.findViewById(R.id.home_pre_entry_all_below_read_more);

		// イベント処理
		scrollReadMoreArea.setOnClickListener(new ActivityClickListener(this));
		actionButton.setOnClickListener(new ActivityClickListener(this));
		scrollReadMoreAreaB.setOnClickListener(new ActivityClickListener(this));
		applyButton.setOnClickListener(new ActivityClickListener(this));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The rectangle spans the whole display, from the origin to the screen width and height in
		// pixels.
		visibleRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		
		// Every path hides both dividers; in modes 4356 and 4357 a logged-in user also triggers
		// the home tracking event.
		if (favoriteNoEntry == null) {
			if ((loginMode == 4356 || loginMode == 4357) && loggedIn) {
				sendHomeTrackingEvent();
			}
			divider.setVisibility(View.GONE);
			dividerView2.setVisibility(View.GONE);
			return;
		} 

		List<PersonalInfoCompanyListItemDto> companyList = favoriteNoEntry.companyList;
		if (companyList == null || companyList.isEmpty()) {
			if ((loginMode == 4356 || loginMode == 4357) && loggedIn) {
				sendHomeTrackingEvent();
			}
			divider.setVisibility(View.GONE);
			dividerView2.setVisibility(View.GONE);
			return;
		}

		switch (loginMode) {
			case 4356 :
				if (loggedIn) {
					sendHomeTrackingEvent();
				}
				divider.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);
				break;
			case 4357 :
				if (loggedIn) {
					sendHomeTrackingEvent();
				}
				divider.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);
				break;
			default :
				divider.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);
				break;
		}

	}

	private void showRecommendCompanies(List<CarouselItemDto> list) {
		// Builds one titled row with a card per carousel item inside the recommended-company area.
		carouselContainer.setVisibility(View.VISIBLE);
		LinearLayout companyWithTitle = (LinearLayout) getHostActivity().getLayoutInflater()
				.inflate(R.layout.home_recommend_company_with_title, null);
		TextView titleView = (TextView) companyWithTitle.findViewById(R.id.home_recommend_company_title_textview);
		titleView.setText(R.string.recommend_company_not_login);
		titleView.setBackgroundResource(0);
		titleView.setCompoundDrawables(null, null, null, null);
		((RelativeLayout) companyWithTitle.findViewById(R.id.home_recommend_company_read_more)).setVisibility(View.GONE);
		LinearLayout horizontalLayout = (LinearLayout) companyWithTitle.findViewById(R.id.home_recommend_company_horizontal_layout);
		int index = 0;
		for (CarouselItemDto item : list) {
			// Each card is one image plus one margin wide.
			int itemWidth = companyImageSize + companyImageMargin;
			RelativeLayout itemLayout = (RelativeLayout) getHostActivity().getLayoutInflater()
					.inflate(R.layout.home_recommend_company, null);
			itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) itemLayout
					.findViewById(R.id.home_recommend_company_image_layout)).getLayoutParams();
			imageLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			imageLayoutParams.height = companyImageSize;
			// 先頭と末尾以外は左右に余白を付ける
			if (index != 0 && index != list.size() - 1) {
				itemLayout.setPadding(spacePx, 0, spacePx, companyBottomPadding);
			} else {
				itemLayout.setPadding(0, 0, 0, companyBottomPadding);
			}
			ImageView logoView = (ImageView) itemLayout.findViewById(R.id.home_recommend_company_imageview);
			((LinearLayout.LayoutParams) logoView.getLayoutParams()).width = itemWidth;
			ProgressBar progressBar = (ProgressBar) itemLayout.findViewById(R.id.home_recommend_company_progress);
			((LinearLayout.LayoutParams) progressBar.getLayoutParams()).width = itemWidth;
			String host = AppEndpoints.HOST;
			String logo = item.logo;
			String companyUrl = "https://".concat(host).concat(item.url);
			ImageLoader.getInstance().displayImage("https://" + host + "/api" + logo, logoView,
					new CompanyImageLoadListener(this, progressBar, itemLayout, logoView, companyUrl, true));
			TextView nameView = (TextView) itemLayout.findViewById(R.id.home_recommend_company_name_textview);
			// setFallbackLineSpacing exists only from API 28.
			if (Build.VERSION.SDK_INT >= 28) {
				nameView.setFallbackLineSpacing(false);
			}
			nameView.setText(item.sha);
			((RelativeLayout.LayoutParams) nameView.getLayoutParams()).width = itemWidth;
			horizontalLayout.addView(itemLayout);
			index++;
		}
		carouselContainer.addView(companyWithTitle);
		// fetchCarouselInfo's success path does not hide the overlay itself, so it is removed
		// here.
		hideLoading();
	}

	private void hideHadoopContainer() {
		hadoopContainer.setVisibility(View.GONE);
		updateBottomSectionVisibility();
	}

	private void showColumnBanners() {
		// Validation is all or nothing across every banner and item; only then are the items
		// filtered for the login state.
		boolean valid = isColumnBannerValid();
		if (valid) {
			buildColumnBanners();
			if (columnBanners.isEmpty()) {
				bannerContainer.setVisibility(View.GONE);
				return;
			}
			bannerContainer.removeAllViews();
			for (HomeInfoColumnBannerContentDto banner : columnBanners) {
				addColumnBanner(banner);
			}
			// The container shows only when at least one banner produced a view.
			bannerContainer.setVisibility(bannerContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		} else {
			bannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Instance生成
	 */
	public static HomeFragment newInstance(int itnRsvYoyakuStatus, HomeInfoBodyDto orientedData,
			String ustConfiguration, ArrayList<PersonalInfoListItemDto> universalInfo,
			PersonalInfoFavoriteNoentry favoriteNoEntry, PersonalInfoListItemDto preLoginJackUniversalData,
			ArrayList<FavoritedNotRsvSeminarListItemDto> favoritedNotRsvSeminars, StuEnquete stuEnquete) {
		// Packs everything under the keys onCreate reads back.
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_OF_JSON, orientedData);
		args.putString("home_pattern_layout", ustConfiguration);
		args.putParcelableArrayList("universal_info", universalInfo);
		args.putParcelable("personalinfo_favorite_noentry", favoriteNoEntry);
		args.putInt(PARAM_ITN_RSV_YOYAKU_STATUS, itnRsvYoyakuStatus);
		args.putParcelable("pre_login_jack_universal_data", preLoginJackUniversalData);
		args.putParcelableArrayList("personalinfo_favorite_not_rsv_seminar", favoritedNotRsvSeminars);
		args.putParcelable(PARAM_STU_ENQUETE, stuEnquete);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Start of every pass: later steps reveal only the sections their data supports.
	 */
	private void hideAllSections() {
		bottomSectionLayout.setVisibility(View.GONE);
		bannerLayout.setVisibility(View.GONE);
		memberLayout.setVisibility(View.GONE);
		carouselContainer.setVisibility(View.GONE);
		hadoopContainer.setVisibility(View.GONE);
		historyContainer.setVisibility(View.GONE);
		favoriteLayout.setVisibility(View.GONE);
	}
    private ArrayList<String> historyKeywords;
    private TextView noDataText;
    /**
     * Key returned when the ranking request starts; an empty key means none was sent.
     * RankingSection receives it with the reply.
     */
    private String hadoopRequestKey;
    /**
     * Set when a request that removes the overlay itself was started during the pass;
     * loadHomeContent removes the overlay immediately only while this is still false.
     */
    private boolean requestInProgress;
    private LinearLayout bookingSeminarCheckboxLayout;
    private LinearLayout bookingSeminarLayout;

    /**
     * Handles the ranking reply: code 0 builds the ranking and recomputes the bottom section,
     * other codes and failures hide the ranking area, and the overlay is removed in every case.
     */
    private static class HadoopListCallback implements ApiRequest.ApiCallback<HadoopListResponseDto> {
        private HomeFragment fragment;

        public HadoopListCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess2(HadoopListResponseDto response) {
            if (Integer.parseInt(response.returnCode) != 0) {
                fragment.hideHadoopContainer();
                fragment.hideLoading();
            } else {
                fragment.showHadoopList(response.body);
                fragment.updateBottomSectionVisibility();
                fragment.hideLoading();
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            fragment.hideHadoopContainer();
            fragment.hideLoading();
        }
    }

    private void addColumnBanner(HomeInfoColumnBannerContentDto dto) {
        // Side padding that centers a 332dp wide page on the screen
        int sidePadding = (DimenUtil.getScreenWidth(getHostActivity()) - DimenUtil.dpToPx(getHostActivity(), 332)) / 2;
        // One layout holds one image per page, the other two; the pager shows neighbour pages
        // through its padding. For example a 1080 px screen at density 3 gives (1080 - 996) / 2 =
        // 42 px of padding.
        View view = ((LayoutInflater) getHostActivity().getSystemService("layout_inflater"))
                .inflate(dto.columnNumber.intValue() == 1
                ? R.layout.home_banner_content_one_column_item
                : R.layout.home_banner_content_two_column_item, rootLayout, false);
        TextView titleView = (TextView) view.findViewById(R.id.home_column_banner_content_title_text);
        ViewPager pager = (ViewPager) view.findViewById(R.id.home_column_banner_content_viewpager);
        LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.home_column_banner_content_indicator);
        titleView.setText(dto.title);
        BannerPagerAdapter adapter = new BannerPagerAdapter(getHostActivity(), dto.columnBannerContentItemList,
                dto.columnNumber.intValue() == 1, this);
        // Several blocks inflate the same layout; generateViewId gives each pager its own id so
        // their saved states do not collide.
        pager.setId(View.generateViewId());
        pager.setClipToPadding(false);
        pager.setPadding(sidePadding, 0, sidePadding, 0);
        pager.setAdapter(adapter);
        int size = dto.columnBannerContentItemList.size();
        int offscreenLimit;
        // The limit keeps every page alive. One column has one page per item, so the limit is size
        // - 1; two columns have ceil(size / 2) pages, for example 4 items give limit 1 and 5 items
        // limit 2.
        if (dto.columnNumber.intValue() == 1) {
            offscreenLimit = size - 1;
        } else if (size % 2 == 0) {
            offscreenLimit = size / 2 - 1;
        } else {
            offscreenLimit = size / 2;
        }
        pager.setOffscreenPageLimit(offscreenLimit);
        // Dots appear only when the items exceed one page. Their count equals the page count, for
        // example 5 two-column items give 3 dots.
        if (size > dto.columnNumber.intValue()) {
            indicatorLayout.setVisibility(View.VISIBLE);
            ArrayList<ImageView> dots = new ArrayList<>();
            setupIndicators(indicatorLayout, dots, dto.columnNumber.intValue() != 1 ? offscreenLimit + 1 : size);
            pager.addOnPageChangeListener(new ImagePageChangeListener(this, dots));
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        bannerContainer.addView(view);
    }

    private void onAlertTopTextLinkClick(View view) {
        // The link DTO is the view tag; its URL is tracked whichever way it opens.
        HomeInfoAlertInfoTopTextLinkDto tag = (HomeInfoAlertInfoTopTextLinkDto) view.getTag();
        // Inner-browser URLs are converted and opened in-app with a left slide; all others go to
        // UrlLauncher.
        if (RnWebViewUtil.isInnerBrowserUrl(tag.url)) {
            startActivity(InnerBrowserActivity.createIntent(getHostActivity(), tag.text,
                    RnWebViewUtil.toInnerBrowserUrl(tag.url), loggedIn ? "1" : "0", true)
                    .putExtra(" login_transition_screen_flag", !loggedIn ? 1 : 0));
            getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        } else {
            UrlLauncher.open(getContext(), tag.url);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("actionlabel", tag.url);
        AdobeAnalyticsTracker.trackActionWithParams(getContext(), TrackingEvents.ALERT_TOP_TEXT_LINK, map);
    }

    /**
     * One full pass over the screen. Order matters: the notices (unreachable mail, alerts,
     * internship) are settled before initSpecialContents, the margin helpers and the search area
     * read their visibility, and the container helpers at the end run after the children they
     * depend on.
     */
    private void loadHomeContent() {
        // Cleared before any request, so only a request started in this pass can keep the overlay.
        requestInProgress = false;
        hideAllSections();
        // Login state is read fresh each pass, and every step below uses this copy.
        loggedIn = LoginSessionManager.hasSession(getHostActivity());
        updateUnreachableMail();
        showAlertInfo();
        showBookingInternshipNotice();
        initSpecialContents();
        updateTopMargins();
        hideTopAlertInfo();
        hideBottomAlertInfo();
        refreshHomeContent();
        handleUniversalLogin();
        requestKaobure();
        setupConditionSearchView();
        updateAlertLayout();
        setupSearchArea();
        refreshPersonalizedCompanies();
        requestHistoryCompany();
        bindPreEntryViews();
        requestHadoopRanking();
        showMessageCards();
        requestScheduleInfo();
        requestTextAdvertisements();
        requestPanelAdvertisements();
        // When no request claimed the overlay, it is removed now instead of by a callback.
        if (!requestInProgress) {
            hideLoading();
        }
        showColumnBanners();
        showLowPriorityContent();
        updateAlertVisibility();
        updateAdBackgrounds();
        // Runs last; on the first pass from onCreateView the survey views are not bound yet, and
        // showSurveySheet checks for that.
        showSurveySheet();
    }

    private void showNoDataText() {
        titleText.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    private void setupSearchArea() {
        // The seminar checkbox row is shown and wired only in mode 4356.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4356) {
            bookingSeminarCheckboxLayout.setVisibility(View.VISIBLE);
            bookingSeminarCheckbox.setOnClickListener(this);
        } else {
            bookingSeminarCheckboxLayout.setVisibility(View.GONE);
            bookingSeminarCheckbox.setOnClickListener(null);
        }
        // The default look comes first, then the mode branches below override parts of it.
        defaultLayout.setVisibility(View.VISIBLE);
        rootLayout2.setVisibility(View.GONE);
        registerButton.setVisibility(View.GONE);
        companiesButton.setVisibility(View.GONE);
        containerLayout.setBackground(getResources().getDrawable(R.color.transparent));
        LinearLayout.LayoutParams areaParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        areaParams.leftMargin = 0;
        areaParams.rightMargin = 0;
        areaParams.bottomMargin = 0;
        String hint = getString(R.string.pre_seisaku_home_freeword_hint);
        dateText.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams boxParams = (LinearLayout.LayoutParams) actionLayout.getLayoutParams();
        LinearLayout.LayoutParams freewordParams = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
        actionLayout.setBackground(getResources().getDrawable(R.drawable.shape_white_stroke_top_bottom_gray_07));
        // Default: a box with top and bottom borders and a 6 dp top margin.
        boxParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
        // Nothing is shown above the search box, so it needs no top border or margin
        if (alertInfoContainer.getVisibility() == View.GONE && unreachableMailLayout.getVisibility() == View.GONE
                && bookingInternshipContainer.getVisibility() == View.GONE && earlyOpenView.getVisibility() == View.GONE
                && bannerLayout3.getVisibility() == View.GONE) {
            // Only the bottom border and no margin when nothing is visible above the box.
            actionLayout.setBackground(getResources().getDrawable(R.drawable.shape_white_stroke_bottom_gray_07));
            boxParams.topMargin = 0;
        }
        companiesButton.setOnClickListener(new ActivityClickListener(this));
        freewordSearchButton.setVisibility(View.GONE);
        // Mode 4097 gets the header, a blue box with side and bottom margins, the date and detail
        // texts, and the companies button instead of the default layout.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            rootLayout2.setVisibility(View.VISIBLE);
            containerLayout.setBackground(getResources().getDrawable(R.drawable.shape_bg_blue_10_corners_6dp));
            areaParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            areaParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            areaParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_28);
            dateText.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            companiesButton.setVisibility(View.VISIBLE);
            dialogLayout.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.transparent));
            freewordParams.topMargin = 0;
            companiesButton.setText(getString(R.string.home_search_industry_or_region_companies));
            defaultLayout.setVisibility(View.GONE);
            // Within mode 4097, stored mode 65554 also shows the accepting-entry button and
            // relabels the companies button.
            if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554) {
                registerButton.setVisibility(View.VISIBLE);
                companiesButton.setText(getString(R.string.home_search_all_listed_companies));
            }
        } else if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4099) {
            // Mode 4099 gets a white freeword area with a small top margin, its own search button
            // and a different hint.
            dialogLayout.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.white));
            freewordParams.topMargin = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
            freewordSearchButton.setVisibility(View.VISIBLE);
            freewordSearchButton.setOnClickListener(new ActivityClickListener(this));
            hint = getString(R.string.pre_hon_home_freeword_hint);
        }
        // Button label: modes 4097 and 4099 have their own strings; every other mode uses the
        // pre_hon string.
        int phase = ProfileState.getInstance().getDisplayMode(getHostActivity());
        String buttonText = phase != 4097
                ? phase != 4099 ? getString(R.string.home_freeword_button_pre_hon)
                : getString(R.string.home_freeword_button)
                : getString(R.string.home_freeword_button_pre_seisaku);
        freewordInput.setHint(hint);
        freewordSearchButton.setText(buttonText);
        dialogLayout.setVisibility(View.VISIBLE);
    }

    private void notImplemented() {
        throw null;
    }

    private void requestHadoopRanking() {
        // Ranking is requested only with network and login.
        if (isNetworkAvailable(getHostActivity().getApplicationContext()) && loggedIn) {
            // An empty key from RequestUtil means no request was started; otherwise
            // requestInProgress keeps the overlay until HadoopListCallback removes it.
            if (TextUtils.isEmpty(hadoopRequestKey = RequestUtil.requestHadoopRanking(this, new HadoopListCallback(this)))) {
                hideHistorySection();
            } else {
                requestInProgress = true;
            }
        } else {
            hideHistorySection();
        }
    }

    private void toggleCheckBox() {
        bookingSeminarCheckbox.setChecked(! bookingSeminarCheckbox.isChecked());
    }

    private void showHadoopList(HadoopListBodyDto result) {
        // RankingSection builds the rows into hadoopContainer with the request key and both button
        // flags.
        new RankingSection(getHostActivity(), hadoopContainer,
                result, hadoopRequestKey, hasHadoopRankingButton(), isSeminarButtonEnabled());
    }

    private void onModeSwitchClick() {
        // Close button of the early-open tutorial. It records in AppPreferences which stored mode
        // was dismissed, so setupTutorialView and setupEarlyOpenTutorial skip it next time, and
        // hides the matching view at once.
        AdobeAnalyticsTracker.trackAction(getHostActivity(), TrackingEvents.DISPLAY_MODE_SWITCH);
        if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65553) {
            AppPreferences.setTutorialEarlyOpen(getHostActivity(), 65553);
            resetContainerStyle();
            earlyOpenView.setVisibility(View.GONE);
        } else if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554) {
            AppPreferences.setTutorialEarlyOpen(getHostActivity(), 65554);
            resetContainerStyle();
            earlyOpenView.setVisibility(View.GONE);
        } else {
            // Stored modes other than 65553 and 65554 hide the other tutorial block and also
            // record 65554.
            bannerContainer2.setVisibility(View.GONE);
            companyDivider.setVisibility(View.GONE);
            AppPreferences.setTutorialEarlyOpen(getHostActivity(), 65554);
        }
    }

    private void selectIndicator(int position) {
        // A position outside the list, such as -2 for page 0, leaves every dot unselected.
        int size = indicatorDots.size();
        for (int i = 0; i < size; i++) {
            indicatorDots.get(i).setSelected(i == position);
        }
    }

    private void showHistoryList(List<HistoryCompanyBodyListItemDto> list) {
        // A null or empty list hides the section; otherwise HistoryCompanyView builds the rows
        // into the container.
        if (!(list != null && list.size() > 0)) {
            hideHistorySection();
        } else {
            new HistoryCompanyView(getHostActivity(), historyContainer, list);
        }
    }

    private void onColumnBannerItemClick(View view, boolean oneColumn) {
        HomeInfoColumnBannerContentItemDto dto = (HomeInfoColumnBannerContentItemDto) view.getTag();
        // transitionKbn 1 opens a web view link, 2 an external URL, 3 the handleConnectTap flow, 4
        // the diagnosis dialog, 6 the scout message list; 0, 5 and values above 6 do nothing.
        if (dto != null
                && dto.transitionKbn != null
                && dto.transitionKbn != 0
                && dto.transitionKbn <= 6) {
            switch (dto.transitionKbn) {
                case 1: {
                    openLinkUrl(dto.webviewTitle, dto.url, oneColumn);
                }
                break;
                case 2: {
                    openBannerUrl(dto.url, oneColumn);
                }
                break;
                case 3: {
                    handleConnectTap(oneColumn);
                }
                break;
                case 4: {
                    trackPersonalizedTap(oneColumn);
                }
                break;
                case 6:
                    openMessageList(oneColumn);
                    break;
            }
        }
    }

    private void setupConditionSearchView() {
        // The pre_hontai search button is hidden in mode 4097 and wired in every other mode.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            agreeButton.setVisibility(View.GONE);
        } else {
            agreeButton.setVisibility(View.VISIBLE);
            agreeButton.setOnClickListener(new ActivityClickListener(this));
        }
    }

    private void openBannerUrl(String url, boolean oneColumn) {
        // An empty URL is neither opened nor tracked; the tracked event depends on the column
        // count.
        if (!TextUtils.isEmpty(url)) {
            UrlLauncher.open(getHostActivity(), url);
            HashMap<String, String> map = new HashMap<>();
            map.put("actionlabel", url);
            AdobeAnalyticsTracker.trackActionWithParams(getContext(),
                    oneColumn ? TrackingEvents.COLUMN_BANNER_ONE_COLUMN_LINK : TrackingEvents.COLUMN_BANNER_TWO_COLUMN_LINK, map);
        }
    }

    private void adjustAutoSwipePagerHeight() {
        // Worked example of the formula below: a 1080 px screen at density 3 gives (1080 - 90) ×
        // 128 / 345 = 367 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Keeps the 345:128 aspect ratio of the pager inside 15dp side margins
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                (metrics.widthPixels - DimenUtil.dpToPx(getHostActivity(), 30)) * 128 / 345);
        autoSwipePager.setLayoutParams(params);
    }

    private void requestKaobure() {
        // Old rows are cleared first, so a pass that sends no request leaves the area empty and
        // hidden.
        ctaLayout.removeAllViews();
        favoriteLayout.setVisibility(View.GONE);
        HomeInfoBodyDto body = homeInfo;
        if (body != null) {
            HomeInfoKaobureDto kaobureDto = body.kaobureDto;
            if (kaobureDto != null) {
                String preKaobureFlg = kaobureDto.preKaobureFlg;
                String kaobureType = "1";
                // Sent only when the kaobure DTO flags it with "1" and the network is up.
                if (TextUtils.equals("1", preKaobureFlg) && isNetworkAvailable(getHostActivity().getApplicationContext())) {
                    if (loggedIn) {
                        ProfileState profile = ProfileState.getInstance();
                        if (profile != null && profile.code != null) {
                            String code = profile.code;
                            int typeIndex;
                            // The profile code picks the request type: 48, 51 and 99 map to "2",
                            // 50 keeps "1", 52 to 56 map to "3" through "7", and any other code
                            // maps to "default".
                            switch (code) {
                                case "48":
                                    typeIndex = 0;
                                    break;
                                case "50":
                                    typeIndex = 1;
                                    break;
                                case "51":
                                    typeIndex = 2;
                                    break;
                                case "52":
                                    typeIndex = 3;
                                    break;
                                case "53":
                                    typeIndex = 4;
                                    break;
                                case "54":
                                    typeIndex = 5;
                                    break;
                                case "55":
                                    typeIndex = 6;
                                    break;
                                case "56":
                                    typeIndex = 7;
                                    break;
                                case "99":
                                    typeIndex = 8;
                                    break;
                                default:
                                    typeIndex = -1;
                                    break;
                            }
                            switch (typeIndex) {
                                case 0:
                                case 2:
                                case 8:
                                    kaobureType = "2";
                                    break;
                                case 1:
                                    break;
                                case 3:
                                    kaobureType = "3";
                                    break;
                                case 4:
                                    kaobureType = "4";
                                    break;
                                case 5:
                                    kaobureType = "5";
                                    break;
                                case 6:
                                    kaobureType = "6";
                                    break;
                                case 7:
                                    kaobureType = "7";
                                    break;
                                default:
                                    kaobureType = "default";
                                    break;
                            }
                        } else {
                            // Without a profile code, or when logged out, the type is "default".
                            kaobureType = "default";
                        }
                    } else {
                        kaobureType = "default";
                    }
                    // KaobureCallback remembers the type so it can retry once with "default".
                    RequestUtil.requestKaobure(this, new KaobureCallback(this, kaobureType), kaobureType);
                }
            }
        }
    }
    private LinearLayout concernLayout;
    private boolean awaitingLoginResult;

    private void openMessageList(final boolean oneColumn) {
        // Opens the message list on the scout tab and tracks by column count.
        final Intent intent = new Intent(getHostActivity(), MessageListActivity.class);
        intent.putExtra("intent_message_list_scout", true);
        startActivity(intent);

        AdobeAnalyticsTracker.track(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerRequest : TrackingEvents.homeTapTwoColumnBannerRequest);
    }

    private void styleAlertContainer() {
        // Border, 20 dp top padding and 6 dp top margin for the top reflection block;
        // hideTopAlertInfo resets the block's content.
        final Resources resources = getResources();
        alertInfoContainer2.setBackground(resources.getDrawable(R.drawable.shape_white_stroke_top_bottom_gray_07));
        alertInfoContainer2.setPadding(0, resources.getDimensionPixelSize(R.dimen.dp_20), 0, 0);
        ((LinearLayout.LayoutParams) alertInfoContainer2.getLayoutParams()).topMargin = resources.getDimensionPixelSize(R.dimen.dp_6);
    }

    private void showKaobureList(KaobureListInfoDto kaobureListInfoDto) {
        // Replaces earlier rows; KaobureSection builds the new ones, with entry buttons following
        // isKaobureButtonEnabled.
        ctaLayout.removeAllViews();
        favoriteLayout.setVisibility(View.VISIBLE);
        new KaobureSection(getHostActivity(), ctaLayout, kaobureListInfoDto, isKaobureButtonEnabled());
    }

    private void trackPersonalizedTap(final boolean oneColumn) {
        // Opens the diagnosis dialog, or the login prompt when logged out, then tracks by column
        // count.
        showLoginDialog();

        AdobeAnalyticsTracker.track(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerShindan : TrackingEvents.homeTapTwoColumnBannerShindan);
    }

    private void styleHeaderLayout() {
        // Border and 6 dp margin for bannerContainer3 while the early-open view shows;
        // resetBannerStyle undoes both.
        final Resources resources = getResources();
        bannerContainer3.setBackground(resources.getDrawable(R.drawable.shape_white_stroke_top_bottom_gray_07));
        ((LinearLayout.LayoutParams) bannerContainer3.getLayoutParams()).topMargin = resources.getDimensionPixelSize(R.dimen.dp_6);
    }

    private void showAlertInfoList(final List<HomeInfoAlertInfoTopTextLinkDto> linkDtoList, RecyclerView view) {
        // A null or empty list leaves the row's link list as it is, already hidden by
        // showAlertInfo.
        if (linkDtoList == null || linkDtoList.size() <= 0) {
            return;
        }
        final List<HomeInfoAlertInfoTopTextLinkDto> links = filterValidTextLinks(linkDtoList);
        // A list with any defective link hides the link list.
        if (links.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        final AlertInfoTextLinkAdapter adapter = new AlertInfoTextLinkAdapter(links, this);
        view.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        view.setAdapter(adapter);
    }

    private void handleConnectTap(final boolean oneColumn) {
        // Logged in: opens bravoDex and sets awaitingLoginResult, which onResume clears. Logged
        // out: a dialog offers login.
        if (loggedIn) {
            awaitingLoginResult = true;
            HomeActivity.openBravoDex(this, homeInfo);
        } else {
            final String title = getString(R.string.swipe_recommend_connect_not_login_title);
            final String message = getString(R.string.not_login_action_message, getString(R.string.app_name), title);
            DialogFactory.create(getActivity(), message, new LoginDialogClickListener(this)).show();
        }

        AdobeAnalyticsTracker.track(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerBravoDex : TrackingEvents.homeTapTwoColumnBannerBravoDex);
    }

    private void openReflectionList() {
        final Intent intent = new Intent(getHostActivity(), MyPageActivity.class);
        intent.putExtra("reflection", true);
        startActivity(intent);

        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeReflectionListAlt);
    }

    private void showLowPriorityContent() {
        // isLowPriorityContentValid also assigns lowPriorityItems, which the loop below reads, so
        // the check must run first.
        if (isLowPriorityContentValid()) {
            final LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            bannerLayout5.removeAllViews();
            bannerLayout5.setVisibility(View.VISIBLE);

            for (final HomeLowPriorityContentItemDto item : lowPriorityItems) {
                // Rows are inflated with rootLayout for layout params but not attached, because
                // they are added to bannerLayout5 below.
                final View row = inflater.inflate(R.layout.low_priority_row, rootLayout, false);
                ((TextView)row.findViewById(R.id.low_priority_row_txt)).setText(item.text);
                row.setTag(item);
                row.setOnClickListener(new ActivityClickListener(this));
                bannerLayout5.addView(row);
            }
            // Shown only when at least one row was added.
            bannerLayout5.setVisibility(bannerLayout5.getChildCount() != 0 ? View.VISIBLE : View.GONE);
        } else {
            bannerLayout5.setVisibility(View.GONE);
        }
    }

    private void openLinkUrl(final String title, final String url, final boolean oneColumn) {
        // An empty URL is neither opened nor tracked. Allowed URLs open in the in-app browser with
        // the login flag, others through UrlLauncher.
        if (!TextUtils.isEmpty(url)) {
            if (RnWebViewUtil.isAllowedUrl(url)) {
                final Intent intent = new Intent(InnerBrowserActivity.createIntent(getHostActivity(), title, url, "1", loggedIn ? 0 : 1));
                startActivity(intent);
                getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
            } else {
                UrlLauncher.openUrl(getHostActivity(), url);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("actionlabel",  url);
            AdobeAnalyticsTracker.trackWithParams(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerWebView : TrackingEvents.homeTapTwoColumnBannerWebView, params);
        }
    }

    private void openSurveyQuestion() {
        // The survey screen receives the loaded enquete and slides in from the right.
        Intent intent = HomeSurveyQuestionFunctionActivity.createIntent(getHostActivity(), stuEnquete);
        getHostActivity().startActivity(intent);
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
    }

    private void showMessageCards() {
        // The message and schedule cards are hidden in mode 4097 and wired otherwise;
        // setupSearchArea and updateAdBackgrounds read this block's visibility.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            bannerLayout3.setVisibility(View.GONE);
        } else {
            bannerLayout3.setVisibility(View.VISIBLE);
            ((CardView) rootLayout.findViewById(R.id.home_message_cardview)).setOnClickListener(new ActivityClickListener(this));
            ((CardView) rootLayout.findViewById(R.id.home_message_schedule_cardview)).setOnClickListener(new ActivityClickListener(this));
        }
    }

    private void openPersonalizedCompanyList() {
        // Same launch as the View-based overload but with the fixed file number "29", which is
        // also the tracking label.
        Intent intent = new Intent(getHostActivity(), PersonalizedCompanyListActivity.class);
        intent.putExtra("intent_extra_hadoop_file_no", "29");
        intent.putExtra("intent_extra_personalized_company_list", (ArrayList)(homeInfo.personalizedCompanyList));
        startActivityForResult(intent, 1);

        Map<String, String> params = new HashMap<>();
        params.put("actionlabel",  "29");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homePersonalizedAreaMore, params);
    }

    private boolean isWebUrl(final String url) {
        // True only for http and https URLs; other schemes fail.
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    private void showReflectionList(final ReflectionListBodyDto bodyDto, final boolean isReflection) {
        // The refreshing variant builds into concernLayout and styles its container; the other
        // builds into bannerLayout. Both pass the hasKnisNotEntryButton flag.
        new ReflectionHomeView(this.getHostActivity(), carouselLayout, isReflection ? concernLayout : bannerLayout, bodyDto, isReflection, hasKnisNotEntryButton());
        if (isReflection) {
            styleAlertContainer();
        }
    }

    private void onPersonalizedCompanyClick(final View v) {
        final PersonalizedCompanyListItemDto item = (PersonalizedCompanyListItemDto) v.getTag();
        // The tapped cell's DTO is the view tag; its customer code and image go to the company
        // screen.
        startActivity(CompanyTopActivity.createIntentWithImage(getHostActivity(), item.kokyakuCd, true, item.appealImgB));

        final Map<String, String> params = new HashMap<>();
        params.put("actionlabel", "29");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homePersonalizedAreaCompanyCell, params);
    }

    private boolean isAlertInfoComplete(final HomeInfoAlertInfoDto dto) {
        return !TextUtils.isEmpty(dto.title) && !TextUtils.isEmpty(dto.content);
    }

    private void hideTopAlertInfo() {
        // Empties and hides the top reflection block and removes the styling styleHeaderLayout
        // added to bannerContainer3.
        resetBannerStyle();
        concernLayout.removeAllViews();
        concernLayout.setVisibility(View.GONE);
    }

    private void onReflectionItemClick(final View v) {
        final ReflectionListBodyListItemDto item = (ReflectionListBodyListItemDto) v.getTag();

        final Map<String, String> params = new HashMap<>();
        params.put("actionlabel", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homeReflection, params);
        startActivity(CompanyTopActivity.createIntent(getHostActivity(), item.kokyakuCd, true));
    }

    private boolean isAlertInfoDisplayable(final HomeInfoAlertInfoDto dto) {
        // Requires a known display condition, a false result from the DTO's validateTarget, and a
        // supported device.
        return isValidStatusCode(dto.displayCondition) && !dto.validateTarget()
                && isSupportedDevice(dto.target);
    }

    private void hideBottomAlertInfo() {
        // Empties and hides the bottom reflection block, then recomputes the bottom section.
        bannerLayout.removeAllViews();
        bannerLayout.setVisibility(View.GONE);
        updateBottomSectionVisibility();
    }

    private void resetPendingKeys() {
        this.historyKeywords = new ArrayList<>();
        throw null;
    }

    // 配列内の表示可否が全て正であるかの判定
    private boolean allAlertInfoDisplayable() {
        // A missing or empty list yields false, so no alert shows; one entry that is not
        // displayable also rejects the whole set.
        if (null != homeInfo
                && null != homeInfo.alertInfoTopDtoList
                && !homeInfo.alertInfoTopDtoList.isEmpty()) {

            for (final HomeInfoAlertInfoDto dto: homeInfo.alertInfoTopDtoList) {
                if (!isAlertInfoDisplayable(dto)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void refreshPersonalizedCompanies() {
        // Logged-out users get the logo carousel, except in modes 4097 and 4099, where the area is
        // hidden.
        if (!this.loggedIn) {
            carouselContainer.removeAllViews();
            final int displayMode = ProfileState.getInstance().getDisplayMode(getHostActivity());
            if (displayMode == 4097 || displayMode == 4099) {
                this.hidePersonalizedCompanies();
            } else {
                fetchCarouselInfo();
            }
            return;
        }
        // Logged-in users need home info, network and no cache flag.
        if (homeInfo == null || FeatureFlags.getInstance().isCacheFlag() || !isNetworkAvailable(getHostActivity())) {
            this.hidePersonalizedCompanies();
            return;
        }
        List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList;
        // Mode 4356 uses the seminar variant of the personalized list.
        if (4356 == ProfileState.getInstance()
                .getDisplayMode(getHostActivity())) {
            personalizedCompanyList = homeInfo.personalizedCompanyListForSeminar;
        } else {
            personalizedCompanyList = homeInfo.personalizedCompanyList;
        }

        if (personalizedCompanyList == null || personalizedCompanyList.isEmpty()) {
            hidePersonalizedCompanies();
            return;
        }

        carouselContainer.removeAllViews();
        personalizedBodies.clear();
        // At most three rows are requested; for example five entries request indices 0, 1 and 2
        // with a store count of 3.
        final int cardCount = personalizedCompanyList.size() > 3 ? 3 : personalizedCompanyList.size();
        // List.equals compares element by element; an equal list sends no new requests.
        if (!personalizedCompanies.equals(personalizedCompanyList)) {
            this.personalizedCompanies.clear();
            this.personalizedCompanies.addAll(personalizedCompanyList);
            for (int index = 0; index < cardCount; index++) {
                RequestUtil.requestPersonalized(this, personalizedCompanyList.get(index).hadoopFileNumber, new PersonalizedCallback(this, index, personalizedCompanyList, cardCount));
            }
        }
    }

    private void onFastSearchClick(View v) {
        final Intent intent = new Intent(getHostActivity(), SearchConditionActivity.class);
        // The seminar flag is true only while the checkbox row is visible and checked; both
        // booking flags are false. The tracked event depends on stored mode 65554.
        intent.putExtra("fast_search_exr_flag", bookingSeminarCheckboxLayout.getVisibility() == View.VISIBLE && bookingSeminarCheckbox.isChecked());
        intent.putExtra("booking_is_flag", false);
        intent.putExtra("booking_one_day_flag", false);
        startActivity(intent);

        AdobeAnalyticsTracker.MeasurementTracker tracker = ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554 ?
            TrackingEvents.homeTapToAllSearchOfItnRsv : TrackingEvents.homeTapToSearch;
        AdobeAnalyticsTracker.track(getHostActivity(), tracker);
    }

    private static class LoginDialogClickListener implements DialogInterface.OnClickListener {
        HomeFragment home;

        public LoginDialogClickListener(HomeFragment home) {
            this.home = home;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button starts login, and without the extra home-to-login event.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                home.startLogin(R.string.home_screen_popup_confirm_login_tap_button_ok_vos_code, false);
            }
        }
    }

    /**
     * Every outcome reports to addPersonalizedBody under its index, null for errors, so the batch
     * completes even when requests fail.
     */
    private static class PersonalizedCallback implements ApiRequest.ApiCallback<PersonalizedResponseDto> {
        HomeFragment fragment;
        List<HomeInfoPersonalizedCompanyListItemDto> companies;
        int pageNo;
        int cardCount;

        public PersonalizedCallback(HomeFragment fragment, int pageNo, List<HomeInfoPersonalizedCompanyListItemDto> companies, int cardCount) {
            this.fragment = fragment;
            this.companies = companies;
            this.pageNo = pageNo;
            this.cardCount = cardCount;
        }

        @Override
        public void onSuccess2(PersonalizedResponseDto dto) {
            if (Integer.parseInt(dto.returnCode) != 0) {
                fragment.addPersonalizedBody(pageNo, null, companies, cardCount);
            } else {
                fragment.addPersonalizedBody(pageNo, dto.body, companies, cardCount);
            }
        }

        @Override
        public void onFailure(com.squareup.okhttp.Request httpCall, IOException e) {
            fragment.addPersonalizedBody(pageNo, null, companies, cardCount);
        }
    }
    
    private boolean hasHadoopRankingButton() {
        // Entry buttons in the ranking show only when the DTO flag equals "1".
        return null != homeInfo
                && null != homeInfo.hadoopRankingDto
                && TextUtils.equals(homeInfo.hadoopRankingDto.buttonEntDisp, "1");
    }

    private void hidePersonalizedCompanies() {
        // Hides the recommended-company area and recomputes the bottom section.
        this.carouselContainer.setVisibility(View.GONE);
        this.updateBottomSectionVisibility();
    }

    private void onHadoopItemClick(final View v) {
        // The ranking cell's DTO is the view tag; the tap is tracked before the company screen
        // opens.
        final HadoopListBodyListItemDto item = (HadoopListBodyListItemDto) v.getTag();

        final Map<String, String> params = new HashMap<>();
        params.put("actionlabel", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homeHadoopRankingAreaCompanyCell, params);
        startActivity(CompanyTopActivity.createIntentWithImage(getHostActivity(), item.kokyakuCd, true, item.appealImgB));
    }
    
    private boolean hasKnisNotEntryButton() {
        // The not-entry button shows only when the DTO flag equals "1".
        return null != homeInfo
                && null != homeInfo.knISNotEntryDto
                && TextUtils.equals(homeInfo.knISNotEntryDto.buttonEntDisp, "1");
    }

    /**
     * Index of the first real content in the wrapped list, right after the two leading copies.
     */
    private static final int VIEWPAGER_DEFAULT_POSITION = 2;

    private static final long AUTO_SWIPE_PAGE_DELAY = 5000L;

    private LinearLayout alertLayout2;

    private View itemsCommonDividerBottom;

    private void initSpecialContents() {
        if (homeInfo != null && homeInfo.specialMPContentsList != null && !homeInfo.specialMPContentsList.isEmpty()) {
            // 画像がないコンテンツがあったらそれより下を表示しない
            for (HomeInfoSpecialMPContentsDto dto : homeInfo.specialMPContentsList) {
                // Any content without an image drops the whole pager, and updateBottomPanel
                // decides the panel instead.
                if (TextUtils.isEmpty(dto.img)) {
                    updateBottomPanel();
                    return;
                }
            }
            // The top margin is 16 dp when no notice is above the pager and 24 dp otherwise.
            alertBannerLayout.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) alertBannerLayout.getLayoutParams()).topMargin = DimenUtil.dpToPx(getHostActivity(),
                    unreachableMailLayout.getVisibility() == View.GONE && alertInfoContainer.getVisibility() == View.GONE
                            && bookingInternshipContainer.getVisibility() == View.GONE ? 16 : 24);
            List<HomeInfoSpecialMPContentsDto> specialContentsDtoList = new ArrayList<>(homeInfo.specialMPContentsList);
            // For more than one content the list is wrapped: A, B, C becomes B, C, A, B, C, A, B,
            // carouselPosition becomes 6, and the dots row is shown.
            if (specialContentsDtoList.size() > 1) {
                // ループ表示のため前後に2件ずつ追加する
                specialContentsDtoList.add(0,
                        homeInfo.specialMPContentsList.get(homeInfo.specialMPContentsList.size() - 1));
                specialContentsDtoList.add(0,
                        homeInfo.specialMPContentsList.get(homeInfo.specialMPContentsList.size() - 2));
                specialContentsDtoList.add(homeInfo.specialMPContentsList.get(0));
                specialContentsDtoList.add(homeInfo.specialMPContentsList.get(1));
                carouselPosition = specialContentsDtoList.size() - 1;
                cardLayout.setVisibility(View.VISIBLE);
            } else {
                // A single content is shown alone; INVISIBLE keeps the empty dots row's space.
                cardLayout.setVisibility(View.INVISIBLE);
            }
            // indicatorを複数表示
            buildPageIndicators(specialContentsDtoList);
            SpecialContentPagerAdapter specialContentAdapter = new SpecialContentPagerAdapter(
                    getHostActivity(), this,
                    specialContentsDtoList, this);
            autoSwipePager.setAdapter(specialContentAdapter);
            autoSwipePager.setTimeDelay(AUTO_SWIPE_PAGE_DELAY);
            // All pages stay alive, so copy and real pages are ready for the silent jumps of
            // PageChangeListener.
            int offsetPageLimit = specialContentsDtoList.size() - 1;
            autoSwipePager.setOffscreenPageLimit(offsetPageLimit);
            // Position 2 is the first real content, A in the example above.
            autoSwipePager.setCurrentItem(VIEWPAGER_DEFAULT_POSITION);
            // 自動スクロール開始
            autoSwipePager.resumeAutoSwipe();
            autoSwipePager.setClipToPadding(false);
            // 10 dp side padding with clipToPadding off lets neighbouring pages peek in at the
            // edges.
            autoSwipePager.setPadding(DimenUtil.dpToPx(getHostActivity(), 10), 0, DimenUtil.dpToPx(getHostActivity(), 10), 0);
            bottomPanel.setVisibility(View.VISIBLE);
            // bottomPanelのpaddingを0にする
            bottomPanel.setPadding(0, 0, 0, 0);
        } else {
            updateBottomPanel();
        }
        itemsCommonDividerBottom.setVisibility(View.GONE);
    }

    /**
     * 就業型インターンシップの説明ページへの遷移を行う
     */
    private void openInternshipPage() {
        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeAboutISLink);
        // The in-app flag string is "1" when logged in, and the login transition extra is its
        // inverse, 1 when logged out.
        String useInnerBrowser = loggedIn ? "1" : "0";
        String url = RnWebViewUtil.addVosParam(AppEndpoints.internshipArticleAltUrl,
                getString(R.string.vos_home_internship_explanation_link));
        Intent intent = InnerBrowserActivity.createIntent(getHostActivity(),
                getString(R.string.what_is_internship_career),
                url,
                useInnerBrowser);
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
            return TextUtils.equals(homeInfo.kaobureDto.buttonEntDisp, "1");
        }
        return false;
    }

    /**
     * 先取りのオープン情報
     */
    private void openPreIntroduction() {
        // Taps without a URL do nothing; loadPreIntroduction also disables the image in that case.
        if (!TextUtils.isEmpty(homeInfo.preIntroductionDto.url)) {
            String url;

            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeTapIntroductionImage);

            // VOS用のパラメータ追加 "先取りオープン"
            url = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
                    homeInfo.preIntroductionDto.url,
                    R.string.vos_home_tutorial_early_open_more);
            // 許可されたURLかチェックし、許可されていたらアプリ内WebViewで開く
            if (RnWebViewUtil.isAllowedUrl(url)) {
                // The browser flag is 1 when logged out. The transition is applied after either
                // branch, including the external browser.
                startActivity(InnerBrowserActivity.createIntent(getHostActivity(),
                        homeInfo.preIntroductionDto.title, url, "1",
                        !loggedIn ? 1 : 0));
            } else {
                // 標準ブラウザで開く
                UrlLauncher.openUrl(getHostActivity(), url);
            }
            getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }
    }

    /**
     * 全てのアラート情報にチェックが入っているかどうか
     *
     * @return true:全てチェック、false:それ以外
     */
    private boolean areAllAlertsChecked() {
        // Refills the shared alertInfoList as a side effect, which showAlertInfo then iterates.
        // Every kept alert needs both a title and content, or no alert is shown.
        List<HomeInfoAlertInfoDto> alertInfoList = filterAlertInfoList();
        if (alertInfoList == null || alertInfoList.isEmpty()) {
            return false;
        }
        for (HomeInfoAlertInfoDto dto : alertInfoList) {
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
        // Stored modes 65553 and 65554 show the tutorial until AppPreferences records that same
        // mode as dismissed; any other stored mode hides it.
        switch (profileState.loadDisplayMode(getHostActivity())) {
            case 65553:
                // add previous login status to checking purpose
                if (AppPreferences.getTutorialEarlyOpen(getHostActivity()) == 65553) {
                    // 1回おわっていたら表示しない
                    resetContainerStyle();
                    earlyOpenView.setVisibility(View.GONE);
                } else {
                    // Shown: the container gets its border and margin, the close button is wired,
                    // and the image loads into the views bound above.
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
            default:
                resetContainerStyle();
                earlyOpenView.setVisibility(View.GONE);
                break;
        }
    }

    private void startLogin(int login_action_select_kbn, boolean flag) {
        // Tells the host a screen is being launched, so showSurveySheet skips the sheet once on
        // return.
        getHostActivity().isLaunchingOther = true;
        String query = getString(R.string.login);
        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(), AppEndpoints
                .loginFormUrl, login_action_select_kbn);
        Intent intent = InnerBrowserActivity.createIntent(getHostActivity(),
                query,
                url,
                "0");
        intent.putExtra(" login_transition_screen_flag", 1);
        // The host starts the login page with request code 4369, so the result goes to the
        // activity, not to this fragment's onActivityResult.
        getHostActivity().startActivityForResult(intent, 4369);
        // 画面遷移アニメーションの指定
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up,
                R.anim.inner_browser_stay);
        // flag adds the home-to-login event; the webview login event is tracked on every call.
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
                // The column number must be 1 or 2 and a title present; every item needs dispKbn 0
                // or 1 plus text and an image, and a banner without items fails too.
                if (home_info_column_dto.columnNumber == null || (home_info_column_dto.columnNumber != 1 && home_info_column_dto.columnNumber != 2) || TextUtils.isEmpty(home_info_column_dto.title)) {
                    return false;
                }
                if (home_info_column_dto.columnBannerContentItemList != null && !home_info_column_dto.columnBannerContentItemList.isEmpty()) {
                    for (HomeInfoColumnBannerContentItemDto home_info_column_dto_item : home_info_column_dto.columnBannerContentItemList) {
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
        return false;
    }

    private void setupTutorialView() {
        // Outside mode 4097 the tutorial block in bannerContainer2 shows until stored dismissal
        // 65554; in mode 4097 setupEarlyOpenTutorial handles the other block.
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
                // The early-open fields are rebound to this block's views, so the loader listener
                // and click target refer to them.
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
        HomeLowPriorityContentItemDto homeLowPriorityContentItemDto = (HomeLowPriorityContentItemDto) view.getTag();
        // The row's DTO is the view tag. Allowed URLs open in the in-app browser with a left
        // slide, others through UrlLauncher, and the URL is tracked either way.
        if (RnWebViewUtil.isAllowedUrl(homeLowPriorityContentItemDto.url)) {
            Intent intent = InnerBrowserActivity.createIntent(getHostActivity(),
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
            // A null from SearchFormState keeps the previous value of the field.
            if (searchFormState.getPageIndex() != null) {
                bannerIndex = searchFormState.getPageIndex();
            }
            if (searchFormState.getLimit() != null) {
                bannerCount = searchFormState.getLimit();
            }
            // The (page index, limit) pair picks the message: (1, 0) the pc title, (0, 1) the
            // mobile title with subtitle, (1, 1) the combined title; any other pair hides the
            // card.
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
            unreachableMailLayout.setVisibility(View.GONE);
        }
        // The details button is rewired on every pass with the current login state.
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
            // The loop header stores the list in lowPriorityItems, which showLowPriorityContent
            // then iterates; each item needs text, title and URL.
            for (HomeLowPriorityContentItemDto dto : lowPriorityItems = homeInfo.lowPriorityDtoList) {
                if (TextUtils.isEmpty(dto.text) || TextUtils.isEmpty(dto.title) || TextUtils.isEmpty(dto.url)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the registration check page with the unreachable-mail VOS code; the login flag is
     * fixed when the listener is built.
     */
    private static class ContactChangeClickListener implements View.OnClickListener {
        private HomeFragment mHomeFragment;
        private boolean mIsLogin;

        @Override
        public void onClick(View view) {
            Intent intent = InnerBrowserActivity.createIntent(this.mHomeFragment.getHostActivity(), "登録内容の確認・変更", RnWebViewUtil.addVosParamFromResource(this.mHomeFragment.getHostActivity(), AppEndpoints.kakuninHtmlUrl, R.string.vos_unreachable_mail), mIsLogin ? "1" : "0");
            this.mHomeFragment.getHostActivity().startActivity(intent);
            this.mHomeFragment.getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }

        public ContactChangeClickListener(HomeFragment homeFragment, boolean isLogin) {
            this.mHomeFragment = homeFragment;
            this.mIsLogin = isLogin;
        }
    }

    /**
     * These strings also appear as literals in newInstance and onSaveInstanceState; a change must
     * be made in all three places.
     */
    private static final String KEY_BUNDLE_HOME_INFO = "home_info";
    private static final String KEY_BUNDLE_HOME_PATTERN_LAYOUT = "home_pattern_layout";
    private static final String KEY_BUNDLE_PERSONALIZED_FAVORITE_NO_ENTRY = "personalinfo_favorite_noentry";
    private static final String KEY_BUNDLE_PERSONALIZED_FAVORITE_NOT_RSV_SEMINAR_LIST = "personalinfo_favorite_not_rsv_seminar";
    private static final String KEY_BUNDLE_STUENQU = "stu_enquete";
    private static final String KEY_BUNDLE_YOYAKU_STATUS = "itn_rsv_yoyaku_status";
    private static final String KEY_BUNDLE_UNIVERSAL_DATA = "pre_login_jack_universal_data";
    private Button registerButton;
    private int pcMailAbnormal;
    private int mobileMailAbnormal;


    /*
     * アンケートボトムシート表示
     */
    public void showSurveySheet() {
        // Only logged-in users see the survey sheet.
        if (!loggedIn) {
            return;
        }
        // On a tab other than the first the sheet is hidden and nothing is scheduled.
        if (!getHostActivity().isFirstTab) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            enqueteVisible = false;
            return;
        }
        // The survey views must be bound, and the host must not be returning from a launched
        // screen; the launching flag is consumed here, so only one return is skipped.
        if (enqueteLayout == null || recommendLayout == null || bannerViews == null
                || bannerViews.isEmpty()
                || getHostActivity().isLaunchingOther) {
            getHostActivity().isLaunchingOther = false;
            return;
        }

        // Each showing starts collapsed with no option selected, and each option is wired to
        // onClick.
        recommendLayout.setVisibility(View.GONE);
        for (View view : bannerViews) {
            view.setOnClickListener(new ActivityClickListener(this));
            view.setSelected(false);
        }

        ProfileState profileState = ProfileState.getInstance();
        final boolean showSheet;
        // The fragment's own enquete is used when flagged "1", unless disabled in preferences;
        // otherwise one held in ProfileState and flagged "1" is used and adopted as stuEnquete.
        if (stuEnquete != null && TextUtils.equals("1", stuEnquete.dispKbn)) {
            showSheet = !AppPreferences.isEnqueteDisabled(getHostActivity());
        } else {
            if (profileState.enquete != null && TextUtils.equals("1", profileState.enquete.dispKbn)) {
                showSheet = true;
                stuEnquete = profileState.enquete;
            } else {
                showSheet = false;
            }
        }

        // The delay is 3000 ms, or 0 when enqueteVisible is set; onTick marks the sheet as
        // waiting.
        CountDownTimer timer = new CountDownTimer(enqueteVisible ? 0 : 3 * 1000, 1000) {
            @Override
            public void onFinish() {
                if (showSheet) {
                    int height = getHostActivity().getResources().getDisplayMetrics().heightPixels;
                    // A peek height equal to the screen height with hideable off opens the sheet
                    // fully and keeps it from being swiped away; the callback snaps any drag back
                    // to expanded.
                    bottomSheet.setPeekHeight(height);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheet.setHideable(false);
                    bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                HomeFragment.this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        }
                    });
                    AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.enquete1stQuestion);
                    // Clearing the ProfileState copy keeps a later pass from showing the same
                    // enquete again from there.
                    ProfileState.getInstance().setEnquete(null);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                enqueteWaiting = false;
                enqueteShown = false;
            }

            @Override
            public void onTick(final long millisUntilFinished) {
                enqueteWaiting = true;
            }
        };
        // start returns the timer itself, so the field holds the running instance.
        autoScrollTimer = timer.start();
        // Reset so the next call waits the full three seconds again.
        enqueteVisible = false;
    }

    @Override
    public void hideKeyboard() {
        // Hides the keyboard for the freeword field, closes its suggestion dropdown and clears
        // focus.
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(freewordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        freewordInput.dismissDropDown();
        freewordInput.clearFocus();
    }

    public void showLoginDialog() {
        // Logged-in users get the diagnosis dialog; others get a prompt that starts login on its
        // positive button.
        if (loggedIn) {
            DiagnosisDialogFragment diagnosisDialogFragment = DiagnosisDialogFragment.newInstance();
            diagnosisDialogFragment.show(getHostActivity().getSupportFragmentManager(), null);
        } else {
            String message = getString(R.string.not_login_action_message,
                    getString(R.string.app_name),
                    getString(R.string.arrangements_dialog_title_shindan));
            DialogFactory.create(getActivity(), message,
                    new LoginDialogClickListener(this)).show();
        }
    }

    public void handleUniversalLogin() {
        // Runs only for logged-in users in mode 4099, and dereferences personalInfo, so the
        // universal data must have been set.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4099
                && loggedIn) {

            boolean updateToken = false;
            if (!TextUtils.isEmpty(personalInfo.universalId)) {
                // With a universal id and a positive total count, an empty universal value makes
                // the reflection callback navigate.
                if (SearchFormState.getInstance().getTotalCount() != null && SearchFormState.getInstance().getTotalCount() > 0) {
                    updateToken = TextUtils.isEmpty(personalInfo.universalValue);
                } else {
                    // With a universal id and a null or zero count, the id is only registered and
                    // no list is requested.
                    sendUniversalDbRegister(getHostActivity(), personalInfo.universalId);
                    return;
                }
            }

            if (updateToken) {
                RequestUtil.requestReflectionList(getHostActivity(), new ReflectionListCallback(this, false, true), false, true);
            } else {
                // Without an id, or with a value present, the list is requested without
                // navigation.
                RequestUtil.requestReflectionList(getHostActivity(), new ReflectionListCallback(this, false, false), false, false);
            }
        }
    }

    public void clearReloadFlag() {
        isLoading = false;
    }

    public void applyHomeInfo(HomeInfoBodyDto homeInfo) {
        // Ignored while detached; otherwise the new home info replaces the old one, ads are
        // re-enabled and a fresh pass runs.
        if (!isAdded()) {
            return;
        }
        dataLoaded = true;
        clearReloadFlag();
        this.homeInfo = homeInfo;
        adEnabled = true;
        reloadIfNeeded();
        // Ends a pull-to-refresh spinner that a request callback has not already stopped.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void cancelTimerIfTicking() {
        // Cancels only during the countdown; a finished timer is left alone and enqueteWaiting
        // cleared.
        if (autoScrollTimer != null) {
            if (enqueteWaiting) {
                autoScrollTimer.cancel();
                enqueteWaiting = false;
            }
        }
    }

    public void cancelSheetTimer() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }
    public boolean isBottomSheetShown() {
        // Any state other than hidden counts as shown; a sheet that was never bound counts as
        // hidden.
        return bottomSheet != null && bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    public void showPullToRefreshHint() {
        // Tracks a refresh only while the spinner is active.
        if (refreshLayout.isRefreshing()) {
            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homePullToRefresh);
        }
    }

    public void reloadIfNeeded() {
        if (!isLoading) {
            // The flag is set before the pass, so calls made during it do nothing.
            isLoading = true;
            loadHomeContent();
        }
    }

    protected void loadSearchHistory() {
        String searchType;
        ProfileState profileState = ProfileState.getInstance();
        // History type "6" or "4" in mode 4097 depending on the preference flag, "3" in other
        // modes.
        if (profileState.getDisplayMode(getHostActivity()) == 4097) {
            if (AppPreferences.isSeisakuInPreNormalFlg(getHostActivity())) {
                searchType = "6";
            } else {
                searchType = "4";
            }
        } else {
            searchType = "3";
        }

        new SearchHistoryDao(getHostActivity()).loadBySearchType(searchType, new ApiCallbacks.ResultCallback<List<SearchHistoryEntity>>() {
            @Override
            public void onResult(int errorCode, List<SearchHistoryEntity> result) {
                // The result replaces the list, and suggestions are rebuilt only while the
                // fragment is attached.
                HomeFragment.this.searchHistory.clear();
                HomeFragment.this.searchHistory.addAll(result);
                if (isAdded()) {
                    updateSearchHistory();
                }
            }
        }, null);
    }

    public void setFavoritedSeminars(List<FavoritedNotRsvSeminarListItemDto> favoritedSeminars) {
        this.favoritedSeminars = favoritedSeminars;
    }

    public void setItnRsvYoyakuStatus(int itnRsvYoyakuStatus) {
        this.itnRsvYoyakuStatus = itnRsvYoyakuStatus;
    }

    public void setFavoriteNoentry(PersonalInfoFavoriteNoentry favoriteNoEntry) {
        this.favoriteNoEntry = favoriteNoEntry;
    }

    public void setPreLoginUniversalData(PersonalInfoListItemDto data) {
        this.personalInfo = data;
    }

    public void selectOnlyIndex(List<ImageView> bannerImages, int index) {
        // Selects only the image at index; an index outside the list selects none.
        for (int i = 0; i < bannerImages.size(); i++) {
            ImageView iv = bannerImages.get(i);
            iv.setSelected(i == index);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh taps are tracked for logged-out users.
        if (!loggedIn) {
            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homePullToRefresh);
        }
        // Pull to refresh does not reload here: it clears the guard and asks the inherited
        // listener to dismiss, so the next reloadIfNeeded (for example from applyHomeInfo) can
        // run.
        clearReloadFlag();
        listener.onDismissRequested();
        // The next survey sheet appears without the three-second delay, and the current one is
        // hidden.
        enqueteVisible = true;
        hideEnqueteSheet();
    }

    public void setEnquete(StuEnquete stuEnquete) {
        this.stuEnquete = stuEnquete;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // Request 4 forwards the freeword from the result to the inherited listener;
                    // without result data it forwards "".
                    String freeword = data != null ? data.getStringExtra("FREEWORD_SEARCH_CONDITION") : "";
                    if (listener != null) {
                        listener.onWebError(1, freeword);
                    }
                }
                break;

            case 1:
                // Request 1 comes from the personalized list screens; the rows are refreshed when
                // the stored file number is set and differs from lastFreeword.
                String fileNumber = AppPreferences.getSelectedHadoopFileNumber(getHostActivity().getApplicationContext());
                if (!TextUtils.isEmpty(fileNumber) && !TextUtils.equals(lastFreeword, fileNumber)) {
                    refreshPersonalizedCompanies();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers with HomeActivity so the auto-swipe pauses and resumes with the activity's
        // visibility.
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            homeActivity.setVisibilityListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PersonalInfoCompanyListItemDto company = (PersonalInfoCompanyListItemDto)buttonView.getTag();
        if(company != null) {
            company.isChecked = isChecked;
            notImplemented();
        }
    }

    @Override
    public void onClick(View view) {
        // Central dispatcher for every view wired with ActivityClickListener(this) or
        // setOnClickListener(this); ids not listed are ignored.
        switch (view.getId()) {
            case R.id.alert_info_top_text_link_title_txt:
                onAlertTopTextLinkClick(view);
                break;

            case R.id.home_password_inquiry_link_text:
                openAppInfoPage();
                break;

            case R.id.option_do_use:
                // The option ids map to the answer strings that match their positions in
                // bannerViews.
                HomeFragment.this.selectTab("2");
                break;

            case R.id.option_not_use_button:
                HomeFragment.this.selectTab("0");
                break;

            case R.id.option_neither_button:
                HomeFragment.this.selectTab("1");
                break;

            case R.id.home_recommend_company_read_more:
                openPersonalizedCompanyList(view);
                break;

            case R.id.home_concern_company_parent_layout:
                // The parent's tag picks the target: "reflection" opens MyPage, anything else the
                // personalized list.
                String forTracking = (String)view.getTag();
                if(TextUtils.equals(forTracking, "reflection")){
                    openMyPage();
                }else {
                    openPersonalizedCompanyList();
                }
                break;

            case R.id.low_priority_row:
                openLowPriorityLink(view);
                break;

            case R.id.home_hadoop_ranking_cassette_layout:
                onHadoopItemClick(view);
                break;

            case R.id.home_concern_personalized_cassette_layout:
                onPersonalizedCompanyClick(view);
                break;

            case R.id.home_concern_reflection_cassette_layout:
                // This cassette can carry either a reflection item or a personalized company, and
                // the tag type decides the handler.
                if(view.getTag() instanceof ReflectionListBodyListItemDto) {
                    onReflectionItemClick(view);
                }else{
                    onPersonalizedCompanyClick(view);
                }
                break;

            case R.id.home_regist_member_button:
                openRegisterPage();
                break;

            case R.id.home_internship_explanation_link:
                openInternshipPage();
                break;

            case R.id.home_register_migrate_header_link_text:
                openMigratePage();
                break;

            case R.id.home_login_button:
                startLogin(R.string.home_screen_tap_button_login_vos_code, true);
                break;

            case R.id.home_freeword_clear_button:
                freewordInput.setText("");
                break;

            // All three search buttons open the same condition search.
            case R.id.home_freeword_search_button:
            case R.id.home_freeword_search_button_pre_hontai:
            case R.id.home_search_companies_button:
                onFastSearchClick(view);
                break;

            case R.id.home_search_companies_accepting_entry_button:
                openBookingSearch();
                break;

            case R.id.home_tutorial_early_open_imageview:
                openPreIntroduction();
                break;

            case R.id.home_message_cardview:
                openMessageList();
                break;

            case R.id.home_message_schedule_cardview:
                openScheduleTop();
                break;

            case R.id.home_booking_internship_notify_info_content_detail_show_button_textview:
                showLoadingState();
                break;

            case R.id.home_search_booking_seminar_checkbox:
                toggleCheckBox();
                break;

            case R.id.home_pre_entry_all_above_read_more:
            case R.id.home_pre_entry_all_below_read_more:
                openReflectionList();
                break;

            case R.id.home_pre_entry_all_above_entry_all_button:
            case R.id.home_pre_entry_all_below_entry_all_button:
                // Both pre-entry buttons share this handler.
                resetPendingKeys();
                break;

            case R.id.home_survey_question_agree_button:
                requestSurvey();
                break;
            case R.id.home_survey_question_close_button:
                // The close button hides the sheet and always sends the close screen title itself.
                hideEnqueteSheet();
                UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteClose");
                break;
            case R.id.home_survey_question_privacy_policy_text:
                openPrivacyPolicy();
                break;

            case R.id.home_one_column_banner_content_text:
            case R.id.home_one_column_banner_content_image_layout:
                onColumnBannerItemClick(view, true);
                break;

            case R.id.home_two_column_banner_content_even_text:
            case R.id.home_two_column_banner_content_even_image_layout:
            case R.id.home_two_column_banner_content_odd_text:
            case R.id.home_two_column_banner_content_odd_image_layout:
                onColumnBannerItemClick(view, false);
                break;

            case R.id.home_tutorial_early_open_close_button:
                onModeSwitchClick();
                break;

            case R.id.home_special_content_imageview:
            case R.id.home_special_content_imageview_parent:
                handleSpecialMpClick(view);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Card paddings are fixed dp values converted once for this display.
        cardSidePadding = DimenUtil.dpToPx(getHostActivity(), 2);
        cardPadding = DimenUtil.dpToPx(getHostActivity(), 4);
        cardBottomPadding = DimenUtil.dpToPx(getHostActivity(), 14);
        // Saved state wins over arguments; after a restore, ads stay off until applyHomeInfo turns
        // them on.
        if (savedInstanceState != null) {
            homeInfo = (HomeInfoBodyDto) savedInstanceState.getSerializable(KEY_BUNDLE_HOME_INFO);
            homePatternLayout = savedInstanceState.getString(KEY_BUNDLE_HOME_PATTERN_LAYOUT);
            pcMailAbnormal = savedInstanceState.getInt("PC_MAIL_ABNORMAL");
            mobileMailAbnormal = savedInstanceState.getInt("MOBILE_MAIL_ABNORMAL");
            favoriteNoEntry = (PersonalInfoFavoriteNoentry) savedInstanceState.getParcelable(KEY_BUNDLE_PERSONALIZED_FAVORITE_NO_ENTRY);
            favoritedSeminars = savedInstanceState.getParcelableArrayList(KEY_BUNDLE_PERSONALIZED_FAVORITE_NOT_RSV_SEMINAR_LIST);
            stuEnquete = (StuEnquete) savedInstanceState.getParcelable(KEY_BUNDLE_STUENQU);
            itnRsvYoyakuStatus = savedInstanceState.getInt(KEY_BUNDLE_YOYAKU_STATUS);
            personalInfo = (PersonalInfoListItemDto) savedInstanceState.getParcelable(KEY_BUNDLE_UNIVERSAL_DATA);
            adEnabled = false;
        } else if (getArguments() != null) {
            Bundle arguments = getArguments();
            homeInfo = (HomeInfoBodyDto) arguments.getSerializable(KEY_BUNDLE_HOME_INFO);
            homePatternLayout = arguments.getString(KEY_BUNDLE_HOME_PATTERN_LAYOUT);
            favoriteNoEntry = (PersonalInfoFavoriteNoentry) arguments.getParcelable(KEY_BUNDLE_PERSONALIZED_FAVORITE_NO_ENTRY);
            favoritedSeminars = arguments.getParcelableArrayList(KEY_BUNDLE_PERSONALIZED_FAVORITE_NOT_RSV_SEMINAR_LIST);
            stuEnquete = (StuEnquete) arguments.getParcelable(KEY_BUNDLE_STUENQU);
            itnRsvYoyakuStatus = arguments.getInt(KEY_BUNDLE_YOYAKU_STATUS);
            personalInfo = (PersonalInfoListItemDto) arguments.getParcelable(KEY_BUNDLE_UNIVERSAL_DATA);
            adEnabled = true;
        }
        // enqueteShown starts true, so the first onStop cancels the survey timer instead of hiding
        // the sheet.
        enqueteShown = true;
    }
    private ScrollView scrollView;
    private Button companiesButton;

    private ConstraintLayout rootLayout2;
    private LinearLayout bannerLayout5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is bound before reloadIfNeeded, since loadHomeContent touches them all.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.home_fragment_pre_site, container, false);

        loggedIn = LoginSessionManager.hasSession(getHostActivity());

        scrollView = (ScrollView) rootLayout.findViewById(R.id.home_scrollview);

        refreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.home_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.refresh_color_1,
                R.color.refresh_color_2, R.color.refresh_color_3,
                R.color.refresh_color_4);
        refreshLayout.setOnRefreshListener(this);

        // Three cards share the window width minus the side margins
        final Resources res = getResources();
        final int cumulativePadding = res.getDimensionPixelSize(R.dimen.kindof_small_margin) * 2;
        final int windowWidth = DimenUtil.getWindowWidth(getHostActivity());
        // For example a 1080 px window, 16 px margins per side and 12 px padding give (1080 - 32)
        // / 3 - 12 = 337 px.
        cardHeight = ((windowWidth - cumulativePadding) / 3) - cardPadding;

        bottomPanel = rootLayout.findViewById(R.id.home_fragment_items_common_all_mode_layout);

        View unreachableCardLayout = rootLayout.findViewById(R.id.home_fragment_first_week_unreachable_layout);
        unreachableMailLayout = rootLayout.findViewById(R.id.home_fragment_unreachable_mail_layout);
        titleText = (TextView) unreachableCardLayout.findViewById(R.id.home_unreachable_mail_title_textview);
        emptyMessageText = (TextView) unreachableCardLayout.findViewById(R.id.home_unreachable_mail_contents_textview);
        countText = (TextView) unreachableCardLayout.findViewById(R.id.home_fragment_unreachable_mail_view_details_btn);

        alertInfoContainer = (LinearLayout) rootLayout.findViewById(R.id.home_alert_info_top_layout);
        bookingInternshipContainer = rootLayout.findViewById(R.id.home_fragment_booking_internship_notify_info_layout);
        bookingInternshipNotifyTitle = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_title_textview);
        bookingInternshipContent = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_content_shorten_textview);
        bookingInternshipNotifyDetailContent = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_content_detail_textview);
        bookingInternshipMoreButton = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_content_detail_show_button_textview);
        itemsCommonDividerBottom = rootLayout.findViewById(R.id.home_divider_bottom_for_items_common_all_mode_layout);

        alertBannerLayout = (LinearLayout) rootLayout.findViewById(R.id.home_special_content_image_layout);
        autoSwipePager = (HomeViewPagerAutoSwipe) rootLayout.findViewById(R.id.home_special_content_image_viewpager);
        // The height is set from the display width before any adapter exists.
        adjustAutoSwipePagerHeight();

        // PageChangeListener does the wrap-around jumps; the pager also receives the fragment.
        autoSwipePager.addOnPageChangeListener(new PageChangeListener(this));
        autoSwipePager.setHomeFragment(this);
        autoSwipePager.setTimeDelay(AUTO_SWIPE_PAGE_DELAY);

        cardLayout = (LinearLayout) rootLayout.findViewById(R.id.home_special_content_image_viewpager_indicator);

        bannerContainer2 = (LinearLayout) rootLayout.findViewById(R.id.home_tutorial_introduction_container);
        bannerContainer3 = (LinearLayout) rootLayout.findViewById(R.id.home_tutorial_introduction_seisaku_container);
        companyDivider = rootLayout.findViewById(R.id.home_tutorial_introduction);
        earlyOpenView =  rootLayout.findViewById(R.id.home_tutorial_introduction_seisaku);
        rootView3 = rootLayout.findViewById(R.id.home_internship_explanation_link);
        rootView3.setOnClickListener(new ActivityClickListener(this));
        dividerView = rootLayout.findViewById(R.id.home_divider_bottom_for_unlogged_in_layout);
        bannerLayout2 = (LinearLayout) rootLayout.findViewById(R.id.home_unlogin_button_layout);

        Button loginButton = (Button) rootLayout.findViewById(R.id.home_login_button);
        Button registMemberButton = (Button) rootLayout.findViewById(R.id.home_regist_member_button);
        TextView passwordInquiryButton = (TextView) rootLayout.findViewById(R.id.home_password_inquiry_link_text);

        LinearLayout registerMigrateLayout = (LinearLayout) rootLayout.findViewById(R.id.home_register_migrate_layout);
        // The migrate block is always visible on this layout.
        registerMigrateLayout.setVisibility(View.VISIBLE);
        TextView registerMigrateHeaderLinkText = (TextView) rootLayout.findViewById(R.id.home_register_migrate_header_link_text);
        TextView registerMigrateDescriptionText = (TextView) rootLayout.findViewById(R.id.home_register_migrate_description_text);
        registerMigrateHeaderLinkText.setText(String.format(getString(R.string.register_migrate_link), String.valueOf(Integer.parseInt("2026") - 1)));
        registerMigrateHeaderLinkText.setOnClickListener(new ActivityClickListener(this));
        registerMigrateDescriptionText.setText(String.format(getString(R.string.register_migrate_description), String.valueOf(Integer.parseInt("2026") - 1), "2026"));

        loginButton.setOnClickListener(new ActivityClickListener(this));
        registMemberButton.setOnClickListener(new ActivityClickListener(this));
        passwordInquiryButton.setOnClickListener(new ActivityClickListener(this));

        bookingSeminarCheckboxLayout = (LinearLayout) rootLayout.findViewById(R.id.home_search_booking_seminar_checkbox_layout);
        bookingSeminarCheckbox = (CheckedTextView) rootLayout.findViewById(R.id.home_search_booking_seminar_checkbox);

        actionLayout = (LinearLayout) rootLayout.findViewById(R.id.home_search_seisaku_layout);
        rootLayout2 = (ConstraintLayout) rootLayout.findViewById(R.id.home_search_header_layout);
        bookingCompanyCountText = (TextView) rootLayout.findViewById(R.id.home_number_of_company_booking_is_text);
        containerLayout = (LinearLayout) rootLayout.findViewById(R.id.home_search_body_layout);
        dateText = (TextView) rootLayout.findViewById(R.id.home_search_freeword_title_text);
        detailText = (TextView) rootLayout.findViewById(R.id.home_search_button_title_text);
        dialogLayout = (RelativeLayout) rootLayout.findViewById(R.id.home_freeword_layout);
        freewordInput = (RnAppCompatAutoCompleteTextView) rootLayout.findViewById(R.id.home_freeword_edittext);
        freewordInput.setHasDelayShowDropDown(true);
        freewordClearButton = (ImageView) rootLayout.findViewById(R.id.home_freeword_clear_button);

        registerButton = (Button) rootLayout.findViewById(R.id.home_search_companies_accepting_entry_button);
        registerButton.setOnClickListener(new ActivityClickListener(this));
        companiesButton = (Button) rootLayout.findViewById(R.id.home_search_companies_button);
        companiesButton.setOnClickListener(new ActivityClickListener(this));

        int displayMode = ProfileState.getInstance().getDisplayMode(getHostActivity());
        // Mode 4099 is passed to the helper as a flag; mode 4097 gets 13 sp as its last size,
        // other modes 11 sp.
        boolean isShinSotsu = displayMode == 4099;
        int largeText = displayMode == 4097 ? 1 : 0;
        freewordSearchHelper = new SuggestAutoCompleteHelper(
                getContext(),
                null,
                freewordInput,
                freewordClearButton,
                isShinSotsu,
                false,
                getResources().getDimensionPixelSize(R.dimen.sp_13),
                (largeText == 0) ?
                        getResources().getDimensionPixelSize(R.dimen.sp_11) :
                        (getResources().getDimensionPixelSize(R.dimen.sp_13))
        );
        // The helper is bound before listeners are attached; a chosen suggestion reaches
        // onSuggestSelected and submits like the keyboard search key.
        freewordSearchHelper.bind();
        freewordSearchHelper.setSelectionListener(this);
        freewordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        freewordInput.setOnKeyListener(new CursorKeyListener());

        closeButton = (ImageView) rootLayout.findViewById(R.id.home_search_company_title_text_image);

        defaultLayout = (RelativeLayout) rootLayout.findViewById(R.id.home_freeword_search_button_layout);
        freewordSearchButton= (Button) rootLayout.findViewById(R.id.home_freeword_search_button);
        agreeButton = (Button) rootLayout.findViewById(R.id.home_freeword_search_button_pre_hontai);

        bottomSectionLayout = rootLayout.findViewById(R.id.home_company_list_container_layout);
        historyContainer = rootLayout.findViewById(R.id.home_checked_company_add_layout);
        concernCompanyParentLayout = rootLayout.findViewById(R.id.home_concern_company_parent_layout);
        alertLayout = rootLayout.findViewById(R.id.home_concern_company_heading_relativelayout);
        concernCompanyHeadingTitle = rootLayout.findViewById(R.id.home_concern_company_heading_title_textview);
        concernCompanyTitle = rootLayout.findViewById(R.id.home_concern_company_title_textview);
        concernCompanyAddLayout = rootLayout.findViewById(R.id.home_concern_company_add_layout);

        // The concern area's parent is wired to onClick, which reads its tag.
        concernCompanyParentLayout.setOnClickListener(new ActivityClickListener(this));

        favoriteLayout = rootLayout.findViewById(R.id.home_kaobure_area_layout);
        ctaLayout = rootLayout.findViewById(R.id.home_kaobure_add_layout);
        hadoopContainer = rootLayout.findViewById(R.id.home_hadoop_ranking_add_layout);
        memberLayout = rootLayout.findViewById(R.id.home_not_yet_booking_seminar_add_layout);
        columnBannerLayout = rootLayout.findViewById(R.id.home_is_mode_layout);
        concernLayout = rootLayout.findViewById(R.id.home_not_yet_booking_is_add_container_layout);
        alertInfoContainer2 = rootLayout.findViewById(R.id.home_not_yet_booking_is_add_layout);
        bannerLayout = rootLayout.findViewById(R.id.home_not_yet_entry_is_add_layout);
        carouselLayout = rootLayout.findViewById(R.id.home_recommend_company_container_layout);
        carouselContainer = rootLayout.findViewById(R.id.home_recommend_company_add_layout);
        seminarLayout = rootLayout.findViewById(R.id.home_recommend_company_not_yet_booking_container_layout);
        bannerLayout3 = rootLayout.findViewById(R.id.home_message_schedule_parent_layout);
        bannerLayout4 = rootLayout.findViewById(R.id.home_advertisement_parent_layout);
        advertisementTextLayout = rootLayout.findViewById(R.id.home_advertisement_text_layout);
        advertisementPanelLayout = rootLayout.findViewById(R.id.home_advertisement_panel_layout);
        advertisementPanelImage = rootLayout.findViewById(R.id.home_advertisement_panel_imageview);
        advertisementPanelProgress = rootLayout.findViewById(R.id.home_advertisement_panel_progress);


        divider = rootLayout.findViewById(R.id.home_pre_entry_all_above);
        dividerView2 = rootLayout.findViewById(R.id.home_pre_entry_all_below);
        alertLayout2 = rootLayout.findViewById(R.id.the_words_reflect_screen_latency_layout_above);
        carouselContainer2 = rootLayout.findViewById(R.id.the_words_reflect_screen_latency_layout_below);
        alertContainer = rootLayout.findViewById(R.id.home_column_banner_content_low_priority_parent_layout);
        bannerContainer = rootLayout.findViewById(R.id.home_column_banner_content_list_layout);
        bannerLayout5 = rootLayout.findViewById(R.id.home_low_priority_layout);

        // The first pass runs here, guarded by isLoading so later calls wait for the flag to be
        // cleared.
        reloadIfNeeded();

        // Shows or dismisses dialog fragments on request
        getHostActivity().addFragmentListener(new FragmentMessageHandler.FragmentMessageListener() {
            @Override
            public void onFragmentMessage(Message msg, RnActivity activity, Fragment callFragment, String callFragmentTag) {

                // Only message 1 is handled. arg1 1 shows the dialog fragment when not yet added,
                // 2 dismisses it when added, so repeated messages are harmless.
                if (msg.what != 1) {
                    return;
                }

                if (callFragment instanceof BaseDialogFragment) {
                    BaseDialogFragment dialogFragment = (BaseDialogFragment) callFragment;
                    switch (msg.arg1) {
                        case 1:
                            if (!dialogFragment.isAdded()) {
                                dialogFragment.show(getHostActivity().getSupportFragmentManager(), callFragmentTag);
                            }
                            break;
                        case 2:
                            if (dialogFragment.isAdded()) {
                                dialogFragment.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Survey views are bound after the first pass; showSurveySheet checks them for null before
        // use.
        initSurveyViews();

        return rootLayout;

    }

    /**
     * The keyboard's search action submits; other actions get default handling.
     */
    private static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        HomeFragment fragment;

        public SearchEditorActionListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fragment.onSearchSubmit();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Wraps the looping top pager around and keeps its indicator dots in sync.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {

        private HomeFragment homeFragment;

        public PageChangeListener(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Silent jumps keep the loop going. With carouselPosition 6, resting on page 1 (copy
            // of C) jumps to page 4 (real C), and page 5 (copy of A) jumps to page 2 (real A),
            // without animation.
            if (homeFragment.currentPage == 1) {
                homeFragment.autoSwipePager.setCurrentItem(homeFragment.carouselPosition - 2, false);
            } else if (homeFragment.currentPage == homeFragment.carouselPosition - 1) {
                homeFragment.autoSwipePager.setCurrentItem(2, false);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Copy pages light the dot of the page they mirror: page 1 the last dot, page
            // carouselPosition - 1 the first.
            if (position == 1) {
                homeFragment.indicatorDots.get(homeFragment.indicatorDots.size() - 1).setSelected(true);
                homeFragment.indicatorDots.get(0).setSelected(false);
            } else if (position == homeFragment.carouselPosition - 1) {
                homeFragment.indicatorDots.get(homeFragment.indicatorDots.size() - 1).setSelected(false);
                homeFragment.indicatorDots.get(0).setSelected(true);
            } else {
                // Real pages map to dot position - 2, for example page 3 to dot 1.
                homeFragment.selectIndicator(position - 2);
            }

            // Stored for onPageScrollStateChanged, which reads it when scrolling settles.
            homeFragment.currentPage = position;
        }
    }
    private static final String SAVE_HOME_INFO = "home_info";
    private static final String SAVE_HOME_PATTERN_LAYOUT = "home_pattern_layout";
    /**
     * bannerIndex and bannerCount are saved under these two keys, and onCreate reads the same keys
     * into pcMailAbnormal and mobileMailAbnormal.
     */
    private static final String SAVE_BANNER_INDEX = "PC_MAIL_ABNORMAL";
    private static final String SAVE_BANNER_COUNT = "MOBILE_MAIL_ABNORMAL";
    private LinearLayout panelLayout;
    private ArrayList<String> messages;

    /**
     * One column: one item per page. Two columns: page p shows items 2p and 2p + 1, the second
     * only when it exists. Item DTOs are set as view tags so the fragment's onClick can route each
     * tap.
     */
    private static class BannerPagerAdapter extends PagerAdapter {
        private final Context context;
        private final List<HomeInfoColumnBannerContentItemDto> items;
        private final boolean oneColumn;
        private final View.OnClickListener clickListener;

        private BannerPagerAdapter(Context context
                , List<HomeInfoColumnBannerContentItemDto> items
                , boolean oneColumn
                , View.OnClickListener clickListener) {
            this.context = context;
            this.items = items;
            this.oneColumn = oneColumn;
            this.clickListener = clickListener;
        }

        // View が ObjectにAssociateされるかを返す
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            if (oneColumn) {
                return items.size();
            } else {
                // Two columns take ceil(n / 2) pages, for example 5 items give 3.
                return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
            }
        }

        // オブジェクトの生成（ここでViewにセットする）
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);

            LinearLayout banner;

            if (oneColumn) {
                banner = (LinearLayout) inflater.inflate(
                        R.layout.home_banner_content_one_column_fragment, container, false);

                ImageView content_image = (ImageView) banner.findViewById(R.id.home_one_column_banner_content_image);
                TextView content_text = (TextView) banner.findViewById(R.id.home_one_column_banner_content_text);
                ProgressBar progress = (ProgressBar) banner.findViewById(R.id.home_one_column_banner_content_progress);
                FrameLayout image_layout = (FrameLayout) banner.findViewById(R.id.home_one_column_banner_content_image_layout);

                // イベントのBinding 引数に必要なのであらかじめSetTagで上げておく
                content_text.setOnClickListener(new ActivityClickListener(clickListener));
                // Taps go through ActivityClickListener to the fragment, which reads the tag set
                // below.
                image_layout.setOnClickListener(new ActivityClickListener(clickListener));

                content_text.setTag(items.get(position));
                image_layout.setTag(items.get(position));

                // 画像とテキストをBindingする
                content_text.setText(items.get(position).text);
                ImageLoader.getInstance().displayImage(
                        items.get(position).img,
                        content_image,
                        new BannerImageListener(context, content_image, progress, true));
            } else {
                // For example page 2 uses items 4 and 5; with 5 items, item 5 does not exist and
                // the second slot stays hidden.
                int oddindex = position * 2;
                int evenindex = oddindex + 1;
                banner = (LinearLayout) inflater.inflate(
                        R.layout.home_banner_content_two_column_fragment, container, false);
                // 奇数番目の画像
                ImageView oddimage = (ImageView) banner.findViewById(R.id.home_two_column_banner_content_odd_image);
                // 偶数番目の画像
                ImageView evenimage = (ImageView) banner.findViewById(R.id.home_two_column_banner_content_even_image);
                // 奇数番目のテキスト
                TextView oddtext = (TextView) banner.findViewById(R.id.home_two_column_banner_content_odd_text);
                // 偶数番目のテキスト
                TextView eventext = (TextView) banner.findViewById(R.id.home_two_column_banner_content_even_text);
                // 奇数番目のプログレスバー
                ProgressBar oddProgress = (ProgressBar) banner.findViewById(R.id.home_two_column_banner_content_odd_progress);
                // 偶数番目のプログレスバー
                ProgressBar evenProgress = (ProgressBar) banner.findViewById(R.id.home_two_column_banner_content_even_progress);

                // 奇数番目の画像のみを含むレイアウト
                FrameLayout oddLayout = (FrameLayout) banner.findViewById(R.id.home_two_column_banner_content_odd_image_layout);
                // 偶数番目の画像のみを含むレイアウト
                FrameLayout evenLayout = (FrameLayout) banner.findViewById(R.id.home_two_column_banner_content_even_image_layout);

                // イベント
                oddtext.setOnClickListener(new ActivityClickListener(clickListener));
                oddLayout.setOnClickListener(new ActivityClickListener(clickListener));

                oddtext.setTag(items.get(oddindex));
                oddLayout.setTag(items.get(oddindex));

                // 画像とテキストをBindingする
                oddtext.setText(items.get(oddindex).text);
                ImageLoader.getInstance().displayImage(
                        items.get(oddindex).img,
                        oddimage,
                        new BannerImageListener(context, oddimage, oddProgress, false));

                // The second slot is shown and filled only when its index is inside the list and
                // the item is not null.
                if (evenindex <= items.size() - 1 && items.get(evenindex) != null) {
                    //偶数番目データをセットする
                    eventext.setVisibility(View.VISIBLE);
                    evenLayout.setVisibility(View.VISIBLE);
                    eventext.setOnClickListener(new ActivityClickListener(clickListener));
                    evenLayout.setOnClickListener(new ActivityClickListener(clickListener));

                    eventext.setTag(items.get(evenindex));
                    evenLayout.setTag(items.get(evenindex));

                    eventext.setText(items.get(evenindex).text);
                    ImageLoader.getInstance().displayImage(
                            items.get(evenindex).img,
                            evenimage,
                            new BannerImageListener(context, evenimage, evenProgress, false));
                }
            }
            // The pager owns the page: it is added here, removed in destroyItem, and returned as
            // the key isViewFromObject compares.
            container.addView(banner);
            return banner;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object view) {
            container.removeView((View) view);
        }
    }

    /**
     * Scales a loaded banner image to a fixed width, keeping its aspect ratio.
     */
    private static class BannerImageListener implements ImageLoadingListener {
        private final Context context;
        private final ImageView imageView;
        private final ProgressBar progressBar;
        private final boolean wideLayout;

        BannerImageListener(Context context, ImageView imageView,
                            ProgressBar progressBar, boolean wideLayout) {
            this.context = context;
            this.imageView = imageView;
            this.progressBar = progressBar;
            this.wideLayout = wideLayout;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            // The progress bar replaces the image while loading.
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            // Nothing to do
        }

        @Override
        public void onLoadingComplete(String s, View view, final Bitmap image) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so the resize runs on the first
                            // pre-draw only.
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Imageリサイズ
                            int imageWidth = DimenUtil.dpToPx(context,
                                    wideLayout ? 320 : 154);
                            // 320 dp for one column or 154 dp for two; for example a 640×200 image
                            // at density 3 becomes 960×300.
                            float multipleRatio = (float) imageWidth / image.getWidth();
                            int scaledHeight = (int) (image.getHeight() * multipleRatio);
                            Bitmap scaledImage = Bitmap.createScaledBitmap(image,
                                    imageWidth, scaledHeight, true);

                            imageView.setImageBitmap(scaledImage);
                            return true;
                        }
                    });
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            // INVISIBLE keeps the failed image's space in the layout.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One page per wrapped entry; each page's DTO tag feeds handleSpecialMpClick through onClick.
     */
    private static class SpecialContentPagerAdapter extends PagerAdapter {

        private final Context context;
        private final HomeFragment fragment;
        private final List<HomeInfoSpecialMPContentsDto> items;
        private final View.OnClickListener clickListener;

        private SpecialContentPagerAdapter(Context context
                , HomeFragment fragment
                , List<HomeInfoSpecialMPContentsDto> items
                , View.OnClickListener clickListener) {
            this.context = context;
            this.fragment = fragment;
            this.items = items;
            this.clickListener = clickListener;
        }

        // View が ObjectにAssociateされるかを返す
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        // オブジェクトの生成
        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(context);

            DisplayMetrics dm = new DisplayMetrics();
            // The screen width is measured for each page and passed to the image listener for
            // sizing.
            fragment.getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            final int width = dm.widthPixels;

            LinearLayout content = (LinearLayout) inflater.inflate(
                    R.layout.home_special_content_image_fragment, container, false);

            FrameLayout item_image_parent = (FrameLayout) content.findViewById(R.id.home_special_content_imageview_parent);
            ProgressBar progress = (ProgressBar) content.findViewById(R.id.home_special_content_progress);
            ImageView content_image = (ImageView) content.findViewById(R.id.home_special_content_imageview);

            // イベントのBinding 引数に必要なのであらかじめSetTagで上げておく
            item_image_parent.setOnClickListener(new ActivityClickListener(clickListener));

            item_image_parent.setTag(items.get(position));

            ImageLoader.getInstance().displayImage(
                    items.get(position).img,
                    content_image,
                    new SpecialImageListener(item_image_parent, content_image, progress, width, fragment));
            container.addView(content);
            return content;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object view) {
            container.removeView((View) view);
        }
    }

    private static class SpecialImageListener implements ImageLoadingListener {
        private final ImageView imageView;
        private final ProgressBar progressBar;
        private final HomeFragment fragment;
        private final int imageWidth;
        private FrameLayout frameLayout;

        SpecialImageListener(FrameLayout frameLayout,
                             ImageView imageView, ProgressBar progressBar, int imageWidth,
                             HomeFragment fragment) {
            this.frameLayout = frameLayout;
            this.imageView = imageView;
            this.progressBar = progressBar;
            this.imageWidth = imageWidth;
            this.fragment = fragment;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // The whole frame is hidden while loading, so no empty frame shows.
            frameLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            // Nothing to do
        }

        @Override
        public void onLoadingComplete(String s, View view, final Bitmap image) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            imageView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Imageリサイズ
                            int viewWidth = imageWidth - DimenUtil.dpToPx(fragment.getHostActivity(), 30);
                            // The image is scaled to the screen width minus 30 dp, keeping its
                            // ratio; for example a 1080 px screen at density 3 gives 990 px.
                            float multipleRatio = (float) viewWidth / image.getWidth();
                            int scaledHeight = (int) (image.getHeight() * multipleRatio);
                            Bitmap scaledImage = Bitmap.createScaledBitmap(image,
                                    viewWidth, scaledHeight, true);

                            // setClipToOutline clips the image to the view's outline.
                            imageView.setClipToOutline(true);
                            imageView.setImageBitmap(scaledImage);
                            return true;
                        }
                    });
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the page's space in the pager.
            frameLayout.setVisibility(View.INVISIBLE);
        }
    }

    private LinearLayout contentLayout;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // History is reloaded on every resume, so words from the last search appear in the
        // suggestions.
        loadSearchHistory();

        SearchOptions options = SearchOptions.getInstance();
        // After a search, the submitted word is put back into the field from the same
        // SearchOptions field that sendSearchAnalytics reads.
        if (isSearchStarted) {
            // フリーワード
            freewordInput.setText(AppConfig.debugMode ? options.keyword : options.companyName);
            isSearchStarted = false;
        }

        // Survey handling applies only to an enquete flagged "1".
        if (stuEnquete != null && TextUtils.equals("1", stuEnquete.dispKbn)) {
            if (((RnApplication)getHostActivity().getApplicationContext()).isInForeground()) {
                // A campaign screen hides the sheet; otherwise "enqueteOpen" is sent three seconds
                // later, but only if the sheet is still shown then.
                if (getHostActivity().isCampaignShown) {
                    hideEnqueteSheet();
                } else if (isBottomSheetShown()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBottomSheetShown()) {
                                UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteOpen");
                            }
                        }
                    }, 3000);
                }
            } else if (getHostActivity().isCampaignShown || awaitingLoginResult) {
                // The campaign and login flags are consumed once here.
                getHostActivity().isCampaignShown = false;
                awaitingLoginResult = false;

                // After returning from the campaign or login screen, a shown or still-waiting
                // sheet sends "enqueteOpen" after three seconds.
                if (isBottomSheetShown() || enqueteWaiting) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBottomSheetShown() || enqueteWaiting) {
                                UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteOpen");
                            }
                        }
                    }, 3000);
                }
            }
        } else {
            // Without a flagged enquete both flags are simply cleared.
            getHostActivity().isCampaignShown = false;
            awaitingLoginResult = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The keys match what onCreate reads back after a restart.
        outstate.putSerializable(SAVE_HOME_INFO, homeInfo);
        outstate.putString(SAVE_HOME_PATTERN_LAYOUT, homePatternLayout);
        outstate.putInt(SAVE_BANNER_INDEX, bannerIndex);
        outstate.putInt(SAVE_BANNER_COUNT, bannerCount);
        outstate.putParcelable("personalinfo_favorite_noentry", favoriteNoEntry);
        outstate.putInt("itn_rsv_yoyaku_status", itnRsvYoyakuStatus);
        outstate.putParcelable("pre_login_jack_universal_data", personalInfo);
        outstate.putParcelable("stu_enquete", stuEnquete);
        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Acts only while the application reports itself started and an enquete flagged "1"
        // exists.
        if (((RnApplication)getHostActivity().getApplicationContext()).isStarted()) {
            if (stuEnquete != null && TextUtils.equals("1", stuEnquete.dispKbn)) {
                // While enqueteShown is still set the pending timer is cancelled; once it is
                // cleared the sheet is hidden instead. With a campaign screen showing, only the
                // flag is cleared.
                if (enqueteShown) {
                    if (getHostActivity().isCampaignShown) {
                        enqueteShown = false;
                        return;
                    }
                    cancelSheetTimer();
                    enqueteShown = false;
                } else {
                    hideEnqueteSheet();
                }
                // The host's isResumed flag is set before returning.
                getHostActivity().isResumed = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Any survey countdown is cancelled on every visibility change.
        cancelTimerIfTicking();

        // Leaving the tab hides a shown sheet.
        if (!isVisibleToUser && isBottomSheetShown()) {
            hideEnqueteSheet();
        } else if (isVisibleToUser && isResumed() && !getHostActivity().isFirstTab) {
            // Coming to this tab while resumed, and before the first tab has been seen, schedules
            // the sheet after three seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteOpen");
                    showSurveySheet();
                }

            }, 3000);
            // Marks the first tab as seen, so showSurveySheet no longer takes its not-first-tab
            // branch.
            getHostActivity().isFirstTab = true;
        }
        // バナーのスクロールを開始・停止
        if (autoSwipePager != null) {
            // The auto-swipe runs only while the tab is visible.
            if (isVisibleToUser) {
                autoSwipePager.resumeAutoSwipe();
            } else {
                autoSwipePager.pauseAutoSwipe();
            }
        }
    }

    @Override
    public void onSuggestSelected(View text) {
        // Choosing a suggestion submits the search just like the keyboard search key.
        onSearchSubmit();
    }

    /** 自動スクロールが必要な画面で監視して、制御する */
    @Override
    public void onVisibilityChanged(boolean visible) {
        // The auto-swipe follows the host's visibility as well.
        if (autoSwipePager != null) {
            if (visible) {
                autoSwipePager.resumeAutoSwipe();
            } else {
                autoSwipePager.pauseAutoSwipe();
            }
        }
    }

    public void initSurveyViews() {
        enqueteLayout = (LinearLayout) rootLayout.findViewById(R.id.home_survey_question_layout);
        recommendLayout = (LinearLayout) rootLayout.findViewById(R.id.home_survey_question_expanded);
        Button agreeButton = (Button) rootLayout.findViewById(R.id.home_survey_question_agree_button);
        ImageView closeButton = (ImageView) rootLayout.findViewById(R.id.home_survey_question_close_button);
        TextView privacyPolicyText = (TextView) rootLayout.findViewById(R.id.home_survey_question_privacy_policy_text);

        // The expanded part starts hidden; selectTab reveals it on the first choice.
        recommendLayout.setVisibility(View.GONE);
        // The list order is not-use, neither, do-use, matching the answers "0", "1" and "2".
        bannerViews = new ArrayList<>();
        bannerViews.add(rootLayout.findViewById(R.id.option_not_use_button));
        bannerViews.add(rootLayout.findViewById(R.id.option_neither_button));
        bannerViews.add(rootLayout.findViewById(R.id.option_do_use));

        closeButton.setOnClickListener(new ActivityClickListener(this));
        privacyPolicyText.setOnClickListener(new ActivityClickListener(this));
        agreeButton.setOnClickListener(new ActivityClickListener(this));

        bottomSheet = BottomSheetBehavior.from(enqueteLayout);
        // The sheet starts hidden; showSurveySheet opens it.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
    private HomeViewPagerAutoSwipe mAutoSwipePager;
    private int mBannerIndex;
    private ArrayList<View> mBannerViews;
    private int mCardPadding;
    private LinearLayout mCompanyLayout;
    private LinearLayout mContainerAlert;
    private LinearLayout mContainerBanner;
    private List<HomeInfoColumnBannerContentDto> mColumnBanners;
    private TextView mAdTextView;
    private ConstraintLayout mRootLayout2;//お気に入りリスト
    private List<ImageView> mIndicatorDots;
    private LinearLayout mMemberLayout;
    private LinearLayout mSeminarLayout;
    private RelativeLayout mAlertLayout;
    private FrameLayout mImageContainer;
    private ImageView mEarlyOpenImage;
    private ProgressBar mEarlyOpenProgress;
    private View mBottomLayout2;
    private String mCurrentKeyword;
    private List<SearchHistoryEntity> mSearchHistories = new ArrayList<>();
    private LinearLayout mLlAdvertisementText;
    private int mCurrentPage = -1;
    private int mCarouselPosition = -1;
    private String mLastLoadedUrl;
    private Map<Integer, PersonalizedBodyDto> mPersonalizedBodies = new TreeMap<>();
    private List<HomeInfoPersonalizedCompanyListItemDto> mPersonalizedCompanies = new ArrayList<>();
    private StuEnquete mStuEnquete;
    private PersonalInfoListItemDto mPersonalInfo;
    private LinearLayout mUnreachableMailLayout;
    private boolean mIsHiddenByHomeActivity = false;
    private View mViewDivider;

    /**
     * A failure or a null reply retries once with "default"; a "default" request does not retry
     * again, so there is at most one fallback. An empty item list leaves the area hidden.
     */
    private static class KaobureCallback implements ModelRequest.ModelCallback<KaobureListInfoDto> {
        private HomeFragment homeFragment;
        private String requestType;

        @Override
        public void onFailure(Request httpCall, IOException iOException) {
           if (!requestType.equals("default")) {
               RequestUtil.requestKaobureList(homeFragment, new KaobureCallback(homeFragment, "default"), "default");
            }
            homeFragment.updateBottomSectionVisibility();
        }

        @Override
        public void onSuccess(KaobureListInfoDto kaobureListInfoDto) {
            if (kaobureListInfoDto == null) {
                if (!requestType.equals("default")) {
                    RequestUtil.requestKaobureList(homeFragment, new KaobureCallback(homeFragment, "default"), "default");
                }
                homeFragment.updateBottomSectionVisibility();
            } else if (kaobureListInfoDto.itemList != null && kaobureListInfoDto.itemList.size() > 0) {
                // Rows are built only when the list has at least one item.
                homeFragment.showKaobureList(kaobureListInfoDto);
                homeFragment.updateBottomSectionVisibility();
            }
        }

        private KaobureCallback(HomeFragment fragment, String type) {
            homeFragment = fragment;
            requestType = type;
        }
    }


    /**
     * Ad link click. It shows the overlay and resolves redirects in the background, then opens the
     * result.
     */
    private static class LinkClickListener implements View.OnClickListener {
        private long lastClickTime = 0;
        String title;
        String label;
        String fallbackUrl;
        String url;
        HomeFragment homeFragment;

        public LinkClickListener(HomeFragment homeFragment, String url, String fallbackUrl, String label, String title) {
            this.homeFragment = homeFragment;
            this.url = url;
            this.fallbackUrl = fallbackUrl;
            this.label = label;
            this.title = title;
        }

        private boolean isIntervalElapsed(long now) {
            // Taps within 500 ms of the previous one are ignored, and every tap resets the clock:
            // taps at 0, 400 and 800 ms open the link only once.
            return now - lastClickTime > 500;
        }

        // Follows up to five redirects and opens the resolved URL, or the fallback URL on failure
        private class RedirectResolveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                // The link is prefixed with "https:" before it is validated.
                String urlString = "https:" + LinkClickListener.this.url;
                int response;

                try {
                    if (URLUtil.isValidUrl(urlString)) {
                        int redirectCount = 0;
                        do {
                            // An empty URL, for example a redirect without a location header,
                            // opens the fallback.
                            if (TextUtils.isEmpty(urlString)) {
                                openLink(LinkClickListener.this.fallbackUrl);
                                return null;
                            }

                            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
                            response = connection.getResponseCode();

                            // 301 and 302 follow the location header. For example A → B → C
                            // answering 200 opens C; the fifth redirect gives up and opens the
                            // fallback.
                            if (response == HttpURLConnection.HTTP_MOVED_PERM || response == HttpURLConnection.HTTP_MOVED_TEMP) {
                                urlString = connection.getHeaderField("location");
                                redirectCount++;
                                if (redirectCount == 5) {
                                    openLink(LinkClickListener.this.fallbackUrl);
                                    return null;
                                }
                            } else if (response == HttpURLConnection.HTTP_OK) {
                                // On 200 the connection's final URL is opened.
                                String finalUrl = connection.getURL().toString();
                                openLink(finalUrl);
                            } else {
                                // Any other status opens the fallback.
                                openLink(LinkClickListener.this.fallbackUrl);
                            }

                        } while (response == HttpURLConnection.HTTP_MOVED_PERM || response == HttpURLConnection.HTTP_MOVED_TEMP);
                    } else {
                        openLink(LinkClickListener.this.fallbackUrl);
                    }
                } catch (Exception e) {
                    // Any exception, such as an unreachable host, opens the fallback.
                    openLink(LinkClickListener.this.fallbackUrl);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The overlay shown on click is removed once resolution ends.
                homeFragment.getHostActivity().primaryLayout.setVisibility(View.GONE);
            }
        }

        private void openLink(String targetUrl) {
            // Disallowed URLs go to UrlLauncher; allowed ones open in the in-app browser with
            // login flags read from the current session.
            if (!RnWebViewUtil.isAllowedUrl(targetUrl)) {
                UrlLauncher.openUrl(homeFragment.getHostActivity(), targetUrl);
            } else {
                boolean hasLogin = LoginSessionManager.hasSession(homeFragment.getHostActivity());
                Intent intent = InnerBrowserActivity.createIntent(homeFragment.getHostActivity(), title, targetUrl, hasLogin ? "1" : "0", hasLogin ? 0 : 1);
                homeFragment.startActivity(intent);
            }
        }

        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            if (isIntervalElapsed(currentTime)) {
                // The overlay covers the screen while the redirect resolves.
                homeFragment.getHostActivity().primaryLayout.setVisibility(View.VISIBLE);
                new RedirectResolveTask().execute();
            }
            // The clock is reset even for ignored taps.
            lastClickTime = currentTime;
        }
    }
    /**
     * Reveals the panel when loading starts and hides it again on failure or cancellation; the
     * click handler is installed only once the bitmap shows. Each step recomputes the ad area.
     */
    private static class PanelAdImageListener implements ImageLoadingListener {

        String fallbackUrl;

        String label;

        HomeFragment fragment;

        ProgressBar progressBar;

        String url;

        ImageView imageView;

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            this.fragment.hidePanelAdvertisement();
            this.fragment.updateAdSectionVisibility();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            this.fragment.hidePanelAdvertisement();
            this.fragment.updateAdSectionVisibility();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            this.fragment.advertisementPanelLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.GONE);
            this.fragment.updateAdSectionVisibility();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            this.fragment.advertisementPanelLayout.setVisibility(View.VISIBLE);
            this.fragment.updateAdSectionVisibility();
            this.progressBar.setVisibility( View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(bitmap);

           // The panel opens the redirect URL with the data URL as fallback, titled from a string
           // resource.
           this.imageView.setOnClickListener(new LinkClickListener(this.fragment, this.url, this.fallbackUrl, this.label, this.fragment.getHostActivity().getString(R.string.home_panel_advertisement_web_view_title)));
        }

        public PanelAdImageListener(HomeFragment fragment, ProgressBar progressBar, ImageView imageView, String url, String fallbackUrl, String label) {
            this.fragment = fragment;
            this.progressBar = progressBar;
            this.imageView = imageView;
            this.url = url;
            this.fallbackUrl = fallbackUrl;
            this.label = label;
        }
    }
    private List<SearchHistoryEntity> searchHistories = new ArrayList<SearchHistoryEntity>();

    /**
     * Two uses: the refreshing variant fills the top block, the other the bottom block, for the
     * universal login flow. Each reply first clears the block it owns.
     */
    private static class ReflectionListCallback implements ApiRequest.ApiCallback<ReflectionListResponseDto> {
        private HomeFragment fragment;
        private boolean shouldNavigate;
        private boolean refreshing;

        public ReflectionListCallback(HomeFragment fragment, boolean refreshing, boolean shouldNavigate) {
            this.fragment = fragment;
            this.refreshing = refreshing;
            this.shouldNavigate = shouldNavigate;
        }

        @Override
        public void onSuccess2(final ReflectionListResponseDto entity) {
            if (refreshing) {
                fragment.hideTopAlertInfo();
            } else {
                fragment.hideBottomAlertInfo();
            }
            switch (Integer.parseInt(entity.returnCode)) {
                case 0:
                    // Only a non-empty list is shown; the refreshing variant shows it directly.
                    if (entity.body != null && entity.body.list != null && entity.body.list.list != null && !entity.body.list.list.isEmpty()) {
                        if (refreshing) {
                            fragment.showReflectionList(entity.body, refreshing);
                            break;
                        }
                        List<ReflectionListBodyListItemDto> list = entity.body.list.list;
                        boolean needsCampaign = false;
                        String order = SearchFormState.getInstance().getOrder();
                        // A campaign is needed when the SearchFormState order is "1" or "9", or
                        // "0" with at least one item whose itnRsvStatus is "0".
                        if (TextUtils.equals("1", order) || TextUtils.equals("9", order)) {
                            needsCampaign = true;
                        } else if (TextUtils.equals("0", order)) {
                            for (ReflectionListBodyListItemDto item : list) {
                                if (TextUtils.equals(item.itnRsvStatus, "0")) {
                                    needsCampaign = true;
                                    break;
                                }
                            }
                        }
                        if (!needsCampaign) {
                            // Without a campaign, navigation only registers the universal id and
                            // no list is shown.
                            if (shouldNavigate) {
                                fragment.sendUniversalDbRegister(fragment.getHostActivity(), fragment.personalInfo.universalId);
                            }
                            break;
                        }
                        if (shouldNavigate) {
                            // The campaign screen receives the list and the pre-login jack texts,
                            // so homeInfo.preLoginJackDto must be present.
                            fragment.startActivity(LoginJackEntryISActivity.createIntent(fragment.getHostActivity(),
                                    entity.body.list, fragment.homeInfo.preLoginJackDto.preLoginJackTitleInfo,
                                    fragment.homeInfo.preLoginJackDto.preLoginJackISNotifyInfo, fragment.itnRsvYoyakuStatus));
                            // isCampaignShown then keeps the survey sheet hidden while the
                            // campaign screen is up.
                            fragment.getHostActivity().isCampaignShown = true;
                            fragment.sendUniversalDbRegister(fragment.getHostActivity(), fragment.personalInfo.universalId);
                        }
                        fragment.showReflectionList(entity.body, refreshing);
                        fragment.updateBottomSectionVisibility();
                        break;
                    }
                    // An empty list shows nothing; with navigation the universal id is still
                    // registered.
                    if (!refreshing) {
                        if (shouldNavigate) {
                            fragment.sendUniversalDbRegister(fragment.getHostActivity(), fragment.personalInfo.universalId);
                            break;
                        }
                        break;
                    }
                    break;
                default:
                    // A non-zero code only recomputes the bottom section.
                    fragment.updateBottomSectionVisibility();
                    break;
            }
            // The overlay is removed after every reply.
            fragment.hideLoading();
        }

        @Override
        public void onFailure(Request reuest, IOException e) {
            fragment.hideLoading();
            // A failure clears the block this callback owns.
            if (refreshing) {
                fragment.hideTopAlertInfo();
            } else {
                fragment.hideBottomAlertInfo();
            }
        }
    }



    /**
     * Whatever the outcome, the card ends up visible, square at cardHeight, and clickable;
     * failures and cancellations show the no_image drawable.
     */
    public static class CompanyImageLoadListener implements ImageLoadingListener {
        RelativeLayout container;
        ImageView imageView;
        ProgressBar progressBar;

        String actionLabel;
        boolean isFavorite;
        HomeFragment fragment;
        PersonalizedCompanyListItemDto company;
        TextView titleView;
        String trackingLabel;

        public CompanyImageLoadListener(HomeFragment homeFragment, ProgressBar progressBar, RelativeLayout container, ImageView imageView, String actionLabel, boolean isFavorite) {
            fragment = homeFragment;
            this.progressBar = progressBar;
            this.container = container;
            this.imageView = imageView;
            this.actionLabel = actionLabel;
            this.isFavorite = isFavorite;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image);
            container.setOnClickListener(new CompanyClickListener(fragment, actionLabel, company, isFavorite, trackingLabel));
            ImageLayoutUtil.setLayoutSize(imageView, fragment.cardHeight, fragment.cardHeight);
            if (titleView != null) {
                titleView.setWidth(fragment.cardHeight);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // An empty image URI is handled like a cancellation.
            if (TextUtils.isEmpty(imageUri)) {
                onLoadingCancelled(imageUri, view);
                return;
            }
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(loadedImage);
            container.setOnClickListener(new CompanyClickListener(fragment, actionLabel, company, isFavorite, trackingLabel));
            ImageLayoutUtil.setLayoutSize(imageView, fragment.cardHeight, fragment.cardHeight);
            if (titleView != null) {
                titleView.setWidth(fragment.cardHeight);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image);
            container.setOnClickListener(new CompanyClickListener(fragment, actionLabel, company, isFavorite, trackingLabel));
            ImageLayoutUtil.setLayoutSize(imageView, fragment.cardHeight, fragment.cardHeight);
            if (titleView != null) {
                titleView.setWidth(fragment.cardHeight);
            }
        }
    }

    /**
     * Favorite cards start an SSO helper with the overlay shown; others open the company screen.
     * Taps use the same 500 ms window as LinkClickListener.
     */
    private static class CompanyClickListener implements View.OnClickListener, SsoLoginHelper.SsoListener {

        private long lastClickTime = 0;

        String actionLabel;
        PersonalizedCompanyListItemDto company;
        boolean isFavoriteAction;
        HomeFragment fragment;
        String viewLabel;

        public CompanyClickListener(HomeFragment homeFragment, String actionLabel, PersonalizedCompanyListItemDto company, boolean isFavoriteAction, String viewLabel) {
            fragment = homeFragment;
            this.actionLabel = actionLabel;
            this.company = company;
            this.isFavoriteAction = isFavoriteAction;
            this.viewLabel = viewLabel;
        }

        private boolean isIntervalElapsed(long now) {
            return now - lastClickTime > 500;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            if (isIntervalElapsed(clickTime)) {
                if (isFavoriteAction) {
                    fragment.showLoading();
                    // openUrl and reportError are the helper's callbacks, and both remove the
                    // overlay.
                    new SsoLoginHelper(this, actionLabel, "1").start(fragment.getHostActivity());
                } else {
                    // actionLabel is passed to the company screen as the customer code, together
                    // with the appeal image.
                    Intent intent = CompanyTopActivity.createIntentWithImage(fragment.getHostActivity(), actionLabel, true, company.appealImgB);
                    fragment.startActivity(intent);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("actionlabel", viewLabel);
                    AdobeAnalyticsTracker.trackWithParams(fragment.getHostActivity(), TrackingEvents.homePersonalizedAreaCompanyCell, params);
                }
            }
            lastClickTime = clickTime;
        }

        @Override
        public void openUrl(String setUrl) {
            fragment.hideLoading();
            UrlLauncher.openUrl(fragment.getHostActivity(), setUrl);
            Map<String, String> params = new HashMap<String, String>();
            params.put("actionlabel", actionLabel);
            AdobeAnalyticsTracker.trackWithParams(fragment.getHostActivity(), TrackingEvents.homeOpenBrowser, params);
        }

        @Override
        public void reportError(int failType, String... sender) {
            fragment.hideLoading();
            HomeActivity activity = fragment.getHostActivity();
            // Only one error dialog at a time; code 940 and the first sender, or "", are passed
            // on.
            if (activity.errorDialog == null || !activity.errorDialog.isShowing()) {
                activity.errorDialog = ErrorMessages.createErrorDialog(activity, failType, 940,
                        sender.length != 0 ? sender[0] : "");
                // Showing is skipped while the activity finishes; a BadTokenException from a
                // window that is already gone is swallowed.
                if (!activity.isFinishing()) {
                    try {
                        activity.errorDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }
        }
    }
}
