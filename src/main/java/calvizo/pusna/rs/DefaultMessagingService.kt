/*
 * Shows each received FCM message as a notification unless push is disabled in app storage; in
 * that case onMessageSkipped is called instead. Title and body come from the notification payload
 * when there is one, otherwise from the data keys title and body. Tapping the notification opens
 * the app's launch activity.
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
open class DefaultMessagingService : BaseMessagingService() {
    protected open fun buildNotification(remoteMessage: RemoteMessage): Notification {
        val intent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName) // アクティビティ起動時のIntent
        val notification = remoteMessage.notification;
        // With a notification payload, its title and body are used even when null; the data map is
        // read only when no payload exists.
        val title = if (notification != null) notification.title else remoteMessage.data.get("title");
        val body = if (notification != null) notification.body else remoteMessage.data.get("body");

        @Suppress("deprecation")
        val notifyBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(title)
            .setStyle(BigTextStyle().bigText(body))
            .setContentText(body)
            .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0)) // Intent起動
            .setAutoCancel(true)

        // From Android O (API 26) on, the channel must exist, so applyChannel finds or creates it
        // before building.
        return if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            applyChannel(notifyBuilder).build()
        } else {
            notifyBuilder.build()
        }
    }

    protected open fun showNotification(remoteMessage: RemoteMessage) {
        buildNotification(remoteMessage).let {
            // Every notification uses id 0, so a new one replaces the one still shown.
            getNotificationManager()?.notify(0, it)
        }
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
        Logger.info("R2PusnaRs", "[messaging service] post message as notification.")
        showNotification(remoteMessage)
    }

    /**
     * スキップ時に呼ばれます。
     */
    protected open fun onMessageSkipped() {}
}
