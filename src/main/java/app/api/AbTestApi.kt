/*
 * Posts form fields to the abtest/ path of the configured base URL, with optional query
 * parameters, and returns the response unread.
 */
package app.api

import config.ApiConfig
import okhttp3.Response
import okhttp3.FormBody
import net.ApiClient
import net.ApiClient.HttpMethod

/**
 *   A/BTest 用 API
 */
class AbTestApi {

    fun postForm(queryMap: Map<String, Any?>?, formMap: Map<String, Any>): Response {
        val body = FormBody.Builder()
        // Each value is sent as its toString() text.
        formMap.forEach { body.add(it.key, it.value.toString()) }
        return ApiClient.execute(ApiClient.request(
            ApiConfig.Endpoints.baseUrl as String,
            "abtest/",
            method = HttpMethod.POST,
            query = queryMap,
            body = body.build()))
    }
}
