/*
 * Asks the backend through DeviceApiClient to unregister, using a basic AppInfo built fresh on
 * each run. Progress is mirrored in PusnaRsStateManager, moving from UNREGISTERING to
 * UNREGISTERED, ERROR_UNREGISTER or NONE.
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

internal class UnregisterWorker constructor(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    private val registrar: DeviceApiClient = DeviceApiClient(PusnaConfig.Endpoint.endpoint)

    private val notifier: PusnaRsStateManager = PusnaRsStateManager(context)

    private val attemptCount = workerParameters.runAttemptCount

    /**
     * runAttemptCount starts at 0, so RETRY_COUNT 2 lets attempts 0 and 1 retry and makes attempt
     * 2 the last.
     */
    private fun retryOrFail(): Result {
        return if (RETRY_COUNT > attemptCount) {
            Logger.debug(TAG, "[unregister]-> retry [$attemptCount]")
            Result.retry()
        } else {
            Logger.debug(TAG, "[unregister] -> given up")
            Result.failure()
        }
    }

    override fun doWork(): Result {
        // No push token check is made before sending, unlike registration.
        val request = AppInfo.AppInfoFactory.createBasic(context)

        Logger.debug(TAG, "[unregister] start [$attemptCount]")

        notifier.setState(Status.UNREGISTERING)
        return when (registrar.unregister(request)) {
            DeviceApiClient.ResultStatus.SUCCESS -> {
                notifier.setState(Status.UNREGISTERED)
                Logger.debug(TAG, "[unregister] success")
                Result.success()
            }

            DeviceApiClient.ResultStatus.FAILED,
            DeviceApiClient.ResultStatus.SERVER_ERROR -> {
                notifier.setState(Status.ERROR_UNREGISTER)
                Logger.debug(TAG, "[unregister] failed server error")
                retryOrFail()
            }

            else -> {
                // Any status other than SUCCESS, FAILED or SERVER_ERROR is treated as a request
                // that retrying cannot fix: the state is reset to NONE and the work fails without
                // retry.
                notifier.setState(Status.NONE)
                Logger.debug(TAG, "[unregister] invalid request")
                Result.failure()
            }
        }
    }

    companion object {
        private const val RETRY_COUNT = 2
        private const val TAG = "R2PusnaRs"
    }
}
