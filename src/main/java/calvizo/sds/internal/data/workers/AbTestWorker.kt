/*
 * Posts an A/B test check built from the work input to AbTestApi. On an OK status it stores the
 * returned tests and a success timestamp in AbTestStorage. No path in it requests a retry.
 */
package calvizo.sds.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.remote.AppCheckRequest
import app.remote.AbTestResponse
import app.remote.isOk
import json.Json
import sds.AbTestStorage
import logging.Logger
import app.api.AbTestApi

internal class AbTestWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        return runCatching {
            // Missing inputs default to validOnly false and interval 0.
            val request = AppCheckRequest.instance(
                context,
                inputData.getBoolean("validOnly", false),
                inputData.getLong("interval", 0)
            )
            AbTestApi().postForm(request.toDebugParams(), request.toAbTestParams())
        }.fold(
            onSuccess = { response ->
                val result =
                    Json.fromJson(response?.body()?.string(), AbTestResponse::class.java)
                if (result == null || !result.results?.status.isOk) {
                    Result.failure()
                } else {
                    // Tests are stored only when writeFlg is ON, but the timestamp is recorded on
                    // every OK reply, so an OK reply without the flag keeps the previous tests.
                    if (AbTestResponse.WriteFlag.ON == result.results?.writeFlg) {
                        Json.toJson(result.results?.abtests)
                            ?.let { AbTestStorage.setAbTests(context, it) }
                    }
                    AbTestStorage.setSucceededTimestamp(context, System.currentTimeMillis())
                    Result.success()
                }
            },
            onFailure = {
                Logger.error("R2Sds", "AbTestWorker failure by Exception.", it)
                Result.failure()
            }
        )
    }
}
