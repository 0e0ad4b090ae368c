/*
 * Sends the app's device information as JSON to the "/device" path of the given endpoint, using
 * POST to register and DELETE to unregister, and turns the HTTP outcome into a ResultStatus. Both
 * calls take the same path: build the body, build the request through ApiClient, execute it, then
 * return SUCCESS for a success code or ask findResultCause for a status. A null response or an
 * IOException ends as FAILED.
 */
package app.device

import net.ApiClient
import logging.Logger
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import push.AppInfo
import java.io.IOException
import java.net.HttpURLConnection

internal class DeviceApiClient(
    private val endpoint: String
) {
    enum class ResultStatus {
        SUCCESS,
        FAILED,
        INVALID_REQUEST,
        SERVER_ERROR
    }

    /**
     * Logs the error body at debug level, then picks the status from the code alone: 403 gives
     * INVALID_REQUEST, 503 gives SERVER_ERROR, and any other code, such as 404 or 500, gives
     * FAILED.
     */
    private fun findResultCause(response: Response): ResultStatus {
        try {
            response.body()?.let {
                Logger.debug(
                    tag = "R2PusnaRs",
                    message = "[api] error: ${it.string()}"
                )
            }
        } catch (exception: Exception) {
            // reading the error body is best effort only
        }
        return when (response.code()) {
            HttpURLConnection.HTTP_FORBIDDEN -> {
                ResultStatus.INVALID_REQUEST
            }
            HttpURLConnection.HTTP_UNAVAILABLE -> {
                ResultStatus.SERVER_ERROR
            }
            else -> {
                ResultStatus.FAILED
            }
        }
    }

    /**
     * Returns SUCCESS only when a response arrives with a code that okhttp treats as successful
     * (200 through 299).
     */
    fun register(appInfo: AppInfo): ResultStatus {
        // toJson is called twice, once for this body and once for the log line below.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            appInfo.toJson()
        )
        Logger.debug(
            tag = "R2PusnaRs",
            message = "[api] request: ${appInfo.toJson()}"
        )
        val request = ApiClient.request(
            baseUrl = endpoint,
            path = "/device",
            method = ApiClient.HttpMethod.POST,
            query = null,
            body = body
        )
        // ApiClient.request never gives null (a malformed endpoint throws instead).
        if (request != null) {
            Logger.debug(
                tag = "R2PusnaRs",
                message = "[api] invoke: ${request.url()} <${request.method()}>"
            )
            try {
                // execute may give null, and a null response falls through to the FAILED return
                // below.
                val response = ApiClient.execute(request)
                Logger.debug(
                    tag = "R2PusnaRs",
                    message = "[api] result: ${response?.request()?.url()} [${response?.code()}]"
                )
                if (response != null) {
                    return if (response.isSuccessful) {
                        ResultStatus.SUCCESS
                    } else findResultCause(response)
                }
            } catch (exception: IOException) {
                // Only IOException is caught here, so any other exception from execute reaches the
                // caller.
                Logger.error(
                    tag = "R2PusnaRs",
                    throwable = exception
                )
            }
        }
        // Reached when the request is null, the response is null, or an IOException was thrown.
        return ResultStatus.FAILED
    }

    /**
     * Follows the same steps as register, with DELETE instead of POST, and maps results the same
     * way.
     */
    fun unregister(appInfo: AppInfo): ResultStatus {
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            appInfo.toJson()
        )
        Logger.debug(
            tag = "R2PusnaRs",
            message = "[api] request: ${appInfo.toJson()}"
        )
        val request = ApiClient.request(
            baseUrl = endpoint,
            path = "/device",
            method = ApiClient.HttpMethod.DELETE,
            query = null,
            body = body
        )
        if (request != null) {
            Logger.debug(
                tag = "R2PusnaRs",
                message = "[api] invoke: ${request.url()} <${request.method()}>"
            )
            try {
                val response = ApiClient.execute(request)
                Logger.debug(
                    tag = "R2PusnaRs",
                    message = "[api] result: ${response?.request()?.url()} [${response?.code()}]"
                )
                if (response != null) {
                    return if (response.isSuccessful) {
                        ResultStatus.SUCCESS
                    } else findResultCause(response)
                }
            } catch (exception: IOException) {
                Logger.error(
                    tag = "R2PusnaRs",
                    throwable = exception
                )
            }
        }
        return ResultStatus.FAILED
    }

}
