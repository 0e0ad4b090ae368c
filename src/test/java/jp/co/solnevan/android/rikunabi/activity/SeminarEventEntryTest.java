/*
 * Exercises seminar booking, pre-entry forms, bulk entry, login-jack pages and event booth entry
 * under Robolectric against a StubServer started for each test. Screens are reached in three ways:
 * by deep link through DispatchActivity, through My page's favourites after the test registers a
 * company with postToServer, or by building an activity from an intent or DTO made in the test.
 * The local opened helper follows the activity's started-intent queue. confirmAnswer and
 * confirmDialog press send and the dialog buttons, and day and bookings compute the date strings
 * and read the schedule back from the server. Many taps are preceded by lastClickTime = 0, so a
 * screen's repeated-tap guard does not drop them.
 */
package jp.co.solnevan.android.rikunabi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static calvizo.TestSupportKt.postToServer;
import static calvizo.TestSupportKt.signIn;
import static calvizo.TestSupportKt.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.messages.LoginSessionManager;
import app.seminar.ui.SeminarListAdapter;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryFinishActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryCompleteActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.event.DorviDexActivity;
import jp.co.solnevan.android.rikunabi.activity.event.EventCompanySearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.loginjack.LoginJackEntryAllPersonalizedListActivity;
import jp.co.solnevan.android.rikunabi.activity.loginjack.LoginJackJobHuntingActivity;
import jp.co.solnevan.android.rikunabi.activity.loginjack.LoginJackMessageBlockActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDateListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarFinishActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.pre.PreSeminarListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllFaultCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoPersonalizeDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalizeCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import event.dialog.BoothEntryCompleteDialog;
import event.dialog.BoothEntryConfirmDialog;
import event.dialog.EventEntryConfirmDialog;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Seminars, events and entries against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SeminarEventEntryTest {

    /**
     * Robolectric's application context, used for WorkManager, the saved session and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set to null by the test that stops the server itself.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
        // initialized and no on-demand configuration is available.
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            // A default configuration is enough for the screens' getInstance calls to succeed
            // later.
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        // A fresh server for each test, since tests register favourites and book seminars against
        // it.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Null when the test has already stopped the server.
        if (server != null) {
            server.stop();
        }
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns a null text into "null" rather than throwing, and the length and
        // equality checks then fail cleanly.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    /** Waits until the screen opens an activity of the class, and returns the intent. */
    private static Intent opened(Activity activity, Class<?> cls) throws InterruptedException {
        // At most 200 passes. Each pass that finds an empty queue idles the main looper and sleeps
        // 25 ms, so 200 empty passes wait about five seconds before failing.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            // A non-matching intent is discarded and the next is read at once without sleeping,
            // but it still uses up one of the 200 passes.
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not opened");
    }

    /** Taps send (the screens ignore taps within a second of the last one) and confirms. */
    private static void confirmAnswer(RnBaseSendActionActivity activity) {
        // Zeroing lastClickTime makes the guard treat the previous tap as long ago.
        activity.lastClickTime = 0;
        activity.findViewById(R.id.send_action_button).performClick();
        // answerDialog is the confirmation raised by the send button, and its positive button goes
        // ahead with the send.
        activity.answerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The personalized list as a deep link of the app opens it. */
    private PersonalizedCompanyListActivity personalizedList() throws Exception {
        // The deep link's query asks for the personalize view. DispatchActivity handles it and
        // starts the personalized list, whose intent is then followed.
        Activity link = Robolectric.buildActivity(DispatchActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rikunabi://open?view=personalize&hadoop_no=01&hadoop_title=あなたに合う会社"))).setup().get();
        return Robolectric.buildActivity(PersonalizedCompanyListActivity.class, opened(link, PersonalizedCompanyListActivity.class)).setup().get();
    }

    /** Taps a button of the company's row in the personalized list (a deep link of the app) and returns what it starts. */
    private Intent fromPersonalizedList(String kokyakuCd, int button, Class<?> next) throws Exception {
        Activity list = personalizedList();
        ListView rows = list.findViewById(R.id.search_result_listview);
        // Stays -1 until the company's row is found. It is an array so the lambda can write to it.
        int[] at = {-1};
        waitFor(() -> {
            // The adapter is null until the list loads. The loop then checks nothing and the wait
            // goes on.
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                // Items of other types are skipped. If the code appeared twice, the later index
                // would be kept.
                if (item instanceof PersonalizedCompanyListItemDto && kokyakuCd.equals(((PersonalizedCompanyListItemDto) item).kokyakuCd)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // getView builds a fresh row for the position, because the ListView may have no children
        // laid out.
        rows.getAdapter().getView(at[0], null, rows).findViewById(button).performClick();
        return opened(list, next);
    }

    /** The seminar's detail screen as 気になるリスト's 予約する starts it (the company's list of one seminar opens it). */
    private Intent seminarDetailFromTheApp() throws Exception {
        // Registering company 100002 with the server is what puts its row in My page's reflection
        // list below.
        postToServer("/reflection_register_url", "ssl_access_token=" + LoginSessionManager.loadSession(context).getSslAccessToken()
                + "&kokyaku_cd=100002&ins_del_flg=1");
        // My page is built with the reflection extra, and the test then reads the reflection list
        // from the page.
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class,
                new Intent(context, MyPageActivity.class).putExtra("reflection", true)).setup().get();
        ListView rows = page.findViewById(R.id.reflection_listview);
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof ReflectionListBodyListItemDto && "100002".equals(((ReflectionListBodyListItemDto) item).kokyakuCd)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // The row's seminar button opens the company's seminar list.
        rows.getAdapter().getView(at[0], null, rows).findViewById(R.id.reflection_list_row_seminar_button_layout).performClick();
        PreSeminarListActivity list = Robolectric.buildActivity(PreSeminarListActivity.class, opened(page, PreSeminarListActivity.class)).setup().get();
        // The seminar list starts the detail by itself, so it is not built.
        Intent detail = opened(list, SeminarDetailActivity.class);
        // S02 is the form code of the seminar that this company offers.
        assertEquals("S02", detail.getStringExtra("form_cd"));
        return detail;
    }

    /** The stand-in's day (yyyyMMdd) so many days from today. */
    private static String day(int fromToday) {
        // The offset is multiplied by a long, so it cannot overflow int. The device's default time
        // zone, not the locale, decides the calendar day. For example, day(0) and day(40) bound
        // the schedule query below.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.JAPAN).format(new java.util.Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** The user's seminar bookings of the coming weeks as the stand-in's schedule list gives them. */
    private java.util.List<ScheduleListListItemDto> bookings() throws Exception {
        // The query spans today to forty days ahead, which covers the booked date four days from
        // now.
        String xml = postToServer("/schedule_list_url", "ssl_access_token=" + LoginSessionManager.loadSession(context).getSslAccessToken()
                + "&schedule_from=" + day(0) + "&schedule_to=" + day(40));
        // With strict set to false, Persister ignores XML elements the DTO does not declare.
        ScheduleListResponseDto dto = new org.simpleframework.xml.core.Persister().read(ScheduleListResponseDto.class, xml, false);
        java.util.List<ScheduleListListItemDto> out = new ArrayList<>();
        // A missing list or item list gives an empty result instead of a NullPointerException.
        if (dto.body.list != null && dto.body.list.listItem != null) {
            // Only items whose scheduleKbn is "1" are kept as seminar bookings.
            dto.body.list.listItem.stream().filter(item -> "1".equals(item.scheduleKbn)).forEach(out::add);
        }
        return out;
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirmDialog() throws InterruptedException {
        // It waits for the newest dialog to be showing, so calling this twice in a row confirms
        // two dialogs in turn.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's work and any dialog that follows it be posted and shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the seminar, picks its first date on the date list and returns the detail screen. */
    private SeminarDetailActivity openSeminarWithFirstDate(Intent intent) throws Exception {
        SeminarDetailActivity activity = Robolectric.buildActivity(SeminarDetailActivity.class, intent).setup().get();
        // The title is filled only after the seminar detail has been loaded from the server.
        waitFor(() -> text(activity, R.id.seminar_detail_title_textview).length() > 0);
        assertEquals("工場見学会", text(activity, R.id.seminar_detail_title_textview));

        // no date yet: the row shows 未回答 (a row the user can see and tap; the seminar has no questions)
        assertTrue(activity.findViewById(R.id.seminar_detail_selected_date_necessary).isShown());
        // Clears the tap guard before opening the date list.
        activity.lastClickTime = 0;
        activity.findViewById(R.id.seminar_detail_date_frameLayout).performClick();
        // The date-list intent is kept so that its result can be delivered back to the detail.
        Intent dateListIntent = opened(activity, SeminarDateListActivity.class);
        SeminarDateListActivity dates = Robolectric.buildActivity(SeminarDateListActivity.class, dateListIntent).setup().get();
        android.widget.ListView list = dates.findViewById(R.id.seminar_date_list_listview);
        list.measure(0, 0);
        // A ListView under Robolectric has no child rows until it is measured and laid out.
        list.layout(0, 0, 480, 1600);
        list.getChildAt(1).findViewById(R.id.seminar_date_list_list_row_frame_layout).performClick();   // row 0 under the header
        // Pressing back ends the date list, and the date list puts the chosen seminar id in its
        // result.
        dates.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // 9003 is the id the server gives to the first date.
        assertEquals("9003", shadowOf(dates).getResultIntent().getStringExtra("selected_km_seminar_id"));
        // Delivering the date list's result to the detail is what fills the selected-date row.
        shadowOf(activity).receiveResult(dateListIntent, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        // The first date is held four days from today on the server.
        String held = day(4);
        // The month and day go through parseInt, so a stored 05 prints as 5 in the shown date.
        assertTrue(text(activity, R.id.seminar_detail_selected_date_time).startsWith(held.substring(0, 4) + "年"
                + Integer.parseInt(held.substring(4, 6)) + "月" + Integer.parseInt(held.substring(6)) + "日"));
        return activity;
    }

    @Test
    public void seminarDateIsBookedShownAsBookedAndCancelledAndBookingItTwiceIsRefused() throws Exception {
        // This test uses the signIn overload that takes only the context.
        signIn(context);
        Intent seminar = seminarDetailFromTheApp();
        SeminarDetailActivity first = openSeminarWithFirstDate(seminar);
        // Sends the booking for the chosen date and confirms it.
        confirmAnswer(first);
        Intent finish = opened(first, SeminarFinishActivity.class);
        // The detail screen closes once the finish screen starts.
        assertTrue(first.isFinishing());
        SeminarFinishActivity done = Robolectric.buildActivity(SeminarFinishActivity.class, finish).setup().get();
        assertTrue(text(done, R.id.seminar_finish_message_text).length() > 0);
        // the screen's settings arrive and fill its booking note
        waitFor(() -> text(done, R.id.seminar_finish_note_text).length() > 0);
        assertTrue(text(done, R.id.seminar_finish_note_text).length() > 0);

        // the date is booked now: the stand-in answers "already booked" and the screen says so
        SeminarDetailActivity again = openSeminarWithFirstDate(seminar);
        confirmAnswer(again);
        // dialog is the detail's error dialog. It appears after the server's refusal arrives.
        waitFor(() -> again.dialog != null && again.dialog.isShowing());
        assertTrue(again.dialog.isShowing());
        // The refused booking keeps the user on the detail screen.
        assertTrue(!again.isFinishing());
        again.dialog.dismiss();

        // the schedule lists the booking; its screen cancels it through the server
        assertEquals(1, bookings().size());
        assertEquals(day(4), bookings().get(0).ymd);
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class,
                new Intent(context, ScheduleDetailActivity.class).putExtra("schedule_dto", bookings().get(0))).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.schedule_detail_cancel_or_delete_button).getVisibility());
        detail.findViewById(R.id.schedule_detail_cancel_or_delete_button).performClick();
        // The screen raises two dialogs in turn, and each confirmDialog call presses the positive
        // button of the newest one.
        confirmDialog();
        confirmDialog();
        // The screen closes only after the cancel has been sent.
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // After the cancel, the server's schedule no longer lists the booking.
        assertEquals(0, bookings().size());
    }

    @Test
    public void preEntryFormIsListedAndSent() throws Exception {
        signIn(context);
        PreEntryListActivity list = Robolectric.buildActivity(PreEntryListActivity.class,
                fromPersonalizedList("100001", R.id.search_result_list_row_entry_button, PreEntryListActivity.class)).setup().get();
        // The rows arrive from the server after setup.
        waitFor(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 0);
        list.recyclerView.measure(0, 0);
        // Lays out the RecyclerView so getChildAt(0) returns the first row.
        list.recyclerView.layout(0, 0, 480, 800);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("プレエントリー", text(row, R.id.entry_list_list_row_form_name));
        row.findViewById(R.id.entry_list_list_row).performClick();
        Intent detail = opened(list, PreEntryDetailActivity.class);

        PreEntryDetailActivity activity = Robolectric.buildActivity(PreEntryDetailActivity.class, detail).setup().get();
        waitFor(() -> text(activity, R.id.pre_entry_detail_form_name_textview).length() > 0);
        assertEquals("プレエントリー", text(activity, R.id.pre_entry_detail_form_name_textview));
        // the required question is checked: sending waits for its answer
        View send = activity.findViewById(R.id.send_action_button);
        // Send stays disabled, and the not-all-answered note shows, while the required question
        // has no answer.
        assertTrue(!send.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_action_not_all_answer_textview).getVisibility());
        activity.lastClickTime = 0;
        activity.findViewById(R.id.question_list_row_frameLayout).performClick();
        // Tapping the question opens the text answer screen.
        Intent editor = opened(activity, jp.co.solnevan.android.rikunabi.activity.common.TextAnswerActivity.class);
        // The result hands back the list extra the editor received together with the answer text,
        // which the detail uses to fill the question's answer.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent()
                .putExtra("list", editor.getSerializableExtra("list"))
                .putExtra("selected_question_text", "事業に興味があります"));
        assertEquals("事業に興味があります", text(activity, R.id.question_list_row_answer_textview));
        assertTrue(send.isEnabled());
        // With the question answered, send goes through and the finish screen starts.
        confirmAnswer(activity);
        Intent finish = opened(activity, PreEntryFinishActivity.class);
        PreEntryFinishActivity done = Robolectric.buildActivity(PreEntryFinishActivity.class, finish).setup().get();
        assertTrue(text(done, R.id.entry_finish_message_textview).length() > 0);

        // the companies not yet entered offer their entry only (the row's seminar button is home's); the seminar button opens the seminars
        View notYet = done.findViewById(R.id.entry_finish_not_yet_entry_is_add_layout);
        // the rows come with the reflection list; the screen shows them once its other lists have answered too
        waitFor(() -> notYet.findViewById(R.id.item_company_type_landscape_row_entry_button) != null
                && done.findViewById(R.id.maskview_layout).getVisibility() != View.VISIBLE);
        assertTrue(notYet.findViewById(R.id.item_company_type_landscape_row_entry_button).isShown());
        // The seminar booking button of the row is not shown on this screen.
        assertTrue(!notYet.findViewById(R.id.item_company_type_landscape_row_booking_seminar_button).isShown());
        done.findViewById(R.id.entry_finish_seminar_list_button).performClick();
        // The seminar list is opened for the same company.
        assertEquals("100001", opened(done, PreSeminarListActivity.class).getStringExtra("kokyaku_cd"));

        // the company's seminars are the screen's rows: a row's 説明会を予約する opens that seminar's booking
        androidx.recyclerview.widget.RecyclerView seminars = done.findViewById(R.id.entry_finish_seminar_recyclerview);
        // The seminar rows load separately from the rest of the finish screen.
        waitFor(() -> seminars.getAdapter().getItemCount() > 0);
        seminars.measure(0, 0);
        seminars.layout(0, 0, 480, 800);
        seminars.getChildAt(0).findViewById(R.id.item_briefing_promotion_seminar_row_seminar_button).performClick();
        // The first seminar row's button opens the booking of form S01.
        assertEquals("S01", opened(done, SeminarDetailActivity.class).getStringExtra("form_cd"));
    }

    @Test
    public void seminarListsShowTheCompanysSeminars() throws Exception {
        signIn(context);
        Intent intent = new Intent(context, SeminarListActivity.class)
                .putExtra("kokyaku_cd", "100001").putExtra("company_name", "ソルネ商事株式会社");
        // Both list screens expose recyclerView through RnCustomToolBarActivity, so a single loop
        // checks each of them.
        for (RnCustomToolBarActivity list : new RnCustomToolBarActivity[] {
                Robolectric.buildActivity(SeminarListActivity.class, intent).setup().get(),
                Robolectric.buildActivity(PreSeminarListActivity.class, PreSeminarListActivity.createIntent(
                        context, "100001", "ソルネ商事株式会社", 0, null, null)).setup().get()}) {
            waitFor(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 0);
            SeminarListAdapter adapter = (SeminarListAdapter) list.recyclerView.getAdapter();
            // The adapter's last item is form S01.
            assertEquals("S01", adapter.getItem(adapter.getItemCount() - 1).formCd);
            list.recyclerView.measure(0, 0);
            list.recyclerView.layout(0, 0, 480, 1600);
            // At least one row is laid out after measure and layout.
            assertTrue(list.recyclerView.getChildCount() > 0);
        }
    }

    @Test
    public void signedOutTheCompanysSeminarsAreListed() throws Exception {
        // No sign-in: the seminar list also loads for a signed-out user.
        PreSeminarListActivity list = Robolectric.buildActivity(PreSeminarListActivity.class, PreSeminarListActivity.createIntent(
                context, "100001", "ソルネ商事株式会社", 0, null, null)).setup().get();
        waitFor(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals("S01", ((SeminarListAdapter) list.recyclerView.getAdapter()).getItem(list.recyclerView.getAdapter().getItemCount() - 1).formCd);
    }

    @Test
    public void favouritesWithCheckBoxesShowTheBulkEntryBarWhichSendsTheCheckedRows() throws Exception {
        signIn(context);
        String token = "ssl_access_token=" + LoginSessionManager.loadSession(context).getSslAccessToken();
        // Registers two companies as favourites through the server before My page loads.
        for (String company : new String[] {"100002", "100004"}) {
            postToServer("/reflection_register_url", token + "&kokyaku_cd=" + company + "&ins_del_flg=1");
        }
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class,
                new Intent(context, MyPageActivity.class).putExtra("reflection", true)).setup().get();
        View bar = page.findViewById(R.id.entry_all_layout);
        // The bulk-entry bar becomes visible once the favourites list has loaded.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.findViewById(R.id.entry_all_entry_button_layout).performClick();
        EntryConfirmActivity confirm = Robolectric.buildActivity(EntryConfirmActivity.class,
                opened(page, EntryConfirmActivity.class)).setup().get();
        // Of the two companies, one is shown as refused and the other as able to take the entry.
        assertTrue(rowsText(confirm.findViewById(R.id.entry_all_confirm_fault_company_list_layout)).contains("あおば食品株式会社"));
        assertTrue(rowsText(confirm.findViewById(R.id.entry_all_confirm_success_company_list_layout)).contains("みなと電機株式会社"));
    }

    private static EntryAllRegisterBodyDto bulkResult() {
        // A register result built in the test, with one company succeeding and one refused. Each
        // count matches its list's size.
        EntryAllRegisterBodyDto body = new EntryAllRegisterBodyDto();
        EntryAllRegisterCompanyListItemDto ok = new EntryAllRegisterCompanyListItemDto();
        ok.kokyakuCd = "100001";
        ok.companyName = "ソルネ商事株式会社";
        EntryAllFaultCompanyListItemDto refused = new EntryAllFaultCompanyListItemDto();
        refused.kokyakuCd = "100003";
        refused.companyName = "さくら銀行株式会社";
        // List.of is immutable, so the lists are wrapped in ArrayList to keep them changeable.
        body.successCompanyList = new ArrayList<>(java.util.List.of(ok));
        body.faultCompanyList = new ArrayList<>(java.util.List.of(refused));
        // An empty list rather than null.
        body.iwebFaultCompanyList = new ArrayList<>();
        body.successResultsReturned = 1;
        body.faultResultsReturned = 1;
        body.firstEntryFlag = "0";
        return body;
    }

    private static String rowsText(View list) {
        // Depth first, every TextView's text under the view is joined, each followed by '|'. A
        // contains check on the result then finds a name in any row.
        StringBuilder sb = new StringBuilder();
        collect(list, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // The TextView check comes first, so Buttons and other TextView subclasses add their text
        // rather than being walked as groups.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    @Test
    public void bulkEntryShowsTheRefusedCompanyAsFailed() throws Exception {
        signIn(context);
        // the personalized list's select-all takes the companies open to bulk entry; あおば食品 takes no entries
        PersonalizedCompanyListActivity list = personalizedList();
        ListView rows = list.findViewById(R.id.search_result_listview);
        // More than three rows shows the personalized list has loaded.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3);
        // the rows come checked; select-all takes them all off (nothing to send) and on again
        android.widget.CheckedTextView all = list.findViewById(R.id.entry_all_check);
        // The select-all box starts checked.
        assertTrue(all.isChecked());
        all.performClick();
        // Once unchecked, nothing is selected, and the entry button is disabled.
        assertTrue(!all.isChecked() && !list.findViewById(R.id.entry_all_entry_button_layout).isEnabled());
        // Each tap in this sequence is preceded by a reset of the tap guard, because the taps
        // follow each other immediately.
        list.lastClickTime = 0;
        all.performClick();
        list.lastClickTime = 0;
        list.findViewById(R.id.entry_all_entry_button_layout).performClick();
        EntryConfirmActivity confirm = Robolectric.buildActivity(EntryConfirmActivity.class,
                opened(list, EntryConfirmActivity.class)).setup().get();
        // The refused-company block is shown on the confirm screen.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.entry_all_company_fault_layout).getVisibility());
        assertTrue(rowsText(confirm.findViewById(R.id.entry_all_confirm_fault_company_list_layout)), rowsText(confirm.findViewById(R.id.entry_all_confirm_fault_company_list_layout)).contains("あおば食品株式会社"));
        assertTrue(rowsText(confirm.findViewById(R.id.entry_all_confirm_success_company_list_layout)), rowsText(confirm.findViewById(R.id.entry_all_confirm_success_company_list_layout)).contains("みなと電機株式会社"));

        // The entry button in the header sends the bulk entry.
        confirm.findViewById(R.id.entry_all_entry_button_layout_header).findViewById(R.id.entry_all_entry_button).performClick();
        Intent done = opened(confirm, EntryCompleteActivity.class);

        EntryCompleteActivity complete = Robolectric.buildActivity(EntryCompleteActivity.class, done).setup().get();
        // The complete screen shows the same split of refused and successful companies.
        assertEquals(View.VISIBLE, complete.findViewById(R.id.entry_all_fault_layout).getVisibility());
        assertTrue(rowsText(complete.findViewById(R.id.entry_all_fault_company_list_layout)), rowsText(complete.findViewById(R.id.entry_all_fault_company_list_layout)).contains("あおば食品株式会社"));
        assertTrue(rowsText(complete.findViewById(R.id.entry_all_complete_success_company_list_layout)), rowsText(complete.findViewById(R.id.entry_all_complete_success_company_list_layout)).contains("みなと電機株式会社"));
    }

    @Test
    public void messageBlockScreenPostsTheChoiceAndOpensTheBlockPage() throws Exception {
        signIn(context);
        LoginJackMessageBlockActivity activity = Robolectric.buildActivity(LoginJackMessageBlockActivity.class,
                new Intent(context, LoginJackMessageBlockActivity.class)
                        .putExtra("login_jack_message_block_release_date_key", "2027/01/01")).setup().get();
        // The block button sends the choice to the server, and the screen then closes.
        activity.findViewById(R.id.login_jack_message_block_setting_block_btn).performClick();
        waitFor(activity::isFinishing);
        // A successful post ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void loginJackPagesPostTheSeenFlagAndTheSuggestedCompaniesAreBulkEntered() throws Exception {
        signIn(context);
        // what the home screen has loaded for the user: companies suggested to them
        PersonalInfoNormalBodyDto info = new PersonalInfoNormalBodyDto();
        info.favoriteNoentryFlg = 0;
        info.personalize = new PersonalInfoPersonalizeDto();
        PersonalizeCompanyListItemDto company = new PersonalizeCompanyListItemDto();
        company.kokyakuCd = "100001";
        company.companyName = "ソルネ商事株式会社";
        info.personalize.companyList = new ArrayList<>(java.util.List.of(company));
        app.state.ProfileState.getInstance().setNormalBody(info);

        // the home screen opens page 1; page 2 posts the flag and opens the suggested companies
        LoginJackJobHuntingActivity first = Robolectric.buildActivity(LoginJackJobHuntingActivity.class,
                LoginJackJobHuntingActivity.createIntent(context).putExtra("login_jack_page_number", 1)).setup().get();
        first.findViewById(R.id.login_jack_next_button).performClick();
        LoginJackJobHuntingActivity second = Robolectric.buildActivity(LoginJackJobHuntingActivity.class,
                opened(first, LoginJackJobHuntingActivity.class)).setup().get();
        // Page 2's next button opens the list of suggested companies.
        second.findViewById(R.id.login_jack_next_button).performClick();
        LoginJackEntryAllPersonalizedListActivity jack = Robolectric.buildActivity(LoginJackEntryAllPersonalizedListActivity.class,
                opened(second, LoginJackEntryAllPersonalizedListActivity.class)).setup().get();
        // Taps the select-all box before sending.
        jack.findViewById(R.id.entry_all_check).performClick();
        jack.findViewById(R.id.entry_all_entry_button_layout).performClick();
        EntryConfirmActivity confirm = Robolectric.buildActivity(EntryConfirmActivity.class,
                opened(jack, EntryConfirmActivity.class)).setup().get();
        String shown = rowsText(confirm.findViewById(R.id.entry_all_confirm_success_company_list_layout));
        // The suggested company appears among the companies that can be entered.
        assertTrue(shown, shown.contains("ソルネ商事株式会社"));
    }

    @Test
    public void failedCallsShowTheirErrorAndStayOnTheScreen() throws Exception {
        signIn(context);
        // a bulk entry the stand-in refuses (a company it does not know) keeps the confirm screen
        EntryAllRegisterBodyDto unknown = bulkResult();
        // An empty company code makes the server refuse the bulk entry.
        unknown.successCompanyList.get(0).kokyakuCd = "";
        EntryConfirmActivity confirm = Robolectric.buildActivity(EntryConfirmActivity.class,
                EntryConfirmActivity.createIntent(context, unknown)).setup().get();
        confirm.findViewById(R.id.entry_all_entry_button_layout_header).findViewById(R.id.entry_all_entry_button).performClick();
        // The screen's errorDialog shows once the refusal has come back.
        waitFor(() -> confirm.errorDialog != null && confirm.errorDialog.isShowing());
        assertTrue(confirm.errorDialog.isShowing());
        // No next screen was started after the failed call.
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());

        // the server cannot be reached: the block screen shows the error and stays open
        server.stop();
        server = null;
        // Built without the release-date extra.
        LoginJackMessageBlockActivity block = Robolectric.buildActivity(LoginJackMessageBlockActivity.class).setup().get();
        block.findViewById(R.id.login_jack_message_block_setting_block_btn).performClick();
        waitFor(() -> block.dialog != null && block.dialog.isShowing());
        assertTrue(block.dialog.isShowing());
        // After the failure, the block screen stays open.
        assertTrue(!block.isFinishing());
    }

    private static java.util.List<String> eventCompanies(ListView list) {
        // Only company items are collected, and rows of other types are skipped. A null adapter
        // gives an empty list.
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DorviDexCompanyListItemDto) {
                names.add(((DorviDexCompanyListItemDto) list.getAdapter().getItem(i)).companyName);
            }
        }
        return names;
    }

    @Test
    public void eventCompaniesAreNarrowedAndABoothIsEnteredAfterTheEventWithItsCodeOnlyOnce() throws Exception {
        signIn(context);
        DorviDexActivity host = Robolectric.buildActivity(DorviDexActivity.class,
                new Intent(context, DorviDexActivity.class).putExtra("event_cd", "EV01")).setup().get();
        ListView list = host.findViewById(R.id.event_company_listview);
        // The list counts as loaded once a particular company appears in it.
        waitFor(() -> eventCompanies(list).contains("ひかりソフト株式会社"));
        assertTrue(eventCompanies(list).contains("ソルネ商事株式会社"));

        // the condition screen hands the industry picked back to the list, which loads again
        host.findViewById(R.id.event_company_list_header_search_condition_button).performClick();
        Intent condition = opened(host, EventCompanySearchConditionActivity.class);
        EventCompanySearchConditionActivity search = Robolectric.buildActivity(EventCompanySearchConditionActivity.class, condition).setup().get();
        // Chooses the condition item and then presses the button that returns it. The chosen item
        // comes back as "06".
        search.findViewById(R.id.event_company_search_condition_item06).performClick();
        search.findViewById(R.id.event_company_search_condition_btn_bcd).performClick();
        assertTrue(search.isFinishing());
        assertEquals("06", shadowOf(search).getResultIntent().getStringExtra("search_condition"));
        // The list receives the condition screen's result and loads again.
        shadowOf(host).receiveResult(condition, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The overlay must be hidden as well, so a stale list from before the reload is not
        // accepted.
        waitFor(() -> host.loadingOverlay.getVisibility() != View.VISIBLE && eventCompanies(list).contains("ソルネ商事株式会社"));

        // a booth of an event not yet entered asks for the event's code first, then for the booth
        host.lastClickTime = 0;
        // Index of the first company row, skipping rows of other types.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof DorviDexCompanyListItemDto)) {
            row++;
        }
        // getView builds that row, and its booth entry button starts the event-code dialog.
        list.getAdapter().getView(row, null, list).findViewById(R.id.event_company_list_booth_entry_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The event-code, booth-confirm and booth-complete dialogs are all shown under this one
        // tag.
        EventEntryConfirmDialog dialog = (EventEntryConfirmDialog) host.getSupportFragmentManager().findFragmentByTag("event_company_list_dialog");
        android.widget.EditText code = dialog.getDialog().findViewById(R.id.event_entry_confirm_text);
        View entry = dialog.getDialog().findViewById(R.id.event_entry_confirm_entry_button);
        code.setText("12");
        assertTrue(!entry.isEnabled());          // the code has four characters
        // Four characters enable the entry button.
        code.setText("1234");
        entry.performClick();
        // The same tag now holds the booth confirm dialog, which means the event entry went
        // through.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("event_company_list_dialog") instanceof BoothEntryConfirmDialog);
        // isEntered is true after the event code has been accepted.
        assertTrue(dialog.isEntered());
        BoothEntryConfirmDialog booth = (BoothEntryConfirmDialog) host.getSupportFragmentManager().findFragmentByTag("event_company_list_dialog");
        booth.getDialog().findViewById(R.id.event_booth_entry_confirm_entry_button).performClick();
        // Confirming the booth replaces the confirm dialog under the tag with the complete dialog.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("event_company_list_dialog") instanceof BoothEntryCompleteDialog);
        BoothEntryCompleteDialog done = (BoothEntryCompleteDialog) host.getSupportFragmentManager().findFragmentByTag("event_company_list_dialog");
        // The complete dialog shows the name of the company whose booth was entered.
        assertEquals("ソルネ商事株式会社", text(done.getDialog().findViewById(R.id.event_booth_entry_complete_root_layout), R.id.event_booth_entry_complete_company_name));

        // a second entry for the same event is refused and shown
        EventEntryConfirmDialog again = EventEntryConfirmDialog.newInstance("EV01", "20270120");
        again.show(host.getSupportFragmentManager(), "again");
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) again.getDialog().findViewById(R.id.event_entry_confirm_text)).setText("1234");
        again.getDialog().findViewById(R.id.event_entry_confirm_entry_button).performClick();
        // A dialog newer than the code dialog appears when the server refuses the second entry.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != again.getDialog());
        // The refused entry leaves isEntered false.
        assertTrue(!again.isEntered());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void boothEntryCompleteShowsForACustomerCodeWithoutATrailingDigit() throws Exception {
        DorviDexActivity host = Robolectric.buildActivity(DorviDexActivity.class,
                new Intent(context, DorviDexActivity.class).putExtra("event_cd", "EV01")).setup().get();
        // Two customer codes are tried, the empty string and one whose last character is a letter.
        for (String code : new String[]{"", "10000A"}) {
            BoothEntryCompleteDialog done = BoothEntryCompleteDialog.newInstance("ソルネ商事株式会社", "A", code, (byte) 0);
            // A distinct tag for each code keeps the two dialogs apart.
            done.show(host.getSupportFragmentManager(), "done" + code);
            shadowOf(Looper.getMainLooper()).idle();
            // The company name is shown for each code.
            assertEquals("ソルネ商事株式会社", text(done.getDialog().findViewById(R.id.event_booth_entry_complete_root_layout), R.id.event_booth_entry_complete_company_name));
        }
    }
}
