package ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesTest {
    @Test
    fun progressionsEndOnTheLastReachableValue() {
        assertEquals(listOf(10, 7, 4, 1), (10 downTo 1).step(3).toList())
        // Step 4 from 1 gives 1, 5, 9; 13 would pass 10, so the last value is 9.
        assertEquals(listOf(1, 5, 9), IntProgression.fromClosedRange(1, 10, 4).toList())
        assertEquals(listOf(0, 1, 2), (0 until 3).toList())
        assertTrue((0 until Int.MIN_VALUE).isEmpty() && IntRange(1, 0) == IntRange(5, 2))
        assertEquals(10, 15.coerceIn(0, 10))
    }
}
