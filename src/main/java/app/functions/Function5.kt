package app.functions

/**
 * @param P1, P2, P3, P4, P5 the types of parameters of function
 *
 * @param R the return type of function
 */
interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
