/*
 * Builds the parameter maps for an app check call. The companion factory gathers fixed app and
 * device fields, the stored A/B test assignments and the check timestamps from AbTestStorage.
 * toAbTestParams then adds indexed A/B test keys to that same map, while toDebugParams builds a
 * separate map of the interval and timestamps.
 */
package app.remote

import android.content.Context
import app.env.Environment.AppVersion
import app.env.Environment.DeviceInfo
import app.env.Environment.OsInfo
import app.env.ParamUtil
import json.Json
import sds.AbTestStorage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class AppCheckRequest private constructor(
    private val params: MutableMap<String, String>,
    private val abTests: List<AbTestResponse.AbTest>?,
    private val checkInterval: Long,
    private val checkedAt: Long,
    private val succeededAt: Long
) {

    companion object {
        /**
         * inValidOnly becomes validTestcase "1" when true, otherwise "0"; versionName is added
         * only when it is non-null.
         */
        internal fun instance(context: Context, inValidOnly: Boolean, checkInterval: Long):
                AppCheckRequest {

            val params = mutableMapOf(
                "appIdText" to AppVersion.appId,
                "appKey" to ParamUtil.toAppKey(AppVersion.appId),
                "osVersion" to OsInfo.osVersion,
                "deviceId" to DeviceInfo.deviceId,
                "apiVersion" to "1.0",
                "sdkVersion" to "2.1.1",
                "validTestcase" to if (inValidOnly) "1" else "0"
            )

            AppVersion.versionName?.also {
                params.put("versionName", it)
            }

            // The stored JSON is parsed back into a list; with no stored value, abTests stays null
            // and no A/B keys are added later.
            val abTests: List<AbTestResponse.AbTest>? =
                AbTestStorage.getAbTests(context)?.let {
                    Json.fromJson(
                        it,
                        Json.typeFor(AbTestResponse.AbTest::class.java)
                    )
                }

            val checkedAt = AbTestStorage.getCheckedTimestamp(context)
            val succeededAt = AbTestStorage.getSucceededTimestamp(context)

            return AppCheckRequest(params, abTests, checkInterval, checkedAt, succeededAt)
        }
    }

    /**
     * Writes into the shared params map and returns it, so repeated calls overwrite the same keys.
     * For example, the second test's id goes under abtests[1].testId, and null fields are skipped.
     */
    fun toAbTestParams(): Map<String, String> {
        abTests?.forEachIndexed { index, abTest ->
            abTest.testId?.also { params["abtests[${index}].testId"] = it }
            abTest.abTestVersionId?.also { params["abtests[${index}].abtestVersionId"] = it }
            abTest.testcaseName?.also { params["abtests[${index}].testcaseName"] = it }
        }
        return params
    }

    fun toDebugParams(): Map<String, String> {
        val debugParam = mutableMapOf("debug_checkInterval" to "$checkInterval")
        // Zero or negative timestamps are treated as never recorded and left out.
        formatTimestamp(if (checkedAt > 0L) checkedAt else null)?.let { value ->
            debugParam.put("debug_previousChecked", value)
        }
        formatTimestamp(if (succeededAt > 0L) succeededAt else null)?.let { value ->
            debugParam.put("debug_previousSucceeded", value)
        }
        return debugParam
    }

    private fun formatTimestamp(time: Long?): String? {
        return try {
            time?.let {
                // Times are rendered in Asia/Tokyo with the offset, so 0L would give
                // 1970-01-01T09:00:00.000+0900.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH)
                format.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                format.format(Calendar.getInstance().let { c ->
                    c.timeInMillis = it
                    c.time
                })
            }
        } catch (e: Exception) {
            // A formatting failure drops the entry instead of throwing.
            null
        }
    }
}
