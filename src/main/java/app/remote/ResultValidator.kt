/*
 * Lets a nullable status be tested, where null counts as not OK.
 */
package app.remote

internal val ResultStatus?.isOk: Boolean
    get() = this == ResultStatus.OK
