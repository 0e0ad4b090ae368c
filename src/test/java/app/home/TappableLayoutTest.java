package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static calvizo.TestSupportKt.signIn;
import static calvizo.TestSupportKt.tapDrawerItem;
import static calvizo.TestSupportKt.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.messages.AppPreferences;
import jp.co.solnevan.android.rikunabi.activity.DispatchActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MemoActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyCompanyDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.pre.PreSeminarListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDateListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** The views a user taps on the main paths are shown with a size, and each state shows only its own views. */
@RunWith(RobolectricTestRunner.class)
public class TappableLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        calvizo.TestSupportKt.ensureWorkManager(context);
        // Each test gets its own stub server, stopped in tearDown so the next test can start one.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the view as a finger can: only when it is shown and laid out with a size. */
    private static void tap(View view) {
        // A bare performClick also fires on hidden or zero-sized views, so the test would pass
        // even if a user could not reach the view.
        assertNotNull(view);
        // isShown is false if this view or any ancestor is not VISIBLE.
        assertTrue("not shown", view.isShown());
        assertTrue("no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /**
     * A missing id counts as not shown, so a layout without the view passes assertFalse.
     */
    private static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * Several views can carry the same text; only a shown one with a height counts. Returns null
     * when none qualifies.
     */
    private static View shownText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && v.getHeight() > 0) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void homeSignedOutShowsItsSignInButtonsAndNoneOfTheSignedInParts() throws Exception {
        AppPreferences.setFirstStartFlg(context, false);   // no tutorial
        HomeActivity home = HomeJobsTest.startHome();
        View tab = home.getSelectedFragment().getView();
        // The home tab fills in asynchronously; assert only after the buttons appear.
        waitFor(() -> shown(tab, R.id.home_login_button));
        assertTrue(shown(tab, R.id.home_login_button));
        assertTrue(shown(tab, R.id.home_regist_member_button));
        for (int id : new int[] {R.id.home_unreachable_mail_title_textview, R.id.home_booking_internship_notify_info_title_textview,
                R.id.home_pre_entry_all_above_entry_all_button, R.id.home_pre_entry_all_below_entry_all_button}) {
            // The resource name is the failure message, so a failure names the view that showed.
            assertFalse(tab.getResources().getResourceEntryName(id), shown(tab, id));
        }
        tap(tab.findViewById(R.id.home_message_schedule_cardview));
        HomeJobsTest.opened(home, jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity.class);
        // the message list is a member's: a guest is told so instead of a request the app cannot sign
        tap(tab.findViewById(R.id.home_message_cardview));
        // Robolectric only records started intents, so the opened screen is built here from the
        // intent it was started with; the dialog appears on setup.
        Robolectric.buildActivity(MessageListActivity.class, HomeJobsTest.opened(home, MessageListActivity.class)).setup();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.not_login_action_message, context.getString(R.string.app_name), context.getString(R.string.navigation_title_message)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void homeSignedInOpensItsBannersCompanyRowsAndMessageCard() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        AppPreferences.setFirstStartFlg(context, false);   // no tutorial
        HomeActivity home = HomeJobsTest.startHome();
        View tab = home.getSelectedFragment().getView();
        // Wait until both banners are laid out before tapping either.
        waitFor(() -> shownText(tab, "かんたん実力診断") != null && shownText(tab, "今日の気になる企業") != null);
        assertFalse(shown(tab, R.id.home_login_button));

        tap(shownText(tab, "かんたん実力診断"));
        // The dialog fragment is added asynchronously, so wait for it first.
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DiagnosisDialogFragment));
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DiagnosisDialogFragment));
        // Dismissed so it does not stay over the home screen for the taps that follow.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiagnosisDialogFragment) {
                ((DiagnosisDialogFragment) f).dismiss();
            }
        }
        // Set before the tap so BravoDexActivity opens with its first-launch flag false.
        AppPreferences.setBravoDexFirstLaunch(context, false);
        tap(shownText(tab, "今日の気になる企業"));
        HomeJobsTest.opened(home, jp.co.solnevan.android.rikunabi.activity.bravodex.BravoDexActivity.class);

        // A one-element array because the lambda can only capture effectively final locals.
        View[] row = new View[1];
        waitFor(() -> {
            ArrayList<View> rows = new ArrayList<>();
            collect(tab, R.id.item_company_type_landscape_row_company_cassette_layout, rows);
            // Several rows share this id; take the first one shown that has a click listener.
            row[0] = rows.stream().filter(v -> v.isShown() && v.hasOnClickListeners()).findFirst().orElse(null);
            return row[0] != null;
        });
        tap(row[0]);
        HomeJobsTest.opened(home, CompanyTopActivity.class);

        tap(tab.findViewById(R.id.home_message_cardview));
        HomeJobsTest.opened(home, MessageListActivity.class);
    }

    /**
     * Depth-first, including v itself; findViewById would give only the first match.
     */
    private static void collect(View v, int id, ArrayList<View> into) {
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    /** Signed in as rn0001, the first row of My page's 応募済み list opens its company detail. */
    private MyCompanyDetailActivity openFirstEntryDetail() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        AppPreferences.setFirstStartFlg(context, false);   // no tutorial
        HomeActivity home = HomeJobsTest.startHome();
        tapDrawerItem(home, R.id.navigation_item_mypage_entry);
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, HomeJobsTest.opened(home, MyPageActivity.class)).setup().get();
        waitFor(() -> {
            ListView list = page.findViewById(R.id.my_company_list_listview);
            // More than one child, since child 0 is the list header.
            return list != null && list.isShown() && list.getChildCount() > 1;
        });
        ListView list = page.findViewById(R.id.my_company_list_listview);
        tap(list.getChildAt(1).findViewById(R.id.my_company_list_row_cardview));   // the first row under the header
        return Robolectric.buildActivity(MyCompanyDetailActivity.class, HomeJobsTest.opened(page, MyCompanyDetailActivity.class)).setup().get();
    }

    @Test
    public void myPageEntryRowOpensTheCompanyDetailAndItsMemo() throws Exception {
        MyCompanyDetailActivity detail = openFirstEntryDetail();
        waitFor(() -> shown(detail.getWindow().getDecorView(), R.id.my_company_detail_memo_layout));
        tap(detail.findViewById(R.id.my_company_detail_memo_layout));
        HomeJobsTest.opened(detail, MemoActivity.class);
    }

    @Test
    public void aSeminarThatAsksNoQuestionsStillOffersItsDates() throws Exception {
        MyCompanyDetailActivity detail = openFirstEntryDetail();
        waitFor(() -> shown(detail.getWindow().getDecorView(), R.id.my_company_detail_seminar_layout));
        tap(detail.findViewById(R.id.my_company_detail_seminar_layout));
        PreSeminarListActivity seminars = Robolectric.buildActivity(PreSeminarListActivity.class,
                HomeJobsTest.opened(detail, PreSeminarListActivity.class)).setup().get();
        // the company's only seminar opens at once
        SeminarDetailActivity seminar = Robolectric.buildActivity(SeminarDetailActivity.class,
                HomeJobsTest.opened(seminars, SeminarDetailActivity.class)).setup().get();
        waitFor(() -> shown(seminar.getWindow().getDecorView(), R.id.seminar_detail_selected_date_necessary));
        // This seminar asks no questions, so the question block stays hidden while the date row
        // shows.
        assertFalse(shown(seminar.getWindow().getDecorView(), R.id.seminar_detail_question_linearlayout));
        // Zeroed before the tap so an earlier click time cannot affect it; done again in each test
        // that taps the date row.
        seminar.lastClickTime = 0;
        tap(seminar.findViewById(R.id.seminar_detail_date_frameLayout));
        HomeJobsTest.opened(seminar, SeminarDateListActivity.class);
    }

    /** The first laid-out view with the id under root whose tag passes the test, once frames have laid it out. */
    private static View laidOut(View root, int id, java.util.function.Predicate<Object> tag) throws InterruptedException {
        // Holds the match out of the lambda, which cannot assign a local.
        View[] found = new View[1];
        waitFor(() -> {
            // Moving the clock 50 ms lets frames run so list rows get laid out and bound.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // frames lay the list out
            ArrayList<View> views = new ArrayList<>();
            collect(root, id, views);
            // A row's tag holds its item; the row wanted is the one whose kokyakuCd is "100001".
            found[0] = views.stream().filter(v -> tag.test(v.getTag())).findFirst().orElse(null);
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aSeminarWithNoDateChosenSaysSoAndItsDateRowOpensTheDates() throws Exception {
        signIn(context);
        // The deep link goes through DispatchActivity, which starts the personalized list.
        Activity link = Robolectric.buildActivity(DispatchActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rikunabi://open?view=personalize&hadoop_no=01&hadoop_title=あなたに合う会社"))).setup().get();
        PersonalizedCompanyListActivity list = Robolectric.buildActivity(PersonalizedCompanyListActivity.class,
                HomeJobsTest.opened(link, PersonalizedCompanyListActivity.class)).setup().get();
        View card = laidOut(list.getWindow().getDecorView(), R.id.search_result_list_cardview,
                t -> t instanceof PersonalizedCompanyListItemDto && "100001".equals(((PersonalizedCompanyListItemDto) t).kokyakuCd));
        // The seminar button sits in the card's parent, not inside the card.
        tap(((View) card.getParent()).findViewById(R.id.search_result_list_row_seminar_button));
        PreSeminarListActivity seminars = Robolectric.buildActivity(PreSeminarListActivity.class,
                HomeJobsTest.opened(list, PreSeminarListActivity.class)).setup().get();
        // the company's only seminar opens at once
        SeminarDetailActivity seminar = Robolectric.buildActivity(SeminarDetailActivity.class,
                HomeJobsTest.opened(seminars, SeminarDetailActivity.class)).setup().get();
        waitFor(() -> shown(seminar.getWindow().getDecorView(), R.id.seminar_detail_selected_date_necessary));
        // With no date chosen yet the row reads "未回答".
        assertEquals("未回答", ((TextView) seminar.findViewById(R.id.seminar_detail_selected_date_necessary)).getText().toString());
        seminar.lastClickTime = 0;
        tap(seminar.findViewById(R.id.seminar_detail_date_frameLayout));
        HomeJobsTest.opened(seminar, SeminarDateListActivity.class);
    }
}
