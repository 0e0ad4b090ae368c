package calvizo.sds.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import dto.ApplicationRequest
import app.remote.ApplicationResponse
import dto.ResponseStatus
import info.BuildInfo
import json.JsonConverter
import local.ApplicationStorage
import logging.Logger
import app.api.ApplicationApi
import util.VersionUtils

internal class ApplicationWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        // Storage is prepared before the request, so it runs even when the fetch fails.
        ApplicationStorage.prepare(context)
        return runCatching {
            ApplicationApi().fetch(ApplicationRequest().body())
        }.fold(
            onSuccess = { response ->
                JsonConverter.fromJson(response?.body?.string(), ApplicationResponse::class.java)
                    ?.takeIf { ResponseStatus.isOk(it.data().status()) && it.data().content() != null }
                    ?.run {
                        JsonConverter.toJson(
                            data().content()?.rules()?.filter {
                                VersionUtils.compare(BuildInfo.Sdk.VERSION_NAME, it.version()) > 0
                            }?.toList()
                        )?.let { ApplicationStorage.saveRules(context, it) }
                        JsonConverter.toJson(data().content()?.settings())?.let {
                            ApplicationStorage.saveSettings(context, it)
                        }
                        Result.success()
                    }
                    ?: run { Result.failure() }
            },
            onFailure = {
                if (3 > workerParameters.runAttemptCount) {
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
