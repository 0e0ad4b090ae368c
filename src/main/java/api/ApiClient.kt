package api

import com.google.gson.GsonBuilder
import java.io.IOException
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import push.AppInfo

/**
 * Posts the app info (its @Expose fields, as JSON) to the push server at [endpoint].
 */
internal class ApiClient(private val endpoint: String) {

    enum class Outcome { SUCCESS, FAILED, SERVER_ERROR, INVALID_REQUEST }

    fun register(request: AppInfo): Outcome = post("register", request)

    fun unregister(request: AppInfo): Outcome = post("unregister", request)

    private fun post(path: String, request: AppInfo): Outcome {
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(request)
        val call = Request.Builder()
            .url(endpoint.trimEnd('/') + "/" + path)
            .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json))
            .build()
        return try {
            OkHttpClient().newCall(call).execute().use {
                when {
                    it.isSuccessful -> Outcome.SUCCESS
                    it.code() >= 500 -> Outcome.SERVER_ERROR
                    else -> Outcome.INVALID_REQUEST
                }
            }
        } catch (e: IOException) {
            Outcome.FAILED
        }
    }
}
