/*
 * Combines a named callable with Kotlin's function type over the same result type.
 */
package app.reflect

interface NamedFunction<out R : Any?> : NamedCallable<R>, Function<R>
