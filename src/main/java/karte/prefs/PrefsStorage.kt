/*
 * Implements KeyValueStore over a private SharedPreferences file whose name is built from
 * namespace and appKey. The typed accessor is chosen from the runtime type of the value or the
 * default, and each put is written asynchronously through apply.
 */
package karte.prefs

import android.content.Context
import android.content.SharedPreferences

internal class PrefsStorage(
    context: Context,
    appKey: String,
    namespace: String
) : KeyValueStore {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("io.karte.android.tracker.Data_$namespace$appKey", Context.MODE_PRIVATE)

    override fun <T> put(key: String, value: T) {
        val pref = preferences.edit()
        // A null value matches String?, and putString with null removes the key. Doubles are
        // stored narrowed to Float. A value of any other type writes nothing, although apply still
        // runs.
        when (value) {
            is String? -> pref.putString(key, value)
            is Int -> pref.putInt(key, value)
            is Long -> pref.putLong(key, value)
            is Float -> pref.putFloat(key, value)
            is Double -> pref.putFloat(key, value.toFloat())
            is Boolean -> pref.putBoolean(key, value)
        }
        pref.apply()
    }

    override fun <T> get(key: String, defaultValue: T): T {
        // The type of the default selects the accessor; a null default matches String? and reads a
        // string.
        val result = when (defaultValue) {
            is String? -> preferences.getString(key, defaultValue)
            is Int -> preferences.getInt(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is Double -> preferences.getFloat(key, defaultValue.toFloat()).toDouble()
            is Boolean -> preferences.getBoolean(key, defaultValue)
            else -> defaultValue
        }
        return result as T
    }
}
