/*
 * Builds a Compose dispose result whose dispose step reads the update controller from the app
 * context, consumes its stored lastDismissedEnvisionId and, if the binocular with that id is still
 * connected, hands it back to the control store's connection handler. The id is kept while
 * debugUsbOverride is set and cleared on every other kind 0 path, so one update flow drives at
 * most one re-sync.
 */
package app.actions

import androidx.compose.runtime.DisposableEffectResult
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import device.DeviceType
import kotlinx.coroutines.launch
import mivelor.AppContext

/**
 * On dispose, re-runs onDeviceConnected for the binocular that the last update flow targeted,
 * unless an update flow is still running.
 */
fun postDismissResync(kind: Int): DisposableEffectResult =
        object : DisposableEffectResult {
            override fun dispose() {
                // Only kind 0 has a dispose action.
                if (kind != 0) return
                val updateController: EnvisionUpdateController = AppContext.get().get()
                // The override flag stands for a running update flow; returning before the id is
                // cleared leaves it in place for a later dispose.
                if (updateController.debugUsbOverride.value) {
                    AppLogger.instance.logInfo(
                        "[EnvisionUpdate] post-dismiss re-sync deferred — an update flow is still " +
                                "running, the target is kept for the next dismiss",
                        LogCategory.AppEnvisionUpdate
                    )
                    return
                }
                val lastDismissedEnvisionId = updateController.lastDismissedEnvisionId
                // Cleared before the lookup, so the id is used up even when the device is gone and
                // the re-sync is skipped.
                updateController.lastDismissedEnvisionId = null
                if (lastDismissedEnvisionId != null) {
                    // Only Envision devices whose lastSeen equals the stored id match; if several
                    // do, the first in the list is used.
                    val connectedBinocular = AppContext.get().get<DevicesStateStore>().connectedDevicesFlow.value
                        .firstOrNull { it.type == DeviceType.ENVISION && it.lastSeen == lastDismissedEnvisionId }
                    if (connectedBinocular == null) {
                        // Only the last eight characters of the id are written to the log.
                        AppLogger.instance.logInfo(
                            "[EnvisionUpdate] post-dismiss re-sync skipped — the flow's binocular " +
                                    "(${lastDismissedEnvisionId.toString().takeLast(8)}…) is no longer connected",
                            LogCategory.AppEnvisionUpdate
                        )
                    } else {
                        val controlStore = AppContext.get().get<EnvisionControlStore>()
                        AppLogger.instance.logInfo(
                            "[EnvisionUpdate] post-dismiss re-sync → onDeviceConnected(${connectedBinocular.nameWithFw})",
                            LogCategory.AppEnvisionUpdate
                        )
                        // dispose is not a suspend function, so the handler is launched on
                        // AppScope rather than awaited here.
                        AppScope.launch { controlStore.onDeviceConnected(connectedBinocular) }
                    }
                } else {
                    AppLogger.instance.logInfo(
                        "[EnvisionUpdate] post-dismiss re-sync skipped — no flow ran on this sheet, nothing to re-read",
                        LogCategory.AppEnvisionUpdate
                    )
                }
            }
        }
