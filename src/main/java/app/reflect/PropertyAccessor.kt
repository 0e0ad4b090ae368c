/*
 * Describes a readable property usable as a receiver-to-value function, with a named getter of
 * matching types.
 */
package app.reflect

interface PropertyAccessor<T : Any?, V : Any?> : ReadableProperty<V>, (T) -> V {
    interface Getter<T : Any?, V : Any?> : NamedFunction<V>, (T) -> V

    fun get(receiver: T): V

    val getter: Getter<T, V>
}
