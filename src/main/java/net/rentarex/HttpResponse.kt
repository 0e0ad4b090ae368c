/*
 * Holds a finished response's status, headers and body text; any code from 200 through 299, such
 * as 204, counts as successful.
 */
package net.rentarex

open class HttpResponse(
    val statusCode: Int,
    val headers: Map<String, List<String>>,
    val body: String
) {
    val isSuccessful: Boolean
        get() = statusCode in 200..299

    override fun toString(): String {
        return "Response{" +
                "code=" + statusCode +
                ", headers=" + headers +
                ", body='" + body + '\''.toString() +
                '}'.toString()
    }
}
