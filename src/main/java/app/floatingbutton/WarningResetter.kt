/*
 * Waits five seconds, then clears a temporary warning: it turns off the showing flag and sets the
 * button type to None, logging either way.
 */
package app.floatingbutton

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import button.live.ButtonLiveType
import kotlinx.coroutines.delay

internal suspend fun warningResetter(
    isWarningShowing: MutableState<Boolean>,
    liveButtonType: MutableState<ButtonLiveType>
) {
    delay(5000)
    // If the flag was already cleared during the wait, the button type is left unchanged.
    if (isWarningShowing.value) {
        logInfo(
            AppLogger,
            "[UniFloatingButtonContent] Warning reset executing - setting liveButtonType to None",
            LogCategory.AppEventManager
        )
        isWarningShowing.value = false
        liveButtonType.value = ButtonLiveType.None
    } else {
        logInfo(
            AppLogger,
            "[UniFloatingButtonContent] Warning reset skipped - isShowingTemporaryWarning=false",
            LogCategory.AppEventManager
        )
    }
}
