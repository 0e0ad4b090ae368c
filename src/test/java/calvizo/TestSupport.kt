package calvizo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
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
import app.messages.LoginSessionManager
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URI
import java.net.URL
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import java.util.function.BooleanSupplier
import java.util.regex.Pattern
import jp.co.solnevan.android.rikunabi.activity.RnActivity
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto
import org.junit.Assert.assertTrue

/** Parameters for calling a worker's doWork() directly (work-testing is not served). */
fun workerParams(data: Data = Data.EMPTY, attempt: Int = 0): WorkerParameters {
    // Everything, including WorkManager's task executor, runs on the calling thread, so work
    // posted through these executors is done before doWork() returns.
    val direct = Executor { it.run() }
    // The progress and foreground futures are never completed, so a worker that waits on one would
    // hang.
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
    // Without VALIDATED, WorkManager treats the network as not connected and CONNECTED work never
    // starts.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    // a device names the main process after the package; Robolectric leaves it null once the manifest
    // has <meta-data>, and WorkManager's GreedyScheduler then takes the test for a secondary process
    if (context.applicationInfo.processName == null) context.applicationInfo.processName = context.packageName
    // getInstance throws IllegalStateException until WorkManager is initialized, and initializing
    // it twice also throws, so initialization happens only on that exception.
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
    /**
     * The base URL must name a port: URI.port is -1 without one, and the address then can't be
     * built. Backlog 0 leaves the queue length to the system.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(AppConfig.getBaseUrl()).port), 0).apply {
        createContext("/") { ex ->
            synchronized(requests) {
                requests += "${ex.requestMethod} ${ex.requestURI.path} ${String(ex.requestBody.readBytes())}"
            }
            // status and answer are read on each request, so a test may change them between calls.
            val bytes = answer.toByteArray()
            // The length is sent up front; an empty answer gives 0, which HttpServer sends as a
            // chunked, empty body.
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * Stops at once and frees the port for the next test's server.
     */
    override fun close() = server.stop(0)
}

/** Runs the main looper until [condition] holds (background work posts back to it), for 5 s at the most. */
fun waitFor(condition: BooleanSupplier) {
    // Up to 200 × 25 ms, about 5 s. On timeout this returns without failing; callers assert
    // afterwards.
    for (i in 0 until 200) {
        if (condition.asBoolean) break
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }
    // A last drain runs what the final background step posted back.
    shadowOf(Looper.getMainLooper()).idle()
}

/** POSTs the form [form] to [path] ("/login_form_url") of the backend stand-in and returns the answer. */
fun postToServer(path: String, form: String): String {
    val c = URL(AppConfig.getBaseUrl() + path).openConnection() as HttpURLConnection
    // doOutput makes HttpURLConnection send a POST.
    c.doOutput = true
    c.outputStream.use { it.write(form.toByteArray()) }
    // inputStream throws for a status of 400 or more, so an error answer fails the calling test.
    return c.inputStream.use { String(it.readAllBytes()) }
}

/** Posts the sign-in form to the stand-in as the login page does and returns the key the page shows. */
fun signInPageKey(id: String, password: String): String {
    val page = postToServer("/login_form_url", "login_id=$id&password=$password")
    // The key is the text of the element with id "reverse-sso-a" on the returned page.
    return find("id=\"reverse-sso-a\">([^<]+)<", page)
}

/** Signs in at the stand-in as the login page and the reverse SSO call do, and stores the session. */
@JvmOverloads
fun signIn(context: Context, id: String = "rn0001", password: String = "pass0001", autoLogin: Boolean = false) {
    // The sign-in page's key is posted as field "a". The three tokens are then cut from the XML
    // answer.
    val answer = postToServer("/web_sso_url", "a=" + signInPageKey(id, password))
    val token = LoginAccessTokenBodyDto()
    token.accessToken = find("<access_token>([^<]+)<", answer)
    token.sslAccessToken = find("<ssl_access_token>([^<]+)<", answer)
    token.tokenSecret = find("<token_secret>([^<]+)<", answer)
    LoginSessionManager.saveSession(context, token, autoLogin)
}

/** Stores a made-up session (no server involved). */
fun fakeSession(context: Context, autoLogin: Boolean) {
    val token = LoginAccessTokenBodyDto()
    token.accessToken = "acc"
    token.sslAccessToken = "ssl"
    token.tokenSecret = "secret"
    LoginSessionManager.saveSession(context, token, autoLogin)
}

/**
 * This fails the test, with the whole text as the message, when nothing matches, and returns the
 * first group of the first match.
 */
private fun find(regex: String, text: String): String {
    val m = Pattern.compile(regex).matcher(text)
    assertTrue(text, m.find())
    return m.group(1)!!
}

/** Taps a drawer item and lets the drawer slide shut frame by frame; the item's screen opens when it has closed. */
fun tapDrawerItem(activity: RnActivity, item: Int) {
    // The drawer opens without animation, so it is open as soon as the looper has run.
    activity.drawerLayout.openDrawer(GravityCompat.START, false)
    shadowOf(Looper.getMainLooper()).idle()
    activity.drawerLayout.findViewById<View>(item)!!.performClick()
    // No frames are drawn here, so each 16 ms step calls computeScroll to move the slide on, for
    // at most 100 frames (about 1.6 s).
    for (i in 0 until 100) {
        if (!activity.drawerLayout.isDrawerOpen(GravityCompat.START)) break
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        activity.drawerLayout.computeScroll()
    }
    // The item's screen opens only once the drawer has closed, so one more drain lets it start.
    shadowOf(Looper.getMainLooper()).idle()
}
