package calvizo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.config.AppConfig
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URI
import java.util.UUID
import java.util.concurrent.Executor

/** Parameters for calling a worker's doWork() directly (work-testing is not served). */
fun workerParams(data: Data = Data.EMPTY, attempt: Int = 0): WorkerParameters {
    val direct = Executor { it.run() }
    return WorkerParameters(
        UUID.randomUUID(), data, emptyList(), WorkerParameters.RuntimeExtras(), attempt, direct,
        WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> SettableFuture.create() },
        ForegroundUpdater { _, _, _ -> SettableFuture.create() }
    )
}

/**
 * Robolectric starts no manifest providers, so WorkManager is set up here (once per sandbox); the
 * network is marked validated so that CONNECTED constraints are met.
 */
fun ensureWorkManager(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    // a device names the main process after the package; Robolectric leaves it null once the manifest
    // has <meta-data>, and WorkManager's GreedyScheduler then takes the test for a secondary process
    if (context.applicationInfo.processName == null) context.applicationInfo.processName = context.packageName
    try {
        WorkManager.getInstance(context)
    } catch (e: IllegalStateException) {
        WorkManager.initialize(context, Configuration.Builder().build())
    }
}

/** An HTTP server on the backend host setting's port that records "METHOD /path body" and answers [status]/[answer]. */
class LocalServer : AutoCloseable {
    val requests = mutableListOf<String>()
    var status = 200
    var answer = "{}"
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(AppConfig.getBaseUrl()).port), 0).apply {
        createContext("/") { ex ->
            synchronized(requests) {
                requests += "${ex.requestMethod} ${ex.requestURI.path} ${String(ex.requestBody.readBytes())}"
            }
            val bytes = answer.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    override fun close() = server.stop(0)
}
