package math

/**
 * Returns the closest [Int] value to the specified floating point [value].
 *
 * If the argument is equally close to two integers, the larger one is returned.
 * Throws [IllegalArgumentException] if [value] is `NaN`.
 */
fun roundFloat(value: Float): Int {
    // Math.round would return 0 for NaN, so NaN is rejected here instead of passing as a valid
    // result.
    require(!value.isNaN()) { "Cannot round NaN value." }
    // Halves round toward positive infinity (2.5f gives 3, -2.5f gives -2), and infinities clamp
    // to Int.MAX_VALUE or Int.MIN_VALUE.
    return Math.round(value)
}
