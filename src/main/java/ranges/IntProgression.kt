package ranges

/**
 * A progression of values of type `Int`; [last] is the last value reached from [first] in whole
 * steps without passing the given end.
 */
internal open class IntProgression internal constructor(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    init {
        // A step of 0 would never advance.
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // Int.MIN_VALUE cannot be negated within Int.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = start

    val last: Int = when {
        // Example: start 1, end 10, step 4 gives 10 - mod(2 - 1, 4) = 9, so the values are 1, 5,
        // 9. With step -4 from 10 to 1, last = 1 + 1 = 2, so the values are 10, 6, 2. A start
        // already past the end sets last to the end, which makes the progression empty.
        step > 0 -> if (start >= endInclusive) endInclusive else endInclusive - differenceModulo(endInclusive, start, step)
        else -> if (start <= endInclusive) endInclusive else endInclusive + differenceModulo(start, endInclusive, -step)
    }

    val step: Int = step

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    private fun mod(a: Int, b: Int): Int {
        val mod = a % b
        // % keeps the sign of the dividend, and adding b maps the result into 0..b-1. For example,
        // -3 % 4 = -3, which becomes 1.
        return if (mod >= 0) mod else mod + b
    }

    /**
     * Both mods lie in [0, c), so their difference cannot overflow.
     */
    private fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)
    }
}
