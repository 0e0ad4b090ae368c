package ranges

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
internal fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted range throws rather than silently picking one bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    // For example, 15.coerceIn(0, 10) is 10 and -3.coerceIn(0, 10) is 0.
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 */
internal infix fun Int.downTo(to: Int): IntProgression {
    // 5 downTo 1 yields 5, 4, 3, 2, 1. When to is greater than this, the progression is empty.
    return IntProgression.fromClosedRange(this, to, -1)
}

/**
 * Returns a progression that goes over the same range with the given step.
 */
internal fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // A descending progression keeps its direction. (10 downTo 1).step(3) uses -3 and yields 10,
    // 7, 4, 1.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * If the [to] value is less than or equal to this value, then the returned range is empty.
 */
internal infix fun Int.until(to: Int): IntRange {
    // For Int.MIN_VALUE, to - 1 would wrap to Int.MAX_VALUE and give a huge range instead of an
    // empty one.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

/**
 * Returns this value if it's greater than or equal to the specified [minimumValue] value, or
 * the [minimumValue] value otherwise.
 */
internal fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

internal fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Returns this value if it's less than or equal to the specified [maximumValue] value, or
 * the [maximumValue] value otherwise.
 */
internal fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

internal fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}
