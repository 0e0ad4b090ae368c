/*
 * Declares a callable with a name that accepts any arguments and returns R.
 */
package app.reflect

interface NamedCallable<out R> {
    val name: String

    fun call(vararg args: Any?): R
}
