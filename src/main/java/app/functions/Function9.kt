package app.functions

/**
 * @param P1, P2, P3, P4, P5, P6, P7, P8, P9 the types of parameters of function
 * @param R the return type of function
 */
interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R>
