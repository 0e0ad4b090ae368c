/*
 * Shows the data field message of each received FCM message as a notification titled with the
 * app's label; messages without that key show nothing. When push is disabled in app storage,
 * onMessageSkipped is called instead. Tapping the notification opens the app's launch activity.
 */
package calvizo.pusna.rs

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.BigTextStyle
import com.google.firebase.messaging.RemoteMessage
import logging.Logger
import lornefen.AppStorage

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
open class LegacyMessagingService : BaseMessagingService() {
    protected open fun buildNotification(message: String?): Notification {
        val intent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName) // アクティビティ起動時のIntent

        @Suppress("deprecation")
        val notifyBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setStyle(BigTextStyle().bigText(message))
            .setContentText(message)
            .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0)) // Intent起動
            .setAutoCancel(true)

        // On Android O (API 26) and later, the channel must exist, so applyChannel finds or
        // creates it before building.
        return if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            applyChannel(notifyBuilder).build()
        } else {
            notifyBuilder.build()
        }
    }

    protected open fun showNotification(message: String?) {
        // Id 0 means each new message replaces the previous notification.
        getNotificationManager()?.notify(0, buildNotification(message))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.info("R2PusnaRs", "[messaging service] message received.")

        // 通知をスキップ
        if (!AppStorage.isPushEnabled(applicationContext)) {
            Logger.info(
                "R2PusnaRs",
                "[messaging service] skipped message by non enable setting."
            )
            onMessageSkipped()
            return
        }

        // A key that is present with a null value still posts a notification, just without text.
        if (remoteMessage.data.containsKey("message")) {
            Logger.info("R2PusnaRs", "[messaging service] post message as notification.")
            showNotification(remoteMessage.data["message"])
        }
    }

    /**
     * スキップ時に呼ばれます。
     */
    protected open fun onMessageSkipped() {}
}
