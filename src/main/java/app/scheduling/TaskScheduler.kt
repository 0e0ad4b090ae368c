/*
 * Schedules background jobs through WorkManager, and each one waits for a connected network before
 * it runs. The A/B test and application jobs are unique under a fixed name, replace any earlier
 * pending run, and attach the caller's observer with observeForever to the new request's WorkInfo.
 * The observer keeps receiving updates until the caller removes it. For a report, the log file is
 * written first when an exception is given. Then a worker posts the file by its path, with a
 * delete worker chained after it.
 */
package app.scheduling

import android.content.Context
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.io.File
import calvizo.sds.internal.data.workers.AbTestWorker
import calvizo.sds.internal.data.workers.ApplicationWorker
import calvizo.sds.internal.data.workers.ReportDeleteWorker
import calvizo.sds.internal.data.workers.ReportPostWorker
import sds.CrashLog

/**
 *   タスクのスケジュール
 */
class TaskScheduler(private val context: Context) {

    private val workManager = WorkManager.getInstance(context)

    /**
     * A/BTest 用送信タスクのスケジュール
     */
    fun enqueueAbTest(validOnly: Boolean, interval: Long, observer: Observer<in WorkInfo>) {
        // validOnly and interval reach the worker as input data under exactly these keys.
        val request = OneTimeWorkRequestBuilder<AbTestWorker>()
            .setInputData(workDataOf(
                "validOnly" to validOnly,
                "interval" to interval)
            )
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // ネットワーク接続が有効な場合に実行
                .build())
            .build()

        // REPLACE cancels a pending or running "abtest" job, so only the latest call's parameters
        // are used.
        workManager.beginUniqueWork("abtest", ExistingWorkPolicy.REPLACE, request)
            .enqueue()

        workManager.getWorkInfoByIdLiveData(request.id)
            .observeForever(observer)
    }

    /**
     * 申し受け処理用送信タスクのスケジュール
     */
    fun enqueueApplication(observer: Observer<in WorkInfo>) {
        val request = OneTimeWorkRequestBuilder<ApplicationWorker>()
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // ネットワーク接続が有効な場合に実行
                .build())
            .build()

        workManager.beginUniqueWork("application", ExistingWorkPolicy.REPLACE, request)
            .enqueue()

        workManager.getWorkInfoByIdLiveData(request.id)
            .observeForever(observer)
    }

    /**
     * 不具合報告用送信タスクのスケジュール
     */
    fun enqueueReport(file: File, e: Throwable? = null, caught: Boolean? = null) {
        // The log is written only when both the throwable and the caught flag are given; otherwise
        // the existing file is sent as it is.
        if (e != null && caught != null) {
            // ログ書き出し
            CrashLog(file).writeReport(e, caught)
        }

        val request = OneTimeWorkRequestBuilder<ReportPostWorker>()
            .setInputData(workDataOf(
                // 実際にログ送信に使用する
                "path" to file.path))
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // ネットワーク接続が有効な場合に実行
                .build())
            .build()

        // The work is unique by file name with KEEP, so enqueueing the same file while its chain
        // is pending adds nothing. The delete worker runs only after the post worker succeeds.
        workManager.beginUniqueWork(file.name, ExistingWorkPolicy.KEEP, request)
            .then(OneTimeWorkRequestBuilder<ReportDeleteWorker>().build())
            .enqueue()
    }
}
