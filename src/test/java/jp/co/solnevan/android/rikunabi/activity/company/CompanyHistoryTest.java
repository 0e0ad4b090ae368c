package jp.co.solnevan.android.rikunabi.activity.company;

import static calvizo.TestSupportKt.signIn;
import static calvizo.TestSupportKt.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.parser.ResponseParser;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyResponseDto;
import stubserver.StubServer;

/**
 * 閲覧履歴: the company pages the user opened, newest first (before the page rn0001 saw earlier);
 * a page opened from the history leaves the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyHistoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Screens opened below schedule work, so WorkManager must exist first.
        calvizo.TestSupportKt.ensureWorkManager(context);
        // The server starts before signIn so that signing in has a server to reach.
        server = StubServer.start();
        signIn(context);
    }

    @After
    public void tearDown() {
        // The server is stopped after every test so each test starts its own.
        server.stop();
    }

    /**
     * The page is only trusted as loaded once the company name is on screen. The history read that
     * follows depends on this wait to come after the visit.
     */
    private void openCompany(String kokyakuCd, String name, boolean historyUpdate) throws Exception {
        Activity page = Robolectric.buildActivity(CompanyTopActivity.class,
                CompanyTopActivity.createIntent(context, kokyakuCd, historyUpdate)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends on every poll, so only emptiness is checked, never the
            // count.
            page.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        assertFalse(name, found.isEmpty());
    }

    private List<String> history() throws Exception {
        // The history is read from the server directly, not from a screen, so only the stored
        // order is checked.
        String body = ApiRequest.newClient().newCall(ApiRequestFactory.buildHistoryCompany(context,
                new HistoryCompanyCondition(context))).execute().body().string();
        List<String> codes = new ArrayList<>();
        for (HistoryCompanyBodyListItemDto item : ResponseParser.forType(HistoryCompanyResponseDto.class).parse(body).body.list) {
            codes.add(item.kokyakuCd);
        }
        return codes;
    }

    @Test
    public void historyListsTheCompaniesOpenedNewestFirst() throws Exception {
        openCompany("100002", "みなと電機株式会社", true);
        openCompany("100005", "ひかりソフト株式会社", true);
        // 100001 was already in the history before the test, so it stays last.
        assertEquals(List.of("100005", "100002", "100001"), history());
        // opened again from the history list itself (no history update): the order stays
        openCompany("100002", "みなと電機株式会社", false);
        assertEquals(List.of("100005", "100002", "100001"), history());
    }
}
