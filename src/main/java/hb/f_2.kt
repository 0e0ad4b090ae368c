package hb

/**
 * Maps each source element through transformer, then yields the elements of the iterator that
 * iterator makes from it, in order.
 */
internal class f_2<T, R, E>(
  private val sequence: Sequence<T>,
  private val transformer: (T) -> R,
  private val iterator: (R) -> Iterator<E>
) : Sequence<E> {
  /**
   * Each call starts again from sequence.iterator(). For example, [1, 2] with inner iterators []
   * and [a, b] yields a, then b.
   */
  override fun iterator(): Iterator<E> = object : Iterator<E> {
    private val sourceIterator = sequence.iterator()
    private var itemIterator: Iterator<E>? = null

    override fun hasNext(): Boolean {
      // The loop skips empty inner iterators. transformer runs once per source element, and only
      // when the current inner iterator is used up.
      while (itemIterator?.hasNext() != true) {
        if (!sourceIterator.hasNext()) return false
        itemIterator = iterator(transformer(sourceIterator.next()))
      }
      return true
    }

    override fun next(): E {
      // Calling next after the end throws here instead of reaching the null itemIterator.
      if (!hasNext()) throw NoSuchElementException()
      return itemIterator!!.next()
    }
  }
}
