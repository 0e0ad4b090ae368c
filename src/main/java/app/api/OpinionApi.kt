package app.api

import config.ApiConfig
import mb.a0_2
import mb.p_2
import net.ApiClient
import net.ApiClient.HttpMethod

/**
 *   ご意見用 API
 */
class OpinionApi {

    /**
     * Form values are sent as their toString(); the query map may be omitted.
     */
    fun postForm(queryMap: Map<String, Any?>? = null, formMap: Map<String, Any>): a0_2 {
        val body = p_2.a_2()
        formMap.forEach { body.a(it.key, it.value.toString()) }
        return ApiClient.execute(ApiClient.request(
            ApiConfig.Endpoints.baseUrl as String,
            "opinion/",
            method = HttpMethod.POST,
            query = queryMap,
            body = body.b()))
    }
}
