package calvizo.pusna

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import calvizo.LocalServer
import calvizo.ensureWorkManager
import calvizo.pusna.rs.DefaultMessagingService
import com.google.firebase.messaging.RemoteMessage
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

@RunWith(RobolectricTestRunner::class)
class PushMessagingTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun receivedMessageIsShownUnlessPushIsOff() {
        val service = Robolectric.buildService(DefaultMessagingService::class.java).create().get()
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val message = RemoteMessage(Bundle().apply { putString("title", "お知らせ"); putString("body", "本文") })

        AppStorage.setPushEnabled(context, false)
        service.onMessageReceived(message)
        assertEquals(0, manager.allNotifications.size)

        AppStorage.setPushEnabled(context, true)
        service.onMessageReceived(message)
        assertEquals("本文", shadowOf(manager.allNotifications.single()).contentText)
    }

    @Test
    fun unregisterRunsThroughWorkManagerToTheServer() {
        ensureWorkManager(context)
        PusnaConfig.initialize(context)
        LocalServer().use { server ->
            PushClient.getInstance(context).unregister()
            for (i in 0 until 100) {
                if (PusnaRsStateManager(context).getState() == Status.UNREGISTERED) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals(Status.UNREGISTERED, PusnaRsStateManager(context).getState())
            assertTrue(server.requests.toString(), server.requests.single().startsWith("DELETE /pusna/device"))
        }
    }
}
