package calvizo.sds

import android.content.ContentValues
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.work.ListenableWorker.Result
import androidx.work.workDataOf
import app.abtest.ConfigStore
import app.abtest.ExceptionHandlerInstaller
import calvizo.LocalServer
import calvizo.ensureWorkManager
import calvizo.sds.internal.data.persistence.SdsDatabase
import calvizo.sds.internal.data.workers.OpinionWorker
import calvizo.sds.internal.data.workers.ReportPostWorker
import calvizo.workerParams
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sds.AbTestStorage
import sds.CrashLog

@RunWith(RobolectricTestRunner::class)
class SdsJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Up to 200 × 50 ms (about 10 s). On timeout this returns without failing, so the assertions
     * after it report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Room refuses the main thread, where the test runs. */
    private fun <T> offMain(block: () -> T): T {
        // join() makes the thread's write visible here. If block throws, only that thread ends,
        // result stays null, and the comparison that follows fails.
        var result: T? = null
        Thread { result = block() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * extra goes after "message":"" inside results, so it must begin with a comma.
     */
    private fun ok(extra: String = "") =
        """{"results":{"api_version":"1.0","results_available":"1","results_returned":"1","results_start":"1","status":"OK","message":""$extra}}"""

    @Test
    fun abTestConfigIsFetchedStoredAndRead() {
        ensureWorkManager(context)
        // the app's start (earlier tests in this JVM) may have fetched within the interval
        AbTestStorage.setCheckedTimestamp(context, 0)
        LocalServer().use { server ->
            server.answer = ok(""","write_flg":"1","abtests":[{"test_id":"T1","abtest_version_id":"v1","testcase_name":"B"}]""")
            var succeeded = false
            val listener = object : ConfigStore.AbTestListener {
                override fun onSuccess() { succeeded = true }
                override fun onFailure(exception: Exception?) {}
            }
            // true means a fetch was started. The AB test fetch is a POST.
            assertTrue(ConfigStore.refreshAbTests(ContextWrapper(context), listener))
            waitFor { succeeded }
            assertTrue(server.requests.single().startsWith("POST /sds/abtest/"))
            assertEquals("B", ConfigStore.getTestcaseName(context, "T1"))
            // checked within the interval: no second fetch
            assertFalse(ConfigStore.refreshAbTests(ContextWrapper(context), listener))
        }
        // AbTestStorage keeps its first SharedPreferences for the process; let later tests open their own
        AbTestStorage::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun opinionsKeptInRoomArePostedAndDeleted() {
        val db = SdsDatabase.getInstance(context)
        // The row is inserted through the open helper, not the DAO, so this may run on the test
        // thread.
        db.openHelper.writableDatabase.insert("opinion", SQLiteDatabase.CONFLICT_NONE,
            ContentValues().apply { put("opinion", "使いやすい"); put("rate", 8); put("ext", "{\"color\":\"blue\"}") })
        LocalServer().use { server ->
            // an error answer keeps the opinion and retries, until the fourth run gives up
            server.answer = ok().replace("\"OK\"", "\"ERROR\"")
            assertEquals(Result.retry(), offMain { OpinionWorker(context, workerParams()).doWork() })
            // Attempt 3 is the fourth run. The opinion is still kept after giving up.
            assertEquals(Result.failure(), offMain { OpinionWorker(context, workerParams(attempt = 3)).doWork() })
            assertEquals(1, offMain { db.getDao().count() })

            server.answer = ok()
            assertEquals(Result.success(), offMain { OpinionWorker(context, workerParams()).doWork() })
            assertEquals(0, offMain { db.getDao().count() })
            val posted = server.requests.last()
            assertTrue(posted, posted.startsWith("POST /sds/opinion/"))
            // The body is form-encoded: a key from the ext JSON is sent as exItems(key), with the
            // brackets encoded as %28 and %29.
            assertTrue(posted.contains("rate=8") && posted.contains("exItems%28color%29=blue"))
        }
    }

    @Test
    fun crashReportIsPostedThenDeleted() {
        ensureWorkManager(context)
        val file = File(context.filesDir, "R2EXCEPTION.txt")
        // The report file must exist before install so that the handler finds it and uploads it.
        CrashLog(file).writeReport(IllegalStateException("boom"), true)
        LocalServer().use { server ->
            server.answer = ok(""","summary":{"app_id":"a","summary_id":"s"}""")
            // After a successful upload the file is deleted.
            ExceptionHandlerInstaller.install(context, file)
            waitFor { !file.exists() }
            assertFalse(file.exists())
            val posted = server.requests.single()
            assertTrue(posted, posted.startsWith("POST /sds/report/") && posted.contains("errorName=java.lang.IllegalStateException"))
        }
    }

    @Test
    fun reportPostFaults() {
        val file = File(context.filesDir, "report.txt").apply { writeText("stackTrace:E\n") }
        val input = workDataOf("path" to file.path)
        // nothing to upload counts as done
        assertEquals(Result.success(), ReportPostWorker(context, workerParams(workDataOf("path" to "/nope"))).doWork())
        LocalServer().use { server ->
            server.answer = "not json"
            // A non-JSON answer fails at once, without a retry.
            assertEquals(Result.failure(), ReportPostWorker(context, workerParams(input)).doWork())
            server.answer = ok(""","summary":{"app_id":"a","summary_id":"s"}""").replace("\"OK\"", "\"ERROR\"")
            assertEquals(Result.failure(), ReportPostWorker(context, workerParams(input)).doWork())
        }
        // no server: retried, then given up on the third attempt
        assertEquals(Result.retry(), ReportPostWorker(context, workerParams(input)).doWork())
        // Attempt 3 gives up, and the report file is kept.
        assertEquals(Result.failure(), ReportPostWorker(context, workerParams(input, attempt = 3)).doWork())
        assertTrue(file.exists())
    }
}
