package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.appdata.dao.MiroZoContentsBookmarkDao;
import app.config.AppConfig;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoActivity;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoReadLaterListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/** MiroZo articles: "read later" from the article page, and the read-later list. */
@RunWith(RobolectricTestRunner.class)
public class MiroZoReadLaterTest {

    @Before
    public void runLoadsInline() {
        // AsyncTask work runs on the calling thread, so idling the main looper also finishes loads
        // started in the background.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // WorkManager can be initialized only once per process; a later test class gets
            // IllegalStateException here, which is caught.
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyStarted) {
            // one WorkManager per test process
        }
    }

    /**
     * Clicks and activity setup post their results to the main looper; nothing shows until the
     * queue is run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void articleMarkedReadLaterIsListedAndCanBeRemoved() {
        // the app's database outlives a test class: start from an empty read-later list
        new MiroZoContentsBookmarkDao(RuntimeEnvironment.getApplication()).delete(null, null);
        // The same intent is reused below, so the second open finds this same article already
        // registered.
        Intent intent = MiroZoActivity.createIntent(RuntimeEnvironment.getApplication(),
                AppConfig.getBaseUrl() + "/help_index_url", "業界研究", "業界研究のはじめかた", null, false);
        MiroZoActivity article = Robolectric.buildActivity(MiroZoActivity.class, intent).setup().get();
        idle();
        TextView readLater = article.findViewById(R.id.read_later);
        readLater.performClick();
        idle();

        // A new list activity reads the database again on setup.
        MiroZoReadLaterListActivity list = Robolectric.buildActivity(MiroZoReadLaterListActivity.class).setup().get();
        idle();
        ListView listView = list.findViewById(R.id.list);
        // Exactly one row holds only because the list was emptied at the start.
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("業界研究のはじめかた", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout).getVisibility());

        // The same article opened again shows it as registered; tapping removes it.
        MiroZoActivity again = Robolectric.buildActivity(MiroZoActivity.class, intent).setup().get();
        idle();
        // The second click on the same view removes the entry.
        again.findViewById(R.id.read_later).performClick();
        idle();
        MiroZoReadLaterListActivity empty = Robolectric.buildActivity(MiroZoReadLaterListActivity.class).setup().get();
        idle();
        assertEquals(0, ((ListView) empty.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }
}
