/*
 * Collects app, OS and device identity fields into a mutable parameter map once, at construction.
 * versionName is added only when the environment provides one.
 */
package app.remote

import app.env.Environment.AppVersion
import app.env.Environment.DeviceInfo
import app.env.Environment.OsInfo
import app.env.ParamUtil

internal class DeviceInfoRequest {

    val params: MutableMap<String, String>

    init {
        val pairs = arrayOf(
            "appIdText" to AppVersion.appId,
            "appKey" to ParamUtil.toAppKey(AppVersion.appId),
            "osVersion" to OsInfo.osVersion,
            "deviceId" to DeviceInfo.deviceId,
            "apiVersion" to "1.0",
            "sdkVersion" to "2.1.1",
            "modelName" to DeviceInfo.modelName,
            "locale" to DeviceInfo.locale.toString()
        )
        // Spreading the pairs array fills the map; if a key repeats, the later pair wins.
        params = mutableMapOf(*pairs)

        AppVersion.versionName?.also {
            params.put("versionName", it)
        }
    }

}
