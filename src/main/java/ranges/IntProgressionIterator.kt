package ranges

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement = last

    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * An empty progression starts at last with hasNext false, so the first nextInt throws.
     */
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Stopping on equality with last, not comparison, avoids stepping past Int.MAX_VALUE. It
        // assumes last is first plus whole steps.
        if (value == finalElement) {
            if (!hasNext)
                throw kotlin.NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
