package app.functions

/**
 * @param P1, P2, P3, P4 the types of parameters of function
 *
 * @param R the return type of function
 */
interface Function4<P1, P2, P3, P4, R> : Function<R>
