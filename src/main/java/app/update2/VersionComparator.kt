/*
 * Compares two dot-separated version strings part by part as integers. It returns 1 when the
 * second is newer, and -1 when the first is newer or either is null.
 */
package app.update2

import android.annotation.SuppressLint
import logging.Logger

@SuppressLint("LogNotTimber")
object VersionComparator {

    private const val TAG = "R2Sds"

    @JvmStatic
    fun compareVersions(versionStr1: String?, versionStr2: String?): Int {
        if (versionStr1 == null || versionStr2 == null) {
            return -1
        }
        if (versionStr1 == versionStr2) {
            return 0
        }
        val version1s = versionStr1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val version2s = versionStr2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val minLen = Math.min(version1s.size, version2s.size)
        for (i in 0 until minLen) {
            // Non-digit characters are removed before parsing, so 2b reads as 2. For example, 1.10
            // against 1.9 compares 10 with 9 and returns -1.
            val version1Part = version1s[i].replace("[^0-9]".toRegex(), "").toInt()
            val version2Part = version2s[i].replace("[^0-9]".toRegex(), "").toInt()
            if (version1Part > version2Part) {
                Logger.log(TAG, "no update")
                return -1
            } else if (version1Part < version2Part) {
                return 1
            }
        }
        // When the shared parts match, only a longer second string counts as newer: 1.2 against
        // 1.2.1 returns 1, but 1.2.1 against 1.2 returns 0.
        return if (version1s.size < version2s.size) {
            1
        } else 0
    }
}
