package net

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * SDKサーバーへのHTTP呼び出し（URLの組み立てと同期実行）
 */
object ApiClient {

    enum class HttpMethod { GET, POST, PUT, DELETE }

    private val client = OkHttpClient()

    /** baseUrl と path を1つの / でつなぎ、null でないクエリ値を文字列にして付ける */
    @JvmStatic
    fun request(
        baseUrl: String,
        path: String,
        method: HttpMethod = HttpMethod.GET,
        query: Map<String, Any?>? = null,
        body: RequestBody? = null
    ): Request {
        val url = HttpUrl.get(baseUrl.trimEnd('/') + "/" + path.trimStart('/')).newBuilder()
        query?.forEach { (key, value) -> if (value != null) url.addQueryParameter(key, value.toString()) }
        // OkHttp throws if POST or PUT has no body, or if GET has one.
        return Request.Builder().url(url.build()).method(method.name, body).build()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun execute(request: Request): Response = client.newCall(request).execute()
}
