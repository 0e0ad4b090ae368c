package info

/**
 * 組み込みSDKの版
 */
object BuildInfo {
    object Sdk {
        /**
         * A const is inlined into callers, so they must be recompiled after a change.
         */
        const val VERSION_NAME = "2.1.1"
    }
}
