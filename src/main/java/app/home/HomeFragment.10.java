package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.config.AppConfig;
import app.imageloader.ImageLoader;
import app.imagelistener.ImageLoadingListener;
import app.imagereason.FailReason;
import app.messages.SearchOptions;
import app.network.HttpCall;
import app.network.request.ParsedRequest;
import app.state.ScheduleState;
import app.util.DimenUtil;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoSpecialMPContentsDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.fragment.home.viewpager.HomeViewPagerAutoSwipe;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;

/**
 * ホーム画面のフラグメントです。
 */
public class HomeFragment extends BaseHomeFragment implements View.OnClickListener
        , SwipeRefreshLayout.j_2
        , SuggestAutoCompleteHelper.SuggestSelectedListener
        , CompoundButton.OnCheckedChangeListener
        , HomeActivity.OnVisibilityChangeListener {
    private static final String SAVE_HOME_INFO = "home_info";
    private static final String SAVE_HOME_PATTERN_LAYOUT = "home_pattern_layout";
    private static final String SAVE_BANNER_INDEX = "PC_MAIL_ABNORMAL";
    private static final String SAVE_BANNER_COUNT = "MOBILE_MAIL_ABNORMAL";

    private HomeViewPagerAutoSwipe autoSwipePager;

    private LinearLayout advertisementTextLayout;
    private LinearLayout seminarLayout;

    private HomeInfoBodyDto homeInfo;

    private boolean adEnabled = false;

    public BottomSheetBehavior bottomSheet;

    private RnAppCompatAutoCompleteTextView freewordInput;

    private CheckedTextView bookingSeminarCheckbox;
    private ImageView closeButton;
    private Button agreeButton;
    private LinearLayout enqueteLayout;
    private LinearLayout recommendLayout;
    private ScrollView scrollView;
    private TextView titleText2;
    private TextView detailText;
    private LinearLayout actionLayout;
    private LinearLayout panelLayout;
    private ArrayList<View> bannerViews;
    private ArrayList<String> messages;
    private boolean enqueteWaiting;

    private static class PanelAdvertisementCallback implements ParsedRequest.Callback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onError(HttpCall call, Exception e) {
            // On a failed request any earlier panel ads are cleared, so the panel is laid out with
            // none before loading ends.
            fragment.clearPanelAdvertisements();
            fragment.updatePanelLayout();
            fragment.finishLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] dtos) {
            try {
                // A null or empty response leaves the current panel ads unchanged; the layout is
                // still refreshed and loading still finished.
                if (dtos != null && dtos.length != 0) {
                    fragment.setPanelAdvertisements(Arrays.asList(dtos));
                }
            } catch (UnsupportedEncodingException e) {
                // 変換に失敗した場合は広告を表示せずに続行する
            }
            // These two calls run whether or not the ads were set, including after an encoding
            // failure.
            fragment.updatePanelLayout();
            fragment.finishLoading();
        }
    }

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
            // Each page is its own root view, so the object returned by instantiateItem is
            // compared by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            if (oneColumn) {
                return items.size();
            } else {
                // In two-column mode each page holds two items, so the count rounds up: 5 items
                // give 3 pages, the last with only its first slot filled.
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
                // Page p shows items 2p and 2p+1; for page 2 that is items 4 and 5.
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

                // The second slot is filled only when the index is inside the list and the item is
                // non-null; otherwise its text and image layout keep the visibility the inflated
                // layout gives them.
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
            // The page must be added to the container here and removed again in destroyItem,
            // because the pager only tracks the returned object.
            container.addView(banner);
            return banner;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object view) {
            container.removeView((View) view);
        }
    }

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
        public void onLoadStarted(String s, View view) {
            // The image stays hidden while loading so the progress bar takes its place.
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(String s, View view) {
            // Nothing to do
        }

        @Override
        public void onLoadSucceeded(String s, View view, final Bitmap image) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself on its first call so the bitmap is
                            // scaled and set once, not on every later draw pass.
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Imageリサイズ
                            int imageWidth = DimenUtil.dpToPx(context,
                                    wideLayout ? 320 : 154);
                            // Example: a 640x320 bitmap scaled to 320px wide gives a ratio of 0.5
                            // and a height of 160. A bitmap of width zero would make the ratio
                            // infinite.
                            float multipleRatio = (float) imageWidth / image.getWidth();
                            // The cast truncates, so a fractional height is rounded down.
                            int scaledHeight = (int) (image.getHeight() * multipleRatio);
                            Bitmap scaledImage = Bitmap.createScaledBitmap(image,
                                    imageWidth, scaledHeight, true);

                            imageView.setImageBitmap(scaledImage);
                            return true;
                        }
                    });
        }

        @Override
        public void onLoadCancelled(String s, View view, FailReason failReason) {
            // A cancelled load hides the progress bar but keeps the image's space with INVISIBLE,
            // so the page layout does not collapse.
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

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
            // The page image is sized from the full screen width in pixels, read through the host
            // activity, so the fragment must be attached when a page is created.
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
        public void onLoadStarted(String s, View view) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // The whole frame is hidden during loading, so the page has no clickable area until
            // the image arrives.
            frameLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(String s, View view) {
            // Nothing to do
        }

        @Override
        public void onLoadSucceeded(String s, View view, final Bitmap image) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            imageView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself on its first call so the scaling runs
                            // once per loaded image.
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Imageリサイズ
                            int viewWidth = imageWidth - DimenUtil.dpToPx(fragment.getHostActivity(), 30);
                            float multipleRatio = (float) viewWidth / image.getWidth();
                            int scaledHeight = (int) (image.getHeight() * multipleRatio);
                            Bitmap scaledImage = Bitmap.createScaledBitmap(image,
                                    viewWidth, scaledHeight, true);

                            // Clipping to the outline makes the image follow the shape of its view
                            // background.
                            imageView.setClipToOutline(true);
                            imageView.setImageBitmap(scaledImage);
                            return true;
                        }
                    });
        }

        @Override
        public void onLoadCancelled(String s, View view, FailReason failReason) {
            // The frame is made INVISIBLE rather than GONE so the page keeps its size after a
            // cancelled load.
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.INVISIBLE);
            frameLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 検索履歴
    private List<SearchHistoryEntity> searchHistory = new ArrayList<>();

    private boolean isSearchStarted;

    // ユニバーサルデータ
    private PersonalInfoListItemDto personalInfo;

    private String lastFreeword;
    private int itnRsvYoyakuStatus;

    private PersonalInfoFavoriteNoentry favoriteNoEntry;

    private int bannerIndex;

    private int bannerCount;

    private StuEnquete stuEnquete;

    private LinearLayout contentLayout;

    private View rootView3;

    private String homePatternLayout;

    /** 「おすすめ企業」表示データ */
    private List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<>();

    private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<>();

    /** 下段リスト表示データ */
    List<HomeLowPriorityContentItemDto> lowPriorityItems;

    private List<HomeInfoColumnBannerContentDto> columnBanners;

    private boolean awaitingLoginResult;

    private ScheduleState appSettings = ScheduleState.getInstance();

    private int cardSidePadding;

    private boolean isLoading;

    private boolean enqueteShown;

    private String lastLoadedUrl;

    private boolean loggedIn;

    private RelativeLayout rootLayout,defaultLayout;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadSearchHistory();

        SearchOptions options = SearchOptions.getInstance();
        if (isSearchStarted) {
            // フリーワード
            freewordInput.setText(AppConfig.debugMode ? options.keyword : options.companyName);
            // The flag is reset so the field is refilled only once after a search starts.
            isSearchStarted = false;
        }

        // The survey logic runs only when the survey display flag is "1"; in every other case the
        // campaign and login-wait flags are reset.
        if (stuEnquete != null && TextUtils.equals("1", stuEnquete.dispKbn)) {
            if (((RnApplication)getHostActivity().getApplicationContext()).isInForeground()) {
                if (getHostActivity().enqueteHidden) {
                    hideEnqueteSheet();
                } else if (isBottomSheetShown()) {
                    // The open event is sent only if the sheet is still shown after 3 seconds, so
                    // a sheet closed quickly is not counted.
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
                // Both flags are cleared before the delayed check so the same return to this
                // screen is handled only once.
                getHostActivity().isCampaignShown = false;
                awaitingLoginResult = false;

                if (isBottomSheetShown() || enqueteWaiting) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The condition is checked again when the delay ends because the sheet
                            // may have closed in the meantime.
                            if (isBottomSheetShown() || enqueteWaiting) {
                                UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteOpen");
                            }
                        }
                    }, 3000);
                }
            }
        } else {
            getHostActivity().isCampaignShown = false;
            awaitingLoginResult = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The bundle keys used here must match the ones read when state is restored.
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
        if (((RnApplication)getHostActivity().getApplicationContext()).isStarted()) {
            if (stuEnquete != null && TextUtils.equals("1", stuEnquete.dispKbn)) {
                if (enqueteShown) {
                    // If a campaign screen is open the survey timer is left running and only the
                    // shown flag is cleared.
                    if (getHostActivity().isCampaignShown) {
                        enqueteShown = false;
                        return;
                    }
                    cancelSheetTimer();
                    enqueteShown = false;
                } else {
                    hideEnqueteSheet();
                }
                // This runs only when the survey display flag is "1" and the app reports it is
                // started.
                getHostActivity().isResumed = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Any running timer is cancelled first, so each visibility change starts from a stopped
        // timer.
        cancelTimerIfTicking();

        if (!isVisibleToUser && isBottomSheetShown()) {
            hideEnqueteSheet();
        } else if (isVisibleToUser && isResumed() && !getHostActivity().isFirstTab) {
            // After 3 seconds the open event is sent and the survey sheet shown, without checking
            // visibility again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoTracker.sendScreenTitle(getHostActivity(), "enqueteOpen");
                    showSurveySheet();
                }

            }, 3000);
            getHostActivity().isFirstTab = true;
        }
        // バナーのスクロールを開始・停止
        if (autoSwipePager != null) {
            if (isVisibleToUser) {
                autoSwipePager.resumeAutoSwipe();
            } else {
                autoSwipePager.pauseAutoSwipe();
            }
        }
    }

    @Override
    public void onSuggestSelected(View text) {
        onSearchSubmit();
    }

    /** 自動スクロールが必要な画面で監視して、制御する */
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Auto-swipe pauses while the screen is hidden and resumes when it is shown again.
        if (autoSwipePager != null) {
            if (visible) {
                autoSwipePager.resumeAutoSwipe();
            } else {
                autoSwipePager.pauseAutoSwipe();
            }
        }
    }

    public void initSurveyViews() {
        // rootLayout must already be inflated, or these lookups fail.
        enqueteLayout = (LinearLayout) rootLayout.findViewById(R.id.home_survey_question_layout);
        recommendLayout = (LinearLayout) rootLayout.findViewById(R.id.home_survey_question_expanded);
        Button agreeButton = (Button) rootLayout.findViewById(R.id.home_survey_question_agree_button);
        ImageView closeButton = (ImageView) rootLayout.findViewById(R.id.home_survey_question_close_button);
        TextView privacyPolicyText = (TextView) rootLayout.findViewById(R.id.home_survey_question_privacy_policy_text);

        recommendLayout.setVisibility(View.GONE);
        // The three answer buttons are stored in this order; code that uses a position in this
        // list depends on it.
        bannerViews = new ArrayList<>();
        bannerViews.add(rootLayout.findViewById(R.id.option_not_use_button));
        bannerViews.add(rootLayout.findViewById(R.id.option_neither_button));
        bannerViews.add(rootLayout.findViewById(R.id.option_do_use));

        closeButton.setOnClickListener(new ActivityClickListener(this));
        privacyPolicyText.setOnClickListener(new ActivityClickListener(this));
        agreeButton.setOnClickListener(new ActivityClickListener(this));

        // The sheet starts hidden and is shown later by the survey logic.
        bottomSheet = BottomSheetBehavior.from(enqueteLayout);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
