package app.reconnect

import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.storage3.DevicesPersistanceStore
import device.UniDevice
import suggestion.Suggesting
import suggestion.SuggestionNone
import suggestion.SuggestionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the state of the reconnect suggestion shown to the user.
 *
 * The suggestion is hidden by [dismiss], by [dismissIfConnected] once a device
 * is connected or connecting, or by [SuggestionTimeoutCoroutine] after 30 seconds.
 */
class AutoReconnectManager(
    val connection: DevicesPersistanceStore,
    val deviceSource: DevicesStateStore
) {

    /**
     * SupervisorJob keeps one failing child from cancelling the other coroutines in this scope.
     */
    val scope = CoroutineScope(SupervisorJob())

    val state = MutableStateFlow<SuggestionState>(SuggestionNone)
    val publicState: StateFlow<SuggestionState> = state.asStateFlow()

    val seen = mutableSetOf<Any>()

    /** Timer job that dismisses the suggestion. Cancelled on dismiss. */
    var dismissJob: Job? = null

    var suggestions: List<UniDevice>? = null

    init {
        MapHelpers.logInfo(AppLogger.instance, "[AutoReconnect] Manager initialized", LogCategory.General)

    }

    fun cancelTimer() {
        // Clearing the reference makes repeated calls harmless.
        dismissJob?.cancel()
        dismissJob = null
    }

    /**
     * Hides the suggestion whatever the current state, and stops the timer so it can't dismiss a
     * second time.
     */
    fun dismiss() {
        MapHelpers.logInfo(AppLogger.instance, "[AutoReconnect] User dismissed suggestion", LogCategory.General)
        cancelTimer()
        state.value = SuggestionState.Hidden
    }

    fun dismissIfConnected() {
        val current = state.value
        // Acts only while a suggestion is showing; any other state is left as it is.
        if (current !is Suggesting) return
        MapHelpers.logInfo(
            AppLogger.instance,
            "[AutoReconnect] Dismissing: device connected or connecting",
            LogCategory.General
        )
        cancelTimer()
        state.value = SuggestionState.Hidden
    }

    companion object {
        /** How long a suggestion shows before SuggestionTimeoutCoroutine dismisses it. */
        const val SUGGESTION_TIMEOUT_MS = 30_000L
    }
}
