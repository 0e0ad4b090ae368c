/*
 * Sends an AppInfo previously saved to storage to the backend's register call and removes the
 * stored copy once the server accepts it, so a request stays in storage until it is sent. FAILED
 * and SERVER_ERROR replies retry via retryOrFail; other replies, or nothing in storage, end in
 * failure.
 */
package calvizo.pusna.rs.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.device.DeviceApiClient
import push.registration.PusnaConfig
import logging.Logger
import push.AppInfo

internal class SendWorker constructor(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    private val registrar: DeviceApiClient = DeviceApiClient(PusnaConfig.Endpoint.endpoint)

    private val attemptCount = workerParameters.runAttemptCount

    /**
     * With RETRY_COUNT 2 and a first attempt count of 0, attempts 0 and 1 retry and attempt 2
     * gives up.
     */
    private fun retryOrFail(): Result {
        return if (RETRY_COUNT > attemptCount) {
            Logger.debug(TAG, "[send]-> retry [$attemptCount]")
            Result.retry()
        } else {
            Logger.debug(TAG, "[send] -> given up")
            Result.failure()
        }
    }

    override fun doWork(): Result {

        val request = AppInfo.AppInfoFactory.loadFromStorage(context)
        var result: Result? = null

        if (request != null) {
            Logger.debug(TAG, "[send] start [$attemptCount]")

            val send = registrar.register(request)
            result = when (send) {
                DeviceApiClient.ResultStatus.SUCCESS -> {
                    Logger.debug(TAG, "[send] success")

                    // Removed only after SUCCESS; on retry or failure the stored request is left
                    // in place.
                    request.remove(context)
                    Result.success()
                }

                DeviceApiClient.ResultStatus.FAILED,
                DeviceApiClient.ResultStatus.SERVER_ERROR -> {
                    Logger.debug(TAG, "[send] failed server error")
                    retryOrFail() // due to server error
                }

                else -> {
                    Logger.debug(TAG, "[send] invalid request")
                    Result.failure()
                }
            }
        }

        /* set failure due to have nothing data */
        if (result == null) {
            // result is still null only when loadFromStorage returned null, since every branch of
            // the when assigns it.
            Logger.debug(TAG, "[send] invalid request")
            result = Result.failure()
        }

        return result
    }

    companion object {
        private const val RETRY_COUNT = 2
        private const val TAG = "R2PusnaRs"
    }
}
