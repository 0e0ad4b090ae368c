/*
 * Describes an HTTP request with a URL, a method, mutable headers and a 10000 ms timeout;
 * subclasses write the body and parse the result.
 */
package net.rentarex

import java.io.IOException
import java.io.OutputStream

abstract class BaseRequest<T>(
    val url: String,
    val method: String,
    val headers: MutableMap<String, String> = mutableMapOf()
) {
    var timeoutMs: Int = 10000
        private set

    @Throws(IOException::class)
    abstract fun writeBody(outputStream: OutputStream)

    abstract fun parseResult(): T

    /**
     * Calls parseResult on each check, so any parsing work repeats.
     */
    fun hasResult(): Boolean {
        return parseResult() != null
    }
}
