/*
 * Receives values from two kinds of upstream flow, chosen by kind: with 0 it takes a pair of
 * device id and device type and moves the store's focused device to the active ENVISION device,
 * and with any other kind it treats each value as a location fix. A fix is first screened by
 * horizontal accuracy, then saved as the store's lastFix, then used to refresh the rounded
 * distance of every in-scope device, and finally run through the follow-mode logic. In
 * AtEachTransfer mode a scoped device gets an advisory once the fix is farther than the follow
 * interval from its synced location. In WhenStopped mode the fix feeds the store's stop detector,
 * and advisories or automatic transfers happen only after it reports a stop. All state read and
 * written lives in the shared store and its devices.
 */
package app.envision.control

import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.motion.MotionState
import app.util2.AppUtils
import device.DeviceType
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind fixes how emit reads every value: 0 means the focus pair, and any other number means
 * location fixes.
 */
class EnvisionFixCollector(
    private val kind: Int,
    private val store: EnvisionControlStore,
) : FlowCollector<Any?> {

    /**
     * Steps run in a fixed order. An accuracy rejection returns before anything in the store
     * changes, while an empty follow scope returns only after lastFix and the device distances
     * have already been updated.
     */
    private fun handleLocation(location: UniLocation) {
            val fix = location
            val accuracy = fix.horizontalAccuracy

            // Both a negative accuracy and one above store.maxAccuracy are rejected; with a 50 m
            // limit a 62.3 m fix is dropped, while exactly 50.0 m passes because the comparison is
            // strict.
            if (accuracy < 0 || accuracy > store.maxAccuracy) {
                MapHelpers.logDebug(
                    "[RalbeNiaControlStore] ambient fix REJECTED — accuracy: ${
                        "%.1f".format(
                            accuracy
                        )
                    }m (limit: ${store.maxAccuracy.toInt()}m)",
                    LogCategory.EnvisionFollowMode
                )
                return
            }

            // Distance from the previous accepted fix, or 0.0 for the first one; it feeds only the
            // log line below.
            val movedMeters = store.lastFix?.let {
                AppUtils.computeDistance(
                    it,
                    fix
                ).distance
            } ?: 0.0
            // Set only after the accuracy check, so the next movedMeters is measured from the last
            // accepted fix, never from a rejected one.
            store.lastFix = fix

            MapHelpers.logInfo(
                AppLogger.getInstance(),
                "[RalbeNiaControlStore] ambient fix — accuracy: ${
                    "%.1f".format(
                        accuracy
                    )
                }m, speed: ${"%.2f".format(fix.speed)}m/s, source: ${fix.source}, moved since previous: ${
                    "%.1f".format(
                        movedMeters
                    )
                }m",
                LogCategory.EnvisionFollowMode
            )

            // Refresh each device's distance to this fix, rounded to 25 m steps.
            for (b in store.devicesInScope) {
                // A device without its own location gets no distance, and target stays null for
                // it.
                val micro = b.location.value
                val target = micro?.let {
                    // Negative distances are clamped to 0, then rounded to the nearest multiple of
                    // 25: 37 m gives round(1.48)=1, so 25; 63 m gives round(2.52)=3, so 75; 12.5 m
                    // gives round(0.5)=1, so 25.
                    val meters = AppUtils.computeDistance(
                        it,
                        fix
                    ).distance.coerceAtLeast(0.0)
                    (Math.round(meters / 25.0) * 25).toInt()
                }
                // targetState is written only when it differs from the new value, so an unchanged
                // rounded distance causes no write; a device that lost its location is reset to
                // null.
                if (micro == null) {
                    if (b.targetState.value != null) b.targetState.value = null
                } else if (b.targetState.value != target) {
                    b.targetState.value = target
                }
            }

            // The distance refresh above runs in every mode; only what follows depends on the
            // follow mode, and a mode not matched below does nothing further with the fix.
            when (store.followModeState.value) {
                FollowMode.AtEachTransfer -> {
                    val scoped = store.scopedDevices
                    // An empty scope ends handling of this fix, after lastFix and the device
                    // targets are already updated.
                    if (scoped.isEmpty()) {
                        MapHelpers.logDebug(
                            "[RalbeNiaControlStore] byInterval — no follow-mode target (scope: ${store.commandScopeState.value.label}), fix ignored",
                            LogCategory.EnvisionFollowMode
                        )
                        return
                    }
                    for (binocular in scoped) {
                        val deviceName = binocular.deviceName
                        val synced = binocular.syncedLocation.value
                        // A device without a synced baseline is advised on every fix until its
                        // syncedLocation becomes non-null.
                        if (synced == null) {
                            MapHelpers.logInfo(
                                AppLogger.getInstance(),
                                "[RalbeNiaControlStore] byInterval — no baseline yet on ${deviceName} → advisory (first transfer of this connection)",
                                LogCategory.EnvisionFollowMode
                            )
                            binocular.setRefreshReason(AdvisoryType.NewLocationDetected)
                        } else {
                            val distance = AppUtils.computeDistance(
                                synced,
                                fix
                            ).distance
                            MapHelpers.logDebug(
                                "[RalbeNiaControlStore] byInterval check — $deviceName: distance from synced: ${
                                    "%.1f".format(
                                        distance
                                    )
                                }m, threshold: ${store.followIntervalState.value}m",
                                LogCategory.EnvisionFollowMode
                            )
                            // Strictly greater: with an interval of 100, a distance of 100.0 m
                            // gives no advisory and 100.4 m does. This branch only ever sets a
                            // refresh reason and never clears one.
                            if (distance > store.followIntervalState.value.toDouble()) {
                                MapHelpers.logInfo(
                                    AppLogger.getInstance(),
                                    "[RalbeNiaControlStore] byInterval — $deviceName interval crossed (${
                                        "%.1f".format(
                                            distance
                                        )
                                    }m > ${store.followIntervalState.value}m) → advisory",
                                    LogCategory.EnvisionFollowMode
                                )
                                binocular.setRefreshReason(AdvisoryType.NewLocationDetected)
                            }
                        }
                    }
                }

                FollowMode.WhenStopped -> {
                    val stopDetector = store.stopDetector
                    // Fed before the scope check, so the detector keeps tracking movement even
                    // while no device is targeted.
                    stopDetector.ingest(fix)
                    val scoped = store.scopedDevices
                    if (scoped.isEmpty()) {
                        MapHelpers.logDebug(
                            "[RalbeNiaControlStore] whenStopped — no follow-mode target (scope: ${store.commandScopeState.value.label}), fix ignored",
                            LogCategory.EnvisionFollowMode
                        )
                        return
                    }
                    // While the user is moving, every scoped device is flagged as
                    // moved since its last transfer and no advisory is emitted.
                    val isStopped = stopDetector.stopped.value
                    if (!isStopped) {
                        for (b in scoped) {
                            // Logged and written only on the change from false to true, so
                            // repeated moving fixes don't repeat the log.
                            if (!b.active) {
                                MapHelpers.logInfo(
                                    AppLogger.getInstance(),
                                    "[RalbeNiaControlStore] whenStopped — user moving → hasMovedSinceLastTransfer = true (${b.deviceName})",
                                    LogCategory.EnvisionFollowMode
                                )
                                b.active = true
                            }
                        }
                        MapHelpers.logDebug(
                            "[RalbeNiaControlStore] whenStopped — user still moving, no advisory",
                            LogCategory.EnvisionFollowMode
                        )
                        return
                    }
                    // Read once so the per-device veto below can use it.
                    val motionIsStationaryHighConfidence = stopDetector.motionState === MotionState.Stopped
                    // STOP detected. A device without a synced baseline gets an advisory;
                    // otherwise the displacement must exceed threshold + hysteresis.
                    for (b in scoped) {
                        val deviceName = b.deviceName
                        val synced = b.syncedLocation.value
                        // A device with no baseline skips the active-flag check, the motion veto
                        // and the distance test.
                        if (synced == null) {
                            MapHelpers.logInfo(
                                AppLogger.getInstance(),
                                "[RalbeNiaControlStore] whenStopped — STOP detected with no baseline on $deviceName → advisory (first transfer of this connection)",
                                LogCategory.EnvisionFollowMode
                            )
                            b.setRefreshReason(AdvisoryType.NewLocationDetected)
                            // The transfer is started with a null reference here and below, once
                            // for each scoped device that qualifies on this fix.
                            if (store.autoTransferWhenStoppedState.value) {
                                MapHelpers.logInfo(
                                    AppLogger.getInstance(),
                                    "[RalbeNiaControlStore] whenStopped — autoTransferWhenStopped is ON → triggering transfer on $deviceName",
                                    LogCategory.EnvisionFollowMode
                                )
                                store.startFollowModeTransfer(
                                    device = b,
                                    reference = null,
                                    reason = "whenStopped first transfer",
                                )
                            }
                            continue
                        }
                        // The active flag is set only in the moving branch above, so a device
                        // never flagged while the user moved has its reason cleared here, whatever
                        // its distance.
                        if (!b.active) {
                            MapHelpers.logDebug(
                                "[RalbeNiaControlStore] whenStopped — STOP detected but $deviceName.hasMovedSinceLastTransfer == false → no advisory (drift, not real movement)",
                                LogCategory.EnvisionFollowMode
                            )
                            b.clearRefreshReason()
                            continue
                        }
                        // A high-confidence stationary motion vote vetoes the advisory.
                        if (motionIsStationaryHighConfidence) {
                            MapHelpers.logDebug(
                                "[RalbeNiaControlStore] whenStopped — STOP detected, motion vote says stationary high-confidence → veto, no advisory on $deviceName",
                                LogCategory.EnvisionFollowMode
                            )
                            // The veto skips the device without clearing a reason it already
                            // carries, unlike the not-active and close-to-baseline paths.
                            continue
                        }
                        val stopDistance = AppUtils.computeDistance(
                            synced,
                            fix
                        ).distance
                        // This threshold comes from the store for this baseline and fix, not from
                        // followIntervalState, which only the AtEachTransfer branch reads.
                        val threshold = store.computeThreshold(
                            synced,
                            fix
                        )
                        val hysteresis = store.hysteresis
                        // Example: a 50 m threshold plus 10 m hysteresis gives 60 m; a stop 65 m
                        // from the baseline advises, while one at 55 m clears the reason.
                        val fireThreshold = threshold + hysteresis
                        // Because the test is a negated <=, a NaN distance or threshold also
                        // counts as crossed.
                        if (!(stopDistance <= fireThreshold)) {
                            MapHelpers.logInfo(
                                AppLogger.getInstance(),
                                "[RalbeNiaControlStore] whenStopped — $deviceName STOP detected far from baseline (distance: ${
                                    "%.1f".format(
                                        stopDistance
                                    )
                                }m > fireThreshold: ${
                                    "%.1f".format(
                                        fireThreshold
                                    )
                                }m [threshold ${
                                    "%.1f".format(
                                        threshold
                                    )
                                }m + hysteresis ${
                                    "%.1f".format(
                                        hysteresis
                                    )
                                }m], mode: ${store.advisoryThresholdMode.modeName}) → advisory",
                                LogCategory.EnvisionFollowMode
                            )
                            b.setRefreshReason(AdvisoryType.NewLocationDetected)
                            if (store.autoTransferWhenStoppedState.value) {
                                MapHelpers.logInfo(
                                    AppLogger.getInstance(),
                                    "[RalbeNiaControlStore] whenStopped — autoTransferWhenStopped is ON → triggering transfer on $deviceName",
                                    LogCategory.EnvisionFollowMode
                                )
                                store.startFollowModeTransfer(
                                    device = b,
                                    reference = null,
                                    reason = "whenStopped threshold crossed",
                                )
                            }
                        } else {
                            MapHelpers.logDebug(
                                "[RalbeNiaControlStore] whenStopped — $deviceName stopped, but still close to baseline (${
                                    "%.1f".format(
                                        stopDistance
                                    )
                                }m ≤ ${
                                    "%.1f".format(
                                        fireThreshold
                                    )
                                }m [threshold ${
                                    "%.1f".format(
                                        threshold
                                    )
                                }m + hysteresis ${
                                    "%.1f".format(
                                        hysteresis
                                    )
                                }m], mode: ${store.advisoryThresholdMode.modeName}), no advisory",
                                LogCategory.EnvisionFollowMode
                            )
                            // Clearing here withdraws an advisory set on an earlier fix once a
                            // stop lands within range of the baseline.
                            b.clearRefreshReason()
                        }
                    }
                }
            }
    }

    /**
     * Dispatch goes by kind, not by the value's runtime type, so each instance must be collecting
     * a flow of the matching shape.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A null pair is ignored. Only an ENVISION type whose id the store already holds
                // moves the focus; other types and unknown ids return with no change.
                val pair = value as Pair<*, *>? ?: return
                val activeId = pair.first as DeviceId?
                val activeType = pair.second as DeviceType?
                if (activeType != DeviceType.ENVISION) return
                val binoc = store.envisionDevices.value[activeId] ?: return
                // Focus is written only when it changes, which also limits the log to one line per
                // switch.
                if (store.focusedDeviceState.value != activeId) {
                    MapHelpers.logInfo(
                        AppLogger.getInstance(),
                        "[RalbeNiaControlStore] focus → ${binoc.deviceName} (main device changed)",
                        LogCategory.AppDevicesStateStore
                    )
                    store.focusedDeviceState.value = activeId
                }
            }

            else -> handleLocation(value as UniLocation)
        }
    }
}
