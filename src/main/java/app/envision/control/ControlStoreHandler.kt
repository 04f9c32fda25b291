/*
 * Acts as one function object that does a different store action depending on kind, taking p1 as
 * the action's argument and always returning Unit. Kind 0 handles a background location fix: it
 * may gate on a stop detector, then checks each scoped device's synced baseline and raises an
 * advisory plus a transfer. Kind 1 only logs distances. Kinds 2 and 3 switch the configuration or
 * follow mode, persisting the change, sending analytics and starting or stopping monitoring. Kinds
 * 4 to 6 and the fallback set brightness, command scope and the two auto-transfer flags. p1 is
 * cast without checks, so a wrong type or null for the kind throws.
 */
package app.envision.control

import android.content.Intent
import androidx.core.content.ContextCompat
import app.analytics.EnvisionAnalytics
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.motion.FollowStrategy
import app.storage3.SettingKey
import app.util2.AppUtils
import com.fentavel.valrevik.v5.uniModules.ralbeNia.services.RalbeNiaForegroundService

/**
 * Any kind other than 0–6 falls into the autoTransferWhenStopped branch.
 */
class ControlStoreHandler(val store: EnvisionControlStore, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val analytics = EnvisionAnalytics.shared
        when (kind) {
            0 -> {
                val location = p1 as UniLocation
                // String.format uses the default locale, so these log labels may show a comma as
                // the decimal separator.
                val accuracyLabel = String.format("%.1f", location.horizontalAccuracy)
                val speedLabel = String.format("%.2f", location.speed)
                val strategy = store.backgroundMonitorStrategy
                MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] background fix — strategy: ${strategy.label}, accuracy: ${accuracyLabel}m, speed: ${speedLabel}m/s", LogCategory.EnvisionFollowMode)

                // Only the Continuous strategy combined with WhenStopped mode waits for a stop.
                // The fix is fed to the detector first, so stopped reflects this fix. While the
                // user is moving, no device is checked at all.
                if (strategy == FollowStrategy.Continuous && store.followModeState.value == FollowMode.WhenStopped) {
                    store.stopDetector.ingest(location)
                    val isStopped = store.stopDetector.stopped.value
                    if (!isStopped) {
                        MapHelpers.logDebug("[RalbeNiaControlStore] background (continuous/whenStopped) — user still moving, no advisory", LogCategory.EnvisionFollowMode)
                        return Unit
                    }
                }

                val candidates = store.scopedDevices
                // With no scoped devices the fix is dropped. Nothing is stored and the stop
                // detector keeps what it was fed.
                if (candidates.isEmpty()) {
                    MapHelpers.logDebug("[RalbeNiaControlStore] background fix — no follow-mode target (scope: ${store.commandScopeState.value.label}), fix ignored", LogCategory.EnvisionFollowMode)
                    return Unit
                }

                for (deviceState in candidates) {
                    val deviceId = deviceState.deviceName
                    val baseline = deviceState.location.value
                    // A device with no baseline always gets the advisory and a transfer, whatever
                    // the distance, and the loop moves to the next device.
                    if (baseline == null) {
                        MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] background fix — no baseline yet on $deviceId → advisory (first transfer of this connection)", LogCategory.EnvisionFollowMode)
                        deviceState.setRefreshReason(AdvisoryType.NewLocationDetected)
                        store.onBackgroundTransfer(deviceState, location, "no baseline")
                        continue
                    }

                    // In ByInterval mode the interval value is used directly as the threshold in
                    // metres; other modes derive it from the baseline and the fix. Example: with
                    // interval 50 the threshold is 50.0, so a distance of exactly 50.0 does not
                    // trigger, because the comparison is strict, while 50.1 does.
                    val threshold = if (store.followModeState.value == FollowMode.ByInterval) {
                        store.followIntervalState.value.toDouble()
                    } else {
                        store.computeThreshold(baseline, location)
                    }
                    val comparison = AppUtils.computeDistance(UniLocation.Companion, baseline, location)
                    val distanceLabel = String.format("%.1f", comparison.distance)
                    val thresholdLabel = String.format("%.1f", threshold)
                    val thresholdMode = store.advisoryThresholdMode.label
                    MapHelpers.logDebug("[RalbeNiaControlStore] background advisory check — $deviceId: distance from synced: ${distanceLabel}m, threshold: ${thresholdLabel}m, mode: $thresholdMode", LogCategory.EnvisionFollowMode)
                    // A device below the threshold is left alone, and any refresh reason it
                    // already has stays as it is.
                    if (comparison.distance > threshold) {
                        MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] background fix — threshold crossed on $deviceId → advisory", LogCategory.EnvisionFollowMode)
                        deviceState.setRefreshReason(AdvisoryType.NewLocationDetected)
                        store.onBackgroundTransfer(deviceState, location, "threshold crossed")
                    }
                }
                return Unit
            }
            1 -> {
                val location = p1 as UniLocation
                // Unlike kind 0, this iterates devicesInScope and changes no state. It only logs.
                for (deviceState in store.devicesInScope) {
                    val baseline = deviceState.location.value
                    val comparison = if (baseline == null) null else AppUtils.computeDistance(UniLocation.Companion, baseline, location)

                    val deviceId = deviceState.deviceName
                    if (comparison == null) {
                        MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] location comparison — $deviceId: no synced baseline yet (first transfer of this connection)", LogCategory.EnvisionTransfer)
                    } else {
                        val distanceLabel = String.format("%.1f", comparison.distance)
                        val accuracyLabel = String.format("%.1f", comparison.accuracy)
                        val altLabel = String.format("%.1f", comparison.altitudeDelta)
                        MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] location comparison — $deviceId: distance from synced: ${distanceLabel}m, accuracy: ${accuracyLabel}m → ${altLabel}m", LogCategory.EnvisionTransfer)
                    }
                }
                return Unit
            }
            2 -> {
                val newMode = p1 as ConfigurationMode
                val prev = store.configurationModeState.value
                // Calling with the current mode does nothing: no log, no persisting and no
                // analytics.
                if (prev != newMode) {
                    MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] setConfigurationMode: ${prev.label} → ${newMode.label}", LogCategory.AppDevicesStateStore)
                    store.configurationModeState.value = newMode
                    store.settingsStore.put(SettingKey.EnvisionConfigurationMode, newMode.label)
                    // When there is no focused device, findDevice is not called and null is sent
                    // as the device.
                    analytics.sendEvent("envision_config_mode_changed", store.focusedDevice?.findDevice(), mapOf("mode" to newMode.label))
                    val hasConnectedTargets = store.devicesInScope.isNotEmpty()
                    when (newMode) {
                        // Guided stops ambient monitoring, drops the job reference and ends the
                        // follow session. Custom starts them only when at least one device is in scope.
                        ConfigurationMode.Guided -> {
                            store.stopAmbientAwareness()
                            store.ambientJob = null
                            // The stop intent is sent only if the store believes the service is
                            // running. The flag is cleared in every case.
                            if (store.foregroundServiceActive) store.context.startService(Intent(store.context, RalbeNiaForegroundService::class.java).setAction(RalbeNiaForegroundService.ACTION_STOP_FOLLOW))
                            store.foregroundServiceActive = false
                        }
                        ConfigurationMode.Custom -> {
                            // Custom with no device in scope starts nothing and leaves
                            // foregroundServiceActive unchanged.
                            if (hasConnectedTargets) {
                                store.startAmbientAwareness()
                                // Follow mode runs under the foreground service, which keeps it going in the background.
                                ContextCompat.startForegroundService(store.context, Intent(store.context, RalbeNiaForegroundService::class.java).setAction(RalbeNiaForegroundService.ACTION_START_FOLLOW))
                                store.foregroundServiceActive = true
                            }
                        }
                    }
                }
                return Unit
            }
            3 -> {
                val mode = p1 as FollowMode
                val prev = store.followModeState.value
                if (prev != mode) {
                    MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] setFollowMode: ${prev.label} → ${mode.label}", LogCategory.EnvisionFollowMode)
                    // Running monitoring is restarted so it picks up the new mode
                    val wasActive = store.followJob != null || store.backgroundMonitor.running
                    if (wasActive) store.stopAmbientAwareness()
                    store.followModeState.value = mode
                    store.settingsStore.put(SettingKey.EnvisionFollowMode, mode.label)
                    analytics.sendEvent("envision_follow_mode_changed", store.focusedDevice?.findDevice(), mapOf("mode" to mode.label))
                    if (wasActive) store.startAmbientAwareness()
                }
                return Unit
            }
            4 -> {
                // Values are clamped the same way as progress, so 1.4 becomes 1.0. This setting is
                // not persisted and is written and logged even when it is unchanged.
                val value = RangeUtils.clamp(p1 as Float, 0f, 1f)
                store.arBrightnessState.value = value
                MapHelpers.logDebug("[RalbeNiaControlStore] setARBrightness: $value", LogCategory.AppDevicesStateStore)
                return Unit
            }
            5 -> {
                store.setCommandScope(p1 as FollowScope)
                return Unit
            }
            6 -> {
                val enabled = p1 as Boolean
                val prev = store.autoTransferAtConnectionState.value
                // Kinds 6 and the fallback write and persist only on a real change.
                if (prev != enabled) {
                    store.autoTransferAtConnectionState.value = enabled
                    store.settingsStore.put(SettingKey.EnvisionAutoTransferAtConnection, enabled)
                }
                return Unit
            }
            else -> {
                val enabled = p1 as Boolean
                val prev = store.autoTransferWhenStoppedState.value
                if (prev != enabled) {
                    store.autoTransferWhenStoppedState.value = enabled
                    store.settingsStore.put(SettingKey.EnvisionAutoTransferWhenStopped, enabled)
                }
                return Unit
            }
        }
    }
}
