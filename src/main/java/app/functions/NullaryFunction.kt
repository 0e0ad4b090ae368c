package app.functions

/**
 * An operation that accepts zero arguments and return a result.
 *
 * @param R the return type of function
 */
interface NullaryFunction<R> : Function<R> {
    /**
     * Apply this function.
     *
     * @return the return value of operation
     */
    fun invoke(): R
}
