/*
 * Installs a process-wide uncaught-exception handler that enqueues a report for the crash file
 * through TaskScheduler, then passes the throwable on to the handler that was set before. At
 * install time, a report file that already exists is enqueued at once. Errors thrown during
 * install are logged and swallowed.
 */
package app.abtest

import android.annotation.SuppressLint
import android.content.Context
import app.checks.ContextChecks
import logging.Logger
import app.scheduling.TaskScheduler
import java.io.File

@SuppressLint("LogNotTimber")
object ExceptionHandlerInstaller {
    @JvmStatic
    fun install(
        context: Context,
        file: File? = context.getFileStreamPath("R2EXCEPTION.txt")
    ) = synchronized(this) {
        try {
            ContextChecks.checkContext(context)
            file
                ?.takeIf { it.exists() }
                ?.let {
                    TaskScheduler(context).enqueueReport(it)
                }
            // Each install wraps the current handler, so installing twice enqueues two reports for
            // one crash.
            val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                handleUncaught(file, defaultExceptionHandler, context, thread, e)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("R2Sds", "Failed to initialize R2ExceptionHandler.", e)
        }
    }

    @JvmStatic
    fun installDefault(context: Context) {
        install(context)
    }

    private fun handleUncaught(file: File?,
                               defaultExceptionHandler: Thread.UncaughtExceptionHandler?,
                               context: Context,
                               thread: Thread,
                               e: Throwable) {
        file?.let {
            TaskScheduler(context).enqueueReport(it, e, false)
        }
        // Delegating after enqueueing lets the earlier handler's behaviour still run.
        defaultExceptionHandler?.uncaughtException(thread, e)
    }
}
