/*
 * Drives the app's search screens under Robolectric against a local StubServer. Each test builds a
 * screen, taps its views, takes the Intent that screen started and builds the next screen from it,
 * so a flow crosses several activities the way Android would hand them off. The helpers link these
 * steps: searchFor and the SearchParams builders make result-list intents from the SearchOptions
 * singleton, open starts a result list and waits for its load, started waits for and takes the
 * next started Intent, and rows reads company names off a list. Conditions persist between tests
 * in singletons (SearchOptions, SearchConditions, AbTestStorage) and in the SearchHistoryDao
 * table, so tests reset the keyword, regions or history before relying on them. setUp starts a
 * server before each test and tearDown stops it.
 */
package jp.co.solnevan.android.rikunabi.activity.search.pre.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static calvizo.TestSupportKt.fakeSession;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.abtest.ConfigStore;
import app.appdata.dao.SearchHistoryDao;
import app.config.AppConfig;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.messages.SearchConditions;
import app.messages.SearchOptions;
import app.search.condition2.SearchConditionFragment;
import app.search.adapter.SearchConditionAdapter;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryFinishActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.ReSearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchInstitutionsAndFeaturesActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchMultiGroupSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchOtherSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSecondSelectListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSelectRetentionRateGenderRatioListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.internship.InternShipSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarChooseScheduleActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.shiftsearch.ShiftSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.qass.SuggestWordDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.seminar.SeminarSearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCompanySearchResultListCondition;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import model.CheckableItem;
import sds.AbTestStorage;
import stubserver.StubServer;

/**
 * Search, from the screens that open it: the condition tabs and select screens send their conditions, the
 * result lists (companies, internships, seminars, rankings, recommended companies) show the stand-in's rows,
 * page and open a company; keyword suggest, history, help, the drawer of a pushed list and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * The Robolectric application, shared by the SearchParams builders, the DAO, the preference
     * and session calls and every Intent built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Not final because the failure test stops this instance and assigns a newly started one;
     * tearDown stops whichever instance the field holds at that point.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        calvizo.TestSupportKt.ensureWorkManager(context);
        // A new server for every test. The screens reach it from background work, so the tests
        // poll with waitFor instead of idling the looper once.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // After the failure test this is the instance restarted there, so no server is left
        // running between tests.
        server.stop();
    }

    /**
     * Polls condition up to 200 times. Each round advances the paused main looper's clock by 25 ms
     * and then sleeps 25 ms of real time, so replies from other threads can post to the main
     * thread. The worst case is 200 × 25 = 5000 ms on both clocks. It never fails on timeout: the
     * loop just ends, and the caller's next assertion reports what is missing.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // idleFor also runs delayed posts that fall due within the 25 ms, such as timed
            // handlers. A plain idle() would leave them queued.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // This final idle runs whatever the last round's work posted. It also runs when the
        // condition already held on entry and the loop body never ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the condition screen's search button sends, for the conditions in the store. */
    private Intent searchFor(String keyword) {
        // Writes the keyword into the SearchOptions singleton. It stays there for later tests
        // unless they reset it, as several below do with setKeyword("").
        SearchOptions.getInstance().keyword = keyword;
        Intent sent = SearchParams.buildPreCompanySearchIntent(context);
        // Checks that the builder targets the pre-company result list and carries the keyword as
        // the freeword extra before any test relies on that Intent.
        assertEquals(PreCompanySearchResultListActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(keyword, sent.getStringExtra("freeword"));
        return sent;
    }

    @Test
    public void theConditionsSentDecideWhichCompaniesAreListed() throws Exception {
        // Each query runs through searchFor and then open. The server's reply decides the rows,
        // and each keyword here matches exactly one company.
        assertEquals(List.of("ソルネ商事株式会社"), rows(open(PreCompanySearchResultListActivity.class, searchFor("ソルネ")).listView));
        assertEquals(List.of("みなと電機株式会社"), rows(open(PreCompanySearchResultListActivity.class, searchFor("電機")).listView));
        // The full-year company search that the entry screens open reads the same conditions.
        searchFor("銀行");
        // searchFor is called above only to store the keyword; its Intent is dropped.
        // buildCompanySearchIntent then builds the full-year search from the same store.
        assertEquals(List.of("さくら銀行株式会社"), rows(open(jp.co.solnevan.android.rikunabi.activity.search.company.CompanySearchResultListActivity.class,
                SearchParams.buildCompanySearchIntent(context)).listView));
    }

    @Test
    public void readMoreAsksForTheNextPageAndARowOpensTheCompany() throws Exception {
        // An empty keyword adds no word condition, so every company the server returns is listed:
        // five of them.
        PreCompanySearchResultListActivity list = open(PreCompanySearchResultListActivity.class, searchFor(""));
        List<String> firstPage = rows(list.listView);
        assertEquals(5, firstPage.size());

        // The stand-in holds one page: its count offers no more to read.
        assertEquals(0, list.listView.getFooterViewsCount());

        // getView with a null convertView inflates a new row outside the list's own layout. Its
        // children can then be found and clicked without measuring the ListView.
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        // the row's 説明会一覧 belongs to the seminar search's rows
        assertEquals(View.GONE, row.findViewById(R.id.search_result_list_row_seminar_linearlayout).getVisibility());
        // The click listener is on the card view inside the row, not on the row root.
        row.findViewById(R.id.search_result_list_cardview).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so a later call sees
        // only starts made after this one.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyTopActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped row's company code travels as the kokyaku_cd extra.
        assertEquals("100001", opened.getStringExtra("kokyaku_cd"));
    }

    @Test
    public void aRowsInternshipLinkOpensTheCompanyOnItsInternshipTab() throws Exception {
        PreCompanySearchResultListActivity list = open(PreCompanySearchResultListActivity.class, searchFor("ソルネ"));
        // The first row's internship link starts CompanyTopActivity. started(list) then hands that
        // Intent to a freshly built company screen.
        list.listView.getAdapter().getView(0, null, list.listView).findViewById(R.id.search_result_internship_information_link_text).performClick();
        CompanyTopActivity company = Robolectric.buildActivity(CompanyTopActivity.class, started(list)).setup().get();
        ViewPager pager = company.findViewById(R.id.company_top_viewpager);
        // The pager gets its adapter only once the company screen has loaded, so the tab title is
        // read after waiting for it.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("インターンシップ", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void signedInNotInTheFavouritesLeavesOutTheUsersBookmarkedCompany() throws Exception {
        calvizo.TestSupportKt.signIn(context);
        // Reset so that a keyword left by an earlier test does not narrow this list.
        SearchOptions.getInstance().keyword = "";
        // 「気になるリスト」に追加していない企業: rn0001 has ひかりソフト in the favourites
        Intent sent = SearchParams.buildPreCompanySearchIntent(context).putExtra("reflection_flg", "0");
        List<String> names = rows(open(PreCompanySearchResultListActivity.class, sent).listView);
        // Five companies minus the one in the signed-in user's favourites leaves four.
        assertEquals(4, names.size());
        assertFalse(names.contains("ひかりソフト株式会社"));
    }

    /** Company names of a result list's rows (each row DTO has a public companyName). */
    private static List<String> rows(ListView listView) {
        // Reads companyName by reflection, so one helper serves the row DTO of every result list
        // type.
        List<String> names = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        // A list with no adapter yields an empty list instead of throwing. The failure test reads
        // a list in that state.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            try {
                // Null items and items that are Views are skipped, so rows that carry no DTO are
                // not counted as companies.
                if (item != null && !(item instanceof View)) {
                    // A row type with no public companyName throws NoSuchFieldException, which is
                    // rethrown as an AssertionError. A value that is not a String fails the cast
                    // with ClassCastException.
                    names.add((String) item.getClass().getField("companyName").get(item));
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return names;
    }

    /** Starts the screen a tap started, as Android would, and waits until it has loaded. */
    private <T extends RnBaseSearchResultListActivity> T open(Class<T> type, Intent sent) throws InterruptedException {
        // Gives a clear message when a tap started nothing, since started() returns null once
        // waitFor gives up.
        assertNotNull("no screen was opened", sent);
        // Requires the Intent to target exactly the class asked for, so the cast to T is backed by
        // the Intent itself.
        assertEquals(type.getName(), sent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the screen's first search has been asked for by the time it returns.
        T screen = Robolectric.buildActivity(type, sent).setup().get();
        // Loaded means the mask overlay is no longer visible and no read-more request is in
        // flight. Both fields are read directly off RnBaseSearchResultListActivity.
        waitFor(() -> screen.maskView.getVisibility() != View.VISIBLE && !screen.loadingMore);
        return screen;
    }

    /** Taps as a second later: the condition screens drop a tap within 1000 ms (wall clock) of their last one. */
    private static void tapLater(FragmentActivity screen, int id) {
        // Only fragments of type SearchConditionFragment get their lastClickTime zeroed; a guard
        // kept anywhere else is not touched by this helper.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchConditionFragment) {
                ((SearchConditionFragment) f).lastClickTime = 0;
            }
        }
        screen.findViewById(id).performClick();
    }

    private static Intent started(Activity screen) throws InterruptedException {
        // peekNextStartedActivity leaves the Intent queued, so the condition can be checked on
        // each poll; the following get then takes it off the queue.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theDrawersSearchScreenSendsEachTabsConditionsToItsResultList() throws Exception {
        new SearchHistoryDao(context).delete(null, null); // rows of earlier searches (stored per second)
        SearchOptions.getInstance().setKeyword("");
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class,
                new Intent(context, SearchConditionActivity.class).putExtra("from_menu", true)).setup().get();
        // Runs the work posted while the screen was created before any of its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.company_search_condition_freeword_edittext)).setText("電機");
        // The company tab's button sends the word typed into that tab's field as the freeword
        // extra.
        screen.findViewById(R.id.company_search_condition_search_button).performClick();
        Intent sent = started(screen);
        assertEquals("電機", sent.getStringExtra("freeword"));
        assertEquals(List.of("みなと電機株式会社"), rows(open(PreCompanySearchResultListActivity.class, sent).listView));

        // The internship tab lists the companies that offer internships (none is advertised).
        screen.findViewById(R.id.internship_search_condition_search_button).performClick();
        // The same condition screen is reused for its internship tab, and the list it starts is
        // opened the same way as the company one.
        List<String> internships = rows(open(InternShipSearchResultListActivity.class, started(screen)).listView);
        assertEquals(List.of("ソルネ商事株式会社", "あおば食品株式会社", "ひかりソフト株式会社"), internships);

        // The search is kept as history: a new search screen lists it, and its row runs it again.
        SearchOptions.getInstance().setKeyword("");
        // A second condition screen is built with a plain Intent and loads the stored history
        // rows. Those rows appear later, hence the wait on the layout's child count.
        SearchConditionActivity next = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        android.view.ViewGroup history = next.findViewById(R.id.company_search_condition_history_layout);
        waitFor(() -> history.getChildCount() > 0);
        // The first history row's text must include the earlier keyword.
        assertTrue(((TextView) history.getChildAt(0).findViewById(R.id.search_condition_history_textview)).getText().toString().contains("電機"));
        // Tapping the history row runs its stored search again, so the new screen starts a search
        // carrying the same freeword.
        history.getChildAt(0).performClick();
        assertEquals("電機", started(next).getStringExtra("freeword"));
    }

    @Test
    public void theKeywordFieldSuggestsTheServersWordsWhenTheAppsStartFetchedTheSwitch() throws Exception {
        // the A/B config as the app's start stored it from the stand-in (the fetch itself: SdsJobsTest)
        AbTestStorage.INSTANCE.setAbTests(context, "[{\"test_id\":\"SUGGEST_SWITCH\",\"testcase_name\":\"ENABLE\"}]");
        // Stores the time of this check as now, next to the A/B config stored above.
        AbTestStorage.setCheckedTimestamp(context, System.currentTimeMillis());
        // its refresh reads the stored config; its next screen, 1.5 s on, finishes every open screen: waited for here, not in the next test
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Confirms that the switch the suggest list depends on now reads ENABLE.
        assertEquals("ENABLE", ConfigStore.getTestcaseName(context, "SUGGEST_SWITCH"));
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        AutoCompleteTextView word = screen.findViewById(R.id.company_search_condition_freeword_edittext);
        word.setText("ソ"); // the first letter sets up the suggest list, the next ones ask the server
        word.append("ルネ");
        // Suggestions arrive from the server asynchronously; the wait ends once the adapter holds
        // at least one word.
        waitFor(() -> word.getAdapter() != null && word.getAdapter().getCount() > 0);
        assertEquals("ソルネ商事株式会社", ((SuggestWordDto) word.getAdapter().getItem(0)).word);
        // a tap on the drop-down's first row puts its word in the field
        word.getOnItemClickListener().onItemClick(null, ((ListAdapter) word.getAdapter()).getView(0, null, word.getRootView() instanceof android.view.ViewGroup
                ? (android.view.ViewGroup) word.getRootView() : null), 0, 0);
        // The chosen suggestion replaces the typed text in full.
        assertEquals("ソルネ商事株式会社", word.getText().toString());
    }

    @Test
    public void anIndustryChosenOnTheSelectScreenNarrowsTheCompanyList() throws Exception {
        SearchOptions.getInstance().setKeyword("");
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The industry row on the company tab opens the expandable select screen, as the next
        // assertion checks.
        screen.findViewById(R.id.company_search_condition_bcd_linearlayout).performClick();
        Intent select = started(screen);
        assertEquals(SearchExpandableSelectListActivity.class.getName(), select.getComponent().getClassName());

        SearchExpandableSelectListActivity industries = Robolectric.buildActivity(SearchExpandableSelectListActivity.class, select).setup().get();
        android.widget.ExpandableListView list = industries.findViewById(R.id.search_condition_first_listview);
        SearchConditionAdapter adapter = (SearchConditionAdapter) list.getExpandableListAdapter();
        // Searches every group's children for the named industry. The position clicked is shifted
        // by one when the group has more than one child, because such a group shows its "all" row
        // at position 0. Example: a target at childLists index 2 in a three-child group is clicked
        // at position 3.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.childLists.get(g).size(); c++) {
                if (adapter.childLists.get(g).get(c).name.equals("商社（総合）")) {
                    adapter.getChildView(g, 0, false, null, list); // binds the group's "all" row first
                    industries.onChildClick(list, null, g, c + (adapter.childLists.get(g).size() > 1 ? 1 : 0), 0);
                }
            }
        }
        Button search = industries.findViewById(R.id.search_condition_search_button);
        // The button label carries the server's count for the pending condition. The label is
        // polled because the count is requested after the click.
        waitFor(() -> search.getText().toString().equals("検索する（1件）"));
        assertEquals("検索する（1件）", search.getText().toString());
        search.performClick();
        Intent sent = started(industries);
        assertEquals(List.of("ソルネ商事株式会社"), rows(open(PreCompanySearchResultListActivity.class, sent).listView));
    }

    @Test
    public void aFeatureChosenFromTheInstitutionsScreenIsSentInItsSlotAndShownInTheHistory() throws Exception {
        // Cleared so that the first history row read below belongs to this test's search.
        new SearchHistoryDao(context).delete(null, null);
        SearchOptions.getInstance().setKeyword("");
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapLater(screen, R.id.company_search_condition_institutions_features_linearlayout);
        Activity features = Robolectric.buildActivity(SearchInstitutionsAndFeaturesActivity.class, started(screen)).setup().get();
        // The career-upgrade row opens the second-level select list for that feature group.
        features.findViewById(R.id.company_search_condition_career_upgrade_skill_up_linearlayout).performClick();
        SearchSecondSelectListActivity careers = Robolectric.buildActivity(SearchSecondSelectListActivity.class, started(features)).setup().get();
        // Calls onItemClick directly with position 0, which picks the first career-upgrade option.
        careers.onItemClick(null, null, 0, 0);
        careers.findViewById(R.id.search_condition_search_button).performClick();
        Intent sent = started(careers);
        // welfare 5, work style 4, benefits 4, diversity 3, global 4, then career upgrade 14
        assertEquals("0".repeat(20) + "1" + "0".repeat(13), sent.getStringExtra("treat_tokucho01"));
        // The result list is opened and loaded before a new condition screen reads the history.
        open(PreCompanySearchResultListActivity.class, sent);

        SearchConditionActivity next = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        android.view.ViewGroup history = next.findViewById(R.id.company_search_condition_history_layout);
        waitFor(() -> history.getChildCount() > 0);
        // supportOptions.get(0).name is the label of the option picked at position 0, and the
        // history row must show it.
        assertTrue(((TextView) history.getChildAt(0).findViewById(R.id.search_condition_history_textview)).getText().toString()
                .contains(SearchOptions.getInstance().supportOptions.get(0).name));
    }

    @Test
    public void theInternshipSearchButtonShowsTheServersCountWhenTheScreenOpens() throws Exception {
        SearchOptions.getInstance().setKeyword("");
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        // the internship count is asked without a page size
        TextView internships = screen.findViewById(R.id.internship_search_condition_search_button);
        // No tap is involved: the label changes once the count requested when the screen opened
        // comes back.
        waitFor(() -> internships.getText().toString().equals("検索する（3件）"));
        assertEquals("検索する（3件）", internships.getText().toString());
    }

    /** The views under [root] that show [text]. */
    private static List<TextView> withText(View root, String text) {
        // Depth-first walk that matches a TextView's whole text exactly. Matches come back in tree
        // order, so get(0) is the first one in layout order.
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            found.addAll(withText(((android.view.ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    @Test
    public void theKodawariScreenChecksRikeiUnderItsOwnGroup() throws Exception {
        // Resets the event options in the shared store before the screen opens, so choices from
        // other tests do not carry in.
        SearchOptions.getInstance().resetEvents(false);
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapLater(screen, R.id.internship_search_condition_kodawari_linearlayout);
        Activity kodawari = Robolectric.buildActivity(SearchMultiGroupSelectListActivity.class, started(screen)).setup().get();
        View groups = kodawari.findViewById(R.id.search_condition_common_recyclerview);
        // With no real window, the RecyclerView creates its rows only after a measure and layout
        // pass. A 480 px wide frame up to 4000 px tall lets the groups' rows be created and found
        // by text.
        groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        groups.layout(0, 0, 480, 4000);
        // Exactly one 文理 header means that group is shown once and is not repeated under another
        // group.
        assertEquals(1, withText(groups, "文理").size());
        ((View) withText(groups, "理系歓迎").get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again rebinds the rows after the click's update, so the checked state is read
        // from current views.
        groups.layout(0, 0, 480, 4000);
        assertTrue(((CheckedTextView) withText(groups, "理系歓迎").get(0)).isChecked());
    }

    @Test
    public void theKodawariScreenShowsTheSameGroupsEachTimeItOpens() throws Exception {
        SearchOptions.getInstance().resetEvents(false);
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the screen twice from the same condition screen. Both counts must be four, so
        // groups do not pile up between openings.
        for (int i = 0; i < 2; i++) {
            tapLater(screen, R.id.internship_search_condition_kodawari_linearlayout);
            Activity kodawari = Robolectric.buildActivity(SearchMultiGroupSelectListActivity.class, started(screen)).setup().get();
            // 締切・新着, 学業配慮, 文理 and その他 (体験内容 is not offered here)
            assertEquals(4, ((RecyclerView) kodawari.findViewById(R.id.search_condition_common_recyclerview)).getAdapter().getItemCount());
        }
    }

    @Test
    public void theFullYearCompanySearchSearchesAgainFromItsOwnConditionScreen() throws Exception {
        new SearchHistoryDao(context).delete(null, null); // rows other tests stored without their conditions
        searchFor("銀行");
        Activity list = open(jp.co.solnevan.android.rikunabi.activity.search.company.CompanySearchResultListActivity.class,
                SearchParams.buildCompanySearchIntent(context));
        // The re-search icon on the full-year list opens that list's own condition screen.
        list.findViewById(R.id.entry_all_search_result_re_search_imageview).performClick();
        Intent again = started(list);
        // The full-year list sends mode 1 to the re-search screen.
        assertEquals(1, again.getIntExtra("mode", -1));
        ReSearchConditionActivity conditions = Robolectric.buildActivity(ReSearchConditionActivity.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) conditions.findViewById(R.id.company_search_condition_freeword_edittext)).setText("電機");
        // Unlike tapLater, every fragment is cast here, so this step needs every fragment on the
        // screen to be a SearchConditionFragment or the cast throws.
        for (Fragment f : conditions.getSupportFragmentManager().getFragments()) {
            ((SearchConditionFragment) f).lastClickTime = 0;
        }
        conditions.findViewById(R.id.company_search_condition_search_button).performClick();
        // The new search goes back to the full-year list, not to the pre-company list.
        assertEquals(List.of("みなと電機株式会社"), rows(open(jp.co.solnevan.android.rikunabi.activity.search.company.CompanySearchResultListActivity.class,
                started(conditions)).listView));
    }

    @Test
    public void anIndustryClearedOnTheReSearchScreenIsBackWhenItIsCancelled() throws Exception {
        SearchOptions.getInstance().setKeyword("");
        // Checks the industry at index 1 before the screen opens, so there is a choice in the
        // store for the clear button to remove.
        SearchOptions.getInstance().occupationOptions.get(1).checked = true;
        ReSearchConditionActivity conditions = Robolectric.buildActivity(ReSearchConditionActivity.class,
                ReSearchConditionActivity.createIntent(context, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The clear icon asks for confirmation in a dialog, and its positive button performs the
        // clear.
        tapLater(conditions, R.id.company_clear_bcd_search_condition_image_view);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back cancels the re-search screen, which must restore the industry that was chosen when
        // it opened.
        conditions.onBackPressed();
        assertTrue("the industry chosen before is checked again", SearchOptions.getInstance().occupationOptions.get(1).checked);
    }

    @Test
    public void aWordTypedOnTheReSearchScreenIsDroppedWhenItIsCancelledAfterARotation() throws Exception {
        // The keyword in the store before the screen opens; the cancel below must bring it back.
        SearchOptions.getInstance().setKeyword("銀行");
        ActivityController<ReSearchConditionActivity> controller = Robolectric.buildActivity(ReSearchConditionActivity.class,
                ReSearchConditionActivity.createIntent(context, 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.company_search_condition_freeword_edittext)).setText("電機");
        tapLater(controller.get(), R.id.company_search_condition_bcd_linearlayout); // opening a select screen stores the word
        // The select screen's Intent is taken but never built. The test only needs the keyword
        // written when that screen is opened.
        started(controller.get());
        // recreate() destroys and rebuilds the activity as a rotation would. The state for the
        // later cancel must survive it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onBackPressed();
        // The word typed and stored during the screen's visit is dropped, and the keyword from
        // before it opened is back.
        assertEquals("銀行", SearchOptions.getInstance().keyword);
    }

    @Test
    public void aRetentionRateChosenOnItsScreenIsSentForTheChosenYear() throws Exception {
        SearchOptions.getInstance().setKeyword("");
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapLater(screen, R.id.company_search_condition_institutions_features_linearlayout);
        Activity features = Robolectric.buildActivity(SearchInstitutionsAndFeaturesActivity.class, started(screen)).setup().get();
        features.findViewById(R.id.company_search_condition_retention_rate_gender_ratio_linearlayout).performClick();
        SearchSelectRetentionRateGenderRatioListActivity rates = Robolectric.buildActivity(
                SearchSelectRetentionRateGenderRatioListActivity.class, started(features)).setup().get();
        List<PreCompanySearchResultListCondition> counted = new ArrayList<>();
        // Replaces searchButtonController by reflection with a subclass that records each
        // condition instead of asking the server for a count. This exposes what the count request
        // would send.
        ReflectionHelpers.setField(rates, "searchButtonController", new SearchButtonController(rates, new Button(rates)) {
            @Override
            public void searchPreCompanies(PreCompanySearchResultListCondition condition) {
                counted.add(condition);
            }
        });
        rates.onChildClick(null, null, 0, 3, 0); // rows: header, "none" (the default), 50, 70, 90 %
        PreCompanySearchResultListCondition count = counted.get(0); // the count asks for the rate the button sends
        // With rows header=0, none=1, 50=2 and 70=3, position 3 puts 70 in the third-year slot and
        // leaves years two and one empty. rec_women_rate stays 0.
        assertEquals(List.of("70", "", "", "0"), java.util.Arrays.asList(count.retentionRate3, count.retentionRate2, count.retentionRate1, count.recWomenRate));
        rates.findViewById(R.id.search_condition_search_button).performClick();
        Intent sent = started(rates);
        // the screen starts on the third year; the women's ratio stays at "none"
        assertEquals(List.of("70", "", "", "0"), List.of(sent.getStringExtra("retention_rate3"), sent.getStringExtra("retention_rate2"),
                sent.getStringExtra("retention_rate1"), sent.getStringExtra("rec_women_rate")));
    }

    @Test
    public void seminarSearchListsSeminarsAndADateChosenOnItsScheduleScreenNarrowsTheNextSearch() throws Exception {
        SearchOptions.getInstance().resetRegions(true);
        SearchOptions.getInstance().setKeyword(""); // a word of another test's search narrows this one
        // The seminar booking's finish screens open the list with the stored conditions.
        SeminarSearchResultListActivity list = open(SeminarSearchResultListActivity.class, SearchParams.buildSeminarSearchIntent(context));
        // Three of the server's companies hold seminars, and all three are listed with the regions
        // reset.
        assertEquals(List.of("ソルネ商事株式会社", "みなと電機株式会社", "ひかりソフト株式会社"), rows(list.listView));

        list.findViewById(R.id.toolbar_re_search_button).performClick();
        Intent again = started(list);
        assertEquals(ReSearchConditionActivity.class.getName(), again.getComponent().getClassName());
        ReSearchConditionActivity conditions = Robolectric.buildActivity(ReSearchConditionActivity.class, again).setup().get();
        // The date row on the re-search screen opens the schedule chooser, which shows its picker
        // as a dialog.
        conditions.findViewById(R.id.seminar_search_condition_date_linearlayout).performClick();
        Intent choose = started(conditions);
        assertEquals(SeminarChooseScheduleActivity.class.getName(), choose.getComponent().getClassName());

        SeminarChooseScheduleActivity schedule = Robolectric.buildActivity(SeminarChooseScheduleActivity.class, choose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is already showing once the schedule screen has been created and the looper
        // idled.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.choose_seminar_schedule_dialog_checkbox)).setChecked(false);
        Calendar from = Calendar.getInstance();   // the stand-in's seminar days are 3, 4, 6 and 8 days from today
        // Five days from today falls between the seminar days 4 and 6 days ahead.
        from.add(Calendar.DAY_OF_MONTH, 5);
        ((DatePicker) dialog.findViewById(R.id.choose_seminar_schedule_dialog_datepicker)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(schedule.isFinishing());
        // Robolectric does not pass results between activities built separately. The schedule
        // screen's result is therefore handed to the re-search screen here, as onActivityResult
        // would receive it.
        shadowOf(conditions).receiveResult(choose, shadowOf(schedule).getResultCode(), shadowOf(schedule).getResultIntent());

        tapLater(conditions, R.id.seminar_search_condition_search_button);
        Intent sent = started(conditions);
        // Only the day of the year is compared, so differences in time of day between this
        // Calendar and the one sent cannot fail the check.
        assertEquals(from.get(Calendar.DAY_OF_YEAR), ((Calendar) sent.getSerializableExtra("date_from")).get(Calendar.DAY_OF_YEAR));
        // Only the seminar days from that date on are listed.
        ListAdapter narrowed = open(SeminarSearchResultListActivity.class, sent).listView.getAdapter();
        // Collects every seminar date of every row, in list order, skipping rows without seminar
        // info.
        List<String> days = new ArrayList<>();
        for (int i = 0; i < narrowed.getCount(); i++) {
            SeminarSearchResultListBodyListItemDto row = (SeminarSearchResultListBodyListItemDto) narrowed.getItem(i);
            if (row != null && row.seminarInfoListDto != null && row.seminarInfoListDto.seminarInfoList != null) {
                row.seminarInfoListDto.seminarInfoList.forEach(day -> days.add(day.date));
            }
        }
        java.text.SimpleDateFormat ymd = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.JAPAN);
        // from is today+5 at this point. Adding 3 gives today+8, the last seminar day; subtracting
        // 2 then gives today+6.
        from.add(Calendar.DAY_OF_MONTH, 3);
        String eighth = ymd.format(from.getTime());
        from.add(Calendar.DAY_OF_MONTH, -2);
        // The rows list day 8 before day 6. Days 3 and 4 come before the chosen date and are left
        // out.
        assertEquals(List.of(eighth, ymd.format(from.getTime())), days);
    }

    @Test
    public void cancellingTheSeminarDatePickerKeepsTheReSearchScreen() throws Exception {
        SearchOptions.getInstance().resetRegions(true);
        ReSearchConditionActivity conditions = Robolectric.buildActivity(ReSearchConditionActivity.class,
                ReSearchConditionActivity.createIntent(context, 3)).setup().get();
        conditions.findViewById(R.id.seminar_search_condition_date_linearlayout).performClick();
        Intent choose = started(conditions);
        SeminarChooseScheduleActivity schedule = Robolectric.buildActivity(SeminarChooseScheduleActivity.class, choose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(schedule.isFinishing());
        // The cancelled result is delivered by hand, as in the seminar search test.
        shadowOf(conditions).receiveResult(choose, shadowOf(schedule).getResultCode(), shadowOf(schedule).getResultIntent());
        // Receiving a cancelled result must not close the re-search screen.
        assertFalse(conditions.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSeminarKodawariScreenReturnsTheRowTappedWhenLeftByBack() throws Exception {
        SearchOptions.getInstance().resetRegions(true);
        ReSearchConditionActivity conditions = Robolectric.buildActivity(ReSearchConditionActivity.class,
                ReSearchConditionActivity.createIntent(context, 3)).setup().get();
        conditions.findViewById(R.id.seminar_search_condition_kodawari_linearlayout).performClick();
        SearchOtherSelectListActivity other = Robolectric.buildActivity(SearchOtherSelectListActivity.class, started(conditions)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = other.findViewById(R.id.search_condition_other_listview);
        // Taps the first row already laid out by setup and the idle above.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving by back still returns a result Intent.
        other.onBackPressed();
        // The ItemsDetail extra holds the row list, and the row tapped before back must come back
        // checked.
        assertTrue(((List<CheckableItem>) shadowOf(other).getResultIntent().getSerializableExtra("ItemsDetail")).get(0).checked);
    }

    @Test
    public void theRankingShowsTheConditionChosenOnItsConditionScreens() throws Exception {
        // The home screen's ranking section opens the list by its key.
        HadoopRankingListActivity ranking = open(HadoopRankingListActivity.class,
                new Intent(context, HadoopRankingListActivity.class).putExtra("hadoop_ranking_key", "0_xxx_a048aaaa"));
        // The ranking key opens a list of five rows from the server.
        assertEquals(5, rows(ranking.listView).size());

        ranking.findViewById(R.id.toolbar_re_search_button).performClick();
        Intent conditionIntent = started(ranking);
        assertEquals(HadoopRankingConditionActivity.class.getName(), conditionIntent.getComponent().getClassName());
        HadoopRankingConditionActivity condition = Robolectric.buildActivity(HadoopRankingConditionActivity.class, conditionIntent).setup().get();
        // The applicable-student row opens the ranking's select list.
        condition.findViewById(R.id.hadoop_ranking_condition_applicable_stu_area).performClick();
        Intent selectIntent = started(condition);
        HadoopRankingSelectListActivity select = Robolectric.buildActivity(HadoopRankingSelectListActivity.class, selectIntent).setup().get();
        ListView students = select.findViewById(R.id.hadoop_ranking_condition_select_list_lv);
        // The name at position 1 is read before the click, so the assertions below do not
        // hard-code it.
        String chosen = ((model.ConditionItem) students.getAdapter().getItem(1)).name;
        students.performItemClick(null, 1, 1);
        select.findViewById(R.id.hadoop_ranking_condition_select_list_search_button).performClick();

        Intent sent = started(select);
        // The chosen name travels to the ranking list as the intent_applicable_stu extra.
        assertEquals(chosen, sent.getStringExtra("intent_applicable_stu"));
        HadoopRankingListActivity shown = open(HadoopRankingListActivity.class, sent);
        assertEquals(5, rows(shown.listView).size());
        // Position 0 of the adapter is the header row, which shows the condition; its text must
        // include the chosen name.
        View header = shown.listView.getAdapter().getView(0, null, shown.listView);
        assertTrue(((TextView) header.findViewById(R.id.search_result_list_condition_content_tv)).getText().toString().contains(chosen));
    }

    @Test
    public void aRankingConditionChosenAndCancelledAfterARotationIsDropped() throws Exception {
        // Reloads the SearchConditions singleton so that groups checked in earlier tests do not
        // carry in.
        SearchConditions.getInstance().reload();
        ActivityController<HadoopRankingConditionActivity> controller = Robolectric.buildActivity(HadoopRankingConditionActivity.class,
                HadoopRankingConditionActivity.createIntent(context, true, null)).setup();
        HadoopRankingConditionActivity condition = controller.get();
        condition.findViewById(R.id.hadoop_ranking_condition_applicable_stu_area).performClick();
        Intent selectIntent = started(condition);
        HadoopRankingSelectListActivity select = Robolectric.buildActivity(HadoopRankingSelectListActivity.class, selectIntent).setup().get();
        ((ListView) select.findViewById(R.id.hadoop_ranking_condition_select_list_lv)).performItemClick(null, 1, 1);
        // Save-and-back returns the choice to the condition screen as a result, without searching.
        select.findViewById(R.id.hadoop_ranking_condition_select_list_save_and_back_button).performClick();
        // The result is delivered by hand because the two screens were built separately.
        shadowOf(condition).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // recreate() rebuilds the condition screen as a rotation would, after the choice has been
        // received.
        controller.recreate();
        // Back on the rebuilt screen must undo the choice in the shared store.
        controller.get().onBackPressed();
        // Every target group must end unchecked, not only the one at position 1.
        for (model.ConditionItem item : SearchConditions.getInstance().targetGroups) {
            assertFalse(item.name + " is still chosen", item.checked);
        }
    }

    @Test
    public void aPersonalizedPushOpensTheListWhoseMenuIconOpensTheDrawer() throws Exception {
        fakeSession(context, true); // kept signed in; personalized pushes go to signed-in users
        // Clears the first-start flag in the preferences before the splash screen reads them.
        AppPreferences.setFirstStartFlg(context, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(context, SplashActivity.class).putExtra("data", "personalize").putExtra("hadoopfilenumber", "1")).setup().get();
        RnBaseSearchResultListActivity list = Robolectric.buildActivity(PersonalizedCompanyListActivity.class, started(splash)).setup().get();
        // Clicks every ImageButton child of the toolbar. The navigation icon is such a child.
        for (int i = 0; i < list.toolbar.getChildCount(); i++) {
            if (list.toolbar.getChildAt(i) instanceof ImageButton) {
                list.toolbar.getChildAt(i).performClick();
            }
        }
        waitFor(() -> { // it slides open, a step each frame (nothing draws frames here)
            // computeScroll advances the drawer's slide by one step on each poll.
            list.drawerLayout.computeScroll();
            return list.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(list.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theEntryFinishScreensMoreButtonListsTheRecommendedCompanies() throws Exception {
        fakeSession(context, true); // kept signed in; a pre-entry is made signed in
        Activity finish = Robolectric.buildActivity(PreEntryFinishActivity.class, new Intent(context, PreEntryFinishActivity.class)
                .putExtra("kokyaku_cd", "100001").putExtra("company_name", "ソルネ商事株式会社")).setup().get();
        View more = finish.findViewById(R.id.entry_finish_recommend_more_show_layput);
        waitFor(() -> more.getTag() != null);
        more.performClick();
        ShiftSearchResultListActivity shift = Robolectric.buildActivity(ShiftSearchResultListActivity.class, started(finish)).setup().get();
        // The recommended list loads after it is built, so the rows are polled until one appears.
        waitFor(() -> !rows(shift.listView).isEmpty());
        assertEquals("ソルネ商事株式会社", rows(shift.listView).get(0));

        // the seminar booking's finish screen has the same もっと見る
        Activity booked = Robolectric.buildActivity(jp.co.solnevan.android.rikunabi.activity.seminar.SeminarFinishActivity.class,
                new Intent(context, jp.co.solnevan.android.rikunabi.activity.seminar.SeminarFinishActivity.class)
                        .putExtra("kokyaku_cd", "100001").putExtra("company_name", "ソルネ商事株式会社")).setup().get();
        View seeAll = booked.findViewById(R.id.seminar_finish_recommend_more_show_layout);
        waitFor(() -> seeAll.getTag() != null);
        seeAll.performClick();
        ShiftSearchResultListActivity fromSeminar = Robolectric.buildActivity(ShiftSearchResultListActivity.class, started(booked)).setup().get();
        waitFor(() -> !rows(fromSeminar.listView).isEmpty());
        assertEquals("ソルネ商事株式会社", rows(fromSeminar.listView).get(0));
        // Ends the session fakeSession kept, so later tests do not start signed in.
        LoginSessionManager.clearSession(context);
    }

    @Test
    public void aSearchWithoutResultsSaysSoAndAServerFailureShowsTheErrorDialog() throws Exception {
        // This keyword matches no company, so the empty-result layout is shown.
        PreCompanySearchResultListActivity none = open(PreCompanySearchResultListActivity.class, searchFor("該当なし"));
        // isShown() is true only when the view and all its ancestors are visible.
        assertTrue(none.noItemLayout.isShown());
        assertTrue(rows(none.listView).isEmpty());

        // With the server stopped, the seminar search's request fails.
        server.stop();
        SearchOptions.getInstance().resetRegions(true);
        SeminarSearchResultListActivity failed = open(SeminarSearchResultListActivity.class, SearchParams.buildSeminarSearchIntent(context));
        // The error dialog appears once the failed request has been handled on the main thread.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rows(failed.listView).isEmpty());
        // Restarts on the port in AppConfig's base URL, so the app's requests reach a server again
        // and tearDown has an instance to stop.
        server = StubServer.start(java.net.URI.create(AppConfig.getBaseUrl()).getPort());
    }

    @Test
    public void theRegionScreensHelpIconOpensTheSpecifyMethodHelpAndItsCloseButtonShutsIt() throws Exception {
        SearchOptions.getInstance().setKeyword("");
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The region row on the company tab opens the expandable select screen for regions.
        screen.findViewById(R.id.company_search_condition_region_linearlayout).performClick();
        SearchExpandableSelectListActivity region = Robolectric.buildActivity(SearchExpandableSelectListActivity.class, started(screen)).setup().get();
        android.widget.ExpandableListView list = region.findViewById(R.id.search_condition_first_listview);
        // The flattened list's position 0 is the view holding the list of specifying methods;
        // getView inflates it detached.
        ListView methods = list.getAdapter().getView(0, null, list).findViewById(R.id.search_condition_header_listview);
        // The help icon sits in the first row of the methods list.
        methods.getAdapter().getView(0, null, methods).findViewById(R.id.search_condition_area_help_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help dialog is shown by the SpecifyMethodHelpDialogFragment, which is the screen's
        // first fragment.
        assertTrue(region.getSupportFragmentManager().getFragments().get(0) instanceof app.search.condition.SpecifyMethodHelpDialogFragment);
        // The close image inside the dialog dismisses it.
        help.findViewById(R.id.pre_company_search_specify_search_method_help_page_dialog_close_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyConditionRowOpensItsSelectScreen() throws Exception {
        SearchOptions.getInstance().setKeyword("");
        SearchConditionActivity screen = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        // Each row is tapped with tapLater because the eight taps come well within the 1000 ms
        // guard of one another.
        for (int row : new int[] {R.id.company_search_condition_job_type_linearlayout, R.id.company_search_condition_institutions_features_linearlayout,
                R.id.company_search_condition_others_linearlayout, R.id.internship_search_condition_bcd_linearlayout,
                R.id.internship_search_condition_place_linearlayout, R.id.internship_search_condition_month_linearlayout,
                R.id.internship_search_condition_span_linearlayout, R.id.internship_search_condition_kodawari_linearlayout}) {
            tapLater(screen, row);
            Intent select = started(screen);
            // The select screen's class comes from the started Intent by name, so each screen is
            // built without the test naming its type. The cast is unchecked, hence the
            // suppression.
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(select.getComponent().getClassName()), select).setup().get();
            opened.add(shown.getClass().getSimpleName());
        }
        // The expected names follow the order of the ids. Some rows open the same screen class
        // with different content.
        assertEquals(List.of("SearchExpandableSelectListActivity", "SearchInstitutionsAndFeaturesActivity", "SearchSecondSelectListActivity",
                "SearchBigConditionActivity", "SearchBigConditionActivity", "SearchSingleGroupSelectListActivity",
                "SearchMultiGroupSelectListActivity", "SearchMultiGroupSelectListActivity"), opened);
    }
}
