/*
 * Asks the update controller for a firmware item and, when one comes back, rechecks its firmware
 * and then posts an info message. With no item it logs a warning under the AppEnvisionUpdate
 * category and returns, so the UI gets no message.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import app.logging.MapHelpers
import kotlinx.coroutines.CoroutineScope

internal suspend fun envisionRecheck(
    controller: EnvisionUpdateController,
    scope: CoroutineScope,
    status: MutableState<ActivityLifecycleListener?>,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
) {
    // A null result ends the action before recheckFirmware, so the recheck and the info message
    // need this non-null device.
    val device = controller.selectFirmwareItem()
    if (device == null) {
        val logger = AppLogger.instance
        MapHelpers.logWarning("[EnvisionUpdate] RECHECK — no connected binocular", LogCategory.AppEnvisionUpdate)
        return
    } else {
        controller.recheckFirmware(device)
    }

    // This info message is shown only when a device was found.
    DebugMenuComponents.showDebugMessageInfo(
        scope, status, busy, message,
        "Envision firmware rechecked"
    )
}
