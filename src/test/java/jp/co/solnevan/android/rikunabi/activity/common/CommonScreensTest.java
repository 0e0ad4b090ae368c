/*
 * Robolectric tests drive the app's common screens through their views and check what each one
 * starts, shows, saves or returns. Screens that talk to the server get a canned XML answer from
 * LocalServer, set with setAnswer before the action that sends the request, and waitFor polls
 * until the background result reaches the screen. The helpers started and text read the next
 * opened screen and a label's text, and question builds the question DTO passed as the "list"
 * extra. Every activity is built with buildActivity(...).setup(), so its views are ready. Within a
 * test, preferences and the session set by fakeSession are shared by every activity built.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static calvizo.TestSupportKt.fakeSession;
import static calvizo.TestSupportKt.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.config.AppEndpoints;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import calvizo.LocalServer;
import calvizo.TestSupportKt;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemSelectListDto;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemSelectListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/** The common screens: settings, demo settings, maintenance, tutorial, video, answers, license, map. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    /**
     * The Robolectric application; preference and session checks read through it, so they see what
     * the screens wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this before each test method, so it runs before any activity below is built.
     */
    @Before
    public void startWorkManager() {
        TestSupportKt.ensureWorkManager(context);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees the following
     * one. The method fails with the message when nothing was opened and returns the target class
     * name for comparison.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next.getComponent().getClassName();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSwitchPushAndOpenTutorialAndLicense() {
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        SwitchCompat push = activity.findViewById(R.id.information_push_enable_switch);
        SwitchCompat unread = activity.findViewById(R.id.information_unread_push_enable_switch);
        SwitchCompat seminar = activity.findViewById(R.id.information_reserved_seminar_push_enable_switch);
        // setChecked runs the switch listener at once, so the dependent switches and the saved
        // preference change before the next line.
        push.setChecked(false);
        // the unread and seminar notices follow the push switch
        assertFalse(unread.isEnabled());
        assertFalse(seminar.isEnabled());
        // the screen opened again shows the choice saved, off and on
        assertFalse(((SwitchCompat) Robolectric.buildActivity(InformationActivity.class).setup().get().findViewById(R.id.information_push_enable_switch)).isChecked());
        push.setChecked(true);
        assertTrue(((SwitchCompat) Robolectric.buildActivity(InformationActivity.class).setup().get().findViewById(R.id.information_push_enable_switch)).isChecked());
        assertTrue(unread.isEnabled());
        // Flipping the current value keeps the check valid whatever the default is; the listener
        // must save the new value at once.
        unread.setChecked(!unread.isChecked());
        assertEquals(unread.isChecked(), AppPreferences.isUnreadSwitch(context));

        activity.findViewById(R.id.information_tutorial_textview).performClick();
        assertEquals(TutorialActivity.class.getName(), started(activity));
        activity.findViewById(R.id.information_license_textview).performClick();
        // Read directly rather than through started, so the intent itself can be reused to build
        // the license screen with its extras.
        Intent license = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), license.getComponent().getClassName());
        LicenseActivity page = Robolectric.buildActivity(LicenseActivity.class, license).setup().get();
        assertEquals("ライセンス", text(page, R.id.toolbar_title_textview));
    }

    /**
     * The logout button opens a list dialog; clicking position 0 picks its first entry. This
     * relies on that dialog being the latest one and an AlertDialog.
     */
    private static void chooseLogout(InformationActivity activity) {
        activity.findViewById(R.id.information_logout_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void settingsLogOutAndKeepTheSessionWhenTheServerRefuses() throws Exception {
        // A signed-in session is needed so that logging out has something to end.
        fakeSession(context, false);
        try (LocalServer server = new LocalServer()) {
            InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
            // A nonzero return code is the refused case: the screen must show an error and keep
            // the session.
            server.setAnswer("<results><return_code>11</return_code></results>");
            chooseLogout(activity);
            // The dialog from the logout choice is kept, so the wait ends only when a different
            // dialog, the answer's error, replaces it.
            Dialog asked = ShadowDialog.getLatestDialog();
            waitFor(() -> ShadowDialog.getLatestDialog() != asked);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(LoginSessionManager.hasSession(context));

            // Return code 0 is success, so the same choice now ends the session and opens the home
            // screen.
            server.setAnswer("<results><return_code>0</return_code></results>");
            chooseLogout(activity);
            // peek leaves the intent in place so started can still remove and check it.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(HomeActivity.class.getName(), started(activity));
            assertFalse(LoginSessionManager.hasSession(context));
        }
    }

    @Test
    public void demoSettingsAskHowToOpenThePrivacyPolicy() {
        DemoInformationActivity activity = Robolectric.buildActivity(DemoInformationActivity.class).setup().get();
        activity.findViewById(R.id.information_privacy_policy_textview).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView choices = dialog.getListView();
        // Position 0 is the choice expected to hand the privacy policy URL to an outside viewer
        // with ACTION_VIEW.
        choices.performItemClick(null, 0, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppEndpoints.PRIVACY_POLICY_URL, browser.getDataString());
    }

    @Test
    public void tutorialPagesThroughFiveAndItsLastPageOpensHome() {
        // With this flag the last page's close leads to the home screen; the screen built at the
        // end of the test, without it, only finishes.
        Intent intent = new Intent(context, TutorialActivity.class).putExtra("login_check_flag", true);
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.tutorial_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Four next clicks move the pager from page 0 to page 4; idling the main looper runs the
        // page change each click posts.
        for (int page = 0; page < 4; page++) {
            activity.onNextClicked();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, pager.getCurrentItem());
        // On the last page another next click leaves the pager at page 4, neither wrapping nor
        // going past the end.
        activity.onNextClicked();
        assertEquals(4, pager.getCurrentItem());
        activity.onCloseClicked();
        assertEquals(HomeActivity.class.getName(), started(activity));

        // opened from the settings it just closes
        activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.onCloseClicked();
        assertTrue(activity.isFinishing());
    }

    /**
     * The %s fills mainte_limit_flg: "1" keeps the screen under maintenance and "0" ends it. The
     * other fields feed the notice text, the countdown header and the countdown.
     */
    private static final String MAINTENANCE = "<results><return_code>0</return_code><body>"
            + "<update_button_display_flg>1</update_button_display_flg>"
            + "<information_area><text>22時に再開します</text></information_area>"
            + "<open_countdown><date>209912312359</date><text>再開まで</text></open_countdown>"
            + "<mode_control><mainte_limit_flg>%s</mainte_limit_flg></mode_control></body></results>";

    @Test
    public void maintenanceShowsTheNoticeAndLeavesWhenItIsOver() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.setAnswer(String.format(MAINTENANCE, "1"));
            MaintenanceActivity activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
            // The notice arrives through a background request, so the test waits for it before
            // reading the other fields.
            waitFor(() -> text(activity, R.id.maintenance_alert_text).equals("22時に再開します"));
            assertEquals("22時に再開します", text(activity, R.id.maintenance_alert_text));
            assertEquals("再開まで", text(activity, R.id.maintenance_countdown_header_text));
            assertEquals("9", text(activity, R.id.maintenance_countdown_hour_dozens));
            // still under maintenance: the screen asks again and stays
            int asked = server.getRequests().size();
            activity.findViewById(R.id.maintenance_update_screen_button).performClick();
            waitFor(() -> server.getRequests().size() >= asked + 2);
            assertFalse(activity.isFinishing());
            // With the flag at "0" the same button must close the screen and open home.
            server.setAnswer(String.format(MAINTENANCE, "0"));
            activity.findViewById(R.id.maintenance_update_screen_button).performClick();
            waitFor(activity::isFinishing);
            assertEquals(HomeActivity.class.getName(), started(activity));
        }
    }

    @Test
    public void maintenanceWithoutUsableInformationShowsTheStandardNotice() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // An answer without a body leaves nothing usable, so the screen must fall back to the
            // notice from string resources and hide the countdown.
            server.setAnswer("<results><return_code>0</return_code></results>");
            MaintenanceActivity activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
            View update = activity.findViewById(R.id.maintenance_update_screen_button);
            // The update button becoming visible is the sign that the load has finished.
            waitFor(() -> update.getVisibility() == View.VISIBLE);
            assertEquals(context.getString(R.string.maintenance_alert_text), text(activity, R.id.maintenance_alert_text));
            assertEquals(View.GONE, activity.findViewById(R.id.maintenance_countdown_area).getVisibility());
        }
    }

    @Test
    public void videoLoadsThePlayerPageAndClosesWhenTheVideoEnds() {
        Intent intent = VideoActivity.createIntent(context, "abc123", "100001", 0);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        // The player is the bundled asset page, not a remote address.
        assertEquals("file:///android_asset/html/iframe_youtube.html", shadowOf(web).getLastLoadedUrl());
        // Methods of the object registered under this name are what the page's script calls; the
        // test calls them directly in its place.
        VideoActivity.VideoJsBridge bridge = (VideoActivity.VideoJsBridge) shadowOf(web).getJavascriptInterface("MyIframeYoutubeListener");
        assertEquals("abc123", bridge.getVideoId());
        bridge.onVideoReady("93.7");
        // The end of the video must finish the screen at once, with no looper idling.
        bridge.onEndState();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoShowsThePlayersErrorReportedOffTheUiThread() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.createIntent(context, "abc123", "100001", 0)).setup().get();
        VideoActivity.VideoJsBridge bridge = (VideoActivity.VideoJsBridge) shadowOf((WebView) activity.findViewById(R.id.web_view))
                .getJavascriptInterface("MyIframeYoutubeListener");
        // The page calls the bridge on a thread of the WebView's own.
        Throwable[] thrown = new Throwable[1];
        // Calling from a plain thread checks that the bridge does not touch views off the UI
        // thread, which would throw here.
        Thread page = new Thread(() -> {
            try {
                bridge.onErrorState();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        page.start();
        // join makes sure the call has returned before thrown is checked.
        page.join();
        assertEquals(null, thrown[0]);
        // The error dialog only shows once the main looper runs the work the bridge posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * minLength is "0" and maxLength comes from the caller. Choices get selectId strings from 1 in
     * order, so ("0", "はい", "いいえ") yields ids "1" and "2".
     */
    private static BaseQuestionListItemDto question(String maxLength, String... choices) {
        BaseQuestionListItemDto q = new BaseQuestionListItemDto();
        q.question = "志望動機";
        q.minLength = "0";
        q.maxLength = maxLength;
        q.selectList = new BaseQuestionListItemSelectListDto();
        q.selectList.list = new ArrayList<>();
        for (int i = 0; i < choices.length; i++) {
            BaseQuestionListItemSelectListItemDto c = new BaseQuestionListItemSelectListItemDto();
            c.selectId = String.valueOf(i + 1);
            c.text = choices[i];
            q.selectList.list.add(c);
        }
        return q;
    }

    @Test
    public void selectAnswerReturnsTheChosenAnswerAndBackKeepsTheOldOne() {
        Intent intent = new Intent(context, SelectAnswerActivity.class).putExtra("list", question("0", "はい", "いいえ"));
        SelectAnswerActivity activity = Robolectric.buildActivity(SelectAnswerActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.select_answer_listview);
        // Position 1 is the second choice, so the result must carry selectId "2".
        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.select_answer_list_fix_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("selected_select_id"));

        // A fresh screen from the same intent: leaving with back must give RESULT_CANCELED, not
        // the earlier choice.
        activity = Robolectric.buildActivity(SelectAnswerActivity.class, intent).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textAnswerRefusesAnAnswerOverItsShiftJisByteLimit() {
        // 10 bytes: five full-width characters
        Intent intent = new Intent(context, TextAnswerActivity.class).putExtra("list", question("10"));
        TextAnswerActivity activity = Robolectric.buildActivity(TextAnswerActivity.class, intent).setup().get();
        EditText answer = activity.findViewById(R.id.text_answer_answer);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Six full-width characters come to 12 bytes, over the limit of 10. Back then returns
        // false and shows a refusal dialog instead of closing.
        answer.setText("あいうえおか");
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertFalse(activity.isFinishing());

        refusal.dismiss();
        // Five characters are exactly 10 bytes, so an answer at the limit is accepted and sent
        // back in the result intent.
        answer.setText("あいうえお");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
        assertEquals("あいうえお", shadowOf(activity).getResultIntent().getStringExtra("selected_question_text"));
    }

    @Test
    public void mapShowsTheVenueItsServerNames() throws Exception {
        // the map is opened from a booked seminar or a schedule item, so by a signed-in student
        fakeSession(context, false);
        try (LocalServer server = new LocalServer()) {
            // The answer carries every map field, but only map_name is checked; it should appear
            // as the toolbar title.
            server.setAnswer("<results><return_code>0</return_code><body><map_cd>M1</map_cd><map_name>ソルネ本社</map_name>"
                    + "<company_name>ソルネ商事</company_name><center_latitude_j>35.68</center_latitude_j>"
                    + "<center_latitude_w>35.68</center_latitude_w><center_longitude_j>139.76</center_longitude_j>"
                    + "<center_longitude_w>139.76</center_longitude_w><destination_latitude_j>35.68</destination_latitude_j>"
                    + "<destination_latitude_w>35.68</destination_latitude_w><destination_longitude_j>139.76</destination_longitude_j>"
                    + "<destination_longitude_w>139.76</destination_longitude_w><zoom>16</zoom><kokyaku_cd>100001</kokyaku_cd></body></results>");
            Intent intent = new Intent(context, AppMapActivity.class).putExtra("map_cd", "M1").putExtra("kokyaku_cd", "100001");
            AppMapActivity activity = Robolectric.buildActivity(AppMapActivity.class, intent).setup().get();
            // The venue arrives through a background request, so the test waits until the title is
            // filled.
            waitFor(() -> text(activity, R.id.toolbar_title_textview).length() > 0);
            assertEquals("ソルネ本社", text(activity, R.id.toolbar_title_textview));
        }
    }
}
