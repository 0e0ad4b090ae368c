/*
 * Persists A/B test data in the private "sds-abtest" preferences file: a JSON string plus checked
 * and succeeded timestamps. Getters return 0 or null when a key was never written. Setters queue
 * their writes with apply, so they return before the disk write finishes.
 */
package sds

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
internal object AbTestStorage {
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun getCheckedTimestamp(context: Context): Long {
        return getPrefs(context).getLong("checked_timestamp", 0)
    }

    @JvmStatic
    fun getAbTests(context: Context): String? {
        return getPrefs(context).getString("abtests", null)
    }

    @JvmStatic
    fun setCheckedTimestamp(context: Context, timestamp: Long) {
        getPrefs(context).edit().putLong("checked_timestamp", timestamp).apply()
    }

    fun getSucceededTimestamp(context: Context): Long {
        return getPrefs(context).getLong("succeeded_timestamp", 0L)
    }

    fun setAbTests(context: Context, json: String) {
        getPrefs(context).edit().putString("abtests", json).apply()
    }

    fun setSucceededTimestamp(context: Context, timestamp: Long) {
        getPrefs(context).edit().putLong("succeeded_timestamp", timestamp).apply()
    }

    /**
     * Opens the preferences file on the first call and caches it in prefs. Later calls reuse that
     * handle and ignore the context they are given.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        val prefs = prefs
        return if (prefs == null) {
            context.getSharedPreferences("sds-abtest", Context.MODE_PRIVATE)
                .also { this.prefs = it }
        } else {
            prefs
        }
    }
}
