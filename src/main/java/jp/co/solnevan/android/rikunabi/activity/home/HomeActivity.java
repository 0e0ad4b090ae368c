/*
 * Hosts the main tabbed screen: a pager holding a search tab, a home tab and up to two MP content
 * tabs, plus the loading mask, campaign display and diagnosis dialogs. Startup and every reload
 * run one asynchronous chain: system settings, then member info when logged in (or a home XML
 * probe when not), then home info, then MP content, and only then finishLoading, which either
 * builds the tabs or refreshes the visible fragment. The chain shares the pendingLoadCount
 * counter, which beginLoading raises and finishLoading lowers. Results land in activity fields and
 * in the ProfileState and SearchFormState singletons, which tabs, analytics and the diagnosis text
 * provider read back later.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import app.search.condition2.BaseDialogFragment;
import app.search.condition2.BaseSearchFragment;
import app.calendar.ExtendedCalendar;
import loader.ApiCallbacks;
import appdata.columns.DiagnosisAnswerColumns;
import appdata.columns.DiagnosisManageColumns;
import app.config.AppEndpoints;
import app.config.NavFlagLists;
import app.appdata.dao.RikunabiDiagnosisManageDao;
import app.appdata.dao.RikunabiDiagnosisQuestionAnswerDao;
import app.util.DimenUtil;
import network.NetworkUtil;
import app.home.BaseHomeFragment;
import app.home.DiagnosisDialogFragment;
import app.home.HomeFragment;
import app.home.MpContentAltFragment;
import app.home.MpContentFragment;
import app.home.PermissionDialogFragment;
import app.home.SearchConditionFragment;
import com.squareup.okhttp.Request;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.SearchOptions;
import app.view.NavigationClickListener;
import app.bravodex.BravoDexDialog;
import recommend.SwipeRecommendPanel;
import app.abtest.ConfigStore;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.state.FeatureFlags;
import app.state.KeyValue;
import app.state.PaddingState;
import app.state.ProfileState;
import app.state.SearchFormState;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.loginjack.LoginJackJobHuntingActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.bravodex.BravoDexActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.RikunabiDiagnosisCalculateCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RikunabiDiagnosisQuestionCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.UniversalDbRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.campaign.CampaignInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.campaign.CampaignInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoCampaignDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeMPContentBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeMPContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoRstMatchCultureListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingVacationPeriodDto;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.fragment.home.viewpager.HomeViewPager;
import jp.co.solnevan.android.rikunabi.receiver.NoLaunchPushAlarmReceiver;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.FrameAnimation;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.ObservableValue;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;

/**
 * ホーム画面、検索画面などを統合するActivity
 */
public class HomeActivity extends RnActivity implements BaseHomeFragment.HomeFragmentListener, BaseDialogFragment.DismissCallback, View.OnClickListener, ActionCallback, DiagnosisDialogFragment.DiagnosisHost, FrameAnimation.AnimationFrameListener {

    /**
     * Callback for tab bar visibility. onRestart reports true and onStop reports false. Only one
     * listener is held; setVisibilityListener replaces the previous one.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean tabBarVisible);
    }

    /**
     * Set in onCreate to true when the starting tab id is 1 or -1. HomeInfoCallback only shows the
     * questionnaire when it is true.
     */
    public boolean isFirstTab;
    public HomeViewPager homeViewPager;
    public boolean isCampaignShown;
    /**
     * Cleared in onRestart; it is not read in this class.
     */
    public boolean isResumed;
    /**
     * While true, onRestart skips its login-state comparison. It is cleared when request code 4369
     * returns in onActivityResult.
     */
    public boolean isLaunchingOther;

    // キャンペーンダイアログ用
    private enum CampaignState{PENDING, REJECT, SHOW}

    private TabLayout tabLayout;                                   // タブバー
    private HomePagerAdapter pagerAdapter;                         // ViewPagerに紐づけるAdapter
    private boolean isRestoredState = false;                       // 再生成かどうかのFlag
    /**
     * Holds a tab id, not a pager position: 0 search, 1 home, 2 and 3 the MP tabs, -1 when nothing
     * has been requested yet. HomePagerAdapter.getPositionOfTab maps it to a position and resets
     * it to 1 when that tab does not exist.
     */
    private int currentTabIndex = -1;                             // 現在のタブ位置
    private HomeTabSelectedListener tabSelectedListener;  // タブ選択イベント用リスナー
    /**
     * beginLoading raises it and shows the loading mask when it reaches 1. finishLoading lowers it
     * and only builds or refreshes tabs once it is at 0 or below, then sets it back to 0.
     */
    private int pendingLoadCount;                          // API通信待ちを表すカウンター
    private OnVisibilityChangeListener visibilityListener; // タブの可視変更リスナー
    /**
     * Set in onSaveInstanceState and cleared in onRestart and on the request code 1 result. While
     * it is true, onDismissed sends no analytics and does not reset the application state.
     */
    private boolean isSavingState = false;                 // onSaveInstanceState中フラグ
    /**
     * Starts true on a restored activity and becomes false at the first onPause. onResume reloads
     * the search tab's popular words only while it is false.
     */
    private boolean isPaused = false;
    private boolean isLoggedIn;                            // ログイン状態
    /**
     * reloadHome sets it to the new login state. updateCurrentFragment then sends home tab
     * tracking once and clears it, and onDismissed skips leave tracking while it is set.
     */
    private boolean isReloadRequested = false;             // 画面再読み込みフラグ
    /**
     * Set by reloadHome. While it is set, onRestart returns at once; the next onResume clears it,
     * checks for the permission dialog, and skips the rest of onResume.
     */
    private boolean isFromAppLogin = false;                // アプリ内ログイン直後の再読み込み中
    private boolean isPushHadoopRanking;                   // PUSH通知からの起動フラグ
    private boolean isDeepLinkHadoopRanking;               // DeepLinkからの起動フラグ
    /**
     * Set to true when the member info response carries a finish date that differs from the one
     * stored in SearchFormState.
     */
    private boolean isShindanDateChanged;                  // 実力診断の終了日時が変わったか

    private PersonalInfoFavoriteNoentry favoriteNoentry;
    private List<FavoritedNotRsvSeminarListItemDto> favoritedSeminarList;
    private HomeInfoBodyDto homeInfoBody;                                             // HomeInfoのデータ

    /**
     * Read from ConfigStore in loadHomeContent before any home request. Together with
     * universalValueA it forms the first and second parts of the home XML file name, with
     * "default" standing in for an empty part.
     */
    private String homeXmlSwitch;                                                     // ホームXMLの振分けスイッチ
    private boolean hasPersonalInfoList;                                             // 会員情報リストの有無
    private List<PersonalInfoListItemDto> personalInfoList;                           // 会員情報リスト

    private PersonalInfoNormalBodyDto personalInfoBody;                               // 会員情報

    /**
     * These five values come from intent extras in onCreate. openHadoopRankingList sends them on
     * and fills empty ones with defaults when it builds the ranking key.
     */
    private String businessTypeParam;					                                // 業界コード（Hadoop）
    private String implementPlaceParam;					                                // 勤務地（Hadoop）
    private String implementPeriodParam;				                              // インターン期間（Hadoop）
    private String departmentSysParam;						                          // 学部・学科（Hadoop）
    private String applicableStuParam;				                                  // 対象学生区分（Hadoop）
    /**
     * Set by onDismissRequested. It makes showEnqueteDelayed use no delay, and it is cleared after
     * each successful home info response.
     */
    private boolean isEnqueteNeeded = false;                          // アンケートを即時表示するか

    /**
     * Set right after the member info request is sent. HomeInfoCallback uses it to hold the
     * questionnaire back until 3000 ms after this time.
     */
    private long loadStartTime;       // 会員情報リクエスト開始時刻

    /**
     * resetFlags fills it with the three ids mapped to false. A successful registration flips an
     * id to true, and registerUniversalDbIfNeeded only posts ids that are still false.
     */
    private HashMap<String, Boolean> universalValueFlags;           // ユニバーサルデータ登録Flag(Key:ユニバーサルID, Value:true 登録済み)
    private String universalValueA;                                 // ユニバーサルデータA
    private String universalValueB;                                 // ユニバーサルデータB
    private String universalValueC;                                 // ユニバーサルデータC
    private String universalValueD;                                 // ユニバーサルデータD
    private String universalValueE;                                 // ユニバーサルデータE （利用日）
    private String universalValueF;                                 // ユニバーサルデータF （プロファイル）
    private String universalValueG;                                 // ユニバーサルデータG （インストール日）
    /**
     * Filled from universal id "id837". When empty, checkCampaign uses the campaign from home
     * info; otherwise it asks the campaign API with this id.
     */
    private String campaignUniversalId;                             // キャンペーンID

    private HomeMPContentBodyDto mpContentBody;                       // HomeMPContentのデータ
    /**
     * The mpcontent file name the MP content was finally loaded with (the fallback name after a
     * retry). The MP tabs pass it to trackContentTab. contentKey is only stored by onUrlSelected.
     */
    private String mpContentKey;
    private String contentKey;

    /**
     * Recomputed by resolveSortingLayout in setupTabs and sent as "home_sort_order" with home page
     * tracking.
     */
    private String sortingKey = "default";                            // 自動エントリーリスト表示順

    /**
     * When it is "1" or "2", the next home page tracking sends it as "home_access_state" and then
     * blanks it, so it is reported once per response.
     */
    private String lastLoginDateKbn;                                  // 最終ログイン情報区分

    /**
     * Taken from the member info response; a null field becomes 0. It is passed to the home
     * fragment.
     */
    private int itnRsvStatus;

    /** MPタブから遷移を表すFlag */
    private boolean isFromMpTab;

    /** 表示要求されたTabのIndex */
    private int requestedTab = -1;

    /** 表示要求されたTabのParameter */
    private String requestedTabParam;

    /** ナビゲーションの検索から遷移を表すFlag */
    private boolean isFromNavigationSearch;

    /** アンケート回答状況 */
    private StuEnquete stuEnquete;

    /**
     * Always returns a non-null item; it stays empty unless member info, home info and a pre-login
     * jack id are all present. The id is prefixed with "id" (for example "5" gives "id5") and the
     * first list entry with that universal id is copied.
     */
    private PersonalInfoListItemDto getPreLoginJackItem() {
        PersonalInfoListItemDto loginJackItem = new PersonalInfoListItemDto();
        if (personalInfoList != null && homeInfoBody != null && homeInfoBody.preLoginJackDto != null && !TextUtils.isEmpty(homeInfoBody.preLoginJackDto.preLoginJackId)) {
            String u_id;
            u_id = "id" + homeInfoBody.preLoginJackDto.preLoginJackId;
            for (PersonalInfoListItemDto item : personalInfoList) {
                if (TextUtils.equals(item.universalId, u_id)) {
                    loginJackItem.universalId = item.universalId;
                    loginJackItem.universalValue = item.universalValue;
                    break;
                }
            }
        }
        return loginJackItem;
    }

    private String homeInfoFileName;

    /**
     * onCreate cancels any pending reminder through it, and scheduleNoLaunchPush books a new one
     * after each home info response.
     */
    private NoLaunchPushAlarmReceiver noLaunchPushReceiver = new NoLaunchPushAlarmReceiver();

    /**
     * instantiateItem hands back the fragment already added for that position. getPositionOfTab
     * may reset currentTabIndex to 1 when the current tab is missing.
     */
    public Fragment getSelectedFragment() {
        return (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(currentTabIndex));
    }

    /**
     * タブ表示時のスクリーン名送信を行うか
     */
    private boolean isTabAnalyticsEnabled = true;

    /**
     * ホームAPIにリクエストを行う
     */
    private void loadHomeInfo(String fileName, boolean showError) {
        // fileName becomes the callback's key, which later sets homeInfoFileName to
        // "app_<fileName>.xml". showError is passed as the callback's showLoading flag.
        RequestUtil.requestHomeInfo(this, fileName, new HomeInfoCallback(this, showError, fileName));
    }

    /**
     * Second stage of the loading chain. On success, error or failure it always requests MP
     * content next, so the chain still reaches finishLoading when home info is missing.
     */
    private static class HomeInfoCallback implements ApiRequest.ApiCallback<HomeInfoDto> {
        HomeActivity activity;
        boolean showLoading;
        /**
         * Both are filled in requestHomeMPContent just before the MP content request is sent.
         */
        String displayReplacement = null;
        String universalKey = null;
        private String key;

        public HomeInfoCallback(HomeActivity activity, boolean showLoading, String key) {
            this.activity = activity;
            this.showLoading = showLoading;
            this.key = key;
        }

        @Override
        public void onSuccess2(HomeInfoDto dto) {
            int returnCode = Integer.parseInt(dto.returnCode);
            ProfileState state = ProfileState.getInstance();
            //ホームAPIレスポンスコードが0以外の場合
            if (returnCode != 0) {
                // On an error code, home info is dropped and the state code becomes -1. The empty
                // file name keeps "home_info_file_name" out of the home analytics.
                activity.homeInfoBody = null;
                state.setStateCode(-1);
                // 起動画面別ファイル名を設定
                activity.homeInfoFileName = "";
            } else {
                activity.homeInfoBody = dto.body;
                if(dto.body.changeSeminarBoundary != null)
                    state.setSortOrder(dto.body.changeSeminarBoundary);
                AppPreferences.setPeriodNotes(activity, dto.body.isPeriodNotes);
                AppPreferences.setPeriodNotesSrch(activity, dto.body.isPeriodNotesSrch);
                // The review dialog threshold is copied only in display mode 4097; a null
                // threshold is stored as -1.
                if (state.getDisplayMode(activity) == 4097)
                    state.setStateCode(dto.body.preReviewDialogThreshold != null ? dto.body.preReviewDialogThreshold : -1);
                // The company mail request runs only when the data flag is off and the user is
                // logged in. Its callback updates the badges on its own and does not touch the
                // loading counter.
                if (!FeatureFlags.getInstance().isDataFlag()) {
                    if(activity.isLoggedIn)
                        RequestUtil.requestCompanyMailList(activity, new CompanyMailCallback(activity));
                }
                // 起動画面別ファイル名を設定
                activity.homeInfoFileName = String.format("app_%1$s.xml", key);
                // Runs before the questionnaire logic below, because showing the login jack sets
                // ProfileState.visible, which that logic reads.
                activity.checkLoginJackRedirect();
                if (activity.personalInfoBody != null) {
                    StuEnquete enquete = activity.personalInfoBody.stuEnquete;
                    if (enquete != null) {
                        long currentTime = System.currentTimeMillis();
                        long reductionTime = 0;
                        // Keeps the questionnaire at least 3000 ms after the member info request
                        // started. For example, if home info arrives 1200 ms after loadStartTime,
                        // reductionTime is 3000 - 1200 = 1800 ms; after 3000 ms or more it stays
                        // 0.
                        if (currentTime - activity.loadStartTime < 3000) {
                            reductionTime = 3000 - (currentTime - activity.loadStartTime);
                        }

                        // With display type "1": if a login jack was just shown, the activity's
                        // stuEnquete is stored in ProfileState and the flag is cleared instead of
                        // showing it over the login jack; otherwise it is shown when the first tab
                        // was home or unset.
                        if (TextUtils.equals("1", enquete.dispKbn)) {
                            // ログインジャック表示後はアンケートを保持する
                            if (state.visible) {
                                state.setEnquete(activity.stuEnquete);
                                state.visible = false;
                            } else if (activity.isFirstTab) {
                                activity.showEnqueteDelayed(activity, activity.isEnqueteNeeded, reductionTime);
                            }
                        } else {
                            // For any other display type, the questionnaire still appears when the
                            // one stored earlier behind a login jack had type "1".
                            StuEnquete lastEnquete = state.enquete;
                            if (lastEnquete != null && TextUtils.equals("1", lastEnquete.dispKbn)) {
                                if (activity.isFirstTab)
                                    activity.showEnqueteDelayed(activity, activity.isEnqueteNeeded, reductionTime);
                            }
                        }
                    }
                }
                activity.isEnqueteNeeded = false;
            }
            // Runs on both outcomes so the chain always reaches finishLoading through
            // MpContentCallback.
            requestHomeMPContent();

            // Runs on both outcomes; scheduleNoLaunchPush returns at once when homeInfoBody is
            // null.
            activity.scheduleNoLaunchPush(activity, activity.homeInfoBody);
        }

        /**
         * Builds the key "mpcontent_<universal>_<replacement>.xml". Logged-out users always use
         * "default" as the first part. For example, universalValueD "x" with an empty
         * HOME_DISPLAY_REPLACEMENT test case gives "mpcontent_x_default.xml".
         */
        private void requestHomeMPContent() {
            // リモートXML振分けパラメータの設定
            displayReplacement = TextUtils.isEmpty(ConfigStore.getTestcaseName(activity, "HOME_DISPLAY_REPLACEMENT")) ? "default" : ConfigStore.getTestcaseName(activity, "HOME_DISPLAY_REPLACEMENT");
            universalKey = TextUtils.isEmpty(activity.universalValueD) ? "default" : activity.universalValueD;
            if (!activity.isLoggedIn)
                RequestUtil.requestHomeMpContent(activity,"default", displayReplacement, new MpContentCallback(activity, showLoading, String.format("mpcontent_%s_%s.xml", "default", displayReplacement)));
            else
                RequestUtil.requestHomeMpContent(activity, universalKey, displayReplacement, new MpContentCallback(activity, showLoading, String.format("mpcontent_%s_%s.xml", universalKey, displayReplacement)));
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.homeInfoBody = null;
            requestHomeMPContent();
            ProfileState.getInstance().setStateCode(-1);
            // 起動画面別ファイル名を設定
            activity.homeInfoFileName = "";
        }
    }

    /**
     * Final stage of the loading chain. An error code or a failure with a non-default key retries
     * once with "mpcontent_default_default.xml". A failure of that default key ends the chain with
     * no MP content, so at most two requests lead to one finishLoading call.
     */
    private static class MpContentCallback implements ApiRequest.ApiCallback<HomeMPContentDto> {
        HomeActivity activity;
        boolean showLoading;
        String key;

        public MpContentCallback(HomeActivity activity, boolean showLoading, String key) {
            this.activity = activity;
            this.showLoading = showLoading;
            this.key = key;
        }

        @Override
        public void onSuccess2(HomeMPContentDto dto) {
            int returnCode = Integer.parseInt(dto.returnCode);
            // Returning after the retry is sent keeps finishLoading from running twice for one
            // chain.
            if (returnCode != 0) {
                // デフォルトのファイルで再取得する
                if (!TextUtils.equals(key, String.format("mpcontent_%s_%s.xml", "default", "default"))) {
                    RequestUtil.requestHomeMpContent(activity,"default", "default", new MpContentCallback(activity, showLoading, String.format("mpcontent_%s_%s.xml", "default", "default")));
                    return;
                }
                activity.mpContentBody = null;
            } else {
                activity.mpContentBody = dto.body;
            }
            // The key recorded is the one that produced the result, so after a fallback the MP
            // tabs report the default file name.
            activity.setMpContentKey(key);
            activity.finishLoading(showLoading);
        }

        @Override
        public void onFailure(Request call, IOException e) {
            if (!TextUtils.equals(key, String.format("mpcontent_%s_%s.xml", "default", "default"))) {
                RequestUtil.requestHomeMpContent(activity, "default","default", new MpContentCallback(activity, showLoading, String.format("mpcontent_%s_%s.xml", "default", "default")));
                return;
            }
            activity.mpContentBody = null;
            activity.setMpContentKey(key);
            activity.finishLoading(showLoading);
        }
    }

    /**
     * An error code or a failure sets REJECT, and the campaignState listener then opens the
     * recommend list instead of a campaign.
     */
    private static class CampaignInfoCallback implements ApiRequest.ApiCallback<CampaignInfoDto> {
        private HomeActivity activity;

        public CampaignInfoCallback(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(CampaignInfoDto dto) {

            int returnCode = Integer.parseInt(dto.returnCode);
            //キャンペーンAPIレスポンスコードが0以外の場合
            if (returnCode != 0) {
                activity.campaignState.setValue(CampaignState.REJECT);
            } else {
                CampaignInfoBody(dto.body);
            }
        }

        /**
         * A non-empty stored value for the campaign's universal id means the user already has that
         * id, so the campaign is rejected. getUniversalValue walks the member info list.
         */
        private void CampaignInfoBody(CampaignInfoBodyDto body) {
            //ユニバーサルIDの登録有無をチェックする
            if (!TextUtils.isEmpty(activity.getUniversalValue(body.universalId))) {
                activity.campaignState.setValue(CampaignState.REJECT);
                return;
            }
            //キャンペーン画面へ
            activity.showCampaign(body.startDate, body.endDate, body.url, body.title, body.universalId);
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.campaignState.setValue(CampaignState.REJECT);
        }
    }

    /**
     * First data stage for logged-in users. On success it stores the member data in the activity
     * and the singletons, then starts a background probe that picks the home XML file and requests
     * home info. On an error code it calls finishLoading itself, because no home info or MP
     * request will follow.
     */
    private static class PersonalInfoCallback implements ApiRequest.ApiCallback<PersonalInfoNormalResponseDto> {
        HomeActivity activity;
        boolean showLoading;

        public PersonalInfoCallback(HomeActivity activity, boolean showLoading, boolean reload) {
            this.activity = activity;
            this.showLoading = showLoading;
        }

        @Override
        public void onSuccess2(PersonalInfoNormalResponseDto dto) {
            int returnCode = Integer.parseInt(dto.returnCode);
            // The error dialog uses the response's inquiry code. BadTokenException is caught
            // because the window may no longer accept dialogs.
            if (returnCode != 0) {
                // エラーメッセージを表示する
                activity.errorDialog = ErrorMessages.createErrorDialog(
                        activity, returnCode, 931, dto.toiawaseCd);

                if (!activity.isFinishing()) {
                    try {
                        activity.errorDialog.show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }
                }
                activity.finishLoading(showLoading);
            } else {
                activity.personalInfoBody = dto.body;

                ProfileState.getInstance().setNormalBody(dto.body);

                if (dto.body.itnRsvYoyakuStatus != null)
                    activity.itnRsvStatus = dto.body.itnRsvYoyakuStatus;
                else
                    activity.itnRsvStatus = 0;

                activity.favoriteNoentry = dto.body.favoriteNoentry;
                ProfileState.getInstance().setFavoriteNoentry(dto.body.favoriteNoentry);
                activity.favoritedSeminarList = dto.body.favoritedNotRsvSeminarList;

                // 会員情報APIのパラメータを保持
                SearchFormState searchFormState = SearchFormState.getInstance();
                searchFormState.setOrder(dto.body.itnRsvBatchStatus);
                searchFormState.setMinAge(dto.body.stuSeminarMode);
                searchFormState.setLocation(dto.body.familyName);
                searchFormState.setJobType(dto.body.firstName);
                searchFormState.setKeyword(dto.body.codedKaiinId);
                searchFormState.setIndustry(dto.body.gakkoCd);
                searchFormState.setEmployment(dto.body.gakkaGrpCd);
                searchFormState.setSalary(dto.body.preArea);
                searchFormState.setOffset(dto.body.favoriteNoentryFlg);
                searchFormState.setMaxAge(dto.body.totalEntryCnt);

                //実力診断の終了日時が変わったかのチェック
                if(!TextUtils.equals(searchFormState.getCondition(), dto.body.shindanExamFinishDate)) {
                    activity.isShindanDateChanged = true;
                }
                searchFormState.setCondition(dto.body.shindanExamFinishDate);

                // 実力診断の各項目を設定
                List<PersonalInfoRstMatchCultureListItemDto> selectedItems = dto.body.rstMatchCulture;

                // The selected items are replaced only when the response list has entries; a null
                // or empty list keeps what was stored before.
                if (selectedItems != null && !selectedItems.isEmpty()) {
                    List<KeyValue> selectedSubjects = new ArrayList<KeyValue>();
                    for (PersonalInfoRstMatchCultureListItemDto selectedItem : dto.body.rstMatchCulture) {
                        selectedSubjects.add(new KeyValue(selectedItem.code, selectedItem.comment));
                    }
                    searchFormState.setSelectedItems(selectedSubjects);
                }
                // PCメールアドレス状態フラグ
                if (dto.body.pcMailAbnormalFlg != null) {
                    searchFormState.setPageIndex(dto.body.pcMailAbnormalFlg);
                }
                // 携帯メールアドレス状態フラグ
                if (dto.body.mobileMailAbnormalFlg != null) {
                    searchFormState.setLimit(dto.body.mobileMailAbnormalFlg);
                }

                // The favorite count is stored only when the response carries it.
                if (dto.body != null) {
                    if (dto.body.favoriteCnt != null) {
                        // 気になる企業件数を設定
                        searchFormState.setTotalCount(dto.body.favoriteCnt);
                    }
                }

                AppPreferences.setActionUuKbnValue(activity, dto.body.actionUuKbn);    // アクション区分(UU区分)
                activity.updateNavigationVisibility();
                activity.setCodedKaiinId(dto.body.codedKaiinId);
                PersonalInfoListDto personalInfoList = dto.body.list;
                // True only when the nested list exists and has entries.
                // registerUniversalDbIfNeeded returns at once when it is false.
                activity.hasPersonalInfoList = personalInfoList != null && personalInfoList.list != null && !personalInfoList.list.isEmpty();

                if (personalInfoList != null) {
                    activity.personalInfoList = personalInfoList.list;
                    activity.loadUniversalValues();
                    // Tab id 1 (home) or -1 (not chosen yet) triggers the universal data
                    // registration.
                    if(activity.currentTabIndex == 1 || activity.currentTabIndex == -1) {// ホームタブの場合
                        activity.registerUniversalDbIfNeeded();
                    }
                }

                // 最終ログイン情報区分
                String lastLoginDateKbn = dto.body.lastLoginDateKbn;
                if (lastLoginDateKbn != null) {
                    activity.lastLoginDateKbn = lastLoginDateKbn;
                }

                UserInfoTracker.sendUserInfo(activity, dto.body);

                // The existence probe uses HttpURLConnection, which cannot run on the main thread
                // on Android, so the probe and the home info request it leads to run on a new
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String appTestFileName = "";
                        // Check if the xml file exist in the server; no xml switch
                        if (TextUtils.isEmpty(activity.universalValueA) && TextUtils.isEmpty(activity.homeXmlSwitch)) {
                            String fileName = String.format("%1$s_%2$s", "default", "default");
                            RequestUtil.requestHomeInfo(activity, fileName, new HomeInfoCallback(activity, showLoading, fileName));
                        }
                        // Check if the xml file exist in the server, with universal value A
                        else {
                            boolean existsFile;
                            try {
                                URL url;
                                HttpURLConnection connection;
                                // Empty parts become "default"; for example, A "p" with switch "b"
                                // gives "p_b". The name is put into AppEndpoints.homeAppXmlUrl,
                                // and only an HTTP 200 answer counts as the file existing.
                                if (TextUtils.isEmpty(activity.universalValueA) && !TextUtils.isEmpty(activity.homeXmlSwitch)) {
                                    appTestFileName = String.format("%1$s_%2$s", "default", activity.homeXmlSwitch);
                                    url = new URL(String.format(AppEndpoints.homeAppXmlUrl, appTestFileName));
                                } else if (!TextUtils.isEmpty(activity.universalValueA) && TextUtils.isEmpty(activity.homeXmlSwitch)) {
                                    appTestFileName = String.format("%1$s_%2$s", activity.universalValueA, "default");
                                    url = new URL(String.format(AppEndpoints.homeAppXmlUrl, appTestFileName));
                                } else {
                                    appTestFileName = String.format("%1$s_%2$s", activity.universalValueA, activity.homeXmlSwitch); //universal id
                                    url = new URL(String.format(AppEndpoints.homeAppXmlUrl, appTestFileName));
                                }
                                connection = (HttpURLConnection) url.openConnection();
                                existsFile = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                            } catch (IOException e) {
                                existsFile = false;
                            }

                            // A missing file or any IOException falls back to "default_default".
                            if (existsFile) {
                                RequestUtil.requestHomeInfo(activity, appTestFileName, new HomeInfoCallback(activity, showLoading, appTestFileName));
                            } else {
                                String fileName = String.format("%1$s_%2$s", "default", "default");
                                RequestUtil.requestHomeInfo(activity, fileName, new HomeInfoCallback(activity, showLoading, fileName));
                            }
                        }
                    }
                }).start();

                // A push or deep-link launch goes straight to the ranking list; only other
                // launches keep the questionnaire from this response.
                if (activity.isPushHadoopRanking) {
                    activity.openPushHadoopRankingList(searchFormState.getEmployment());
                } else if (activity.isDeepLinkHadoopRanking) {
                    activity.openHadoopRankingList(searchFormState.getEmployment());
                } else {
                    activity.stuEnquete = dto.body.stuEnquete;
                }
            }

            // Pull to refreshのヒントを表示
            if (activity.homeViewPager != null && activity.homeViewPager.getAdapter() != null) {
                if (!showLoading) {
                    // getCurrentHomePagerFragment returns the home tab's fragment, whichever tab
                    // is on screen.
                    HomeFragment currentFragment = activity.getCurrentHomePagerFragment();
                    if (currentFragment instanceof HomeFragment && currentFragment.isAdded()) {
                        if (currentFragment.getView() != null)
                            currentFragment.showPullToRefreshHint();
                    }
                }
            }
        }

        /**
         * Reports the failure with code -1, ends the chain, and hides the mask when the counter
         * has reached 0.
         */
        @Override
        public void onFailure(Request call, IOException e) {
            // エラーメッセージを表示する
            activity.errorDialog = ErrorMessages.createErrorDialog(
                    activity, -1, 931, null);

            if (!activity.isFinishing()) {
                try {
                    activity.errorDialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
            activity.finishLoading(showLoading);

            // ローディング中の場合は解除する
            if(activity.pendingLoadCount == 0)
                activity.onStatusChanged(View.GONE);

            // Pull to refreshのヒントを表示
            if (activity.homeViewPager != null && activity.homeViewPager.getAdapter() != null) {
                if (!showLoading) {
                    HomeFragment currentFragment = activity.getCurrentHomePagerFragment();
                    if (currentFragment instanceof HomeFragment && currentFragment.isAdded()) {
                        if (currentFragment.getView() != null)
                            currentFragment.showPullToRefreshHint();
                    }
                }
            }
        }
    }

    /**
     * Stores the unread mail count through PaddingState.setLeft and refreshes the badges. -1 marks
     * an error or missing body, so no error dialog is shown for this request.
     */
    private static class CompanyMailCallback implements ApiRequest.ApiCallback<CompanyMailListResponseDto> {
        private HomeActivity activity;

        public CompanyMailCallback(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(CompanyMailListResponseDto dto) {
            int returnCode = Integer.parseInt(dto.returnCode);
            if (returnCode != 0) {
                // エラーが発生した場合は非表示
                // ※エラーダイアログは出さない。
                PaddingState.getInstance().setLeft(-1);
                activity.updateBadges();
            } else {
                if (dto.body != null) {
                    // アクション区分(UU区分)をセット
                    AppPreferences.setActionUuKbnValue(activity, dto.body.actionUuKbn);
                }

                PaddingState.getInstance().setLeft(dto.body != null ? dto.body.midokuNumber : -1);
                activity.updateBadges();
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            PaddingState.getInstance().setLeft(-1);
            activity.updateBadges();
        }
    }

    /**
     * Used for the campaign view registration, whose outcome is ignored.
     */
    private static class EmptyUniversalDbRegisterCallback implements ApiRequest.ApiCallback<UniversalDbRegisterResponseDto> {
        @Override
        public void onSuccess2(UniversalDbRegisterResponseDto dto) {
        }

        @Override
        public void onFailure(Request call, IOException e) {
        }
    }

    /**
     * キャンペーンダイアログ用のState保持
     */
    private ObservableValue<CampaignState> campaignState = new ObservableValue<>(
            CampaignState.PENDING,
            new ObservableValue.ValueListener<CampaignState>() {
                @Override
                public void onValueChanged(CampaignState newValue) {
                    // REJECT opens the recommend list; SHOW does not. Both set the state back to
                    // PENDING, which runs this listener again and falls through to default, so one
                    // campaign decision triggers one action.
                    switch (newValue) {
                        case REJECT:
                            openRecommendList();
                            // 状態リセット
                            HomeActivity.this.campaignState.setValue(CampaignState.PENDING);
                            break;
                        case SHOW:
                            // 状態リセット
                            HomeActivity.this.campaignState.setValue(CampaignState.PENDING);
                            break;
                        default:
                            break;
                    }
                }
            }
    );

    /**
     * タブ切り替えリスナー
     */
    private static class HomeTabSelectedListener extends TabLayout.TabLayoutOnPageChangeListener {

        private HomeActivity parent;

        public HomeTabSelectedListener(TabLayout tabLayout, HomeActivity parent) {
            super(tabLayout);
            this.parent = parent;
        }

        /**
         * Keeps currentTabIndex, the soft input mode and the tab's content in step with the page
         * the pager shows. onPageSelected also runs when the adapter changes, which is why
         * updateMpTabs and setupTabs detach this listener while they edit tabs.
         */
        @Override
        public void onPageSelected(int position) {

            // Returns early when the tab layout has no tabs yet, such as during an adapter
            // rebuild.
            if (parent.tabLayout.getTabCount() <= 0) {
                return;
            }
            super.onPageSelected(position);
            // Maps the pager position to a tab id through the adapter's tabIds list.
            int tabId = parent.pagerAdapter.getTabIds().get(position);

            // Only an actual tab change hides the swipe panel and the previous tab's keyboard;
            // selecting the same tab again skips this.
            if (parent.currentTabIndex != tabId) {

                // フリックビューを非表示
                parent.setBravoDexVisible(false);

                // 最後に表示していたfragmentのキーボードを隠す
                if (parent.pagerAdapter.getPositionOfTab(parent.currentTabIndex) != -1) {
                    BaseHomeFragment lastFragment = (BaseHomeFragment) parent.pagerAdapter.instantiateItem(parent.homeViewPager, parent.pagerAdapter.getPositionOfTab(parent.currentTabIndex));
                    lastFragment.hideKeyboard();
                }

                parent.currentTabIndex = tabId;
            }

            // Tracking runs on every selection, including a repeat of the current tab.
            parent.trackTab(tabId);

            Fragment currentPagerFragment = (Fragment) parent.pagerAdapter.instantiateItem(parent.homeViewPager, position);
            // The flag is true only on the home tab; onStatusChanged uses it to decide between the
            // animated mask and the plain mask.
            parent.isSwipingAllowed = currentPagerFragment instanceof HomeFragment;

            // 検索タブ
            if (currentPagerFragment instanceof SearchConditionFragment) {
                ((SearchConditionFragment)currentPagerFragment).refreshSearchConditions();
                // The search and MP tabs pan the window for the keyboard; the home tab resizes the
                // layout instead.
                parent.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                ((SearchConditionFragment)currentPagerFragment).refreshSelectedSegment();
            // Homeタブの場合
            } else if (currentPagerFragment instanceof HomeFragment) {
                parent.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                HomeFragment homeFragment = (HomeFragment) currentPagerFragment;
                homeFragment.reloadIfNeeded();
                // isHomeTab returns the login state, so registration runs only for logged-in
                // users.
                if(parent.isHomeTab()) {
                    parent.registerUniversalDbIfNeeded();
                }
            //MPタブ1
            } else if (currentPagerFragment instanceof MpContentFragment) {
                parent.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                MpContentFragment mpContentFragment = (MpContentFragment) currentPagerFragment;
                mpContentFragment.trackContentTab(parent.mpContentKey);
                // MP tabs are added only when mpContentBody has a title and URL for them, so their
                // bodies exist when these lines run.
                mpContentFragment.bindContentUrl(parent.mpContentBody.mpContent.url);
            //MPタブ2
            } else if (currentPagerFragment instanceof MpContentAltFragment) {
                parent.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                MpContentAltFragment mpContentAltFragment = (MpContentAltFragment) currentPagerFragment;
                mpContentAltFragment.trackContentTab(parent.mpContentKey);
                mpContentAltFragment.bindContentUrl(parent.mpContentBody.mpContentSecond.url);
            }
        }
    }

    /**
     * ユニバーサルデータを取得
     */
    private String getUniversalValue(String key) {
        // Returns the value of the first entry with the given universal id, or null when none
        // matches.
        for (PersonalInfoListItemDto item : personalInfoList) {
            if (TextUtils.equals(item.universalId, key)) {
                return item.universalValue;
            }
        }
        return null;
    }

    /**
     * ユニバーサルデータを読み込む
     */
    private void loadUniversalValues() {
        // Each value is null when the member list lacks its id. A selects the home XML file, D the
        // MP content key, B and C feed the sorting layout, and E to G decide whether
        // registerUniversalDbIfNeeded still has to send a value.
        universalValueA = getUniversalValue("id840");                 // ユニバーサルデータA（リモートXML制御用）
        campaignUniversalId = getUniversalValue("id837");             // キャンペーンユニバーサルID
        universalValueB = getUniversalValue("id681");                 // ユニバーサルデータB
        universalValueC = getUniversalValue("id682");                 // ユニバーサルデータC
        universalValueD = getUniversalValue("id838");                 // ユニバーサルデータD
        universalValueE = getUniversalValue("id1241");                // ユニバーサルデータE （利用日）
        universalValueF = getUniversalValue("id1242");                // ユニバーサルデータF （プロファイル）
        universalValueG = getUniversalValue("id1243");                // ユニバーサルデータG （インストール日）
    }

    /**
     * 自動エントリーリストの表示順の種別
     */
    private enum SortingType {
        /**
         * The four quadrants from comparing two counts against their boundaries in
         * resolveSortingLayout.
         */
        KininaruLowEntryLow,
        KininaruLowEntryHigh,
        KininaruHighEntryLow,
        KininaruHighEntryHigh,
    }

    /**
     * Picks the auto-entry list order. "default" is returned when home info or its layout is
     * missing, any input is empty or not a number, or either boundary is below 1. For example, B
     * "3", C "10", kininaru boundary "5" and entry boundary "8": 3 < 5 is low and 10 ≥ 8 is high,
     * so the result is the kininaruLowEntryHigh value.
     */
    private String resolveSortingLayout(HomeInfoBodyDto body, String universalValueB, String universalValueC) {
        if (body == null || body.sortingLayoutDto == null)
            return "default";

        if (TextUtils.isEmpty(universalValueB)
                || TextUtils.isEmpty(universalValueC)
                || TextUtils.isEmpty(body.sortingLayoutDto.entryBoundary)
                || TextUtils.isEmpty(body.sortingLayoutDto.kininaruBoundary))
            return "default";

        try {
            int kininaru = Integer.parseInt(universalValueB);
            int entry = Integer.parseInt(universalValueC);
            int entryBoundary = Integer.parseInt(body.sortingLayoutDto.entryBoundary);
            int kininaruBoundary = Integer.parseInt(body.sortingLayoutDto.kininaruBoundary);

            if (entryBoundary < 1 || kininaruBoundary < 1)
                return "default";

            SortingType type;
            if (kininaru < kininaruBoundary) {
                type = entry < entryBoundary ? SortingType.KininaruLowEntryLow : SortingType.KininaruLowEntryHigh;
            } else {
                type = entry < entryBoundary ? SortingType.KininaruHighEntryLow : SortingType.KininaruHighEntryHigh;
            }

            return getSortingValue(body, type);
        } catch (NumberFormatException ignored) {
        }

        return "default";
    }

    /**
     * Returns the layout string for that quadrant as the response sent it.
     */
    private String getSortingValue(HomeInfoBodyDto body, SortingType type) {
        switch (type) {
            case KininaruLowEntryLow: return body.sortingLayoutDto.kininaruLowEntryLow;
            case KininaruLowEntryHigh: return body.sortingLayoutDto.kininaruLowEntryHigh;
            case KininaruHighEntryLow: return body.sortingLayoutDto.kininaruHighEntryLow;
            case KininaruHighEntryHigh: return body.sortingLayoutDto.kininaruHighEntryHigh;
            default: return "default";
        }
    }

    /**
     * ユニバーサルデータ登録APIコールバック
     */
    private static class UniversalDbRegisterCallback implements ApiRequest.ApiCallback<UniversalDbRegisterResponseDto> {
        private HomeActivity activity;
        private String universalId;

        private UniversalDbRegisterCallback(HomeActivity activity, String universalId) {
            this.activity = activity;
            this.universalId = universalId;
        }

        /**
         * Marks the id as registered only on return code 0. On a failure or any other code the
         * flag stays false, so the next check sends it again.
         */
        @Override
        public void onSuccess2(UniversalDbRegisterResponseDto dto) {
            int returnCode = Integer.parseInt(dto.returnCode);
            // 登録に成功した場合は登録済みにする
            if (returnCode == 0) {
                // The put goes to the current universalValueFlags map, even if resetFlags replaced
                // the map while the request was running.
                this.activity.universalValueFlags.put(this.universalId, true);
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
        }
    }

    /**
     * ユニバーサルDB登録チェック
     *   ・利用日
     *   ・プロファイル
     *   ・インストール日
     */
    private void registerUniversalDbIfNeeded() {

        // Sends each date or profile value that the server does not yet hold. Nothing is sent when
        // member info had no list.
        if (!hasPersonalInfoList)
            return;

        // 利用日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        // The date is formatted as yyyyMMdd in the device's default time zone.
        String today_date = sdf.format(new Date());

        // プロファイル
        String profile = ProfileState.getInstance().getExtraInfo();

        // インストール日
        String install_date = getFirstInstallDate();

        // An id is sent only when its flag is still false and its loaded universal value is empty.
        // For example, a user without an "id1241" value gets today's yyyyMMdd date sent under
        // "id1241".
        for (Map.Entry<String, Boolean> entry : universalValueFlags.entrySet()) {

            if (entry.getKey().contains("id1241") && !entry.getValue()) {
                if (TextUtils.isEmpty(universalValueE)) {
                    registerUniversalDb("id1241", today_date);
                }
            }

            else if (entry.getKey().contains("id1242") && !entry.getValue()) {
                if (TextUtils.isEmpty(universalValueF)) {
                    registerUniversalDb("id1242", profile);
                }
            }

            else if (entry.getKey().contains("id1243") && !entry.getValue()) {
                if (TextUtils.isEmpty(universalValueG))
                    registerUniversalDb("id1243", install_date);
            }
        }
    }

    /**
     * Empty values are skipped, for example a null install date after a failed package lookup or
     * an empty profile.
     */
    private void registerUniversalDb(String universalId, String universalValue) {
        if (TextUtils.isEmpty(universalValue))
            return;

        UniversalDbRegisterCondition condition = new UniversalDbRegisterCondition(this);
        condition.universalId = universalId;
        condition.universalValue = universalValue;

        ApiRequest.ofActivity(this,
                new UniversalDbRegisterCallback(this, universalId),
                UniversalDbRegisterResponseDto.class
        ).execute(ApiRequestFactory.buildUniversalDbRegister(this, condition));
    }

    /**
     * Needs both mini universal fields and the login jack flag. The login jack opens when the flag
     * is 1 and either the default display mode is 4358 with id001 at 0 or the mode is 4359 with
     * id002 at 0. The preference is written only when those inputs are present.
     */
    private void checkLoginJackRedirect() {
        boolean showLoginJack = false;
        if(personalInfoBody != null && personalInfoBody.miniUniversal != null &&
                personalInfoBody.miniUniversal.id001 != null && personalInfoBody.miniUniversal.id002 != null &&
                homeInfoBody !=null && homeInfoBody.honLoginjackFlg != null){

            // 条件を満たしたユーザには表示モードに対応するログインジャックを表示する
            int startModeValue = ProfileState.getInstance().getDefaultDisplayMode(this);
            if (homeInfoBody.honLoginjackFlg == 1
                    && ((startModeValue == 4358 && personalInfoBody.miniUniversal.id001 == 0)
                    || (startModeValue == 4359 && personalInfoBody.miniUniversal.id002 == 0))){
                Intent intent = LoginJackJobHuntingActivity.createIntent(this);
                intent.putExtra("login_jack_page_number", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
                isTabAnalyticsEnabled = false;
                showLoginJack = true;
            }

            if (showLoginJack) {
                ProfileState.getInstance().visible = true;
            }

            AppPreferences.setOpenLoginJack(this, showLoginJack);
        }
    }


    /**
     * ViewPagerにタブのFragmentを設定する
     */
    private void setupTabs() {

        // 「検索」タブ
        pagerAdapter.addFragment(getString(R.string.search), SearchConditionFragment.newInstance(), 0);
        // 自動エントリーリストの表示順の取得
        sortingKey = resolveSortingLayout(homeInfoBody, universalValueB, universalValueC);

        // 「ホーム」タブ
        pagerAdapter.addFragment(
                getString(R.string.navigation_title_home),
                HomeFragment.newInstance(
                        itnRsvStatus,
                        homeInfoBody,
                        sortingKey,
                        null,
                        favoriteNoentry,
                        getPreLoginJackItem(),
                        (ArrayList<FavoritedNotRsvSeminarListItemDto>) favoritedSeminarList, stuEnquete),
                1
        );

        // 「MPタブ」
        if (mpContentBody != null) {

            // Tabs are added in the order search, home, MP 1, MP 2 with tab ids 0 to 3. Each MP
            // tab needs both a title and a URL. setupTabs runs only from finishLoading on the
            // initial load, after the whole loading chain has finished.
            if (mpContentBody.mpContent != null && !TextUtils.isEmpty(mpContentBody.mpContent.title) && !TextUtils.isEmpty(mpContentBody.mpContent.url)) {

                pagerAdapter.addFragment(mpContentBody.mpContent.title, MpContentFragment.newInstance(mpContentBody.mpContent.url), 2);
            }

            if (mpContentBody.mpContentSecond != null && !TextUtils.isEmpty(mpContentBody.mpContentSecond.title) && !TextUtils.isEmpty(mpContentBody.mpContentSecond.url)) {

                pagerAdapter.addFragment(mpContentBody.mpContentSecond.title, MpContentAltFragment.newInstance(mpContentBody.mpContentSecond.url), 3);

            }
        }

        // The adapter is attached only after every tab has been added, so the tab layout is built
        // from the full list.
        homeViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(homeViewPager);

        // When the app is coming back from the background on the search tab, the search fragment
        // reports its current segment.
        if (currentTabIndex == 0 && !((RnApplication) getApplicationContext()).isInForeground()) {
            Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(currentTabIndex));
            if (currentFragment instanceof SearchConditionFragment) {
                ((SearchConditionFragment) currentFragment).trackCurrentSegment();
            }
        }

        // 再生成でなく、検索タブ以外の場合
        if (!isRestoredState && currentTabIndex != 0) {
            // ナビゲーションの検索から遷移の場合
            if (isFromNavigationSearch) {
                // A launch from the navigation search opens the search tab; the flag is cleared so
                // later rebuilds do not repeat it.
                currentTabIndex = 0;
                tabLayout.setScrollPosition(pagerAdapter.getPositionOfTab(0), 0f, true);
                homeViewPager.setCurrentItem(pagerAdapter.getPositionOfTab(currentTabIndex));
                isFromNavigationSearch = false;
            } else if (isFromMpTab) {
                // When tab 2 is missing, getPositionOfTab(2) falls back to the home position,
                // instantiateItem returns the HomeFragment, and the check sends the user to tab 1.
                int mpTab = 2;
                if (!(pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(2)) instanceof MpContentFragment))
                    mpTab = 1;
                currentTabIndex = mpTab;
                tabLayout.setScrollPosition(pagerAdapter.getPositionOfTab(mpTab), 0f, true);
                homeViewPager.setCurrentItem(pagerAdapter.getPositionOfTab(currentTabIndex));
                isFromMpTab = false;
            } else {
                // The default path opens home; its tracking is sent only with a network
                // connection.
                moveToHomeTab();
                currentTabIndex = 1;
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    trackTab(1);
                }
            }
        } else {
            // After a restore, or when search was requested, the saved tab is selected again and
            // the existing home fragment gets the fresh home info if its view exists.
            tabLayout.setScrollPosition(pagerAdapter.getPositionOfTab(currentTabIndex), 0f, true);
            homeViewPager.setCurrentItem(pagerAdapter.getPositionOfTab(currentTabIndex));
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(1));

            if (fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                if (homeFragment.getView() != null) {
                    homeFragment.applyHomeInfo(homeInfoBody);
                }
            }
        }

        // The listener is added after the initial selection, so those setCurrentItem calls do not
        // reach onPageSelected.
        tabSelectedListener = new HomeTabSelectedListener(tabLayout, this); // タブ切替リスナー

        // タブ切替リスナーを設定
        homeViewPager.addOnPageChangeListener(tabSelectedListener);

        // 再生成時に表示モードが変更されている場合は検索タブを作り直す
        if (isRestoredState && !isDestroyed() && lastPreMode != ProfileState.getInstance().getDisplayMode(this)) {
            // If the display mode changed while the activity was away, the search tab is removed,
            // the user is moved to home if search was showing, and a new search fragment is put
            // back on the next main-loop pass with the listener detached in between.
            pagerAdapter.removeFragment(pagerAdapter.getTabIds().indexOf(0));
            homeViewPager.removeOnPageChangeListener(tabSelectedListener);
            pagerAdapter.notifyDataSetChanged();
            if (currentTabIndex == 0)
                homeViewPager.setCurrentItem(pagerAdapter.getTabIds().indexOf(1));  // 検索→ホーム

            // ビュー更新タイミングを調整
            Handler handler = new Handler();
            // The insert is posted so the pager finishes processing the removal first; any
            // exception during the rebuild is ignored.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pagerAdapter.insertFragment(getString(R.string.search), SearchConditionFragment.newInstance(), pagerAdapter.getPositionOfTab(0), 0);
                        pagerAdapter.notifyDataSetChanged();

                        if (currentTabIndex != 0) {
                            homeViewPager.setCurrentItem(pagerAdapter.getTabIds().indexOf(currentTabIndex));
                        }
                        homeViewPager.addOnPageChangeListener(tabSelectedListener);
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    /**
     * タブ表示のトラッキング
     */
    private void trackTab(int tabType) {
        // Page analytics are always sent; the screen title is skipped once after a login jack.
        sendPageAnalytics(tabType);
        if (isTabAnalyticsEnabled) {
            sendTabAnalytics(tabType);
        }

        // フラグを次の状態へ
        isTabAnalyticsEnabled = true;
    }

    /**
     * Only the home tab (id 1) sends page analytics; other tab ids leave mt null and send nothing.
     */
    private void sendPageAnalytics(int tabType) {
        AdobeAnalyticsTracker.MeasurementTracker mt = null;
        if(tabType == 1) {
            mt = TrackingEvents.HOME;
        }

        if (mt != null) {
            Map<String, String> additionalInfo = new HashMap<>();

            additionalInfo.put("home_sort_order", sortingKey);

            if(1 == tabType) {
                // アクセス時最終ログイン情報
                if ("1".equals(lastLoginDateKbn) || "2".equals(lastLoginDateKbn)) {
                    additionalInfo.put("home_access_state", String.valueOf(lastLoginDateKbn));
                    lastLoginDateKbn = "";
                }
                if (!TextUtils.isEmpty(homeInfoFileName)) {
                    additionalInfo.put("home_info_file_name", homeInfoFileName);
                }
                if(!TextUtils.isEmpty(SearchFormState.getInstance().getTitle()))
                    additionalInfo.put("auto_entry_all_flg",SearchFormState.getInstance().getTitle());
            }
            AdobeAnalyticsTracker.trackConditional(this, mt, additionalInfo, false);
        }
    }

    /**
     * Maps tab ids 0 to 3 to screen titles together with a "1" or "0" login status; any other id,
     * such as -1, sends nothing.
     */
    private void sendTabAnalytics(int tabType) {
        String isLogIn = null;
        isLogIn = isLoggedIn ? "1":"0";

        switch (tabType) {
            case 0:
                UserInfoTracker.sendScreenTitleWithLoginStatus(this, "search", isLogIn);
                break;
            case 1:
                UserInfoTracker.sendScreenTitleWithLoginStatus(this, "home", isLogIn);
                break;
            case 2:
                UserInfoTracker.sendScreenTitleWithLoginStatus(this, "mpContentsTab", isLogIn);
                break;
            case 3:
                UserInfoTracker.sendScreenTitleWithLoginStatus(this, "mpContentsTab2", isLogIn);
                break;
        }
    }

    /**
     * ホーム画面用のローディングアニメーション
     */
    private FrameAnimation loadingAnimation = new FrameAnimation();
    /**
     * Created by initLoadingAnimation only when the LOADING_ANIMATION_SWITCH test case is "B";
     * onStatusChanged checks it for null before animating.
     */
    private ImageView loadingAnimView;
    private List<Integer> loadingFrameIds = Arrays.asList(NavFlagLists.loadingAnimationFrames);

    /**
     * Every frame lasts 40 ms, so n frames make one pass of 40·n ms; for example, 25 frames take
     * 1000 ms. The activity is registered for the last-frame callback.
     */
    private void initLoadingAnimation() {
        loadingAnimation.setOnLastFrameListener(this);
        for (int i=0; i<loadingFrameIds.size(); i++) {
            loadingAnimation.addFrame(getResources().getDrawable(loadingFrameIds.get(i)), 40);
        }
        loadingAnimation.setFrameCount(loadingAnimation.getNumberOfFrames());

        loadingAnimView = (ImageView) secondaryLayout.findViewById(R.id.loading_anim);
        loadingAnimView.setImageDrawable(loadingAnimation);
    }

    /**
     * ローディングアニメーションの開始
     */
    private void startLoadingAnimation() {
        // Fades the view in over 500 ms. setFillAfter keeps it at full opacity once the fade ends.
        AlphaAnimation show = new AlphaAnimation(0f, 1f);
        show.setFillAfter(true);
        show.setDuration(500);
        loadingAnimView.startAnimation(show);
        loadingAnimation.start();
    }

    /** 表示中のタブがホームタブか */
    public boolean isSwipingAllowed = true;

    /** ネットワークアクセス終了時 */
    private void finishLoading(boolean showLoading) {
        // Counts down the loading chains. For example, onCreate raises the counter to 1; if
        // reloadHome raises it to 2 before that chain ends, the first finish only drops it to 1
        // and the second proceeds with its own showLoading value.
        if (--pendingLoadCount > 0) {
            return;
        }

        // The first load builds the tabs; reloads update the existing fragments.
        if (showLoading) {
            setupTabs();
        } else {
            updateCurrentFragment();
        }
        // FlickViewからの遷移時FlickViewを表示
        if(TextUtils.equals(getIntent().getStringExtra("bravodex"), "bravodex")){
            BravoDexActivity.launchRecommend(this, 1, homeInfoBody);
        }else{
            checkCampaign();
        }
        // Reset to 0 because chains started without beginLoading, such as the one from
        // onDismissRequested, drive the counter below 0.
        pendingLoadCount = 0;
    }

    /**
     * The display mode at creation or from saved state. setupTabs and updateCurrentFragment
     * compare it with the current mode to spot a change.
     */
    private int lastPreMode;

    /**
     * 再読み込み後に表示中のFragmentを更新する
     */
    private void updateCurrentFragment() {
        // Adds, removes or renames MP tabs first, so the fragment lookups below use the new
        // positions.
        pagerAdapter.updateMpTabs();
        // When the user is not on home but the display mode changed, the home fragment still gets
        // the new home info.
        if(currentTabIndex != 1 && lastPreMode != ProfileState.getInstance().getDisplayMode(this)){
            Fragment homeFragment = (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(1));
            if (homeFragment instanceof HomeFragment) {
                ((HomeFragment) homeFragment).applyHomeInfo(homeInfoBody);
            }
        }
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(currentTabIndex));
        // A visible home fragment receives every piece of member and home data. Any other visible
        // tab only has the loading mask hidden.
        if(fragment instanceof HomeFragment) {
            ((HomeFragment)fragment).setFavoriteNoentry(favoriteNoentry);
            ((HomeFragment)fragment).setEnquete(stuEnquete);
            ((HomeFragment)fragment).setFavoritedSeminars(favoritedSeminarList);
            ((HomeFragment)fragment).setItnRsvYoyakuStatus(itnRsvStatus);
            ((HomeFragment)fragment).setPreLoginUniversalData(getPreLoginJackItem());
            ((HomeFragment)fragment).applyHomeInfo(homeInfoBody);
            if (isReloadRequested) {
                trackTab(1);
                isReloadRequested = false;
            }
        } else
            onStatusChanged(View.GONE);
    }

    /**
     * Only the first pending load shows the mask; nested loads just add to the count.
     */
    private void beginLoading() {
        if (++pendingLoadCount == 1) {
            onStatusChanged(View.VISIBLE);
        }
    }

    /**
     * 表示要求されたTabへ切り替える
     */
    @Override
    public void onWebError(int errorType, String webUrl) {
        // Does nothing until the pager exists. The error type is stored as the requested tab
        // together with the URL.
        if (pagerAdapter == null || homeViewPager == null) {
            return;
        }
        requestedTab = errorType;
        requestedTabParam = webUrl;
        // Type 1 also sets currentTabIndex to 0; types 0 and 1 both move the pager to position 0,
        // the first tab. Other types only store the request.
        if (errorType == 1) {
            currentTabIndex = 0;
            homeViewPager.setCurrentItem(0);
        } else {
            if (errorType == 0) {
                homeViewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onUrlSelected(String selected) {
        contentKey = selected;
    }

    @Override
    public void onPrimary() {
        // The primary choice reloads as logged in and the secondary choice reloads as logged out.
        reloadHome(true);
    }

    @Override
    public void onSecondary() {
        reloadHome(false);
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        // 画面の状態を保存中はAnalyticsを送信しない
        if (!isSavingState) {
            ((RnApplication) getApplication()).resetActivityState();

            // Stays null unless the visible tab is home, so the questionnaire check below only
            // applies on home.
            HomeFragment currentFragment = null;
            if (pagerAdapter.getCount() > 0) {
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(currentTabIndex));
                if (fragment instanceof HomeFragment)
                    currentFragment = (HomeFragment) fragment;
            }

            // Skipped during a login reload, because updateCurrentFragment sends the home tracking
            // itself.
            if (!isReloadRequested) {
                AdobeAnalyticsTracker.trackPageLeave(this, getScreenType());
                trackTab(currentTabIndex);
            }

            // アンケート未回答
            if (currentFragment != null && currentFragment.isBottomSheetShown()) {
                showEnqueteDelayed(this, false, 3000);
            }
        }
    }

    public boolean isHomeTab() {
        // Returns the login state; the tab listener uses it to decide whether to register
        // universal data.
        return isLoggedIn;
    }

    /**
     * ホームタブ選択
     */
    public void moveToHomeTab() {
        // The pager is moved first and the tab indicator is then scrolled to the same position.
        homeViewPager.setCurrentItem(pagerAdapter.getPositionOfTab(1));
        tabLayout.setScrollPosition(pagerAdapter.getPositionOfTab(1), 0f, true);
    }

    /**
     * ローディング表示の切り替え
     */
    @Override
    public void onStatusChanged(int visibility) {
        // The animated mask is used only with the "B" test case, on the home tab, after
        // initLoadingAnimation has run. Otherwise the primary mask's visibility is set directly.
        if (TextUtils.equals("B", ConfigStore.getTestcaseName(this, "LOADING_ANIMATION_SWITCH"))
                && isSwipingAllowed && loadingAnimView != null) {
            // ローディング終了時
            if (visibility == View.GONE) {
                // Hiding fades the animation out over 500 ms and hides the layout only when the
                // fade ends.
                AlphaAnimation hide = new AlphaAnimation(1f, 0f);
                hide.setFillAfter(true);
                hide.setDuration(500);
                hide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        secondaryLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                loadingAnimView.startAnimation(hide);
            } else {
                startLoadingAnimation();
                secondaryLayout.setVisibility(visibility);
            }
        } else {
            primaryLayout.setVisibility(visibility);
        }
    }

    @Override
    public void completeDiagnosis(long editionId) {
        // The interface methods forward to the matching private requests.
        refreshDiagnosisResult(editionId);
    }

    @Override
    public void startDiagnosis(long editionId, boolean myLoad, Runnable refresh, Runnable dismiss, Runnable onError) {
        requestDiagnosisCalculate(editionId, myLoad, refresh, dismiss, onError);
    }

    @Override
    public void retryDiagnosis(Runnable finish, Runnable start, Runnable dismiss) {
        requestDiagnosisQuestions(finish, start, dismiss);
    }

    /**
     * 実力診断APIをコールして実力診断結果を取得する
     * 1. DBから回答を取得
     * 2. 回答と編集IDを実力診断APIに渡しリクエスト
     */
    private void requestDiagnosisCalculate(final long editionId, final boolean myLoad, final Runnable finish, final Runnable start, final Runnable onError) {
        // With no network, only an error dialog appears and none of the runnables run.
        // startDiagnosis passes its dismiss argument in as start, and that runnable runs before
        // the answers are read.
        if (!(NetworkUtil.isNetworkAvailable(getApplicationContext()))) {
            showErrorDialogOnly();
            return;
        }
        if (start != null)
            start.run();

        // The callback is the package-level DiagnosisCalculateCallback. It receives onError,
        // myLoad, finish and start.
        final ApiRequest.ApiCallback<RikunabiDiagnosisCalculateDto> callback = new jp.co.solnevan.android.rikunabi.activity.home.DiagnosisCalculateCallback(this, onError, myLoad, finish, editionId, start);
        final RikunabiDiagnosisQuestionAnswerDao dao = new RikunabiDiagnosisQuestionAnswerDao(getApplicationContext());
        // All stored answers for this edition are read asynchronously, turned into answer codes,
        // and sent with the edition id.
        String selection = DiagnosisAnswerColumns.EDITION_ID.getColumnName() + "=?";
        String[] selectionArgs = new String[]{ String.valueOf(editionId) };
        dao.loadAllAsync(selection, selectionArgs, dao.getDefaultSelection(), new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisQuestionAnswerEntity>>() {
            @Override
            public void onResult(int token, List<RikunabiDiagnosisQuestionAnswerEntity> result) {
                RikunabiDiagnosisCalculateCondition condition = new RikunabiDiagnosisCalculateCondition(HomeActivity.this);
                condition.editionId = String.valueOf(editionId);
                condition.answerList = RikunabiDiagnosisQuestionAnswerEntity.toAnswerCodes(result);

                new ApiRequest<>(HomeActivity.this, callback, RikunabiDiagnosisCalculateDto.class).execute(
                        ApiRequestFactory.buildDiagnosisCalculate(HomeActivity.this.getApplicationContext(), condition)
                );
            }
        }, null);
    }

    /**
     * 「かんたん実力診断」結果を再取得する
     * 1. DBから回答を取得
     * 2. 編集IDと回答を合わせてAPIリクエスト
     * 3. 対象の診断データをDBから削除
     */
    private void refreshDiagnosisResult(final long editionId) {
        // Offline calls return silently, with no dialog.
        if (!(NetworkUtil.isNetworkAvailable(getApplicationContext()))) {
            return;
        }
        final ApiRequest.ApiCallback<RikunabiDiagnosisCalculateDto> callback = new ApiRequest.ApiCallback<RikunabiDiagnosisCalculateDto>() {
            @Override
            public void onSuccess2(RikunabiDiagnosisCalculateDto dto) {
                int code = Integer.parseInt(dto.returnCode);
                // Only return code 0 triggers the local update; error codes and failures are
                // ignored.
                if (code == 0) {
                    saveDiagnosisResult(dto.body);
                }
            }

            @Override
            public void onFailure(Request call, IOException e) {
            }

            // Deletes every stored answer row and manage row for each manage record whose edition
            // id matches the response, all in one batch. A result with no match applies an empty
            // batch.
            private void saveDiagnosisResult(final RikunabiDiagnosisCalculateBodyDto body) {
                final RikunabiDiagnosisManageDao dao = new RikunabiDiagnosisManageDao(getApplicationContext());
                String selection = DiagnosisManageColumns.EDITION_ID.getColumnName() + "=?";
                String[] selectionArgs = new String[]{ body.editionId };
                dao.loadAllAsync(selection, selectionArgs, dao.getDefaultSelection(), new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>>() {
                    @Override
                    public void onResult(int token, List<RikunabiDiagnosisManageEntity> entities) {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                        if (entities != null && !entities.isEmpty()) {
                            RikunabiDiagnosisQuestionAnswerDao answerDao = new RikunabiDiagnosisQuestionAnswerDao(getApplicationContext());
                            for(RikunabiDiagnosisManageEntity entity : entities) {
                                String id = String.valueOf(entity.editionId);
                                operations.add(answerDao.buildDeleteOperation(id));
                                operations.add(dao.buildDeleteOperation(id));
                            }
                        }
                        try {
                            // Batch errors are ignored here.
                            getContentResolver().applyBatch("jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);
                        } catch (RemoteException | OperationApplicationException e) {
                        }
                    }
                }, null);
            }
        };

        RikunabiDiagnosisQuestionAnswerDao dao = new RikunabiDiagnosisQuestionAnswerDao(getApplicationContext());
        String selection = DiagnosisAnswerColumns.EDITION_ID.getColumnName() + "=?";
        String[] selectionArgs = new String[]{ String.valueOf(editionId) };
        dao.loadAllAsync(selection, selectionArgs, dao.getDefaultSelection(), new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisQuestionAnswerEntity>>() {
            @Override
            public void onResult(int token, List<RikunabiDiagnosisQuestionAnswerEntity> result) {
                RikunabiDiagnosisCalculateCondition condition = new RikunabiDiagnosisCalculateCondition(HomeActivity.this);
                condition.editionId = String.valueOf(editionId);
                condition.answerList = RikunabiDiagnosisQuestionAnswerEntity.toAnswerCodes(result);

                new ApiRequest<>(HomeActivity.this, callback, RikunabiDiagnosisCalculateDto.class).execute(
                        ApiRequestFactory.buildDiagnosisCalculate(HomeActivity.this.getApplicationContext(), condition)
                );
            }
        }, null);
    }

    /**
     * アンケートを即時表示する状態で再読み込みする
     */
    @Override
    public void onDismissRequested() {
        // The next home info response shows the questionnaire with no delay. This chain runs
        // without beginLoading; finishLoading's reset to 0 makes up for that.
        isEnqueteNeeded = true;

        loadSystemSetting(false, false);

    }

    /**
     * システム設定を取得してからホーム画面の情報をリクエストする
     * @param myLoad
     * @param reload
     */
    private void loadSystemSetting(final boolean myLoad, boolean reload) {
        // Offline, home info is cleared and showErrorDialog ends the chain through finishLoading.
        if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            RequestUtil.requestSystemSetting(HomeActivity.this, new SystemSettingCallback(HomeActivity.this, myLoad, reload));
        } else {
            homeInfoBody = null;
            showErrorDialog(myLoad);
        }
    }

    /**
     * ログイン状態を切り替えて画面を再読み込みする
     * @param reload
     */
    private void reloadHome(boolean reload) {
        // The flags are set before the loads start: isFromAppLogin stops onRestart and onResume
        // from running their own logic, and isReloadRequested makes the home tab tracking go out
        // once the chain ends.
        setSwipingAllowed(true);
        isLoggedIn = reload;
        isReloadRequested = reload;
        isFromAppLogin = true;
        refreshHomeFragment();
        // The registration flags are reset so the new session can send its values again.
        resetFlags();

        if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            beginLoading();
            loadSystemSetting(false, reload);
        } else {
            showErrorDialog(false);
        }
    }

    private void setMpContentKey(String mpContentKey) {
        this.mpContentKey = mpContentKey;
    }

    private static class SystemSettingCallback implements ApiRequest.ApiCallback<SystemSettingResponseDto> {

        /**
         * Passed through unchanged to the loading step that follows the system settings.
         */
        private final HomeActivity activity;
        private final boolean myLoad;
        boolean reload;

        private SystemSettingCallback(HomeActivity activity, boolean myLoad, boolean reload) {
            this.activity = activity;
            this.myLoad = myLoad;
            this.reload = reload;
        }

        @Override
        public void onSuccess2(SystemSettingResponseDto dto) {
            // Any error code or failure still moves on to load the home content, so the chain
            // never stalls on system settings.
            int returnCode = Integer.parseInt(dto.returnCode);
            // システム設定APIレスポンスコードが0以外の場合
            if (returnCode != 0) {
                activity.loadHomeContent(myLoad, reload);
            } else {
                activity.applySystemSetting(dto.body, myLoad, reload);
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.loadHomeContent(myLoad, reload);
        }
    }

    /**
     * システム設定内容を適用する
     */
    private void applySystemSetting(SystemSettingBodyDto bodyDto, boolean myLoad, boolean reload) {
        // Copies the settings into ProfileState and the preferences, then either stops at a
        // maintenance dialog or moves on to the home content.
        if (bodyDto == null) {
            loadHomeContent(myLoad, reload);
            return;
        }
        ProfileState state = ProfileState.getInstance();
        // モード制御を行う
        if (bodyDto.modeControl != null) {
            state.setToken(bodyDto.modeControl.honBridgeModeFlg);
            state.setCode(bodyDto.modeControl.mainteLimitFlg);
            state.setFallbackMode(bodyDto.modeControl.itnRsvModeFlag);
            applyPreProductionMode(bodyDto.modeControl.preProductionFlg);
            state.setToggleValue(bodyDto.modeControl.preProductionFlg);
        }
        if (bodyDto.honGoEntryallPosition != null) {
            state.setRegion(bodyDto.honGoEntryallPosition.homeEntryallPosition);
            state.setSubject(bodyDto.honGoEntryallPosition.entryCompleteEntryallPosition);
        }

        if (bodyDto.honSearch != null) {
            state.setComment(bodyDto.honSearch.twoWeeksUpdate);
        }

        if (bodyDto.highLoadControl != null) {
            state.setLabel(bodyDto.highLoadControl.inFlowRestrictionFlg);

            // 高負荷制御の設定
            RequestUtil.applyHighLoadControl(bodyDto.highLoadControl);
        }

        if (bodyDto.systemSettingVacationPeriodDto != null) {
            applyVacationPeriods(bodyDto.systemSettingVacationPeriodDto);
        }

        // Only the values 0 and 1 are stored; null and any other number leave the saved flag as it
        // was.
        if(bodyDto.isEvaluationDispFlg != null && (bodyDto.isEvaluationDispFlg == 1 || bodyDto.isEvaluationDispFlg == 0)){
            AppPreferences.setValuationDispFlg(this, bodyDto.isEvaluationDispFlg);
        }

        // メンテナンス制御が有効の場合は閉じられないエラーダイアログを表示
        if (bodyDto.modeControl != null && TextUtils.equals(bodyDto.modeControl.mainteLimitFlg,"1")) {
            errorDialog = ErrorMessages.createErrorDialog(
                    this, 1021, 931, null);


            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        } else {
            loadHomeContent(myLoad, reload);
        }
    }

    /**
     * 全ての休暇期間に必要な値がある場合のみ保存する
     */
    private void applyVacationPeriods(List<SystemSettingVacationPeriodDto> periods) {
        // All or nothing: one period with an empty title, start or end keeps the whole list from
        // being saved. An empty list passes the check and is saved.
        boolean isValid = true;
        for (SystemSettingVacationPeriodDto period : periods) {
            if (TextUtils.isEmpty(period.periodTitle) || TextUtils.isEmpty(period.periodStart)
                    || TextUtils.isEmpty(period.periodEnd)) {
                isValid = false;
                break;
            }
        }
        if (isValid) {
            AppPreferences.setVacationPeriod(this, periods);
        }
    }

    private void applyPreProductionMode(String preProductionFlg) {
        // "1" sets the flag and "0" clears it; any other value leaves it unchanged.
        if (TextUtils.equals("1", preProductionFlg)) {
            AppPreferences.setSeisakuInPreNormalFlg(this);
        } else if (TextUtils.equals("0", preProductionFlg)) {
            AppPreferences.clearSeisakuInPreNormalFlg(this);
        }
    }

    /**
     * データリクエスト完了後、キャンペーンをチェックする
     */
    private void checkCampaign() {
        // SECONDS_OF_ONE_DAY holds milliseconds (86,400,000). A stored date of 0 means no campaign
        // was shown yet. For example, a campaign shown 25 hours ago gives 90,000,000 > 86,400,000,
        // so another one may appear.
        long prevDate = AppPreferences.getCampaignDate(getApplicationContext());
        long currentDate = ExtendedCalendar.forLocale(Locale.JAPAN).getTimeInMillis();

        boolean isAfterOneDay = prevDate == 0 || currentDate - prevDate > SECONDS_OF_ONE_DAY;
        // Without "login_check_flag" (set by createIntent), the campaign is rejected and the
        // recommend list opens instead.
        if (!getIntent().getBooleanExtra("login_check_flag", false)) {
            campaignState.setValue(CampaignState.REJECT);
        } else if (TextUtils.isEmpty(campaignUniversalId)) {
            if (homeInfoBody != null
                    && homeInfoBody.campaignDto != null
                    && isAfterOneDay) {
                HomeInfoCampaignDto campaignDto = homeInfoBody.campaignDto;
                showCampaign(campaignDto.startDate,
                        campaignDto.endDate,
                        campaignDto.url,
                        campaignDto.title,
                        campaignDto.universalId);
                return;
            }
            campaignState.setValue(CampaignState.REJECT);
        } else if (!FeatureFlags.getInstance().isDataFlag()) {
            RequestUtil.requestCampaignInfo(this, campaignUniversalId, new CampaignInfoCallback(this));
        }
    }

    /**
     * 期間内であればキャンペーンを表示する
     */
    private void showCampaign(String startDate, String endDate, String url, String title, String universalId) {
        // When campaigns are disabled, the method returns without changing campaignState, so the
        // recommend list does not open either.
        if (AppPreferences.isCampaignDisabled(this)) {
            return;
        }
        // Both dates parse as yyyyMMdd at midnight; the set call puts the end at 23:59:59, so the
        // whole end day counts as in range.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
            GregorianCalendar start = ExtendedCalendar.forLocale(Locale.JAPAN);
            start.setTime(sdf.parse(startDate));
            ExtendedCalendar end = ExtendedCalendar.forLocale(Locale.JAPAN);
            end.setTime(sdf.parse(endDate));
            end.set(end.getYear(), end.getMonth(), end.getDay(), 23, 59, 59);
            GregorianCalendar now = ExtendedCalendar.forLocale(Locale.JAPAN);
            if (now.compareTo(start) >= 0 && now.compareTo(end) <= 0) {
                // A URL that is not in-app is decoded and opened outside the app and the view is
                // registered; an in-app URL opens CampaignActivity. Both paths record the display
                // time used by the one-day check.
                if (!RnWebViewUtil.isInAppUrl(url)) {
                    try {
                        UrlLauncher.openUrl(this, URLDecoder.decode(url, "UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    AppPreferences.setCampaignDate(getApplicationContext(), now.getTimeInMillis());
                    if (!FeatureFlags.getInstance().isDataFlag()) {
                        RequestUtil.registerCampaignView(this, universalId, new EmptyUniversalDbRegisterCallback());
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), CampaignActivity.class);
                    intent.putExtra("campaign_url", url);
                    intent.putExtra("campaign_title", title);
                    intent.putExtra("universal_id", universalId);
                    intent.putExtra(" login_transition_screen_flag", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);
                    isCampaignShown = true;
                    AppPreferences.setCampaignDate(getApplicationContext(), now.getTimeInMillis());
                }
                // SHOW only resets the state, so the recommend list does not open after a campaign
                // has been shown.
                if (getIntent() != null) {
                    campaignState.setValue(CampaignState.SHOW);
                }
            } else {
                campaignState.setValue(CampaignState.REJECT);
            }
        } catch (Exception e) {
            campaignState.setValue(CampaignState.REJECT);
        }
    }

    /**
     * おすすめ一覧を表示する
     */
    private void openRecommendList() {
        // launchIfDue decides itself whether the recommend list appears this time.
        BravoDexActivity.launchIfDue(this, 1, homeInfoBody);
    }

    private void loadHomeContent(final boolean myLoad, boolean reload) {
        // Read on each load, so a changed test case applies on the next reload.
        homeXmlSwitch = ConfigStore.getTestcaseName(this, "HOME_XML_SWITCH");
        // ログイン状態により取得するAPIを変更する
        if (isLoggedIn) {
            // Logged-in users go through member info, whose callback then picks the home file.
            // loadStartTime is set just after the request is sent.
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                RequestUtil.requestPersonalInfo(this, new PersonalInfoCallback(this, myLoad, reload));
                loadStartTime = System.currentTimeMillis(); // リクエスト開始時刻を保存
            } else {
                homeInfoBody = null;
                mpContentBody = null;
                showErrorDialog(myLoad);
            }
        } else {
            // 振分けスイッチに応じて取得するXMLファイル名を変更
            if(NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                // Logged-out users probe only "default_<switch>"; with an empty switch no request
                // is made. HTTP 200 selects that file; otherwise "default_default" is used.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean existsFile = false;

                        // Check if the xml exist in the server
                        if (TextUtils.isEmpty(homeXmlSwitch)) {
                            existsFile = false;
                        } else {
                            try {
                                String appTestFileName = String.format("%1$s_%2$s", "default", homeXmlSwitch);
                                URL url = new URL(String.format(AppEndpoints.homeAppXmlUrl, appTestFileName));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                existsFile = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                            } catch (IOException e) {
                                existsFile = false;
                            }
                        }
                        if (existsFile) {
                            String fileName = String.format("%1$s_%2$s", "default", homeXmlSwitch);
                            loadHomeInfo(fileName, myLoad);
                        } else {
                            String fileName = String.format("%1$s_%2$s", "default", "default");
                            loadHomeInfo(fileName, myLoad);
                        }
                    }
                }).start();
            } else {
                homeInfoBody = null;
                mpContentBody = null;
                showErrorDialog(myLoad);
            }
        }
        // Runs on every path, including the offline ones.
        SearchOptions.getInstance().applyInternshipNote();
    }

    /**
     * Only the first key of the major code map is used. For example, code "12" gives
     * "0_xxx_a048a12a". Nothing opens when the map is empty.
     */
    private void openPushHadoopRankingList(String emp) {
        Map<String, String> majorCodeList = RequestUtil.getMajorCodeMap(emp);
        if (!majorCodeList.isEmpty()) {
            String hadoopRankingKey = String.format("0_xxx_a048a%sa", majorCodeList.keySet().iterator().next());
            Intent intent = new Intent(getApplicationContext(), HadoopRankingListActivity.class);
            intent.putExtra("hadoop_ranking_key", hadoopRankingKey);
            intent.putExtra("push_hadoop_ranking_list", true);
            startActivity(intent);
        }
    }

    /**
     * The raw parameters go on as extras, while the key fills empty ones with "a0", "48" and "a".
     * For example, with all of them empty and major code "12", the key is "0_xxx_a048a12a". Both
     * branches finish this activity after the launch.
     */
    private void openHadoopRankingList(String emp) {
        Intent intent = new Intent(getApplicationContext(), HadoopRankingListActivity.class);
        intent.putExtra("intent_business_type_param", businessTypeParam);
        intent.putExtra("intent_implement_of_place_param", implementPlaceParam);
        intent.putExtra("intent_implement_period_param", implementPeriodParam);
        intent.putExtra("intent_department_sys_param", departmentSysParam);
        intent.putExtra("intent_applicable_stu_param", applicableStuParam);
        intent.putExtra("keep_condition", true);
        intent.putExtra("deep_link_hadoop_ranking_list", true);

        // An empty department parameter is replaced by the first major code from the member data,
        // or by "" when there is none.
        if (TextUtils.isEmpty(departmentSysParam)) {
            Map<String, String> majorCodeList = RequestUtil.getMajorCodeMap(emp);
            String majorCode = "";
            if (!majorCodeList.isEmpty()) {
                majorCode = majorCodeList.keySet().iterator().next();
            }
            String hadoopRankingKey = String.format("0_xxx_%s%s%s%s%s",
                    TextUtils.isEmpty(businessTypeParam) ? "a0" : businessTypeParam,
                    TextUtils.isEmpty(implementPlaceParam) ? "48" : implementPlaceParam,
                    TextUtils.isEmpty(implementPeriodParam) ? "a" : implementPeriodParam,
                    majorCode,
                    TextUtils.isEmpty(applicableStuParam) ? "a" : applicableStuParam);

            intent.putExtra("hadoop_ranking_key", hadoopRankingKey);
            startActivity(intent);
            finish();
        } else {
            String hadoopRankingKey = String.format("0_xxx_%s%s%s%s%s",
                    TextUtils.isEmpty(businessTypeParam) ? "a0" : businessTypeParam,
                    TextUtils.isEmpty(implementPlaceParam) ? "48" : implementPlaceParam,
                    TextUtils.isEmpty(implementPeriodParam) ? "a" : implementPeriodParam,
                    departmentSysParam,
                    TextUtils.isEmpty(applicableStuParam) ? "a" : applicableStuParam);

            intent.putExtra("hadoop_ranking_key", hadoopRankingKey);
            startActivity(intent);
            finish();
        }
    }

    /**
     * エラーダイアログのみ表示する
     */
    private void showErrorDialogOnly() {
        // Unlike showErrorDialog, it does not end the loading chain. A dialog already on screen is
        // left as it is.
        if (errorDialog == null || !errorDialog.isShowing()) {
            // エラーメッセージを表示する
            errorDialog = ErrorMessages.createErrorDialog(
                    this, 1002, 931, "");

            if (!isFinishing()) {
                try {
                    errorDialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }

    /**
     * エラーメッセージを表示しロード完了
     */
    private void showErrorDialog(boolean myLoad) {
        // finishLoading runs even when a dialog was already showing, so an offline load still
        // moves the counter on.
        if (errorDialog == null || !errorDialog.isShowing()) {
            // エラーメッセージを表示する
            errorDialog = ErrorMessages.createErrorDialog(
                    this, 1002, 931, "");

            if (!isFinishing()) {
                try {
                    errorDialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
        finishLoading(myLoad);
    }

    /**
     * ユニバーサルデータ登録Flagをリセットする
     */
    private void resetFlags() {
        // A new map replaces the old one, so earlier successes are forgotten and all three ids
        // become eligible again.
        universalValueFlags = new HashMap<>();
        universalValueFlags.put("id1241", false);
        universalValueFlags.put("id1242", false);
        universalValueFlags.put("id1243", false);
    }

    /**
     * ホームタブの表示をリセットする
     */
    private void refreshHomeFragment() {
        // Does nothing before the adapter exists. clearReloadFlag is called on the home fragment.
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(1));
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).clearReloadFlag();
        }
    }

    /**
     * 気になる企業一覧を開く
     */
    private void openMyPageReflection() {
        // Opens the favorites view of the my page screen and tracks that page.
        Intent intent = new Intent(getApplicationContext(), MyPageActivity.class);
        intent.putExtra("reflection", true);
        startActivity(intent);
        AdobeAnalyticsTracker.trackPage(this, TrackingEvents.MY_PAGE_REFLECTION);
    }

    /**
     * フリックビューの表示非表示切替え
     * @param visible
     */
    private void setBravoDexVisible(boolean visible) {
        // Uses panel key 1, the same key the back handler and onBeforeActivityStart use.
        SwipeRecommendPanel.setVisible(this, 1, visible);
    }

    /**
     * ホーム画面からおすすめ一覧を開く
     */
    public static void openBravoDex(BaseSearchFragment fragment, HomeInfoBodyDto homeInfoBodyDto) {
        // Returns quietly when the fragment has no host, and throws when the host is any other
        // activity type.
        RnActivity parentActivity = fragment.getHostActivity();

        if (parentActivity == null) {
            return;
        }

        if (!(parentActivity instanceof HomeActivity)) {
            throw new RuntimeException(fragment.getClass().getSimpleName() + " is not support");
        }

        BravoDexActivity.launchWithTutorial(parentActivity, 1, homeInfoBodyDto);
    }

    private static class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * The three lists are parallel and stay index-aligned; every add, insert and remove
         * changes all three.
         */
        private final List<BaseSearchFragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private final List<Integer> tabIds = new ArrayList<>();
        HomeActivity homeActivity;

        public HomePagerAdapter(HomeActivity homeActivity) {
            super(homeActivity.getSupportFragmentManager());
            this.homeActivity = homeActivity;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the tab id makes FragmentPagerAdapter tag each fragment
            // "android:switcher:<viewId>:<tabId>", which findFragmentByTabId relies on.
            return tabIds.get(position);
        }

        public void addFragment(String title, BaseSearchFragment fragment, int tabId) {
            fragments.add(fragment);
            titles.add(title);
            tabIds.add(tabId);
        }

        public void insertFragment(String title, BaseSearchFragment fragment, int position, int tabId) {
            fragments.add(position, fragment);
            titles.add(position, title);
            tabIds.add(position, tabId);
        }

        public List<Integer> getTabIds() {
            return tabIds;
        }

        /**
         * タブに対応するIndexを返す、存在しないタブの場合「ホーム」タブに戻す
         * @param tabId
         * @return
         */
        public int getPositionOfTab(int tabId) {
            // A missing tab id resets currentTabIndex to 1 and returns the home position. For
            // example, with tab ids [0, 1, 3], asking for 2 returns 1. If home is also missing, -1
            // is returned.
            if (tabIds.indexOf(tabId) == -1) {
                homeActivity.currentTabIndex = 1;
                return tabIds.indexOf(1);
            }
            return tabIds.indexOf(tabId);
        }

        public void removeFragment(int position) {
            // The fragment is fetched before the lists shrink, and its transaction uses
            // commitAllowingStateLoss so removal still works after the state has been saved.
            Fragment fragment = (Fragment) instantiateItem(homeActivity.homeViewPager, position);
            tabIds.remove(position);
            titles.remove(position);
            fragments.remove(position);

            FragmentManager manager = fragment.getFragmentManager();

            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }

        /**
         * MPタブの追加・削除・タイトル変更を行う
         */
        public void updateMpTabs() {

            boolean updated = false;

            // Keeps the MP tabs in line with the latest mpContentBody by adding, removing or
            // renaming them, then refreshes the pager.
            boolean hasMpContent = homeActivity.mpContentBody != null
                    && homeActivity.mpContentBody.mpContent != null
                    && !TextUtils.isEmpty(homeActivity.mpContentBody.mpContent.title)
                    && !TextUtils.isEmpty(homeActivity.mpContentBody.mpContent.url);

            // ホームタブの次にあるMPタブ1
            Fragment mpContentTab = (tabIds.indexOf(2) == tabIds.indexOf(1) + 1) ? (Fragment) homeActivity.pagerAdapter.instantiateItem(homeActivity.homeViewPager, getPositionOfTab(2)) : null;

            if (hasMpContent && !(mpContentTab instanceof MpContentFragment)) {
                // タブを追加する
                insertFragment(
                        homeActivity.mpContentBody.mpContent.title,
                        MpContentFragment.newInstance(homeActivity.mpContentBody.mpContent.url),
                        tabIds.indexOf(1) + 1,
                        2
                );
                updated = true;
            } else if (!hasMpContent && mpContentTab instanceof MpContentFragment) {
                // タブを消す
                removeFragment(tabIds.indexOf(2));
                updated = true;
            }

            // Uses the reference taken before any change, so a tab that was just inserted keeps
            // the title it was created with.
            if (mpContentTab instanceof MpContentFragment && hasMpContent) {
                renameTab(getPositionOfTab(2), homeActivity.mpContentBody.mpContent.title);
                updated = true;
            }

            // Worked out again after any insert or removal: tab 3 is expected two places after
            // home when tab 2 is there, otherwise one place after home.
            boolean hasContentTab = tabIds.indexOf(2) == tabIds.indexOf(1) + 1;
            Fragment mpContentAltTab = null;
            if (tabIds.indexOf(3) == tabIds.indexOf(1) + (hasContentTab ? 2 : 1)) {
                mpContentAltTab = (Fragment) homeActivity.pagerAdapter.instantiateItem(homeActivity.homeViewPager, getPositionOfTab(3));
            }

            boolean hasMpContentSecond = homeActivity.mpContentBody != null
                    && homeActivity.mpContentBody.mpContentSecond != null
                    && !TextUtils.isEmpty(homeActivity.mpContentBody.mpContentSecond.title)
                    && !TextUtils.isEmpty(homeActivity.mpContentBody.mpContentSecond.url);

            // Insertion goes after tab 2 when present, otherwise after home. For example, [0, 1,
            // 2] places it at index 3.
            if (hasMpContentSecond && !(mpContentAltTab instanceof MpContentAltFragment)) {
                // タブを追加する
                insertFragment(
                        homeActivity.mpContentBody.mpContentSecond.title,
                        MpContentAltFragment.newInstance(homeActivity.mpContentBody.mpContentSecond.url),
                        tabIds.indexOf(!tabIds.contains(2) ? 1 : 2) + 1,
                        3
                );
                updated = true;
            } else if (!hasMpContentSecond && mpContentAltTab instanceof MpContentAltFragment) {
                // タブを消す
                removeFragment(tabIds.indexOf(3));
                updated = true;
            }

            if (mpContentAltTab instanceof MpContentAltFragment && hasMpContentSecond) {
                // <MPタブ２>タイトル設定
                renameTab(getPositionOfTab(3), homeActivity.mpContentBody.mpContentSecond.title);
                updated = true;
            }

            // The listener is detached so the data change does not run onPageSelected. A posted
            // second pass notifies again, restores the current tab and reattaches the listener.
            if (updated) {
                // 更新中はタブ切替リスナーを外す
                homeActivity.homeViewPager.removeOnPageChangeListener(homeActivity.tabSelectedListener);

                notifyDataSetChanged();

                homeActivity.homeViewPager.post(new Runnable() {
                    @Override
                    public void run() {

                        notifyDataSetChanged();
                        homeActivity.homeViewPager.setCurrentItem(getPositionOfTab(homeActivity.currentTabIndex));
                        homeActivity.homeViewPager.addOnPageChangeListener(homeActivity.tabSelectedListener);

                    }
                });

            }
        }

        public void renameTab(int position, String newTitle) {
            // Only the stored title changes; the tab text updates on the next
            // notifyDataSetChanged.
            titles.set(position, newTitle);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After super detaches it, the fragment is removed from the manager entirely rather
            // than kept for reuse.
            super.destroyItem(container, position, object);

            if (position <= getCount()) {
                Fragment fragment = (Fragment) object;
                FragmentManager manager = fragment.getFragmentManager();
                if (manager != null) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                }
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Matches by class, so the rebuilt fragment of a tab keeps its place. A class no
            // longer in the list returns POSITION_NONE, which makes the pager drop that page; each
            // of the four tab classes is distinct.
            int index = -1;
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getClass().equals(object.getClass())) {
                    index = i;
                    break;
                }
            }

            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onLastFrame(){

    }

    /**
     * 1日のミリ秒
     */
    private final static long SECONDS_OF_ONE_DAY = (1000 * 60 * 60 * 24);  // 24時間

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Startup order: cancel the no-launch reminder, clear the login jack flag, reset the
        // counter, read the login session, restore or read intent state, find the views, then
        // begin the first loading chain.
        super.onCreate(savedInstanceState);


        // 未起動プッシュの予約をキャンセル
        noLaunchPushReceiver.cancelNoLaunchPush(this);

        AppPreferences.setOpenLoginJack(this, false);

        pendingLoadCount = 0;

        SwipeRecommendPanel.reset(this);
        this.isLoggedIn = LoginSessionManager.hasSession(getApplicationContext());
        if (savedInstanceState != null) {
            // Setting the restored value runs the campaignState listener; a restored PENDING does
            // nothing.
            this.campaignState.setValue((CampaignState) savedInstanceState.getSerializable("show_campaign"));
            this.currentTabIndex = savedInstanceState.getInt("last_position");
            this.isRestoredState = true;
            // A restored activity skips the popular-word reload in onResume until its first
            // onPause.
            isPaused = true;
            lastPreMode = savedInstanceState.getInt("last_pre_mode");
        } else {
            // The intent's tab id is used, with -1 when it is absent; setupTabs later picks home
            // for -1.
            this.currentTabIndex = getIntent().getIntExtra("intent_home_tab_index", -1);  // インデックスを取得
            isPushHadoopRanking = getIntent().getBooleanExtra("push_hadoop_ranking_list", false);
            isDeepLinkHadoopRanking = getIntent().getBooleanExtra("deep_link_hadoop_ranking_list", false);

            businessTypeParam = getIntent().getStringExtra("intent_business_type_param");
            implementPlaceParam = getIntent().getStringExtra("intent_implement_of_place_param");
            implementPeriodParam = getIntent().getStringExtra("intent_implement_period_param");
            departmentSysParam = getIntent().getStringExtra("intent_department_sys_param");
            applicableStuParam = getIntent().getStringExtra("intent_applicable_stu_param");

            lastPreMode = ProfileState.getInstance().getDisplayMode(this);

            isFromNavigationSearch = getIntent().getBooleanExtra("from_navigation_search", false);
            isFromMpTab = getIntent().getBooleanExtra("intent_home_mp_tab", false);
        }
        // True when the start tab is home or unset. HomeInfoCallback requires it before showing
        // the questionnaire.
        this.isFirstTab = currentTabIndex == 1 || currentTabIndex == -1; // 初回

        // ソフトキーボード表示時にレイアウトを表示領域にフィットさせる
        if (currentTabIndex == 1 || currentTabIndex == -1)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        primaryLayout = (RnLinearLayout)findViewById(R.id.maskview_layout);
        // The primary mask also serves as the shared loading view.
        loadingView = primaryLayout; // the mask that BravoDex's loading shows
        secondaryLayout = (RnLinearLayout)findViewById(R.id.maskview_layout_second);

        this.homeViewPager = (HomeViewPager) findViewById(R.id.home_viewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.home_tablayout);

        // A limit of 5 covers all four possible tabs, so every tab fragment stays alive and
        // instantiateItem returns live fragments.
        homeViewPager.setOffscreenPageLimit(5);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new HomePagerAdapter(this);

        // Runs before the first load, so a first logged-in start in mode 4097 sees the permission
        // dialog at once.
        showDialogIfNeeded();
        if (TextUtils.equals("B", ConfigStore.getTestcaseName(this, "LOADING_ANIMATION_SWITCH"))) {
            initLoadingAnimation();
        }

        // Raised before loadSystemSetting, so the first finishLoading drops the count to 0 and
        // builds the tabs.
        beginLoading();
        resetFlags();

        // myLoad true marks the initial load, which builds the tabs instead of refreshing them.
        loadSystemSetting(true, false);

        if(!isLoggedIn) {
            onLoggedOut();
        }

        ConfigStore.refresh(this);
    }

    @Override
    protected void setupToolbar() {
        // Sets the menu icon that opens the navigation drawer and the toolbar's favorites and open
        // button actions.
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));

        TextView toolbarReflection = (TextView) toolbar.findViewById(R.id.toolbar_reflection);
        TextView toolbarOpenOes = (TextView) toolbar.findViewById(R.id.toolbar_open_oes);
        toolbarReflection.setText(JobTextUtils.getFavoriteCompanyLabel());
        toolbarReflection.setCompoundDrawablesWithIntrinsicBounds(
                null, ContextCompat.getDrawable(this, R.drawable.icon_kininarukigyo_666_20px), null, null);
        toolbarReflection.setCompoundDrawablePadding(DimenUtil.dpToPx(this, 2));

        // ClickListener
        toolbarReflection.setOnClickListener(new ActivityClickListener(this));
        toolbarOpenOes.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // The open button launches an external URL; the favorites button opens the favorites view;
        // other ids are ignored.
        int id = view.getId();
        if (id != R.id.toolbar_open_oes) {
            if (id == R.id.toolbar_reflection) {
                openMyPageReflection();
            }
        } else {
            UrlLauncher.openUrl(this,
                    RnWebViewUtil.buildUrl(getString(R.string.url_openes), getString(R.string.vos_open_es_icon_title)));
        }
    }

    @Override
    protected void onDrawerOpened() {
        // Hides the keyboard of the visible tab. The cast relies on every tab fragment being a
        // BaseHomeFragment.
        if (homeViewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            BaseHomeFragment fragment =
                    (BaseHomeFragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(currentTabIndex));
            fragment.hideKeyboard();
        }
    }

    @Override
    protected void onNavigationSelected(int itemId) {
        // Moves the pager to position 1, whatever item was chosen.
        if (homeViewPager != null && homeViewPager.getAdapter() != null) {
            homeViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onHomeDrawerClosed() {
        // A questionnaire that was showing is shown again 3000 ms after the drawer closes.
        Fragment fragment = getSelectedFragment();
        if (fragment instanceof HomeFragment && ((HomeFragment) fragment).isBottomSheetShown()) {
            showEnqueteDelayed(this, false, 3000);
        }
    }

    /**
     * 再生成時でなければ画面を再読み込みする
     */
    @Override
    protected void onSessionExpired() {
        // Restored activities skip the reload.
        if(!isRestoredState) {
            beginLoading();
            loadSystemSetting(false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the recommend screen: a positive allow count shows the dialog, and
        // isSavingState is cleared.
        if (requestCode != 1) {
            if (requestCode != 4369) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                // RESULT_OK reloads as logged in; 8738 reloads as logged out; any other result only
                // clears isLaunchingOther.
                if (resultCode == RESULT_OK) {
                    reloadHome(true);
                } else if (resultCode == 8738) {
                    reloadHome(false);
                }
                isLaunchingOther = false;
            }
        } else {
            int count = BravoDexActivity.getAllowCount(data);
            if (count > 0) {
                BravoDexDialog.show(this, 1, count);
            }
            isSavingState = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the swipe panel and only leaves the screen when the panel is hidden.
        if (SwipeRecommendPanel.isVisible(this)) {
            SwipeRecommendPanel.setVisible(this, 1, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returns while an in-app login reload is running; onResume clears the flag.
        if (isFromAppLogin) {
            return;
        }
        isSavingState = false;
        isResumed = false;

        // 別Activity遷移中以外
        if (!isLaunchingOther) {
            // When the session changed while the activity was away, the home tab is reset and the
            // chain reloads. An unchanged logged-in session on home only retries the universal
            // registration.
            boolean isUserLoggedIn = LoginSessionManager.hasSession(getApplicationContext());

            // ログイン状態が変更された場合
            if (this.isLoggedIn != isUserLoggedIn) {
                this.isLoggedIn = isUserLoggedIn;

                refreshHomeFragment();

                onSessionExpired();

                // After a logout the navigation items are updated at once.
                if (!isUserLoggedIn) {
                    updateNavigationVisibility();
                }
            }
            // ログイン状態を維持している場合
            else {
                if(isUserLoggedIn && currentTabIndex == 1) {
                    registerUniversalDbIfNeeded();
                }
            }
        }

        // VisibilityChangedリスナー通知
        if(visibilityListener != null)
            visibilityListener.onVisibilityChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // See isPaused: from now on onResume may reload the popular words.
        isPaused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After an app login, only the permission dialog check runs; the reload already in
        // progress handles tracking.
        if (isFromAppLogin) {
            isFromAppLogin = false;
            showDialogIfNeeded();
            return;
        }
        if (currentTabIndex == 1) {
            String isLogin = LoginSessionManager.hasSession(getApplicationContext()) ? "1" : "0";
            UserInfoTracker.sendScreenTitleWithLoginStatus(getApplicationContext(), "home", isLogin);
        }

        // When the app returns from the background, tab tracking and the fragment-specific
        // tracking are sent again.
        if (!((RnApplication) getApplicationContext()).isInForeground()) {

            trackTab(currentTabIndex);

            if (pagerAdapter.getCount() > 0) {
                int tabIndex = currentTabIndex;
                if (tabIndex == 0 || tabIndex == 2 || tabIndex == 3) {
                    Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(tabIndex));
                    if (currentFragment instanceof SearchConditionFragment) {
                        ((SearchConditionFragment) currentFragment).trackCurrentSegment();
                    } else if (currentFragment instanceof MpContentFragment) {
                        ((MpContentFragment) currentFragment).trackContentTab(mpContentKey);
                    } else if (currentFragment instanceof MpContentAltFragment) {
                        ((MpContentAltFragment) currentFragment).trackContentTab(mpContentKey);
                    }
                }
            }
        } else if (!isPaused && pagerAdapter != null) {
            if (homeViewPager != null) {
                // Tag id 0L is the search tab, so this reaches the search fragment even when it is
                // not visible.
                Fragment fragment = findFragmentByTabId(homeViewPager.getId(), 0L);
                if (fragment instanceof SearchConditionFragment)
                    ((SearchConditionFragment) fragment).reloadPopularWords();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        isSavingState = true;
        outState.putSerializable("show_campaign", campaignState.getValue());
        // Stores the tab id of the current page, not its position; onCreate reads it back into
        // currentTabIndex. -1 is stored when there are no tabs.
        outState.putInt("last_position", pagerAdapter.getCount() > 0 ? pagerAdapter.getTabIds().get(homeViewPager.getCurrentItem()) : -1);
        outState.putInt("last_pre_mode", ProfileState.getInstance().getDisplayMode(this));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(visibilityListener != null)
            visibilityListener.onVisibilityChanged(false);
    }

    @Override
    public void setContentLayout() {
        // init runs after the layout is set, so its views exist.
        setContentView(R.layout.home);
        init();
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // A null screen type is returned; onDismissed passes it to leave tracking.
        return null;
    }

    @Override
    public DiagnosisDialogFragment.DiagnosisTextProvider getTextProvider() {
        return diagnosisTextProvider;
    }

    /**
     * Prefers the server values stored in SearchFormState and falls back to the stored diagnosis
     * entity when they are missing.
     */
    private final DiagnosisDialogFragment.DiagnosisTextProvider diagnosisTextProvider = new DiagnosisDialogFragment.DiagnosisTextProvider() {
        @Override
        public String getFinishDate(RikunabiDiagnosisManageEntity entity) {
            // The server finish date is parsed as yyyyMMddHHmmss and reformatted with the pattern
            // shown.
            String condition = SearchFormState.getInstance().getCondition();
            if (!TextUtils.isEmpty(condition)) {
                ExtendedCalendar date = ExtendedCalendar.parseDate(condition, "yyyyMMddHHmmss");
                return ExtendedCalendar.formatDate(date, "yyyy\u5e74M\u6708d\u65e5 HH:mm");
            }
            return entity.getFormattedFinishDate();
        }

        @Override
        public String getTitle(Context context) {
            SearchFormState stateForm = SearchFormState.getInstance();
            // The name is shown only when a member id is stored; it is built from the stored
            // family and first names.
            if (!TextUtils.isEmpty(stateForm.getKeyword())) {
                String loginName = String.format(HomeActivity.this.getString(R.string.username_format), stateForm.getLocation(), stateForm.getJobType());
                return context.getString(R.string.rikunabi_diagnosis_result_title, loginName);
            }
            return context.getString(R.string.rikunabi_diagnosis_result_title_no_id);
        }

        @Override
        public String getDetailCode(RikunabiDiagnosisManageEntity entity, int index) {
            // With a server list, an index past its end gives null. Without one, indexes 0 to 2
            // map to the entity's three codes.
            List<KeyValue> items = SearchFormState.getInstance().getSelectedItems();
            if(items != null) {
                return index < items.size() ? items.get(index).key : null;
            } else {
                switch (index) {
                    case 0: return entity.matchCulture1Code;
                    case 1: return entity.matchCulture2Code;
                    case 2: return entity.matchCulture3Code;
                    default: return null;
                }
            }
        }

        @Override
        public String getDetailText(RikunabiDiagnosisManageEntity entity, int index) {
            // Same rule as getDetailCode, for the comment text.
            List<KeyValue> items = SearchFormState.getInstance().getSelectedItems();
            if(items != null) {
                return index < items.size() ? items.get(index).value : null;
            } else {
                switch (index) {
                    case 0: return entity.matchCulture1Comment;
                    case 1: return entity.matchCulture2Comment;
                    case 2: return entity.matchCulture3Comment;
                    default: return null;
                }
            }
        }
    };

    /**
     * 画面遷移前にフリックビューの表示を切り替える
     */
    public void onBeforeActivityStart(Class<?> activityClass, String action, Intent intent, int requestCode, Bundle options) {
        // Shows the swipe panel before another screen starts; the other parameters are not used.
        setBravoDexVisible(true);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, Bundle options) {

        final Class<?> clazz = this.getClass();
        // Every startActivityForResult call passes through here, so the panel is shown before the
        // launch.
        onBeforeActivityStart(clazz, null, intent, requestCode, options);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 実力診断結果取得APIのコールバック
     */
    private static class DiagnosisCalculateCallback implements ApiRequest.ApiCallback<RikunabiDiagnosisCalculateDto> {

        /**
         * On code 0 it clears the stored records for the edition and runs finish. Other codes and
         * failures run dismiss and show an error dialog only when myLoad is set.
         */
        private HomeActivity activity;
        private Runnable dismiss;
        private boolean myLoad = false;
        private Runnable finish;

        private DiagnosisCalculateCallback(HomeActivity activity, Runnable dismiss, boolean myLoad, Runnable finish, long editionId, Runnable start) {
            this.activity = activity;
            this.dismiss = dismiss;
            this.myLoad = myLoad;
            this.finish = finish;
        }

        @Override
        public void onSuccess2(final RikunabiDiagnosisCalculateDto response) {
            int responseCode = Integer.parseInt(response.returnCode);
            if (responseCode == 0) {
                this.saveDiagnosisResult(response.body);
                if (finish != null)
                    finish.run();
            } else {
                showError(responseCode, response.toiawaseCd, null);
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            showError(-1, "", e);
        }

        /** エラー */
        private void showError(int code, String toiawaseCode, Exception exception) {
            // dismiss always runs; the dialog is skipped when one is already on screen or the
            // activity is finishing.
            if (this.dismiss != null)
                this.dismiss.run();
            if (myLoad) {
                if (activity.errorDialog == null || !activity.errorDialog.isShowing()) {
                    activity.errorDialog = ErrorMessages.createErrorDialog(
                            activity, code, 934, toiawaseCode);

                    if (!activity.isFinishing()) {
                        activity.errorDialog.show();
                    }
                }
            }
        }

        /** 計算結果保存 */
        private void saveDiagnosisResult(final RikunabiDiagnosisCalculateBodyDto body) {
            // Deletes the answer and manage rows for each existing manage record with the
            // response's edition id, in one batch. A batch error reaches the dialog only when
            // myLoad is set.
            final RikunabiDiagnosisManageDao dao = new RikunabiDiagnosisManageDao(activity.getApplicationContext());
            String selection = DiagnosisManageColumns.EDITION_ID.getColumnName() + "=?";
            String[] selectionArgs = new String[]{ body.editionId };
            dao.loadAllAsync(selection, selectionArgs, dao.getDefaultSelection(), new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>>() {
                @Override
                public void onResult(int token, List<RikunabiDiagnosisManageEntity> existings) {
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    if (existings != null && !existings.isEmpty()) {
                        // すでに問題回答データが存在する場合には削除
                        RikunabiDiagnosisQuestionAnswerDao answerDao = new RikunabiDiagnosisQuestionAnswerDao(activity.getApplicationContext());
                        for(RikunabiDiagnosisManageEntity entity : existings) {
                            String id = String.valueOf(entity.editionId);
                            operations.add(answerDao.buildDeleteOperation(id));
                            operations.add(dao.buildDeleteOperation(id));
                        }
                    }

                    try {
                        activity.getContentResolver().applyBatch("jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);

                    } catch (RemoteException | OperationApplicationException e) {
                        if(myLoad) {
                            showError(-1, "", e);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * 「かんたん実力診断」の問題・選択肢を取得する
     * 1. DBから完了済みの編集IDを確認
     * 2. 実力診断APIに問題取得のため接続
     * 3. 問題をDBに保存
     */
    private void requestDiagnosisQuestions(final Runnable finish, final Runnable start, final Runnable dismiss) {
        // Offline calls show an error dialog only. Otherwise start runs first, the newest
        // completed edition id is looked up, and the questions are fetched and stored.
        if (!(NetworkUtil.isNetworkAvailable(getApplicationContext()))) {
            showErrorDialogOnly();
            return;
        }
        if (start != null)
            start.run();

        final ApiRequest.ApiCallback<RikunabiDiagnosisQuestionDto> callback = new ApiRequest.ApiCallback<RikunabiDiagnosisQuestionDto>() {
            @Override
            public void onSuccess2(RikunabiDiagnosisQuestionDto response) {
                int responseCode = Integer.parseInt(response.returnCode);
                // dismiss runs after every outcome, after any finish call inside saveQuestions.
                if (responseCode == 0) {
                    saveQuestions(response.body);
                } else {
                    showError(responseCode, response.toiawaseCd, null);
                }
                if(dismiss != null)
                    dismiss.run();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                showError(-1, "", e);
                if(dismiss != null)
                    dismiss.run();
            }

            /** エラー */
            private void showError(int code, String toiawaseCode, Exception exception) {
                // Unlike the calculate callback, the error path runs finish and shows the dialog
                // whatever the load type.
                if (finish != null)
                    finish.run();

                if (errorDialog == null || !errorDialog.isShowing()) {
                    errorDialog = ErrorMessages.createErrorDialog(
                            HomeActivity.this, code, 934, toiawaseCode);
                    if (!isFinishing()) {
                        errorDialog.show();
                    }
                }
            }

            /** 問題保存 */
            private void saveQuestions(final RikunabiDiagnosisQuestionBodyDto body) {
                // Question rows and one manage record go in a single batch, so either all are
                // stored or none. An empty question list counts as an error and nothing is
                // written.
                RikunabiDiagnosisQuestionAnswerDao dao = new RikunabiDiagnosisQuestionAnswerDao(getApplicationContext());
                RikunabiDiagnosisQuestionAnswerEntity[] questionList = RikunabiDiagnosisQuestionAnswerEntity.toEntities(body);

                if(questionList.length == 0) {
                    showError(-1, "", new IllegalStateException("questionList is Empty"));
                    return;
                }
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (RikunabiDiagnosisQuestionAnswerEntity entity : questionList) {
                    operations.add(dao.buildInsertOperation(entity));
                }
                operations.add(new RikunabiDiagnosisManageDao(getApplicationContext()).buildInsertOperation(RikunabiDiagnosisManageEntity.fromQuestionBody(body)));

                try {
                    getContentResolver().applyBatch("jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);
                    // finish runs only after the batch succeeds.
                    if(finish != null)
                        finish.run();
                } catch (RemoteException | OperationApplicationException e) {
                    showError(-1, "", e);
                }
            }
        };

        final RikunabiDiagnosisQuestionCondition condition = new RikunabiDiagnosisQuestionCondition(this);
        RikunabiDiagnosisManageDao dao = new RikunabiDiagnosisManageDao(this);
        String selection = DiagnosisManageColumns.STATUS.getColumnName() + "=?";
        String[] selectionArgs = new String[]{ String.valueOf(RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE.getOrdinal()) };
        dao.loadAllAsync(selection, selectionArgs, dao.getDefaultSelection(), new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>>() {
            @Override
            public void onResult(int token, List<RikunabiDiagnosisManageEntity> manageList) {
                // Only the first completed record is used; without one the request carries no
                // edition id.
                if (manageList != null && !manageList.isEmpty()) {
                    condition.editionId = String.valueOf(manageList.get(0).editionId);
                }
                new ApiRequest<>(HomeActivity.this, callback, RikunabiDiagnosisQuestionDto.class).execute(
                        ApiRequestFactory.buildDiagnosisQuestion(HomeActivity.this.getApplicationContext(), condition)
                );
            }
        }, null);
    }

    /**
     * FragmentPagerAdapterが付けたタグでFragmentを取得する
     */
    private Fragment findFragmentByTabId(int viewId, long id) {
        // Rebuilds the tag FragmentPagerAdapter gives its fragments, with getItemId supplying the
        // tab id.
        String tag = "android:switcher:" + viewId + ":" + id;
        FragmentManager manager = getSupportFragmentManager();

        if (manager != null) {
            return manager.findFragmentByTag(tag);
        }

        return null;
    }

    private HomeFragment getCurrentHomePagerFragment() {
        // Always the home tab's fragment, found through tab id 1.
        return (HomeFragment) pagerAdapter.instantiateItem(homeViewPager, pagerAdapter.getPositionOfTab(1));
    }

    public void setVisibilityListener(OnVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    public void setSwipingAllowed(boolean isSwipingAllowed) {
        // Only the pager's swipe setting changes; the isSwipingAllowed field is not touched.
        if (homeViewPager != null) {
            homeViewPager.setSwipingAllowedViewPager(isSwipingAllowed);
        }
    }

    private void showDialogIfNeeded(){
        // Shown once: the first-login flag is cleared right after the dialog is shown.
        if(isLoggedIn && ProfileState.getInstance().getDisplayMode(this) == 4097 && AppPreferences.isHomeFirstLogin(this)) {
            PermissionDialogFragment dialogFragment = PermissionDialogFragment.newInstance();
            FragmentManager manager = getSupportFragmentManager();
            dialogFragment.show(manager, null);
            AppPreferences.clearHomeFirstLogin(this);
        }
    }

    private String getFirstInstallDate() {

        GregorianCalendar firstDate = ExtendedCalendar.forLocale(Locale.JAPAN);
        String install_date = null;

        try {
            // Returns null when the package lookup fails; registerUniversalDb then skips the
            // install date.
            firstDate.setTimeInMillis(getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime);
            install_date = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(firstDate.getTime());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return install_date;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // The flag lets checkCampaign consider a campaign after loading.
        intent.putExtra("login_check_flag", true);

        return intent;
    }

    /**
     * Books the no-launch reminder only when every field passes. spanDay must be 0 to 999.
     * scheduleTime must be from 0 to 2359 and have four digits, so 930 (three digits) is rejected
     * while 1000 to 2359 pass.
     */
    private void scheduleNoLaunchPush(Context context, HomeInfoBodyDto homeInfoBody){

        if(homeInfoBody == null){
            return;
        }
        if(homeInfoBody.noLaunchPushDto == null) {
            return;
        }

        if(homeInfoBody.noLaunchPushDto.spanDay == null || (homeInfoBody.noLaunchPushDto.spanDay < 0 || homeInfoBody.noLaunchPushDto.spanDay > 999)) {
            return;
        }

        if(homeInfoBody.noLaunchPushDto.scheduleTime == null){
            return;
        }
        int scheduleTimeLength = homeInfoBody.noLaunchPushDto.scheduleTime.toString().length();
        if(!(homeInfoBody.noLaunchPushDto.scheduleTime >= 0 && homeInfoBody.noLaunchPushDto.scheduleTime <= 2359) || scheduleTimeLength != 4) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Builds the current time as H plus two-digit minutes. For example, 9:05 gives "905" →
        // 905, so a same-day time of 1000 is still ahead and is accepted, while 900 is rejected.
        StringBuilder timeString = new StringBuilder();
        timeString.append(calendar.get(Calendar.HOUR_OF_DAY));
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            timeString.append("0");
        }
        timeString.append(minute);

        // 当日の予約時刻を過ぎている場合は予約しない
        if(homeInfoBody.noLaunchPushDto.spanDay == 0 && homeInfoBody.noLaunchPushDto.scheduleTime <= Integer.valueOf(timeString.toString())){
            return;
        }

        if(TextUtils.isEmpty(homeInfoBody.noLaunchPushDto.text)){
            return;
        }

        // Only the targets "home", "reflectionlist", "personalize" and "browser" are accepted.
        if(TextUtils.isEmpty(homeInfoBody.noLaunchPushDto.data) ||
                !(TextUtils.equals(homeInfoBody.noLaunchPushDto.data, "home") ||
                        TextUtils.equals(homeInfoBody.noLaunchPushDto.data, "reflectionlist") ||
                        TextUtils.equals(homeInfoBody.noLaunchPushDto.data, "personalize") ||
                        TextUtils.equals(homeInfoBody.noLaunchPushDto.data, "browser"))) {
            return;
        }

        // "personalize" needs a number made only of digits, and "browser" needs a URL.
        if(TextUtils.equals(homeInfoBody.noLaunchPushDto.data, "personalize")) {
            if (TextUtils.isEmpty(homeInfoBody.noLaunchPushDto.hadoopFileNumber) || !JobTextUtils.isDigits(homeInfoBody.noLaunchPushDto.hadoopFileNumber)) {
                return;
            }
        }

        if(TextUtils.equals(homeInfoBody.noLaunchPushDto.data, "browser")) {
            if (TextUtils.isEmpty(homeInfoBody.noLaunchPushDto.url)) {
                return;
            }
        }
        // The receiver gets the current time together with the validated home info.
        noLaunchPushReceiver.scheduleNoLaunchPush(context, homeInfoBody, calendar);
    }

    private void showEnqueteDelayed(final Context context, boolean isEnqueteNeeded, long reductionTime) {
        Handler handler = new Handler();
        // With isEnqueteNeeded the questionnaire appears at once; otherwise after reductionTime
        // ms. The screen title is sent when the delay ends, and the sheet is shown only if the tab
        // selected at that moment is home and has a view.
        long delay = isEnqueteNeeded ? 0 : reductionTime;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfoTracker.sendScreenTitle(context, "enqueteOpen");
                Fragment fragment = getSelectedFragment();
                if (fragment instanceof HomeFragment && fragment.getView() != null) {
                    ((HomeFragment) fragment).showSurveySheet();
                }
            }
        }, delay);
    }
}
