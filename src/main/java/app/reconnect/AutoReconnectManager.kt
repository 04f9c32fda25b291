package app.reconnect

import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.storage3.DevicesPersistanceStore
import suggestion.Suggesting
import app.suggestion.SuggestionState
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
    private val connection: DevicesPersistanceStore,
    private val deviceSource: DevicesStateStore
) {

    /**
     * SupervisorJob keeps one failing child from cancelling the other coroutines in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private val state = MutableStateFlow<SuggestionState>(SuggestionState.None)
    val publicState: StateFlow<SuggestionState> = state.asStateFlow()

    private val seen = mutableSetOf<Any>()

    /** Timer job that dismisses the suggestion. Cancelled on dismiss. */
    private var dismissJob: Job? = null

    private var suggestions: List<Any>? = null

    init {
        MapHelpers.logInfo(AppLogger.instance, "[AutoReconnect] Manager initialized", LogCategory.General)

    }

    private fun cancelTimer() {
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


}
