/*
 * Keeps one push state in companion-object fields that every instance shares, saves each change
 * through AppStorage and hands it out by queuing JobIntentService work for each service that
 * PushRegistrar finds for the update action. initState converts a stored ordinal once and then
 * loads the current state. setState remembers the prior state so that rollback can restore it a
 * single time, and each successful change or rollback saves the state and notifies the services.
 */
package push

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import logging.Logger
import push.registration.PushRegistrar
import lornefen.AppStorage

class PusnaRsStateManager(private val context: Context) {

    companion object {
        /**
         * These fields are in the companion object, so every instance in the process reads and
         * writes the same current and previous state.
         */
        private var currentState: PusnaRsState? = null
        private var previousState: PusnaRsState? = null
    }

    private val serviceQuery: PushRegistrar = PushRegistrar(context)

    private fun notifyStateChanged() {
        val intent = Intent("calvizo.pusna.rs.action.UPDATED_STATE")
            .putExtra("pusnaState", currentState)

        serviceQuery.queryServices("calvizo.pusna.rs.action.UPDATED_STATE")
            .mapIndexed { index, serviceInfo ->
                val jobServiceName =
                    ComponentName(serviceInfo.packageName, serviceInfo.name)
                // The job id is index + 2000, so the first matching service gets 2000 and the
                // second gets 2001.
                JobIntentService.enqueueWork(context, jobServiceName, index + 2000, intent)
            }
    }

    fun setState(state: PusnaRsState?) {
        // A null state is ignored, and nothing is saved or sent.
        state?.let {
            previousState = currentState
            currentState = it

            Logger.log("R2PusnaRs", "[state] change: ${previousState} -> ${currentState}")

            AppStorage.setNewState(context, state)

            notifyStateChanged()
        }
    }

    fun initState() {
        // 999 marks the stored legacy state ordinal as already converted
        val ENUM_MIGRATION = 999

        val oldState = AppStorage.getState(context)
        // Any stored value other than 999 is taken as an enum ordinal: 0 maps to the first
        // constant, and an ordinal outside the range throws.
        if (ENUM_MIGRATION != oldState) {
            val newState = PusnaRsState.values()[oldState].name
            Logger.log("R2PusnaRs", "[state] convert: ${oldState} -> ${newState}")
            AppStorage.setNewState(context, PusnaRsState.valueOf(newState))

            // Writing 999 means the conversion runs only once.
            AppStorage.setState(context, ENUM_MIGRATION)
        }

        // getState returns the cached value when there is one, so this reloads from storage only
        // while currentState is null.
        currentState = getState()

        Logger.log("R2PusnaRs", "[state] init: ${currentState}")
    }

    fun rollback() {
        previousState?.let {
            Logger.log("R2PusnaRs", "[state] rollback: ${currentState} -> ${previousState}")

            currentState = it

            // Clearing previousState means a second rollback does nothing.
            previousState = null

            AppStorage.setNewState(context, it)

            notifyStateChanged()
        }
    }

    fun getState(): PusnaRsState {

        if (currentState == null) {
            currentState = AppStorage.getNewState(context)
        }

        // The cast throws if storage returned null.
        return currentState as PusnaRsState
    }
}
