/*
 * Callback for two binocular controls. Kind 0 sends a terrain transfer from the connected
 * binocular to each target the controller broadcasts to. Any other kind retries the handshake in a
 * coroutine. Both branches look up the device at tap time and, when it is absent, only log a
 * warning.
 */
package app.poimap

import app.envision.control.BinocularState
import app.envision.control.EnvisionControlStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.launch

internal class ControlDispatchAction(
    val store: BinocularState,
    val controller: EnvisionControlStore,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // captured binocular must be connected before acting
        val binocular = store.findDevice()
        // Any nonzero kind takes the resync branch, not only 1.
        if (kind == 0) {
            if (binocular != null) {
                val targets = controller.broadcastTargets(binocular)
                val scope = controller.commandScopeState.value
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[RalbeNiaControlStore] dispatchTerrainTransfer from ${binocular.name} — scope: ${scope.label} → ${targets.map {
                        it.name
                    }}",
                    LogCategory.EnvisionTransfer,
                )
                // One transfer starts per target, each with a null second argument. An empty
                // target list sends nothing after the log line.
                for (target in targets) {
                    controller.startTransfer(target, null)
                }
            } else {
                MapHelpers.logWarning("[RalbeNiaControlScreen] transfer tapped but binocular ${store.deviceName} is not connected — nothing sent", LogCategory.AppDevicesStateStore)
            }
        } else {
            if (binocular != null) {
                // The retry runs on the controller's scope, so invoke returns before the handshake
                // finishes.
                controller.scope.launch {
                    retryHandshake(controller, binocular)
                }
            } else {
                MapHelpers.logWarning("[RalbeNiaControlScreen] resync tapped but binocular ${store.deviceName} is not connected — nothing to retry", LogCategory.AppDevicesStateStore)
            }
        }
    }
}
