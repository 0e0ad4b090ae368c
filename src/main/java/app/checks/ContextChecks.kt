package app.checks

import android.content.Context
import app.env.Environment

/**
 * SDK に渡されたコンテキストの検査
 */
object ContextChecks {

    /** アプリに結び付いていないコンテキストは受け付けない。アプリのコンテキストを端末情報の読み出し用に覚える */
    @JvmStatic
    fun checkContext(context: Context) {
        // Keeps the application context, not the passed one. A null one throws
        // IllegalArgumentException.
        Environment.context = requireNotNull(context.applicationContext) { "Context is not attached to an application." }
    }
}
