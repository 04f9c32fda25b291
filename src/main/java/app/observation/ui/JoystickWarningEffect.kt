/*
 * Shows or clears the joystick warning from the input mode and connection state. Joystick mode
 * with a joystick connected posts a warning item. Any other mode clears the warning, and also
 * clears the status message unless keepMessage is set.
 */
package app.observation.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.input.InputMode
import app.notification.NotificationStyle
import app.notification.UniObservationNotificationItem
import app.notification.WarningIcon

suspend fun joystickWarningEffect(
    context: Context,
    modeState: State<InputMode>,
    joystickConnected: State<Boolean>,
    warningMessage: MutableState<UniObservationNotificationItem?>,
    keepMessage: State<Boolean>,
    statusMessage: MutableState<UniObservationNotificationItem?>
) {
    val isJoystick: Boolean = modeState.value == InputMode.Joystick
    // In joystick mode with no joystick connected, neither branch runs, so both messages keep
    // their values.
    if (isJoystick && joystickConnected.value) {
        warningMessage.value =
            UniObservationNotificationItem(
                context.getString(2131888070),
                null,
                NotificationStyle.Warning,
                WarningIcon
            )
    } else if (modeState.value != InputMode.Joystick) {
        if (!keepMessage.value) {
            statusMessage.value = null
        }

        warningMessage.value = null
    }
}
