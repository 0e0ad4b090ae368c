package app.functions

/**
 * An operation that accepts one arguments and return a result.
 *
 * @param P1 the type of value of functional method
 *
 * @param R the return type of function
 */
interface UnaryFunction<P1, R> : Function<R> {
    /** Apply this function.  */
    fun invoke(parameter: P1): R
}
