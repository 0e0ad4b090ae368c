/*
 * A background work handler that reads an intent's action and extras. It forwards token refreshes,
 * token deletions and registration state changes to overridable hooks, which do nothing here.
 * Intents with any other action are logged and dropped. Missing extras are logged as warnings, and
 * the hook is then not called. Any exception during handling is logged rather than rethrown.
 */
package calvizo.pusna.rs

import android.content.Intent
import androidx.core.app.JobIntentService
import logging.Logger
import push.Status

/**
 * トークンの更新・削除と登録状態の更新を受け取ります。
 */
open class PusnaRsObserver : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        try {
            // A null action is rejected here too, since the array holds no null.
            if (!actions.contains(intent.action)) {
                Logger.warn("R2PusnaRs", "[observer] unknown action: ${intent.action}")
                return
            }
            Logger.info("R2PusnaRs", "[observer] start with action: ${intent.action}")
            when (intent.action) {
                "calvizo.pusna.rs.action.REFRESHED_TOKEN" -> {
                    val senderId = intent.getStringExtra("senderId")
                    val pushToken = intent.getStringExtra("pushToken")
                    // pushToken is checked before senderId, so when both are missing only the
                    // token warning is logged.
                    when {
                        pushToken == null ->
                            Logger.warn("R2PusnaRs", "[observer] failed: PushToken is null")
                        senderId == null ->
                            Logger.warn("R2PusnaRs", "[observer] failed: SenderId is null")
                        else -> {
                            Logger.info("R2PusnaRs", "[observer] refreshed token: $senderId $pushToken")
                            onTokenRefreshed(senderId, pushToken)
                        }
                    }
                }
                "calvizo.pusna.rs.action.DELETED_TOKEN" -> {
                    val senderId = intent.getStringExtra("senderId")
                    if (senderId == null) {
                        Logger.warn("R2PusnaRs", "[observer] failed: SenderId is null")
                    } else {
                        Logger.info("R2PusnaRs", "[observer] deleted token: $senderId")
                        onTokenDeleted(senderId)
                    }
                }
                "calvizo.pusna.rs.action.UPDATED_STATE" -> {
                    // The cast yields null for a missing extra, while an extra of another type
                    // throws ClassCastException, which the catch below logs.
                    val state = intent.getSerializableExtra("pusnaState") as Status?
                    if (state == null) {
                        Logger.warn("R2PusnaRs", "[observer] failed: PusnaRsState is null")
                    } else {
                        Logger.info("R2PusnaRs", "[observer] updated state: ${state.name}")
                        onStateUpdated(state)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("R2PusnaRs", e)
        }
    }

    /**
     * FCM Refresh Token時に呼ばれます
     */
    protected open fun onTokenRefreshed(senderId: String, token: String) {}

    /**
     * FCM Delete Token時に呼ばれます
     */
    protected open fun onTokenDeleted(senderId: String) {}

    /**
     * 自動登録時の状態を知らせます
     */
    protected open fun onStateUpdated(state: Status) {}

    companion object {
        /**
         * These are the only actions onHandleWork accepts; a new action needs an entry here and a
         * branch in the when.
         */
        private val actions = arrayOf(
            "calvizo.pusna.rs.action.REFRESHED_TOKEN",
            "calvizo.pusna.rs.action.DELETED_TOKEN",
            "calvizo.pusna.rs.action.UPDATED_STATE"
        )
    }
}
