package jp.co.solnevan.android.rikunabi.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static calvizo.TestSupportKt.waitFor;
import static calvizo.TestSupportKt.tapDrawerItem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.appdata.dao.NotificationHistoryDao;
import app.appdata.dao.ScheduleTaskDao;
import app.calendar.ExtendedCalendar;
import app.config.AppEndpoints;
import app.message.company.MessageListByCompanyAdapter;
import app.message.MessageListAdapter;
import app.update2.ActivityUtil;
import app.state.PaddingState;
import app.state.ScheduleState;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InformationActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListByCompanyActivity;
import jp.co.solnevan.android.rikunabi.activity.notificationhistory.NotificationHistoryActivity;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListListDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.detail.ReservedSeminarInfoTextQuestionDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.service.RnFcmIntentService;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.CalendarDayCell;
import stubserver.StubServer;

/** Messages, schedule and notification history against the backend stand-in, reached through the app's own navigation. */
@RunWith(RobolectricTestRunner.class)
public class MessageScheduleJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        calvizo.TestSupportKt.ensureWorkManager(context);
        // the start-up update check has just run, so its notice is not among the dialogs the tests answer
        ActivityUtil.checkUpdate(context, null, null);
        server = StubServer.start();
        calvizo.TestSupportKt.signIn(context);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() throws InterruptedException {
        // The dialog must be an androidx AlertDialog, or the cast throws.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item and returns the screen the app starts once the drawer has slid shut. */
    private static Intent fromDrawer(RnActivity activity, int item) {
        tapDrawerItem(activity, item);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only an intent carrying from_menu came from the drawer tap. If none does, this returns
        // null and the caller's getComponent throws.
        while (next != null && !next.getBooleanExtra("from_menu", false)) {
            next = shadowOf(activity).getNextStartedActivity(); // screens the activity opened on its own
        }
        return next;
    }

    private static MessageListAdapter mails(Activity list) {
        return (MessageListAdapter) ((RecyclerView) list.findViewById(R.id.message_list_recyclerview)).getAdapter();
    }

    @Test
    public void drawerShowsTheUnreadCountAndOpensTheMailListAndTheSchedule() throws Exception {
        PaddingState.getInstance().reset(); // the unread count, as the app's start (SplashActivity) clears it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(context)).setup().get();
        // The badge is shown only once the unread count has arrived.
        waitFor(() -> home.navigationBadge.getVisibility() == View.VISIBLE);
        assertEquals("2", home.navigationBadge.getText().toString());

        Intent open = fromDrawer(home, R.id.navigation_item_message_layout);
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        waitFor(() -> mails(list).getListSize() == 3);
        assertEquals(3, mails(list).getListSize());

        open = fromDrawer(list, R.id.navigation_item_schedule_layout);
        assertEquals(ScheduleTopActivity.class.getName(), open.getComponent().getClassName());
        ScheduleTopActivity top = Robolectric.buildActivity(ScheduleTopActivity.class, open).setup().get();
        TextView month = top.findViewById(R.id.schedule_list_date_textview);
        // The schedule top opens on the current month, in the Japanese year and month form.
        assertEquals(new SimpleDateFormat("yyyy年M月", Locale.JAPAN).format(new Date()), month.getText().toString());
    }

    @Test
    public void mailListWithTheServerDownShowsTheError() throws Exception {
        // With the server stopped, the list's first request fails and shows the error dialog.
        server.stop();
        Robolectric.buildActivity(MessageListActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The server is restarted before the assert so that tearDown's stop() always has a running
        // server.
        server = StubServer.start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mailListShowsUnreadMailsAndOpensTheDetailWhereDeleteRemovesIt() throws Exception {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.message_list_recyclerview);
        MessageListAdapter adapter = (MessageListAdapter) rows.getAdapter();
        waitFor(() -> adapter.getListSize() == 3);
        // Under Robolectric the list has no size and binds no rows until it is measured and laid
        // out. Without this, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        TextView date = first.itemView.findViewById(R.id.message_list_row_send_date_textview);
        // unread mails carry the blue date
        assertEquals(ContextCompat.getColor(context, R.color.light_blue_100), date.getCurrentTextColor());

        // a page that says more mails exist ends in a "more" row; reaching it asks for the next page
        CompanyMailListResponseDto page = new CompanyMailListResponseDto();
        // Worked numbers: 3 mails listed from position 1 while 4 are available, so the adapter
        // adds one "more" row and reports 4 items.
        page.returnCode = "0";
        page.body = new CompanyMailListBodyDto();
        page.body.resultsStart = 1;
        page.body.resultsAvailable = 4;
        page.body.list = new CompanyMailListListDto();
        // Reuses the three mails already shown, so only the "more" row is new.
        page.body.list.listItem = new ArrayList<>(adapter.getItems());
        list.onSuccess2(page);
        assertEquals(4, adapter.getItemCount());
        rows.measure(0, 0);
        // Laying out again binds the "more" row, which asks for the next page. When the reply
        // arrives, the count drops back to 3.
        rows.layout(0, 0, 1080, 1920);
        waitFor(() -> adapter.getItemCount() == 3);
        assertEquals(3, adapter.getItemCount());

        // This reuses the holder bound to position 0 before the reload, so it opens the first
        // mail.
        first.itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.message_detail_title_text);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(adapter.getItem(0).title, title.getText().toString());

        detail.findViewById(R.id.message_detail_delete_button).performClick();
        // Confirms the delete question.
        confirm();
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // the list reads its mails again: two are left
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        MessageListAdapter left = (MessageListAdapter) ((RecyclerView) again.findViewById(R.id.message_list_recyclerview)).getAdapter();
        waitFor(() -> left.getListSize() == 2);
        assertEquals(2, left.getListSize());
    }

    @Test
    public void deletingAMailTheServerNoLongerHasShowsTheErrorAndStays() throws Exception {
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.createIntent(context, "NO_SUCH_MAIL", 0, "100001")).setup().get();
        // Loading an id the server does not have shows an error first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // After the reset, the wait below can only be met by the dialog that follows the delete,
        // not by the load error.
        ShadowDialog.reset();
        detail.findViewById(R.id.message_detail_delete_button).performClick();
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A failed delete must leave the detail open.
        assertFalse(detail.isFinishing());
    }

    private ListView dayList() throws InterruptedException {
        // Each call builds a new schedule top, so it shows the month as the server now holds it.
        ScheduleTopActivity top = Robolectric.buildActivity(ScheduleTopActivity.class).setup().get();
        ListView days = top.findViewById(R.id.schedule_top_day_listview);
        // Waits until loading has ended and the day has at least one row.
        waitFor(() -> top.findViewById(R.id.schedule_top_progress).getVisibility() != android.view.View.VISIBLE
                && days.getAdapter().getCount() > 0);
        return days;
    }

    @Test
    public void scheduleAddedFromTheTopShowsOnItsDayAndIsEditedAndDeletedFromItsDetail() throws Exception {
        ScheduleTopActivity top = Robolectric.buildActivity(ScheduleTopActivity.class).setup().get();
        ListView days = top.findViewById(R.id.schedule_top_day_listview);
        // The add button is pressed only after the first load has ended.
        waitFor(() -> top.findViewById(R.id.schedule_top_progress).getVisibility() != View.VISIBLE);
        top.findViewById(R.id.schedule_top_add_button).performClick();
        Intent open = shadowOf(top).getNextStartedActivity();
        ScheduleAddEditActivity add = Robolectric.buildActivity(ScheduleAddEditActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.schedule_title_edt)).setText("面接対策");
        ((TextView) add.findViewById(R.id.schedule_time_from_tv)).setText("10:00");
        ((TextView) add.findViewById(R.id.schedule_time_to_tv)).setText("11:00");
        add.findViewById(R.id.toolbar_finish_button).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // the top reads its month again: today is marked and lists the new schedule
        shadowOf(top).receiveResult(open, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> days.getAdapter().getCount() > 0);
        // Worked example: todaysDot returns View.VISIBLE only if today's cell has a dot showing.
        assertEquals(View.VISIBLE, todaysDot(days.getRootView()));
        assertEquals("面接対策", ((ScheduleListListItemDto) days.getAdapter().getItem(0)).comment);
        assertEquals(Activity.RESULT_OK, shadowOf(top).getResultCode()); // the company detail that opened it reloads

        // the row opens the detail, whose edit button opens the form
        days.getAdapter().getView(0, null, days).findViewById(R.id.detail_of_day_row_cardview).performClick();
        open = shadowOf(top).getNextStartedActivity();
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup().get();
        // The edit button gets its listener only after loading, so clicking earlier does nothing.
        waitFor(detail.findViewById(R.id.toolbar_edit_schedule_button)::hasOnClickListeners);
        detail.findViewById(R.id.toolbar_edit_schedule_button).performClick();
        Intent editing = shadowOf(detail).getNextStartedActivity();
        ScheduleAddEditActivity edit = Robolectric.buildActivity(ScheduleAddEditActivity.class, editing).setup().get();
        ((EditText) edit.findViewById(R.id.schedule_title_edt)).setText("最終面接");
        edit.findViewById(R.id.toolbar_finish_button).performClick();
        waitFor(edit::isFinishing);
        // The edit's result goes to the detail, not to the top. So the check below reads a new top
        // through dayList.
        shadowOf(detail).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("最終面接", ((ScheduleListListItemDto) dayList().getAdapter().getItem(0)).comment);

        detail.findViewById(R.id.schedule_detail_cancel_or_delete_button).performClick();
        // The first dialog confirms the delete, and the second reports that it is done.
        confirm();
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(top).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor(() -> days.getAdapter().getCount() == 0);
        assertEquals(0, days.getAdapter().getCount());
        // After the delete the dot is INVISIBLE, not GONE. The -1 "not found" value matches
        // neither.
        assertEquals(View.INVISIBLE, todaysDot(days.getRootView()));
    }

    @Test
    public void scheduleWithoutTitleOrWithEndBeforeStartIsNotSent() throws Exception {
        ScheduleAddEditActivity add = Robolectric.buildActivity(ScheduleAddEditActivity.class).setup().get();
        // With no title, a dialog shows at once on the click, with no wait needed.
        add.findViewById(R.id.toolbar_finish_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) add.findViewById(R.id.schedule_title_edt)).setText("説明会");
        ((TextView) add.findViewById(R.id.schedule_time_from_tv)).setText("18:00");
        ((TextView) add.findViewById(R.id.schedule_time_to_tv)).setText("09:00");
        add.findViewById(R.id.toolbar_finish_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs any posted work, so a finish triggered by the click would show in isFinishing
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
    }

    @Test
    public void aScheduleTheServerNoLongerHasIsNeitherEditedNorDeleted() throws Exception {
        ScheduleListListItemDto gone = new ScheduleListListItemDto();
        // An id the server has no schedule for.
        gone.actionCd = "9999";
        gone.scheduleKbn = "2";
        gone.ymd = "20270110";
        gone.title = "面談";
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class,
                new Intent(context, ScheduleDetailActivity.class).putExtra("schedule_dto", gone)).setup().get();
        View editButton = detail.findViewById(R.id.toolbar_edit_schedule_button);
        waitFor(editButton::hasOnClickListeners); // set once the schedule's kind is read from the app's database
        editButton.performClick();
        ScheduleAddEditActivity edit = Robolectric.buildActivity(ScheduleAddEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.schedule_title_edt)).setText("二次面談");
        edit.findViewById(R.id.toolbar_finish_button).performClick();
        confirm(); // the error; a saved edit would have finished the form
        assertFalse(edit.isFinishing());

        detail.findViewById(R.id.schedule_detail_cancel_or_delete_button).performClick();
        confirm();
        confirm(); // the error; after a delete, the message that it is done closes the detail
        // The detail stays open because only a successful delete ends in the closing message.
        assertFalse(detail.isFinishing());
    }

    private ScheduleAddEditTaskActivity addTask(String name) throws InterruptedException {
        ScheduleListListItemDto visit = new ScheduleListListItemDto(); // the stand-in's schedule 7001, as its row hands it on
        visit.actionCd = "7001";
        visit.scheduleKbn = "2";
        visit.ymd = "20270110";
        visit.comment = "OB訪問";
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class,
                new Intent(context, ScheduleDetailActivity.class).putExtra("schedule_dto", visit)).setup().get();
        // The detail is built without waiting for its load; the task button opens the task screen
        // directly.
        detail.findViewById(R.id.schedule_detail_add_edit_task).performClick();
        ScheduleAddEditTaskActivity activity = Robolectric.buildActivity(ScheduleAddEditTaskActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView added = activity.findViewById(R.id.schedule_add_edit_task_tasks_added_recycler_view);
        // The added-tasks list gets its adapter only after the task screen has loaded.
        waitFor(() -> added.getAdapter() != null);
        EditText manual = activity.findViewById(R.id.schedule_add_edit_task_manual_edittext);
        manual.setText(name);
        // The done action turns the typed text into a task before the finish button is pressed.
        manual.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity.findViewById(R.id.toolbar_finish_task_button).performClick();
        // Runs the saving work, so callers can check isFinishing and the stored count right away.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void taskTypedForAScheduleIsStoredAndAnOverlongOneIsRefused() throws Exception {
        ScheduleTaskDao tasks = new ScheduleTaskDao(context);
        // Counts are compared with the value before, because tasks stored by earlier tests in the
        // database still count.
        int before = tasks.countTasksByKind("7001", "2");
        assertTrue(addTask("持ち物を確認する").isFinishing());
        assertEquals(before + 1, tasks.countTasksByKind("7001", "2"));

        // Worked example: new char[101] is 101 NUL characters, and the replace turns them into 101
        // 'あ', a text of 101 characters.
        ScheduleAddEditTaskActivity refused = addTask(new String(new char[101]).replace('\0', 'あ'));
        assertFalse(refused.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refused task adds nothing, so the count stays one above where it started.
        assertEquals(before + 1, tasks.countTasksByKind("7001", "2"));
    }

    @Test
    public void taskTypedWithoutNetworkIsStoredToo() throws Exception {
        ScheduleState.getInstance().setSchedule(null); // no schedule_xml at hand: the task screen would ask the server
        // With no active network, the task screen cannot ask the server, and the task must still
        // be stored.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ScheduleTaskDao tasks = new ScheduleTaskDao(context);
        int before = tasks.countTasksByKind("7001", "2");
        assertTrue(addTask("印鑑を持っていく").isFinishing());
        assertEquals(before + 1, tasks.countTasksByKind("7001", "2"));
    }

    @Test
    public void aBookingsDetailOpensItsContentsAndSurveyAndItsMessageButtonListsTheCompanysMails() throws Exception {
        ScheduleListListItemDto booking = new ScheduleListListItemDto();
        booking.scheduleKbn = "1";
        booking.comType = "0";
        booking.kokyakuCd = "100001";
        booking.companyName = "ソルネ商事";
        booking.actionCd = "9001";
        booking.ymd = "20270115";
        booking.timeFrom = "1000";
        booking.timeTo = "1200";
        booking.formName = "会社説明会";
        booking.title = "当日の流れ";
        booking.text = "筆記用具を持参してください";
        booking.textQuestion = new ReservedSeminarInfoTextQuestionDto();
        booking.textQuestion.question = "志望動機";
        ScheduleDetailActivity schedule = Robolectric.buildActivity(ScheduleDetailActivity.class,
                new Intent(context, ScheduleDetailActivity.class).putExtra("schedule_dto", booking)).setup().get();
        // The contents area opens the screen showing the booking's text.
        schedule.findViewById(R.id.schedule_detail_contents_body_area).performClick();
        Activity contents = Robolectric.buildActivity(ScheduleDetailContentActivity.class,
                shadowOf(schedule).getNextStartedActivity()).setup().get();
        assertEquals(booking.text, ((TextView) contents.findViewById(R.id.schedule_detail_content_text_textview)).getText().toString());
        // The survey area opens the screen titled by the booking's question.
        schedule.findViewById(R.id.schedule_detail_question_body_area).performClick();
        Activity survey = Robolectric.buildActivity(ScheduleDetailSurveyActivity.class,
                shadowOf(schedule).getNextStartedActivity()).setup().get();
        assertEquals("志望動機", ((TextView) survey.findViewById(R.id.schedule_detail_survey_text_question_title_textview)).getText().toString());

        // For this booking the button opens the company's mail list.
        schedule.findViewById(R.id.schedule_detail_message_or_rship_button).performClick();
        Intent list = shadowOf(schedule).getNextStartedActivity();
        assertEquals(MessageListByCompanyActivity.class.getName(), list.getComponent().getClassName());
        MessageListByCompanyActivity byCompany = Robolectric.buildActivity(MessageListByCompanyActivity.class, list).setup().get();
        RecyclerView rows = byCompany.findViewById(R.id.message_list_by_company_recyclerview);
        MessageListByCompanyAdapter adapter = (MessageListByCompanyAdapter) rows.getAdapter();
        waitFor(() -> adapter.getDataSize() > 0);
        // Exactly one mail is listed for this company.
        assertEquals(1, adapter.getDataSize());
        assertEquals("説明会のご案内", adapter.getItem(0).title);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(byCompany).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.message_detail_title_text);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("説明会のご案内", title.getText().toString());

        detail.findViewById(R.id.message_detail_block_message_company_list_text).performClick();
        Intent block = shadowOf(detail).getNextStartedActivity();
        assertEquals(InnerBrowserActivity.class.getName(), block.getComponent().getClassName());
        // The URL is the assertion message, so a failure shows it.
        assertTrue(block.getStringExtra("url"), block.getStringExtra("url").startsWith(AppEndpoints.msgBlockListAltUrl));
    }

    @Test
    public void aMailFromAnEventCompanyIsReadThroughTheEventDetailWithoutTheBlockLink() throws Exception {
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.createIntent(context, "M002", 0, "e100002")).setup().get();
        TextView title = detail.findViewById(R.id.message_detail_title_text);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("工場見学会のお知らせ", title.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.message_detail_block_message_company_list_text).getVisibility());
    }

    @Test
    public void aMailsRecruitInfoFormOpensTheCompanyPageOnItsRecruitTab() throws Exception {
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.createIntent(context, "M002", 0, "100002")).setup().get();
        LinearLayout body = detail.findViewById(R.id.message_detail_context_view);
        // Three children are needed: the body text and the two form buttons. Index 2 is the second
        // button.
        waitFor(() -> body.getChildCount() > 2);
        // the body's text, then the buttons of its forms: K001 (企業ページ), K002 (採用情報)
        TextView k002 = body.getChildAt(2).findViewById(R.id.message_detail_button_text);
        assertEquals("採用情報", k002.getText().toString());
        body.getChildAt(2).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        CompanyTopActivity top = Robolectric.buildActivity(CompanyTopActivity.class, open).setup().get();
        ViewPager pager = top.findViewById(R.id.company_top_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // The company page must open on the recruit tab, not on its first page.
        assertEquals("採用情報", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    /** The dot under today's cell of the month calendar (the dot shows that the day has schedules). */
    private static int todaysDot(View root) {
        ExtendedCalendar today = ExtendedCalendar.now();
        // A day cell's tag must be an ExtendedCalendar, and its second child is the dot.
        if (root instanceof CalendarDayCell) {
            ExtendedCalendar day = (ExtendedCalendar) root.getTag();
            // Only year, month and day are compared, so the time of day does not matter.
            return day.getYear() == today.getYear() && day.getMonth() == today.getMonth() && day.getDay() == today.getDay()
                    ? ((ViewGroup) root).getChildAt(1).getVisibility() : -1;
        }
        // A view that is not a group ends the search on this branch. The search is depth-first,
        // and the first cell found for today wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            int dot = todaysDot(((ViewGroup) root).getChildAt(i));
            if (dot != -1) {
                return dot;
            }
        }
        // The value -1 is none of VISIBLE, INVISIBLE or GONE, so an assert against a visibility
        // fails when today's cell is missing.
        return -1;
    }

    @Test
    public void aKindChosenFromTheServersListIsStoredWithItsTasks() throws Exception {
        ScheduleAddEditActivity add = Robolectric.buildActivity(ScheduleAddEditActivity.class).setup().get();
        add.findViewById(R.id.schedule_type_of_plan_layout).performClick();
        Intent choose = shadowOf(add).getNextStartedActivity();
        ScheduleTypeOfPlanActivity kinds = Robolectric.buildActivity(ScheduleTypeOfPlanActivity.class, choose).setup().get();
        ListView list = kinds.findViewById(R.id.schedule_type_of_plan_lv);
        // Waits for the three kinds from the server's list; index 1 below is the kind the form
        // then shows as 面接.
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(1, null, list).findViewById(R.id.parent_type_of_plan_layout).performClick();
        // Going back asks for confirmation. Confirming it finishes the picker with the chosen kind
        // as its result.
        kinds.onBackPressed();
        confirm();
        assertTrue(kinds.isFinishing());
        // Hands the picker's result to the form, as onActivityResult would.
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, shadowOf(kinds).getResultIntent());
        assertEquals("面接", ((TextView) add.findViewById(R.id.schedule_type_of_plan)).getText().toString());

        ((EditText) add.findViewById(R.id.schedule_title_edt)).setText("一次面接");
        ((TextView) add.findViewById(R.id.schedule_time_from_tv)).setText("10:00");
        ((TextView) add.findViewById(R.id.schedule_time_to_tv)).setText("11:00");
        add.findViewById(R.id.toolbar_finish_button).performClick();
        waitFor(add::isFinishing);
        ScheduleListListItemDto item = (ScheduleListListItemDto) dayList().getAdapter().getItem(0);
        // the kind's tasks come from the server's schedule list (schedule_xml): 面接 has two
        assertEquals(2, new ScheduleTaskDao(context).countTasksByKind(item.actionCd, "2"));
    }

    /** A message as Play services hands it to the app's messaging service: the data keys and values. */
    private static RemoteMessage push(String... keyValues) {
        Bundle data = new Bundle();
        // Arguments must come in key and value pairs. An odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void pushesAreListedInTheHistoryAndEachOpensTheScreenOfItsKind() throws Exception {
        // The history is emptied so that exactly the three pushes below are listed.
        new NotificationHistoryDao(context).delete(null, null);
        RnFcmIntentService fcm = Robolectric.buildService(RnFcmIntentService.class).create().get();
        // These two carry their payload as JSON under the "message" key; the third sends flat keys
        // marked by _sid.
        fcm.onMessageReceived(push("message", "{\"data\":\"schedulereminder\",\"aps\":{\"alert\":\"明日は説明会です\"}}"));
        fcm.onMessageReceived(push("message", "{\"data\":\"personalize\",\"aps\":{\"alert\":\"おすすめ企業\"},\"hadoopfilenumber\":\"29\"}"));
        fcm.onMessageReceived(push("_sid", "SFMC", "data", "companytop", "alert", "ソルネ商事から", "kokyakuCd", "100001"));
        InformationActivity settings = Robolectric.buildActivity(InformationActivity.class).setup().get();
        settings.findViewById(R.id.information_notification_history_textview).performClick();
        NotificationHistoryActivity history = Robolectric.buildActivity(NotificationHistoryActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.notification_history_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // A ListView creates its child rows only when laid out. Without this, getChildAt returns
        // null.
        list.layout(0, 0, 480, 800);
        Set<String> opened = new HashSet<>();
        // Each row's click must start one screen, or getNextStartedActivity returns null and the
        // next line throws.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).findViewById(R.id.notification_history_root_view).performClick();
            Intent next = shadowOf(history).getNextStartedActivity();
            // Keeps the class name without its package, plus the company code when there is one. A
            // set makes the rows' order irrelevant.
            opened.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (next.hasExtra("kokyaku_cd") ? " " + next.getStringExtra("kokyaku_cd") : ""));
        }
        // Each kind opens its own screen: the reminder the schedule top, the personalize push its
        // list, and the company push that company's page.
        assertEquals(Set.of("ScheduleTopActivity", "PersonalizedCompanyListActivity", "CompanyTopActivity 100001"), opened);
    }
}
