package logging

import android.util.Log

/**
 * SDK内部のログ出力。debug/d/log/i は DEBUG が true のときだけ出す。
 */
object Logger {

    @JvmField
    var DEBUG: Boolean = false

    @JvmStatic
    fun debug(tag: String, message: String) {
        if (DEBUG) Log.d(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) = debug(tag, message)

    @JvmStatic
    fun log(tag: String, message: String) = debug(tag, message)

    @JvmStatic
    fun info(tag: String, message: String) {
        if (DEBUG) Log.i(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) = info(tag, message)

    /**
     * warn and the error methods log whatever the value of DEBUG.
     */
    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun error(tag: String, throwable: Throwable) = e(tag, throwable)

    @JvmStatic
    fun e(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    @JvmStatic
    fun logException(tag: String, throwable: Throwable) = e(tag, throwable)
}
