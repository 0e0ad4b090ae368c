package util

/**
 * False for null, so a missing value never counts as greater.
 */
fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other
