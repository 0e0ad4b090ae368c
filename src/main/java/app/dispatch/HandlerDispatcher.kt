package app.dispatch

import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Runs dispatched blocks by posting them to [handler].
 */
internal class HandlerDispatcher(private val handler: Handler) : MainThreadDispatcher() {
    /**
     * Returning this means that even immediate dispatch posts; a block never runs inline on the
     * handler's thread.
     */
    override val immediate: MainCoroutineDispatcher
        get() = this

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
