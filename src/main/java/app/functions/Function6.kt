package app.functions

/**
 * A Function that accepts the six arguments.
 *
 * @param P1 the type of first parameter of function
 *
 * @param P2 the type of second parameter of function
 *
 * @param P3 the type of third parameter of function
 *
 * @param P4 the type of fourth parameter of function
 *
 * @param P5 the type of fifth parameter of function
 *
 * @param P6 the type of sixth parameter of function
 *
 * @param R the return type of function
 */
interface Function6<P1, P2, P3, P4, P5, P6, R> : Function<R>
