/*
 * Wraps perform as a one-argument callback, binding the possibly null device id, device store and
 * selected-tip state so callers supply only the TipAction.
 */
package app.onboarding5

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import envision.calibration.content.TipAction
import java.util.UUID

internal class PerformTipAction(
    private val deviceId: UUID?,
    private val devices: DevicesStateStore,
    private val selectedTip: MutableState<String?>
) : (TipAction) -> Unit {
    override fun invoke(action: TipAction) {
        perform(deviceId, devices, selectedTip, action)
    }

}
