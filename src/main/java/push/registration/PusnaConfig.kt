/*
 * Holds process-wide push configuration read from the manifest metadata, package info and the
 * Firebase options resource. initialize runs the read helpers in a fixed order and stores their
 * results in the nested AppVersion, SenderIds and Endpoint objects, which other classes read
 * directly. Each read helper catches Exception and falls back to a default value. Once initialize
 * finishes, later calls return immediately.
 */
package push.registration

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import logging.Logger
import com.google.firebase.FirebaseOptions
import app.config.AppConfig
import lornefen.AppStorage

internal object PusnaConfig {
    /**
     * Set only as the last step of initialize, so a run that stops partway leaves it false and the
     * next call repeats every read.
     */
    private var initialized: Boolean = false

    private fun readVersionCode(context: Context): Int {
        return try {
            val pkgName = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
            // From API 28 the long version code is narrowed by toInt(), which keeps its low 32
            // bits. Failure yields Int.MIN_VALUE, the same value AppVersion starts with.
            if (28 <= Build.VERSION.SDK_INT) {
                packageInfo.longVersionCode.toInt()
            } else {
                packageInfo.versionCode
            }
        } catch (e: Exception) {
            Int.MIN_VALUE
        }
    }

    private fun readEndpoint(context: Context): String {
        return try {
            val pkgName = context.packageName
            val applicationInfo = context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)

            // A missing metadata bundle, an absent key or an empty value all lead to the base URL
            // from AppConfig with "/pusna/" appended.
            applicationInfo.metaData?.let { metaData ->
                val endpoint = metaData.getString("calvizo.pusna.rs.R2_PUSNA_RS_URL")
                if (!endpoint.isNullOrEmpty()) {
                    Logger.d("R2PusnaRs", "[config] endpoint: $endpoint <ok>")
                    // This return inside let leaves readEndpoint itself, which skips the fallback
                    // below.
                    return endpoint
                }
            }

            Logger.d("R2PusnaRs", "[config] endpoint: ${AppConfig.getBaseUrl()}/pusna/ <not found>")
            "${AppConfig.getBaseUrl()}/pusna/"
        } catch (e: Exception) {
            Logger.e("R2PusnaRs", e)
            Logger.d("R2PusnaRs", "[config] endpoint: ${AppConfig.getBaseUrl()}/pusna/ <error>")
            "${AppConfig.getBaseUrl()}/pusna/"
        }
    }

    private fun readOtherSenderIds(context: Context, pusnaSenderId: String): String {
        return try {
            val pkgName = context.packageName
            val applicationInfo = context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)

            // The Firebase project number is only consulted inside this let, so with no metadata
            // bundle the result is empty. Example: metadata "111", Firebase "222", pusna ID "333"
            // gives "111,222". Metadata "111" with Firebase "333" and pusna ID "333" stays "111".
            var otherSenderIds = ""
            applicationInfo.metaData?.let { metaData ->
                otherSenderIds = metaData.getString("calvizo.pusna.rs.R2_PUSNA_RS_OTHER_SENDER_ID").orEmpty()

                val options = FirebaseOptions.fromResource(context)
                val firebaseProjectNumber = options?.gcmSenderId
                if (!firebaseProjectNumber.isNullOrEmpty()) {
                    if (otherSenderIds.isNotEmpty()) {
                        // contains checks the raw text, so a number already present anywhere in
                        // the string is not appended a second time.
                        if (otherSenderIds.contains(firebaseProjectNumber).not() && firebaseProjectNumber != pusnaSenderId) {
                            otherSenderIds = "$otherSenderIds,$firebaseProjectNumber"
                            Logger.d("R2PusnaRs", "[config] other sender id: appended firebase project number $firebaseProjectNumber")
                        }

                        Logger.d("R2PusnaRs", "[config] other sender id: $otherSenderIds")
                    } else {
                        // With no IDs in metadata, the Firebase number becomes the only other ID,
                        // unless it equals the pusna ID, in which case it is left out so it is not
                        // listed twice.
                        if (firebaseProjectNumber != pusnaSenderId) {
                            otherSenderIds = firebaseProjectNumber
                        }
                    }
                }
            }

            if (otherSenderIds.isEmpty()) {
                Logger.d("R2PusnaRs", "[config] other sender id: empty <not found>")
            }
            otherSenderIds
        } catch (e: Exception) {
            Logger.e("R2PusnaRs", e)
            Logger.d("R2PusnaRs", "[config] other sender id: empty <error>")
            ""
        }
    }

    private fun readPusnaSenderId(context: Context): String {
        try {
            val pkgName = context.packageName
            val applicationInfo = context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)

            val metaData = applicationInfo.metaData
            var pusnaSenderId = metaData?.getString("calvizo.pusna.rs.R2_PUSNA_RS_SENDER_ID")
            // The metadata value takes precedence. The Firebase gcmSenderId is used only when the
            // key is missing or empty, and here it is also tried when the metadata bundle itself
            // is null.
            if (pusnaSenderId.isNullOrEmpty()) {
                val options = FirebaseOptions.fromResource(context)
                pusnaSenderId = options?.gcmSenderId
            }

            if (!pusnaSenderId.isNullOrEmpty()) {
                Logger.d("R2PusnaRs", "[config] pusna sender id: $pusnaSenderId <found>")
                // The ID is passed to AppStorage only when one was found; on failure nothing is
                // written and the method returns "".
                AppStorage.setSenderId(context, pusnaSenderId)
                return pusnaSenderId
            }
        } catch (e: Exception) {
            Logger.e("R2PusnaRs", e)
        }

        Logger.d("R2PusnaRs", "[config] pusna sender id: empty <error>")
        return ""
    }

    private fun isDebuggable(context: Context): Boolean {
        return try {
            val pkgName = context.packageName
            val applicationInfo = context.packageManager.getApplicationInfo(pkgName, 0)
            // Infix and binds tighter than !=, so this tests the debuggable bit of the flags.
            applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }
    }

    object Endpoint {
        /**
         * The object initializes on first access, so this default is computed then and is replaced
         * by initialize.
         */
        var endpoint: String = "${AppConfig.getBaseUrl()}/pusna/"
    }

    object AppVersion {
        /**
         * Int.MIN_VALUE means the version has not been read yet or could not be read.
         */
        var versionCode = Int.MIN_VALUE
    }

    object SenderIds {
        var pusnaSenderId = ""
        var otherSenderIds = ""
        /**
         * Comma-joined list with the pusna ID first, compared by PushRegistrar.hasSenderIdChanged
         * against the stored value.
         */
        var senderIds = ""
    }

    fun initialize(context: Context) {
        if (initialized) {
            return
        }

        // Set before any other step so that the debug logging in the reads below follows the app's
        // debuggable flag.
        Logger.DEBUG = isDebuggable(context)

        Logger.d("R2PusnaRs", "===== start initialization =====")

        AppVersion.versionCode = readVersionCode(context)
        Logger.d("R2PusnaRs", "[config] app version: ${AppVersion.versionCode}")

        SenderIds.pusnaSenderId = readPusnaSenderId(context)
        // The pusna ID must be read first, because readOtherSenderIds uses it to keep the Firebase
        // number from being listed twice.
        SenderIds.otherSenderIds = readOtherSenderIds(context, SenderIds.pusnaSenderId)
        // Example: pusna ID "333" with other IDs "111,222" gives "333,111,222"; with no other IDs
        // the result is just "333".
        SenderIds.senderIds = if (SenderIds.otherSenderIds.isNotEmpty()) {
            "${SenderIds.pusnaSenderId},${SenderIds.otherSenderIds}"
        } else {
            SenderIds.pusnaSenderId
        }

        Endpoint.endpoint = readEndpoint(context)
        initialized = true
    }

}
