@file:OptIn(InternalCoroutinesApi::class)

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/** Resumes [completion] with failure [e] and rethrows. */
internal fun failWith(completion: Continuation<*>, e: Throwable) {
    resumeAndRethrow(completion, e)
}

/**
 * Returns Nothing: the completion is notified of the failure first, then the same exception still
 * propagates to the caller.
 */
private fun resumeAndRethrow(completion: Continuation<*>, e: Throwable): Nothing {
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes [continuation] cancellably through its interceptor; a failure
 * while doing so is passed to [failureCompletion].
 */
internal fun startCoroutineCancellable(continuation: Continuation<Unit>, failureCompletion: Continuation<*>) =
    try {
        // A throw from interception or resumption goes to failureCompletion, not to continuation,
        // and is then rethrown.
        continuation.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failWith(failureCompletion, e)
    }

/**
 * Dispatched start based on a receiver lambda.
 *
 * Creates the coroutine for [block] with [receiver] as `this`, then resumes
 * it cancellably through its interceptor. A failure while starting is
 * passed to [completion].
 */
internal fun <R, T> startCoroutineWithReceiver(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created unintercepted and then intercepted, so its first step runs
        // through the context's dispatcher. This kotlinx.coroutines' cancellable resume takes no
        // onCancellation handler, so onCancellation is not called.
        block.createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failWith(completion, e)
    }
}
