/*
 * Builds one shared main-thread dispatcher, a HandlerDispatcher over an async Handler on the main
 * Looper. runCatching leaves dispatcher null if building the handler throws.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainDispatcherHolder {
    @JvmField
    val dispatcher: MainThreadDispatcher? = runCatching {
        HandlerDispatcher(
            handler = createHandler(
                looper = Looper.getMainLooper(),
                async = true
            )
        )
    }.getOrNull()

    // Async handlers are obtained reflectively: createAsync from API 28, the (Looper, Callback, boolean) constructor before that.
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // A synchronous request, or an API level below 16, gets a plain Handler.
        if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return Handler(looper)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // createAsync is static, so it is invoked with a null receiver; lookup failures here
            // are not caught.
            return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        }
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Without the hidden constructor the handler is synchronous.
            Handler(looper)
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
