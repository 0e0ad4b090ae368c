package pushapi

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import calvizo.pusna.rs.internal.data.workers.RefreshTokenWorker
import calvizo.pusna.rs.internal.data.workers.RegisterWorker
import calvizo.pusna.rs.internal.data.workers.SendWorker
import calvizo.pusna.rs.internal.data.workers.UnregisterWorker
import lornefen.AppStorage
import push.AppInfo

/**
 * Hands registration, token and app-info sends and unregistration to the push workers.
 */
internal class PushApi(private val context: Context) {

    /**
     * Every request waits until a network is connected.
     */
    private inline fun <reified W : androidx.work.ListenableWorker> request(): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<W>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

    /** Refreshes the tokens, then registers; RegisterWorker restores the app info with the newest token itself. */
    fun register(appInfo: AppInfo? = null) {
        // REPLACE cancels a chain still pending and starts again. RegisterWorker runs only after
        // RefreshTokenWorker succeeds.
        WorkManager.getInstance(context)
            .beginUniqueWork("pusna_register", ExistingWorkPolicy.REPLACE, request<RefreshTokenWorker>())
            .then(request<RegisterWorker>())
            .enqueue()
    }

    /** First start: registers when the app info differs from the registered one, else refreshes tokens. */
    fun start(appInfo: AppInfo) {
        if (appInfo.isStoredAppInfoDiffers(context)) {
            register()
        } else {
            // KEEP leaves a refresh already queued or running, and this request is dropped.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("pusna_refresh", ExistingWorkPolicy.KEEP, request<RefreshTokenWorker>())
        }
    }

    fun sendToken(appInfo: AppInfo) {
        // The token is updated first so that the stored JSON carries it.
        appInfo.updatePushToken(context)
        sendAppInfo(appInfo)
    }

    /** Keeps the app info for SendWorker, which sends it and removes it once accepted. */
    fun sendAppInfo(appInfo: AppInfo) {
        // The info is stored before the work is enqueued so that SendWorker finds it. Storing
        // overwrites any info still waiting, so only the latest is sent.
        AppStorage.setAppInfoJsonForSend(context, appInfo.toJson())
        WorkManager.getInstance(context)
            .enqueueUniqueWork("pusna_send", ExistingWorkPolicy.REPLACE, request<SendWorker>())
    }

    fun sendUnregister() {
        WorkManager.getInstance(context)
            .enqueueUniqueWork("pusna_unregister", ExistingWorkPolicy.REPLACE, request<UnregisterWorker>())
    }
}
