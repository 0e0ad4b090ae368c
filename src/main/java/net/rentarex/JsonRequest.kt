/*
 * String-result request whose body is JSON text written as UTF-8, with Content-Type set on
 * construction.
 */
package net.rentarex

import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter

abstract class JsonRequest(url: String, method: String) : BaseRequest<String>(url, method) {
    init {
        headers["Content-Type"] = "application/json"
    }

    @Throws(IOException::class)
    override fun writeBody(outputStream: OutputStream) {
        // A null body writes nothing; use closes the writer, which flushes it.
        buildBody()?.let { body ->
            BufferedWriter(OutputStreamWriter(outputStream, "UTF-8")).use {
                it.write(body)
            }
        }
    }

    /**
     * The default throws, so subclasses override it to give the body.
     */
    open fun buildBody(): String? {
        throw NullPointerException()
    }
}
