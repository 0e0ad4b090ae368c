package app.checks

import android.app.Application
import android.content.Context

/**
 * コンテキストの種類を調べる
 */
object ApplicationCheck {

    /** context が Application そのものか */
    @JvmStatic
    fun isApplication(context: Context): Boolean = context is Application
}
