/*
 * Turns the version and notice lists from an update check into dialogs on the given context.
 * onSuccess hands versions to showVersionInfo, which picks one entry by priority and routes it to
 * the exit, forced or optional dialog. Each of those uses a fragment dialog when the context is a
 * FragmentActivity and a plain AlertDialog otherwise. Button and cancel listeners are inner
 * classes that call back into the outer instance to open the store, kill the process or record a
 * dismissed version in SdsPrefs. Subclasses can override the open steps, including notice display,
 * which does nothing here.
 */
package app.update

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import logging.Logger
import sds.SdsPrefs
import app.update2.ActivityUtil
import app.update2.ActivityUtil.NotificationInfo
import app.update2.ActivityUtil.UpdateCallback
import app.update2.ActivityUtil.VersionInfo

/**
 * Dialogs appear only when mContext is an Activity; with any other context the AlertDialog path
 * just writes a log line.
 */
open class DefaultNotification(protected val mContext: Context) : UpdateCallback {

    companion object {
        private const val LOG_TAG = "R2Sds"
        private const val DIALOG_TITLE = "\u304a\u77e5\u3089\u305b"
        private const val STORE_BUTTON_LABEL = "OK"
        private const val CANCEL_BUTTON_LABEL = "\u30ad\u30e3\u30f3\u30bb\u30eb"
    }

    /**
     * The two lists are handled independently, so one call can trigger both a version dialog and
     * notices; an empty list is skipped.
     */
    override fun onSuccess(versionInfoList: List<VersionInfo>, notificationInfoList: List<NotificationInfo>) {
        if (versionInfoList.isNotEmpty()) {
            showVersionInfo(versionInfoList)
        }
        if (notificationInfoList.isNotEmpty()) {
            showNotificationInfo(notificationInfoList)
        }
    }

    /**
     * Scans once, keeping the first forced and the first optional entry, but stops at the first
     * exit entry; then exit beats forced, which beats optional, and only one dialog is shown.
     * Example: types ["1","2","1"] keep the second item as forced and show the forced update,
     * while ["2","9"] shows the exit dialog. Entries with any other type code are ignored.
     */
    protected open fun showVersionInfo(versionInfoList: List<VersionInfo>) {
        var exitVersion: VersionInfo? = null
        var forcedVersion: VersionInfo? = null
        var optionalVersion: VersionInfo? = null

        // Type codes: "9" exit, "2" forced update, "1" optional update
        for (item in versionInfoList) {
            when (item.type) {
                "9" -> {
                    exitVersion = item
                    // This break leaves the for loop, not just the when branch, so entries after
                    // the exit entry are never inspected.
                    break
                }
                "2" -> {
                    if (forcedVersion == null) {
                        forcedVersion = item
                    }
                }
                "1" -> {
                    if (optionalVersion == null) {
                        optionalVersion = item
                    }
                }
            }
        }

        when {
            exitVersion != null -> {
                // Only the blocking cases reset the ActivityUtil timestamp; the optional branch
                // leaves it alone.
                ActivityUtil.resetTimestamp()
                showExitDialog(versionInfoList, exitVersion)
            }
            forcedVersion != null -> {
                ActivityUtil.resetTimestamp()
                showForcedUpdate(versionInfoList, forcedVersion)
            }
            optionalVersion != null -> {
                showOptionalUpdate(versionInfoList, optionalVersion)
            }
        }
    }

    protected open fun showNotificationInfo(notificationInfoList: List<NotificationInfo>) {
        // デフォルト実装は何もしない（アプリが必要に応じてオーバーライド）
    }

    /**
     * Only a positive button that kills the app, and no cancel listener, so the dialog is made
     * non-cancelable and cannot be backed out of.
     */
    protected open fun showExitDialog(versionInfoList: List<VersionInfo>, appVersionInfo: VersionInfo) {
        if (mContext is FragmentActivity) {
            showFragmentDialog(appVersionInfo, KillAppListener(), null, null)
        } else {
            showAlertDialog(appVersionInfo, KillAppListener(), null, null)
        }
    }

    /**
     * The positive button opens the store and then kills the process; with no cancel listener the
     * dialog is non-cancelable.
     */
    protected open fun showForcedUpdate(versionInfoList: List<VersionInfo>, appVersionInfo: VersionInfo) {
        if (mContext is FragmentActivity) {
            showFragmentDialog(appVersionInfo, StoreClickListener(true), null, null)
        } else {
            showAlertDialog(appVersionInfo, StoreClickListener(true), null, null)
        }
    }

    /**
     * A null appVersion shows nothing. The prompt is skipped when the version equals the one saved
     * in SdsPrefs, which only the negative button or a cancel saves; pressing the store button
     * saves nothing, so the prompt returns on the next check.
     */
    protected open fun showOptionalUpdate(versionInfoList: List<VersionInfo>, appVersionInfo: VersionInfo) {
        val appVersion = appVersionInfo.appVersion ?: return
        val notifiedVersion = SdsPrefs.getNotifiedVersion(mContext)
        if (appVersion != notifiedVersion) {
            if (mContext is FragmentActivity) {
                showFragmentDialog(appVersionInfo, StoreClickListener(), UpdateClickListener(appVersion), UpdateCancelListener(appVersion))
            } else {
                showAlertDialog(appVersionInfo, StoreClickListener(), UpdateClickListener(appVersion), UpdateCancelListener(appVersion))
            }
        }
    }

    protected open fun showFragmentDialog(
        appVersionInfo: VersionInfo,
        storeListener: DialogInterface.OnClickListener?,
        updateListener: DialogInterface.OnClickListener?,
        updateCancelListener: DialogInterface.OnCancelListener?
    ) {
        // Returns silently for a non-FragmentActivity context, a case the callers already route
        // elsewhere.
        val fragmentActivity = mContext as? FragmentActivity ?: return
        val ft: FragmentTransaction = fragmentActivity.supportFragmentManager.beginTransaction()
        // A null message is passed as an empty string.
        val fragment = UpdateDialogFragment.newInstance(DIALOG_TITLE, appVersionInfo.message ?: "")
        if (storeListener != null) {
            fragment.setPositiveButton(STORE_BUTTON_LABEL, storeListener)
        }
        if (updateListener != null) {
            fragment.setNegativeButton(CANCEL_BUTTON_LABEL, updateListener)
        }
        if (updateCancelListener != null) {
            fragment.setCancelListener(updateCancelListener)
        } else {
            // Without a cancel listener the fragment is non-cancelable, which also makes its
            // back-key handling return false.
            fragment.setCancelable(false)
        }
        ft.add(fragment, null)
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity has saved its state, at the cost that the fragment may be dropped on restore.
        ft.commitAllowingStateLoss()
    }

    private fun showAlertDialog(
        version: VersionInfo,
        storeListener: DialogInterface.OnClickListener?,
        updateListener: DialogInterface.OnClickListener?,
        updateCancelListener: DialogInterface.OnCancelListener?
    ) {
        val activity = if (mContext is Activity) mContext else null
        // Requires a live Activity; a finishing activity or a non-Activity context only logs.
        if (activity != null && !activity.isFinishing) {
            val dialogBuilder = AlertDialog.Builder(mContext)
            dialogBuilder.setTitle(DIALOG_TITLE)
            dialogBuilder.setMessage(version.message)
            if (storeListener != null) {
                dialogBuilder.setPositiveButton(STORE_BUTTON_LABEL, storeListener)
            }
            if (updateListener != null) {
                dialogBuilder.setNegativeButton(CANCEL_BUTTON_LABEL, updateListener)
            }
            if (updateCancelListener != null) {
                dialogBuilder.setOnCancelListener(updateCancelListener)
            } else {
                dialogBuilder.setCancelable(false)
            }
            val alert = dialogBuilder.create()
            // Outside taps never dismiss, even when cancelable, so only the buttons or the back
            // key close the dialog.
            alert.setCanceledOnTouchOutside(false)
            alert.show()
        } else {
            Logger.d(LOG_TAG, "NotificationUtil.check() need to set Activity.")
        }
    }

    /**
     * True when at least one activity matches with the default category; decides between the store
     * scheme and the web URL.
     */
    protected open fun canHandleIntent(intent: Intent): Boolean {
        return mContext.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

    /**
     * Tries the market scheme first, falls back to the https store page, and shows a toast when
     * neither resolves. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
     * application context. The catch handles a start that fails even after a match was found.
     */
    protected open fun showGooglePlay() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.data = Uri.parse("market://details?id=${mContext.packageName}")
            if (canHandleIntent(intent)) {
                mContext.applicationContext.startActivity(intent)
            } else {
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${mContext.packageName}")
                if (canHandleIntent(intent)) {
                    mContext.applicationContext.startActivity(intent)
                } else {
                    val text = "\u5bfe\u5fdc\u3059\u308b\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u304c\u5b58\u5728\u3057\u307e\u305b\u3093\u3002\nGoogle Play \u30b9\u30c8\u30a2\u3092\u6709\u52b9\u5316\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: ActivityNotFoundException) {
            Logger.i(LOG_TAG, "DefaultNotification showGooglePlay called.\nNo Activity found to handle Intent")
            val text = "\u5bfe\u5fdc\u3059\u308b\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u304c\u5b58\u5728\u3057\u307e\u305b\u3093\u3002\nGoogle Play \u30b9\u30c8\u30a2\u3092\u6709\u52b9\u5316\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Saves the termination time first, moves the task to the back so the activity is not left on
     * screen, then kills the current process; nothing after killProcess runs.
     */
    protected open fun killApp() {
        Logger.log(LOG_TAG, "DefaultNotification killApp called")
        SdsPrefs.setTerminationTime(mContext, System.currentTimeMillis())
        if (mContext is Activity) {
            (mContext as Activity).moveTaskToBack(true)
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * killApp true is the forced-update case: the store opens, then the process ends.
     */
    private inner class StoreClickListener(private val killApp: Boolean = false) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            showGooglePlay()
            if (killApp) {
                this@DefaultNotification.killApp()
            }
        }
    }

    /**
     * Records the version so showOptionalUpdate skips it on later checks.
     */
    private inner class UpdateClickListener(private val appVersion: String) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            SdsPrefs.setNotifiedVersion(mContext, appVersion)
        }
    }

    /**
     * A cancel records the version the same way the negative button does.
     */
    private inner class UpdateCancelListener(private val appVersion: String) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            SdsPrefs.setNotifiedVersion(mContext, appVersion)
        }
    }

    /**
     * Used only by the exit dialog.
     */
    private inner class KillAppListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            killApp()
        }
    }
}
