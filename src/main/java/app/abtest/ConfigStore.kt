/*
 * Keeps an in-memory map of A/B tests keyed by test id, loaded from JSON held in AbTestStorage,
 * and schedules background fetches through TaskScheduler no more often than checkInterval. Lookups
 * load the map from storage only when it is empty. refreshAbTests reloads from storage, then
 * either skips the fetch or records the check time and enqueues work. When that work succeeds, its
 * callback reloads the map and notifies the listener. The shown code only adds or overwrites
 * entries and never removes them.
 */
package app.abtest

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.work.WorkInfo
import app.checks.ApplicationCheck
import app.checks.ContextChecks
import json.Json
import logging.Logger
import app.remote.AbTestResponse.AbTest
import app.scheduling.TaskScheduler
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import sds.AbTestStorage

@SuppressLint("LogNotTimber")
object ConfigStore {
    private val cache = ConcurrentHashMap<String, AbTest>()
    // one day in milliseconds
    private var checkInterval = 86400000L

    /**
     * The map is loaded only while it is empty, so tests written to storage later stay unseen
     * until a refresh or a successful fetch reloads it.
     */
    private fun findCachedTest(context: Context, testId: String): AbTest? {
        if (cache.size == 0) {
            populateCache(context)
        }
        return cache[testId]
    }

    @JvmStatic
    fun getTestcaseName(context: Context, testId: String): String? {
        val abTest = findCachedTest(context, testId)
        // A test with an empty name yields null, the same result as an unknown id.
        return if (abTest != null && !TextUtils.isEmpty(abTest.testcaseName)) {
            abTest.testcaseName
        } else {
            null
        }
    }

    // The names the app's callers use for getTestcaseName.
    @JvmStatic
    fun getValue(context: Context, testId: String): String? = getTestcaseName(context, testId)

    @JvmStatic
    fun getString(context: Context, testId: String): String? = getTestcaseName(context, testId)

    @JvmStatic
    fun refresh(context: Context): Boolean {
        return refreshAbTests(context)
    }

    @JvmStatic
    fun refreshAbTests(
        context: Context,
        listener: AbTestListener? = null,
        validOnly: Boolean = false
    ): Boolean =
        synchronized(this) {
            // check throws IllegalStateException when ApplicationCheck reports the context as the
            // application.
            check(!ApplicationCheck.isApplication(context)) { "Can not call configure from application class." }
            ContextChecks.checkContext(context)
            // Loading first means tests already stored count as a filled cache, so the interval
            // test below can skip the fetch.
            populateCache(context)
            val lastCheckAt: Long = AbTestStorage.getCheckedTimestamp(context)
            val now = System.currentTimeMillis()
            // Example: a check made 10 hours ago gives 36,000,000 < 86,400,000, so the call
            // returns false. An empty cache always fetches, however recent the check.
            if (cache.size > 0 && now - lastCheckAt < checkInterval) {
                Logger.debug("R2Sds", "Abort getting AbTest : Previous Checking at " + Date(lastCheckAt))
                false
            } else {
                // The time is stored before enqueueing, so a failed fetch still holds off later
                // refreshes for the interval while the cache is filled.
                AbTestStorage.setCheckedTimestamp(context, now)

                // A replaced or pruned request's LiveData emits null; there is no result to report.
                TaskScheduler(context).enqueueAbTest(validOnly, checkInterval){
                    if (it != null) onFetchResult(context, listener, it)
                }

                // True only means that work was enqueued, not that it succeeded.
                true
            }
        }

    private fun onFetchResult(context: Context, listener: AbTestListener?, result: WorkInfo) {
        when (result.state) {
            WorkInfo.State.SUCCEEDED -> {
                populateCache(context)
                listener?.onSuccess()
            }
            WorkInfo.State.FAILED -> {
                listener?.onFailure(null)
            }
            else -> {}

        }
    }

    private fun populateCache(context: Context) {
        Json.fromJson<List<AbTest>>(
            AbTestStorage.getAbTests(context),
            Json.typeFor(AbTest::class.java)
        )?.forEach {
            // Entries with a null testId are dropped.
            it.testId?.let { testId ->
                cache[testId] = it
                Logger.debug("R2Sds", "Put AbTest data to cache: $it")
            }
        }
    }

    interface AbTestListener {
        fun onSuccess()
        fun onFailure(exception: Exception?)
    }
}
