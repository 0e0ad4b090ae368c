package app.home;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import app.config.AppConfig;
import app.appdata.dao.ScheduleKindDao;
import exceptions.VersionException;
import http.HttpCall;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.SurveyQuestionBasicCondition;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.json.home.TextAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoAppVersionDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDeviceVersionDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTargetDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTopTextLinkDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoSpecialMPContentsDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleBodyInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleModel;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.survey.SurveyQuestionResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import network.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.ParsedRequest;
import utils.DimenUtil;
import utils.NetworkUtil;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    SuggestAutoCompleteHelper.SuggestSelectedListener, CompoundButton.OnCheckedChangeListener,
    HomeActivity.OnVisibilityChangeListener {
    private TextView adTextView;
    private boolean loggedIn;
    private boolean isLoading;
    private RelativeLayout rootLayout;

    List<HomeInfoAlertInfoDto> alertInfoList;
    private SuggestAutoCompleteHelper freewordSearchHelper;
    private StuEnquete stuEnquete;
    private LinearLayout alertInfoContainer;
    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    private String lastLoadedUrl;
    private PersonalInfoFavoriteNoentry favoriteNoEntry;
    private List<HomeInfoColumnBannerContentDto> columnBanners;

    private List<SearchHistoryEntity> searchHistoryList = new ArrayList<>();

    private LinearLayout bannerContainer3;
    private View rootView3;
    private LinearLayout bannerLayout3;
    private View dividerView2;
    private LinearLayout advertisementTextLayout;
    private LinearLayout advertisementPanelLayout;
    private ImageView advertisementPanelImage;
    private ProgressBar advertisementPanelProgress;
    private LinearLayout bannerContainer;
    private LinearLayout alertContainer;
    private LinearLayout alertInfoContainer2;
    private LinearLayout cardLayout;
    private LinearLayout recommendLayout;
    private List<ImageView> indicatorDots;
    private TextView titleText;


    private LinearLayout unreachableMailLayout;

    // Consumes right/left key presses when the cursor is already at the end/start of the text.
    private static class CursorKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent evt) {
            // Right key: consume it only when the selection end equals the text length, meaning
            // the cursor is at the end.
            if (keyCode == 22) {
                EditText et = (EditText) v;
                if (et.length() != et.getSelectionEnd()) {
                    return false;
                }
                return true;
            } else if (keyCode != 21) {
                return false;
            } else {
                // Left key: consume it only when the cursor is at position 0.
                if (((EditText) v).getSelectionEnd() != 0) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Survey answer callback. In both outcomes the loading indicator is hidden after the result is
     * handled.
     */
    private static class SurveyCallback implements ApiRequest.ApiCallback<SurveyQuestionResponseDto> {
        private HomeFragment homeFragment;

        private SurveyCallback(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        @Override
        public void onSuccess2(SurveyQuestionResponseDto responseDto) {
            // A return code of 0 means success. Any other value is shown as an error dialog using
            // that code.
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
        public void onFailure(HttpCall call, IOException exception) {
            homeFragment.hideLoading();
            // A network failure is reported with the code -1, not with a server code.
            ErrorMessages.showErrorDialog(homeFragment.getHostActivity(), -1);
        }
    }

    /**
     * Expands a collapsed alert row: it removes the one-line limit, hides the button and shows the
     * link list when the alert has links.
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
            RecyclerView recyclerView = this.linkList;
            // 0 is View.VISIBLE and 8 is View.GONE. The link list stays hidden when the alert has
            // no text links.
            int i = this.textLinks != null ? 0 : 8;
            recyclerView.setVisibility(i);
            AdobeAnalyticsTracker.track(getContext(), TrackingEvents.homeAlertInfoReadMore);

        }

        public ReadMoreListener(TextView descriptionText, RelativeLayout readMoreButton, RecyclerView linkList, List<HomeInfoAlertInfoTopTextLinkDto> textLinks) {
            this.descriptionText = descriptionText;
            this.readMoreButton = readMoreButton;
            this.linkList = linkList;
            this.textLinks = textLinks;
        }
    }


    /**
     * The panel ad result always ends by updating the ad section visibility and hiding the loading
     * indicator, whether or not an ad is shown.
     */
    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] responseDto) {
            try {
                // A null or empty array is skipped here, and this check protects the get(0) call
                // in showPanelAdvertisement.
                if (!(responseDto == null || responseDto.length == 0)) {
                    this.fragment.showPanelAdvertisement(Arrays.asList(responseDto));
                }
            } catch (UnsupportedEncodingException e) {
            }
            this.fragment.updateAdSectionVisibility();
            this.fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall call, Exception ex) {
            this.fragment.hidePanelAdvertisement();
            this.fragment.updateAdSectionVisibility();
            this.fragment.hideLoading();
        }
    }

    /**
     * Does nothing when there is no survey record. When offline it shows error 1002 instead of
     * sending the request.
     */
    private void requestSurvey() {
        if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
            if (this.stuEnquete != null) {
                showLoading();
                SurveyQuestionBasicCondition condition = new SurveyQuestionBasicCondition(getHostActivity());
                condition.enqueteBaseHistoryId = this.stuEnquete.gtStuEnqueteABaseHstId;
                // The last loaded URL is sent as the survey answer.
                condition.enqueteAnswer = this.lastLoadedUrl;
                ApiRequest.ofActivity(getHostActivity(), new SurveyCallback(this), SurveyQuestionResponseDto.class).execute(ApiRequestFactory.buildSurveyQuestionBasic(getHostActivity(), condition));
                return;
            }
            return;
        }
        ErrorMessages.showErrorDialog(getHostActivity(), 1002);
    }


    /**
     * Rebuilds the indicator dots from scratch. The loop stops at the smaller of size-2 and
     * size-4. For example, 6 items give indicatorSize 4, and the loop stops at index 2, so 2 dots
     * are drawn. With 4 or fewer items, no dots are drawn. Only the first dot starts selected.
     */
    private void buildPageIndicators(List<HomeInfoSpecialMPContentsDto> contentsList) {
        cardLayout.removeAllViews();
        indicatorDots = new ArrayList<ImageView>();
        int indicatorSize = contentsList.size() - 2;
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
     * Saves schedules only when task kinds are present. In that case scheduleList and its nested
     * body and list must be non-null. Each item is paired with the same task list. The models are
     * saved before the raw list.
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
     * Clears the click listener as well, so a hidden panel cannot open the previous ad.
     */
    private void hidePanelAdvertisement() {
        this.advertisementPanelLayout.setVisibility(View.GONE);
        this.advertisementPanelImage.setVisibility(View.GONE);
        this.advertisementPanelProgress.setVisibility(View.GONE);
        this.advertisementPanelImage.setOnClickListener(null);
    }

    /**
     * A null device list or a null app list means "no restriction" on that axis. When both lists
     * are given, both must match. If the app version cannot be read, it stays null, and any
     * app-version rule then fails.
     */
    private boolean isAlertTargeted(HomeInfoAlertInfoDto alertInfo) {
        String appVersion = null;
        try {
            appVersion = NetworkUtil.getAppVersion(getHostActivity());
        } catch (VersionException e) {
            e.printStackTrace();
        }
        // The device version is compared as the SDK_INT number in text form, for example "33".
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
     * Exact string match against each entry. Empty or null input never matches.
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

    private void resetBannerStyle() {
        this.bannerContainer3.setBackground(getResources().getDrawable(R.color.transparent));
        bannerContainer3.setPadding(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) bannerContainer3.getLayoutParams()).topMargin = 0;
    }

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
     * A missing target counts as supported. An empty device value does not. Only the exact values
     * "android" and "ios" pass.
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

    private void resetContainerStyle() {
        this.bannerContainer.setBackground(getResources().getDrawable(R.color.transparent));
        ((LinearLayout.LayoutParams) this.bannerContainer.getLayoutParams()).topMargin = 0;
    }

    /**
     * 0 is View.VISIBLE. When both alert containers are showing, the top margin is dp_0. Otherwise
     * it is small_margin. The side margins are always default_margin.
     */
    private void updateTopMargins() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alertInfoContainer.getLayoutParams();
        if (alertInfoContainer2.getVisibility() == 0 && alertInfoContainer.getVisibility() == 0) {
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
     * Only the exact strings "0", "1" and "2" are accepted. Null and empty input are rejected.
     */
    private boolean isValidStatusCode(String _statusCode) {
        return TextUtils.equals("0", _statusCode) || TextUtils.equals("1", _statusCode) || TextUtils.equals("2", _statusCode);
    }

    /**
     * The selection source defaults to "0" when there is no helper. Any other value sets
     * hasEnquete. A source of "2" uses the history tracker and leaves out the freeword parameter.
     */
    private void sendSearchAnalytics() {
        String actualFreewordSearchType = freewordSearchHelper != null ? freewordSearchHelper.getSelectionSource() : "0";
        boolean hasEnquete = ! TextUtils.equals("0", actualFreewordSearchType);
        String actionLabel;
        SearchOptions searchOptions = SearchOptions.getInstance();
        if (AppConfig.debugMode) {
            actionLabel = AdobeAnalyticsTracker.buildSearchActionLabel(searchOptions, hasEnquete);
        } else {
            actionLabel = AdobeAnalyticsTracker.buildActionLabel(getHostActivity(), searchOptions, hasEnquete);
        }
        AdobeAnalyticsTracker.MeasurementTracker tracker = TrackingEvents.homeSearch;
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.equals("2", actualFreewordSearchType)) {
            tracker = TrackingEvents.homeSearchHistory;
        }
        else {
            // In debug mode the keyword is sent. Otherwise the company name is sent.
            String keyword = AppConfig.debugMode ? searchOptions.keyword : searchOptions.companyName;
            params.put("freeword", keyword);
        }
        if (AppConfig.debugMode) {
            params.put("booking_is", "企業検索");
        }
        params.put("actionlabel", actionLabel);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), tracker, params);
    }

    /**
     * Always hides the current panel first. A single ad is shown at most: with more than one,
     * nothing is displayed. The list must not be empty, because get(0) is called. The ad needs
     * creative1 and a data URL.
     */
    private void showPanelAdvertisement(List<PanelAdvertisementDto> panelAdvertisements) throws UnsupportedEncodingException {
        hidePanelAdvertisement();
        if (panelAdvertisements.size() > 1) {
            return;
        }
        PanelAdvertisementDto panelAdvertisement = (PanelAdvertisementDto) panelAdvertisements.get(0);
        if (!TextUtils.isEmpty(panelAdvertisement.creative1) && panelAdvertisement.data != null && !TextUtils.isEmpty(panelAdvertisement.data.url)) {
            if (!TextUtils.isEmpty(panelAdvertisement.data.kokyakuCd)) {
                JobTextUtils.fitsShiftJisLength(panelAdvertisement.data.kokyakuCd, 10);
            }
            if (isWebUrl(panelAdvertisement.data.url)) {
                String imageUrl = String.format("https:%1$s", new Object[]{panelAdvertisement.creative1});
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The image is decoded at screen size with crop scaling, not at the size of the
                // view.
                NonViewAware displayOpt = new NonViewAware(new ImageSize(metrics.widthPixels, metrics.heightPixels), ViewScaleType.CROP);

                ImageLoader.getInstance().displayImage(imageUrl, displayOpt, new PanelAdImageListener(this, advertisementPanelProgress, advertisementPanelImage, panelAdvertisement.redirectUrl, panelAdvertisement.data.url, panelAdvertisement.data.kokyakuCd));

            }
        }
    }

    /**
     * An empty list fails. Every entry must be a whole run of digits, for example "33". "13.1" or
     * "" fails.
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
     * The position value is built from fixed strings, so the emptiness check always passes.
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

    /**
     * Clears old views first. With more than two ads, nothing is shown. The list is shuffled in
     * place, so the caller's list order changes.
     */
    private void showTextAdvertisements(List<TextAdvertisementDto> textAdvertisements) throws UnsupportedEncodingException {
        clearTextAdvertisements();
        if (textAdvertisements.size() > 2) {
            return;
        }
        Collections.shuffle(textAdvertisements);
        Iterator<TextAdvertisementDto> it = textAdvertisements.iterator();
        while (it.hasNext()) {
            TextAdvertisementDto textAdvertisement = it.next();
            // The first invalid ad ends the method before the layout is made visible. Rows already
            // added stay in a hidden layout. The title must fit 36 in Shift_JIS length.
            if (textAdvertisement.data == null || TextUtils.isEmpty(textAdvertisement.data.url) || TextUtils.isEmpty(textAdvertisement.data.title) || !JobTextUtils.fitsShiftJisLength(textAdvertisement.data.title, 36)) {
                return;
            }
            if (!TextUtils.isEmpty(textAdvertisement.data.kokyakuCd)) {
                JobTextUtils.fitsShiftJisLength(textAdvertisement.data.kokyakuCd, 10);
            }
            if (isWebUrl(textAdvertisement.data.url)) {
                View adView = View.inflate(getHostActivity(), R.layout.home_advertisement_text, null);
                TextView textView = (TextView) adView.findViewById(R.id.home_advertisement_text_content);
                textView.setText(textAdvertisement.data.title);
                textView.setOnClickListener(new LinkClickListener(this, textAdvertisement.redirectUrl, textAdvertisement.data.url, textAdvertisement.data.kokyakuCd, textAdvertisement.data.title));
                this.advertisementTextLayout.addView(adView);
            } else {
                return;
            }
        }
        // The layout is made visible only when every ad passed the checks.
        this.advertisementTextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An empty list fails. Example of a match: "1.2.10". The first two parts are single digits,
     * and the last part can have any number of digits.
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

    /**
     * Rebuilds the alert rows only when areAllAlertsChecked() is true. Otherwise the container is
     * hidden.
     */
    private void showAlertInfo() {
        LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService("layout_inflater");
        if (areAllAlertsChecked()) {
            alertInfoContainer.removeAllViews();
            alertInfoContainer.setVisibility(View.VISIBLE);
            for (final HomeInfoAlertInfoDto alertInfo : alertInfoList) {
                View alertInfoRow = inflater.inflate(R.layout.alert_info_top_row, this.rootLayout, false);
                final TextView titleText = (TextView) alertInfoRow.findViewById(R.id.alert_info_top_row_title_txt);
                final TextView descriptionText = (TextView) alertInfoRow.findViewById(R.id.alert_info_top_row_content_txt);
                final RelativeLayout readMoreButton = (RelativeLayout) alertInfoRow.findViewById(R.id.alert_info_top_row_read_more_btn);
                final RecyclerView linkList = (RecyclerView) alertInfoRow.findViewById(R.id.alert_info_top_text_link_rcv);
                final List<HomeInfoAlertInfoTopTextLinkDto> textLinks = alertInfo.textLinkDtoList;
                linkList.setVisibility(View.GONE);
                // Posted so that it runs after the text view is attached. Each row starts
                // collapsed to one line with an ellipsis, and "read more" expands it.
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
                    // Rows whose display condition does not match the login state are inflated but
                    // never added.
                    showAlertInfoList(textLinks, linkList);
                    titleText.setText(alertInfo.title);
                    descriptionText.setText(alertInfo.content);
                    alertInfoContainer.addView(alertInfoRow);
                }
            }
            // Hidden when no row qualified, even though the container was made visible above.
            this.alertInfoContainer.setVisibility(this.alertInfoContainer.getChildCount() != 0 ? View.VISIBLE : View.GONE);
        } else {
            this.alertInfoContainer.setVisibility(View.GONE);
        }
    }
}
