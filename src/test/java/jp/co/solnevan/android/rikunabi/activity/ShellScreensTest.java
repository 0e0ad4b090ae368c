package jp.co.solnevan.android.rikunabi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static calvizo.TestSupportKt.signInPageKey;
import static calvizo.TestSupportKt.waitFor;
import static calvizo.TestSupportKt.tapDrawerItem;

import app.config.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import app.appdata.dao.NotificationHistoryDao;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.common.InformationActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.common.TutorialActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.activity.notificationhistory.NotificationHistoryActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** The app shell: start-up routing, deep links, the drawer and the login page. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    /**
     * Robolectric gives each test a fresh application, so preferences and the session set by one
     * test do not carry into the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's merged manifest starts WorkManager; Robolectric reads only the app's own manifest. */
    @Before
    public void startWorkManager() {
        // getInstance throws IllegalStateException while WorkManager is not initialised.
        // Initialising unconditionally would throw once it already is, so the test asks first.
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
    }

    /**
     * Used wherever the next screen may be started after a background reply.
     * getNextStartedActivity consumes the intent, so each call returns a different start.
     */
    private static String startedFrom(Activity activity) throws InterruptedException {
        // peek does not consume, so the intent is still there for the read below once the wait
        // ends.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next.getComponent().getClassName();
    }

    /**
     * A fresh DispatchActivity per link means each call sees only the screen its own link started.
     */
    private String dispatch(String link) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(DispatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return startedFrom(activity);
    }

    @Test
    public void appStartsAndSplashOpensTheTutorialOnceThenHome() throws Exception {
        // The context must be the app's own Application, or the start-up code under test never
        // runs.
        assertTrue(context instanceof RnApplication);
        assertEquals(TutorialActivity.class.getName(),
                startedFrom(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // The first splash run clears the first-start flag. The second run below goes home only
        // because of this, so the two runs cannot be swapped.
        assertFalse(AppPreferences.isFirstStartFlg(context));
        assertEquals(HomeActivity.class.getName(),
                startedFrom(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void pushLaunchOpensTheScreenItsDataNames() throws Exception {
        // With the first-start flag still set, the splash would open the tutorial and ignore the
        // push data.
        AppPreferences.setFirstStartFlg(context, false);
        Intent push = new Intent(context, SplashActivity.class).putExtra("data", "schedulereminder");
        assertEquals("jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity",
                startedFrom(Robolectric.buildActivity(SplashActivity.class, push).setup().get()));
        // a browser push without a URL falls back to home
        push = new Intent(context, SplashActivity.class).putExtra("data", "browser");
        assertEquals(HomeActivity.class.getName(),
                startedFrom(Robolectric.buildActivity(SplashActivity.class, push).setup().get()));
    }

    @Test
    public void notificationHistoryShowsAStoredPushAndOpensItsPage() throws Exception {
        NotificationHistoryDao dao = new NotificationHistoryDao(context);
        // The wait below expects exactly one row, so rows left by earlier runs must not remain.
        dao.delete(null, null);
        NotificationHistoryEntity push = new NotificationHistoryEntity();
        push.data = "browser";
        push.alert = "説明会のお知らせ";
        push.url = "https://example.com/seminar";
        // A positive value means the row was stored. Otherwise the list below would never reach
        // one row.
        assertTrue(dao.insertHistory(push) > 0);
        Activity activity = Robolectric.buildActivity(NotificationHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.notification_history_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Robolectric does not lay the list out by itself, and a ListView has no child rows until
        // layout. Without this, getChildAt(0) returns null.
        list.layout(0, 0, 480, 800);
        TextView alert = list.getChildAt(0).findViewById(R.id.notification_history_alert_text);
        assertEquals("説明会のお知らせ", alert.getText().toString());
        list.getChildAt(0).performClick();
        // The click starts the browser at once, so no wait is needed here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/seminar", next.getStringExtra("url"));
    }

    @Test
    public void deepLinkOpensTheScreenItsViewNames() throws Exception {
        assertEquals(CompanyTopActivity.class.getName(), dispatch("rikunabi://open?view=company&kokyaku_cd=100001"));
    }

    @Test
    public void deepLinkHandlerFinishesUnderTheScreenItOpens() throws Exception {
        // The handler must finish once it has routed the link, so that Back from the opened screen
        // does not land on it.
        Activity link = Robolectric.buildActivity(DispatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rikunabi://open?view=company&kokyaku_cd=100001"))).setup().get();
        assertTrue(link.isFinishing());
    }

    @Test
    public void deepLinksThatNameNoUsableScreenOpenHome() throws Exception {
        // The cases are: no view, a company without kokyaku_cd, a webview whose URL is not
        // http(s), and a view name that is not known.
        assertEquals(HomeActivity.class.getName(), dispatch("rikunabi://open"));
        assertEquals(HomeActivity.class.getName(), dispatch("rikunabi://open?view=company"));
        assertEquals(HomeActivity.class.getName(), dispatch("rikunabi://open?view=webview&url=ftp%3A%2F%2Fexample"));
        assertEquals(HomeActivity.class.getName(), dispatch("rikunabi://open?view=unknown"));
    }

    @Test
    public void drawerItemOpensItsScreen() throws Exception {
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        tapDrawerItem(activity, R.id.navigation_item_search);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchConditionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_menu", false));
        // The drawer must close once an item starts its screen.
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    private InnerBrowserActivity loginPage() {
        Intent intent = InnerBrowserActivity.createIntent(context, "ログイン", AppConfig.getBaseUrl() + "/login_form_url", "0", 1);
        return Robolectric.buildActivity(InnerBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void loginPagePostsTheKeyOnBackAndStoresTheSession() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave it running into
        // later tests.
        StubServer server = StubServer.start();
        try {
            InnerBrowserActivity activity = loginPage();
            // the page hands its key to the screen; leaving the page signs in with it
            activity.reverseSsoToken = signInPageKey("rn0001", "pass0001");
            activity.onBackPressed();
            waitFor(activity::isFinishing);
            assertTrue(LoginSessionManager.hasSession(context));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedOrUnsentLoginShowsTheErrorAndStoresNothing() throws Exception {
        StubServer server = StubServer.start();
        InnerBrowserActivity activity = loginPage();
        try {
            // The first attempt reaches the server, which refuses the key. The second attempt
            // below runs after the server has stopped, so nothing is sent.
            activity.loginWithReverseSso("unknown-key");
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            server.stop();
        }
        // These checks run after finally so the server is already down for the second attempt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Clearing the latest dialog makes the wait below see the second error. Without it, the
        // first error's dialog would satisfy the wait at once.
        ShadowDialog.reset();

        activity.loginWithReverseSso("A1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither a refused attempt nor an unsent one may store a session or close the page.
        assertFalse(LoginSessionManager.hasSession(context));
        assertFalse(activity.isFinishing());
    }
}
