package app.home;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.companytype.HistoryCompanyView;
import app.companytype.RankingSection;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.network.HttpCall;
import app.network.request.ApiRequest;
import app.network.request.ParsedRequest;
import app.state.PhaseState;
import app.state.ProfileState;
import app.util.DimenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTopTextLinkDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoKaobureDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import jp.co.solnevan.android.rikunabi.fragment.home.viewpager.HomeViewPagerAutoSwipe;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class HomeFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener, HomeActivity.OnVisibilityChangeListener, View.OnClickListener {
    private Button allListedCompaniesButton;
    private Button companySearchButton;
    private LinearLayout alertBannerLayout;
    private View conditionSearchView;
    private ArrayList<View> bannerViews;
    private View earlyOpenView;
    private ArrayList<String> historyKeywords;
    private TextView titleText;
    private TextView noDataText;
    private TextView detailText;
    private LinearLayout unreachableMailLayout;
    private boolean enqueteWaiting;
    private LinearLayout messageCardLayout;
    private LinearLayout alertInfoContainer;
    private RnAppCompatAutoCompleteTextView freewordInput;
    private int bannerCount;
    private HomeInfoBodyDto homeInfo;
    private ProgressBar advertisementPanelProgress;
    private LinearLayout historyContainer;
    private LinearLayout columnBannerContainer;
    private List<HomeInfoColumnBannerContentDto> columnBanners;
    private LinearLayout enqueteLayout;
    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    private LinearLayout kaobureLayout;
    private LinearLayout kaobureContainer;
    private LinearLayout bannerContainer;
    private String hadoopRequestKey;
    private PersonalInfoFavoriteNoentry favoriteNoEntry;
    private LinearLayout hadoopContainer;
    private List<FavoritedNotRsvSeminarListItemDto> favoritedSeminars;
    private boolean loggedIn;
    private StuEnquete stuEnquete;
    private String lastLoadedUrl;
    private boolean requestInProgress;
    private int itnRsvYoyakuStatus;
    private RelativeLayout rootLayout;
    private PersonalInfoListItemDto personalInfo;
    private HomeViewPagerAutoSwipe autoSwipePager;
    private LinearLayout bookingSeminarCheckboxLayout;
    private LinearLayout bookingInternshipContainer;
    private CheckedTextView bookingSeminarCheckbox;
    private TextView bookingInternshipContent;
    private ImageView searchIcon;
    private List<ImageView> indicatorDots;
    private TextView bookingInternshipMoreButton;
    private LinearLayout searchBoxLayout;
    private ConstraintLayout searchHeaderLayout;
    private LinearLayout bookingSeminarLayout;
    private LinearLayout modeSwitchLayout;
    private TextView bookingInternshipNotifyDetailContent;
    private LinearLayout searchAreaLayout;
    private View modeSwitchDivider;
    private TextView infoText;
    private TextView searchTitleText;
    private TextView searchSubtitleText;
    private View modeSwitchView;
    private LinearLayout bottomLayout;
    private RelativeLayout freewordLayout;
    private RelativeLayout defaultSearchLayout;
    private Button conditionSearchButton;
    private Button freewordSearchButton;
    public BottomSheetBehavior bottomSheet;
    private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<>();
    private List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<>();
    private boolean enqueteVisible = false;

    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(HttpCall call, Exception exception) {
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] response) {
            // A null or empty response leaves the panel untouched, but the section visibility and
            // loading state are still updated.
            if (response != null && response.length != 0) {
                try {
                    fragment.showPanelAdvertisement(Arrays.asList(response));
                } catch (UnsupportedEncodingException e) {
                    // Ignore
                }
            }
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
    }

    private static class HadoopListCallback implements ApiRequest.ApiCallback<HadoopListResponseDto> {
        private HomeFragment fragment;

        public HadoopListCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(HadoopListResponseDto response) {
            // A non-zero return code is a server-side failure and is handled like a network
            // failure; parseInt throws if returnCode is null or not numeric.
            if (Integer.parseInt(response.returnCode) != 0) {
                fragment.hideRecentCompanySection();
                fragment.hideLoading();
            } else {
                fragment.showHadoopList(response.body);
                fragment.updateBottomSectionVisibility();
                fragment.hideLoading();
            }
        }

        @Override
        public void onFailure(HttpCall call, IOException e) {
            fragment.hideRecentCompanySection();
            fragment.hideLoading();
        }
    }

    private void addColumnBanner(HomeInfoColumnBannerContentDto dto) {
        // Side padding that centers a 332dp wide page on the screen
        int sidePadding = (DimenUtil.getScreenWidth(getHostActivity()) - DimenUtil.dpToPx(getHostActivity(), 332)) / 2;
        View view = ((LayoutInflater) getHostActivity().getSystemService("layout_inflater"))
                .inflate(dto.columnNumber.intValue() == 1
                ? R.layout.home_banner_content_one_column_item
                : R.layout.home_banner_content_two_column_item, rootLayout, false);
        TextView titleView = (TextView) view.findViewById(R.id.home_column_banner_content_title_text);
        ViewPager pager = (ViewPager) view.findViewById(R.id.home_column_banner_content_viewpager);
        LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.home_column_banner_content_indicator);
        titleView.setText(dto.title);
        ColumnBannerPagerAdapter adapter = new ColumnBannerPagerAdapter(getHostActivity(), dto.columnBannerContentItemList,
                dto.columnNumber.intValue() == 1, this);
        // Each inflated banner holds its own ViewPager, and pagers sharing one id would clash when
        // the fragment saves and restores state, so each gets a fresh id.
        pager.setId(View.generateViewId());
        pager.setClipToPadding(false);
        // With clipToPadding off, the side padding lets neighbouring pages peek in at both edges.
        pager.setPadding(sidePadding, 0, sidePadding, 0);
        pager.setAdapter(adapter);
        int size = dto.columnBannerContentItemList.size();
        int offscreenLimit;
        if (dto.columnNumber.intValue() == 1) {
            // For one column there is one page per item, so size - 1 neighbours keep every page
            // alive; two columns pack two items per page, so 5 items give 3 pages and a limit of
            // 2, 4 items give 2 pages and a limit of 1.
            offscreenLimit = size - 1;
        } else if (size % 2 == 0) {
            offscreenLimit = size / 2 - 1;
        } else {
            offscreenLimit = size / 2;
        }
        pager.setOffscreenPageLimit(offscreenLimit);
        // Dots only appear when items overflow a single page, that is more items than columns per
        // page.
        if (size > dto.columnNumber.intValue()) {
            indicatorLayout.setVisibility(View.VISIBLE);
            ArrayList<ImageView> dots = new ArrayList<>();
            // One dot per page: offscreenLimit + 1 is the page count in two-column mode, and size
            // is the page count in one-column mode.
            setupIndicators(indicatorLayout, dots, dto.columnNumber.intValue() != 1 ? offscreenLimit + 1 : size);
            pager.addOnPageChangeListener(new IndicatorPageChangeListener(this, dots));
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        columnBannerContainer.addView(view);
    }

    private void onAlertTopTextLinkClick(View view) {
        HomeInfoAlertInfoTopTextLinkDto tag = (HomeInfoAlertInfoTopTextLinkDto) view.getTag();
        // Inner-browser URLs open in the app's own browser screen; every other URL goes to
        // UrlLauncher. The tap is tracked either way.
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

    private void loadHomeContent() {
        // Reset before the request methods below run, since each of them may set it to true.
        requestInProgress = false;
        hideAllSections();
        // Read before the steps that follow, which branch on login state.
        loggedIn = LoginSessionManager.isLoggedIn(getHostActivity());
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
        // Any request that started sets requestInProgress, and its callback hides the loader; when
        // none started, the loader would otherwise stay up, so it is hidden here.
        if (!requestInProgress) {
            hideLoading();
        }
        updateColumnBanners();
        showLowPriorityContent();
        updateAlertVisibility();
        updateAdBackgrounds();
        showSurveySheet();
    }

    private void showNoDataText() {
        titleText.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    private void setupSearchArea() {
        if (PhaseState.getInstance().getPhase(getHostActivity()) == 4356) {
            bookingSeminarCheckboxLayout.setVisibility(View.VISIBLE);
            bookingSeminarCheckbox.setOnClickListener(this);
        } else {
            bookingSeminarCheckboxLayout.setVisibility(View.GONE);
            bookingSeminarCheckbox.setOnClickListener(null);
        }
        defaultSearchLayout.setVisibility(View.VISIBLE);
        searchHeaderLayout.setVisibility(View.GONE);
        allListedCompaniesButton.setVisibility(View.GONE);
        companySearchButton.setVisibility(View.GONE);
        searchAreaLayout.setBackground(getResources().getDrawable(R.color.transparent));
        LinearLayout.LayoutParams areaParams = (LinearLayout.LayoutParams) searchAreaLayout.getLayoutParams();
        areaParams.leftMargin = 0;
        areaParams.rightMargin = 0;
        areaParams.bottomMargin = 0;
        String hint = getString(R.string.pre_seisaku_home_freeword_hint);
        searchTitleText.setVisibility(View.GONE);
        searchSubtitleText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams boxParams = (LinearLayout.LayoutParams) searchBoxLayout.getLayoutParams();
        LinearLayout.LayoutParams freewordParams = (LinearLayout.LayoutParams) freewordLayout.getLayoutParams();
        searchBoxLayout.setBackground(getResources().getDrawable(R.drawable.shape_white_stroke_top_bottom_gray_07));
        boxParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
        // Nothing is shown above the search box, so it needs no top border or margin
        if (alertInfoContainer.getVisibility() == View.GONE && unreachableMailLayout.getVisibility() == View.GONE
                && bookingInternshipContainer.getVisibility() == View.GONE && earlyOpenView.getVisibility() == View.GONE
                && messageCardLayout.getVisibility() == View.GONE) {
            searchBoxLayout.setBackground(getResources().getDrawable(R.drawable.shape_white_stroke_bottom_gray_07));
            boxParams.topMargin = 0;
        }
        conditionSearchButton.setOnClickListener(new ActivityClickListener(this));
        freewordSearchButton.setVisibility(View.GONE);
        // Phase 4097 swaps the plain search row for a boxed header with margins and a company
        // search button; phase 4099 instead shows a white freeword row with its own search button.
        if (PhaseState.getInstance().getPhase(getHostActivity()) == 4097) {
            searchHeaderLayout.setVisibility(View.VISIBLE);
            searchAreaLayout.setBackground(getResources().getDrawable(R.drawable.shape_bg_blue_10_corners_6dp));
            areaParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            areaParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            areaParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_28);
            searchTitleText.setVisibility(View.VISIBLE);
            searchSubtitleText.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            companySearchButton.setVisibility(View.VISIBLE);
            freewordLayout.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.transparent));
            freewordParams.topMargin = 0;
            companySearchButton.setText(getString(R.string.home_search_industry_or_region_companies));
            defaultSearchLayout.setVisibility(View.GONE);
            // Sub-phase 65554 adds the all-listed-companies button and changes the company button
            // label.
            if (PhaseState.getInstance().getSubPhase(getHostActivity()) == 65554) {
                allListedCompaniesButton.setVisibility(View.VISIBLE);
                companySearchButton.setText(getString(R.string.home_search_all_listed_companies));
            }
        } else if (PhaseState.getInstance().getPhase(getHostActivity()) == 4099) {
            freewordLayout.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.white));
            freewordParams.topMargin = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
            freewordSearchButton.setVisibility(View.VISIBLE);
            freewordSearchButton.setOnClickListener(new ActivityClickListener(this));
            hint = getString(R.string.pre_hon_home_freeword_hint);
        }
        int phase = PhaseState.getInstance().getPhase(getHostActivity());
        // Button label: 4097 gets the pre_seisaku text, 4099 the plain text, any other phase the
        // pre_hon text.
        String buttonText = phase != 4097
                ? phase != 4099 ? getString(R.string.home_freeword_button_pre_hon)
                : getString(R.string.home_freeword_button)
                : getString(R.string.home_freeword_button_pre_seisaku);
        freewordInput.setHint(hint);
        freewordSearchButton.setText(buttonText);
        freewordLayout.setVisibility(View.VISIBLE);
    }

    private void notImplemented() {
        throw null;
    }

    private void requestHadoopRanking() {
        if (isNetworkAvailable(getHostActivity().getApplicationContext()) && loggedIn) {
            // An empty key means no request was sent, so no callback will arrive; the section is
            // hidden at once and requestInProgress stays false.
            if (TextUtils.isEmpty(hadoopRequestKey = RequestUtil.requestHadoopRanking(this, new HadoopListCallback(this)))) {
                hideRecentCompanySection();
            } else {
                requestInProgress = true;
            }
        } else {
            hideRecentCompanySection();
        }
    }

    private void toggleCheckBox() {
        bookingSeminarCheckbox.setChecked(! bookingSeminarCheckbox.isChecked());
    }

    private void showHadoopList(HadoopListBodyDto result) {
        new RankingSection(getHostActivity(), hadoopContainer,
                result, hadoopRequestKey, hasHadoopRankingButton(), isSeminarButtonEnabled());
    }

    private void onModeSwitchClick() {
        AdobeAnalyticsTracker.trackAction(getHostActivity(), TrackingEvents.DISPLAY_MODE_SWITCH);
        // Sub-phases 65553 and 65554 are saved as they are and only the switch view is hidden; any
        // other sub-phase hides the whole switch row and stores 65554.
        if (PhaseState.getInstance().getSubPhase(getHostActivity()) == 65553) {
            AppPreferences.setSubPhase(getHostActivity(), 65553);
            resetContainerStyle();
            modeSwitchView.setVisibility(View.GONE);
        } else if (PhaseState.getInstance().getSubPhase(getHostActivity()) == 65554) {
            AppPreferences.setSubPhase(getHostActivity(), 65554);
            resetContainerStyle();
            modeSwitchView.setVisibility(View.GONE);
        } else {
            modeSwitchLayout.setVisibility(View.GONE);
            modeSwitchDivider.setVisibility(View.GONE);
            AppPreferences.setSubPhase(getHostActivity(), 65554);
        }
    }

    private void selectIndicator(int position) {
        int size = indicatorDots.size();
        for (int i = 0; i < size; i++) {
            // Exactly the dot at position is selected; a position out of range leaves every dot
            // unselected.
            indicatorDots.get(i).setSelected(i == position);
        }
    }

    private void showHistoryList(List<HistoryCompanyBodyListItemDto> list) {
        // A null or empty list hides the history section instead of building an empty view.
        if (!(list != null && list.size() > 0)) {
            hideHistorySection();
        } else {
            new HistoryCompanyView(getHostActivity(), historyContainer, list);
        }
    }

    private void onColumnBannerItemClick(View view, boolean oneColumn) {
        HomeInfoColumnBannerContentItemDto dto = (HomeInfoColumnBannerContentItemDto) view.getTag();
        // Only transitionKbn values 1 to 6 are handled; 5 falls through the switch and does
        // nothing.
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
        // Phase 4097 has its own search header, so the condition search view is hidden and gets no
        // click listener.
        if (PhaseState.getInstance().getPhase(getHostActivity()) == 4097) {
            conditionSearchView.setVisibility(View.GONE);
        } else {
            conditionSearchView.setVisibility(View.VISIBLE);
            conditionSearchView.setOnClickListener(new ActivityClickListener(this));
        }
    }

    private void openBannerUrl(String url, boolean oneColumn) {
        // An empty URL opens nothing and is not tracked.
        if (!TextUtils.isEmpty(url)) {
            UrlLauncher.open(getHostActivity(), url);
            HashMap<String, String> map = new HashMap<>();
            map.put("actionlabel", url);
            AdobeAnalyticsTracker.trackActionWithParams(getContext(),
                    oneColumn ? TrackingEvents.COLUMN_BANNER_ONE_COLUMN_LINK : TrackingEvents.COLUMN_BANNER_TWO_COLUMN_LINK, map);
        }
    }

    private void adjustAutoSwipePagerHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Keeps the 345:128 aspect ratio of the pager inside 15dp side margins
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                (metrics.widthPixels - DimenUtil.dpToPx(getHostActivity(), 30)) * 128 / 345);
        autoSwipePager.setLayoutParams(params);
    }

    private void requestKaobure() {
        // Cleared first so a reload never stacks old kaobure views on top of new ones.
        kaobureContainer.removeAllViews();
        kaobureLayout.setVisibility(View.GONE);
        HomeInfoBodyDto body = homeInfo;
        if (body != null) {
            HomeInfoKaobureDto kaobureDto = body.kaobureDto;
            if (kaobureDto != null) {
                String preKaobureFlg = kaobureDto.preKaobureFlg;
                String kaobureType = "1";
                // Kaobure is requested only when preKaobureFlg is "1" and the network is up;
                // otherwise the section stays cleared and hidden.
                if (TextUtils.equals("1", preKaobureFlg) && isNetworkAvailable(getHostActivity().getApplicationContext())) {
                    if (loggedIn) {
                        ProfileState profile = ProfileState.getInstance();
                        if (profile != null && profile.getUserCategoryCode() != null) {
                            String code = profile.getUserCategoryCode();
                            int typeIndex;
                            // The user category code maps to an index and then to a type: 48, 51
                            // and 99 give "2", 50 keeps "1", 52 to 56 give "3" to "7", and any
                            // other code gives "default".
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
                            // Without a profile or category code, and likewise when logged out,
                            // the "default" type is requested.
                            kaobureType = "default";
                        }
                    } else {
                        kaobureType = "default";
                    }
                    RequestUtil.requestKaobure(this, new KaobureCallback(this, kaobureType), kaobureType);
                }
            }
        }
    }
}
