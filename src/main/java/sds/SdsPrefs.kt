/*
 * Keeps the last notified version and a termination time in the private "sds" preferences file,
 * caching the SharedPreferences handle after the first call. Every write uses commit, so each call
 * blocks until the disk write ends and returns whether it succeeded. Readers fall back to an empty
 * string and 0 when nothing is stored.
 */
package sds

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
internal object SdsPrefs {
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun getNotifiedVersion(context: Context): String {
        return getPrefs(context).getString("notified", "") as String
    }

    @JvmStatic
    fun getTerminationTime(context: Context): Long {
        return getPrefs(context).getLong("sds_termination_time", 0)
    }

    @JvmStatic
    fun setNotifiedVersion(context: Context, version: String): Boolean {
        return getPrefs(context).edit().putString("notified", version).commit()
    }

    @JvmStatic
    fun setTerminationTime(context: Context, time: Long): Boolean {
        return getPrefs(context).edit().putLong("sds_termination_time", time).commit()
    }

    /**
     * Removes the key, so getTerminationTime returns 0 again.
     */
    @JvmStatic
    fun clearTerminationTime(context: Context): Boolean {
        return getPrefs(context).edit().remove("sds_termination_time").commit()
    }

    private fun getPrefs(context: Context): SharedPreferences {
        val prefs = prefs
        return if (prefs == null) {
            context.getSharedPreferences("sds", Context.MODE_PRIVATE)
                .also { this.prefs = it }
        } else {
            prefs
        }
    }
}
