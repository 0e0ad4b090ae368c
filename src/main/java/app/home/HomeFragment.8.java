package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.callback.ApiCallbacks;
import app.http.HttpCall;
import app.network.request.ApiRequest;
import app.network.request.ParsedRequest;
import app.appdata.dao.SearchHistoryDao;
import app.messages.AppPreferences;
import app.state.ProfileState;
import app.state.SearchFormState;
import app.util.DimenUtil;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;

public class HomeFragment extends BaseHomeFragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener,
        CompoundButton.OnCheckedChangeListener,
        HomeActivity.OnVisibilityChangeListener {

    private static final String KEY_BUNDLE_HOME_INFO = "home_info";
    private static final String KEY_BUNDLE_HOME_PATTERN_LAYOUT = "home_pattern_layout";
    private static final String KEY_BUNDLE_PERSONALIZED_FAVORITE_NO_ENTRY = "personalinfo_favorite_noentry";
    private static final String KEY_BUNDLE_PERSONALIZED_FAVORITE_NOT_RSV_SEMINAR_LIST = "personalinfo_favorite_not_rsv_seminar";
    private static final String KEY_BUNDLE_STUENQU = "stu_enquete";
    private static final String KEY_BUNDLE_YOYAKU_STATUS = "itn_rsv_yoyaku_status";
    private static final String KEY_BUNDLE_UNIVERSAL_DATA = "pre_login_jack_universal_data";

    private LinearLayout containerLayout;
    private LinearLayout concernLayout;
    private LinearLayout recommendLayout;
    private LinearLayout enqueteLayout;
    private TextView subtitleText;
    private TextView detailText;
    private TextView adTextView;
    private Button registerButton;
    private LinearLayout companyLayout;
    private LinearLayout bannerLayout3;
    private LinearLayout bannerLayout4;
    private LinearLayout bannerContainer3;
    private LinearLayout bannerContainer;
    private LinearLayout advertisementTextLayout;
    private TextView bookingInternshipMoreButton;
    private View bookingInternshipContainer;
    private RnAppCompatAutoCompleteTextView freewordInput;
    public BottomSheetBehavior bottomSheet;

    private ArrayList<String> historyKeywords;
    private int pcMailAbnormal;
    private View contentView;
    private int mobileMailAbnormal;
    private ArrayList<View> bannerViews;
    private boolean dataLoaded = false;

    private RelativeLayout rootLayout;
    private HomeInfoBodyDto homeInfo;
    private boolean loggedIn;

    private String homePatternLayout;
    private PersonalInfoFavoriteNoentry favoriteNoEntry;
    private List<FavoritedNotRsvSeminarListItemDto> favoritedSeminars;
    private List<SearchHistoryEntity> searchHistory = new ArrayList<SearchHistoryEntity>();

    private StuEnquete stuEnquete;
    private boolean enqueteShown;
    private int cardSidePadding;
    private int cardPadding, cardBottomPadding;
    private boolean adRequested;
    private CountDownTimer autoScrollTimer;
    private boolean enqueteVisible = false;
    private boolean enqueteWaiting = false;
    private String lastLoadedUrl;

    private int itnRsvYoyakuStatus;
    private PersonalInfoListItemDto personalInfo;
    private boolean adEnabled;
    private String lastFreeword;
    private boolean isLoading;

    public SwipeRefreshLayout refreshLayout;

    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(HttpCall call, Exception ex) {
            // Failure hides the panel before recomputing the section visibility, so an earlier
            // panel does not stay on screen.
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] result) {
            try {
                // A null or empty result leaves the panel untouched. The ad section visibility and
                // the loading indicator are still updated, as on failure.
                if (result != null && result.length != 0) {
                    fragment.showPanelAdvertisement(Arrays.asList(result));
                }
            } catch (UnsupportedEncodingException ex) {
                // the panel is left out when its data cannot be encoded
            }
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
    }

    private static class PersonalizedCallback implements ApiRequest.Callback<PersonalizedResponseDto> {
        HomeFragment fragment;
        List<HomeInfoPersonalizedCompanyListItemDto> companyList;
        int pageNumber;
        int cardNum;

        public PersonalizedCallback(HomeFragment fragment, int pageNumber,
                                    List<HomeInfoPersonalizedCompanyListItemDto> companyList, int cardNum) {
            this.fragment = fragment;
            this.companyList = companyList;
            this.pageNumber = pageNumber;
            this.cardNum = cardNum;
        }

        @Override
        public void onResponse(PersonalizedResponseDto response) {
            // Integer.parseInt throws on a null or non-numeric returnCode. Any nonzero code is
            // treated like a network error: the page is added with a null body, so the same page
            // and card count still reach addPersonalizedBody.
            if (Integer.parseInt(response.returnCode) != 0) {
                fragment.addPersonalizedBody(pageNumber, null, companyList, cardNum);
            } else {
                fragment.addPersonalizedBody(pageNumber, response.body, companyList, cardNum);
            }
        }

        @Override
        public void onError(HttpCall call, IOException ex) {
            fragment.addPersonalizedBody(pageNumber, null, companyList, cardNum);
        }
    }

    private static class FreewordEditorActionListener implements TextView.OnEditorActionListener {
        HomeFragment home;

        public FreewordEditorActionListener(HomeFragment home) {
            this.home = home;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only the IME search action is consumed. Other actions return false so the default
            // editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                home.onSearchSubmit();
                return true;
            }
            return false;
        }
    }

    /*
     * アンケートボトムシート表示
     */
    public void showSurveySheet() {
        // Logged-out users never get the survey, and the bottom sheet is left untouched.
        if (!loggedIn) {
            return;
        }
        // When the host turns surveys off, the sheet is forced hidden rather than left in whatever
        // state it had.
        if (!getHostActivity().enqueteEnabled) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            enqueteVisible = false;
            return;
        }
        // The skip flag is consumed here, even when the views are missing. A skip therefore
        // suppresses exactly one call.
        if (enqueteLayout == null || recommendLayout == null || bannerViews == null
                || bannerViews.isEmpty()
                || getHostActivity().enqueteSkipped) {
            getHostActivity().enqueteSkipped = false;
            return;
        }

        // Banners get a fresh click listener and are deselected, so no answer is preselected when
        // the sheet appears.
        recommendLayout.setVisibility(View.GONE);
        for (View view : bannerViews) {
            view.setOnClickListener(new ActivityClickListener(this));
            view.setSelected(false);
        }

        ProfileState profileState = ProfileState.getInstance();
        final boolean showSheet;
        // A survey held by this fragment with dispKbn "1" takes priority and still respects the
        // user's opt-out preference. Otherwise the one in ProfileState is adopted and shown
        // without checking that preference.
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

        // Delay is 0 ms right after a pull-to-refresh (onRefresh sets enqueteVisible), otherwise 3
        // × 1000 = 3000 ms with 1000 ms ticks. onTick marks enqueteWaiting, so
        // cancelTimerIfTicking can cancel only while the countdown is still running.
        CountDownTimer timer = new CountDownTimer(enqueteVisible ? 0 : 3 * 1000, 1000) {
            @Override
            public void onFinish() {
                if (showSheet) {
                    int height = getHostActivity().getResources().getDisplayMetrics().heightPixels;
                    bottomSheet.D0(height);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheet.A0(false);
                    bottomSheet.u0(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // Any drag snaps the sheet back to expanded, so the user cannot swipe
                            // it away. It leaves only through code that sets STATE_HIDDEN, such as
                            // the close button.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                HomeFragment.this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        }
                    });
                    AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.enquete1stQuestion);
                    // Clearing the shared survey means the ProfileState fallback below shows the
                    // sheet at most once per value stored there.
                    ProfileState.getInstance().setEnquete(null);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                // Both flags are cleared whether or not the sheet was shown, so a later
                // cancelTimerIfTicking does nothing.
                enqueteWaiting = false;
                enqueteShown = false;
            }

            @Override
            public void onTick(final long millisUntilFinished) {
                enqueteWaiting = true;
            }
        };
        autoScrollTimer = timer.start();
        // Reset after the timer is built, so the zero-delay path applies only to the first call
        // following a refresh; later calls wait the full 3 seconds again.
        enqueteVisible = false;
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly. The dropdown is dismissed
        // and focus cleared so suggestions do not reappear.
        imm.hideSoftInputFromWindow(freewordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        freewordInput.dismissDropDown();
        freewordInput.clearFocus();
    }

    public void showLoginDialog() {
        // A logged-in user goes straight to the diagnosis dialog, while others are first asked to
        // log in.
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

    private static class LoginDialogClickListener implements DialogInterface.OnClickListener {
        HomeFragment home;

        public LoginDialogClickListener(HomeFragment home) {
            this.home = home;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button starts login; any other button just closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                home.startLogin(R.string.home_screen_popup_confirm_login_tap_button_ok_vos_code, false);
            }
        }
    }

    public void handleUniversalLogin() {
        // Runs only in display mode 4099 and when logged in, and personalInfo must be non-null
        // then. With a universal id but no positive search total, the id is registered and the
        // reflection list is not requested. With a positive total, the token is updated only when
        // universalValue is empty.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4099
                && loggedIn) {

            boolean updateToken = false;
            if (!TextUtils.isEmpty(personalInfo.universalId)) {
                if (SearchFormState.getInstance().getTotalCount() != null && SearchFormState.getInstance().getTotalCount() > 0) {
                    updateToken = TextUtils.isEmpty(personalInfo.universalValue);
                } else {
                    sendUniversalDbRegister(getHostActivity(), personalInfo.universalId);
                    return;
                }
            }

            if (updateToken) {
                RequestUtil.requestReflectionList(getHostActivity(), new ReflectionListCallback(this, false, true), false, true);
            } else {
                RequestUtil.requestReflectionList(getHostActivity(), new ReflectionListCallback(this, false, false), false, false);
            }
        }
    }

    public void clearReloadFlag() {
        isLoading = false;
    }

    /**
     * Ignored once the fragment is detached. The loading flag is cleared before reloadIfNeeded, so
     * refreshContent always runs for newly applied data.
     */
    public void applyHomeInfo(HomeInfoBodyDto homeInfo) {
        if (!isAdded()) {
            return;
        }
        dataLoaded = true;
        clearReloadFlag();
        this.homeInfo = homeInfo;
        adEnabled = true;
        reloadIfNeeded();
        // Ends the pull-to-refresh spinner only if one is showing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Cancels only during the countdown. Unlike cancelSheetTimer, this leaves enqueteWaiting false
     * afterwards.
     */
    public void cancelTimerIfTicking() {
        if (autoScrollTimer != null) {
            if (enqueteWaiting) {
                autoScrollTimer.cancel();
                enqueteWaiting = false;
            }
        }
    }

    /**
     * Cancels unconditionally and leaves enqueteWaiting as it was.
     */
    public void cancelSheetTimer() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }
    /**
     * A missing behavior counts as not shown.
     */
    public boolean isBottomSheetShown() {
        return bottomSheet != null && bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    public void showPullToRefreshHint() {
        if (refreshLayout.isRefreshing()) {
            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homePullToRefresh);
        }
    }

    /**
     * isLoading prevents overlapping refreshes. clearReloadFlag must run before this to force a
     * reload.
     */
    public void reloadIfNeeded() {
        if (!isLoading) {
            refreshContent();
        }
    }

    /**
     * Search type is "6" or "4" in display mode 4097, depending on the alternate-course
     * preference, and "3" in every other mode.
     */
    protected void loadSearchHistory() {
        String searchType;
        ProfileState profileState = ProfileState.getInstance();
        if (profileState.getDisplayMode(getHostActivity()) == 4097) {
            if (AppPreferences.isAlternateCourse(getHostActivity())) {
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
                // The list is refilled even when detached, so it is current on the next attach.
                // The view is only touched while the fragment is added.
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

    /**
     * Exactly the image at index is selected. An index outside 0..size-1 deselects all of them.
     */
    public void selectOnlyIndex(List<ImageView> bannerImages, int index) {
        for (int i = 0; i < bannerImages.size(); i++) {
            ImageView iv = bannerImages.get(i);
            iv.setSelected(i == index);
        }
    }

    /**
     * Setting enqueteVisible makes the next showSurveySheet call skip its 3-second delay. The
     * sheet is hidden now, so it can be shown again after the reload.
     */
    @Override
    public void onRefresh() {
        if (!loggedIn) {
            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homePullToRefresh);
        }
        clearReloadFlag();
        listener.onDismissRequested();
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
                    // A missing result intent yields an empty freeword instead of null.
                    String freeword = data != null ? data.getStringExtra("FREEWORD_SEARCH_CONDITION") : "";
                    if (listener != null) {
                        listener.onWebError(1, freeword);
                    }
                }
                break;

            case 1:
                String fileNumber = AppPreferences.getFileNumber(getHostActivity().getApplicationContext());
                // The personalized list is refreshed only when a stored file number exists and
                // differs from lastFreeword.
                if (!TextUtils.isEmpty(fileNumber) && !TextUtils.equals(lastFreeword, fileNumber)) {
                    refreshPersonalizedCompanies();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a HomeActivity host receives visibility callbacks. Other hosts attach silently.
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            homeActivity.setVisibilityListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be a PersonalInfoCompanyListItemDto or null; any other tag type throws
        // ClassCastException.
        PersonalInfoCompanyListItemDto company = (PersonalInfoCompanyListItemDto)buttonView.getTag();
        if(company != null) {
            company.isChecked = isChecked;
            notImplemented();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_info_top_text_link_title_txt:
                onBannerItemClick(view);
                break;

            case R.id.home_password_inquiry_link_text:
                openAppInfoPage();
                break;

            case R.id.option_do_use:
                // Options map to tab keys: use is "2", not use is "0", neither is "1".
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
                // The string tag "reflection" routes to my page; any other tag, including null,
                // opens the concern list.
                String forTracking = (String)view.getTag();
                if(TextUtils.equals(forTracking, "reflection")){
                    openMyPage();
                }else {
                    openConcernCompanyList();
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
                // The tag type picks the handler, because this layout is reused for both
                // reflection items and personalized companies.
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
                resetPendingKeys();
                break;

            case R.id.home_survey_question_agree_button:
                requestSurvey();
                break;
            case R.id.home_survey_question_close_button:
                hideEnqueteSheet();
                UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteClose");
                break;
            case R.id.home_survey_question_privacy_policy_text:
                openPrivacyPolicy();
                break;

            case R.id.home_one_column_banner_content_text:
            case R.id.home_one_column_banner_content_image_layout:
                handleBannerTransition(view, true);
                break;

            case R.id.home_two_column_banner_content_even_text:
            case R.id.home_two_column_banner_content_even_image_layout:
            case R.id.home_two_column_banner_content_odd_text:
            case R.id.home_two_column_banner_content_odd_image_layout:
                handleBannerTransition(view, false);
                break;

            case R.id.home_tutorial_early_open_close_button:
                onCompanyTabClick();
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
        // Paddings of 2, 4 and 14 dp are converted to pixels once, for the current display
        // density.
        cardSidePadding = DimenUtil.dpToPx(getHostActivity(), 2);
        cardPadding = DimenUtil.dpToPx(getHostActivity(), 4);
        cardBottomPadding = DimenUtil.dpToPx(getHostActivity(), 14);
        // Saved state wins over arguments. Ads start disabled after a restore and enabled on a
        // fresh start. The mail flags come only from saved state and default to 0 otherwise.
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
        // Set on every creation, whether restored, from arguments or with neither.
        enqueteShown = true;
    }

}
