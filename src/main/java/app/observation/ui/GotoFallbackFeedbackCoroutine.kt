/*
 * Runs the given goto feedback action as a fallback when the goto ended without a gotoFinished
 * status. This happens only when the screen is not busy, isMenuShown(feedbackShown) holds, no
 * alert is showing and a result exists.
 */
package app.observation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.observation.AlignmentMode

suspend fun gotoFallbackFeedbackCoroutine(
    action: suspend () -> Unit,
    gotoSuccessState: State<Boolean?>,
    gotoCancelledState: State<Boolean>,
    busyState: State<Boolean>,
    feedbackShown: MutableState<Boolean>,
    alertShown: MutableState<Boolean>,
    gotoStatus: State<AlignmentMode?>,
) {
    val gotoSuccess = gotoSuccessState.value
    val gotoCancelled = gotoCancelledState.value
    // noResult is true only when success is still null and the goto was not cancelled. Null with
    // cancelled true, or false with cancelled false, both count as a result.
    val noResult = gotoSuccess == null && !gotoCancelled
    if (!busyState.value && isMenuShown(feedbackShown) && !alertShown.value && !noResult) {
        val currentStatus = gotoStatus.value
        AppLogger.i(
            LogCategory.AppObservation,
            "[ALIGN-TRACE] goto feedback via fallback — goto ended without a gotoFinished status (currentStatus=$currentStatus isGotoSuccess=$gotoSuccess wasGotoCancelled=$gotoCancelled)"
        )
        action()
    }
}
