/*
 * Runs one firmware-store step and then the onDone callback: mode 0 cancels, and any other mode
 * resets the store.
 */
package app.actions

import app.debug.DebugOverlayManager
import app.firmware.FirmwareUpdateStore
import org.koin.core.context.GlobalContext

class ResetThenRunAction(
    val resettable: FirmwareUpdateStore,
    val onDone: () -> Unit,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                resettable.cancel()
                onDone()
            }

            else -> {
                resettable.reset()
                (GlobalContext.get().getOrNull<Any>(
                    DebugOverlayManager::class, null
                ) as DebugOverlayManager?)?.setUpdating(
                    false
                )
                onDone()
            }
        }
    }
}
