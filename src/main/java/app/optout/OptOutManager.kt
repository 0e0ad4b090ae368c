/*
 * Reports opt-out if optOut() has set the shared companion flag, otherwise reads the stored
 * "opt_out" value, falling back to the config setting.
 */
package app.optout

import config.Config
import karte.prefs.KeyValueStore

internal class OptOutManager(private val config: Config, private val repository: KeyValueStore) {
    companion object {
        /**
         * Lives in the companion object, so once set it applies to every instance for the life of
         * the process and is never cleared.
         */
        private var forceOptOut: Boolean = false

        fun optOut() { forceOptOut = true }
    }

    val isOptedOut: Boolean
        get() = forceOptOut || repository.get("opt_out", config.isOptOut)
}
