/*
 * Uploads every opinion stored in SdsDatabase to OpinionApi one by one, deleting each row only
 * when its reply has an OK status. The remaining row count then decides the result: none left is
 * success, otherwise the work retries until the attempt limit.
 */
package calvizo.sds.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.remote.OpinionRequest
import app.remote.OpinionResponse
import app.remote.isOk
import json.Json
import local.OpinionDao
import logging.Logger
import app.api.OpinionApi
import calvizo.sds.internal.data.persistence.SdsDatabase

internal class OpinionWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        val dao: OpinionDao = SdsDatabase.getInstance(context).getDao()
        dao.getAll()
            .forEach {
                // An exception for one opinion is logged and the loop moves on to the next, so one
                // failed upload does not stop the rest.
                runCatching {
                    OpinionApi().postForm(
                        formMap = OpinionRequest.instance(it.feedback()).toParams()
                    )
                }.fold(
                    onSuccess = { response ->
                        Json.fromJson(response?.body()?.string(), OpinionResponse::class.java)
                            ?.takeIf { r -> r.results.status.isOk }
                            ?.also { _ -> dao.delete(it.id()) }
                    },
                    onFailure = { e ->
                        Logger.error("R2Sds", "OpinionWorker catch Exception.", e)
                    }
                )
            }

        // Counting after the loop covers every kind of failure, thrown or non-OK, since such rows
        // are simply not deleted.
        return if (0 == dao.count()) {
            Result.success()
        } else {
            if (3 > workerParameters.runAttemptCount) {
                Logger.debug("R2Sds", "OpinionWorker retry [${workerParameters.runAttemptCount}].")
                Result.retry()
            } else {
                Logger.debug("R2Sds", "OpinionWorker give up to retry.")
                Result.failure()
            }
        }
    }
}
