package api

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Builds and runs the HTTP calls of the push server client.
 */
internal object ApiCalls {

    enum class HttpMethod { GET, POST, PUT, DELETE }

    private val client = OkHttpClient()

    /**
     * Joins url and path with one slash; null when the result is no valid http(s) URL.
     */
    fun buildRequest(
        url: String,
        path: String,
        queryParams: Map<String, String>?,
        headers: Map<String, String>?,
        method: HttpMethod,
        body: RequestBody?
    ): Request? {
        val httpUrl = HttpUrl.parse(url.trimEnd('/') + "/" + path.trimStart('/'))?.newBuilder()
            ?.apply { queryParams?.forEach { (k, v) -> addQueryParameter(k, v) } }
            ?.build() ?: return null
        return Request.Builder()
            .url(httpUrl)
            .apply { headers?.forEach { (k, v) -> addHeader(k, v) } }
            .method(method.name, body)
            .build()
    }

    @Throws(IOException::class)
    fun execute(request: Request): Response? = client.newCall(request).execute()
}
