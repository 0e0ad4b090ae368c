/*
 * Coroutine dispatcher type held by MainDispatcherHolder; its subclasses are fixed at compile
 * time.
 */
package app.dispatch

import kotlinx.coroutines.MainCoroutineDispatcher

internal sealed class MainThreadDispatcher : MainCoroutineDispatcher()
