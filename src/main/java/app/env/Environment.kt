package app.env

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import java.io.File
import java.util.Locale

/**
 * SDKが送る端末・アプリの情報。アプリの情報は ContextChecks.checkContext に渡された
 * コンテキストから読む（まだなければ空か null）。
 */
object Environment {

    /**
     * Volatile so that a context set on one thread is seen by getters on other threads.
     */
    @Volatile
    internal var context: Context? = null

    /**
     * Any failure in the lookup gives null, so versionName and versionCode become null instead of
     * throwing.
     */
    private fun packageInfo(): PackageInfo? = context?.let {
        try {
            it.packageManager.getPackageInfo(it.packageName, 0)
        } catch (e: Exception) {
            null
        }
    }

    object AppVersion {
        val appId: String get() = context?.packageName ?: ""
        val versionName: String? get() = packageInfo()?.versionName
        @Suppress("DEPRECATION")
        val versionCode: String? get() = packageInfo()?.versionCode?.toString()
    }

    object DeviceInfo {
        /**
         * Empty string, not null, while no context has been set.
         */
        val deviceId: String
            @SuppressLint("HardwareIds")
            get() = context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""
        val deviceName: String get() = Build.DEVICE
        val modelName: String get() = Build.MODEL
        /** su が置かれていれば "1" */
        val rooted: String
            get() = if (listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }) "1" else "0"
        val locale: Locale get() = Locale.getDefault()
    }

    object OsInfo {
        /**
         * API level as a decimal string, e.g. "34"; RELEASE holds the version shown to users.
         */
        val osVersion: String get() = Build.VERSION.SDK_INT.toString()
        val osReleaseVersion: String get() = Build.VERSION.RELEASE
    }

    object VmInfo {
        val vmVersion: String? get() = System.getProperty("java.vm.version")
    }
}
