package calvizo.sds.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import dto.AbTestRequest
import app.remote.AbTestResponse
import dto.ResponseStatus
import json.JsonConverter
import sds.AbTestStorage
import logging.Logger
import app.api.AbTestApi

internal class AbTestWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        return runCatching {
            // If the inputs are missing, validOnly defaults to false and interval to 0.
            val (url, body) = AbTestRequest.create(
                context,
                inputData.getBoolean("validOnly", false),
                inputData.getLong("interval", 0)
            )
            AbTestApi().fetch(url, body)
        }.fold(
            onSuccess = { response ->
                val result =
                    JsonConverter.fromJson(response?.body?.string(), AbTestResponse::class.java)
                if (result == null || !ResponseStatus.isOk(result.data()?.status())) {
                    Result.failure()
                } else {
                    // Tests are saved only in ON mode, but the last update time is stored for any
                    // OK response.
                    if (AbTestResponse.Mode.ON == result.data()?.mode()) {
                        JsonConverter.toJson(result.data()?.payload())
                            ?.let { AbTestStorage.saveAbTests(context, it) }
                    }
                    AbTestStorage.saveLastUpdated(context, System.currentTimeMillis())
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
