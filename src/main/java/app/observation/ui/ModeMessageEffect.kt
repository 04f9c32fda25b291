/*
 * Sets or clears the mode message from the ordinal of the enhanced vision state, then copies that
 * state into currentMode.
 */
package app.observation.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.bottombar.EnhancedVisionState
import app.notification.UniObservationNotificationItem
import app.notification.WarningIcon
import app.observation.AlignmentMode

suspend fun modeMessageEffect(
    context: Context,
    message: MutableState<UniObservationNotificationItem?>,
    currentMode: MutableState<EnhancedVisionState>,
    modeState: State<EnhancedVisionState>,
    gotoState: State<AlignmentMode>,
    isPaused: State<Boolean>
) {
    val ordinal: Int = modeState.value.ordinal
    // Ordinals 0 and 2 clear the message. Ordinal 1 posts a warning-icon item unless the view is
    // paused or goto alignment has finished, in which case the message keeps its value. Any other
    // ordinal leaves the message unchanged.
    if (ordinal != 0) {
        if (ordinal != 1) {
            if (ordinal == 2) {
                message.value = null
            }
        } else {
            val gotoFinished: Boolean = gotoState.value == AlignmentMode.gotoFinished
            if (!isPaused.value && !gotoFinished) {
                val notification: UniObservationNotificationItem = UniObservationNotificationItem(
                    context.getString(2131888055),
                    null,
                    null,
                    WarningIcon
                )
                message.value = notification
            }
        }
    } else {
        message.value = null
    }

    // currentMode is updated on every run, whichever branch was taken.
    currentMode.value = modeState.value
}
