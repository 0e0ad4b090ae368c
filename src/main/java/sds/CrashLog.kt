/*
 * Writes a crash report file as "key:value" header lines followed by a printed stack trace, and
 * parses such a file back into a string map. writeReport puts the stackTrace line last among the
 * headers. readReport relies on that line to switch from parsing headers to collecting the trace,
 * and it also pulls out the first frame as errorLocation.
 */
package sds

import app.env.Environment.AppVersion
import app.env.Environment.DeviceInfo
import app.env.Environment.OsInfo
import app.env.Environment.VmInfo
import java.io.File
import java.io.FileNotFoundException

class CrashLog(private val file: File) {

    @Throws(FileNotFoundException::class)
    fun readReport(): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        // A missing file yields an empty map rather than an exception.
        if (file.exists()) {
            file.inputStream().bufferedReader().useLines { lines ->
                // "key:value" header lines come first, then the printed stack trace
                var isHeader = true
                var isSecondLine = true
                val builder = StringBuilder()
                for (line in lines) {
                    if (isHeader) {
                        if (line.startsWith("stackTrace")) {
                            // For example "stackTrace:java.io.IOException" is stored as errorName
                            // mapped to java.io.IOException. Every later line belongs to the
                            // trace.
                            val item = line.replace("stackTrace", "errorName").split(
                                ":"
                            )
                            map[item.first()] = item.last()
                            isHeader = false
                        } else {
                            // Splits on colons and keeps the first and last pieces, so "date:1000"
                            // maps date to 1000.
                            val item = line.split(":")
                            map[item.first()] = item.last()
                        }
                    } else {
                        // Stores the first stack frame line, trimmed, on its own. It is still
                        // included in the full trace.
                        if (isSecondLine && line.trim().startsWith("at ")) {
                            map["errorLocation"] = line.trim().toString()
                            isSecondLine = false
                        }
                        builder.appendLine(line)
                    }
                }
                // The full trace text is stored under stackTrace, so the exception class name from
                // the header survives only as errorName.
                map["stackTrace"] = builder.toString()
            }
        }
        return map
    }

    fun writeReport(t: Throwable, isUncaughtException: Boolean) {
        try {
            // Creates any missing parent directories so printWriter can open the file. An existing
            // report is overwritten.
            file.parentFile?.mkdirs()
            file.printWriter().use {
                AppVersion.versionName?.also { vn -> it.println("versionName:$vn") }
                AppVersion.versionCode?.also { vc -> it.println("versionCode:$vc") }
                DeviceInfo.apply {
                    it.println("deviceName:${deviceName}")
                    it.println("modelName:$modelName")
                }
                val os = OsInfo
                it.println("osVersion:${os.osVersion}")
                it.println("osReleaseVersion:${os.osReleaseVersion}")
                it.println("rooted:${DeviceInfo.rooted}")
                it.println("vmVersion:${VmInfo.vmVersion}")
                it.println("date:${System.currentTimeMillis()}")
                it.println("exceptionType:${if (isUncaughtException) "1" else "0"}")
                // This must stay the final header line, because readReport treats every line after
                // it as stack trace.
                it.println("stackTrace:${t.javaClass.name}")
                t.printStackTrace(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
