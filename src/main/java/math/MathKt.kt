package math

/**
 * Returns the closest [Int] value to the receiver value.
 *
 * If this value is equally close to two integers, the larger one is returned.
 *
 * Special cases:
 * - If this value is `NaN`, throws [IllegalArgumentException].
 * - If this value is [Float.POSITIVE_INFINITY], returns [Int.MAX_VALUE].
 * - If this value is [Float.NEGATIVE_INFINITY], returns [Int.MIN_VALUE].
 */
public inline fun Float.roundToInt(): Int = roundFloat(this)
