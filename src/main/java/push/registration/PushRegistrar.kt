/*
 * Supports push registration with sender ID change detection, environment checks, foreground
 * detection and fan-out of token changes to the app's own services. hasSenderIdChanged reads
 * PusnaConfig.SenderIds, so PusnaConfig.initialize should run first; before that the current value
 * is the empty string. The two check methods report problems by throwing rather than returning a
 * flag. sendTokenBroadcast relies on queryServices to find the receiving components, then hands
 * the same intent to each through JobIntentService.
 */
package push.registration

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.JobIntentService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import logging.Logger
import lornefen.AppStorage
import java.io.IOException

internal class PushRegistrar(private val context: Context) {

    fun hasSenderIdChanged(): Boolean {
        val storedSenderIds = AppStorage.getAllSenderIds(context)
        Logger.d("R2PusnaRs", "[check sender id] current : ${PusnaConfig.SenderIds.senderIds}")
        Logger.d("R2PusnaRs", "[check sender id] previous: $storedSenderIds")

        // Compares the comma-joined list built by PusnaConfig.initialize with what AppStorage
        // returns, so any difference in content or order counts as a change.
        val senderIdChanged = PusnaConfig.SenderIds.senderIds != storedSenderIds
        Logger.d("R2PusnaRs", "[check sender id] changed : $senderIdChanged")

        return senderIdChanged
    }

    /**
     * Google Play Services 環境が正しく構成されているかチェックする。
     * 戻り値で判定するのではなく、例外で判定する。
     *
     * @throws IOException Google Play Services との接続に失敗した場合
     * @throws IllegalStateException Google Play Services アップデートが必要な場合
     */
    @Throws(IOException::class)
    fun checkPlayServices() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()

        // Only SUCCESS returns normally. The three listed codes raise IllegalStateException and
        // every other code raises IOException, so callers can tell the cases apart by exception
        // type.
        when (googleApiAvailability.isGooglePlayServicesAvailable(context)) {
            ConnectionResult.SUCCESS -> {
                // ok
            }
            ConnectionResult.SERVICE_MISSING,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
            ConnectionResult.SERVICE_DISABLED -> {
                throw IllegalStateException("Need update Google Play Service.")
            }
            else -> {
                throw IOException("Failed to connect Google Play Service.")
            }
        }
    }

    fun checkAndroidVersion() {
        // Follows the same throw-instead-of-return pattern as checkPlayServices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            throw UnsupportedOperationException("Not supported Android version: ${Build.VERSION.SDK_INT}")
        }
    }

    fun isAppInForeground(): Boolean {
        val pkgName = context.packageName
        // A null service or a null process list falls through to the background result.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        activityManager?.let {
            activityManager.runningAppProcesses?.let { processes ->
                for (process in processes) {
                    // Only the process whose name equals the package name counts, which is the
                    // default process; a foreground process with a suffixed name such as
                    // "pkg:remote" does not match.
                    if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == process.importance && pkgName == process.processName) {
                        Logger.d("R2PusnaRs", "[state] application is running on foreground.")
                        return true
                    }
                }
            }
        }

        Logger.d("R2PusnaRs", "[state] application is in background.")
        return false
    }

    fun queryServices(action: String): List<ServiceInfo> {
        // setPackage limits resolution to this app's own services, so handlers in other apps are
        // never returned.
        val intent = Intent(action)
            .setPackage(context.packageName)

        val services = mutableListOf<ServiceInfo>()
        for (resolveInfo in context.packageManager.queryIntentServices(intent, 0)) {
            services.add(resolveInfo.serviceInfo)
        }

        return services
    }

    fun sendTokenBroadcast(senderId: String, token: String?) {
        // A null or empty token selects the deletion action and any other token the refresh
        // action; the token extra is attached in both cases, even when null.
        val action = if (token.isNullOrEmpty()) {
            "calvizo.pusna.rs.action.DELETED_TOKEN"
        } else {
            "calvizo.pusna.rs.action.REFRESHED_TOKEN"
        }

        val broadcastIntent = Intent(action)
            .putExtra("senderId", senderId)
            .putExtra("pushToken", token)

        queryServices(action).mapIndexed { i, serviceInfo ->
            val clazz = ComponentName(serviceInfo.packageName, serviceInfo.name)
            // Job IDs are 2000 plus the index, so with two matching services the first gets 2000
            // and the second 2001. All of them receive the same intent instance.
            JobIntentService.enqueueWork(context, clazz, 2000 + i, broadcastIntent)
        }
    }
}
