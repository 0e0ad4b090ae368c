/*
 * Assembles a feedback submission. The factory snapshots app and device fields along with the
 * Feedback's opinion, rate and extra items. toParams then writes those into the same map with
 * length limits, so each call mutates the map built by the factory.
 */
package app.remote

import app.env.Environment.AppVersion
import app.env.Environment.DeviceInfo
import app.env.Environment.OsInfo
import app.env.ParamUtil
import logging.Logger
import sds.Feedback

internal data class OpinionRequest(
    private val map: MutableMap<String, String>,
    private val opinion: String?,
    private val rate: Int?,
    private val ext: Map<String, String>?) {

    companion object {
        internal fun instance(feedback: Feedback): OpinionRequest {
            val params = mutableMapOf(
                "appIdText" to AppVersion.appId,
                "appKey" to ParamUtil.toAppKey(AppVersion.appId),
                "osVersion" to OsInfo.osVersion,
                "deviceId" to DeviceInfo.deviceId,
                "apiVersion" to "1.0",
                "sdkVersion" to "2.1.1",
                "deviceName" to DeviceInfo.deviceName,
                "modelName" to DeviceInfo.modelName,
                "rooted" to DeviceInfo.rooted,
            )

            AppVersion.versionName?.also {
                // versionName is cut to 20 characters here, unlike in the other request types.
                params["versionName"] = ParamUtil.truncate(it, 20)
            }

            return OpinionRequest(params, feedback.opinion, feedback.rate, feedback.ext)
        }
    }

    fun toParams(): Map<String, Any> {
        opinion?.also {
            map["opinionInfo"] = ParamUtil.truncate(it, 8000)
        }

        // A rating outside 0..10, such as 11 or -1, is dropped with a warning; a null rate also
        // logs the warning.
        val rateChecked: Int? = rate?.let {
            if (it in 0..10) it else null
        }

        if (rateChecked != null) {
            map["rate"] = rateChecked.toString()
        } else {
            Logger.warn("R2Sds", "評価の値が0-10以外だったので送信しません。")
        }

        ext?.let {
            // Extra items with null or empty values are skipped. Key k becomes exItems(k), and its
            // value is cut to 1000 characters.
            it.filterValues { it -> !it.isNullOrEmpty() }.forEach { (k, v) ->
                map["exItems($k)"] = ParamUtil.truncate(v, 1000)
            }
        }

        return map
    }
}
