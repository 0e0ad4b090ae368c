/*
 * Posts form fields to the opinion/ path of the configured base URL and returns the response; the
 * query map defaults to null, so callers may pass only the form.
 */
package app.api

import config.ApiConfig
import okhttp3.Response
import okhttp3.FormBody
import net.ApiClient
import net.ApiClient.HttpMethod

/**
 *   ご意見用 API
 */
class OpinionApi {

    fun postForm(queryMap: Map<String, Any?>? = null, formMap: Map<String, Any>): Response {
        val body = FormBody.Builder()
        formMap.forEach { body.add(it.key, it.value.toString()) }
        return ApiClient.execute(ApiClient.request(
            ApiConfig.Endpoints.baseUrl as String,
            "opinion/",
            method = HttpMethod.POST,
            query = queryMap,
            body = body.build()))
    }
}
