package jp.co.solnevan.android.rikunabi.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.appdata.dao.ScheduleTaskDao;
import app.message.MessageListAdapter;
import app.messages.LoginSessionManager;
import jp.co.solnevan.android.rikunabi.activity.message.MessageDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListListDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** Messages and schedule against the backend stand-in: list, detail, delete; add, show, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class MessageScheduleJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // the app's merged manifest starts WorkManager; Robolectric reads only the app's own manifest
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        server = StubServer.start(18080);
        String page = post("/login_form_url", "login_id=rn0001&password=pass0001");
        Matcher key = Pattern.compile("id=\"reverse-sso-a\">([^<]+)<").matcher(page);
        assertTrue(page, key.find());
        String xml = post("/web_sso_url", "a=" + key.group(1));
        LoginAccessTokenBodyDto token = new LoginAccessTokenBodyDto();
        token.accessToken = tag(xml, "access_token");
        token.sslAccessToken = tag(xml, "ssl_access_token");
        token.tokenSecret = tag(xml, "token_secret");
        token.expires = tag(xml, "expires");
        LoginSessionManager.saveSession(context, token, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mailListShowsUnreadMailsAndOpensTheDetailWhereDeleteRemovesIt() throws Exception {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.message_list_recyclerview);
        MessageListAdapter adapter = (MessageListAdapter) rows.getAdapter();
        waitFor(() -> adapter.getListSize() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        TextView date = first.itemView.findViewById(R.id.message_list_row_send_date_textview);
        // unread mails carry the blue date
        assertEquals(ContextCompat.getColor(context, R.color.light_blue_100), date.getCurrentTextColor());

        // a page that says more mails exist ends in a "more" row; reaching it asks for the next page
        CompanyMailListResponseDto page = new CompanyMailListResponseDto();
        page.returnCode = "0";
        page.body = new CompanyMailListBodyDto();
        page.body.resultsStart = 1;
        page.body.resultsAvailable = 3;
        page.body.list = new CompanyMailListListDto();
        page.body.list.listItem = new ArrayList<>(adapter.getItems());
        list.onSuccess2(page);
        assertEquals(3, adapter.getItemCount());
        rows.layout(0, 0, 1080, 1920);
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(2, adapter.getItemCount());

        first.itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.message_detail_title_text);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(adapter.getItem(0).title, title.getText().toString());

        detail.findViewById(R.id.message_detail_delete_button).performClick();
        confirm();
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // the list reads its mails again: one is left
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        MessageListAdapter left = (MessageListAdapter) ((RecyclerView) again.findViewById(R.id.message_list_recyclerview)).getAdapter();
        waitFor(() -> left.getListSize() == 1);
        assertEquals(1, left.getListSize());
    }

    @Test
    public void deletingAMailTheServerNoLongerHasShowsTheErrorAndStays() throws Exception {
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.createIntent(context, "NO_SUCH_MAIL", 0, "100001")).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        detail.findViewById(R.id.message_detail_delete_button).performClick();
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(detail.isFinishing());
    }

    private ListView dayList() throws InterruptedException {
        ScheduleTopActivity top = Robolectric.buildActivity(ScheduleTopActivity.class).setup().get();
        ListView days = top.findViewById(R.id.schedule_top_day_listview);
        waitFor(() -> top.findViewById(R.id.schedule_top_progress).getVisibility() != android.view.View.VISIBLE
                && days.getAdapter().getCount() > 0);
        return days;
    }

    @Test
    public void scheduleAddedShowsOnItsDayAndIsEditedAndDeleted() throws Exception {
        ScheduleAddEditActivity add = Robolectric.buildActivity(ScheduleAddEditActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.schedule_title_edt)).setText("面接対策");
        ((TextView) add.findViewById(R.id.schedule_time_from_tv)).setText("10:00");
        ((TextView) add.findViewById(R.id.schedule_time_to_tv)).setText("11:00");
        add.findViewById(R.id.toolbar_finish_button).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // today's calendar lists the new schedule under today
        ScheduleListListItemDto item = (ScheduleListListItemDto) dayList().getAdapter().getItem(0);
        assertEquals("面接対策", item.title);

        ScheduleAddEditActivity edit = Robolectric.buildActivity(ScheduleAddEditActivity.class,
                new Intent(context, ScheduleAddEditActivity.class).putExtra("schedule", item)).setup().get();
        ((EditText) edit.findViewById(R.id.schedule_title_edt)).setText("最終面接");
        edit.findViewById(R.id.toolbar_finish_button).performClick();
        waitFor(edit::isFinishing);
        item = (ScheduleListListItemDto) dayList().getAdapter().getItem(0);
        assertEquals("最終面接", item.title);

        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class,
                new Intent(context, ScheduleDetailActivity.class).putExtra("schedule_dto", item)).setup().get();
        detail.findViewById(R.id.schedule_detail_cancel_or_delete_button).performClick();
        confirm();
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        ScheduleTopActivity top = Robolectric.buildActivity(ScheduleTopActivity.class).setup().get();
        ListView days = top.findViewById(R.id.schedule_top_day_listview);
        waitFor(() -> top.findViewById(R.id.schedule_top_progress).getVisibility() != android.view.View.VISIBLE);
        assertEquals(0, days.getAdapter().getCount());
    }

    @Test
    public void scheduleWithoutTitleOrWithEndBeforeStartIsNotSent() throws Exception {
        ScheduleAddEditActivity add = Robolectric.buildActivity(ScheduleAddEditActivity.class).setup().get();
        add.findViewById(R.id.toolbar_finish_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) add.findViewById(R.id.schedule_title_edt)).setText("説明会");
        ((TextView) add.findViewById(R.id.schedule_time_from_tv)).setText("18:00");
        ((TextView) add.findViewById(R.id.schedule_time_to_tv)).setText("09:00");
        add.findViewById(R.id.toolbar_finish_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
    }

    private ScheduleAddEditTaskActivity addTask(String name) throws InterruptedException {
        ScheduleAddEditTaskActivity activity = Robolectric.buildActivity(ScheduleAddEditTaskActivity.class,
                new Intent(context, ScheduleAddEditTaskActivity.class).putExtra("action_cd", "7001")
                        .putExtra("schedule_kbn", "2").putExtra("screen_no", 0)).setup().get();
        RecyclerView added = activity.findViewById(R.id.schedule_add_edit_task_tasks_added_recycler_view);
        waitFor(() -> added.getAdapter() != null);
        EditText manual = activity.findViewById(R.id.schedule_add_edit_task_manual_edittext);
        manual.setText(name);
        manual.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity.findViewById(R.id.toolbar_finish_task_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void taskTypedForAScheduleIsStoredAndAnOverlongOneIsRefused() throws Exception {
        ScheduleTaskDao tasks = new ScheduleTaskDao(context);
        int before = tasks.countTasksByKind("7001", "2");
        assertTrue(addTask("持ち物を確認する").isFinishing());
        assertEquals(before + 1, tasks.countTasksByKind("7001", "2"));

        ScheduleAddEditTaskActivity refused = addTask(new String(new char[101]).replace('\0', 'あ'));
        assertFalse(refused.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, tasks.countTasksByKind("7001", "2"));
    }
}
