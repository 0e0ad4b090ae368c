/*
 * Base activity for the app's screens, tying lifecycle, drawer navigation, badges, session expiry
 * and analytics together. onCreate registers a receiver that finishes activities on a shared
 * broadcast action, starts the update and notice check (except on SplashActivity), and then calls
 * the subclass's setContentLayout; init() then looks up the toolbar, drawer, username and badge
 * views. onPause stores the pause time in preferences as a yyyyMMddHHmmss string, and onResume
 * reads it back to decide whether the session expired before running screen tracking. A drawer
 * click only records a target class and closes the drawer; DrawerToggleListener.onDrawerClosed
 * does the actual navigation, so that click-then-close order is required. Fragment messages arrive
 * through one FragmentMessageHandler listener that forwards each message to every registered
 * listener.
 */
package jp.co.solnevan.android.rikunabi.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.home.HomeFragment;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.update.DefaultNotification;
import app.state.PaddingState;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.ScheduleState;
import app.state.SearchFormState;

import com.adjust.sdk.Adjust;

import util.StringUtils;

import push.PushClient;

import app.update2.ActivityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.common.InformationActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.event.DorviDexActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyCompanyDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.ReSearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchInstitutionsAndFeaturesActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchOtherSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSecondSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSelectEmployeeOrganizationListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSelectRetentionRateGenderRatioListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.company.CompanySearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.company.PreCompanySearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.internship.InternShipSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarChooseScheduleActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.pre.PreSeminarListActivity;
import jp.co.solnevan.android.rikunabi.activity.shiftsearch.ShiftSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.FragmentMessageHandler;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.RnWebViewLinkHandler;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;

/**
 * クライアントアプリ全Activityのベース。
 */
public abstract class RnActivity extends AppCompatActivity {
    /** 最後にクリックした（一時的に選択状態の）ナビゲーションメニュー。 */
    private static int selectedNavigationId;
    public boolean pendingRefresh;
    /**
     * Compared in onResume against the milliseconds elapsed since the stored pause time; the
     * session counts as expired when elapsed >= this value. It is read once, when the class loads.
     * For example, a value of 1800000 would expire a pause of 30 minutes or more.
     */
    private static final double SESSION_TIMEOUT = AppConfig.getCacheLimitBytes();
    /**
     * Recomputed on each onResume that reaches the session check; it keeps its previous value when
     * skipSessionCheck is set or the stored date fails to parse.
     */
    public boolean sessionExpired; // セッションの有効期限が切れたかどうか
    /**
     * When true, onResume only refreshes the username and returns early. That skips the expiry
     * check, screen tracking and ActionCallback registration.
     */
    public boolean skipSessionCheck; // Sessionのチェックをスキップするか
    /**
     * Divider views, cached by setupNavigation so that updateNavigationVisibility can toggle them;
     * they stay null if init finds no drawer.
     */
    private View searchDivider;
    private View mypageDivider;
    private View reflectionDivider;
    private View entryDivider;
    private View showHistoryDivider;
    private View messageDivider;
    private View scheduleDivider;
    private RelativeLayout scheduleLayout;

    public RnLinearLayout primaryLayout;
    public RnLinearLayout secondaryLayout;

	/**
	 * Assigned in init; installed as the support action bar there.
	 */
	public Toolbar toolbar;
	/** ツールバーのタイトル */
	public TextView toolbarTitle;

    /**
     * Null when the content layout has no R.id.drawer; onBackPressed and init both check for this.
     */
    public DrawerLayout drawerLayout;
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

    /**
     * Home badge that shows the combined message and schedule count. updateBadges null-checks only
     * the TextView and then also sets the paired layout, so a layout that has one of these views
     * needs the other.
     */
    public TextView badgeText;
    public RelativeLayout badgeLayout;
    /**
     * Drawer badges for the message and schedule rows. Each has a paired layout, shown instead of
     * the number once the count passes 99.
     */
    public TextView navigationBadge;
    public TextView scheduleBadge;
    private RelativeLayout navigationBadgeLayout;
    private RelativeLayout scheduleBadgeLayout;

    /**
     * Found in init and refreshed by updateUsername; null on layouts without
     * R.id.username_textview.
     */
    public TextView usernameText;

    /** 画面で表示中のダイアログ。 */
    public android.app.Dialog dialog;
    /** 表示中のエラーダイアログ。 */
    public androidx.appcompat.app.AlertDialog errorDialog;
    /** 読み込み中に画面を覆うレイアウト。 */
    public android.widget.LinearLayout loadingOverlay;
    /** 読み込み中の表示。 */
    public View loadingView;
    /** 会員ID（暗号化済み）。 */
    public String codedKaiinId;
    /** 通信中に画面を覆うマスク。 */
    public RnLinearLayout maskView;
    /** 次の onResume（と onRestart）の処理を一度だけ飛ばす。 */
    public boolean skipResume;

    public void setCodedKaiinId(String codedKaiinId) {
        this.codedKaiinId = codedKaiinId;
    }

    /** ログアウトした時に呼ばれる。 */
    public void onLoggedOut() {
    }

    /**
     * Delegates to the application object, which tracks foreground state for the whole app rather
     * than for this one activity.
     */
    public boolean isInForeground() {
        return ((RnApplication) getApplicationContext()).isInForeground();
    }

	/** 未読のお知らせがある。 */
	protected boolean hasPendingNotice;

    /** ドロワーが閉じられた後に遷移する先のActivity。 */
    private Class<?> pendingActivityClass;

    /**
     * Drawer rows cached by setupNavigation so their visibility can be changed by display mode.
     */
    private TextView searchItem;
    private TextView mypageItem;
    private TextView reflectionItem;
    private TextView entryItem;
    private TextView showHistoryItem;
    private RelativeLayout messageLayout;

    /**
     * Created in onCreate, then paused, resumed and released alongside the activity lifecycle.
     */
    private FragmentMessageHandler fragmentMessageHandler;
    /**
     * The single listener handed to the handler. It forwards every message to all listeners in
     * fragmentListeners.
     */
    private FragmentMessageHandler.FragmentMessageListener fragmentListener = new FragmentMessageHandler.FragmentMessageListener() {
        @Override
        public void onFragmentMessage(Message msg, RnActivity rna, Fragment fg, String tag) {
            // Iterates a HashSet, so delivery order is unspecified, and adding a listener from
            // inside a callback would make the iterator throw ConcurrentModificationException.
            for (FragmentMessageHandler.FragmentMessageListener listener : fragmentListeners) {
                listener.onFragmentMessage(msg, rna, fg, tag);
            }
        }
    };
    /**
     * A set, so registering the same listener instance twice still delivers each message to it
     * once. This class offers no way to remove a listener.
     */
    private HashSet<FragmentMessageHandler.FragmentMessageListener> fragmentListeners = new HashSet<FragmentMessageHandler.FragmentMessageListener>();

    /**
     * Returns the set size after the add. Adding the same listener twice returns 1 both times.
     */
    public int addFragmentListener(FragmentMessageHandler.FragmentMessageListener listener) {
        this.fragmentListeners.add(listener);
        return this.fragmentListeners.size();
    }

    /**
     * Every RnActivity registers this receiver. On the finish action, each instance finishes
     * itself unless its hashCode equals the "no_clear" extra.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 applies when no extra was sent, so every receiving activity
            // finishes unless its hashCode happens to be -1.
            int exceptionHash = intent.getIntExtra("no_clear", -1);
            if (RnActivity.this.hashCode() != exceptionHash) {
               RnActivity.this.finish();
            }
        }
    };
    /**
     * Shared action string, used both by the IntentFilter in onCreate and by sendFinishBroadcast.
     */
    private static final String ACTION =
            "jp.co.solnevan.android.rikunabi.twentysix.broadcast" +
                    ".action.name";

    /** 起動中のActivityを終了させるブロードキャストを送る */
    public void sendFinishBroadcast() {
        // With no "no_clear" extra, every registered RnActivity finishes, the sender included.
        this.sendFinishBroadcast(false);
    }

    /**
     * When isManual is true, the sender's own hashCode is placed in "no_clear". The sender then
     * survives while every other RnActivity finishes, which clears the rest of the stack and keeps
     * the current screen.
     */
    public void sendFinishBroadcast(boolean isManual) {
        Intent intent = new Intent();
        if (isManual) {
            int hash = this.hashCode();
            intent.putExtra("no_clear", hash);
        }
        intent.setAction(ACTION);
        // An implicit broadcast on ACTION; it reaches every RnActivity still between onCreate and
        // onDestroy.
        this.sendBroadcast(intent);
    }

    /**
     * <p> セッション切れ処理の対象となるActivityの場合にtrueを返す。 </p>
     */
    private boolean isTopLevelActivity(){
        // Uses instanceof, so subclasses of the listed screens also qualify. Only these screens
        // get onSessionExpired on expiry; the others just see sessionExpired set.
        return (this instanceof HomeActivity ||
                this instanceof PersonalizedCompanyListActivity ||
                this instanceof CompanySearchResultListActivity ||
                this instanceof PreCompanySearchResultListActivity ||
                this instanceof InternShipSearchResultListActivity ||
                this instanceof SeminarSearchResultListActivity ||
                this instanceof CompanyTopActivity ||
                this instanceof MyPageActivity ||
                this instanceof MyCompanyDetailActivity ||
                this instanceof ScheduleTopActivity ||
                this instanceof ScheduleDetailActivity ||
                this instanceof PreEntryListActivity ||
                this instanceof PreEntryDetailActivity ||
                this instanceof SeminarListActivity ||
                this instanceof PreSeminarListActivity ||
                this instanceof SeminarDetailActivity ||
                this instanceof HadoopRankingListActivity ||
                this instanceof DorviDexActivity ||
                this instanceof ShiftSearchResultListActivity ||
                this instanceof SearchConditionActivity ||
                this instanceof ReSearchConditionActivity ||
                this instanceof SearchExpandableSelectListActivity ||
                this instanceof SearchInstitutionsAndFeaturesActivity ||
                this instanceof SearchOtherSelectListActivity ||
                this instanceof SearchSecondSelectListActivity ||
                this instanceof SearchSelectEmployeeOrganizationListActivity ||
                this instanceof SearchSelectRetentionRateGenderRatioListActivity ||
                this instanceof SeminarChooseScheduleActivity
                );
    }

    /**
     * <p> ナビゲーションビューの各要素をセットアップする。 </p>
     */
    private void setupNavigation() {
        // ホーム
        TextView homeItem = (TextView) drawerLayout.findViewById(R.id.navigation_item_home);
        // Each row gets its own listener instance bound to this activity; the listener decides
        // what to do from the clicked view's id.
        homeItem.setOnClickListener(new NavigationClickListener(this));

        // Rows and dividers are stored in fields because updateNavigationVisibility toggles them,
        // so this method must run before that one.
        searchDivider = drawerLayout.findViewById(R.id.navigation_item_search_divider);
        searchItem = (TextView) drawerLayout.findViewById(R.id.navigation_item_search);
        searchItem.setOnClickListener(new NavigationClickListener(this));
        mypageDivider = drawerLayout.findViewById(R.id.navigation_item_mypage_divider);
        mypageItem = (TextView) drawerLayout.findViewById(R.id.navigation_item_mypage);
        mypageItem.setOnClickListener(new NavigationClickListener(this));
        reflectionDivider = drawerLayout.findViewById(R.id.navigation_item_mypage_reflection_divider);
        reflectionItem = (TextView) drawerLayout.findViewById(R.id.navigation_item_mypage_reflection);
        String reflectionTitle = getResources().getString(R.string.navigation_title_mypage_reflection);
        String label = getResources().getString(R.string.pre_entry_candidate);
        // The reflection row's label is built from two string resources through
        // JobTextUtils.passThrough, not taken from the layout.
        reflectionItem.setText(JobTextUtils.passThrough(reflectionTitle, label));

        // ImageLayoutUtil picks the icon, and it is set as the left compound drawable at its
        // intrinsic size.
        Drawable d = ContextCompat.getDrawable(this,
                ImageLayoutUtil.getMypageReflectionIcon());
        reflectionItem.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        reflectionItem.setOnClickListener(new NavigationClickListener(this));
        entryDivider = drawerLayout.findViewById(R.id.navigation_item_mypage_entry_divider);
        entryItem = (TextView) drawerLayout.findViewById(R.id.navigation_item_mypage_entry);
        entryItem.setOnClickListener(new NavigationClickListener(this));
        showHistoryDivider = drawerLayout.findViewById(R.id.navigation_item_mypage_show_history_divider);
        showHistoryItem = (TextView) drawerLayout.findViewById(R.id.navigation_item_mypage_show_history);
        showHistoryItem.setOnClickListener(new NavigationClickListener(this));
        // The message and schedule rows are RelativeLayouts, so their click ids are the layout
        // ids, which is what NavigationClickListener switches on.
        messageDivider = drawerLayout.findViewById(R.id.navigation_item_message_divider);
        messageLayout = (RelativeLayout) drawerLayout.findViewById(R.id.navigation_item_message_layout);
        messageLayout.setOnClickListener(new NavigationClickListener(this));
        scheduleDivider  = drawerLayout.findViewById(R.id.navigation_item_schedule_divider);
        scheduleLayout = (RelativeLayout) drawerLayout.findViewById(R.id.navigation_item_schedule_layout);
        scheduleLayout.setOnClickListener(new NavigationClickListener(this));

        // Settings is not cached in a field because no code here changes its visibility.
        TextView settingItem = (TextView) drawerLayout.findViewById(R.id.navigation_item_setting);
        settingItem.setOnClickListener(new NavigationClickListener(this));
    }

    /**
     * Hook for subclasses. init calls it last, after the toolbar, drawer and badges are set up.
     */
    protected void setupToolbar() {
    }

    /**
     * <p> ナビゲーションを更新する。 </p>
     */
    public void updateNavigationVisibility() {
        // In display mode 4097, the entry, message and schedule rows and their dividers are
        // hidden, and the other rows keep whatever visibility they already had. Any other mode
        // shows every row and divider. Requires setupNavigation to have filled the fields.
        if (ProfileState.getInstance().getDisplayMode(this) == 4097) {
                entryItem.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
                entryDivider.setVisibility(View.GONE);
                messageDivider.setVisibility(View.GONE);
                scheduleDivider.setVisibility(View.GONE);
        } else {
                searchItem.setVisibility(View.VISIBLE);
                mypageItem.setVisibility(View.VISIBLE);
                reflectionItem.setVisibility(View.VISIBLE);
                entryItem.setVisibility(View.VISIBLE);
                showHistoryItem.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.VISIBLE);
                searchDivider.setVisibility(View.VISIBLE);
                mypageDivider.setVisibility(View.VISIBLE);
                reflectionDivider.setVisibility(View.VISIBLE);
                entryDivider.setVisibility(View.VISIBLE);
                showHistoryDivider.setVisibility(View.VISIBLE);
                messageDivider.setVisibility(View.VISIBLE);
                scheduleDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p> 付加情報を空にして送る。 </p>
     */
    public void sendDefaultTrackingInfo() {
        // Passes null, which sendTrackingInfo turns into an empty string.
        sendTrackingInfo(null);
    }

    /**
     * <p> 付加情報を設定して送る。 </p>
     */
    public void sendTrackingInfo(String pageName) {
        // Sets the push client's "additionalInfo" property to the page name and then lets the
        // client decide whether to sync.
        PushClient pc = PushClient.getInstance(getApplicationContext());
        pc.setProperty("additionalInfo", pageName != null ? pageName : "");
        pc.syncIfNeeded();
    }

    /**
     * <p> 必要に応じて位置情報権限を確認・要求する。 </p>
     */
    public void requestLocationPermission() {
        // Android 6.0未満 → 不要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only when the permission is not granted and no rationale is pending, per
            // shouldShowRequestPermissionRationale. On that path the system either shows the
            // prompt or returns a denial at once.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // 許可済み → 何もしない
                // 拒否済み → 何もしない
            } else {
                // Request code 0 keeps this result apart from the notification request, which uses
                // 1.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        0 // request code
                );
            }
        }
    }

    /**
     * <p> 必要に応じて通知権限を確認・要求する。 </p>
     */
    public void requestNotificationPermission() {
        // Android 13未満 → 不要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Same pattern as requestLocationPermission, for POST_NOTIFICATIONS on API 33 and
            // above.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1 // request code
                );
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open start drawer first; only a back press with the drawer closed reaches
        // the default behaviour.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this class as the launch class; onPause clears it only while it still names this
        // class.
        super.onCreate(savedInstanceState);
        ((RnApplication)this.getApplicationContext()).setLaunchActivityClass(this.getClass());

        // Created before setContentLayout, so subclass layout code can already use
        // getFragmentMessageHandler.
        this.fragmentMessageHandler = new FragmentMessageHandler(this, this.fragmentListener);

        // Registered here and unregistered in onDestroy, so a stopped activity in the back stack
        // still reacts to finish broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
		// target>=34 ではエクスポート指定が必要
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }

        // The update and notice check is skipped for SplashActivity. NotificationHandler sets
        // hasPendingNotice, and failures or cancellation are ignored.
        if (!(this instanceof SplashActivity)) {
            ActivityUtil.checkUpdate(this, new NotificationHandler(this), new ActivityUtil.ErrorListener() {
                @Override
                public void onFailed(Exception e) {
                }
                @Override
                public void onCancelled(Exception e) {
                }
            });
        }
        // Called last in onCreate, after the receiver and handler exist; views, and therefore
        // init's lookups, become available only after this call.
        setContentLayout();
    }

    @Override
    protected void onDestroy() {
        // Teardown in reverse of onCreate: the handler is released first, then the receiver is
        // unregistered, before the framework's onDestroy.
        this.fragmentMessageHandler.release();
        this.unregisterReceiver(this.closeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
		fragmentMessageHandler.pause();

		RnApplication app = (RnApplication)getApplicationContext();
		// Clears the launch class only when it still names this class, leaving any other class
		// that has since been recorded in place.
		if (this.getClass().equals(app.getLaunchActivityClass())) {
			app.setLaunchActivityClass(null);
		}

        // Analytics shutdown and Adjust.onPause are paired with resetTrackingContext and
        // Adjust.onResume in onResume.
        AnalyticsTracker.shutdown();
        Adjust.onPause();
        //セッション切れ判定用にバックグランドに移行した時刻を保存
        Date date = new Date();
        // Seconds precision in the default time zone. onResume parses with the same pattern, so
        // the two patterns must match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        String currentDate = sdf.format(date);
        AppPreferences.setPauseDate(getApplicationContext(), currentDate);
    }

    /**
     * <p> セッション切れをチェックし，発生した場合にはその処理を行う。<br>
     */
    @Override
    protected void onResume() {
        // Re-registers this activity as launch class and current activity, resumes fragment
        // messaging and analytics, then checks session expiry.
        super.onResume();

        ((RnApplication)this.getApplicationContext()).setLaunchActivityClass(this.getClass());
        ((RnApplication)this.getApplicationContext()).setCurrentActivity(this);

		fragmentMessageHandler.resume();

        AnalyticsTracker.resetTrackingContext();
        Adjust.onResume();

		// Early return: no expiry check, screen tracking or ActionCallback registration happens on
		// this path.
		if (skipSessionCheck) {
			updateUsername();
			return;
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
			String pauseDate = AppPreferences.getPauseDate(getApplicationContext());
			// With no stored pause date, the current time is used instead, so elapsed time is near
			// zero and the session is not expired.
			if (StringUtils.isEmpty(pauseDate)) {
				pauseDate = sdf.format(new Date());
			}
			Date date = new Date();
			long currentDate = date.getTime();
			// The stored time is truncated to whole seconds, so elapsed can exceed the real pause
			// by up to 999 ms. For example, a pause at 10:00:00.800 and a resume at 10:00:01.200
			// gives 1200 ms, not 400.
			long pauseDateTime = sdf.parse(pauseDate).getTime();
			// A long difference compared against a double limit; equality already counts as
			// expired.
			sessionExpired = (SESSION_TIMEOUT <= (currentDate - pauseDateTime));
            if (sessionExpired) {
				// On expiry, only the screens listed in isTopLevelActivity run onSessionExpired.
				if (isTopLevelActivity()) {
					onSessionExpired();
				}
            } else if (HomeActivity.class.getSimpleName().equals(RnActivity.this.getClass().getSimpleName())) {
               onHomeResumed();
           }
		} catch (ParseException e) {
			//nop
		}

        // Screen tracking runs whether or not the session expired; a null ScreenType skips it.
        AnalyticsTracker.ScreenType type = RnActivity.this.getScreenType();
		if (type != null) {
            AnalyticsTracker.trackWithParamsUnlessOptedOut(this, type, getExtraParams());
		}

        // Re-registered on every resume, so the link handler's session manager is always the most
        // recently resumed ActionCallback screen.
        if (this instanceof ActionCallback) {
            RnWebViewLinkHandler.getInstance().setSessionManager((ActionCallback) this);
        }
    }

    /**
     * <p> サブクラスで実装し、このActivityのAnalyticsTracker.ScreenTypeを返す。アクセス解析用 </p>
     * @return 対応するAnalyticsTracker.ScreenType
     */
    public abstract AnalyticsTracker.ScreenType getScreenType();

    /**
     * <p> サブクラスで実装し、Adobe Analytics で計測するこの画面のトラッカーを返す。 </p>
     */
    public AdobeAnalyticsTracker.MeasurementTracker getMeasurementTracker() {
        // Default null. getTrackingPage and getScreenTracker both delegate here, so overriding
        // this one method changes all three.
        return null;
    }

    public AdobeAnalyticsTracker.MeasurementTracker getTrackingPage() {
        return getMeasurementTracker();
    }

    public AdobeAnalyticsTracker.MeasurementTracker getScreenTracker() {
        return getMeasurementTracker();
    }

    /**
     * <p> サブクラスで実装し、このActivityのContentLayoutのセットを行う。 </p>
     */
    public abstract void setContentLayout();

    /**
     * <p> サブクラスで実装し、このActivityに紐づく付加情報をセットする。 </p>
     */
    protected Map<String, String> addExtraParams(Map<String, String> map) {
        // Default returns the map unchanged; subclasses put their own entries into the map they
        // are given.
        return map;
    }

    protected final Map<String, String> getExtraParams() {
        // Builds a fresh HashMap on each call, so entries never carry over between calls. onResume
        // passes the result to screen tracking.
        return addExtraParams(new HashMap<String, String>());
    }

    /**
     * <p> サブクラスで実装し、セッション切れ時の処理を行う。 </p>
     */
    protected void onSessionExpired() {
    }

    /**
     * <p> サブクラスで実装し、ホーム画面の再表示時の処理を行う。ホーム画面がresumeされた時に呼ばれる。 </p>
     */
    protected void onHomeResumed() {
    }

    /**
     * <p> ホーム画面のドロワー(サイドナビ)が閉じられた時に呼ばれる。 </p>
     */
    protected void onHomeDrawerClosed() {
    }

    /**
     *<p>ナビ項目が選択された時に呼ばれる。</p>
     */
    protected void onNavigationSelected(int id) {}

    /**
     * <p> サブクラスで実装し、ソフトキーボードを閉じる。 </p>
     */
    protected void hideKeyboard() {
    }

	/** お知らせの取得結果を受け取るハンドラ。 */
    private class NotificationHandler extends DefaultNotification {

        /**
         * Inner, non-static class, so it can write hasPendingNotice and read preferences through
         * RnActivity.this.
         */
        public NotificationHandler(Context context) {
            super(context);
        }

		/**
		 * <p> 未確認のお知らせが存在するかどうかを判定する。 </p>
		 *
		 * @param versionInfoList バージョン情報リスト
		 * @return 存在する場合はTrue
		 */
		private boolean hasNewNotice(List<ActivityUtil.VersionInfo> versionInfoList) {
			// Any entry of type "9" or "2" returns true at once. Otherwise the first type "1"
			// entry is compared with the id stored under "notified" in preferences "sds". For
			// example, with entries "1"/v5 then "1"/v6 and "5" stored, only v5 is checked, so the
			// result is false. An empty list returns false.
			ActivityUtil.VersionInfo pendingVersionInfo = null;
			for (ActivityUtil.VersionInfo versionInfo : versionInfoList) {
				if ("9".equals(versionInfo.type)) {
					return true;
				} else if ("2".equals(versionInfo.type)) {
					return true;
				} else if ("1".equals(versionInfo.type) && pendingVersionInfo == null) {
					pendingVersionInfo = versionInfo;
				}
			}
			if (pendingVersionInfo != null) {
				SharedPreferences sp = RnActivity.this.getSharedPreferences("sds", Context.MODE_PRIVATE);
				String latestId = sp.getString("notified", "");
				// A null appVersion never equals the stored string, so it counts as new.
				if (!latestId.equals(pendingVersionInfo.appVersion)) {
					return true;
				}
			}

			return false;
		}

		@Override
		public void onSuccess(List<ActivityUtil.VersionInfo> versionInfoList, List<ActivityUtil.NotificationInfo> noticeList) {
			// The flag is computed before delegating to the default success handling.
			RnActivity.this.hasPendingNotice = hasNewNotice(versionInfoList);

			super.onSuccess(versionInfoList, noticeList);
		}
	}

    /**
     * <p> ナビゲーションメニューの各項目を処理するリスナ。 </p>
     */
    private static class NavigationClickListener implements View.OnClickListener {
        /**
         * Static nested class holding an explicit reference to the activity instead of an implicit
         * outer instance.
         */
        RnActivity activity;

        /**
         * <p> コンストラクタ。 </p>
         *
         * @param activity Activity
         */
        public NavigationClickListener(RnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Kept in a static field shared by every RnActivity. onDrawerClosed later reads it to
            // choose extras and callbacks.
            selectedNavigationId = v.getId();
            // Maps the clicked id to a target class. All four mypage ids lead to MyPageActivity
            // and differ only in the extras added on close; an unknown id leaves
            // pendingActivityClass unchanged.
            switch (selectedNavigationId) {
            case R.id.navigation_item_home:
                activity.pendingActivityClass = HomeActivity.class;
                break;
            case R.id.navigation_item_search:
                activity.pendingActivityClass = SearchConditionActivity.class;
                break;
            case R.id.navigation_item_mypage_reflection:
            case R.id.navigation_item_mypage_entry:
            case R.id.navigation_item_mypage_show_history:
            case R.id.navigation_item_mypage:
                activity.pendingActivityClass = MyPageActivity.class;
                break;
            case R.id.navigation_item_setting:
                activity.pendingActivityClass = InformationActivity.class;
                break;
            case R.id.navigation_item_message_layout:
            	activity.pendingActivityClass = MessageListActivity.class;
            	break;
            case R.id.navigation_item_schedule_layout:
                activity.pendingActivityClass = ScheduleTopActivity.class;
            	break;
            default:
                break;
            }

            // Navigation waits for the drawer to finish closing; onDrawerClosed acts on
            // pendingActivityClass.
            activity.drawerLayout.closeDrawers();
        }
    }

    /**
     * <p> ナビゲーションメニュー（ドロワー）の開閉をハンドリングするハンドラ。 </p>
     */
    private static class DrawerToggleListener implements DrawerLayout.DrawerListener {
        RnActivity activity;

        public DrawerToggleListener(RnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDrawerOpened(View view) {
        	// Runs the subclass hook, then reports the "drawer" screen with login status "1" or
        	// "0".
        	this.activity.onDrawerOpened();
        	// ドロワー表示
            String login_status;
            if (LoginSessionManager.hasSession(activity.getApplicationContext())) {
            	login_status = "1";
            } else {
            	login_status = "0";
            }
            UserInfoTracker.sendScreenTitleWithLoginStatus(activity.getApplicationContext(), "drawer", login_status);
        }

        @Override
        public void onDrawerClosed(View view) {
            String login_status;
            if (LoginSessionManager.hasSession(activity.getApplicationContext())) {
            	login_status = "1";
            } else {
            	login_status = "0";
            }
            // No pending target means the drawer closed without a menu choice. Only home tracking
            // and onHomeDrawerClosed run, and only on HomeActivity showing HomeFragment.
            if (this.activity.pendingActivityClass == null) {
                if (activity instanceof HomeActivity && ((HomeActivity)activity).getSelectedFragment() instanceof HomeFragment) {
                    UserInfoTracker.sendScreenTitleWithLoginStatus(activity.getApplicationContext(), "home", login_status);
                    this.activity.onHomeDrawerClosed();
                }
                this.activity.drawerLayout.closeDrawers();
                return;
            }

        // Display mode is read here for the search tab selection below.
        int displayMode = ProfileState.getInstance().getDisplayMode(this.activity);
	        // 表示中のスケジュール画面が有効でない場合は開き直す
	        if (this.activity.pendingActivityClass.equals(ScheduleTopActivity.class)
	                && this.activity instanceof ScheduleTopActivity
	                && !((ScheduleTopActivity)this.activity).isDisplayValid()) {
	        	// Starts a fresh ScheduleTopActivity even though the current screen has the same
	        	// class, because its display is no longer valid.
	        	Intent mIntent = new Intent(activity.getApplicationContext(), ScheduleTopActivity.class);
	            mIntent.putExtra("from_menu", true);
	            activity.startActivity(mIntent);
	            this.activity.pendingActivityClass = null;
	        } else if (!this.activity.getClass().equals(this.activity.pendingActivityClass)) {
                Intent mIntent = new Intent(activity.getApplicationContext(), activity.pendingActivityClass);
                mIntent.putExtra("from_menu", true);
                switch (RnActivity.selectedNavigationId){
                case R.id.navigation_item_home:
		            UserInfoTracker.sendScreenTitleWithLoginStatus(activity.getApplicationContext(), "home", login_status);
                    break;
                case R.id.navigation_item_search:

                	// Mode 4097 opens tab 1; modes 4099, 4356 and 4357 open tab 0; any other mode
                	// adds no tab_index.
                	switch(displayMode) {
			        	case 4097:
			        		mIntent.putExtra("tab_index", 1);
			        		break;
			        	case 4099:
			        	case 4356:
			        	case 4357:
			        		mIntent.putExtra("tab_index", 0);
			        		break;
			        }
                    break;
                case R.id.navigation_item_mypage:
                	break;
                // Each mypage sub-item adds its own boolean flag, so one target class can tell
                // four menu entries apart. Message, schedule and settings match no case and carry
                // only "from_menu".
                case R.id.navigation_item_mypage_entry:
                	mIntent.putExtra("entry", true);
                    break;
                case R.id.navigation_item_mypage_reflection:
                	mIntent.putExtra("reflection", true);
                    break;
                case R.id.navigation_item_mypage_show_history:
                	mIntent.putExtra("show_history", true);
                    break;
                }
                // The current activity is not finished, so it stays on the back stack under the
                // new one.
                activity.startActivity(mIntent);
                this.activity.pendingActivityClass = null;
            } else {
                // Same class as the current screen: no activity is started. Instead,
                // onNavigationSelected lets the current screen react to the chosen id in place.
                Intent mIntent = new Intent(activity.getApplicationContext(), this.activity.pendingActivityClass);
                mIntent.putExtra("from_menu", true);
                if (RnActivity.selectedNavigationId == R.id.navigation_item_home && activity instanceof HomeActivity && ((HomeActivity)activity).getSelectedFragment() instanceof HomeFragment) {
                    UserInfoTracker.sendScreenTitleWithLoginStatus(activity.getApplicationContext(), "home", login_status);
                    this.activity.onHomeDrawerClosed();
                }
                this.activity.pendingActivityClass = null;
                this.activity.onNavigationSelected(RnActivity.selectedNavigationId);
            }
            // Also closes the drawer after the navigation branches above.
            this.activity.drawerLayout.closeDrawers();
        }

        @Override
        public void onDrawerStateChanged(int i) {}

        @Override
        public void onDrawerSlide(View view, float v) {}
    }

	/**
	 * Hook run first in DrawerToggleListener.onDrawerOpened, before the drawer tracking call.
	 */
	protected void onDrawerOpened() {
		// nop
	}

    public void updateBadges() {
    	// Defaults to showing the home badge.
    	updateBadges(true);
    }

    public void updateBadges(boolean toShowInHome) {
    	// While the feature flag is set, badges are hidden and no count is read.
    	if (FeatureFlags.getInstance().isDataFlag()) {
    		hideBadges();

    		return;
    	}

    	// The schedule count is taken only when the preference allows the schedule badge;
    	// otherwise it is 0 and adds nothing to the total.
    	int messageBadgeCount = PaddingState.getInstance().getLeft();
    	int scheduleCount = AppPreferences.isScheduleBadgeShow(this) ? ScheduleState.getInstance().getSelectedIndex() : 0;
		int totalCount = messageBadgeCount + scheduleCount;

        // Three bands: 1–99 shows the number; above 99 hides the number and shows the overflow
        // layout; 0 or below hides both. For example, 150 shows the overflow layout.
        if (messageBadgeCount > 0 && messageBadgeCount < 100) {
        	if (null != navigationBadge) {
        		navigationBadge.setVisibility(View.VISIBLE);
        		navigationBadge.setText(String.valueOf(messageBadgeCount));
        		navigationBadgeLayout.setVisibility(View.GONE);
        	}
        } else if (messageBadgeCount > 99){
        	if (null != navigationBadge) {
        		navigationBadge.setText("0");
        		navigationBadge.setVisibility(View.GONE);
        		navigationBadgeLayout.setVisibility(View.VISIBLE);
        	}
        } else {
        	if (null != navigationBadge) {
        		navigationBadge.setText("0");
        		navigationBadge.setVisibility(View.GONE);
        		navigationBadgeLayout.setVisibility(View.GONE);
        	}
        }

        if (scheduleCount > 0 && scheduleCount < 100) {
        	if (null != scheduleBadge) {
        		scheduleBadge.setVisibility(View.VISIBLE);
        		scheduleBadge.setText(String.valueOf(scheduleCount));
        		scheduleBadgeLayout.setVisibility(View.GONE);
        	}
        } else if (scheduleCount > 99){
        	if (null != scheduleBadge) {
        		scheduleBadge.setText("0");
        		scheduleBadge.setVisibility(View.GONE);
        		scheduleBadgeLayout.setVisibility(View.VISIBLE);
        	}
        } else {
        	if (null != scheduleBadge) {
        		scheduleBadge.setText("0");
        		scheduleBadge.setVisibility(View.GONE);
        		scheduleBadgeLayout.setVisibility(View.GONE);
        	}
        }

        // The total can overflow even when each part does not: 60 messages and 50 schedules give
        // 110, so the overflow layout is shown. toShowInHome false hides the home badge but still
        // sets its text.
        if (totalCount > 0 && totalCount < 100) {
            if (null != badgeText) {
                badgeText.setVisibility(toShowInHome ? View.VISIBLE : View.GONE);
                badgeText.setText(String.valueOf(totalCount));
                badgeLayout.setVisibility(View.GONE);
            }
        } else if (totalCount > 99) {
            if (null != badgeText) {
                badgeText.setText("0");
                badgeText.setVisibility(View.GONE);
                badgeLayout.setVisibility(toShowInHome ? View.VISIBLE : View.GONE);
            }
        } else {
            if (null != badgeText) {
                badgeText.setText("0");
                badgeText.setVisibility(View.GONE);
                badgeLayout.setVisibility(View.GONE);
            }
        }
    }

    public void updateUsername() {
        // Null until init finds the view; layouts without it make this a no-op.
        if (usernameText == null) {
            return;
        }

        String text;

        SearchFormState searchFormState = SearchFormState.getInstance();

        // An empty keyword hides the text when logged in and shows the not-logged-in string
        // otherwise. A non-empty keyword shows location and job type whatever the login state.
        if(TextUtils.isEmpty(searchFormState.getKeyword())){
            Context appContext = getApplicationContext();
            if (LoginSessionManager.hasSession(appContext)) {
                usernameText.setVisibility(View.GONE);
                return;
            }
            else{
                text = getString(R.string.unlogin);
            }
        }
        else{
            text = String.format(getString(R.string.username_format),
                    searchFormState.getLocation(),
                    searchFormState.getJobType());
        }
        usernameText.setVisibility(View.VISIBLE);
        usernameText.setText(text);
    }

    /**
     * Hides the home badge and the message badge with their layouts; each view is null-checked.
     */
    public void hideBadges() {
        if (null != badgeText) {
            badgeText.setVisibility(View.GONE);
        }

        if (null != badgeLayout) {
	       	 badgeLayout.setVisibility(View.GONE);
	    }

        if (null != navigationBadge) {
            navigationBadge.setVisibility(View.GONE);
        }

        if(null != navigationBadgeLayout) {
        	navigationBadgeLayout.setVisibility(View.GONE);
        }
    }

    /**
	 * <p> ツールバーのタイトルを指定のものに変更する
	 */
	public void setToolbarTitle(CharSequence title) {
		// A null or empty title leaves the current title in place. Needs toolbarTitle to have been
		// set by init.
		if (!TextUtils.isEmpty(title)) {
			toolbarTitle.setText(title);
		}
	}

	public FragmentMessageHandler getFragmentMessageHandler() {
		return this.fragmentMessageHandler;
	}

	public boolean hasPendingNotice() {
		return hasPendingNotice;
	}

	/**
     * <p> ツールバー・ドロワー・バッジ等のビューを初期化する。 </p>
     */
    public void init() {
		// Runs once the content layout is set. Toolbar and title are found first so the action bar
		// exists before the drawer is looked up.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title_textview);
		setSupportActionBar(toolbar);
		// The toolbar is installed as the action bar before the drawer is looked up, and
		// getSupportActionBar() is the action bar it returns.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Without a drawer in the layout, navigation setup and the drawer listener are skipped.
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer);

		if (drawerLayout != null) {
			// ナビゲーションメニュー(ドロワー)
			setupNavigation();
			// Must follow setupNavigation, which fills the row and divider fields this method
			// reads.
			updateNavigationVisibility();

			// Installs a single listener, replacing any earlier one; it carries out the navigation
			// recorded by NavigationClickListener.
			drawerLayout.setDrawerListener(new DrawerToggleListener(this));

			// Resets the entry row label from its string resource on every init call.
			TextView tvEntry = (TextView) this.drawerLayout.findViewById(R.id.navigation_item_mypage_entry);
			tvEntry.setText(R.string.navigation_title_mypage_entry);
		}

        this.usernameText = (TextView)findViewById(R.id.username_textview);
        updateUsername();

        this.badgeText = (TextView)findViewById(R.id.badge);
	  	this.badgeLayout = (RelativeLayout)findViewById(R.id.badge_main_layout);
        this.navigationBadge = (TextView)findViewById(R.id.navigation_badge);
        this.scheduleBadge = (TextView)findViewById(R.id.navigation_schedule_badge);
        this.navigationBadgeLayout = (RelativeLayout)findViewById(R.id.navigation_badge_main_layout);
        this.scheduleBadgeLayout = (RelativeLayout)findViewById(R.id.navigation_schedule_badge_main_layout);
        // Badges update only when at least one badge TextView exists; updateBadges null-checks
        // each one again.
        if (this.badgeText != null || this.navigationBadge != null || this.scheduleBadge != null) {
            updateBadges();
        }
        // Subclass toolbar setup runs last, after every view looked up above is in place.
        setupToolbar();
    }
}
