package jp.co.solnevan.android.rikunabi.activity.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static calvizo.TestSupportKt.signIn;
import static calvizo.TestSupportKt.waitFor;
import static calvizo.TestSupportKt.tapDrawerItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.company.CompanyTopTabFragment2;
import app.company.DemandTabFragment;
import app.company.EmployInfoTabFragment;
import app.company.InternshipEvaluateTab;
import app.company.InternshipTabFragment;
import app.company.InternshipWebTab;
import app.company.LastDemandTab;
import app.company.LastEmployInfoFragment;
import app.message.company.MessageListByCompanyAdapter;
import app.messages.LoginSessionManager;
import app.reflection.CompanyHistoryFragment;
import app.reflection.MyCompanyListFragment;
import jp.co.solnevan.android.rikunabi.activity.DispatchActivity;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InformationActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListByCompanyActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MemoActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyCompanyDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MypageDescriptionActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.ReflectionReasonEditActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.MyCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list.ReflectionReasonListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** The company page and My page screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyMyPageTest {

    /**
     * The application context is shared by the intents and resource lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        calvizo.TestSupportKt.ensureWorkManager(context);
    }

    /** An error the screen shows (the start-up check's update notice is none). */
    private static boolean errorShown(RnActivity activity) {
        // && binds tighter than ||, so either dialog showing counts as an error.
        return activity.errorDialog != null && activity.errorDialog.isShowing() || activity.dialog != null && activity.dialog.isShowing();
    }

    /** The screen the activity (or one of its fragments) started. */
    private static Intent started(Activity activity) throws InterruptedException {
        // The start may follow a server reply, so it is awaited. Reading it consumes it, so the
        // next call finds the next start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next;
    }

    /** Builds the screen a started intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent. A caller whose expected type differs fails with
        // ClassCastException at assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The view of the tab (fragment) of that type. */
    private static View tab(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        // The first fragment of that type wins, and its view is null if the fragment has no view
        // yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The row of a list whose item satisfies the test, as the list would draw it. */
    private static View row(ListView list, java.util.function.Predicate<Object> item) throws InterruptedException {
        // The rows come from a server reply, so the match is awaited before it is read.
        waitFor(() -> indexOf(list, item) >= 0);
        assertTrue("no such row", indexOf(list, item) >= 0);
        // A null convertView gives a new row not attached to the list. Clicks on it still run the
        // listeners the adapter bound.
        return list.getAdapter().getView(indexOf(list, item), null, list);
    }

    /** My page's favourite 100005 (ひかりソフト株式会社), as its list draws the row. */
    private static View favourite(MyPageActivity page) throws InterruptedException {
        return row(page.findViewById(R.id.reflection_listview), o -> o instanceof ReflectionListBodyListItemDto
                && "100005".equals(((ReflectionListBodyListItemDto) o).kokyakuCd));
    }

    private static int indexOf(ListView list, java.util.function.Predicate<Object> item) {
        // A list with no adapter yet counts as having no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (item.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each text ends with "|" so that contains() cannot match across two neighbouring views.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private MyPageActivity myPage(String tab) {
        // The boolean extra named by tab, such as "reflection" or "entry", picks the tab My page
        // opens on.
        return Robolectric.buildActivity(MyPageActivity.class, new Intent(context, MyPageActivity.class).putExtra(tab, true)).setup().get();
    }

    @Test
    public void aFavouriteFromThePersonalizedListShowsInMyPageThroughTheDrawer() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            Activity link = Robolectric.buildActivity(DispatchActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("rikunabi://open?view=personalize&hadoop_no=01&hadoop_title=あなたに合う会社"))).setup().get();
            PersonalizedCompanyListActivity list = open(started(link));
            ListView rows = list.findViewById(R.id.search_result_listview);
            View row = row(rows, o -> o instanceof PersonalizedCompanyListItemDto && "100002".equals(((PersonalizedCompanyListItemDto) o).kokyakuCd));
            assertTrue(texts(row).contains("みなと電機株式会社"));
            // The reflection button's reply sets reflectionFlg on the item tagged to the card, so
            // that item is awaited below.
            row.findViewById(R.id.search_result_list_row_reflection_button).performClick();
            PersonalizedCompanyListItemDto company = (PersonalizedCompanyListItemDto) row.findViewById(R.id.search_result_list_cardview).getTag();
            waitFor(() -> "1".equals(company.reflectionFlg));
            assertEquals("1", company.reflectionFlg);

            // the list's own layout has no drawer yet (search_result_list): My page from another screen's drawer
            InformationActivity settings = Robolectric.buildActivity(InformationActivity.class).setup().get();
            tapDrawerItem(settings, R.id.navigation_item_mypage_reflection);
            Intent next = started(settings);
            assertTrue(next.getBooleanExtra("reflection", false));
            MyPageActivity page = open(next);
            row((ListView) page.findViewById(R.id.reflection_listview), o -> o instanceof ReflectionListBodyListItemDto
                    && "みなと電機株式会社".equals(((ReflectionListBodyListItemDto) o).companyName));

            // My page's own drawer item turns to its history tab, whose rows open the company page
            tapDrawerItem(page, R.id.navigation_item_mypage_show_history);
            // Index 2 of the My page pager is the history tab.
            assertEquals(2, ((ViewPager) page.findViewById(R.id.my_company_list_viewpager)).getCurrentItem());
            row(tab(page, CompanyHistoryFragment.class).findViewById(R.id.my_company_list_listview), o -> o instanceof HistoryCompanyBodyListItemDto
                    && "100001".equals(((HistoryCompanyBodyListItemDto) o).kokyakuCd))
                    .findViewById(R.id.show_history_list_row_cardview).performClick();
            assertEquals("100001", started(page).getStringExtra("kokyaku_cd"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMyPageRowOpensTheCompanyPageWhoseTabsShowTheServersData() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            MyPageActivity page = myPage("reflection");
            favourite(page).findViewById(R.id.reflection_list_row_cardview).performClick();
            CompanyTopActivity activity = open(started(page));
            ViewPager pager = activity.findViewById(R.id.company_top_viewpager);
            waitFor(() -> pager.getAdapter() != null);
            FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
            // Every tab except InternshipWebTab needs an entry in the map below. A missing entry
            // makes get() return null, and contains(null) throws.
            assertEquals(8, tabs.getCount());
            Map<Class<?>, String> shown = Map.of(CompanyTopTabFragment2.class, "ひかりソフト株式会社", EmployInfoTabFragment.class, "120人",
                    InternshipTabFragment.class, "アプリ開発体験", InternshipEvaluateTab.class, "4.2", DemandTabFragment.class, "エンジニア職",
                    LastDemandTab.class, "エンジニア職", LastEmployInfoFragment.class, "120人");
            for (int i = 0; i < tabs.getCount(); i++) {
                // Idling after the page change lets the tab's view be built before its text is
                // read.
                pager.setCurrentItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                Fragment tab = tabs.getItem(i);
                if (tab instanceof InternshipWebTab) {
                    WebView web = tab.getView().findViewById(R.id.company_top_internship_tab_webview);
                    waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
                    // the stand-in's reservation page, reached through the sign-on
                    assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("internshiprsvurl"));
                } else {
                    assertTrue(tab.getClass().getSimpleName(), texts(tab.getView()).contains(shown.get(tab.getClass())));
                }
            }
            // No tab may have raised an error dialog while loading.
            assertFalse(errorShown(activity));
            // the favourite count's explanation names the server's counting period
            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            tab(activity, EmployInfoTabFragment.class).findViewById(R.id.employ_info_tab_explain_the_number_of_employers).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2026年10月1日〜2026年11月30日"));
        } finally {
            server.stop();
        }
    }

    /** The company page of My page's favourite 100005, with its tabs built. */
    private org.robolectric.android.controller.ActivityController<CompanyTopActivity> companyPage() throws Exception {
        // The controller is returned so that callers can drive the lifecycle, as the resume test
        // does.
        MyPageActivity page = myPage("reflection");
        favourite(page).findViewById(R.id.reflection_list_row_cardview).performClick();
        org.robolectric.android.controller.ActivityController<CompanyTopActivity> company =
                Robolectric.buildActivity(CompanyTopActivity.class, started(page)).setup();
        ViewPager pager = company.get().findViewById(R.id.company_top_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        return company;
    }

    @Test
    public void theTopTabsMessageSettingOpensItsPageAndTheCompanyIsReadAgainOnReturn() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            org.robolectric.android.controller.ActivityController<CompanyTopActivity> company = companyPage();
            CompanyTopActivity activity = company.get();
            ViewPager pager = activity.findViewById(R.id.company_top_viewpager);
            // The adapter is kept so its replacement can prove the company was read again.
            Object tabs = pager.getAdapter();
            tab(activity, CompanyTopTabFragment2.class).findViewById(R.id.setting_block_message_button).performClick();
            assertEquals(InnerBrowserActivity.class.getName(), started(activity).getComponent().getClassName());
            // Pausing and resuming stands for coming back from the browser page.
            company.pause().resume();
            waitFor(() -> pager.getAdapter() != tabs);
            assertTrue(pager.getAdapter() != tabs);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theEmployInfoTabListsTheCompanysSeminars() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            CompanyTopActivity activity = companyPage().get();
            View employ = tab(activity, EmployInfoTabFragment.class);
            TextView heading = employ.findViewById(R.id.company_top_briefing_promotion_seminar_heading_title);
            // The heading appears only once the seminar reply arrives.
            waitFor(() -> heading.getVisibility() == View.VISIBLE);
            assertTrue(heading.getText().toString(), heading.getText().toString().contains("ひかりソフト株式会社"));
            assertTrue(((androidx.recyclerview.widget.RecyclerView) employ.findViewById(
                    R.id.company_top_briefing_promotion_seminar_recyclerview)).getAdapter().getItemCount() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFavouritesInternshipNotBookedYetOffersItsBookingPage() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            MyPageActivity page = myPage("reflection");
            View row = favourite(page);
            // the user holds no internship booking with the company: the row offers one, and its page lists the courses
            assertEquals(context.getString(R.string.reservation_button_label),
                    ((TextView) row.findViewById(R.id.reflection_list_row_after_booking_is_button_text)).getText().toString());
            row.findViewById(R.id.reflection_list_row_after_booking_is_button_layout).performClick();
            Intent browser = started(page);
            assertEquals(InnerBrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertTrue(browser.getStringExtra("url"), browser.getStringExtra("url").contains("/internship_seminar_list?kokyaku_cd=100005"));
        } finally {
            server.stop();
        }
    }

    /** Shown, laid out with a size, as a finger needs it. */
    private static boolean tappable(View view) {
        // isShown alone does not prove layout. A non-zero size shows the view was really laid out.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void theTabsShowTheSignedInPartsOnlyAndTheirLinksCanBeTapped() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            CompanyTopActivity activity = companyPage().get();
            ViewPager pager = activity.findViewById(R.id.company_top_viewpager);
            View top = tab(activity, CompanyTopTabFragment2.class);
            assertTrue(tappable(top.findViewById(R.id.setting_block_message_button)));
            // The set and cancel buttons are alternatives; while blocking can be set, the cancel
            // button stays hidden.
            assertFalse(top.findViewById(R.id.cancel_block_message_company_button).isShown());

            pager.setCurrentItem(3);   // 学生の評価
            shadowOf(Looper.getMainLooper()).idle();
            View evaluate = tab(activity, InternshipEvaluateTab.class);
            assertTrue(tappable(evaluate.findViewById(R.id.post_edit_rating_button)));
            assertTrue(evaluate.findViewById(R.id.rating_number_8_text_view).isShown());
            assertFalse(evaluate.findViewById(R.id.valuate_internship_login_button).isShown());

            pager.setCurrentItem(1);   // 採用情報: the favourite count's explanation opens and closes
            shadowOf(Looper.getMainLooper()).idle();
            View link = tab(activity, EmployInfoTabFragment.class).findViewById(R.id.employ_info_tab_explain_the_number_of_employers);
            assertTrue(tappable(link));
            link.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            View close = dialog.findViewById(R.id.explain_last_favorite_dlg_close_img);
            assertTrue(tappable(close));
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void companyPageReportsAnUnknownCompanyAndAMissingServer() throws Exception {
        StubServer server = StubServer.start();
        try {
            // An unknown company must raise an error and build no tabs.
            CompanyTopActivity activity = Robolectric.buildActivity(CompanyTopActivity.class,
                    CompanyTopActivity.createIntent(context, "999999", false)).setup().get();
            waitFor(() -> errorShown(activity));
            assertTrue(errorShown(activity));
            assertEquals(0, ((TabLayout) activity.findViewById(R.id.company_top_tablayout)).getTabCount());
        } finally {
            server.stop();
        }
        // With the server stopped, the page must still report an error rather than build tabs.
        CompanyTopActivity offline = Robolectric.buildActivity(CompanyTopActivity.class,
                CompanyTopActivity.createIntent(context, "100001", false)).setup().get();
        waitFor(() -> errorShown(offline));
        assertTrue(errorShown(offline));
        assertEquals(0, ((TabLayout) offline.findViewById(R.id.company_top_tablayout)).getTabCount());
    }

    @Test
    public void memoRefusedByTheServerKeepsTheScreenWithAnError() throws Exception {
        StubServer server = StubServer.start();
        try {
            // a session the server does not know: it refuses (71), the screen stays with an error
            LoginAccessTokenBodyDto stale = new LoginAccessTokenBodyDto();
            stale.accessToken = "stale";
            stale.sslAccessToken = "stale";
            stale.tokenSecret = "stale";
            LoginSessionManager.saveSession(context, stale, false);
            Intent intent = new Intent(context, MemoActivity.class).putExtra("kokyaku_cd", "100001").putExtra("memo", "");
            MemoActivity refused = memo(intent);
            waitFor(() -> errorShown(refused));
            assertTrue(errorShown(refused));
            assertFalse(refused.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * Types a memo and taps save, returning without waiting; callers wait for the outcome
     * themselves.
     */
    private static MemoActivity memo(Intent intent) {
        MemoActivity activity = Robolectric.buildActivity(MemoActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.memo_edittext)).setText("説明会に行く");
        activity.findViewById(R.id.memo_save_button).performClick();
        return activity;
    }

    @Test
    public void anEntryTabRowOpensTheCompanyDetailWhoseMemoIsSaved() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            MyPageActivity page = myPage("entry");
            row(tab(page, MyCompanyListFragment.class).findViewById(R.id.my_company_list_listview), o -> o instanceof MyCompanyListItemDto
                    && "100005".equals(((MyCompanyListItemDto) o).kokyakuCd))
                    .findViewById(R.id.my_company_list_row_cardview).performClick();
            MyCompanyDetailActivity detail = open(started(page));
            waitFor(() -> texts(detail.findViewById(android.R.id.content)).contains("ひかりソフト株式会社"));
            assertTrue(texts(detail.findViewById(android.R.id.content)).contains("ひかりソフト株式会社"));
            // rn0001 pre-entered it: its entry button reads 応募済 (not 受付なし) and opens
            assertEquals(context.getString(R.string.internship_career_entry_completed_text),
                    ((TextView) detail.findViewById(R.id.my_company_detail_preentry_button_status_textview)).getText().toString());
            assertTrue(detail.findViewById(R.id.my_company_detail_preentry_button_layout).hasOnClickListeners());

            detail.findViewById(R.id.my_company_detail_memo_layout).performClick();
            Intent intent = started(detail);
            assertEquals("100005", intent.getStringExtra("kokyaku_cd"));
            MemoActivity saved = memo(intent);
            waitFor(saved::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
            // The memo's result is handed back to the detail screen, which must then set RESULT_OK
            // for its own caller.
            shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
            assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode()); // the list reloads

            // the schedule opens on this company's plans
            Thread.sleep(1100); // the screen takes one tap a second
            detail.findViewById(R.id.my_company_detail_schedule_layout).performClick();
            ScheduleTopActivity schedule = open(started(detail));
            shadowOf(Looper.getMainLooper()).idle();
            boolean companys = false;
            for (Fragment month : schedule.getSupportFragmentManager().getFragments()) {
                // The schedule may hold several month fragments, and one carrying the company code
                // is enough.
                companys |= month.getArguments() != null && "100005".equals(month.getArguments().getString("kokyaku_cd"));
            }
            assertTrue(companys);

            // and its mails
            Thread.sleep(1100);
            detail.findViewById(R.id.my_company_detail_companymail_layout).performClick();
            MessageListByCompanyActivity mails = open(started(detail));
            MessageListByCompanyAdapter rows = (MessageListByCompanyAdapter)
                    ((RecyclerView) mails.findViewById(R.id.message_list_by_company_recyclerview)).getAdapter();
            // The mails come from a server reply, so the single row is awaited.
            waitFor(() -> rows.getDataSize() == 1);
            assertEquals("面談日程のご連絡", rows.getItem(0).title);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyEntryTabLinksToItsDescription() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The second account has no entries, so the empty-state link shows.
            signIn(context, "rn0002", "pass0002");
            MyPageActivity page = myPage("entry");
            View link = tab(page, MyCompanyListFragment.class).findViewById(R.id.my_company_list_noitem_link_textview);
            // The empty-state link appears only after the list reply comes back empty.
            waitFor(link::isShown);
            link.performClick();
            MypageDescriptionActivity description = open(started(page));
            assertTrue(texts(description.toolbar).contains(context.getString(R.string.entry_list_desc_title)));
            WebView web = description.findViewById(R.id.support_manual_webview);
            assertEquals("file:///android_asset/html/internship_pre_normal.html", shadowOf(web).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMyPageRowMenuOpensTheReasonsWhichAreRegistered() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn(context);
            MyPageActivity page = myPage("reflection");
            favourite(page).findViewById(R.id.reflection_list_row_menu_layout).performClick();
            Thread.sleep(800); // the list takes one tap per 750 ms
            ShadowDialog.getLatestDialog().findViewById(R.id.reflection_reason_menu_bottom_company_item).performClick();
            Intent intent = started(page);
            assertEquals("100005", intent.getStringExtra("kokyaku_cd"));
            ReflectionReasonEditActivity activity = open(intent);
            LinearLayout buttons = activity.findViewById(R.id.reason_edit_button_layout);
            // Both registered reasons must be drawn as buttons before one is tapped.
            waitFor(() -> buttons.getChildCount() == 2);
            Button first = (Button) buttons.getChildAt(0);
            assertEquals("事業", first.getText().toString());

            first.performClick();
            // The tag changes only after the server accepts the tap. Back must not run before
            // then, or the result would miss it.
            waitFor(() -> "0".equals(((ReflectionReasonListBodyListItemDto) first.getTag()).ins_del_flg));
            activity.onBackPressed();
            Intent result = shadowOf(activity).getResultIntent();
            assertNotNull(result);
            // After one of the two reasons is toggled, the returned list holds one.
            assertEquals(1, ((java.util.List<?>) result.getSerializableExtra("intent_extra_reflection_Reason_list")).size());
        } finally {
            server.stop();
        }
    }
}
