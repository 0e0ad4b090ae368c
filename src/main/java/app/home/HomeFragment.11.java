package app.home;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import app.config.AppEndpoints;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.HttpCall;
import app.network.request.ApiRequest;
import app.network.request.ModelRequest;
import app.network.request.ParsedRequest;
import app.state.FeatureFlags;
import app.state.ScheduleState;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.json.home.TextAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTopTextLinkDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.kaobure.KaobureListInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.survey.SurveyQuestionResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyResponseDto;
import jp.co.solnevan.android.rikunabi.fragment.home.viewpager.HomeViewPagerAutoSwipe;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class HomeFragment extends BaseHomeFragment
        implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener, CompoundButton.OnCheckedChangeListener, HomeActivity.OnVisibilityChangeListener {

    List<HomeLowPriorityContentItemDto> lowPriorityItems;
    private HomeViewPagerAutoSwipe mAutoSwipePager;
    private int mBannerIndex;
    private ArrayList<View> mBannerViews;
    private int mCardPadding;
    private LinearLayout mCompanyLayout;
    private LinearLayout mContainerAlert;
    private LinearLayout mContainerBanner;
    private List<HomeInfoColumnBannerContentDto> mColumnBanners;
    private TextView mAdTextView;
    private ConstraintLayout mRootLayout2;
    private PersonalInfoFavoriteNoentry favoriteNoEntry;//お気に入りリスト
    private List<ImageView> mIndicatorDots;
    private List<FavoritedNotRsvSeminarListItemDto> favoritedSeminars;
    private LinearLayout mMemberLayout;
    private LinearLayout mSeminarLayout;
    private RelativeLayout mAlertLayout;
    private FrameLayout mImageContainer;
    private ImageView mEarlyOpenImage;
    private ProgressBar mEarlyOpenProgress;
    private View mBottomLayout2;
    private String mCurrentKeyword;
    private List<SearchHistoryEntity> mSearchHistories = new ArrayList<>();
    private LinearLayout mLlAdvertisementPanel;
    private LinearLayout mLlAdvertisementText;
    private int mCurrentPage = -1;
    private int mCarouselPosition = -1;
    private String mLastLoadedUrl;
    /**
     * This map is sorted by key, so personalized bodies come out in request index order whatever
     * order the responses arrive in.
     */
    private Map<Integer, PersonalizedBodyDto> mPersonalizedBodies = new TreeMap<>();
    private ScheduleState appSettings = ScheduleState.getInstance();
    private List<HomeInfoPersonalizedCompanyListItemDto> mPersonalizedCompanies = new ArrayList<>();
    private StuEnquete mStuEnquete;
    private PersonalInfoListItemDto mPersonalInfo;
    private LinearLayout mUnreachableMailLayout;
    private boolean mIsHiddenByHomeActivity = false;
    private View mViewDivider;

    /**
     * Passes the personalized response to the fragment under its index and card count. A non-zero
     * return code or a network failure is passed as a null body, so every request reports back.
     */
    private static class PersonalizedCallback implements ApiRequest.ApiCallback<PersonalizedResponseDto> {
        HomeFragment homeFragment;

        int index;

        int cardCount;

        List<HomeInfoPersonalizedCompanyListItemDto> companies;

        public PersonalizedCallback(HomeFragment fragment, int i, List<HomeInfoPersonalizedCompanyListItemDto> list, int cardCount) {
            homeFragment = fragment;
            companies = list;
            index = i;
            this.cardCount = cardCount;
        }

        @Override
        public void onResponse(PersonalizedResponseDto personalizedResponseDto) {

                // returnCode must be a numeric string; anything else makes parseInt throw.
                if (Integer.parseInt(personalizedResponseDto.returnCode) != 0) {
                    homeFragment.addPersonalizedBody(index, null, companies, cardCount);
                } else {
                    homeFragment.addPersonalizedBody(index, personalizedResponseDto.body,companies, cardCount);
                }

        }

        @Override
        public void onFailure(HttpCall httpCall, IOException iOException) {
            homeFragment.addPersonalizedBody(index, null, companies, cardCount);
        }
    }

    private static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        HomeFragment homeFragment;

        public SearchEditorActionListener(HomeFragment fragment) {
            homeFragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the IME search action, value 3, submits the search. Other actions return false
            // so the default handling still runs.
            if (i != 3) {
                return false;
            }
            homeFragment.onSearchSubmit();
            return true;
        }
    }

    /**
     * Drives a looping carousel. Page 1 is a copy of the last banner and page mCarouselPosition -
     * 1 is a copy of the first, so the real banners sit between them.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {
        private HomeFragment homeFragment;

        public PageChangeListener(HomeFragment fragment) {
            homeFragment = fragment;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // When scrolling reaches an edge copy, the pager jumps without animation to the
            // matching real page. For example, with mCarouselPosition 6, page 1 jumps to 4 and
            // page 5 jumps to 2.
            if (homeFragment.mCurrentPage == 1) {
                homeFragment.mAutoSwipePager.setCurrentItem(homeFragment.mCarouselPosition - 2, false);
            } else if (homeFragment.mCurrentPage == homeFragment.mCarouselPosition - 1) {
                homeFragment.mAutoSwipePager.setCurrentItem(2, false);
            }
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // The edge copies light the indicator of the banner they duplicate: page 1 lights the
            // last dot and the final page lights the first.
            if (i == 1) {
                ((ImageView) homeFragment.mIndicatorDots.get(homeFragment.mIndicatorDots.size() - 1)).setSelected(true);
                ((ImageView) homeFragment.mIndicatorDots.get(0)).setSelected(false);
            } else if (i == homeFragment.mCarouselPosition - 1) {
                ((ImageView) homeFragment.mIndicatorDots.get(homeFragment.mIndicatorDots.size() - 1)).setSelected(false);
                ((ImageView) homeFragment.mIndicatorDots.get(0)).setSelected(true);
            } else {
                // Real pages start at index 2, so the dot index is the page index minus 2.
                homeFragment.selectIndicator(i - 2);
            }
            // This is stored after the dots are updated because onPageScrollStateChanged reads it
            // to decide the wrap jump.
            homeFragment.mCurrentPage = i;
        }
    }

    private static class SurveyCallback implements ApiRequest.ApiCallback<SurveyQuestionResponseDto> {
        private HomeFragment mHomeFragment;

        @Override
        public void onFailure(HttpCall httpCall, IOException iOException) {
            mHomeFragment.hideLoading();
            ErrorMessages.showErrorDialog(mHomeFragment.getHostActivity(), -1);
        }

        @Override
        public void onResponse(SurveyQuestionResponseDto surveyQuestionResponseDto) {
            // A non-zero code goes to the error dialog as it is. The failure path passes -1
            // instead.
            int parseInt = Integer.parseInt(surveyQuestionResponseDto.returnCode);
            if (parseInt != 0) {
                ErrorMessages.showErrorDialog(mHomeFragment.getHostActivity(), parseInt);
            } else {
                mHomeFragment.openSurveyQuestion();
                AdobeAnalyticsTracker.track(mHomeFragment.getHostActivity(), TrackingEvents.enqueteBaseAnswerComplete);
            }
            // The loading view is hidden after either outcome.
            mHomeFragment.hideLoading();
        }

        private SurveyCallback(HomeFragment homeFragment) {
            mHomeFragment = homeFragment;
        }
    }

    private static class KaobureCallback implements ModelRequest.ModelCallback<KaobureListInfoDto> {
        private HomeFragment homeFragment;
        private String requestType;

        @Override
        public void onFailure(HttpCall httpCall, IOException iOException) {
           // A failed non-default request is retried once with "default". A failed "default"
           // request is not retried, so the retries cannot loop.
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
                homeFragment.showKaobureList(kaobureListInfoDto);
                homeFragment.updateBottomSectionVisibility();
            }
        }

        private KaobureCallback(HomeFragment fragment, String type) {
            homeFragment = fragment;
            requestType = type;
        }
    }

    private static class HistoryCallback implements ApiRequest.ApiCallback<HistoryCompanyResponseDto> {
        private HomeFragment mHomeFragment;

        @Override
        public void onFailure(HttpCall httpCall, IOException iOException) {
            mHomeFragment.hideHistorySection();
        }

        @Override
        public void onResponse(HistoryCompanyResponseDto historyCompanyResponseDto) {
            if (Integer.parseInt(historyCompanyResponseDto.returnCode) != 0) {
                mHomeFragment.hideHistorySection();
            } else {
                // The list is shown only on return code 0. Any other code, or a network failure,
                // hides the history section.
                mHomeFragment.showHistoryList(historyCompanyResponseDto.body.list);
                mHomeFragment.updateBottomSectionVisibility();
            }
        }

        private HistoryCallback(HomeFragment homeFragment) {
            mHomeFragment = homeFragment;
        }
    }

    private class ReadMoreListener implements View.OnClickListener {
        private List<HomeInfoAlertInfoTopTextLinkDto> mItems;
        private TextView mTvDescription;
        private RecyclerView mRvList;
        private RelativeLayout mRlReadMore;

        public ReadMoreListener(TextView descriptionText, RelativeLayout readMoreButton, RecyclerView linkList, List<HomeInfoAlertInfoTopTextLinkDto> textLinks) {
            mTvDescription = descriptionText;
            mRlReadMore = readMoreButton;
            mRvList = linkList;
            mItems = textLinks;
        }

        @Override
        public void onClick(View view) {
            // Removing the line limit shows the full description. The button is then hidden
            // because it has nothing left to expand.
            mTvDescription.setMaxLines(Integer.MAX_VALUE);
            mRlReadMore.setVisibility(View.GONE);
            // The link list is shown only when links exist.
            mRvList.setVisibility(mItems != null ? View.VISIBLE : View.GONE);
            AdobeAnalyticsTracker.track(getContext(), TrackingEvents.homeAlertInfoReadMore);
        }
    }

    /**
     * Shows the early-open image. The progress bar is visible while the image loads, and a failed
     * load hands visibility back to the banner logic.
     */
    private static class ImageLoadingListener implements i4.a_2 {
        private HomeFragment homeFragment;

        @Override
        public void a(String str, View view, c4.b_2 failReason) {
            this.homeFragment.updateBannerVisibility();
        }

        @Override
        public void d(String str, View view) {
        }

        @Override
        public void b(String str, View view) {
            this.homeFragment.mImageContainer.setVisibility(View.VISIBLE);
            this.homeFragment.mEarlyOpenProgress.setVisibility(0);
            this.homeFragment.mEarlyOpenImage.setVisibility(8);
        }

        @Override
        public void c(String str, View view, Bitmap bitmap) {
            this.homeFragment.mImageContainer.setVisibility(0);
            this.homeFragment.mEarlyOpenProgress.setVisibility(8);
            this.homeFragment.mEarlyOpenImage.setVisibility(View.VISIBLE);
            this.homeFragment.mEarlyOpenImage.setImageBitmap(bitmap);
        }

        ImageLoadingListener(HomeFragment fragment) {
            homeFragment = fragment;
        }
    }

    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment mHomeFragment;

        @Override
        public void onFailure(HttpCall httpCall, Exception exc) {
            mHomeFragment.hidePanelAdvertisement();
            mHomeFragment.updateAdSectionVisibility();
            mHomeFragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] panelAdvertisementDtoArr) {
            try {
                // A null or empty array shows no panel, but the ad section visibility is still
                // recalculated.
                if (!(panelAdvertisementDtoArr == null || panelAdvertisementDtoArr.length == 0)) {
                    mHomeFragment.showPanelAdvertisement( Arrays.asList(panelAdvertisementDtoArr));
                }
            } catch (UnsupportedEncodingException e) {
            }
            mHomeFragment.updateAdSectionVisibility();
            mHomeFragment.hideLoading();
        }

        public PanelAdvertisementCallback(HomeFragment fragment) {
            mHomeFragment = fragment;
        }
    }

    private static class TextAdCallback implements ParsedRequest.ParsedCallback<TextAdvertisementDto[]> {
        private HomeFragment mHomeFragment;

        @Override
        public void onFailure(HttpCall httpCall, Exception exc) {
            mHomeFragment.clearTextAdvertisements();
            mHomeFragment.updateAdSectionVisibility();
            mHomeFragment.hideLoading();
        }

        @Override
        public void onSuccess(TextAdvertisementDto[] textAdvertisementDtoArr) {
            try {
                // As with panel ads, an empty result only recalculates visibility.
                if (!(textAdvertisementDtoArr == null || textAdvertisementDtoArr.length == 0)) {
                    mHomeFragment.showTextAdvertisements(Arrays.asList(textAdvertisementDtoArr));
                }
            } catch (UnsupportedEncodingException e) {
            }
            mHomeFragment.updateAdSectionVisibility();
            mHomeFragment.hideLoading();
        }

        public TextAdCallback(HomeFragment fragment) {
            mHomeFragment = fragment;
        }
    }

    private static class UniversalDbRegisterCallback implements ApiRequest.ApiCallback<UniversalDbRegisterResponseDto> {

        @Override
        public void onResponse(UniversalDbRegisterResponseDto response) {

        }

        @Override
        public void onFailure(HttpCall httpCall, IOException e) {

        }


    }

    private static class ScheduleListCallback implements ApiRequest.ApiCallback<ScheduleListResponseDto> {
        private HomeFragment mHomeFragment;

        @Override
        public void onResponse(ScheduleListResponseDto scheduleListResponseDto) {
            // Schedules are shown only when the code is 0 and there is at least one result. The
            // loading view is hidden in every case.
            if (Integer.parseInt(scheduleListResponseDto.returnCode) == 0) {
                if (scheduleListResponseDto.body.resultsAvailable > 0) {
                    // This reads the schedule cached by ScheduleInfoCallback, so it depends on
                    // that response having been stored first.
                    mHomeFragment.showSchedules(mHomeFragment.appSettings.getSchedule().body, scheduleListResponseDto);
                }
            }
            mHomeFragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall httpCall, IOException e) {
            mHomeFragment.hideLoading();
        }

        private ScheduleListCallback(HomeFragment homeFragment) {
            mHomeFragment = homeFragment;
        }
    }

    private static class ScheduleInfoCallback implements ApiRequest.ApiCallback<ScheduleInfoDto> {
        HomeFragment mHomeFragment;

        @Override
        public void onResponse(ScheduleInfoDto scheduleInfoDto) {
            // A non-zero code clears the cached schedule. A zero code with a null body leaves the
            // previous cache in place.
            if (Integer.parseInt(scheduleInfoDto.returnCode) != 0) {
                mHomeFragment.appSettings.setSchedule(null);
            } else if (scheduleInfoDto.body != null) {
                mHomeFragment.appSettings.setSchedule(scheduleInfoDto);
                // The schedule list is requested only after the schedule info is cached, and only
                // when the data flag is off.
                if (!FeatureFlags.getInstance().isDataFlag()) {
                    mHomeFragment.requestScheduleList();
                }
            }
        }

        @Override
        public void onFailure(HttpCall httpCall, IOException e) {
        }

        ScheduleInfoCallback(HomeFragment fragment) {
            mHomeFragment = fragment;
        }
    }

    private static class LoginDialogClickListener implements DialogInterface.OnClickListener {
        HomeFragment home;

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only the positive button, value -1, starts login. Other buttons just close the
            // dialog.
            if (i == -1) {
                home.startLogin(R.string.home_screen_popup_confirm_login_tap_button_ok_vos_code, false);
            }
        }

        public LoginDialogClickListener(HomeFragment home) {
            this.home = home;
        }
    }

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
            return now - lastClickTime > 500;
        }

        // Follows up to five redirects and opens the resolved URL, or the fallback URL on failure
        private class RedirectResolveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                // The stored URL is expected to be scheme-relative, such as "//host/path", so
                // prefixing "https:" makes it absolute; a value that already has a scheme fails
                // the validity check below and goes to the fallback URL.
                String urlString = "https:" + LinkClickListener.this.url;
                int response;

                try {
                    if (URLUtil.isValidUrl(urlString)) {
                        int redirectCount = 0;
                        do {
                            // A redirect without a "location" header leaves the URL null, so the
                            // next pass opens the fallback URL instead of connecting.
                            if (TextUtils.isEmpty(urlString)) {
                                openLink(LinkClickListener.this.fallbackUrl);
                                return null;
                            }

                            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
                            response = connection.getResponseCode();

                            // Only 301 and 302 are followed. Any other status except 200 sends the
                            // user to the fallback URL.
                            if (response == HttpURLConnection.HTTP_MOVED_PERM || response == HttpURLConnection.HTTP_MOVED_TEMP) {
                                urlString = connection.getHeaderField("location");
                                redirectCount++;
                                // The fifth redirect stops the loop and opens the fallback URL, so
                                // a redirect cycle cannot run forever.
                                if (redirectCount == 5) {
                                    openLink(LinkClickListener.this.fallbackUrl);
                                    return null;
                                }
                            } else if (response == HttpURLConnection.HTTP_OK) {
                                // The connection's final URL is opened rather than the last
                                // location header, in case the connection changed it while
                                // fetching.
                                String finalUrl = connection.getURL().toString();
                                openLink(finalUrl);
                            } else {
                                openLink(LinkClickListener.this.fallbackUrl);
                            }

                        } while (response == HttpURLConnection.HTTP_MOVED_PERM || response == HttpURLConnection.HTTP_MOVED_TEMP);
                    } else {
                        openLink(LinkClickListener.this.fallbackUrl);
                    }
                } catch (Exception e) {
                    openLink(LinkClickListener.this.fallbackUrl);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // This runs on the main thread after every path through doInBackground, so the
                // loading view shown in onClick is always hidden again.
                homeFragment.loadingView.changeVisibility(8);
            }
        }

        private void openLink(String targetUrl) {
            // URLs that are not allowed inside the app open through UrlLauncher; allowed ones open
            // in the in-app browser with the login state passed along.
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
            // Taps less than 500 ms after the previous tap are ignored.
            if (isIntervalElapsed(currentTime)) {
                homeFragment.loadingView.changeVisibility(0);
                new RedirectResolveTask().execute();
            }
            // This is updated even for ignored taps, so continuous tapping keeps pushing the next
            // accepted tap further away.
            lastClickTime = currentTime;
        }
    }
    /**
     * Loads a panel ad image. The click handler is attached only after a successful load, so a
     * failed or cancelled image can never be tapped.
     */
    private static class PanelAdImageListener implements i4.a_2 {

        String fallbackUrl;

        String label;

        HomeFragment fragment;

        ProgressBar progressBar;

        String url;

        ImageView imageView;

        @Override
        public void a(String str, View view, c4.b_2 failReason) {
            // Both failure and cancellation hide the panel and recalculate the ad section.
            this.fragment.hidePanelAdvertisement();
            this.fragment.updateAdSectionVisibility();
        }

        @Override
        public void d(String str, View view) {
            this.fragment.hidePanelAdvertisement();
            this.fragment.updateAdSectionVisibility();
        }

        @Override
        public void b(String str, View view) {
            this.fragment.mLlAdvertisementPanel.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(8);
            this.fragment.updateAdSectionVisibility();
        }

        @Override
        public void c(String str, View view, Bitmap bitmap) {
            this.fragment.mLlAdvertisementPanel.setVisibility(View.VISIBLE);
            this.fragment.updateAdSectionVisibility();
            this.progressBar.setVisibility( View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(bitmap);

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

    private static class ContactChangeClickListener implements View.OnClickListener {
        private HomeFragment mHomeFragment;
        private boolean mIsLogin;

        @Override
        public void onClick(View view) {
            // The login flag is passed as the string "1" or "0", and the result opens as a modal
            // that slides up.
            Intent intent = InnerBrowserActivity.createModalIntent(this.mHomeFragment.getHostActivity(), "登録内容の確認・変更", RnWebViewUtil.addVosParamFromResource(this.mHomeFragment.getHostActivity(), AppEndpoints.kakuninHtmlUrl, R.string.vos_unreachable_mail), mIsLogin ? "1" : "0");
            this.mHomeFragment.getHostActivity().startActivity(intent);
            this.mHomeFragment.getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }

        public ContactChangeClickListener(HomeFragment homeFragment, boolean z) {
            this.mHomeFragment = homeFragment;
            this.mIsLogin = z;
        }
    }

}
