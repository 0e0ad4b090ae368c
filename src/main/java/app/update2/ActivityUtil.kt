/*
 * Throttles update checks, delivers their results and handles a stored termination time.
 * checkUpdate rejects calls made within intervalMillis of the last accepted one; otherwise it
 * records the time and enqueues work through TaskScheduler. When that work's WorkInfo arrives,
 * onVersionCheckResult reads the version and notification lists stored as JSON in
 * ApplicationPrefs, or notifies the error listener. The throttle time is shared process-wide, and
 * resetTimestamp clears it. handleTermination compares the stored termination time with the
 * current time and then either kills the process or clears the stored time.
 */
package app.update2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Process
import app.scheduling.TaskScheduler
import app.update.DefaultNotification
import app.checks.ContextChecks
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date
import json.Json
import json.MapConverter
import logging.Logger
import sds.ApplicationPrefs
import sds.SdsPrefs
import androidx.work.WorkInfo

@SuppressLint("LogNotTimber")
object ActivityUtil {

    private const val TAG = "R2Sds"

    /**
     * Epoch milliseconds of the last accepted check. Zero means there has been none, so the first
     * call always passes the interval test.
     */
    @Volatile
    private var lastCheckedAt: Long = 0
    /**
     * Example: after a check accepted at time t, a call at t+4 minutes is rejected, while a call
     * at t+5 minutes passes because the difference is no longer below the interval.
     */
    @Volatile
    private var intervalMillis: Long = 5 * 60 * 1000 // 5 minutes

    /**
     * Returns true when work was enqueued and false when the call was throttled. Passing a null
     * listener means a successful check reports nothing.
     */
    @JvmStatic
    fun checkUpdate(
        context: Context,
        listener: UpdateCallback? = DefaultNotification(context),
        onErrorListener: ErrorListener? = null): Boolean {
        Logger.log(TAG, "Checking timestamps. Prev : $lastCheckedAt / Now : ${System.currentTimeMillis()} / Interval : $intervalMillis")
        if (System.currentTimeMillis() - lastCheckedAt < intervalMillis) {
            Logger.log(TAG, "Checking was canceled.")
            return false
        }
        // This is recorded before the work runs, so a check that fails or is cancelled still
        // starts a new interval.
        lastCheckedAt = System.currentTimeMillis()
        val scheduler = TaskScheduler(context)
        // A replaced or pruned request's LiveData emits null (the next check's REPLACE deletes
        // this one); there is no result to report.
        scheduler.enqueueApplication { taskResult -> if (taskResult != null) onVersionCheckResult(listener, context, onErrorListener, taskResult) }
        return true
    }

    /**
     * Same as checkUpdate with the default DefaultNotification listener and no error listener.
     */
    @JvmStatic
    fun checkUpdateSilently(context: Context): Boolean {
        return checkUpdate(context)
    }

    private fun onVersionCheckResult(
        listener: UpdateCallback?,
        context: Context,
        onErrorListener: ErrorListener?,
        taskResult: WorkInfo
    ) {
        val state = taskResult.state
        // Any other state, including ENQUEUED and RUNNING, falls into the empty branch and reports
        // nothing.
        when (state) {
            WorkInfo.State.SUCCEEDED -> {
                if (listener != null) {
                    // A null parse result is replaced by an empty list, so onSuccess always
                    // receives non-null lists.
                    var versionsList: MutableList<VersionInfo>? = Json.fromJson(ApplicationPrefs.getVersions(context), Json.typeFor(VersionInfo::class.java))
                    if (versionsList == null) {
                        versionsList = ArrayList()
                    }
                    var notificationList: MutableList<NotificationInfo>? = Json.fromJson(ApplicationPrefs.getNotifications(context), Json.typeFor(NotificationInfo::class.java))
                    if (notificationList == null) {
                        notificationList = ArrayList()
                    }
                    listener.onSuccess(versionsList, notificationList)
                }
            }
            // Neither failure nor cancellation carries an exception, so the listener always
            // receives null.
            WorkInfo.State.FAILED -> if (onErrorListener != null) {
                onErrorListener.onFailed(null)
            }
            WorkInfo.State.CANCELLED -> if (onErrorListener != null) {
                onErrorListener.onCancelled(null)
            }

            else -> {
            }
        }
    }

    @JvmStatic
    fun resetTimestamp() {
        ActivityUtil.lastCheckedAt = 0;
    }

    /**
     * The number of milliseconds after the stored termination time during which a new start counts
     * as following that termination.
     */
    private var terminationWindowMillis: Long = 30 * 1000

    @JvmStatic
    fun handleTermination(context: Context) {
        ContextChecks.checkContext(context)

        val terminationTime = SdsPrefs.getTerminationTime(context)
        // term is the time elapsed since the stored termination; it can be down to one second
        // negative and still count. Example: a time stored 10 s ago gives 10000, which falls
        // inside -1000..30000. A stored value of 0 gives a huge term and is not cleared.
        val term = System.currentTimeMillis() - terminationTime

        // Terminated just before this start: kill on old platforms, otherwise only clear the stored time.
        if (term >= -1 * 1000 && term <= terminationWindowMillis) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Logger.log(TAG, "NotificationUtil.init kill process.")
                Process.killProcess(Process.myPid())
            } else {
                Logger.log(TAG, "NotificationUtil.init clear termination time.")
                SdsPrefs.clearTerminationTime(context)
            }
        } else if (terminationTime > 0) {
            Logger.log(TAG, "NotificationUtil.init clear termination time.")
            SdsPrefs.clearTerminationTime(context)
        }
    }

    /**
     * Receives the parsed version and notification lists after a successful check.
     */
    interface UpdateCallback {
        fun onSuccess(versions: List<VersionInfo>, notifications: List<NotificationInfo>)
    }

    /**
     * Error callbacks; ActivityUtil passes null as the exception in every call.
     */
    interface ErrorListener {
        fun onCancelled(e: Exception?)
        fun onFailed(e: Exception?)
    }

    /**
     * Version record filled by Gson. The SerializedName keys set the JSON field names, while
     * locale is read under its own name.
     */
    class VersionInfo {

        @JvmField
        @SerializedName("versionup_message")
        var message: String? = null
        @JvmField
        @SerializedName("app_version")
        var appVersion: String? = null
        @JvmField
        @SerializedName("versionup_cd")
        var type: String? = null
        @JvmField
        var locale: String? = null

        override fun toString(): String {
            return "AppVersionInfo [message=$message, version=$appVersion, versionUpCd=$type, locale=$locale]"
        }

        companion object {
        }
    }

    /**
     * Notification record filled by Gson, holding a term and a version range. The JSON data object
     * is converted into propertyMap by MapConverter.
     */
    class NotificationInfo {

        @JvmField
        @SerializedName("term_to")
        var termTo: Date? = null
        @JvmField
        @SerializedName("term_from")
        var termFrom: Date? = null
        @JvmField
        @SerializedName("version_to")
        var versionTo: String? = null
        @JvmField
        @SerializedName("version_from")
        var versionFrom: String? = null

        @JvmField
        var number: Int = 0
        @JsonAdapter(MapConverter::class)
        @SerializedName("data")
        private val propertyMap: HashMap<String, String> = HashMap()
        @JvmField
        var locale: String? = null

        override fun toString(): String {
            return "AppNotificationInfo [termTo=$termTo, termFrom=$termFrom, versionTo=$versionTo, versionFrom=$versionFrom, number=$number, propertyMap=$propertyMap, locale=$locale]"
        }
    }
}
