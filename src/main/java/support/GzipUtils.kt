/*
 * Compresses a string to gzip bytes as UTF-8. It returns null for null input, for a stream that
 * fails to open, or for output without the gzip header.
 */
package support

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

internal fun compressToGzip(inputString: String?): ByteArray? {
    return inputString?.let {
        val byteArrayOutputStream = ByteArrayOutputStream()
        kotlin.runCatching {
            GZIPOutputStream(byteArrayOutputStream)
        }.getOrNull()?.run {
            // use closes the writer, which finishes the gzip trailer before the bytes are read
            // below.
            bufferedWriter(Charsets.UTF_8).use { writer ->
                writer.write(it)
            }
            byteArrayOutputStream.toByteArray().takeIf { bytes -> bytes.isGzip() }
        }
    }
}

/**
 * GZIP_MAGIC is 0x8b1f, stored low byte first, so the check expects 0x1f and then 0x8b.
 */
private fun ByteArray?.isGzip(): Boolean =
        if (this == null) false
        else (size >= 2) &&
                (this[0] == GZIPInputStream.GZIP_MAGIC.toByte()) &&
                (this[1] == (GZIPInputStream.GZIP_MAGIC shr 8).toByte())
