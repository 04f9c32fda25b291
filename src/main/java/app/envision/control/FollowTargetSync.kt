/*
 * Runs the Koin-provided PendingCommand for one device. If that returns true, auto-transfer at
 * connection is on and terrain data exists, it starts a transfer. If there is no Koin context or
 * no PendingCommand, it returns quietly.
 */
package app.envision.control

import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.PendingCommand
import device.UniDevice
import org.koin.core.context.GlobalContext

internal class FollowTargetSync(
    private val store: EnvisionControlStore,
    private val device: UniDevice
) {
    suspend fun run() {
        val koin = GlobalContext.getOrNull() ?: return
        val pending = koin.getOrNull<PendingCommand>() ?: return
        val torchOff = pending.execute(device)
        if (torchOff) {
            if (store.autoTransferAtConnectionState.value && store.hasTerrainData()) {
                // Prefer the latest connected instance of the same device
                val terrain = store.deviceStore.connectedDevicesFlow.value.firstOrNull { it.id == device.id }
                // Falls back to the device given at construction when no connected entry shares
                // its id.
                store.startTransfer(terrain ?: device, null)
            }
        }
    }
}
