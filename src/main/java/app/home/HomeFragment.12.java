package app.home;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.messages.ErrorMessages;
import app.network.HttpCall;
import app.network.request.ApiRequest;
import app.network.request.ParsedRequest;
import app.network.request.SsoLoginHelper;
import app.state.ScheduleState;
import app.state.SearchFormState;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.loginjack.LoginJackEntryISActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreSeisakuCompanyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener, CompoundButton.OnCheckedChangeListener, HomeActivity.OnVisibilityChangeListener {

    private RelativeLayout alertLayout;
    private ConstraintLayout rootLayout2;
    private View contentView;
    private Button actionButton;
    private LinearLayout unreachableMailLayout;

    private ScheduleState appSettings = ScheduleState.getInstance();

    private boolean isLoading;
    private HomeInfoBodyDto homeInfo;
    private String lastLoadedUrl;
    private RelativeLayout concernCompanyParentLayout;
    private LinearLayout carouselContainer2;

    private LinearLayout favoriteLayout;
    private LinearLayout seminarLayout;

    private LinearLayout hadoopContainer;
    private List<SearchHistoryEntity> searchHistories = new ArrayList<SearchHistoryEntity>();
    private TextView titleText;
    private TextView countText;
    private List<FavoritedNotRsvSeminarListItemDto> favoritedSeminars;
    private PersonalInfoFavoriteNoentry favoriteNoEntry;
    /**
     * Keyed by page number; a TreeMap keeps the pages in ascending order whatever order the
     * responses arrive in.
     */
    private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<Integer, PersonalizedBodyDto>();
    private List<HomeInfoColumnBannerContentDto> columnBanners;
    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    private List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<HomeInfoPersonalizedCompanyListItemDto>();
    private boolean loggedIn;
    private PersonalInfoListItemDto personalInfo;
    private int itnRsvYoyakuStatus;
    private TextView adTextView;
    private StuEnquete stuEnquete;

    private LinearLayout bottomLayout;

    private int cardHeight;
    private int cardBottomPadding;

    public BottomSheetBehavior bottomSheet;

    private static class PanelAdvertisementCallback implements ParsedRequest.ResultCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(HttpCall call, Exception e) {
            // On failure the advertisements are cleared before the area is updated, so the area
            // reflects an empty list rather than stale ads.
            fragment.clearPanelAdvertisements();
            fragment.updatePanelAdvertisementArea();
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] advertisements) {
            try {
                // A null or empty array leaves the current advertisements as they are; the area is
                // still updated below and loading is still hidden.
                if (advertisements != null && advertisements.length != 0) {
                    fragment.showPanelAdvertisements(Arrays.asList(advertisements));
                }
            } catch (UnsupportedEncodingException e) {
                // 例外は無視する
            }
            fragment.updatePanelAdvertisementArea();
            fragment.hideLoading();
        }
    }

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
        public void onResponse(final ReflectionListResponseDto entity) {
            // The refreshing flag picks which alert is cleared: the top one for a pull-to-refresh,
            // the bottom one otherwise. The failure path below does the same.
            if (refreshing) {
                fragment.hideTopAlertInfo();
            } else {
                fragment.hideBottomAlertInfo();
            }
            // returnCode is parsed as an int, so a null or non-numeric code throws
            // NumberFormatException here, before hideLoading runs at the end of this method.
            switch (Integer.parseInt(entity.returnCode)) {
                case 0:
                    // A refreshing call with a non-empty list just redraws the list and skips the
                    // campaign logic below.
                    if (entity.body != null && entity.body.list != null && entity.body.list.list != null && !entity.body.list.list.isEmpty()) {
                        if (refreshing) {
                            fragment.showReflectionList(entity.body, refreshing);
                            break;
                        }
                        List<ReflectionListBodyListItemDto> list = entity.body.list.list;
                        boolean needsCampaign = false;
                        String order = SearchFormState.getInstance().getOrder();
                        // Orders "1" and "9" always need the campaign; order "0" needs it only if
                        // at least one listed item has itnRsvStatus "0". Any other order never
                        // does.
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
                        // Without a campaign, only the universal-id registration is sent, and only
                        // when navigation was requested; the reflection list is not shown.
                        if (!needsCampaign) {
                            if (shouldNavigate) {
                                fragment.sendUniversalDbRegister(fragment.getHostActivity(), fragment.personalInfo.universalId);
                            }
                            break;
                        }
                        // The campaign screen is opened and isCampaignShown set before
                        // registration; the list is shown whether or not navigation happened.
                        if (shouldNavigate) {
                            fragment.startActivity(LoginJackEntryISActivity.createIntent(fragment.getHostActivity(),
                                    entity.body.list, fragment.homeInfo.preLoginJackDto.preLoginJackTitleInfo,
                                    fragment.homeInfo.preLoginJackDto.preLoginJackISNotifyInfo, fragment.itnRsvYoyakuStatus));
                            fragment.getHostActivity().isCampaignShown = true;
                            fragment.sendUniversalDbRegister(fragment.getHostActivity(), fragment.personalInfo.universalId);
                        }
                        fragment.showReflectionList(entity.body, refreshing);
                        fragment.updateBottomSectionVisibility();
                        break;
                    }
                    // An empty or missing list still sends the registration when this is a
                    // non-refreshing call that asked to navigate.
                    if (!refreshing) {
                        if (shouldNavigate) {
                            fragment.sendUniversalDbRegister(fragment.getHostActivity(), fragment.personalInfo.universalId);
                            break;
                        }
                        break;
                    }
                    break;
                // Any non-zero return code only re-evaluates the bottom section's visibility.
                default:
                    fragment.updateBottomSectionVisibility();
                    break;
            }
            fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall reuest, IOException e) {
            fragment.hideLoading();
            if (refreshing) {
                fragment.hideTopAlertInfo();
            } else {
                fragment.hideBottomAlertInfo();
            }
        }
    }

    private static class HadoopListCallback implements ApiRequest.ApiCallback<HadoopListResponseDto> {
        private HomeFragment fragment;

        public HadoopListCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(final HadoopListResponseDto entity) {
            // Any non-zero return code hides the recent-company section, the same as a network
            // failure.
            switch (Integer.parseInt(entity.returnCode)) {
                case 0:
                    fragment.showHadoopList(entity.body);
                    fragment.updateBottomSectionVisibility();
                    break;
                default:
                    fragment.hideRecentCompanySection();
                    break;
            }
            fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall reuest, IOException e) {
            fragment.hideRecentCompanySection();
            fragment.hideLoading();
        }
    }

    private static class PreSeisakuCallback implements ApiRequest.ApiCallback<HomePreSeisakuCompanyDto> {
        private HomeFragment fragment;

        private PreSeisakuCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(final HomePreSeisakuCompanyDto entity) {
            // Any non-zero code or a failure passes null to showCompanyCount, so that method must
            // handle null.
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
        public void onFailure(HttpCall reuest, IOException e) {
            fragment.hideLoading();
            fragment.showCompanyCount(null);
        }
    }

    private static class PersonalizedCallback implements ApiRequest.ApiCallback<PersonalizedResponseDto> {

        HomeFragment fragment;
        int pageNo;
        List<HomeInfoPersonalizedCompanyListItemDto> companies;
        int cardCount;


        public PersonalizedCallback(HomeFragment homeFragment, int pageNo, List<HomeInfoPersonalizedCompanyListItemDto> companies, int cardCount) {
            fragment = homeFragment;
            this.companies = companies;
            this.pageNo = pageNo;
            this.cardCount = cardCount;

        }

        @Override
        public void onResponse(PersonalizedResponseDto entity) {
            // Every outcome calls addPersonalizedBody with the same page number, passing null on
            // error, so each requested page always gets a result. Unlike the other callbacks, this
            // one does not call hideLoading.
            switch (Integer.parseInt(entity.returnCode)) {
                case 0:
                    fragment.addPersonalizedBody(pageNo, entity.body, companies, cardCount);
                    break;
                default:
                    fragment.addPersonalizedBody(pageNo, null, companies, cardCount);
                    break;
            }
        }

        @Override
        public void onFailure(HttpCall call, IOException e) {
            fragment.addPersonalizedBody(pageNo, null, companies, cardCount);
        }

    }

    private static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        HomeFragment fragment;

        public SearchEditorActionListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            // Only the IME search action is handled; other actions return false so the default
            // editor behaviour still applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fragment.onSearchSubmit();
                return true;
            }
            return false;
        }
    }

    private static class CursorKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                EditText editText = (EditText) v;
                if (editText.length() != editText.getSelectionEnd()) {
                    // Returning false lets the EditText move the cursor right; consuming the key
                    // only when the cursor is already at the end keeps focus from leaving the
                    // field.
                    return false; // このイベントはリスナが処理しない
                } else {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Same rule for the left key: the key is consumed only when the cursor sits at
                // position 0, so it stays inside the field instead of moving focus.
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
     * Each of the load outcomes below ends with the progress bar hidden, the image shown, the
     * click listener attached and the image sized to a cardHeight square.
     */
    public static class CompanyImageLoadListener implements i4.a_2 {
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
        public void a(String imageUri, View view, c4.b_2 failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image);
            // company and trackingLabel are not set by the constructor and are read when this
            // listener is created, so they must be assigned before the load finishes.
            container.setOnClickListener(new CompanyClickListener(fragment, actionLabel, company, isFavorite, trackingLabel));
            ImageLayoutUtil.setLayoutSize(imageView, fragment.cardHeight, fragment.cardHeight);
            if (titleView != null) {
                // The title is set to the card width only when a title view was supplied.
                titleView.setWidth(fragment.cardHeight);
            }
        }

        @Override
        public void b(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void c(String imageUri, View view, Bitmap loadedImage) {
            // An empty URI is treated as a cancelled load, so the placeholder image is shown
            // instead of the bitmap.
            if (TextUtils.isEmpty(imageUri)) {
                d(imageUri, view);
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
        public void d(String imageUri, View view) {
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
            // Clicks less than 500 ms after the previous one are ignored; e.g. clicks at 1000 and
            // 1400 ms run only the first, and a third at 1950 ms runs again.
            return now - lastClickTime > 500;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            if (isIntervalElapsed(clickTime)) {
                // A favourite action first shows loading and goes through SSO; openUrl or
                // reportError then hides the loading again.
                if (isFavoriteAction) {
                    fragment.showLoading();
                    new SsoLoginHelper(this, actionLabel, "1").start(fragment.getHostActivity());
                } else {
                    // Non-favourite clicks open the company page with the company's appeal image
                    // and record the view label.
                    Intent intent = CompanyTopActivity.createIntentWithImage(fragment.getHostActivity(), actionLabel, true, company.appealImgB);
                    fragment.startActivity(intent);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("actionlabel", viewLabel);
                    AdobeAnalyticsTracker.trackWithParams(fragment.getHostActivity(), TrackingEvents.homePersonalizedAreaCompanyCell, params);
                }
            }
            // The time is recorded even for an ignored click, so a steady stream of taps less than
            // 500 ms apart keeps every tap after the first ignored.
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
            // A new error dialog is created only when none is showing, so repeated errors do not
            // stack dialogs.
            if (activity.errorDialog == null || !activity.errorDialog.isShowing()) {
                activity.errorDialog = ErrorMessages.createErrorDialog(activity, failType, 940,
                        sender.length != 0 ? sender[0] : "");
                // Dialogs are not shown on a finishing activity, and a BadTokenException from a
                // window that is already gone is caught so it does not crash.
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
