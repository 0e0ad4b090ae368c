/*
 * Drives the home screen end to end under Robolectric against a StubServer that setUp starts for
 * each test and tearDown stops, along with resetting the database helper's static instance. Tests
 * either sign in first or stay a guest. They reach HomeActivity through startHome, which builds
 * the splash and then builds home from the intent the splash started. Each following screen is
 * found with opened, which reads the activity's started-intent queue, and is built from the intent
 * it returns. Helpers cover the card deck (bravoDexCards, answerCard), a section's more link
 * (sectionMore) and the step-by-step diagnosis dialog (nextStep). Timing rests on idling the main
 * looper and on waitFor conditions.
 */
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.messages.AppPreferences;
import app.state.SearchFormState;
import app.news.item.NewsItemViewHolder;
import homeadapter.UsefulNewsAdapter;
import jp.co.solnevan.android.rikunabi.activity.bravodex.BravoDexActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.common.TutorialActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.home.CampaignActivity;
import jp.co.solnevan.android.rikunabi.activity.home.DemoHomeActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeSurveyFinishActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeSurveyQuestionFunctionActivity;
import jp.co.solnevan.android.rikunabi.activity.home.RikunabiDiagnosisDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.home.RikunabiDiagnosisRecommendActivity;
import jp.co.solnevan.android.rikunabi.activity.login.DemoSplashActivity;
import jp.co.solnevan.android.rikunabi.activity.loginjack.LoginJackEntryISActivity;
import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoActivity;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoReadLaterListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** Home from the app's start against the backend stand-in: its sections, rows, campaign, survey and errors. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Robolectric's application context, used for preferences, sign-in and PackageManager lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set to null by tests that stop the server themselves, so that tearDown does not stop it a
     * second time.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        calvizo.TestSupportKt.ensureWorkManager(context);
        // With the first-start flag off, the splash goes on to home, which startHome depends on.
        // The demo test sets it back to true to reach the tutorial.
        AppPreferences.setFirstStartFlg(context, false);
        // Started before the test body, whose home sections, survey, jacks and lists all load from
        // this server.
        server = StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test already stopped the server to cut the connection.
        if (server != null) {
            server.stop();
        }
        // The app's database helper is one per process and keeps this test's files; the next test has its own.
        java.lang.reflect.Field helper = app.database.AppDatabaseHelper.class.getDeclaredField("instance");
        // setAccessible lets the write succeed whatever access modifier the field is declared
        // with.
        helper.setAccessible(true);
        // The target is null because the field is static; writing null drops the helper this
        // test's run created.
        helper.set(null, null);
    }

    /** The next screen the activity opens of the given class (other screens opened meanwhile are skipped). */
    static Intent opened(Activity activity, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the match back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so non-matching intents read
            // here are discarded. A caller that needs two screens must ask for them in the order
            // they were started.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Intents with no explicit component are skipped rather than compared.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // This assert fails the test, naming the screen, when no matching intent was found by the
        // time waitFor returned.
        assertNotNull(screen.getSimpleName() + " was not opened", found[0]);
        return found[0];
    }

    /** Starts the app (splash) and the home screen it opens, and waits for the home tab's view. */
    static HomeActivity startHome() throws InterruptedException {
        // setup() drives create, start and resume, so the splash runs its startup logic and queues
        // the intent for home.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home is built from the splash's own intent, so it receives whatever extras the splash
        // put on it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened(splash, HomeActivity.class)).setup().get();
        // All three conditions are needed because callers look up views inside the selected
        // fragment's view immediately after this returns.
        waitFor(() -> home.homeViewPager.getAdapter() != null && home.getSelectedFragment() instanceof HomeFragment
                && home.getSelectedFragment().getView() != null);
        return home;
    }

    @Test
    public void homeShowsTheServersSpecialContentAndItsPageOpens() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        HomeActivity home = startHome();
        // The selected fragment's view is kept and searched by every lookup below.
        View tab = home.getSelectedFragment().getView();
        // The special-content block becomes visible only after the server's content has arrived.
        // With the server down it stays GONE, as the guest server-down test checks.
        waitFor(() -> tab.findViewById(R.id.home_special_content_image_layout).getVisibility() == View.VISIBLE);
        ViewPager pager = tab.findViewById(R.id.home_special_content_image_viewpager);
        // The server provides exactly one special-content page for this member.
        assertEquals(1, pager.getAdapter().getCount());

        // The click goes to the image parent inside the pager's page, which opens the in-app
        // browser.
        pager.findViewById(R.id.home_special_content_imageview_parent).performClick();
        Intent page = opened(home, InnerBrowserActivity.class);
        // The URL is checked against the extras' string form, so it matches whichever key holds
        // it. The extras are also the failure message.
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("/help_index_url"));
    }

    @Test
    public void campaignOfTheHomeContentOpensWithItsPage() throws Exception {
        // This test does not sign in: as a guest, home starts the campaign screen by itself,
        // without any tap.
        HomeActivity home = startHome();
        CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class, opened(home, CampaignActivity.class)).setup().get();
        WebView web = campaign.findViewById(R.id.campaign_webview);
        // The shadow records loadUrl calls. The page loads after setup, so the test waits before
        // reading the last URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/help_index_url"));
    }

    @Test
    public void surveyOnHomeIsAnsweredAndItsFinishScreenShown() throws Exception {
        signIn(context, "rn0002", "pass0002", true);
        HomeActivity home = startHome();
        // The tab's view is kept for the taps on the sheet's buttons below.
        View tab = home.getSelectedFragment().getView();
        // The sheet comes up by itself once the member's survey has arrived.
        waitFor(() -> {
            // Each check advances the main looper by 500 ms, so delayed work that raises the sheet
            // gets a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ((HomeFragment) home.getSelectedFragment()).isBottomSheetShown();
        });
        assertTrue(((HomeFragment) home.getSelectedFragment()).isBottomSheetShown());
        // The option is chosen first and then agreed to, and that pair starts the question screen.
        tab.findViewById(R.id.option_do_use).performClick();
        tab.findViewById(R.id.home_survey_question_agree_button).performClick();

        HomeSurveyQuestionFunctionActivity questions = Robolectric.buildActivity(HomeSurveyQuestionFunctionActivity.class,
                opened(home, HomeSurveyQuestionFunctionActivity.class)).setup().get();
        RecyclerView list = questions.findViewById(R.id.home_survey_question_recyclerview);
        // A RecyclerView adds no child rows until it is measured and laid out. Without these two
        // calls, the findViewById on a radio button would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Before an answer the agree button sends nothing.
        questions.findViewById(R.id.home_survey_question_agree_button).performClick();
        // The screen is still not finishing, which shows the empty answer was not sent.
        assertTrue(!questions.isFinishing());
        list.findViewById(R.id.somewhat_satisfied_radio_button).performClick();
        questions.findViewById(R.id.home_survey_question_agree_button).performClick();
        // Once an answer is chosen, agree starts the finish screen and closes the questions.
        opened(questions, HomeSurveyFinishActivity.class);
        assertTrue(questions.isFinishing());
    }

    @Test
    public void aMemberWithAnUnbookedBookmarkMeetsTheInternshipLoginJack() throws Exception {
        signIn(context, "rn0002", "pass0002", true);
        // The jack is started by home on its own after this member signs in.
        Intent jack = opened(startHome(), LoginJackEntryISActivity.class);
        assertNotNull(jack.getExtras());
        // what it offers: the bookmarked company's entry
        LoginJackEntryISActivity screen = Robolectric.buildActivity(LoginJackEntryISActivity.class, jack).setup().get();
        // The rows are laid out by hand so that the entry button inside the first row exists.
        RecyclerView rows = screen.findViewById(R.id.login_jack_entry_is_layout_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        rows.findViewById(R.id.login_jack_entry_is_item_entry_button).performClick();
        // The company code passed on to the pre-entry list is the one the server returns for this
        // member's bookmark.
        assertEquals("100001", opened(screen, jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity.class).getStringExtra("kokyaku_cd"));
    }

    @Test
    public void theInternshipLoginJackDoesNotOpenAgainWhenTheHomeTabIsSwitchedBackTo() throws Exception {
        signIn(context, "rn0002", "pass0002", true);
        HomeActivity home = startHome();
        opened(home, LoginJackEntryISActivity.class);
        // Moving one page to the right and then back makes the home tab the selected page again.
        int homeTab = home.homeViewPager.getCurrentItem();
        home.homeViewPager.setCurrentItem(homeTab + 1);
        home.homeViewPager.setCurrentItem(homeTab);
        // home keeps its content: no reload, so no second jack
        boolean[] again = new boolean[1];
        // The queue is emptied as it is read, so every intent started after the first jack is
        // examined. The condition turns true only if a second jack appears.
        waitFor(() -> {
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                // Using |= keeps the flag true once a jack has been seen, even if later intents
                // are other screens.
                again[0] |= next.getComponent().getClassName().equals(LoginJackEntryISActivity.class.getName());
            }
            return again[0];
        });
        // The assertFalse, not the wait, is what fails the test if a second jack was started.
        assertFalse(again[0]);
    }

    @Test
    public void internshipCareerLinkOpensItsPageForAGuest() throws Exception {
        HomeActivity home = startHome();
        // A guest's home shows the internship explanation link.
        home.getSelectedFragment().getView().findViewById(R.id.home_internship_explanation_link).performClick();
        Intent page = opened(home, InnerBrowserActivity.class);
        // The page title is checked through the extras' string form.
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("インターンシップ・キャリアとは"));
    }

    @Test
    public void homeTurnsSignedInAfterItsLoginPage() throws Exception {
        HomeActivity home = startHome();
        // The guest login button opens the login page in the in-app browser.
        home.getSelectedFragment().getView().findViewById(R.id.home_login_button).performClick();
        Intent login = opened(home, InnerBrowserActivity.class);
        // The session is saved before the result arrives, so home finds a signed-in user when it
        // handles the result.
        signIn(context, "rn0001", "pass0001", true);
        // Delivering RESULT_OK for the login intent makes home reload as a signed-in user.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        // The guest's login and registration buttons go.
        View button = home.getSelectedFragment().getView().findViewById(R.id.home_login_button);
        // isShown is false when the view or any of its ancestors is not visible, so hiding the
        // whole guest block also counts.
        waitFor(() -> !button.isShown());
        assertTrue(!button.isShown());
    }

    @Test
    public void serverDownShowsTheErrorDialogToASignedInUser() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        // The server is stopped before home starts, so all of home's requests fail. Null tells
        // tearDown that nothing is left to stop.
        server.stop();
        server = null;
        startHome();
        // Robolectric's ShadowDialog tracks the latest dialog created, and the test waits for it
        // to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverDownStillOpensHomeForAGuestWithoutItsSections() throws Exception {
        server.stop();
        server = null;
        // Home is still reached for a guest even though the server cannot be contacted.
        HomeActivity home = startHome();
        View tab = home.getSelectedFragment().getView();
        // With no server content, the special-content block stays GONE.
        assertEquals(View.GONE, tab.findViewById(R.id.home_special_content_image_layout).getVisibility());
    }

    @Test
    public void demoHomeShowsTheServersArticleAndItsMiroZoTabOpensTheReadLaterList() throws Exception {
        // The demo has a launcher entry of its own.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Set only when the demo splash is among the package's launcher activities.
        Intent start = null;
        // The loop walks every launcher activity of this package. The demo splash must be among
        // them and carry its own label.
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(DemoSplashActivity.class.getName())) {
                assertEquals("リクナビ デモ", info.loadLabel(context.getPackageManager()).toString());
                start = new Intent(launcher).setClassName(context, info.activityInfo.name);
            }
        }
        // Null here means the demo splash has no launcher entry.
        assertNotNull(start);
        // The app's own entry stays the one a single launch opens.
        assertEquals(SplashActivity.class.getName(),
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        // A first start shows the tutorial over the demo home, and its close goes back to it (not to the app's home).
        AppPreferences.setFirstStartFlg(context, true);
        // The first-start flag is set to true so the demo splash sends the user to the tutorial
        // first.
        Activity splash = Robolectric.buildActivity(DemoSplashActivity.class, start).setup().get();
        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, opened(splash, TutorialActivity.class)).setup().get();
        ((ViewPager) tutorial.findViewById(R.id.tutorial_view_pager)).setCurrentItem(4, false);
        // Idling lets the page change and its views settle before the text search.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> close = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view under the decor view whose text contains the
        // given string. The first match is tapped.
        tutorial.getWindow().getDecorView().findViewsWithText(close, "はじめる", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(tutorial.isFinishing());
        // peekNextStartedActivity reads the tutorial's next intent without removing it from the
        // queue.
        assertEquals(DemoHomeActivity.class.getName(), shadowOf(tutorial).peekNextStartedActivity().getComponent().getClassName());
        // The demo home intent is taken from the splash's queue and not from the tutorial's.
        DemoHomeActivity demo = Robolectric.buildActivity(DemoHomeActivity.class, opened(splash, DemoHomeActivity.class)).setup().get();
        GridView list = demo.findViewById(R.id.useful_news_home_list);
        // The grid counts as filled once its adapter reports at least one article from the server.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("挑戦できる会社の選び方", ((UsefulNewsAdapter.Item) list.getAdapter().getItem(0)).getTitle());
        // Under Robolectric the grid may have no attached children, so when there are none the
        // adapter builds the first cell.
        View first = list.getChildCount() > 0 ? list.getChildAt(0) : list.getAdapter().getView(0, null, list);
        // Marking the first article as read-later here is what the read-later list checks at the
        // end of the test.
        first.findViewById(R.id.read_later).performClick();
        // An item click on the first article opens it in MiroZoActivity.
        list.performItemClick(first, 0, 0);
        opened(demo, MiroZoActivity.class);
        // "more" opens the MiroZo tab (MiroZoFragment), whose read-later button opens the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The more link switches the demo home to its MiroZo tab.
        demo.findViewById(R.id.useful_news_home_more).performClick();
        // The tab shows the server's articles.
        TextView main = demo.findViewById(R.id.main_content).findViewById(R.id.title);
        waitFor(() -> main.getText().toString().equals("就活お役立ち情報"));
        assertEquals("就活お役立ち情報", main.getText().toString());
        demo.findViewById(R.id.read_later_list).performClick();
        // The article put aside on the grid is in the list.
        MiroZoReadLaterListActivity later = Robolectric.buildActivity(MiroZoReadLaterListActivity.class,
                opened(demo, MiroZoReadLaterListActivity.class)).setup().get();
        // The read-later list is a plain ListView, and its items are NewsItem objects.
        android.widget.ListView saved = later.findViewById(R.id.list);
        waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() > 0);
        assertEquals("挑戦できる会社の選び方", ((NewsItemViewHolder.NewsItem) saved.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void demoEventTabShowsTheLaunchErrorForALinkNoAppOpens() {
        // The activity is built with no intent, so the demo home starts directly without going
        // through the splash.
        DemoHomeActivity demo = Robolectric.buildActivity(DemoHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DemoEventFragment event = null;
        // The loop keeps the last DemoEventFragment among the attached fragments. If there is
        // none, event stays null.
        for (Fragment f : demo.getSupportFragmentManager().getFragments()) {
            event = f instanceof DemoEventFragment ? (DemoEventFragment) f : event;
        }
        // No installed app handles mailto: here.
        shadowOf(demo.getApplication()).checkActivities(true);
        // A true result means the client handled the URL itself instead of letting the WebView
        // load it.
        assertTrue(event.webClient.shouldOverrideUrlLoading(event.webView, "mailto:event@example.com"));
        // Idling lets the failure's dialog be posted and shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's message must be exactly the app's launch_error_message string resource.
        assertEquals(context.getString(R.string.launch_error_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Opens 今日の気になる企業 from the home banner and starts its cards; the intent opened is put in [0]. */
    private BravoDexActivity bravoDexCards(HomeActivity home, Intent[] opened) throws Exception {
        // The view of the currently selected home fragment, which contains the banner.
        View tab = home.getSelectedFragment().getView();
        ArrayList<View> banner = new ArrayList<>();
        // findViewsWithText appends matches on every pass. The list may therefore collect
        // duplicates, but only element 0 is used.
        waitFor(() -> {
            tab.findViewsWithText(banner, "今日の気になる企業", View.FIND_VIEWS_WITH_TEXT);
            return !banner.isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The flag is cleared before the tap so the deck screen reads it as already set when it
        // starts.
        AppPreferences.setBravoDexFirstLaunch(context, false);
        banner.get(0).performClick();
        // The chained assignment hands the intent back through opened[0] while the method returns
        // the activity.
        Intent intent = opened[0] = opened(home, BravoDexActivity.class);
        // The later loops answer one card per entry in this list, so an empty list would leave
        // nothing to test.
        assertTrue(!((List<?>) intent.getSerializableExtra("personalizeList")).isEmpty());
        BravoDexActivity dex = Robolectric.buildActivity(BravoDexActivity.class, intent).setup().get();
        // The intro's start button shows that the deck screen has finished setting up.
        waitFor(() -> dex.findViewById(R.id.swipe_recommend_tutorial_start) != null);
        // The intro's start shows the cards.
        dex.findViewById(R.id.swipe_recommend_tutorial_start).performClick();
        return dex;
    }

    /** Waits for the company at [index] of the list to be the top card of the deck and taps its allow or deny button. */
    private static void answerCard(BravoDexActivity dex, Intent intent, int index, int button) {
        // The expected title is the company name at the same index of the list the intent carried.
        String company = ((PersonalizedCompanyListItemDto) ((List<?>) intent.getSerializableExtra("personalizeList")).get(index)).companyName;
        View[] top = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewGroup deck = dex.findViewById(R.id.swipe_recommend_deck);
            // The deck's last child is treated as the top card, since it is drawn over the others.
            // A missing or empty deck gives null and the wait goes on.
            top[0] = deck == null || deck.getChildCount() == 0 ? null : deck.getChildAt(deck.getChildCount() - 1);
            return top[0] != null && company.equals(((TextView) top[0].findViewById(R.id.swipe_recommend_title)).getText().toString());
        });
        assertEquals(company, ((TextView) top[0].findViewById(R.id.swipe_recommend_title)).getText().toString());
        // Idling one second before the tap lets the card's appearance finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        top[0].findViewById(button).performClick();
    }

    @Test
    public void todaysCompaniesOfInterestOpenFromTheHomeBannerAndAnInterestingOneIsAdded() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        HomeActivity home = startHome();
        Intent[] opened = new Intent[1];
        BravoDexActivity dex = bravoDexCards(home, opened);
        Intent intent = opened[0];
        // The first is registered, the others passed over; the last card ends the list.
        int cards = ((List<?>) intent.getSerializableExtra("personalizeList")).size();
        for (int i = 0; i < cards; i++) {
            answerCard(dex, intent, i, i == 0 ? R.id.swipe_recommend_allow : R.id.swipe_recommend_deny);
        }
        // It closes at least 200 ms after the tap (clock time, so let it pass).
        waitFor(() -> {
            // Each check advances the looper by 200 ms, the minimum delay before the screen
            // closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return dex.isFinishing();
        });
        // RESULT_OK comes only from this test; the all-denied test below ends with
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(dex).getResultCode());
        // Back on home, the curtain tells how many were added and opens My page.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, shadowOf(dex).getResultIntent());
        // The curtain is recognised by its message view, because another dialog may be the latest
        // one first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.shop_curtain_swipe_recommend_message) != null);
        Dialog curtain = ShadowDialog.getLatestDialog();
        assertEquals("1社を気になる企業に追加しました",
                ((TextView) curtain.findViewById(R.id.shop_curtain_swipe_recommend_message)).getText().toString());
        // The curtain's result button opens My page.
        curtain.findViewById(R.id.shop_curtain_swipe_recommend_result).performClick();
        opened(home, MyPageActivity.class);
    }

    @Test
    public void todaysCompaniesOfInterestPassedOverEndOnTheAllSeenPage() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        Intent[] opened = new Intent[1];
        BravoDexActivity dex = bravoDexCards(startHome(), opened);
        // Every card is denied, so no company is added.
        for (int i = 0; i < ((List<?>) opened[0].getSerializableExtra("personalizeList")).size(); i++) {
            answerCard(dex, opened[0], i, R.id.swipe_recommend_deny);
        }
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The end button appears only after the last card has been answered.
            return dex.findViewById(R.id.swipe_recommend_end) != null;
        });
        assertEquals("今日の企業はすべて見ました", ((TextView) dex.findViewById(R.id.swipe_recommend_title)).getText().toString());
        dex.findViewById(R.id.swipe_recommend_end).performClick();
        // Leaving from the end page reports RESULT_CANCELED, unlike the OK result when a company
        // was added.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dex).getResultCode());
    }

    /** The もっと見る of a home section (by its container's id), once the section has come. */
    private static View sectionMore(HomeActivity home, int section) {
        // The section is looked up by its container id inside the selected home fragment's view.
        ViewGroup container = home.getSelectedFragment().getView().findViewById(section);
        // The read-more view exists only after the section's rows have arrived.
        waitFor(() -> container.findViewById(R.id.item_company_type_landscape_container_read_more) != null);
        // Idling one second before returning lets the section finish appearing before the caller
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return container.findViewById(R.id.item_company_type_landscape_container_read_more);
    }

    @Test
    public void rankingOfTheSignedInHomeOpensItsListAndConditions() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        HomeActivity home = startHome();
        // The ranking section's more link opens the ranking list.
        sectionMore(home, R.id.home_hadoop_ranking_add_layout).performClick();
        HadoopRankingListActivity ranking = Robolectric.buildActivity(HadoopRankingListActivity.class,
                opened(home, HadoopRankingListActivity.class)).setup().get();
        // More than one row shows the list has been filled from the server.
        waitFor(() -> ranking.listView.getAdapter() != null && ranking.listView.getAdapter().getCount() > 1);
        assertTrue(ranking.listView.getAdapter().getCount() > 1);
        // The toolbar's re-search button opens the ranking conditions screen.
        ranking.findViewById(R.id.toolbar_re_search_button).performClick();
        opened(ranking, HadoopRankingConditionActivity.class);
    }

    @Test
    public void personalizedListOpensFromHomeAndItsDrawerWorks() throws Exception {
        signIn(context, "rn0001", "pass0001", true);
        HomeActivity home = startHome();
        // The recommended-company section's more link opens the personalized list.
        sectionMore(home, R.id.home_recommend_company_add_layout).performClick();
        PersonalizedCompanyListActivity list = Robolectric.buildActivity(PersonalizedCompanyListActivity.class,
                opened(home, PersonalizedCompanyListActivity.class)).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.search_result_listview);
        // More than one row shows the list has been filled from the server.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        assertTrue(rows.getAdapter().getCount() > 1);
        // tapDrawerItem selects this item in the list screen's navigation drawer, and the item
        // leads to My page.
        tapDrawerItem(list, R.id.navigation_item_mypage_reflection);
        opened(list, MyPageActivity.class);
    }

    /** What the diagnosis dialog offers next: its result, its start button, a choice of the question shown, or send. */
    private static View nextStep(HomeActivity home) {
        // For each DiagnosisDialogFragment it checks the result title, then start, then send, and
        // only then the first choice. A result screen therefore wins over any buttons still
        // present.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Fragments of other types, and diagnosis fragments without a dialog, give null and
            // are passed over.
            Dialog d = f instanceof DiagnosisDialogFragment ? ((DiagnosisDialogFragment) f).getDialog() : null;
            ViewGroup choices = d == null ? null : d.findViewById(R.id.rikunabi_diagnosis_choices);
            for (int id : new int[] {R.id.rikunabi_diagnosis_title, R.id.rikunabi_diagnosis_start, R.id.rikunabi_diagnosis_send}) {
                if (d != null && d.findViewById(id) != null) {
                    return d.findViewById(id);
                }
            }
            if (choices != null && choices.getChildCount() > 0) {
                return choices.getChildAt(0);
            }
        }
        // Null means no diagnosis dialog is showing a step yet.
        return null;
    }

    @Test
    public void diagnosisFromTheHomeBannerIsAnsweredAndItsResultShown() throws Exception {
        // Clears any condition left in the shared SearchFormState singleton, so earlier tests do
        // not affect the diagnosis.
        SearchFormState.getInstance().setCondition(null);
        signIn(context, "rn0001", "pass0001", true);
        HomeActivity home = startHome();
        View tab = home.getSelectedFragment().getView();
        ArrayList<View> banner = new ArrayList<>();
        waitFor(() -> {
            tab.findViewsWithText(banner, "かんたん実力診断", View.FIND_VIEWS_WITH_TEXT);
            return !banner.isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping the banner opens the diagnosis dialog.
        banner.get(0).performClick();
        // Start, each question answered with its first choice, then send: each tap waits for the next step.
        View step = null;
        // Six passes cover start, up to three questions each answered with its first choice, send,
        // and the result title, which is only read and never tapped. The loop stops early once the
        // title is reached.
        for (int i = 0; i < 6 && (step == null || step.getId() != R.id.rikunabi_diagnosis_title); i++) {
            // Holds the previous step, so the wait ends only when a different view is offered, not
            // the one just tapped.
            View done = step;
            waitFor(() -> nextStep(home) != null && nextStep(home) != done);
            step = nextStep(home);
            // Taps closer than 500 ms to the last one are dropped (SafeClickListener).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The result title ends the walk, so it is the only step that is not clicked.
            if (step.getId() != R.id.rikunabi_diagnosis_title) {
                step.performClick();
            }
        }
        // If the six passes ran out before the result, this assert fails.
        assertEquals(R.id.rikunabi_diagnosis_title, step.getId());
        // The result's first detail line is found through the title's parent and checked by its
        // final word.
        assertTrue(((TextView) ((View) step.getParent()).findViewById(R.id.rikunabi_diagnosis_detail1)).getText().toString().endsWith("社風"));
        // もっと見る opens the detail of the three types, whose first section recommends articles.
        ((View) step.getParent()).findViewById(R.id.rikunabi_diagnosis_more).performClick();
        RikunabiDiagnosisDetailActivity detail = Robolectric.buildActivity(RikunabiDiagnosisDetailActivity.class,
                opened(home, RikunabiDiagnosisDetailActivity.class)).setup().get();
        // The mask over the detail screen is set to GONE once its content has loaded.
        waitFor(() -> detail.findViewById(R.id.maskview_layout).getVisibility() == View.GONE);
        // The first type's section has a recommended-contents link, which opens the article list.
        detail.findViewById(R.id.rikunabi_diagnosis_item1).findViewById(R.id.recommend_contents).performClick();
        RikunabiDiagnosisRecommendActivity recommend = Robolectric.buildActivity(RikunabiDiagnosisRecommendActivity.class,
                opened(detail, RikunabiDiagnosisRecommendActivity.class)).setup().get();
        android.widget.ListView articles = recommend.findViewById(R.id.list);
        // More items than header views means at least one article has arrived.
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > articles.getHeaderViewsCount());
        assertTrue(articles.getAdapter().getCount() > articles.getHeaderViewsCount());
    }
}
