/*
 * Shows one event's exhibiting companies in a single ListView that swaps between two adapters: tab
 * 0 for every company and tab 1 for companies the user has bookmarked. Each load first reads the
 * stored bookmarks through the DAO. onResult then uses loadStage to decide which lists to request,
 * and CompanyListCallback passes each response to onCompanyListLoaded, which fills the header,
 * marks or filters favorites and sets the result count. Login changes seen after the login
 * browser, through ActionCallback, or on restart after the event page go through loadEvent, whose
 * callback refreshes attendedFlag and then reloads both lists. Booth entry is a chain of dialogs:
 * onBoothEntryClick records the selected company and booth, and each dismissal runs
 * handleBoothDialogResult, which may open the next dialog.
 */
package jp.co.solnevan.android.rikunabi.activity.event;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dorvidex.DorviDexAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.config.AppEndpoints;
import app.search.condition2.BaseDialogFragment;
import event.dialog.BoothEntryCompleteDialog;
import event.dialog.BoothEntryConfirmDialog;
import event.dialog.EventEntryConfirmDialog;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnCustomToolBarActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.EventCompanyBookmarkEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.DorviDexCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.EventListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexBoothListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.EventListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.EventListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.EventAnalytics;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

import app.appdata.dao.EventCompanyBookmarkDao;
import com.squareup.okhttp.Request;
import app.view.NavigationClickListener;
import network.NetworkUtil;
import loader.ApiCallbacks;

/**
 * イベント企業リスト画面
 */
public class DorviDexActivity extends RnCustomToolBarActivity
        implements View.OnClickListener, BaseDialogFragment.DismissCallback, ActionCallback,
        ApiCallbacks.ResultCallback<List<EventCompanyBookmarkEntity>>,
        AbsListView.OnScrollListener {

    /**
     * onActivityResult tells the login browser and the search condition screen apart by these two
     * request codes.
     */
    private final static int REQUEST_LOGIN = 0x1111;
    private final static int REQUEST_SEARCH_CONDITION = 1;

    /** クリック間隔のミリ秒 */
    private final static long CLICK_INTERVAL_MILLI_TIME = 500;

    /** クリック間隔計測用 クリック時間 */
    public long lastClickTime = 0;

    /**
     * Header and overlay views looked up once in onCreate and setupHeader. resultCountText shows
     * companyCount or favoriteCount for the tab on screen, and pageTopButton stays hidden until
     * the list is scrolled.
     */
    private TextView companyTabText;
    private TextView favoriteTabText;
    private TextView resultCountText;
    private View pageTopButton;

    /** イベントコード */
    private String eventCode;

    /** イベント名 */
    private String eventName;

    /** イベントに対してユーザーが仮登録している */
    private String attendedFlag;

    /** イベント開催日 */
    private String eventDate;

    /** イベントページURL */
    private String eventPageUrl;

    /** ヘッダービュー */
    public View headerView;

    /** リストアダプター */
    private DorviDexAdapter companyAdapter;

    /** リストアダプター */
    private DorviDexAdapter favoriteAdapter;

    /** お気に入り追加完了トースト */
    private Toast toast;

    /** 開催日パース用フォーマット */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
    /** 開催日表示用フォーマット */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.JAPAN);
    /** 開催日表示用フォーマット */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.JAPAN);
    /** 開催日表示用フォーマット */
    private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.JAPAN);

    /** 選択したブースのあるポジション */
    private int selectedCompanyPosition = -1;
    /** 選択したブースのあるブースのポジション */
    private int selectedBoothPosition = -1;
    /** 選択したブースコード */
    private String selectedBoothCode;

    /**
     * 現在表示中のタブ
     * 0:企業リスト
     * 1:興味ある企業リスト
     */
    private int currentTab = 0;

    /**
     * スクロール位置復帰用 リスト表示領域上端からの位置
     */
    private int companyListTop = 0;

    /**
     * スクロール位置復帰用 リスト表示領域上端からの位置
     */
    private int favoriteListTop = 0;

    /**
     * スクロール位置復帰用 リスト表示先頭ポジション
     */
    private int companyFirstVisible = 0;

    /**
     * スクロール位置復帰用 リスト表示先頭ポジション
     */
    private int favoriteFirstVisible = 0;

    /** ブースエントリー完了ダイアログ */
    private BoothEntryCompleteDialog boothDialog;

    /** 企業数 */
    private int companyCount = 0;

    /**
     * Set only by openEventPage and cleared at the end of every onRestart that is not a rebuild. A
     * login change noticed on restart therefore triggers loadEvent only when the user is coming
     * back from the event page browser.
     */
    private boolean returnFromBrowser;

    /** お気に入り企業数 */
    private int favoriteCount = 0;

    /** 企業リストの検索条件 */
    private String companySearchCondition = "00";

    /** お気に入り企業リストの検索条件 */
    private String favoriteSearchCondition = "00";

    /** 企業リストの検索条件 フリーワード */
    private String companyFreeword = "";

    /** お気に入り企業リストの検索条件 フリーワード */
    private String favoriteFreeword = "";

    /** お気に入り変更有無 */
    private boolean favoriteChanged;

    /** ログイン済 */
    private boolean loggedIn;

    /** サスペンドフラグ */
    private boolean paused;

    /** お気に入りデータ読込済 */
    private boolean bookmarksLoaded;

    /** 読込段階 */
    private int loadStage;

    /** お気に入りデータリスト */
    private List<EventCompanyBookmarkEntity> bookmarks = new ArrayList<>();

    /**
     * Order matters here. listView must be found before setupHeader, which does nothing when
     * listView is null, and headerView must be inflated before the tab labels are looked up inside
     * it. The launching intent must carry extras, since getExtras returns null otherwise. A saved
     * state overrides the tab, the pending booth selection, the attended flag from the intent and
     * both search conditions. setLoadStage(2) then reads bookmarks and fetches both lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();
        loggedIn = LoginSessionManager.hasSession(context);

        // スワイプ更新を無効化
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.event_company_swiperefresh_view);
        swipeRefreshLayout.setEnabled(false);

        // TOP戻るボタン表示
        pageTopButton = findViewById(R.id.event_page_top);
        pageTopButton.setOnClickListener(this);
        pageTopButton.setVisibility(View.GONE);

        // 企業リスト情報セットアップ
        listView = (ListView)findViewById(R.id.event_company_listview);
        // The activity itself listens so that onScrollStateChanged can fade the back-to-top
        // button.
        listView.setOnScrollListener(this);

        loadingOverlay = (RnLinearLayout)findViewById(R.id.maskview_layout);

        // イベント情報表示セットアップ
        setupHeader();

        // タブボタンのセットアップ
        companyTabText = (TextView)headerView.findViewById(R.id.event_segment_text_first);
        companyTabText.setOnClickListener(this);
        companyTabText.setSelected(true);
        favoriteTabText = (TextView)headerView.findViewById(R.id.event_segment_text_second);
        favoriteTabText.setOnClickListener(this);
        favoriteTabText.setSelected(false);

        companyAdapter = new DorviDexAdapter(this, new ArrayList<DorviDexCompanyListItemDto>(), new ActivityClickListener(this));
        // The list stays hidden until the first successful company response makes it visible in
        // CompanyListCallback.
        listView.setVisibility(View.GONE);
        favoriteAdapter = new DorviDexAdapter(this, new ArrayList<DorviDexCompanyListItemDto>(), new ActivityClickListener(this));

        Bundle extras = getIntent().getExtras();
        eventCode = extras.getString("event_cd");
        attendedFlag = extras.getString("event_attended_flg");

        if(savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("last_position");
            selectedCompanyPosition = savedInstanceState.getInt("selected_company_position");
            selectedBoothPosition = savedInstanceState.getInt("selected_booth_position");
            selectedBoothCode = savedInstanceState.getString("selected_booth_code");
            attendedFlag = savedInstanceState.getString("event_attended_flg");

            companyFreeword = savedInstanceState.getString("selected_freeword");
            companySearchCondition = savedInstanceState.getString("selected_search_condition");
            favoriteFreeword = savedInstanceState.getString("selected_favorite_freeword");
            favoriteSearchCondition = savedInstanceState.getString("selected_favorite_search_condition");
        }

        setLoadStage(2);
    }

    /**
     * Marks the activity as paused so that onDismissed skips screen tracking until onRestart
     * clears the flag. The keys written here must match the ones onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        paused = true;

        outState.putInt("last_position", currentTab);
        outState.putInt("selected_company_position", selectedCompanyPosition);
        outState.putInt("selected_booth_position", selectedBoothPosition);
        outState.putString("selected_booth_code", selectedBoothCode);
        outState.putString("event_attended_flg", attendedFlag);

        outState.putString("selected_freeword", companyFreeword);
        outState.putString("selected_search_condition", companySearchCondition);
        outState.putString("selected_favorite_freeword", favoriteFreeword);
        outState.putString("selected_favorite_search_condition", favoriteSearchCondition);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.event_company_list);
        init();
    }

    @Override
    protected void setupToolbar() {
        // タイトル設定
        setToolbarTitle(getString(R.string.event_company_list));

        // ナビゲーションの種類別設定
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    /**
     * When one of the login paths requested a reload, the flag is consumed here and only tracking
     * runs, because loadEvent is already fetching. Otherwise the current tab is applied again,
     * which reattaches its adapter and reloads favorites if favoriteChanged is set. Tab tracking
     * is sent only when the application was not in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (reloadRequested) {
            reloadRequested = false;

            AdobeAnalyticsTracker.trackScreen(this, getScreenType());
            sendTabTracking(currentTab);
        } else {
            // 現在表示中のボタンを戻す
            switchTab(currentTab, !((RnApplication) getApplicationContext()).isInForeground());
        }
    }

    /**
     * Compares the stored login state with the live session. On a change, the login-dependent UI
     * is refreshed. The event is reloaded only when returning from the event page browser;
     * returning from other screens leaves the lists as they are.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (reloadRequested) {
            // 再構築の場合、何もしない
            return;
        }

        // サスペンドフラグをOFF
        paused = false;

        // ログイン状態の確認
        boolean bLoggedIn = LoginSessionManager.hasSession(getApplicationContext());
        if (loggedIn != bLoggedIn) {
            loggedIn = bLoggedIn;
            refreshLoginState();

            // 別画面からの戻りでセッション状態が異なる場合リロード実行
            if (returnFromBrowser) {
                loadEvent();
            }
        }

        // 別画面からの戻り状態クリア
        returnFromBrowser = false;
    }

    /**
     * Cancels any favorite toast so it does not stay on screen over the next activity.
     */
    @Override
    protected void onPause() {
        if (toast != null) {
            toast.cancel();
        }
        super.onPause();
    }

    /**
     * 読み込み中のマスクを表示する
     */
    private void showLoading() {
        // フラグON
        loadingMore = true;
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Clears loadingMore as well as the overlay; onDataLoaded reloads only while this flag is
     * false.
     */
    private void hideLoading() {
        // フラグOFF
        loadingMore = false;
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Entry point for every list load. It clears bookmarksLoaded, stores which lists to fetch
     * afterwards and asks the DAO for the bookmarks, which come back through onResult. Stage 0
     * fetches the company list, 1 the favorite list, 3 nothing (used after a bookmark toggle), and
     * any other value both lists; onCreate and onDataLoaded pass 2.
     */
    private void setLoadStage(int stage) {

        bookmarksLoaded = false;
        loadStage = stage;
        EventCompanyBookmarkDao entityDao = new EventCompanyBookmarkDao(getApplication());
        entityDao.loadBookmarks(this);
    }

    /**
     * Stores a copy of the bookmarks before any list request is made, because markFavorites and
     * filterFavoriteCompanies compare against this copy when the responses arrive.
     */
    @Override
    public void onResult(int status, List<EventCompanyBookmarkEntity> result) {
        bookmarks = new ArrayList<>(result);
        bookmarksLoaded = true;

        switch (loadStage) {
        case 0:
            loadCompanies(true);
            break;
        case 1:
            loadCompanies(false);
            break;
        case 3:
            break;
        default:
            loadCompanies(true);
            loadCompanies(false);
            break;
        }
    }

    /**
     * Shows an error dialog without an inquiry code.
     */
    private void showError(int type, int returnCode) {
        showErrorDialog(type, returnCode, null);
    }

    /**
     * If the dialog in the shared field is still showing, the new error is dropped; the login
     * prompt also uses that field. Nothing is shown while the activity is finishing, and a
     * BadTokenException from a window that is already gone is ignored.
     */
    private void showErrorDialog(int type, int returnCode, String toiawaseCode) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = ErrorMessages.createErrorDialog(this, type, returnCode, toiawaseCode);
        if(!isFinishing()) {
            try {
                dialog.show();
            }
            catch(WindowManager.BadTokenException e){
                // 既に画面破棄されている場合は何もしない。
            }
        }
    }


    /**
     * ブース一覧取得
     * @param bCompanyList true:全企業リスト取得 / false:登録済企業リスト取得
     */
    private void loadCompanies(boolean bCompanyList) {
        Context context = getApplicationContext();
        if(NetworkUtil.isNetworkAvailable(context)) {
            DorviDexCondition dorviDexCondition =
                    new DorviDexCondition(context);
            dorviDexCondition.eventCd = eventCode;
            // Each tab keeps its own search condition and free word, so the flag picks which pair
            // goes into the request.
            dorviDexCondition.searchCondition = bCompanyList ? companySearchCondition : favoriteSearchCondition;
            dorviDexCondition.freeword = bCompanyList ? companyFreeword : favoriteFreeword;

            // 絞込リスト情報取得
            showLoading();
            // The callback remembers which tab the request was for. Responses for the two lists
            // can therefore arrive in either order and still fill the right adapter.
            final ApiRequest<DorviDexResponseDto> apiRequest = ApiRequest.ofActivity(
                    this,
                    new CompanyListCallback(this, bCompanyList),
                    DorviDexResponseDto.class);
            apiRequest.execute(ApiRequestFactory.buildDorviDex(context,
                    dorviDexCondition));
        } else {
            // Offline, no request is made and the error dialog with type 1002 and code 950 is
            // shown instead.
            showError(1002, 950);
        }
    }

    /**
     * Handles one list response for the tab given at construction, reaching the activity's
     * adapters and methods through the stored reference.
     */
    private static class CompanyListCallback implements ApiRequest.ApiCallback<DorviDexResponseDto> {

        DorviDexActivity activity;
        boolean companyTab;

        public CompanyListCallback(DorviDexActivity activity, boolean companyTab) {
            this.activity = activity;
            this.companyTab = companyTab;
        }

        @Override
        public void onSuccess2(DorviDexResponseDto response) {
            // returnCode is a numeric string, and Integer.parseInt throws if it is not. Only 0
            // takes the success path.
            int responseCode = Integer.parseInt(response.returnCode);

            if(responseCode == 0) {
                if (companyTab) {
                    // The adapter is cleared only on success, so an error response keeps the
                    // previous rows on screen.
                    activity.companyAdapter.clear();
                } else {
                    activity.favoriteAdapter.clear();
                }

                activity.listView.setVisibility(View.VISIBLE);

                DorviDexBodyDto body = response.body;
                activity.onCompanyListLoaded(body, companyTab);
            } else {
                activity.showErrorDialog(responseCode, 950, response.toiawaseCd);
            }

            // Runs after both the success and the error branch, so the overlay closes once a
            // response has been parsed.
            activity.hideLoading();
        }

        /**
         * Network failure: closes the overlay and shows the generic error with type -1.
         */
        @Override
        public void onFailure(Request call, IOException e) {
            activity.hideLoading();
            activity.showError(-1, 950);
        }

    }

    /**
     * Reloads both lists through setLoadStage(2) unless a load is still marked in progress.
     * EventListCallback clears loadingMore right before calling this, so after a successful event
     * reload both lists are fetched again.
     */
    @Override
    protected void onDataLoaded() {
        if (!loadingMore) {
            setLoadStage(2);
        }
    }

    /**
     * Fetches the event list to learn whether the user is provisionally registered for this event.
     * The result goes to EventListCallback, which ends in onDataLoaded. When offline, it only
     * hides the overlay, shows no error and leaves the lists unchanged.
     */
    private void loadEvent() {
        Context context = this;
        if(NetworkUtil.isNetworkAvailable(context)) {
            EventListCondition eventListCondition = new EventListCondition(this);
            eventListCondition.lcdId = "8";
            // 動作中
            showLoading();
            final ApiRequest<EventListResponseDto> apiRequest = ApiRequest.ofActivity(
                    this, new EventListCallback(this), EventListResponseDto.class);
            apiRequest.execute(ApiRequestFactory.buildEventList(this, eventListCondition));
        } else {
            hideLoading();
        }
    }

    /**
     * ログイン状態変更時にイベント情報を再読込する
     */
    private void reloadForLoginChange() {
        // reloadRequested makes the next onResume skip switchTab, since loadEvent already leads to
        // a reload of both lists. An open booth-complete dialog is closed with
        // dismissAllowingStateLoss, which does not throw if the activity state has already been
        // saved.
        reloadRequested = true;
        loadEvent();
        DialogFragment completeDialog = boothDialog;
        if (completeDialog != null && completeDialog.getDialog() != null && completeDialog.getDialog().isShowing()) {
            boothDialog.dismissAllowingStateLoss();
        }
    }

    private static class EventListCallback implements ApiRequest.ApiCallback<EventListResponseDto> {

        private DorviDexActivity activity;

        public EventListCallback(DorviDexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(EventListResponseDto result) {
            // A non-zero code shows the error with code 933 and closes the overlay. Success leaves
            // the overlay open, because onDataLoaded starts the list loads and their callbacks
            // close it.
            int resultCode = Integer.parseInt(result.returnCode);
            if (resultCode != 0) {
                activity.showErrorDialog(resultCode, 933, result.toiawaseCd);
                // ローディング非表示
                activity.hideLoading();
            } else {
                // findEventIndex falls back to index 0. If the stored selected event code is not
                // in the list, the first event's attended flag is used.
                if (result.body != null && result.body.list != null && result.body.list.size() > 0) {
                    // 参加するイベントのインデックスを取得
                    int selectedEventIndex = activity.findEventIndex(AppPreferences.getEventCodeSelected(activity), result.body.list);
                    // イベントに対してユーザーが仮登録している
                    activity.setAttendedFlag(result.body.list.get(selectedEventIndex).eventAttendedFlg);
                }

                // ローディングフラグOFF
                activity.loadingMore = false;
                activity.onDataLoaded();
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.hideLoading();
            // エラーダイアログを表示
            activity.showError(-1, 933);
        }

    }

    private void setAttendedFlag(String eventAttendedFlg) {
        this.attendedFlag = eventAttendedFlg;
    }

    /**
     * Linear search by event code that returns the first match, or 0 when nothing matches.
     * TextUtils.equals treats two nulls as equal, so a null stored code matches an event whose
     * code is null.
     */
    private int findEventIndex(String eventCode, List<EventListBodyListItemDto> events) {
        int nEventIndex = 0;
        String code;
        for (int i = 0; i < events.size(); i++) {
            code = events.get(i).eventCd;
            if (TextUtils.equals(eventCode, code)) {
                nEventIndex = i;
                break;
            }
        }

        return nEventIndex;
    }

    /**
     * Fades the back-to-top button to 0.3 opacity over 100 ms whenever scrolling or a fling
     * starts, and back to full opacity over 500 ms when it stops. setFillAfter keeps the end
     * opacity after each animation. Because the button is made visible here, it first appears on
     * the first scroll after switchTab hid it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // アニメーションを作成する
        AlphaAnimation clickScrollAnimation;

        switch (scrollState) {
        // スクロール停止中
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // トップに戻るボタンを濃く表示する
            clickScrollAnimation = new AlphaAnimation(0.3f, 1.0f);
            clickScrollAnimation.setDuration(500);
            break;
        // スクロール中
        default:
            // トップに戻るボタンを薄く表示する
            clickScrollAnimation = new AlphaAnimation(1.0f, 0.3f);
            clickScrollAnimation.setDuration(100);
            break;

        }

        // アニメーションの有効化
        clickScrollAnimation.setFillAfter(true);
        pageTopButton.startAnimation(clickScrollAnimation);
        pageTopButton.setVisibility(View.VISIBLE);

    }

    /**
     * Required by the listener interface; nothing is done per scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    /**
     * Example: with lastClickTime 1000, a click at 1400 is rejected (400 is not above 500) and a
     * click at 1501 passes. onClick updates lastClickTime even for rejected clicks, so in a run of
     * clicks each less than 500 ms apart, only the first is handled.
     */
    private boolean isClickIntervalPassed(long clickTime) {
        return clickTime - lastClickTime > CLICK_INTERVAL_MILLI_TIME;
    }

    /**
     * Dispatches by view id. The header, tab and back-to-top views registered here are handled
     * alongside row views whose ids are matched below.
     */
    @Override
    public void onClick(View v) {
        // クリック間隔計測
        long clickTime = System.currentTimeMillis();
        if(isClickIntervalPassed(clickTime)) {
            switch (v.getId()) {
            case R.id.event_company_list_row_company_name_layout:
                // 企業詳細（企業TOP）へ遷移
                onCompanyNameClick(v);
                break;

            case R.id.event_company_list_booth_entry_button_layout:
                // エントリーボタン押下
                onBoothEntryClick(v);
                break;

            case R.id.event_company_list_header_event_editormail_layout:
                openPassportEntry();
                break;

            case R.id.event_company_list_header_event_page_layout:
                openEventPage();
                break;

            case R.id.event_company_list_row_favorite_image:
                // 「興味をもった企業リスト」の更新
                toggleFavorite(v);
                break;

            // Position 0 is the header view added in setupHeader, so this scrolls the list back to
            // the event information.
            case R.id.event_page_top:
                // TOP戻るボタン押下
                listView.setSelection(0);
                break;

            case R.id.event_company_list_header_search_condition_button:
                // 検索条件入力画面へ
                openSearchCondition();
                break;

            case R.id.event_segment_text_first:
                // Tapping the tab already shown does nothing, which keeps its scroll position
                // untouched.
                if (currentTab != 0) {
                    switchTab(0, true);
                }
                break;

            case R.id.event_segment_text_second:
                if (currentTab != 1) {
                    switchTab(1, true);
                }
                break;

            }
        }
        // クリック時間更新
        lastClickTime = clickTime;
    }

    /**
     * 先頭行の上端位置を取得する
     */
    private int getListTop() {
        // Negative when the first visible row is partly scrolled above the list, and 0 when the
        // list has no children yet.
        int top = 0;
        View c = listView.getChildAt(0);
        if(c != null) {
            top = c.getTop();
        }
        return top;
    }

    /**
     * Swaps the shared ListView to the chosen tab's adapter. A pending favoriteChanged first
     * rereads bookmarks and then fetches the favorite list only (stage 1). The current scroll
     * position is saved before the adapter changes, and the one saved at the previous switch is
     * applied after, so each tab comes back where it was left. refresh controls only the tab
     * tracking call.
     */
    private void switchTab(int tab, boolean refresh) {

        // Listのアダプターを選択したタブのものに切り替える
        DorviDexAdapter targetAdapter = null;
        int firstVisible = 0;
        int listTop = 0;

        if(favoriteChanged) {
            favoriteChanged = false;
            setLoadStage(1);
        }

        currentTab = tab;
        companyTabText.setSelected(currentTab == 0);
        favoriteTabText.setSelected(currentTab == 1);
        // The fields are used crosswise. Leaving the company tab stores its position in the
        // favorite-named fields, and returning to tab 0 reads them back; the company-named fields
        // likewise hold the favorite list's position. Both halves of this pairing must change
        // together.
        if(currentTab == 0) {
            // 企業リストタブ選択時
            targetAdapter = companyAdapter;
            firstVisible = favoriteFirstVisible;
            listTop = favoriteListTop;
            // スクロール状態を保持
            companyFirstVisible = listView.getFirstVisiblePosition();
            companyListTop = getListTop();
        } else {
            // 興味ある企業タブ選択時
            targetAdapter = favoriteAdapter;
            firstVisible = companyFirstVisible;
            listTop = companyListTop;
            // スクロール状態を保持
            favoriteFirstVisible = listView.getFirstVisiblePosition();
            favoriteListTop = getListTop();
        }

        // ListのAdapterを切り替える
        listView.setAdapter(targetAdapter);
        // Picks up rows that changed while this adapter was detached, for example favorite flags
        // set through setFavorite from the other tab.
        targetAdapter.notifyDataSetChanged();
        // スクロール状態を反映
        listView.setSelectionFromTop(firstVisible, listTop);

        // 検索結果数を反映
        setResultCount(resultCountText, (currentTab == 0 ? companyCount : favoriteCount));

        // TOP戻るボタンを消す
        pageTopButton.clearAnimation();
        // clearAnimation drops the faded state kept by setFillAfter; the button shows again on the
        // next scroll.
        pageTopButton.setVisibility(View.GONE);

        // トラッキング
        if (refresh) {
            sendTabTracking(currentTab);
        }
    }

    /**
     * tab click tracking
     */
    private void sendTabTracking(int tab) {
        // Maps tab 0 and tab 1 to their analytics screens; any other value sends nothing.
        ScreenType type = null;
        switch (tab) {
        case 0:
            type = EventAnalytics.eventDetailAllCompanyTab;
            break;
        case 1:
            type = EventAnalytics.eventDetailInterestedCompanyTab;
            break;
        default:
            break;
        }
        if (type != null) {
            AdobeAnalyticsTracker.trackConditionalNoParams(this, type, false);
        }
    }

    /**
     * 企業リスト 検索条件設定画面を開く
     */
    private void openSearchCondition() {
        // Opens the refine screen with the free word and condition of the tab on screen.
        // onActivityResult writes the result back to whichever tab is current when it returns.
        AdobeAnalyticsTracker.track(this, EventAnalytics.eventDetailCompanyRefine);
        Intent intent = new Intent(this, EventCompanySearchConditionActivity.class);
        boolean bCompanyList = currentTab == 0;
        intent.putExtra("freeword", bCompanyList ? companyFreeword : favoriteFreeword);
        intent.putExtra("search_condition", bCompanyList ? companySearchCondition : favoriteSearchCondition);
        startActivityForResult(intent, REQUEST_SEARCH_CONDITION);
        overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search result replaces the free word and condition pair for the current tab and
        // refetches only that tab's list. The fetch is skipped while bookmarks are still loading,
        // because the pending onResult reads these same fields when its stage fetches lists. After
        // login (RESULT_OK or 8738), the session is read again and the event is reloaded;
        // reloadRequested keeps onResume from switching tabs.
        switch(requestCode) {
        case REQUEST_SEARCH_CONDITION:
            if(resultCode == RESULT_OK) {
                boolean bCompanyList = currentTab == 0;
                // data is read without a null check, so a RESULT_OK from the refine screen must
                // come with an intent.
                String strFreeword = data.getStringExtra("freeword");
                String strSearchCondition = data.getStringExtra("search_condition");
                if (bCompanyList) {
                    companyFreeword = strFreeword;
                    companySearchCondition = strSearchCondition;
                } else {
                    favoriteFreeword = strFreeword;
                    favoriteSearchCondition = strSearchCondition;
                }

                if (bookmarksLoaded) {
                    loadCompanies(bCompanyList);
                }
            }
            break;
        case REQUEST_LOGIN:
            if (resultCode == RESULT_OK || resultCode == 8738) {
                reloadRequested = true;
                loggedIn = LoginSessionManager.hasSession(this);
                loadEvent();
            }
            break;
        default:
            break;
        }
    }

    /**
     * The header is added as a ListView header, so it scrolls with the rows and takes list
     * position 0. Its root stays hidden until bindEventInfo fills it from the first response. The
     * two-argument Html.fromHtml is used from API 24 (N), and the one-argument form below that.
     */
    private void setupHeader() {
        if(listView != null){
            headerView = LayoutInflater.from(this).
                    inflate(R.layout.event_company_list_header, null, false);

            listView.addHeaderView(headerView);

            // 初回は非表示
            headerView.findViewById(R.id.event_company_list_header_root).
                setVisibility(View.GONE);

            resultCountText = ((TextView)headerView.findViewById(
                    R.id.event_company_list_header_search_result_text));

            TextView noticeText = ((TextView)headerView.findViewById(
                    R.id.event_company_list_header_notice_text));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                noticeText.setText(Html.fromHtml(getString(R.string.event_company_list_header_notice_text), Html.FROM_HTML_MODE_COMPACT));
            } else{
                noticeText.setText(Html.fromHtml(getString(R.string.event_company_list_header_notice_text)));
            }

            headerView.findViewById(R.id.event_company_list_header_search_condition_button).
                setOnClickListener(this);
        }
    }

    private void setResultCount(TextView textView, int count) {
        textView.setText(String.valueOf(count));
    }

    /**
     * Runs for every list response, so the header is rewritten from the latest body each time.
     * eventDate is parsed as an eight-digit year-month-day string. If it is null or fails to
     * parse, the month, day and weekday views keep their previous text. The weekday is the full
     * name in the Japanese locale, and the event page button is hidden when its URL is null.
     */
    private void bindEventInfo(DorviDexBodyDto data) {
        ((TextView)headerView.findViewById(R.id.event_company_list_header_event_title_textview)).
        setText(data.eventName);

        Date date = null;
        try {
            date = data.eventDate == null ? null : dateFormat.parse(data.eventDate);
        } catch (ParseException e) {
        }
        if(date != null){
            ((TextView)headerView.findViewById(R.id.event_company_list_header_event_date_month_textview)).
            setText(monthFormat.format(date));
            ((TextView)headerView.findViewById(R.id.event_company_list_header_event_date_day_textview)).
            setText(dayFormat.format(date));
            ((TextView)headerView.findViewById(R.id.event_company_list_header_event_date_weekend_textview)).
            setText(weekdayFormat.format(date));
        }

        ((TextView)headerView.findViewById(R.id.event_company_list_header_event_place_textview)).
        setText(data.eventPlace);

        // エディターズメールボタン
        headerView.findViewById(R.id.event_company_list_header_event_editormail_layout).
            setOnClickListener(this);

        // イベントページボタン
        View eventPageLayout = headerView.findViewById(R.id.event_company_list_header_event_page_layout);
        eventPageLayout.setVisibility(data.eventPageUrl == null ? View.GONE : View.VISIBLE);
        eventPageLayout.setOnClickListener(this);

        // イベント情報表示セットアップ
        headerView.findViewById(R.id.event_company_list_header_root).
            setVisibility(View.VISIBLE);

    }

    /**
     * Adds one blank DTO as the only row for an empty result. The counts are set elsewhere and
     * stay as they are.
     */
    private void addEmptyItem(boolean bCompanyList) {
        if (bCompanyList) {
            companyAdapter.add(new DorviDexCompanyListItemDto());
            companyAdapter.notifyDataSetChanged();
        } else {
            favoriteAdapter.add(new DorviDexCompanyListItemDto());
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * お気に入り登録済みの企業にお気に入りフラグを立てる。
     */
    private void markFavorites(List<DorviDexCompanyListItemDto> companyList, List<EventCompanyBookmarkEntity> bookmarks) {
        // Only bookmarks for the current event count. Each match sets isFavorite to true and stops
        // scanning companies for that bookmark, so the cost is at most bookmarks times companies
        // comparisons.
        for (EventCompanyBookmarkEntity bookmark : bookmarks) {
            for (DorviDexCompanyListItemDto company : companyList) {
                if (TextUtils.equals(bookmark.eventCd, eventCode)
                        && TextUtils.equals(bookmark.kokyakuCd, company.kokyakuCd)) {
                    company.isFavorite = true;
                    break;
                }
            }
        }
    }

    /**
     * Handles a response for one tab, and the shown count changes only when that tab is on screen.
     * A zero companyListCount gives a placeholder row. Otherwise favorites are marked, and for the
     * favorite tab the rows are filtered by the local bookmarks, whose size replaces the server
     * count. Example: a server count of 5 with 3 of those companies bookmarked for this event
     * gives favoriteCount 3. A non-zero count with a null or empty list adds no rows.
     */
    private void onCompanyListLoaded(DorviDexBodyDto body, boolean bCompanyList) {

        int count = body.companyListCount;

        // イベントの情報
        bindEventInfo(body);
        eventDate = body.eventDate;
        eventName = body.eventName;
        eventPageUrl = body.eventPageUrl;

        if ((bCompanyList && currentTab == 0)
                || (!bCompanyList && currentTab == 1)) {
            setResultCount(resultCountText, count);
        }

        if (bCompanyList) {
            companyCount = count;
        } else {
            favoriteCount = count;
        }

        if (count == 0) {
            // リストが無い場合、空のデータセットを作る
            addEmptyItem(bCompanyList);
        } else {

            // Favorites are marked on the response DTOs before they enter either adapter, so both
            // tabs show the same flags.
            markFavorites(body.list, bookmarks);

            if (body.list != null && !body.list.isEmpty()) {
                // リストを更新する
                if (bCompanyList) {
                    companyAdapter.addAll(body.list);
                    companyAdapter.notifyDataSetChanged();
                } else {
                    List<DorviDexCompanyListItemDto> filteredFavoriteList = filterFavoriteCompanies(body.list, bookmarks);

                    favoriteCount = filteredFavoriteList.size();
                    if (currentTab == 1) {
                        setResultCount(resultCountText, favoriteCount);
                    }

                    // If none of the returned companies is bookmarked for this event, the favorite
                    // tab gets the placeholder row.
                    if (filteredFavoriteList.isEmpty()) {
                        addEmptyItem(bCompanyList);
                    } else {
                        favoriteAdapter.addAll(filteredFavoriteList);
                        favoriteAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        hideLoading();
    }

    /**
     * お気に入りリストから現在のイベントに登録されている企業だけを取得する。
     */
    private List<DorviDexCompanyListItemDto> filterFavoriteCompanies(List<DorviDexCompanyListItemDto> companyList, List<EventCompanyBookmarkEntity> bookmarks) {
        // Keeps the response order and adds each company at most once, even when several bookmarks
        // match it, because of the break.
        List<DorviDexCompanyListItemDto> result = new ArrayList<>();

        for (DorviDexCompanyListItemDto company : companyList) {
            for (EventCompanyBookmarkEntity bookmark : bookmarks) {
                if (TextUtils.equals(bookmark.eventCd, eventCode)
                        && TextUtils.equals(bookmark.kokyakuCd, company.kokyakuCd)) {
                    result.add(company);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 企業名押下時
     * 企業詳細（企業TOP）へ遷移
     */
    private void onCompanyNameClick(View v) {
        // The row view's tag holds the adapter position as an Integer. The adapter of the tab on
        // screen resolves it to the company whose kokyakuCd is passed to the company top screen.
        boolean bCompanyList = currentTab == 0;
        int position = (Integer)v.getTag();
        Intent intent = CompanyTopActivity.createIntentWithImage(this,
                bCompanyList ? companyAdapter.getItem(position).kokyakuCd : favoriteAdapter.getItem(position).kokyakuCd,
                true,
                null);
        startActivity(intent);
    }

    /**
     * パスポートエントリー押下時
     * ログイン済みの場合
     * エントリーフォーム画面へ遷移
     * 未ログインの場合
     * ログイン確認ダイアログ表示
     */
    private void openPassportEntry() {
        // With a session, opens the editor's mail form in the inner browser; without one, asks the
        // user to log in through LoginDialogClickListener. Unlike openEventPage, it does not set
        // returnFromBrowser. The tracking call runs in both cases, with the event code as the
        // label.
        Context context = getApplicationContext();
        if(LoginSessionManager.hasSession(context)) {
            // ログイン済みの場合
            // パスポートエントリーフォーム画面遷移（エディターズメール)
            String url = RnWebViewUtil.addVosParamFromResource(
                    this, AppEndpoints.EDITOR_MAIL_URL, R.string.vos_event_detail);
            Intent innerBrowserIntent = InnerBrowserActivity.createIntent(
                    this,
                    getString(R.string.event_company_list_entry_passport),
                    url,
                    "1");
            startActivity(innerBrowserIntent);
            overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        } else {
            // 未ログインの場合
            dialog = DialogFactory.createConfirmDialog(this,
                getString(R.string.not_login_action_message,
                        getString(R.string.app_name),
                        getString(R.string.event_company_list_entry_passport)),
                new LoginDialogClickListener(this));
            dialog.show();
        }

        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", eventCode);
        AdobeAnalyticsTracker.trackWithParams(this, EventAnalytics.eventDetailLectureInfoOpenBrowser, params);
    }

    /**
     * ブース参加ボタン押下時
     * 未ログインの場合
     * 　ダイアログ表示
     *
     *  イベント参加済みの場合
     *  　ブース参加状況に応じたダイアログ表示
     *  イベント参加していない場合
     *  　イベント参加確認ダイアログ表示
     */
    private void onBoothEntryClick(View v) {
        // The view tag is a BoothPosition with company and booth indexes into the current tab's
        // adapter. The selection is stored before any dialog opens, because
        // handleBoothDialogResult reads it when that dialog is dismissed.
        boolean bCompanyList = currentTab == 0;
        DorviDexAdapter targetAdapter = bCompanyList ? companyAdapter : favoriteAdapter;

        // Adapter経由で選択したアイテムを取得
        DorviDexAdapter.BoothPosition position = (DorviDexAdapter.BoothPosition) v.getTag();
        DorviDexCompanyListItemDto company = targetAdapter.getItem(position.companyIndex);
        if (company == null) {
            return;
        }

        // 選択したブースを取得
        DorviDexBoothListItemDto booth = company.boothList.get(position.boothIndex);
        if (booth == null) {
            return;
        }

        // 選択したイベントを記録
        selectedCompanyPosition = position.companyIndex;
        selectedBoothPosition = position.boothIndex;
        selectedBoothCode = booth.boothCd;

        Context context = getApplicationContext();
        // With a session and attendedFlag "1", a booth flag of "1" shows the completion dialog,
        // and any other value shows the booth entry confirmation. With a session but no
        // attendance, the event entry confirmation is shown; accepting it leads to the booth
        // confirmation. Without a session, a login prompt is shown and only the tracking label
        // choice depends on the booth flag.
        if (LoginSessionManager.hasSession(context)) {
            // ログイン済の場合
            if (TextUtils.equals("1", attendedFlag)) {
                // 参加イベントの場合
                // ブース参加済の場合
                if (TextUtils.equals("1", booth.boothRegisteredFlg)) {

                    // 「参加しました」ダイアログ表示
                    showSeminarEntryDialog(company.companyName, booth.boothName, company.kokyakuCd, booth.seminarsLinkFlg);

                    Map<String, String> params = new HashMap<>();
                    params.put("actionlabel", company.kokyakuCd + "," + booth.boothCd);
                    AdobeAnalyticsTracker.trackWithParams(
                            this, EventAnalytics.eventDetailAttendanceCertificate, params);
                } else {
                    // 「エントリーしますか？」ダイアログ表示
                    showBoothEntryDialog(company.companyName, booth.boothName, company.kokyakuCd, booth.boothCd);

                    Map<String, String> params = new HashMap<>();
                    params.put("actionlabel", company.kokyakuCd + "," + booth.boothCd);
                    AdobeAnalyticsTracker.trackWithParams(
                            this, EventAnalytics.eventDetailBoothAttendance, params);
                }
            } else {
                // イベント参加していない場合
                EventEntryConfirmDialog dialog =
                        EventEntryConfirmDialog.newInstance(eventCode, eventDate);
                // Every booth dialog uses this same tag, which handleBoothDialogResult uses to
                // find the dialog that was just closed.
                dialog.show(getSupportFragmentManager(), "event_company_list_dialog");

                Map<String, String> params = new HashMap<>();
                params.put("actionlabel", company.kokyakuCd + "," + booth.boothCd);
                AdobeAnalyticsTracker.trackWithParams(
                        this, EventAnalytics.eventDetailBoothAttendance, params);
            }

        } else {
            // 未ログインの場合
            dialog = DialogFactory.createConfirmDialog(this,
            getString(R.string.not_login_action_message,
                    getString(R.string.app_name),
                    getString(R.string.event_booth_entry_button_label)),
            new LoginDialogClickListener(this));
            dialog.show();

            if (TextUtils.equals("1", booth.boothRegisteredFlg)) {
                Map<String, String> params = new HashMap<>();
                params.put("actionlabel", company.kokyakuCd + "," + booth.boothCd);
                AdobeAnalyticsTracker.trackWithParams(
                        this, EventAnalytics.eventDetailAttendanceCertificate, params);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("actionlabel", company.kokyakuCd + "," + booth.boothCd);
                AdobeAnalyticsTracker.trackWithParams(
                        this, EventAnalytics.eventDetailBoothAttendance, params);
            }
        }
    }

    /**
     * Kept in boothDialog so that reloadForLoginChange can dismiss it. The flag passed is the
     * booth's seminarsLinkFlg.
     */
    private void showSeminarEntryDialog(String companyName, String boothName, String companyCode, Byte flag) {
        boothDialog = BoothEntryCompleteDialog.newInstance(companyName, boothName, companyCode, flag);
        boothDialog.show(getSupportFragmentManager(), "event_company_list_dialog");
    }

    /**
     * newInstance takes the booth code before the booth name, the reverse of this method's
     * parameter order.
     */
    private void showBoothEntryDialog(String companyName, String boothName, String companyCode, String boothCode) {
        BoothEntryConfirmDialog dialog =
                BoothEntryConfirmDialog.newInstance(companyName, boothCode, boothName, companyCode);
        dialog.show(getSupportFragmentManager(), "event_company_list_dialog");
    }

    /**
     * イベントページボタン押下時
     * イベントページURLに遷移
     */
    private void openEventPage() {
        // returnFromBrowser lets onRestart reload the event if the session changed inside the
        // browser. The last createIntent argument is 0 with a session and 2 without one.
        returnFromBrowser = true;
        boolean isLoggedIn = LoginSessionManager.hasSession(this);
        Intent innerBrowserIntent = InnerBrowserActivity.createIntent(
                this,
                getString(R.string.event_list_event_page),
                eventPageUrl,
                "1",
                isLoggedIn ? 0 : 2);
        startActivity(innerBrowserIntent);
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", eventCode);
        AdobeAnalyticsTracker.trackWithParams(this, EventAnalytics.eventDetailOpenBrowser, params);
    }

    /**
     * お気に入りボタン押下時
     * お気に入りに登録/解除
     */
    private void toggleFavorite(View v) {
        // タブの状態を取得
        boolean bCompanyList = currentTab == 0;

        // 現在位置
        int position = (Integer)v.getTag();
        // otherAdapter is the list not on screen. It is updated here only when the toggle happens
        // on the favorite tab.
        DorviDexAdapter targetAdapter = bCompanyList ? companyAdapter : favoriteAdapter;
        DorviDexAdapter otherAdapter = bCompanyList ? favoriteAdapter : companyAdapter;

        DorviDexCompanyListItemDto company = targetAdapter.getItem(position);

        EventCompanyBookmarkDao bookmarkDao = new EventCompanyBookmarkDao(getApplicationContext());
        // toggleBookmark flips the stored bookmark and returns the new state, which becomes the
        // row's isFavorite.
        boolean isFavorite = bookmarkDao.toggleBookmark(eventCode, company.kokyakuCd, eventDate);

        // お気に入りデータを再度読み込む
        setLoadStage(3);

        // The setLoadStage(3) call above rereads bookmarks without fetching any list, so later
        // marking and filtering see this change.
        company.isFavorite = isFavorite;

        // トーストを表示
        showFavoriteToast(isFavorite);

        // From the company tab the favorite list is not edited directly; favoriteChanged makes the
        // next switchTab reload it.
        if (!bCompanyList) {
            // 興味ある企業一覧の場合、企業一覧タブのデータも更新する。

            otherAdapter.setFavorite(company.kokyakuCd, company.isFavorite);

            // お気に入り外す場合
            if (!isFavorite) {
                // Removing a row on the favorite tab drops it at once. favoriteCount is taken
                // before the placeholder is added, so removing the last favorite shows 0 above one
                // placeholder row.
                targetAdapter.remove(company);
                // 企業数更新
                favoriteCount = targetAdapter.getCount();
                // リストカウント0になった場合は、0件用ラインを追加して終了
                if(targetAdapter.getCount() == 0){
                    targetAdapter.add(new DorviDexCompanyListItemDto());
                }
                setResultCount(resultCountText, favoriteCount);
            }
        } else {
            // 企業一覧で変更した場合、タブ切替時に興味ある企業リストを再読込するためフラグを立てる。
            favoriteChanged = true;
        }

        // トラッキング
        ScreenType type = !isFavorite ? EventAnalytics.eventDetailCompanyBookmarkDelete
                : EventAnalytics.eventDetailCompanyBookmarkAdd;
        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", company.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, type, params);

        // Redraws the tab on screen; the other adapter is redrawn when switchTab attaches it.
        targetAdapter.notifyDataSetChanged();
    }

    /**
     * Cancels the previous toast first so quick toggles replace the message instead of queueing.
     * The custom view is shown across the top of the screen.
     */
    private void showFavoriteToast(boolean bFavorite) {
        View toastLayout = View.inflate(this, R.layout.event_toast, null);
        ((TextView)toastLayout.findViewById(R.id.event_toast_message)).setText(
                bFavorite ? R.string.event_company_list_kikitai_add : R.string.event_company_list_kikitai_remove);

        if(toast != null) {
            toast.cancel();
        }

        toast = new Toast(this);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Only the positive button acts: it opens the login form in the inner browser under
     * REQUEST_LOGIN, whose result onActivityResult handles. Other buttons do nothing here.
     */
    private static class LoginDialogClickListener implements DialogInterface.OnClickListener {

        DorviDexActivity activity;

        public LoginDialogClickListener(DorviDexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which){
                case DialogInterface.BUTTON_POSITIVE:
                    String title = activity.getString(R.string.login);
                    String url = RnWebViewUtil.addVosParamFromResource(activity,
                            AppEndpoints.LOGIN_FORM_URL,
                            R.string.event_company_list_screen_popup_confirm_login_tap_button_ok_vos_code);

                    Intent i = InnerBrowserActivity.createIntent(
                            activity,
                            title,
                            url,
                            "0",
                            2);
                    activity.startActivityForResult(i, REQUEST_LOGIN);
                    activity.overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
                    AdobeAnalyticsTracker.track(activity.getApplication(), LoginTracking.loginToWebview);

                    break;

                default:
                    break;

            }
        }
    }

    /**
     * ActionCallback hooks: onPrimary and onSecondary each set loggedIn to their state and reload
     * the event and lists through reloadForLoginChange.
     */
    @Override
    public void onPrimary() {
        loggedIn = true;
        reloadForLoginChange();
    }

    @Override
    public void onSecondary() {
        loggedIn = false;
        reloadForLoginChange();
    }

    /*
     * ダイアログを閉じた時のコールバック処理
     */
    @Override
    public void onDismissed(DialogInterface dialog) {
        // If handleBoothDialogResult opened a follow-up dialog, nothing is tracked because the
        // flow continues. Otherwise, unless the state was saved and no onRestart has followed, the
        // application's activity state is reset and the screen and tab are tracked again.
        if (!handleBoothDialogResult()) {
            // トラッキング
            if (!paused) {
                Application app = getApplication();
                ((RnApplication) app).resetActivityState();
                AdobeAnalyticsTracker.trackScreen(this, getScreenType());
                sendTabTracking(currentTab);
            }
        }
    }

    /**
     * Returns null, so trackScreen here receives no screen type; per-tab tracking goes through
     * sendTabTracking.
     */
    @Override
    public ScreenType getScreenType() {
        return null;
    }

    /**
     * ダイアログを閉じた時の結果処理
     * @return 次のダイアログを表示した場合 true
     */
    private boolean handleBoothDialogResult() {
        // Needs a selection stored by onBoothEntryClick. Without one, or if the adapter is now
        // shorter than the stored company position, it returns false and leaves the selection
        // unchanged. An accepted event entry sets attendedFlag to "1", sets RESULT_OK for the
        // caller and moves on to the booth confirmation. An accepted booth entry for the same
        // booth code marks the booth registered, shows the completion dialog and copies the flag
        // into the other tab's adapter.
        if (selectedCompanyPosition <= -1 || selectedBoothPosition <= -1) {
            return false;
        }

        boolean bCompanyList = currentTab == 0;
        DorviDexAdapter targetAdapter = bCompanyList ? companyAdapter : favoriteAdapter;
        DorviDexAdapter otherAdapter = bCompanyList ? favoriteAdapter : companyAdapter;

        if (targetAdapter.getCount() <= selectedCompanyPosition) {
            return false;
        }

        // 選択した企業を取得
        DorviDexCompanyListItemDto company = targetAdapter.getItem(selectedCompanyPosition);
        if (company != null && company.boothList.size() > selectedBoothPosition) {
            // 選択したブースを取得
            DorviDexBoothListItemDto booth = company.boothList.get(selectedBoothPosition);
            if (booth == null) {
                return false;
            }

            Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("event_company_list_dialog");
            if (existingDialog instanceof EventEntryConfirmDialog) {
                // 初回ブースエントリーの場合
                EventEntryConfirmDialog entryConfirmDialog = (EventEntryConfirmDialog) existingDialog;
                if(entryConfirmDialog.isEntered()) {
                    attendedFlag = "1";
                    setResult(RESULT_OK);

                    // ブースへエントリーしますダイアログを表示
                    showBoothEntryDialog(company.companyName, booth.boothName, company.kokyakuCd, booth.boothCd);
                    return true;
                }
            } else if (existingDialog instanceof BoothEntryConfirmDialog) {
                // ブースエントリー確認ダイアログの場合
                BoothEntryConfirmDialog boothEntryDialog = (BoothEntryConfirmDialog) existingDialog;
                if (boothEntryDialog.isEntered()) {
                    // ほかのブースをクリックした場合
                    if (!TextUtils.equals(selectedBoothCode, boothEntryDialog.getBoothCode())) {
                        return false;
                    }
                    // 「参加しました」ダイアログ表示
                    booth.boothRegisteredFlg = "1";
                    targetAdapter.notifyDataSetChanged();
                    showSeminarEntryDialog(company.companyName, booth.boothName, company.kokyakuCd, booth.seminarsLinkFlg);

                    // 参加した場合に他のadapterも更新する
                    updateBoothFlag(otherAdapter, company.kokyakuCd, booth.boothCd, booth.boothRegisteredFlg);
                    otherAdapter.notifyDataSetChanged();

                    return true;
                }
            }
            // ダイアログで変更がなかったためリセット
            selectedCompanyPosition = -1;
            selectedBoothPosition = -1;
            selectedBoothCode = null;
        }
        return false;
    }

    /**
     * 企業IDとブースIDが一致する場合のみ参加フラグを更新する。
     */
    private void updateBoothFlag(DorviDexAdapter adapter, String kokyakuCd, String boothCd, String regFLg) {
        // Scans the companies with a matching kokyakuCd and returns at the first matching booth,
        // so at most one booth changes. If nothing matches, the adapter is left as it is.
        for (int i = 0;i < adapter.getCount(); i++) {
            DorviDexCompanyListItemDto company = adapter.getItem(i);
            if (TextUtils.equals(kokyakuCd, company.kokyakuCd)) {
                for (DorviDexBoothListItemDto booth : company.boothList) {
                    if (TextUtils.equals(boothCd, booth.boothCd)) {
                        booth.boothRegisteredFlg = regFLg;
                        return;
                    }
                }
            }
        }
    }

}
