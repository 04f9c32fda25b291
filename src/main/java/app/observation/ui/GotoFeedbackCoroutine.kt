/*
 * Runs the given feedback action when the goto status is gotoFinished, isMenuShown(hasTarget)
 * holds and feedback has not been shown yet. The success and cancel states are only logged.
 */
package app.observation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.observation.AlignmentMode

suspend fun gotoFeedbackCoroutine(
    action: suspend () -> Unit,
    gotoStatus: State<AlignmentMode?>,
    hasTarget: MutableState<Boolean>,
    feedbackShown: MutableState<Boolean>,
    gotoSuccess: State<Boolean?>,
    gotoCancelled: State<Boolean>,
) {
    if (gotoStatus.value == AlignmentMode.gotoFinished && isMenuShown(hasTarget) && !feedbackShown.value) {
        AppLogger.i(
            LogCategory.AppObservation,
            "[ALIGN-TRACE] goto feedback via status=gotoFinished (isGotoSuccess=${gotoSuccess.value} wasGotoCancelled=${wasGotoCancelled(gotoCancelled)})"
        )
        action()
    }
}
