package app.api

import config.ApiConfig
import mb.a0_2
import mb.p_2
import net.ApiClient
import net.ApiClient.HttpMethod

/**
 *   A/BTest 用 API
 */
class AbTestApi {

    /**
     * Every form value is sent as its toString(), so a value's string form is what reaches the
     * server.
     */
    fun postForm(queryMap: Map<String, Any?>?, formMap: Map<String, Any>): a0_2 {
        val body = p_2.a_2()
        formMap.forEach { body.a(it.key, it.value.toString()) }
        return ApiClient.execute(ApiClient.request(
            ApiConfig.Endpoints.baseUrl as String,
            "abtest/",
            method = HttpMethod.POST,
            query = queryMap,
            body = body.b()))
    }
}
