package calvizo.pusna.rs.internal.data.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import collection.orDefault
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import push.registration.PusnaConfig
import config.TokenNotifier
import logging.Logger
import storage.AppStorage

/**
 * Syncs stored push tokens with the configured sender ids, fetching tokens for new senders and
 * deleting them for dropped ones.
 */
internal class RefreshTokenWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    private val registrar: TokenNotifier = TokenNotifier(context)

    override fun doWork(): Result {
        Logger.debug(TAG, "[refresh token] start")

        val prefTags = PusnaConfig.Senders.ids().orDefault()
        val dbTags = AppStorage.getSenderIds(context).orDefault()

        prefTags.map {
            val dbToken = AppStorage.getToken(context, it)
            // A token is fetched when the sender is new to storage or its stored token is null or
            // empty, so a failed earlier fetch is tried again on the next run.
            if (!dbTags.contains(it) || dbToken.isNullOrEmpty()) {
                try {
                    val token =
                        FirebaseInstanceId.getInstance().getToken(it, FirebaseMessaging.INSTANCE_ID_SCOPE)
                    Logger.debug(TAG, "[refresh token] get: $it")
                    // An empty token is neither saved nor reported, leaving the sender to be
                    // fetched again next time.
                    if (!token.isNullOrEmpty()) {
                        AppStorage.saveToken(context, it, token)
                        registrar.onTokenChanged(it, token)
                    }
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }
        }

        // Senders that are stored but no longer configured have their tokens deleted and reported
        // as null.
        dbTags.map {
            if (!prefTags.contains(it)) {
                try {
                    FirebaseInstanceId.getInstance().deleteToken(it, FirebaseMessaging.INSTANCE_ID_SCOPE)
                    Logger.debug(TAG, "[refresh token] delete: $it")
                    AppStorage.removeToken(context, it)
                    registrar.onTokenChanged(it, null)
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }
        }

        // The sender list is saved even when some fetches or deletes threw, so a failed delete for
        // a dropped sender is not retried later.
        AppStorage.saveSenderIds(context, PusnaConfig.Senders.ids())

        Logger.debug(TAG, "[refresh token] success")
        // Always succeeds, because failures for each sender are only logged.
        return Result.success()
    }

    companion object {
        private const val TAG = "R2PusnaRs"
    }
}
