/*
 * Posts form fields to the report/ path of the configured base URL, with the query defaulting to
 * null, and returns the response.
 */
package app.api

import config.ApiConfig
import okhttp3.Response
import okhttp3.FormBody
import net.ApiClient
import net.ApiClient.HttpMethod

/**
 *   アプリケーションクラッシュ時のレポート API
 */
class ReportApi {

    fun postForm(queryMap: Map<String, Any?>? = null, formMap: Map<String, Any>): Response {
        val body = FormBody.Builder()
        // Every value is converted with toString(), so non-string values arrive as their text
        // form.
        formMap.forEach { body.add(it.key, it.value.toString()) }
        return ApiClient.execute(ApiClient.request(
            ApiConfig.Endpoints.baseUrl as String,
            "report/",
            method = HttpMethod.POST,
            query = queryMap,
            body = body.build()))
    }
}
