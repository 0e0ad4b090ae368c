/*
 * Deletes the file whose path is passed as input data "path"; a missing path fails the work.
 */
package calvizo.sds.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import logging.Logger

internal class ReportDeleteWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        // Success means delete() returned without throwing; a false return, for example when the
        // file is already gone, still gives success.
        return inputData.getString("path")
            ?.let { runCatching { File(it).delete() } }
            ?.fold(
                onSuccess = {
                    Result.success()
                },
                onFailure = { e ->
                    Logger.error("R2Sds", "ReportDeleteWorker failed by Exception.", e)
                    Result.failure()
                }
            ) ?: Result.failure()
    }
}
