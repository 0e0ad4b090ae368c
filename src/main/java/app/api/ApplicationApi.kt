/*
 * Sends a GET with the given query to the application/ path of the configured base URL and returns
 * the response.
 */
package app.api

import config.ApiConfig
import okhttp3.Response
import net.ApiClient
import net.ApiClient.HttpMethod

/**
 *   申し受け処理用 API
 */
class ApplicationApi {

    fun fetch(queryMap: Map<String, Any?>): Response {
        return ApiClient.execute(ApiClient.request(
            ApiConfig.Endpoints.baseUrl as String,
            "application/",
            method = HttpMethod.GET,
            query = queryMap))
    }
}
