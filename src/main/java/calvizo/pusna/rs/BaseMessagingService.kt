/*
 * An FCM messaging service that takes the notification manager in onCreate, provides a
 * notification channel to subclasses and reacts to new tokens. A new token is stored for the main
 * sender. A token is then fetched, stored and broadcast for each configured sender id. Finally,
 * the API registration is redone when the saved state shows it was under way, done or failed.
 * Subclasses build notifications and pass the builder through applyChannel, which reuses the
 * channel named by channelId or creates it.
 */
package calvizo.pusna.rs

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import logging.Logger
import push.AppInfo
import push.ChannelResources
import push.PusnaRsStateManager
import push.Status
import pushapi.PushApi
import push.registration.PusnaConfig
import push.registration.PushRegistrar
import lornefen.AppStorage
import app.text.split

open class BaseMessagingService : FirebaseMessagingService() {
    /**
     * This is null until onCreate runs, and every use goes through a safe call, so earlier calls
     * do nothing.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * 既定の通知チャンネルを作成して登録します。
     */
    protected open fun createDefaultChannel(): NotificationChannel {
        // If the manager is still null, the channel is returned but not registered with the
        // system.
        return NotificationChannel(
            channelId, resources.getString(ChannelResources.channelName),
            NotificationManager.IMPORTANCE_DEFAULT
        ).also {
            it.description = resources.getString(ChannelResources.channelDescription)
            notificationManager?.createNotificationChannel(it)
        }
    }

    protected fun getExistingChannel(): NotificationChannel? {
        return notificationManager?.getNotificationChannel(channelId)
    }

    /**
     * Subclasses may override this to use another channel; both lookup and creation read this
     * value.
     */
    protected open val channelId: String
        get() = "default_notification_channel"

    protected fun getNotificationManager(): NotificationManager? {
        return notificationManager
    }

    private fun registerTokens() {
        try {
            PusnaConfig.SenderIds.senderIds.split().map {
                Logger.info("R2PusnaRs", "[FCM] getToken for sender id $it")
                val token = FirebaseInstanceId.getInstance().getToken(it, "FCM")
                // Null or empty tokens are skipped, so that sender gets neither storage nor a
                // broadcast.
                if (token != null && token.isNotEmpty()) {
                    AppStorage.saveSenderToken(applicationContext, it, token)
                    PushRegistrar(applicationContext).sendTokenBroadcast(it, token)
                }
            }
            // This line is reached only if no sender lookup threw, since any exception jumps to
            // the catch and is only logged.
            AppStorage.setAllSenderIds(applicationContext, PusnaConfig.SenderIds.senderIds)
        } catch (e: Exception){
            Logger.error("R2PusnaRs", e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onNewToken(token: String) {
        // the token Play services hands over is the sender's the registration reads (getCurrentSenderToken)
        AppStorage.saveSenderToken(applicationContext, PusnaConfig.SenderIds.pusnaSenderId, token)
        // registerTokens makes blocking getToken calls, which is possible because
        // FirebaseMessagingService calls onNewToken off the main thread.
        registerTokens()

        // 登録状態に応じてAPIへ再登録
        val state = PusnaRsStateManager(applicationContext).getState()
        // Only these three states re-register, using the app info restored for the refreshed
        // token; any other state leaves the API untouched.
        when (state) {
            Status.REGISTERING,
            Status.REGISTERED,
            Status.ERROR_REGISTER -> {
                PushApi(applicationContext).register(
                    AppInfo.AppInfoFactory.restoreForRefreshToken(applicationContext)
                )
            }
            else -> {
            }
        }
    }

    /**
     * Uses the system's channel with channelId if it exists, otherwise creates the default one,
     * and sets that id on the builder.
     */
    protected fun applyChannel(builder: NotificationCompat.Builder) =
        builder.setChannelId(
            (getExistingChannel() ?: createDefaultChannel()).id
        )

    companion object
}
