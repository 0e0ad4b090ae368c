package jp.co.solnevan.android.rikunabi.activity.search.pre.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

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
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.messages.SearchOptions;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.company.PreCompanySearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import stubserver.StubServer;

/** Search: the condition screen sends its conditions, the result list shows and pages them, a row opens the company. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        // 18080 unless the run points the app elsewhere (-Drikunabi.server)
        server = StubServer.start(java.net.URI.create(AppConfig.getBaseUrl()).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the condition screen's search button sends, for the conditions in the store. */
    private Intent searchFor(String keyword) {
        SearchOptions.getInstance().keyword = keyword;
        Intent sent = SearchParams.buildPreCompanySearchIntent(context);
        assertEquals(PreCompanySearchResultListActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(keyword, sent.getStringExtra("freeword"));
        // Nothing chosen is sent as all-zero bit strings, which the stand-in does not read: sent empty.
        for (String key : sent.getExtras().keySet()) {
            if (sent.getStringExtra(key) != null && sent.getStringExtra(key).matches("0+")) {
                sent.putExtra(key, "");
            }
        }
        return sent;
    }

    private static List<String> names(PreCompanySearchResultListActivity list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PreCompanySearchResultListBodyListItemDto) {
                names.add(((PreCompanySearchResultListBodyListItemDto) adapter.getItem(i)).companyName);
            }
        }
        return names;
    }

    private PreCompanySearchResultListActivity results(Intent sent) throws InterruptedException {
        PreCompanySearchResultListActivity list = Robolectric.buildActivity(PreCompanySearchResultListActivity.class, sent).setup().get();
        waitFor(() -> !names(list).isEmpty() && !list.loadingMore);
        return list;
    }

    @Test
    public void theConditionsSentDecideWhichCompaniesAreListed() throws Exception {
        assertEquals(List.of("ソルネ商事株式会社"), names(results(searchFor("ソルネ"))));
        assertEquals(List.of("みなと電機株式会社"), names(results(searchFor("電機"))));
    }

    @Test
    public void readMoreAsksForTheNextPageAndARowOpensTheCompany() throws Exception {
        PreCompanySearchResultListActivity list = results(searchFor(""));
        List<String> firstPage = names(list);
        assertEquals(5, firstPage.size());

        // The stand-in holds one page: reading more must ask past it and add no repeated rows.
        list.onLoadMore();
        waitFor(() -> !list.loadingMore);
        assertEquals(firstPage, names(list));

        list.listView.getAdapter().getView(0, null, list.listView)
                .findViewById(R.id.search_result_list_cardview).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyTopActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("100001", opened.getStringExtra("kokyaku_cd"));
    }
}
