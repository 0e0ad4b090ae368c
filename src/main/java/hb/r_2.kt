/*
 * Maps source items lazily, calling the transformer once per next() with no caching. hasNext only
 * asks the source, so the transformer never runs ahead of the consumer.
 */
package hb

internal class r_2<T, R>(
  private val sequence: Sequence<T>,
  private val transformer: (T) -> R
) : Sequence<R> {

  // 変換結果から得たイテレータの要素を順に並べたシーケンスを返す。
  fun <E> d(iterator: (R) -> Iterator<E>): Sequence<E> =
    f_2<T, R, E>(sequence, transformer, iterator)

  override fun iterator(): Iterator<R> = object : Iterator<R> {
    private val sourceIterator = sequence.iterator()
    override fun hasNext() = sourceIterator.hasNext()
    override fun next() = transformer(sourceIterator.next())
  }
}
