/*
 * Builds the parameter map sent to the collection backend from a saved crash log. App and device
 * fields are added first, then every report entry, with some values truncated.
 */
package app.remote

import java.io.File
import java.io.FileNotFoundException
import app.env.Environment.AppVersion
import app.env.Environment.DeviceInfo
import app.env.Environment.OsInfo
import app.env.ParamUtil
import sds.CrashLog

/**
 * 収集基盤に送信するデータ
 */
internal class RequestBody private constructor(val params: Map<String, String>) {
    companion object {
        /**
         * Declares FileNotFoundException for callers, and the file itself is read through
         * CrashLog.
         */
        @Throws(FileNotFoundException::class)
        fun fromFile(file: File): RequestBody {
            val commonParams = mutableMapOf<String, String>(
                "appIdText" to AppVersion.appId,
                "appKey" to ParamUtil.toAppKey(AppVersion.appId),
                "osVersion" to OsInfo.osVersion,
                "deviceId" to DeviceInfo.deviceId,
                "apiVersion" to "1.0",
                "sdkVersion" to "2.1.1"
            ).apply {
                // versionName is optional and is added only when it is non-null, limited by
                // ParamUtil.truncate to 20.
                AppVersion.versionName?.let {
                    put("versionName", ParamUtil.truncate(it, 20))
                }
            }
            // The report entries are written into the same map, so a report key that matches a
            // common key, such as "osVersion", overwrites that value.
            val params = commonParams.apply {
                CrashLog(file).readReport().entries.forEach {
                    // versionCode is limited to 9 and stackTrace to 8000, and all other keys are
                    // copied unchanged.
                    when (it.key) {
                        "versionCode" -> put(it.key, ParamUtil.truncate(it.value, 9))
                        "stackTrace" -> put(it.key, ParamUtil.truncate(it.value, 8000))
                        else -> put(it.key, it.value)
                    }
                }
            }
            return RequestBody(params)
        }
    }
}
