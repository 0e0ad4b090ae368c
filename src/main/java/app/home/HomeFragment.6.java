package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.adapter.AlertInfoTextLinkAdapter;
import app.companytype.KaobureSection;
import app.companytype.ReflectionListSection;
import app.network.request.ApiRequest;
import app.network.request.ParsedRequest;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.ScheduleState;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeSurveyQuestionFunctionActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTopTextLinkDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.kaobure.KaobureListInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SuggestAutoCompleteHelper.SuggestSelectedListener, CompoundButton.OnCheckedChangeListener,
        HomeActivity.OnVisibilityChangeListener {

    private boolean adRequested;

    private String lastLoadedUrl;
    private RelativeLayout rootLayout;
    private View divider;
    private LinearLayout companyLayout;
    private LinearLayout carouselLayout;
    private LinearLayout ctaLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout carouselContainer;
    private View rootView3;
    private LinearLayout concernLayout;
    private LinearLayout bannerLayout;
    private LinearLayout alertInfoContainer2;
    private LinearLayout bannerContainer3;
    private LinearLayout bannerLayout3;
    private LinearLayout bottomLayout;
    private View dividerView2;
    private TextView infoText;
    private TextView titleText2;
    private TextView subtitleText;
    private TextView adTextView;
    private Button actionButton;
    private Button applyButton;

    private LinearLayout bookingSeminarCheckboxLayout;
    private CheckedTextView bookingSeminarCheckbox;
    private TextView emptyMessageText;

    private CountDownTimer autoScrollTimer;

    private ArrayList<String> historyKeywords;

    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    /**
     * Keyed by card index in a TreeMap, so the bodies iterate in card order whatever order the
     * responses arrive in.
     */
    private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<>();
    private ScheduleState appSettings = ScheduleState.getInstance();
    private HomeInfoBodyDto homeInfo;
    private StuEnquete stuEnquete;
    private boolean loggedIn;
    // リスト変更有りを確認するために保存しておく
    private List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<>();
    private boolean awaitingLoginResult;

    private void openMessageList(final boolean oneColumn) {
        final Intent intent = new Intent(getHostActivity(), MessageListActivity.class);
        intent.putExtra("intent_message_list_scout", true);
        startActivity(intent);

        AdobeAnalyticsTracker.track(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerRequest : TrackingEvents.homeTapTwoColumnBannerRequest);
    }

    private void styleAlertContainer() {
        final Resources resources = getResources();
        alertInfoContainer2.setBackground(resources.getDrawable(R.drawable.shape_white_stroke_top_bottom_gray_07));
        alertInfoContainer2.setPadding(0, resources.getDimensionPixelSize(R.dimen.dp_20), 0, 0);
        ((LinearLayout.LayoutParams) alertInfoContainer2.getLayoutParams()).topMargin = resources.getDimensionPixelSize(R.dimen.dp_6);
    }

    private void showKaobureList(KaobureListInfoDto kaobureListInfoDto) {
        // Previous views are removed so a reload shows a single Kaobure list.
        ctaLayout.removeAllViews();
        favoriteLayout.setVisibility(View.VISIBLE);
        new KaobureSection(getHostActivity(), ctaLayout, kaobureListInfoDto, isKaobureButtonEnabled());
    }

    private void trackPersonalizedTap(final boolean oneColumn) {
        showLoginDialog();

        AdobeAnalyticsTracker.track(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerShindan : TrackingEvents.homeTapTwoColumnBannerShindan);
    }

    private void styleHeaderLayout() {
        final Resources resources = getResources();
        bannerContainer3.setBackground(resources.getDrawable(R.drawable.shape_white_stroke_top_bottom_gray_07));
        ((LinearLayout.LayoutParams) bannerContainer3.getLayoutParams()).topMargin = resources.getDimensionPixelSize(R.dimen.dp_6);
    }

    private void showAlertInfoList(final List<HomeInfoAlertInfoTopTextLinkDto> linkDtoList, RecyclerView view) {
        // A null or empty input returns without touching the view's visibility. Only a list that
        // filters down to nothing hides the view.
        if (linkDtoList == null || linkDtoList.size() <= 0) {
            return;
        }
        // Links are filtered first, so the adapter only ever receives entries that passed
        // filterValidTextLinks.
        final List<HomeInfoAlertInfoTopTextLinkDto> links = filterValidTextLinks(linkDtoList);
        if (links.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        final AlertInfoTextLinkAdapter adapter = new AlertInfoTextLinkAdapter(links, this);
        view.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        view.setAdapter(adapter);
    }

    private void handleConnectTap(final boolean oneColumn) {
        if (loggedIn) {
            // The flag is set before the swipe screen opens so the result on return can be matched
            // to this request.
            awaitingLoginResult = true;
            HomeActivity.openBravoDex(this, homeInfo);
        } else {
            final String title = getString(R.string.swipe_recommend_connect_not_login_title);
            final String message = getString(R.string.not_login_action_message, getString(R.string.app_name), title);
            // Logged-out users get a dialog. Only its positive button starts login, through
            // LoginDialogClickListener.
            DialogFactory.create(getActivity(), message, new LoginDialogClickListener(this)).show();
        }

        // Tracking runs whether or not the user is logged in.
        AdobeAnalyticsTracker.track(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerBravoDex : TrackingEvents.homeTapTwoColumnBannerBravoDex);
    }

    private void openReflectionList() {
        final Intent intent = new Intent(getHostActivity(), MyPageActivity.class);
        intent.putExtra("reflection", true);
        startActivity(intent);

        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeReflectionListAlt);
    }

    private void showLowPriorityContent() {
        if (isLowPriorityListValid()) {
            final LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Old rows are removed before inflating, so reloading does not duplicate them.
            companyLayout.removeAllViews();
            companyLayout.setVisibility(View.VISIBLE);

            for (final HomeLowPriorityContentItemDto item : lowPriorityItems) {
                // Rows are inflated with rootLayout for layout params but not attached, because
                // they are added to companyLayout below.
                final View row = inflater.inflate(R.layout.low_priority_row, rootLayout, false);
                ((TextView)row.findViewById(R.id.low_priority_row_txt)).setText(item.text);
                // The tag carries the item to ActivityClickListener, which reads it back on tap.
                row.setTag(item);
                row.setOnClickListener(new ActivityClickListener(this));
                companyLayout.addView(row);
            }
            // Visibility is decided again after the loop, so an empty item list leaves the section
            // hidden.
            companyLayout.setVisibility(companyLayout.getChildCount() != 0 ? View.VISIBLE : View.GONE);
        } else {
            companyLayout.setVisibility(View.GONE);
        }
    }

    private void openLinkUrl(final String title, final String url, final boolean oneColumn) {
        // An empty or null URL does nothing, including tracking.
        if (!TextUtils.isEmpty(url)) {
            // Allowed URLs open in the inner browser; all others go to UrlLauncher.
            if (RnWebViewUtil.isAllowedUrl(url)) {
                // The last argument is 0 when logged in and 1 otherwise.
                final Intent intent = new Intent(InnerBrowserActivity.createIntent(getHostActivity(), title, url, "1", loggedIn ? 0 : 1));
                startActivity(intent);
                getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
            } else {
                UrlLauncher.openUrl(getHostActivity(), url);
            }
            // Tracking runs for both branches, with the URL as the action label.
            HashMap<String, String> params = new HashMap<>();
            params.put("actionlabel",  url);
            AdobeAnalyticsTracker.trackWithParams(getContext(), oneColumn ? TrackingEvents.homeTapOneColumnBannerWebView : TrackingEvents.homeTapTwoColumnBannerWebView, params);
        }
    }

    private void openSurveyQuestion() {
        Intent intent = HomeSurveyQuestionFunctionActivity.createIntent(getHostActivity(), stuEnquete);
        getHostActivity().startActivity(intent);
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
    }

    private void showMessageCards() {
        // In this display mode the message cards are hidden and get no click listeners.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            bannerLayout3.setVisibility(View.GONE);
        } else {
            bannerLayout3.setVisibility(View.VISIBLE);
            ((CardView) rootLayout.findViewById(R.id.home_message_cardview)).setOnClickListener(new ActivityClickListener(this));
            ((CardView) rootLayout.findViewById(R.id.home_message_schedule_cardview)).setOnClickListener(new ActivityClickListener(this));
        }
    }

    private void openPersonalizedCompanyList() {
        Intent intent = new Intent(getHostActivity(), PersonalizedCompanyListActivity.class);
        intent.putExtra("intent_extra_hadoop_file_no", "29");
        // The cast assumes personalizedCompanyList is an ArrayList, since the extra is put as a
        // serializable list.
        intent.putExtra("intent_extra_personalized_company_list", (ArrayList)(homeInfo.personalizedCompanyList));
        // Request code 1 identifies this screen's result in onActivityResult.
        startActivityForResult(intent, 1);

        Map<String, String> params = new HashMap<>();
        params.put("actionlabel",  "29");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homePersonalizedAreaMore, params);
    }

    private boolean isWebUrl(final String url) {
        // Only http and https URLs count. Other schemes return false.
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    private void showReflectionList(final ReflectionListBodyDto bodyDto, final boolean isReflection) {
        // Reflection content goes into concernLayout, the other kind into bannerLayout. Only the
        // reflection case restyles the alert container.
        new ReflectionListSection(this.getHostActivity(), carouselLayout, isReflection ? concernLayout : bannerLayout, bodyDto, isReflection, hasKnisNotEntryButton());
        if (isReflection) {
            styleAlertContainer();
        }
    }

    private void onPersonalizedCompanyClick(final View v) {
        final PersonalizedCompanyListItemDto item = (PersonalizedCompanyListItemDto) v.getTag();
        startActivity(CompanyTopActivity.createIntentWithImage(getHostActivity(), item.kokyakuCd, true, item.appealImgB));

        final Map<String, String> params = new HashMap<>();
        params.put("actionlabel", "29");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homePersonalizedAreaCompanyCell, params);
    }

    private boolean isAlertInfoComplete(final HomeInfoAlertInfoDto dto) {
        // Both title and content must be non-empty. A null string counts as empty here.
        return !TextUtils.isEmpty(dto.title) && !TextUtils.isEmpty(dto.content);
    }

    private void hideTopAlertInfo() {
        // The banner style is reset before the top alert views are cleared and hidden.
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
        // All three checks must pass: the status code is valid, validateTarget returns false, and
        // the target device is supported.
        return isValidStatusCode(dto.displayCondition) && !dto.validateTarget()
                && isSupportedDevice(dto.target);
    }

    private void hideBottomAlertInfo() {
        bannerLayout.removeAllViews();
        bannerLayout.setVisibility(View.GONE);
        // The bottom section's visibility is recomputed after this banner is hidden.
        updateBottomSectionVisibility();
    }

    private void resetPendingKeys() {
        this.historyKeywords = new ArrayList<>();
        throw null;
    }

    // 配列内の表示可否が全て正であるかの判定
    private boolean allAlertInfoDisplayable() {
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
        // Logged-out users get no personalized list. The carousel is cleared, then either hidden
        // or filled from the carousel info, depending on the display mode.
        if (!this.loggedIn) {
            carouselContainer.removeAllViews();
            final int displayMode = ProfileState.getInstance().getDisplayMode(getHostActivity());
            // These two display modes hide the carousel instead of fetching it.
            if (displayMode == 4097 || displayMode == 4099) {
                this.hidePersonalizedCompanies();
            } else {
                fetchCarouselInfo();
            }
            return;
        }
        // With no home info, the cache flag set, or no network, the section is hidden rather than
        // showing stale or empty cards.
        if (homeInfo == null || FeatureFlags.getInstance().isCacheFlag() || !isNetworkAvailable(getHostActivity())) {
            this.hidePersonalizedCompanies();
            return;
        }
        List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList;
        // One display mode selects the seminar-specific list; every other mode uses the general
        // list.
        if (4356 == ProfileState.getInstance()
                .getDisplayMode(getHostActivity())) {
            personalizedCompanyList = homeInfo.personalizedCompanyListForSeminar;
        } else {
            personalizedCompanyList = homeInfo.personalizedCompanyList;
        }

        // A null or empty list hides the section and leaves the saved list and the old bodies
        // untouched.
        if (personalizedCompanyList == null || personalizedCompanyList.isEmpty()) {
            hidePersonalizedCompanies();
            return;
        }

        carouselContainer.removeAllViews();
        // Cleared before new requests go out so bodies from an earlier list cannot mix with the
        // new ones.
        personalizedBodies.clear();
        // At most three cards are requested. With five companies, cardCount is 3 and requests go
        // out for indexes 0, 1 and 2 only.
        final int cardCount = personalizedCompanyList.size() > 3 ? 3 : personalizedCompanyList.size();
        // The five requests below are sent only when the new list differs from the saved copy. An
        // unchanged list after a refresh makes no new network calls.
        if (!personalizedCompanies.equals(personalizedCompanyList)) {
            this.personalizedCompanies.clear();
            this.personalizedCompanies.addAll(personalizedCompanyList);
            for (int index = 0; index < cardCount; index++) {
                // Each callback carries its own index, the full list and cardCount, so
                // addPersonalizedBody can place the result and know how many results to expect.
                RequestUtil.requestPersonalized(this, personalizedCompanyList.get(index).hadoopFileNumber, new PersonalizedCallback(this, index, personalizedCompanyList, cardCount));
            }
        }
    }

    private void onFastSearchClick(View v) {
        final Intent intent = new Intent(getHostActivity(), SearchConditionActivity.class);
        // True only when the checkbox row is visible and checked. A checked but hidden checkbox
        // sends false.
        intent.putExtra("fast_search_exr_flag", bookingSeminarCheckboxLayout.getVisibility() == View.VISIBLE && bookingSeminarCheckbox.isChecked());
        intent.putExtra("booking_is_flag", false);
        intent.putExtra("booking_one_day_flag", false);
        startActivity(intent);

        // One display mode uses a separate tracking event; all others use the general search
        // event.
        AdobeAnalyticsTracker.MeasurementTracker tracker = ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554 ?
            TrackingEvents.homeTapToAllSearchOfItnRsv : TrackingEvents.homeTapToSearch;
        AdobeAnalyticsTracker.track(getHostActivity(), tracker);
    }

    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * On failure the panel is hidden before the section visibility is recomputed, so an empty
         * ad area collapses.
         */
        @Override
        public void onFailure(l4.w_2 httpCall, Exception e) {
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] panelAdvertisementDto) {
            try {
                if (panelAdvertisementDto != null && panelAdvertisementDto.length != 0) {
                    fragment.showPanelAdvertisement(Arrays.asList(panelAdvertisementDto));
                }
            } catch (UnsupportedEncodingException ex) {
                // ignored
            }
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
    }

    private static class LoginDialogClickListener implements DialogInterface.OnClickListener {
        HomeFragment fragment;

        public LoginDialogClickListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Other buttons only close the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.startLogin(R.string.home_screen_popup_confirm_login_tap_button_ok_vos_code, false);
            }
        }
    }

    /**
     * Static nested class holding the fragment explicitly; one instance is created per requested
     * card.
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
        public void onResponse(PersonalizedResponseDto dto) {
            // A non-zero return code is reported like a failure, with a null body, so every
            // requested index still reports back exactly once.
            if (Integer.parseInt(dto.returnCode) != 0) {
                fragment.addPersonalizedBody(pageNo, null, companies, cardCount);
            } else {
                fragment.addPersonalizedBody(pageNo, dto.body, companies, cardCount);
            }
        }

        @Override
        public void onFailure(l4.w_2 httpCall, IOException e) {
            // A transport failure also reports a null body for this index, keeping the count of
            // answered cards complete.
            fragment.addPersonalizedBody(pageNo, null, companies, cardCount);
        }
    }
    
    private boolean hasHadoopRankingButton() {
        // The button shows only when the ranking DTO exists and buttonEntDisp is exactly "1".
        return null != homeInfo
                && null != homeInfo.hadoopRankingDto
                && TextUtils.equals(homeInfo.hadoopRankingDto.buttonEntDisp, "1");
    }

    private void hidePersonalizedCompanies() {
        this.carouselContainer.setVisibility(View.GONE);
        // Hiding the carousel can change whether the bottom section shows, so it is recomputed.
        this.updateBottomSectionVisibility();
    }

    private void onHadoopItemClick(final View v) {
        final HadoopListBodyListItemDto item = (HadoopListBodyListItemDto) v.getTag();

        final Map<String, String> params = new HashMap<>();
        params.put("actionlabel", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homeHadoopRankingAreaCompanyCell, params);
        startActivity(CompanyTopActivity.createIntentWithImage(getHostActivity(), item.kokyakuCd, true, item.appealImgB));
    }
    
    private boolean hasKnisNotEntryButton() {
        // The same rule applies as for the ranking button: the DTO must exist and buttonEntDisp
        // must be "1".
        return null != homeInfo
                && null != homeInfo.knISNotEntryDto
                && TextUtils.equals(homeInfo.knISNotEntryDto.buttonEntDisp, "1");
    }
}
