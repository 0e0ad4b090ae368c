package app.update

import android.app.AlertDialog
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.update2.ActivityUtil
import app.update2.VersionComparator
import calvizo.LocalServer
import calvizo.ensureWorkManager
import calvizo.waitFor
import androidx.work.WorkManager
import java.util.function.BooleanSupplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The update check runs against a LocalServer, so the backend base URL must point at this machine.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    @Test
    fun newerVersionFromTheServerShowsTheUpdateDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ensureWorkManager(activity.application)
        ActivityUtil.resetTimestamp() // a check made by an earlier test's start doesn't count
        LocalServer().use { server ->
            // 1.0 is older than the SDK's version and is dropped; 99.0 is an optional update
            server.answer = """{"results":{"api_version":"1.0","results_available":"1","results_returned":"1","results_start":"1","status":"OK",
                "application":{"app_id":"a","upd_tm":"t","version":[
                {"app_version":"99.0","versionup_cd":"1","versionup_message":"新しい版があります","locale":"ja"},
                {"app_version":"1.0","versionup_cd":"2","versionup_message":"古い版","locale":"ja"}]}}}"""
            assertTrue(ActivityUtil.checkUpdate(activity, DefaultNotification(activity)))
            // The check runs in the background and posts the dialog to the main looper; this polls
            // up to 200 × 50 ms (about 10 s), draining the looper each time.
            for (i in 0 until 200) {
                if (ShadowDialog.getLatestDialog() != null) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // single() fails unless exactly one request reached the server, so the first check
            // made one call.
            assertTrue(server.requests.single().startsWith("GET /sds/application/"))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("新しい版があります", shadowOf(dialog).message)
            // a second check within five minutes is skipped
            assertFalse(ActivityUtil.checkUpdate(activity, DefaultNotification(activity)))
        }
    }

    @Test
    fun aLaterCheckLeavesTheEarlierChecksObserverQuiet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ensureWorkManager(activity.application)
        ActivityUtil.resetTimestamp()
        val workManager = WorkManager.getInstance(activity)
        // all() is true on an empty list, so this also holds before any work is enqueued; the
        // waits below pair it with a request count.
        val finished = BooleanSupplier { workManager.getWorkInfosForUniqueWork("application").get().all { it.state.isFinished } }
        LocalServer().use { server ->
            server.answer = """{"results":{"api_version":"1.0","results_available":"0","results_returned":"0","results_start":"1","status":"OK",
                "application":{"app_id":"a","upd_tm":"t","version":[]}}}"""
            assertTrue(ActivityUtil.checkUpdate(activity, null))
            // The first work must be finished before the second check replaces it.
            waitFor { server.requests.size == 1 && finished.asBoolean }
            // five minutes on: the next check's REPLACE deletes the first work, whose LiveData then gives null
            ActivityUtil.resetTimestamp()
            assertTrue(ActivityUtil.checkUpdate(activity, null))
            waitFor { server.requests.size == 2 && finished.asBoolean }
            // After the looper is drained there are still two requests, so the first work's
            // observer seeing null started no further call.
            assertEquals(2, server.requests.size)
        }
    }

    @Test
    fun versionComparison() {
        // 1 means the second version is newer. Parts compare as numbers (10 > 2), an extra ".0"
        // counts as newer, letters next to digits are ignored ("3b.1" equals "3.1b"), and a null
        // first version gives -1.
        assertEquals(1, VersionComparator.compareVersions("1.2", "1.10"))
        assertEquals(1, VersionComparator.compareVersions("1.2", "1.2.0"))
        assertEquals(-1, VersionComparator.compareVersions("2.0", "1.9.9"))
        assertEquals(0, VersionComparator.compareVersions("3b.1", "3.1b"))
        assertEquals(-1, VersionComparator.compareVersions(null, "1.0"))
    }
}
