package app.optout

import config.Config
import karte.prefs.PrefsStorage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RoboConfig

@RunWith(RobolectricTestRunner::class)
class OptOutManagerTest {
    @Test
    fun storedChoiceWinsOverTheDefaultAndOptOutForcesIt() {
        val storage = PrefsStorage(RuntimeEnvironment.getApplication(), "key", "test")
        val manager = OptOutManager(Config(isOptOut = true), storage)
        assertTrue(manager.isOptedOut)
        // A stored choice outweighs the Config default and is read on each access, without a new
        // manager.
        storage.put("opt_out", false)
        assertFalse(manager.isOptedOut)
        // After the static optOut(), even a manager built from a default Config reports opted out.
        OptOutManager.optOut()
        assertTrue(OptOutManager(Config(), storage).isOptedOut)
    }
}
