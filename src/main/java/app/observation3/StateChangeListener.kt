/*
 * Turns each pair of consecutive device state frames into updates on an ObservationStore. For kind
 * 0 it first tracks goto edges and mirrors status and a text summary. It then logs when a watched
 * bit or the pipeline mode changes. Finally it either tears down alignment and goto state on a
 * disconnect edge, or mirrors tracking and promotes tracking to aligned. Any kind other than 0
 * does nothing here, because the when has no other branch.
 */
package app.observation3

import app.discovery.StateListener
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.discovery.ViewMode
import com.fentavel.unicore.core.EVSystemState
import com.fentavel.unicore.core.ObsaLin

// The state bits and the pipeline mode under the property names that this listener reads.
private val EVSystemState.isTracking: Boolean get() = isTracking()
private val EVSystemState.isMoving: Boolean get() = hasBit8()
private val EVSystemState.isAligning: Boolean get() = isAligning()
private val EVSystemState.isGoto: Boolean get() = isGotoInProgress()
private val ObsaLin.viewMode: ViewMode get() = pipelineMode

/**
 * kind 0 casts owner to ObservationStore; a mismatched owner fails the cast. The DevicesStateStore
 * role (the other kinds) is app.devices.TelescopePointingListener.
 */
class StateChangeListener(private val owner: Any, private val kind: Int) : StateListener {
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        when (kind) {
            0 -> {
                val store = owner as ObservationStore
                // gotoEnded is set on the falling edge of goto and cleared on the rising edge;
                // frames with an unchanged goto bit leave it as it was.
                if (previousState.systemState.isGoto && !newState.systemState.isGoto) {
                    store.gotoEnded = true
                } else if (!previousState.systemState.isGoto && newState.systemState.isGoto) {
                    store.gotoEnded = false
                }
                store.statusFlow.value = newState.status
                val tracking = newState.systemState.isTracking
                val moving = newState.systemState.isMoving
                val aligning = newState.systemState.isAligning
                val goto = newState.systemState.isGoto
                // The summary is rebuilt from the new frame on every call, and the change log
                // below reuses it for the current values.
                store.stateSummary =
                    "tracking=$tracking moving=$moving aligning=$aligning goto=$goto pipeline=${newState.viewMode}"
                // Logging happens only when at least one of the five watched values differs
                // between the frames, so a run of identical frames produces no log lines.
                if (previousState.systemState.isTracking != tracking ||
                    previousState.systemState.isMoving != newState.systemState.isMoving ||
                    previousState.systemState.isAligning != newState.systemState.isAligning ||
                    previousState.systemState.isGoto != newState.systemState.isGoto ||
                    previousState.viewMode != newState.viewMode
                ) {
                    val prev = previousState.systemState
                    AppLogger.logInfo(
                        "[ALIGN-TRACE] obsalin ${store.stateSummary} (was tracking=${prev.isTracking} moving=${prev.isMoving} aligning=${prev.isAligning} goto=${prev.isGoto} pipeline=${previousState.viewMode})",
                        LogCategory.AppObservation,
                    )
                }
                // The disconnect edge needs a connected previous frame and an unconnected new one;
                // later unconnected frames take the else branch instead.
                if (previousState.isConnected && !newState.isConnected) {
                    // The label is the bound device's name, or STALE with the first 8 characters
                    // of the id when the device is not found, or nil when no telescope is bound.
                    val bound = store.boundTelescopeId?.let { id ->
                        store.devicesStore.findDevice(id)?.name ?: "STALE(${id.toString().take(8)})"
                    } ?: "nil"
                    AppLogger.logInfo(
                        "[ALIGN-TRACE] disconnected — isAligned=${store.isAlignedFlow.value} pending=${store.alignPendingFlow.value} tracking=${store.trackingFlow.value} bound=$bound",
                        LogCategory.AppObservation,
                    )
                    store.trackingFlow.value = false
                    store.alignPendingFlow.value = false
                    // setAligned is called only when the store is currently aligned, so repeated
                    // disconnects do not re-run it; cancelAlignment below runs unconditionally.
                    if (store.isAlignedFlow.value) {
                        store.setAligned("telescope disconnected", false)
                    }
                    store.cancelAlignment("telescope disconnected")
                    // Goto cleanup runs only if a goto was in progress or autoMode was set, and it
                    // logs first so the message shows the values from before they are cleared.
                    if (store.gotoInProgressFlow.value || store.autoModeFlow.value) {
                        AppLogger.logInfo(
                            "[ALIGN-TRACE] goto resolved as interrupted — was inProgress=${store.gotoInProgressFlow.value} cancelling=${store.autoModeFlow.value}",
                            LogCategory.AppObservation,
                        )
                        store.gotoInProgressFlow.value = false
                        store.autoModeFlow.value = false
                        store.gotoInterruptedFlow.value = true
                        // Cancelling the timeout job keeps TimeoutCoroutine from clearing goto
                        // state again later with the reason timeout.
                        store.gotoTimeoutJob.cancel()
                        store.clearGotoState("telescope disconnected")
                    }
                } else {
                    // The reconnect is logged on the next connected frame after the connection comes back.
                    if (!previousState.isConnected && newState.isConnected) {
                        store.reconnectPending = true
                    } else if (store.reconnectPending && newState.isConnected) {
                        store.reconnectPending = false
                        val bound = store.boundTelescopeId?.let { id ->
                            store.devicesStore.findDevice(id)?.name ?: "STALE(${id.toString().take(8)})"
                        } ?: "nil"
                        AppLogger.logInfo(
                            "[ALIGN-TRACE] reconnected — isAligned=${store.isAlignedFlow.value} tracking=$tracking bound=$bound",
                            LogCategory.AppObservation,
                        )
                    }
                    // trackingFlow mirrors the frame's tracking bit on every frame outside the
                    // disconnect edge, including frames that report no connection.
                    store.trackingFlow.value = tracking
                    // Tracking only ever promotes the store to aligned, and only from a connected
                    // frame; this branch never clears alignment.
                    if (tracking && !store.isAlignedFlow.value) {
                        if (newState.isConnected) {
                            store.setAligned("tracking observed", true)
                        } else {
                            AppLogger.logInfo(
                                "[ALIGN-TRACE] tracking=true ignored — frame reports no connection",
                                LogCategory.AppObservation,
                            )
                        }
                    }
                }
            }
        }
    }
}
