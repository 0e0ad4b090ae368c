/*
 * Uploads the archive named by the "path" input through ReportApi as form parameters, as a
 * WorkManager job. A thrown request is retried or failed depending on the attempt count; otherwise
 * the parsed body's status decides the result.
 */
package calvizo.sds.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.ReportApi
import json.Json
import logging.Logger
import app.remote.RequestBody
import app.remote.ReportResponse
import app.remote.isOk
import java.io.File

internal class ReportPostWorker(
    context: Context,
    private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val path = inputData.getString("path")
        if (path != null) {
            val zipFile = File(path)
            if (zipFile.exists()) {
                val result = kotlin.runCatching {
                    ReportApi().postForm(
                        formMap = RequestBody.fromFile(zipFile).params
                    )
                }
                // Failed requests are retried until the third attempt, then given up
                result.exceptionOrNull()?.let { throwable ->
                    return if (3 > workerParameters.runAttemptCount) {
                        // With runAttemptCount 0, 1 or 2 the work is retried; at 3 it fails.
                        Logger.error("R2Sds", "ReportPostWorker retry [${workerParameters.runAttemptCount}] by Exception.", throwable)
                        Result.retry()
                    } else {
                        Logger.error("R2Sds", "ReportPostWorker give up to retry by Exception.", throwable)
                        Result.failure()
                    }
                }

                val response = result.getOrNull()
                // A body that does not parse to a ReportResponse falls through to the failure
                // below, without a retry.
                val responseDto = Json.fromJson(response?.body()?.string(), ReportResponse::class.java)
                if (responseDto != null) {
                    // A response is accepted only when its status is OK; a
                    // readable body with any other status is failed, not retried.
                    return if (responseDto.results.status.isOk) {
                        // The output repeats the input data, so the path stays available to work
                        // chained after this one.
                        Result.success(inputData)
                    } else {
                        Result.failure()
                    }
                }
                return Result.failure()
            }
        }
        // A missing path or absent file counts as success with empty output, so nothing is
        // retried.
        return Result.success()
    }
}
