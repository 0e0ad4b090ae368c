/*
 * Brings the Firebase tokens kept in AppStorage into line with the sender IDs configured in
 * PusnaConfig. New or tokenless IDs get a token fetched, saved and broadcast. Stored IDs that are
 * no longer configured have their token deleted and a null broadcast.
 */
package calvizo.pusna.rs.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.text.split
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import push.registration.PusnaConfig
import push.registration.PushRegistrar
import logging.Logger
import lornefen.AppStorage

internal class RefreshTokenWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    private val registrar: PushRegistrar = PushRegistrar(context)

    override fun doWork(): Result {
        Logger.debug(TAG, "[refresh token] start")

        val prefTags = PusnaConfig.SenderIds.senderIds.split()
        val dbTags = AppStorage.getAllSenderIds(context).split()

        prefTags.map {
            val dbToken = AppStorage.getSenderToken(context, it)
            // An ID that is already stored but has a null or empty token is fetched again, which
            // is how a fetch that failed on an earlier run gets retried. E.g. configured {A, B},
            // stored {B, C}, no token for B: A and B are fetched here, and C is deleted below.
            if (!dbTags.contains(it) || dbToken.isNullOrEmpty()) {
                try {
                    val token =
                        FirebaseInstanceId.getInstance().getToken(it, FirebaseMessaging.INSTANCE_ID_SCOPE)
                    Logger.debug(TAG, "[refresh token] get: $it")
                    if (!token.isNullOrEmpty()) {
                        AppStorage.saveSenderToken(context, it, token)
                        registrar.sendTokenBroadcast(it, token)
                    }
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }
        }

        dbTags.map {
            if (!prefTags.contains(it)) {
                try {
                    FirebaseInstanceId.getInstance().deleteToken(it, FirebaseMessaging.INSTANCE_ID_SCOPE)
                    Logger.debug(TAG, "[refresh token] delete: $it")
                    AppStorage.removeSenderToken(context, it)
                    registrar.sendTokenBroadcast(it, null)
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }
        }

        // Saved even when calls above threw, since exceptions are only logged per ID; the run
        // always ends in success.
        AppStorage.setAllSenderIds(context, PusnaConfig.SenderIds.senderIds)

        Logger.debug(TAG, "[refresh token] success")
        return Result.success()
    }

    companion object {
        private const val TAG = "R2PusnaRs"
    }
}
