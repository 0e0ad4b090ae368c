package app.appdata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.EventCompanyBookmarkEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ShowHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyBodyDto;

/** Search/show/notification history and event bookmarks, written and read back through the provider. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchHistoryKeepsTenNewestPerType() throws Exception {
        SearchHistoryDao dao = new SearchHistoryDao(context);
        // Emptied first so only this test's rows are counted.
        dao.delete(null, null);
        for (int i = 0; i < 12; i++) {
            SearchHistoryEntity e = new SearchHistoryEntity();
            e.searchType = "1";
            e.companyFreeword = "word" + i;
            // Each date is one second later than the last, so i = 11 is the newest.
            e.date = new Date(1_700_000_000_000L + i * 1000L);
            assertTrue(dao.insertSearch(e) > 0);
        }
        SearchHistoryEntity other = new SearchHistoryEntity();
        other.searchType = "2";
        // An older row of another type must neither count toward type "1"'s ten nor be dropped by
        // them.
        other.date = new Date(1_600_000_000_000L);
        dao.insertSearch(other);

        List<List<SearchHistoryEntity>> sink = new ArrayList<>();
        List<SearchHistoryEntity> rows = DiagnosisDaoTest.await(dao.loadBySearchType("1", (what, r) -> sink.add(r), null), sink);
        // Twelve inserted and ten kept, newest first.
        assertEquals(10, rows.size());
        assertEquals("word11", rows.get(0).companyFreeword);
        // word0 and word1, the two oldest, are gone.
        assertEquals("word2", rows.get(9).companyFreeword);
        sink.clear();
        // Type "2" keeps its one row.
        assertEquals(1, DiagnosisDaoTest.await(dao.loadBySearchType("2", (what, r) -> sink.add(r), null), sink).size());
    }

    @Test
    public void showHistoryUpdatesTheRowOfAKnownCompany() throws Exception {
        ShowHistoryDao dao = new ShowHistoryDao(context);
        dao.delete(null, null);
        CompanyBodyDto company = new CompanyBodyDto();
        company.kokyakuCd = "K001";
        company.companyName = "旧社名";
        // The first show has an image; the second, below, has an empty one and a new name.
        dao.recordShow(company, "https://img/1.png");
        // recordShow works through background loads, so they have to finish before the next call.
        waitForLoads();
        company.companyName = "新社名";
        dao.recordShow(company, "");
        waitForLoads();

        List<List<ShowHistoryEntity>> sink = new ArrayList<>();
        List<ShowHistoryEntity> rows = DiagnosisDaoTest.await(dao.loadRecent((what, r) -> sink.add(r)), sink);
        // One row per company code, and the later name wins.
        assertEquals(1, rows.size());
        assertEquals("新社名", rows.get(0).companyName);
    }

    /** recordShow chains background loads through onResult on the main thread. */
    private static void waitForLoads() throws Exception {
        // Three rounds, because a callback on the main thread can queue the next background load.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            // The marker runs only after every task queued before it on the serial executor.
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void notificationHistoryChecksFieldsAndFallsBackToHome() throws Exception {
        NotificationHistoryDao dao = new NotificationHistoryDao(context);
        dao.delete(null, null);
        NotificationHistoryEntity browser = new NotificationHistoryEntity();
        browser.data = "browser";
        browser.alert = "お知らせ";
        browser.url = "not a url";
        // The URL cannot be used, and the row is read back below as home with no URL.
        assertTrue(dao.insertHistory(browser) > 0);

        NotificationHistoryEntity tooLong = new NotificationHistoryEntity();
        tooLong.data = "home";
        tooLong.alert = "x";
        tooLong.sid = "12345";
        // -1 means the insert was refused; the rows below show that nothing was stored.
        assertEquals(-1, dao.insertHistory(tooLong));

        List<List<NotificationHistoryEntity>> sink = new ArrayList<>();
        List<NotificationHistoryEntity> rows = DiagnosisDaoTest.await(dao.loadHistory((what, r) -> sink.add(r), null), sink);
        assertEquals(1, rows.size());
        assertEquals("home", rows.get(0).data);
        assertNull(rows.get(0).url);
        // The date is filled in on insert as a 14-character string.
        assertEquals(14, rows.get(0).notificationDate.length());
    }

    @Test
    public void eventCompanyBookmarkToggles() throws Exception {
        EventCompanyBookmarkDao dao = new EventCompanyBookmarkDao(context);
        dao.delete(null, null);
        // The first toggle adds the bookmark and returns true.
        assertTrue(dao.toggleBookmark("EV1", "K001", "20250401"));

        List<List<EventCompanyBookmarkEntity>> sink = new ArrayList<>();
        List<EventCompanyBookmarkEntity> rows = DiagnosisDaoTest.await(dao.loadBookmarks((what, r) -> sink.add(r)), sink);
        assertEquals(1, rows.size());
        assertEquals("20250401", rows.get(0).eventDate);

        // The second toggle removes it and returns false.
        assertFalse(dao.toggleBookmark("EV1", "K001", "20250401"));
        sink.clear();
        assertTrue(DiagnosisDaoTest.await(dao.loadBookmarks((what, r) -> sink.add(r)), sink).isEmpty());
    }
}
