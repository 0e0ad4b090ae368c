/*
 * Fetches application data for this device from ApplicationApi and stores filtered version entries
 * and notifications in ApplicationPrefs, after first clearing them. A thrown exception is retried,
 * while an unreadable or non-OK reply fails at once.
 */
package calvizo.sds.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.remote.DeviceInfoRequest
import app.remote.ApplicationResponse
import app.remote.isOk
import info.BuildInfo
import json.Json
import sds.ApplicationPrefs
import logging.Logger
import app.api.ApplicationApi
import app.update2.VersionComparator

internal class ApplicationWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        // Cleared before the request, so if the fetch or parse fails the prefs are left empty
        // rather than holding old data.
        ApplicationPrefs.clearAll(context)
        return runCatching {
            ApplicationApi().fetch(DeviceInfoRequest().params)
        }.fold(
            onSuccess = { response ->
                Json.fromJson(response?.body()?.string(), ApplicationResponse::class.java)
                    ?.takeIf { it.results.status.isOk && it.results.application != null }
                    ?.run {
                        Json.toJson(
                            results.application?.version?.filter {
                                // Keeps only entries for which compareVersions, given the SDK
                                // version name first and the entry's appVersion second, returns a
                                // positive value.
                                VersionComparator.compareVersions(BuildInfo.Sdk.VERSION_NAME, it.appVersion) > 0
                            }?.toList()
                        )?.let { ApplicationPrefs.setVersions(context, it) }
                        Json.toJson(results.application?.notification)?.let {
                            ApplicationPrefs.setNotifications(context, it)
                        }
                        Result.success()
                    }
                    ?: run { Result.failure() }
            },
            onFailure = {
                if (3 > workerParameters.runAttemptCount) {
                    // Attempt counts 0, 1 and 2 retry and count 3 gives up, allowing four runs.
                    Logger.error("R2Sds", "ApplicationWorker retry [${workerParameters.runAttemptCount}] by Exception.", it)
                    Result.retry()
                } else {
                    Logger.error("R2Sds", "ApplicationWorker give up to retry by Exception.", it)
                    Result.failure()
                }
            }
        )
    }
}
