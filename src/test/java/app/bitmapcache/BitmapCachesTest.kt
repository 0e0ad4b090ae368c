package app.bitmapcache

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BitmapCachesTest {
    // 10 x 10 ARGB_8888: 400 bytes each
    private fun bitmap() = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)

    @Test
    fun lruCacheEvictsTheLeastRecentlyUsed() {
        // 800 bytes holds two of the 400-byte bitmaps.
        val cache = LruBitmapCache(800)
        cache.put("a", bitmap())
        cache.put("b", bitmap())
        // Reading "a" makes it the most recent, so adding "c" evicts "b".
        cache.get("a")
        cache.put("c", bitmap())
        assertNull(cache.get("b"))
        assertNotNull(cache.get("a"))
        assertEquals(setOf("a", "c"), cache.keys().toSet())
    }

    @Test
    fun sizeLimitedCacheDropsItsOldestStrongReference() {
        // Also 800 bytes: the third put pushes "a" out of the strong references.
        val cache = EvictingBitmapCache(800)
        val a = bitmap()
        assertTrue(cache.put("a", a))
        assertTrue(cache.put("b", bitmap()))
        // Puts within the limit report true, even when they evict.
        assertTrue(cache.put("c", bitmap()))
        // a value of maxSize or more is kept only weakly and put reports false
        assertFalse(cache.put("big", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)))
        // "a" was evicted: removing it frees nothing more, so "b" and "c" still fit with a new one
        assertEquals(a, cache.remove("a"))
        assertTrue(cache.put("d", bitmap()))
    }

    @Test
    fun comparatorKeyCacheReplacesEqualKeys() {
        // Under a case-insensitive order, "Key" and "KEY" are the same key.
        val cache = ComparatorKeyCache(LruBitmapCache(4000), String.CASE_INSENSITIVE_ORDER)
        cache.put("Key", bitmap())
        val second = bitmap()
        cache.put("KEY", second)
        // The later put replaces both the key's spelling and its value.
        assertEquals(listOf("KEY"), cache.keys().toList())
        assertEquals(second, cache.get("KEY"))
    }
}
