package app.functions

/**
 * An operation that accepts two arguments and return a result.
 *
 * @param P1 the type of first parameter of functional method
 *
 * @param P2 the type of second parameter of functional method
 *
 * @param R the return type of function
 */
interface BinaryFunction<P1, P2, R> : Function<R> {
    /** Apply this function.  */
    fun invoke(p1: P1, p2: P2): R
}
