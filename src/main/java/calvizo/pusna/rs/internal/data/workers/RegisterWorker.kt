/*
 * Registers the device with the backend through DeviceApiClient, using an AppInfo restored from
 * storage or newly built, and reports each stage to PusnaRsStateManager. A missing push token, or
 * a FAILED or SERVER_ERROR reply, goes through retryOrFail. Any other non-success reply fails at
 * once with state NONE.
 */
package calvizo.pusna.rs.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.device.DeviceApiClient
import push.registration.PusnaConfig
import logging.Logger
import push.AppInfo
import push.PusnaRsStateManager
import push.Status

internal class RegisterWorker constructor(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    private val registrar: DeviceApiClient = DeviceApiClient(PusnaConfig.Endpoint.endpoint)

    private val notifier: PusnaRsStateManager = PusnaRsStateManager(context)

    private val attemptCount = workerParameters.runAttemptCount

    /**
     * runAttemptCount is 0 on the first run, so with RETRY_COUNT 2, runs 0 and 1 ask WorkManager
     * to retry and run 2 fails, giving three runs in all.
     */
    private fun retryOrFail(): Result {
        return if (RETRY_COUNT > attemptCount) {
            Logger.debug(TAG, "[register]-> retry [$attemptCount]")
            Result.retry()
        } else {
            Logger.debug(TAG, "[register] -> given up")
            Result.failure()
        }
    }

    override fun doWork(): Result {

        val request = AppInfo.AppInfoFactory.restoreOrCreate(context)

        Logger.debug(TAG, "[register] start [$attemptCount]")

        // Refreshes the push token on the request before it is read; with no token yet, the
        // request is not sent and the state becomes ERROR_REGISTER.
        request.updatePushToken(context)
        val pushToken = request.push?.token
        if (pushToken.isNullOrEmpty()) {
            notifier.setState(Status.ERROR_REGISTER)
            Logger.debug(TAG, "[register] interrupt until push token generated")
            return retryOrFail()
        }

        notifier.setState(Status.REGISTERING)
        return when (registrar.register(request)) {
            DeviceApiClient.ResultStatus.SUCCESS -> {
                notifier.setState(Status.REGISTERED)
                // Only a successful registration persists the request.
                request.save(context)
                Logger.debug(TAG, "[register] success")
                Result.success()
            }

            DeviceApiClient.ResultStatus.FAILED, DeviceApiClient.ResultStatus.SERVER_ERROR -> {
                notifier.setState(Status.ERROR_REGISTER)
                Logger.debug(TAG, "[register] failed server error")
                retryOrFail()
            }

            else -> {
                notifier.setState(Status.NONE)
                Logger.debug(TAG, "[register] invalid request")
                Result.failure()
            }
        }
    }

    companion object {
        private const val RETRY_COUNT = 2
        private const val TAG = "R2PusnaRs"
    }
}
