package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.UniversalDbRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoSpecialMPContentsDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreSeisakuCompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreSeisakuCompanyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.carousel.CarouselInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.HttpsConnectionFactory;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.ParsedRequest;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.ScheduleState;
import app.calendar.ExtendedCalendar;
import app.messages.ErrorMessages;
import app.companytype.HomeCompanyRowsView;
import app.config.AppEndpoints;
import app.adapter.SearchHistoryAdapter;
import app.http.HttpCall;
import app.json.JsonParser;
import app.util.NetworkUtil;
import app.util.DimenUtil;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SuggestAutoCompleteHelper.SuggestSelectedListener,
        CompoundButton.OnCheckedChangeListener, HomeActivity.OnVisibilityChangeListener {

    private View contentView;
    private LinearLayout bannerContainer2;
    private LinearLayout bannerLayout2;
    private LinearLayout columnBannerLayout;
    private boolean loggedIn;
    private HomeInfoBodyDto homeInfo;
    private PersonalInfoListItemDto personalInfo;
    private SuggestAutoCompleteHelper freewordSearchHelper;
    private int cardHeight;
    private boolean loadCompleted;
    private ScheduleState appSettings = ScheduleState.getInstance();
    private TextView emptyMessageText;
    private LinearLayout carouselLayout;

    private TextView bookingCompanyCountText;
    private boolean adRequested;
    private TextView countText;
    private View companyDivider;
    private TextView adTextView;
    private TextView titleText;
    private boolean enqueteShown;
    private LinearLayout seminarLayout;
    private View earlyOpenView;
    private Button applyButton;
    private LinearLayout unreachableMailLayout;
    private List<HomeInfoColumnBannerContentDto> columnBanners;
    private LinearLayout carouselContainer;
    private LinearLayout carouselContainer2;
    private LinearLayout bottomLayout;
    private int bannerCount;
    private int bannerIndex;
    private List<SearchHistoryEntity> searchHistory = new ArrayList<>();

    /** 一覧の並び順となるキーと社名情報をペアとしたMap */
    private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<>();

    private boolean enqueteVisible = false;

    public SwipeRefreshLayout refreshLayout;
    public BottomSheetBehavior bottomSheet;
    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    
    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] response) {
            try {
                if (response != null && response.length != 0) {
                    fragment.showPanelAdvertisement(Arrays.asList(response));
                }
            } catch (UnsupportedEncodingException ignored) {
            }

            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall call, Exception e) {
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
    }

    private static class UniversalDbRegisterCallback implements ApiRequest.ApiCallback<UniversalDbRegisterResponseDto> {
        @Override
        public void onFailure(HttpCall call, IOException e) {
        }

        @Override
        public void onResponse(UniversalDbRegisterResponseDto response) {

        }
    }

    private void handleSpecialMpClick(View v) {

        HomeInfoSpecialMPContentsDto content = (HomeInfoSpecialMPContentsDto) v.getTag();
        if (content == null) {
            return;
        }

        // Only transitionKbn "0" (open a URL) and "1" (personalized company list) are handled; "1"
        // additionally needs a hadoop file number, otherwise the tap does nothing.
        if ((!TextUtils.equals(content.transitionKbn, "0") &&
                !TextUtils.equals(content.transitionKbn, "1"))
                || (TextUtils.equals(content.transitionKbn, "1")
                && TextUtils.isEmpty(content.hadoopFileNumber))) {
            return;
        }

        if (TextUtils.equals(content.transitionKbn, "1")) {
            // The list screen expects a list of company items, so the single special content is
            // wrapped as a one-element list carrying its title, file number and button settings.
            ArrayList<HomeInfoPersonalizedCompanyListItemDto> companyInfoList = new ArrayList<>();
            HomeInfoPersonalizedCompanyListItemDto company = new HomeInfoPersonalizedCompanyListItemDto();
            company.title = content.personalizedTitle;
            company.hadoopFileNumber = content.hadoopFileNumber;
            company.buttonEntry = content.buttonEntry;
            company.buttonSeminar = content.buttonSeminar;
            company.buttonKininaru = content.buttonKininaru;
            companyInfoList.add(company);

            Intent intent = new Intent(getHostActivity(), PersonalizedCompanyListActivity.class);
            intent.putExtra("intent_extra_hadoop_file_no", content.hadoopFileNumber);
            intent.putExtra("intent_extra_personalized_company_list", companyInfoList);
            intent.putExtra("transition_display", 10);
            this.startActivityForResult(intent, 1);
            AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.home_specialContentsImage_personalized);
        } else {
            String url = content.url;
            if(!TextUtils.isEmpty(url)) {
                // URLs not accepted by the in-app web view go to an external handler; accepted
                // ones open in the inner browser with a login flag of 0 when logged in and 1
                // otherwise.
                if (!RnWebViewUtil.isAllowedUrl(url)) {
                    UrlLauncher.openUrl(getHostActivity(), url);
                } else {
                    startActivity(
                            new Intent(InnerBrowserActivity.createIntentWithLoginFlag(getHostActivity(), content.title, url, "1", loggedIn ? 0 : 1))
                    );
                    getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
                }
                // The tap is tracked only when a URL was present, with the URL itself as the
                // action label.
                HashMap<String, String> extra = new HashMap<>();
                extra.put("actionlabel", url);
                AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.home_specialContentsImage, extra);
            }
        }
    }

    /**
     * Every request path ends here, on success or failure, so the overlay disappears and a
     * pull-to-refresh spinner stops regardless of which request finishes.
     */
    private void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
        loadCompleted = true;
        adRequested = false;
        if (refreshLayout.h()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void hideEnqueteSheet() {
        // While a campaign is shown the sheet is left open; otherwise it is made hideable first so
        // the switch to STATE_HIDDEN is accepted.
        if (isBottomSheetShown()) {
            if (getHostActivity().isCampaignShown) {
                return;
            }
            bottomSheet.A0(true);
            bottomSheet.H0(BottomSheetBehavior.STATE_HIDDEN);

            // The close event is sent only if the enquete had actually been visible.
            if (enqueteVisible) {
                UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteClose");
            }
        }
    }

    private void openPrivacyPolicy() {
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
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void updateBannerVisibility() {
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            earlyOpenView.setVisibility(View.GONE);
            resetContainerStyle();
        } else {
            bottomLayout.setVisibility(View.GONE);
            companyDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The network read runs on a background thread; every UI change is posted through a
     * main-looper Handler because views may only be touched on the main thread.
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

                    // Any status other than 200 is treated like an empty result: the personalized
                    // section is hidden and loading ends.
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

                    StringBuilder buf = new StringBuilder();
                    // The response body is decoded as Shift_JIS, so reading it with another
                    // charset would garble non-ASCII text.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "shift_jis"));
                    String line;
                    // readLine strips line breaks, so the lines are concatenated without
                    // separators before parsing.
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }

                    CarouselInfoDto carouselInfoDto = (CarouselInfoDto) JsonParser.forClass(CarouselInfoDto.class).parse(buf.toString());
                    final List itemList = carouselInfoDto.itemList;

                    if (itemList != null && !itemList.isEmpty()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                showRecommendCarousel(itemList);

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
                        connection.disconnect();
                    }
                }
            }
        });

        thread.start();
    }

    private void setupIndicators(LinearLayout layout, List<ImageView> indicators, int count) {
        layout.removeAllViews();
        // One indicator dot per item with 4dp horizontal margins on each side; only the first
        // starts selected. Existing dots are removed from the layout, but the indicators list is
        // only appended to, so the caller supplies the list it wants filled.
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
        setupTutorialView();

        // In display mode 65554 the column banners are shown and the booking-count request is
        // sent; the reflection list is requested only when logged in and online, otherwise the top
        // alert is hidden.
        if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554) {
            columnBannerLayout.setVisibility(View.VISIBLE);
            bookingCompanyCountText.setVisibility(View.GONE);

            if (isNetworkAvailable(getHostActivity())) {
                ApiRequest.ofFragment(this, new PreSeisakuCallback(this), HomePreSeisakuCompanyDto.class)
                        .execute(ApiRequestFactory.buildPreSeisakuCompanyRequest(getHostActivity()));
            }

            if (loggedIn && isNetworkAvailable(getHostActivity())) {
                RequestUtil.requestReflectionList(getHostActivity(), new ReflectionListCallback(this, true, false), true, false);
            } else {
                hideTopAlertInfo();
            }
        } else {
            // Other modes request nothing here; only mode 65553 keeps the column banners visible.
            if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65553) {
                columnBannerLayout.setVisibility(View.VISIBLE);
            } else {
                columnBannerLayout.setVisibility(View.GONE);
            }
            hideTopAlertInfo();
        }
    }

    private void addPersonalizedBody(
            int key,
            PersonalizedBodyDto body,
            List<HomeInfoPersonalizedCompanyListItemDto> companies,
            int storeCount
    ) {
        personalizedBodies.put(key, body);

        // Results may arrive in any order from separate requests; rows are built only once the map
        // holds storeCount entries, and the TreeMap then walks them in ascending key order, so the
        // list order follows the key rather than arrival order. A duplicate key overwrites the
        // earlier body and the count never reaches storeCount.
        if (personalizedBodies.size() == storeCount) {
            for (Integer integer : personalizedBodies.keySet()) {
                // A null body still counts toward storeCount but produces no row, so a failed
                // request cannot block the rows of the others.
                if (personalizedBodies.get(integer) != null) {
                    new HomeCompanyRowsView(getHostActivity(), carouselLayout, carouselContainer, personalizedBodies.get(integer), companies, integer);
                    updateBottomSectionVisibility();
                }
            }
        }
    }

    private void buildColumnBanners() {
        // Rebuilt from scratch each time. An item is kept when dispKbn is 1, or when dispKbn is 0
        // and the user is logged in. A banner whose items are all filtered out is dropped, and a
        // kept banner has its item list replaced in place on the homeInfo object.
        columnBanners = new ArrayList<>();
        for (HomeInfoColumnBannerContentDto baseBanner : homeInfo.columnBannerContentList) {
            List<HomeInfoColumnBannerContentItemDto> selectedItems = new ArrayList<>();

            for (HomeInfoColumnBannerContentItemDto item : baseBanner.columnBannerContentItemList) {
                if (item.dispKbn == 1 || (loggedIn && item.dispKbn == 0)) {
                    // transitionKbn is a boxed Integer, so the null check must come before the ==
                    // 3 comparison to avoid an unboxing NullPointerException; items with value 3
                    // are kept only when the swipe recommendation has a positive count.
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
                baseBanner.columnBannerContentItemList = selectedItems;
                columnBanners.add(baseBanner);
            }
        }
    }

    private void requestScheduleList() {
        if (NetworkUtil.isConnected(getHostActivity())) {
            ScheduleListCondition condition = new ScheduleListCondition(getHostActivity());
            // The query covers today through 30 days later, both as yyyyMMdd; for example a start
            // of 20240110 gives an end of 20240209. Up to 3 results are requested starting from
            // item 1.
            ExtendedCalendar cal = ExtendedCalendar.now();
            condition.scheduleFrom = ExtendedCalendar.formatDate(cal, "yyyyMMdd");
            if (cal != null) {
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
            getHostActivity().errorDialog =
                    ErrorMessages.createErrorDialog(getHostActivity(), 1002, 931, "");
            // The dialog is not shown while the activity is finishing, and a BadTokenException
            // from a window that is already gone is swallowed.
            if (!getHostActivity().isFinishing()) {
                try {
                    getHostActivity().errorDialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }
    }

    private void showCompanyCount(HomePreSeisakuCompanyBodyDto result) {
        // The count is hidden when the body is missing or either number is empty. Both numbers go
        // through Long.parseLong, so non-numeric text throws here.
        if (result == null) {
            bookingCompanyCountText.setVisibility(View.GONE);
            return;
        } else if (TextUtils.isEmpty(result.companyNumAll) || TextUtils.isEmpty(result.companyNumIs)) {
            bookingCompanyCountText.setVisibility(View.GONE);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Numbers are grouped with commas for display; for example "12345" becomes "12,345".
            // The HTML flag overload exists only from API 24, so older versions use the
            // single-argument form.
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
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4097 && loggedIn) {
            if (NetworkUtil.isConnected(getHostActivity())) {
                ApiRequest.ofFragment(this, new ScheduleInfoCallback(this), ScheduleInfoDto.class)
                        .execute(ApiRequestFactory.buildScheduleInfoRequest(getContext()));
            }
        }
    }

    private void updateSearchHistory() {
        List<String> words = new ArrayList<>();
        int added = 0;
        // Keeps at most 5 distinct, non-empty freewords in history order; duplicates and blanks do
        // not count toward the limit.
        for (int i = 0; i < searchHistory.size(); i++) {
            SearchHistoryEntity searchHistoryEntity = searchHistory.get(i);
            if (!TextUtils.isEmpty(searchHistoryEntity.companyFreeword)
                    && !words.contains(searchHistoryEntity.companyFreeword)) {
                words.add(searchHistoryEntity.companyFreeword);
                added++;
            }
            if (added == 5) {
                break;
            }
        }
        freewordSearchHelper.setEmptyAdapter(new SearchHistoryAdapter(getHostActivity(), words));
    }

    private void sendUniversalDbRegister(RnActivity activity, String universalValue) {
        // Nothing is sent for an empty id. The value sent is today's date as yyMMdd in the
        // Japanese locale.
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

    private static class ScheduleInfoCallback implements ApiRequest.ApiCallback<ScheduleInfoDto> {
        HomeFragment fragment;

        ScheduleInfoCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(ScheduleInfoDto scheduleInfoDto) {
            // A nonzero return code clears the stored schedule. With code 0 and a body, the
            // schedule is stored and the list is fetched unless the data flag is set; code 0
            // without a body leaves the stored schedule unchanged. A non-numeric code throws
            // NumberFormatException.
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
        public void onFailure(HttpCall call, IOException e) {
        }
    }

    private static class ScheduleListCallback implements ApiRequest.ApiCallback<ScheduleListResponseDto> {
        private HomeFragment fragment;

        private ScheduleListCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(ScheduleListResponseDto scheduleListInfo) {
            if (Integer.parseInt(scheduleListInfo.returnCode) == 0) {
                if (scheduleListInfo.body.resultsAvailable > 0) {
                    // This relies on ScheduleInfoCallback having stored a schedule with a body
                    // before this request was made.
                    fragment.showSchedules(fragment.appSettings.getSchedule().body, scheduleListInfo);
                }
            }
            fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall call, IOException e) {
            fragment.hideLoading();
        }
    }

    private static class PreSeisakuCallback implements ApiRequest.ApiCallback<HomePreSeisakuCompanyDto> {
        private HomeFragment fragment;

        private PreSeisakuCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(HomePreSeisakuCompanyDto result) {
            // Any nonzero return code hides the count, the same as a network failure.
            if (Integer.parseInt(result.returnCode) != 0) {
                fragment.showCompanyCount(null);
            } else {
                fragment.showCompanyCount(result.body);
            }
            fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall call, IOException e) {
            fragment.hideLoading();
            fragment.showCompanyCount(null);
        }
    }

}
