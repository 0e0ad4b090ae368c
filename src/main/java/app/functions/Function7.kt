package app.functions

/**
 * @param P1, P2, P3, P4, P5, P6, P7 the types of parameters of function
 *
 * @param R the return type of function
 */
interface Function7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
