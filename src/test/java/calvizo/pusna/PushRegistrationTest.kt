package calvizo.pusna

import androidx.work.ListenableWorker.Result
import calvizo.LocalServer
import calvizo.pusna.rs.internal.data.workers.RegisterWorker
import calvizo.pusna.rs.internal.data.workers.SendWorker
import calvizo.pusna.rs.internal.data.workers.UnregisterWorker
import calvizo.workerParams
import lornefen.AppStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import push.PusnaRsStateManager
import push.Status
import push.registration.PusnaConfig

@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PusnaConfig.initialize(context)
        // AppStorage keeps its first SharedPreferences for the process, so each test starts clean
        AppStorage.setSenderId(context, "123")
        // Without a saved token, registration makes no call. The tests add one when they need it.
        AppStorage.removeSenderToken(context, "123")
        AppStorage.setAppInfoJson(context, null)
        AppStorage.setAppInfoJsonForSend(context, null)
    }

    @Test
    fun registersAndUnregistersTheTokenWithTheServer() {
        AppStorage.saveSenderToken(context, "123", "tok-1")
        LocalServer().use { server ->
            assertEquals(Result.success(), RegisterWorker(context, workerParams()).doWork())
            assertEquals(Status.REGISTERED, PusnaRsStateManager(context).getState())
            assertTrue(server.requests.single(), server.requests.single().startsWith("POST /pusna/device {"))
            assertTrue(server.requests.single().contains("\"token\":\"tok-1\""))
            assertTrue(AppStorage.isRegistered(context))

            assertEquals(Result.success(), UnregisterWorker(context, workerParams()).doWork())
            assertEquals(Status.UNREGISTERED, PusnaRsStateManager(context).getState())
            assertTrue(server.requests[1].startsWith("DELETE /pusna/device"))
        }
    }

    @Test
    fun theMigrationKeepsTheRegistrationStateTheOldStorageHeld() {
        AppStorage.setNewState(context, Status.NONE)
        // The old storage holds the ordinal, so reordering Status would change what stored values
        // mean. initState carries it over while the new state is NONE.
        AppStorage.setState(context, Status.REGISTERED.ordinal)
        PusnaRsStateManager(context).initState()
        assertEquals(Status.REGISTERED, AppStorage.getNewState(context))
    }

    @Test
    fun failedRegistrationsRetryThenGiveUp() {
        LocalServer().use { server ->
            // no token yet: no call, retried until the third run
            assertEquals(Result.retry(), RegisterWorker(context, workerParams(attempt = 0)).doWork())
            // Attempt 2 is the third run. Failing it leaves the state at ERROR_REGISTER.
            assertEquals(Result.failure(), RegisterWorker(context, workerParams(attempt = 2)).doWork())
            assertEquals(Status.ERROR_REGISTER, PusnaRsStateManager(context).getState())
            assertTrue(server.requests.isEmpty())

            AppStorage.saveSenderToken(context, "123", "tok-2")
            // A 503 is retried and keeps the error state.
            server.status = 503
            assertEquals(Result.retry(), RegisterWorker(context, workerParams()).doWork())
            assertEquals(Status.ERROR_REGISTER, PusnaRsStateManager(context).getState())

            // an invalid request fails at once and clears the state
            server.status = 403
            assertEquals(Result.failure(), RegisterWorker(context, workerParams()).doWork())
            assertEquals(Status.NONE, PusnaRsStateManager(context).getState())

            // nothing kept to send
            assertEquals(Result.failure(), SendWorker(context, workerParams()).doWork())
        }
    }
}
