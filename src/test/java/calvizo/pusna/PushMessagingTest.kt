package calvizo.pusna

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import calvizo.LocalServer
import calvizo.ensureWorkManager
import calvizo.waitFor
import calvizo.pusna.rs.DefaultMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.co.solnevan.android.rikunabi.service.RnFcmIntentService
import lornefen.AppStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.PushClient
import push.PusnaRsStateManager
import push.Status
import push.registration.PusnaConfig

/**
 * AppStorage settings persist across tests in this class, so each test sets the push switch it
 * needs.
 */
@RunWith(RobolectricTestRunner::class)
class PushMessagingTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun receivedMessageIsShownUnlessPushIsOff() {
        val service = Robolectric.buildService(DefaultMessagingService::class.java).create().get()
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val message = RemoteMessage(Bundle().apply { putString("title", "お知らせ"); putString("body", "本文") })

        // With push off, a received message posts no notification.
        AppStorage.setPushEnabled(context, false)
        service.onMessageReceived(message)
        assertEquals(0, manager.allNotifications.size)

        AppStorage.setPushEnabled(context, true)
        service.onMessageReceived(message)
        assertEquals("本文", shadowOf(manager.allNotifications.single()).contentText)
    }

    @Test
    fun aNotificationOpensItsOwnPushNotAnEarlierOne() {
        AppStorage.setPushEnabled(context, true)
        val service = Robolectric.buildService(RnFcmIntentService::class.java).create().get()
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Two messages arrive in turn, for pages a and b.
        for (page in listOf("a", "b")) {
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("message", """{"data":"browser","url":"https://example.com/$page","aps":{"alert":"$page"}}""")
            }))
        }
        // The notification with id 0 is read after both messages, and its tap must carry the url
        // of the later message, b.
        val tap = shadowOf(manager.getNotification(0).contentIntent).savedIntent
        assertEquals("https://example.com/b", tap.getStringExtra("url"))
    }

    @Test
    fun unregisterRunsThroughWorkManagerToTheServer() {
        ensureWorkManager(context)
        PusnaConfig.initialize(context)
        LocalServer().use { server ->
            PushClient.getInstance(context).unregister()
            // Unregistering goes through WorkManager, so this polls up to 100 × 50 ms and drains
            // the main looper each time.
            for (i in 0 until 100) {
                if (PusnaRsStateManager(context).getState() == Status.UNREGISTERED) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals(Status.UNREGISTERED, PusnaRsStateManager(context).getState())
            // The request list is the failure message, so an extra or wrong call shows up in the
            // output.
            assertTrue(server.requests.toString(), server.requests.single().startsWith("DELETE /pusna/device"))
        }
    }

    @Test
    fun theTokenPlayServicesHandsOverIsRegisteredAndThenSentWithTheAppInfo() {
        ensureWorkManager(context)
        PusnaConfig.initialize(context)
        AppStorage.setSenderId(context, PusnaConfig.SenderIds.pusnaSenderId) // as the first start keeps it
        // ERROR_REGISTER makes a new token start a registration.
        PusnaRsStateManager(context).setState(Status.ERROR_REGISTER) // the start's registration had no token
        LocalServer().use { server ->
            Robolectric.buildService(RnFcmIntentService::class.java).create().get().onNewToken("tok-play")
            // Registration sends one POST whose JSON body carries the new token.
            waitFor { PusnaRsStateManager(context).getState() == Status.REGISTERED }
            assertTrue(server.requests.toString(), server.requests.single().startsWith("POST /pusna/device {"))
            assertTrue(server.requests.single().contains("\"token\":\"tok-play\""))

            // a settings switch sends the app info again (SendWorker), with the token
            PushClient.getInstance(context).updateAppInfo()
            // The JSON kept for sending is cleared once it has been sent, so its absence marks the
            // second request as done.
            waitFor { server.requests.size == 2 && AppStorage.getAppInfoJsonForSend(context) == null }
            assertTrue(server.requests[1], server.requests[1].contains("\"token\":\"tok-play\""))
            assertEquals(null, AppStorage.getAppInfoJsonForSend(context))
        }
    }
}
