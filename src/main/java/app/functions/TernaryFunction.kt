package app.functions

/**
 * An operation that accepts three arguments and return a result.
 *
 * @param P1 the type of first parameter of functional method
 *
 * @param P2 the type of second parameter of functional method
 *
 * @param P3 the type of third parameter of functional method
 *
 * @param R the return type of function
 */
interface TernaryFunction<P1, P2, P3, R> : Function<R> {
    /** Apply this function.  */
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
