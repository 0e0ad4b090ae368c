package sds

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AbTestStorageTest {
    @Test
    fun keepsAbTestsAndTheirTimestamps() {
        val context = RuntimeEnvironment.getApplication() as Context
        AbTestStorage.setAbTests(context, "{\"tests\":[]}")
        AbTestStorage.setCheckedTimestamp(context, 42L)
        // Checked and succeeded get different values, so two fields sharing one key would fail the
        // reads below.
        AbTestStorage.setSucceededTimestamp(context, 41L)
        assertEquals("{\"tests\":[]}", AbTestStorage.getAbTests(context))
        assertEquals(42L, AbTestStorage.getCheckedTimestamp(context))
        assertEquals(41L, AbTestStorage.getSucceededTimestamp(context))
    }
}
