@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Undispatched start using receiver lambda.
 *
 * Starts the coroutine directly on the current thread at the point the call
 * is made, without any dispatcher hop.  [receiver] is passed as `this` to the
 * coroutine body ([block]).
 */
internal fun <R, T> startUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // The body and every resumption use the returned continuation, which a debug probe may wrap
    // around completion.
    val continuation = probeCoroutineCreated(completion)
    var result: Any? = null
    try {
        val context = completion.context
        // The completion context's thread elements are installed only while the body runs
        // synchronously, and are restored even if it throws.
        val oldValue = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            result = (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, continuation)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw completes the coroutine with failure instead of reaching the caller.
        continuation.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the body resumes the continuation later itself.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(result as T))
    }
}
