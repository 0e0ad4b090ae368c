/*
 * Rejects a non-positive step and puts the given step in the error message.
 */
package ranges

internal fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}
