package app.observation3

import app.astronomy.Astronomy
import app.devices.DevicesStateStore
import app.devices.UniTelescopePointing
import app.discovery.StateListener
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.quarator.catalog.IndicatorSource
import com.fentavel.unicore.core.ObsaLin

/**
 * kind picks the role: 0 casts owner to ObservationStore, any other value to DevicesStateStore. A
 * mismatched owner fails the cast.
 */
class StateChangeListener(private val owner: Any, private val kind: Int) : StateListener {
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        when (kind) {
            0 -> {
                val store = owner as ObservationStore
                // gotoEnded changes only on isGoto edges, so it keeps its value while isGoto stays
                // the same.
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
                store.stateSummary =
                    "tracking=$tracking moving=$moving aligning=$aligning goto=$goto pipeline=${newState.viewMode}"
                // Logs only when one of the five traced fields changed, so repeated identical
                // frames stay out of the trace.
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
                if (previousState.isConnected && !newState.isConnected) {
                    // Device name when the id resolves, STALE plus the first 8 id characters when
                    // it no longer does, nil when unbound.
                    val bound = store.boundTelescopeId?.let { id ->
                        store.devicesStore.findDevice(id)?.name ?: "STALE(${id.toString().take(8)})"
                    } ?: "nil"
                    AppLogger.logInfo(
                        "[ALIGN-TRACE] disconnected — isAligned=${store.isAlignedFlow.value} pending=${store.alignPendingFlow.value} tracking=${store.trackingFlow.value} bound=$bound",
                        LogCategory.AppObservation,
                    )
                    // On a connected-to-disconnected edge, tracking, pending and aligned state are
                    // dropped and any alignment is cancelled.
                    store.trackingFlow.value = false
                    store.alignPendingFlow.value = false
                    if (store.isAlignedFlow.value) {
                        store.setAligned("telescope disconnected", false)
                    }
                    store.cancelAlignment("telescope disconnected")
                    // A goto or auto mode still active at disconnect is marked interrupted, not
                    // finished. The timeout job is cancelled so it cannot later clear goto state
                    // with reason timeout.
                    if (store.gotoInProgressFlow.value || store.autoModeFlow.value) {
                        AppLogger.logInfo(
                            "[ALIGN-TRACE] goto resolved as interrupted — was inProgress=${store.gotoInProgressFlow.value} cancelling=${store.autoModeFlow.value}",
                            LogCategory.AppObservation,
                        )
                        store.gotoInProgressFlow.value = false
                        store.autoModeFlow.value = false
                        store.gotoInterruptedFlow.value = true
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
                    // Runs on every frame that is not a disconnect edge, including frames that are
                    // still disconnected.
                    store.trackingFlow.value = tracking
                    // Alignment is inferred from tracking only when the same frame reports a
                    // connection. It is never cleared on this path.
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
            else -> {
                // The telescope indicator is published only while connected and tracking or
                // moving. Every other frame clears it.
                val device = owner as DevicesStateStore
                val isConnNow = newState.isConnected
                val systemState = newState.systemState
                val isMovingNow = systemState.isTracking || systemState.isMoving
                val newLat = newState.latitude
                val newLon = newState.longitude
                val telescopeFinder = device.telescopeFinder
                val posRef = device.lastError

                if (isConnNow && isMovingNow) {
                    // NaN, infinity or MAX_VALUE in either coordinate clears the indicator instead
                    // of reaching the conversion.
                    if (newLat.isNaN() || newLat.isInfinite() || newLat == Double.MAX_VALUE ||
                        newLon.isNaN() || newLon.isInfinite() || newLon == Double.MAX_VALUE
                    ) {
                        AppLogger.logDebug(
                            "[TelescopePos] CLEAR — invalid RA/Dec ra=$newLat dec=$newLon",
                            LogCategory.AppQuaratorDevice,
                        )
                        posRef.value = null
                        telescopeFinder.clearPosition(IndicatorSource.TELESCOPE)
                        return
                    }

                    val userLoc = device.envisionFinder.locationFlow.value
                    // Without a user location no horizontal position is computed, so the indicator
                    // is cleared.
                    if (userLoc == null) {
                        posRef.value = null
                        telescopeFinder.clearPosition(IndicatorSource.TELESCOPE)
                        return
                    }

                    try {
                        // Epoch seconds; integer division truncates, e.g. 12999 ms gives 12 s.
                        val now = System.currentTimeMillis() / 1_000
                        val horizontal = Astronomy.toHorizontal(newLat, newLon, userLoc.latitude, userLoc.longitude, now)
                        // The result's ra and dec fields are read as alt and az respectively.
                        val finalAlt = horizontal.ra.toFloat()
                        val finalAz = horizontal.dec.toFloat()
                        // A NaN result clears posRef but leaves the finder's last sample in place.
                        if (finalAlt.isNaN() || finalAz.isNaN()) {
                            AppLogger.logDebug(
                                "[TelescopePos] NaN result — ra=$newLat, dec=$newLon, lat=${userLoc.latitude}, lon=${userLoc.longitude}, ts=$now",
                                LogCategory.AppQuaratorDevice,
                            )
                            posRef.value = null
                        } else {
                            AppLogger.logDebug(
                                "[TelescopePos] dev=${newState.productId} ts=$now ra=${String.format("%.4f", newLat)}° dec=${String.format("%.4f", newLon)}° → alt=${String.format("%.4f", finalAlt)}° az=${String.format("%.4f", finalAz)}° (published)",
                                LogCategory.AppQuaratorDevice,
                            )
                            posRef.value = UniTelescopePointing(newState.productId, finalAlt, finalAz)
                            telescopeFinder.onSample(finalAlt, finalAz, IndicatorSource.TELESCOPE, telescopeFinder.defaultWindowMs)
                        }
                    } catch (error: Exception) {
                        // Conversion errors are only logged, so posRef and the finder keep their
                        // previous values.
                        AppLogger.logWarning(
                            "[TelescopePos] Error: ${error.message}",
                            LogCategory.AppQuaratorDevice,
                        )
                    }
                    return
                }

                // Disconnected or idle: clear both the published pointing and the finder
                // indicator.
                posRef.value = null
                telescopeFinder.clearPosition(IndicatorSource.TELESCOPE)
            }
        }
    }
}
