package app.remote

import java.io.File
import java.io.FileNotFoundException
import util.ApplicationCheck
import util.ContextChecks
import sds.CrashLog

/**
 * 収集基盤に送信するデータ
 */
internal class RequestBody private constructor(val params: Map<String, String>) {
    companion object {
        /**
         * Declared so Java callers must handle a missing or unreadable crash file.
         */
        @Throws(FileNotFoundException::class)
        fun fromFile(file: File): RequestBody {
            val commonParams = mutableMapOf<String, String>(
                "appIdText" to ContextChecks.AppVersion.appId(),
                "appKey" to ApplicationCheck.appKey(ContextChecks.AppVersion.appId()),
                "osVersion" to ContextChecks.OsInfo.version(),
                "deviceId" to ContextChecks.DeviceInfo.deviceId(),
                "apiVersion" to "1.0",
                "sdkVersion" to "2.1.1"
            ).apply {
                // When versionName is null, the key is left out of the request entirely.
                ContextChecks.AppVersion.versionName?.let {
                    put("versionName", ApplicationCheck.truncate(it, 20))
                }
            }
            // This is the same mutable map, so a report entry with a common key such as apiVersion
            // replaces the value set above.
            val params = commonParams.apply {
                CrashLog(file).readReport().entries.forEach {
                    when (it.key) {
                        "versionCode" -> put(it.key, ApplicationCheck.truncate(it.value, 9))
                        "stackTrace" -> put(it.key, ApplicationCheck.truncate(it.value, 8000))
                        else -> put(it.key, it.value)
                    }
                }
            }
            return RequestBody(params)
        }
    }
}
