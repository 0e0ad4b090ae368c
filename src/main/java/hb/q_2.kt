/*
 * Yields the source's leading items while the predicate holds and stops for good at the first item
 * that fails it. That failing item is read from the source but never returned.
 */
package hb

import java.util.NoSuchElementException

internal class q_2<T>(
  private val sequence: Sequence<T>,
  private val predicate: (T) -> Boolean
) : Sequence<T> {
  override fun iterator(): Iterator<T> = object : Iterator<T> {
    private val sourceIterator = sequence.iterator()
    private var nextItem: T? = null
    // -1: 未確認、0: 要素なし、1: 次の要素あり
    private var state = -1

    // 次の要素が条件を満たす場合のみ返し、満たさなければそこで終了する。
    private fun advance() {
      if (sourceIterator.hasNext()) {
        val item = sourceIterator.next()
        if (predicate(item)) {
          nextItem = item
          state = 1
          return
        }
      }
      state = 0
    }

    override fun hasNext(): Boolean {
      if (state == -1) advance()
      return state == 1
    }

    override fun next(): T {
      if (state == -1) advance()
      if (state == 0) throw NoSuchElementException()
      @Suppress("UNCHECKED_CAST")
      val result = nextItem as T
      nextItem = null
      // Resetting to -1 makes the next hasNext or next pull a fresh item. State 0 is never reset,
      // so once the end is reached it stays reached.
      state = -1
      return result
    }
  }
}
