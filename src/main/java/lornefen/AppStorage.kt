/*
 * Reads and writes the SDK's settings as key-value pairs in two SharedPreferences files: "main"
 * for app, device, launch and state values, and "pusna_rs_registration_id" for sender ids and
 * their tokens. Each accessor gets its file from a nested holder object that opens it once and
 * then returns the cached instance. Later calls reuse that instance whatever Context they pass.
 * Every setter writes with commit(), so the write finishes before it returns, and the Boolean it
 * returns is whether the write reached disk. deleteLegacyPreferences and migrateLegacyPushToken
 * clean up or move data kept under older names.
 */
package lornefen

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.device.DeviceIdFactory
import logging.Logger
import app.text.split
import java.io.File
import push.Status

/**
 * The lint suppression covers the synchronous commit() calls used by every setter instead of
 * apply().
 */
@SuppressLint("ApplySharedPref")
object AppStorage {
    fun getAllSenderIds(context: Context): String? {
        return RegistrationPrefs.getPrefs(context).getString("all_sender_id", null)
    }

    /**
     * When nothing is stored, the package name is returned as the default.
     */
    fun getAppId(context: Context): String? {
        return MainPrefs.getPrefs(context).getString("app_id", context.packageName)
    }

    fun getAppInfoJson(context: Context): String? {
        return MainPrefs.getPrefs(context).getString("app_info_json", null)
    }

    fun getAppInfoJsonForSend(context: Context): String? {
        return MainPrefs.getPrefs(context).getString("app_info_json_for_send", null)
    }

    /**
     * Integer.MIN_VALUE is the result when no version has been saved, so callers can tell "never
     * stored" apart from any real version.
     */
    fun getAppVersion(context: Context): Int {
        return MainPrefs.getPrefs(context).getInt("app_version", Integer.MIN_VALUE).toInt()
    }

    fun getCurrentLaunchCount(context: Context): Int {
        return MainPrefs.getPrefs(context).getInt("current_launch_count", 0)
    }

    /**
     * DeviceIdFactory.create runs on every call, even when an id is stored, and its result is only
     * returned, never saved; setDeviceId must be called to keep it.
     */
    fun getDeviceId(context: Context): String {
        return MainPrefs.getPrefs(context).getString("device_id", DeviceIdFactory.create(context)) as String
    }

    fun getNeedRefreshLaunchAt(context: Context): Boolean {
        return MainPrefs.getPrefs(context).getBoolean("need_refresh_launch_at", false)
    }

    /**
     * The stored text is turned back into a Status with valueOf, which throws
     * IllegalArgumentException if it matches no constant; with no stored value it yields NONE.
     */
    fun getNewState(context: Context): Status {
        return Status.valueOf(
            MainPrefs.getPrefs(context).getString("new_state", Status.NONE.name) as String
        )
    }

    fun getState(context: Context): Int {
        return MainPrefs.getPrefs(context).getInt("state", 0)
    }

    fun isPushEnabled(context: Context): Boolean {
        return MainPrefs.getPrefs(context).getBoolean("push_enabled", true)
    }

    fun getSenderToken(context: Context, senderId: String): String? {
        return RegistrationPrefs.getPrefs(context).getString(senderId, null)
    }

    /**
     * Each token is stored under a key equal to its sender id, so a null or empty current sender
     * id gives null without reading a token.
     */
    fun getCurrentSenderToken(context: Context): String? {
        val senderId = getSenderId(context)
        return if (senderId == null || senderId.isEmpty()) null else RegistrationPrefs.getPrefs(
            context
        ).getString(senderId, null)
    }

    fun isStoredEqualTo(context: Context, json: String): Boolean = getAppInfoJson(context) == json

    fun isStoredDifferentFrom(context: Context, json: String): Boolean = !isStoredEqualTo(context, json)

    fun isRegistered(context: Context): Boolean = getNewState(context) == Status.REGISTERED

    fun getSenderId(context: Context): String? {
        return RegistrationPrefs.getPrefs(context).getString("pusna_sender_id", null)
    }

    fun getTotalLaunchCount(context: Context): Int {
        return MainPrefs.getPrefs(context).getInt("total_launch_count", 0)
    }

    /**
     * Moves a token kept under "push_token" to the key of the first id from "all_sender_id", so
     * getSenderToken can find it.
     */
    fun migrateLegacyPushToken(context: Context) {
        val senderId = getAllSenderIds(context).split().firstOrNull()
        val prefs = RegistrationPrefs.getPrefs(context)
        val string = prefs.getString("push_token", null)
        // Nothing changes unless both the sender id and the old token are non-empty. The token is
        // saved before the old key is removed, so a failure between the two steps leaves a copy
        // instead of losing it.
        if (senderId != null && !senderId.isEmpty() && string != null && !string.isEmpty()) {
            saveSenderToken(context, senderId, string)
            prefs.edit().remove("push_token").commit()
            Logger.log("R2PusnaRs", "[pref] migrated token preference.")
        }
    }

    fun removeSenderToken(context: Context, senderId: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit().remove(senderId).commit()
    }

    /**
     * Writing to an existing sender id replaces that id's token.
     */
    fun saveSenderToken(context: Context, senderId: String, token: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit().putString(senderId, token).commit()
    }

    fun setAllSenderIds(context: Context, idList: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit().putString("all_sender_id", idList)
            .commit()
    }

    fun setAppId(context: Context, id: String): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("app_id", id).commit()
    }

    /**
     * Passing null to putString removes the key, so a null json clears the stored info and makes
     * getAppInfoJson return null again.
     */
    fun setAppInfoJson(context: Context, json: String?): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("app_info_json", json).commit()
    }

    fun setAppInfoJsonForSend(context: Context, json: String?): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("app_info_json_for_send", json)
            .commit()
    }

    fun setAppVersion(context: Context, version: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("app_version", version).commit()
    }

    fun setCurrentLaunchCount(context: Context, count: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("current_launch_count", count).commit()
    }

    fun setDeviceId(context: Context, id: String): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("device_id", id).commit()
    }

    fun setLastLaunchAt(context: Context, time: Long): Boolean {
        return MainPrefs.getPrefs(context).edit().putLong("last_launch_at", time).commit()
    }

    fun setNeedRefreshLaunchAt(context: Context, needRefresh: Boolean): Boolean {
        return MainPrefs.getPrefs(context).edit().putBoolean("need_refresh_launch_at", needRefresh)
            .commit()
    }

    fun setNewState(context: Context, state: Status): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("new_state", state.name).commit()
    }

    fun setPushEnabled(context: Context, enabled: Boolean): Boolean {
        return MainPrefs.getPrefs(context).edit().putBoolean("push_enabled", enabled).commit()
    }

    fun setSdkVersion(context: Context, version: String): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("pusna_sdk_version", version)
            .commit()
    }

    fun setRegistrationSdkVersion(context: Context, version: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit()
            .putString("pusna_sdk_version", version).commit()
    }

    fun setSenderId(context: Context, senderId: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit()
            .putString("pusna_sender_id", senderId).commit()
    }

    fun setState(context: Context, state: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("state", state).commit()
    }

    fun setTotalLaunchCount(context: Context, count: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("total_launch_count", count).commit()
    }

    /**
     * Writes the same version string to both files, so each file records the SDK version that last
     * wrote it.
     */
    fun updateSdkVersion(context: Context) {
        setRegistrationSdkVersion(context, "2.4.0")
        setSdkVersion(context, "2.4.0")
    }

    /**
     * Removes each preferences file listed in preNames. An error on one file is logged and the
     * loop goes on to the next name.
     */
    fun deleteLegacyPreferences(context: Context) {
        val preNames = arrayOf(
            "pusna_rs_app_info",
        )

        for (name in preNames) {
            // API 24 added Context.deleteSharedPreferences. Older builds fall back to deleting the
            // XML file in the app's shared_prefs folder by hand.
            if (Build.VERSION.SDK_INT >= 24) {
                context.deleteSharedPreferences(name)
            } else {
                try {
                    val legacyPrefs = File(
                        context.filesDir.parent + "/shared_prefs/" + name + ".xml"
                    )
                    if (legacyPrefs.exists()) {
                        // Clearing through an editor first empties the in-memory copy Android may
                        // have cached for this name, so later reads do not see the old values
                        // after the file is gone.
                        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear()
                            .commit()
                        if (legacyPrefs.delete()) {
                            Logger.log("R2PusnaRs", "[pref] " + name + " deleted.")
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException("R2PusnaRs", e)
                }
            }
        }
    }

    /**
     * The first Context passed sets the file instance; the holder has no lock, so two threads
     * making the first call at once may each open the file.
     */
    private object MainPrefs {
        private var prefs: SharedPreferences? = null
        fun getPrefs(context: Context): SharedPreferences {
            if (prefs == null) {
                prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            }
            return prefs as SharedPreferences
        }
    }

    private object RegistrationPrefs {
        private var prefs: SharedPreferences? = null
        fun getPrefs(context: Context): SharedPreferences {
            if (prefs == null) {
                prefs = context.getSharedPreferences("pusna_rs_registration_id", Context.MODE_PRIVATE)
            }
            return prefs as SharedPreferences
        }
    }
}
