/*
 * Stores notification and version JSON strings in the private "sds-application" preferences file,
 * reusing one cached SharedPreferences handle after the first call. Setters write with apply, but
 * clearAll uses commit, so it blocks and reports whether the wipe reached disk.
 */
package sds

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
internal object ApplicationPrefs {
    private var prefs: SharedPreferences? = null

    private fun getPrefs(context: Context): SharedPreferences {
        val prefs = prefs
        return if (prefs == null) {
            context.getSharedPreferences("sds-application", Context.MODE_PRIVATE)
                .also { this.prefs = it }
        } else {
            prefs
        }
    }

    /**
     * Removes every key in this file, including notifications and versions. Returns false if the
     * write failed.
     */
    fun clearAll(context: Context): Boolean {
        return getPrefs(context).edit().clear().commit()
    }

    fun getNotifications(context: Context): String? {
        return getPrefs(context).getString("notifications", null)
    }

    fun getVersions(context: Context): String? {
        return getPrefs(context).getString("versions", null)
    }

    fun setNotifications(context: Context, json: String) {
        getPrefs(context).edit().putString("notifications", json).apply()
    }

    fun setVersions(context: Context, json: String) {
        getPrefs(context).edit().putString("versions", json).apply()
    }
}
