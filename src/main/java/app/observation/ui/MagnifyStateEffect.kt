/*
 * Decides whether to flash the magnify indicator by comparing the previous and current button
 * states. It shows the indicator for 2.5 seconds in two cases: loading has just ended on a
 * displayed, activated button, or the button has just appeared already activated and not loading.
 * Each run logs both states and both flags, then stores the current state as the previous one for
 * the next run.
 */
package app.observation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.assistance.SupportUtils
import app.observation.MagnifyModeButtonState
import kotlinx.coroutines.delay

suspend fun magnifyStateEffect(
    magnifyVisible: MutableState<Boolean>,
    previousState: MutableState<MagnifyModeButtonState>,
    currentState: State<MagnifyModeButtonState>
) {
    // Reset first, so a run that was cancelled during its delay does not leave the indicator
    // shown.
    magnifyVisible.value = false
    val previous: MagnifyModeButtonState = previousState.value
    val wasLoading: Boolean = previous.isLoading
    val wasDisplayed: Boolean = previous.isDisplayed
    val current: MagnifyModeButtonState = currentState.value
    val loaderFinished: Boolean
    // For example, previous loading=true and current loading=false, displayed=true, activated=true
    // gives loaderFinished=true.
    if (wasLoading && !current.isLoading && current.isDisplayed && current.isActivated) {
        loaderFinished = true
    } else {
        loaderFinished = false
    }

    val appearedActivated: Boolean
    if (current.isDisplayed && !wasDisplayed && !current.isLoading && current.isActivated) {
        appearedActivated = true
    } else {
        appearedActivated = false
    }

    val logger: AppLogger = AppLogger
    val displayed: Boolean = current.isDisplayed
    val activated: Boolean = current.isActivated
    val loading: Boolean = current.isLoading
    val builder: StringBuilder = StringBuilder("[ObservationScreen] Magnify state: displayed=")
        .append(displayed)
        .append(" activated=")
        .append(activated)
        .append(" loading=")
    SupportUtils.appendBooleans(builder, loading, " | prev: displayed=", wasDisplayed, " loading=")
    SupportUtils.appendBooleans(builder, wasLoading, " | loaderFinished=", loaderFinished, " appearedActivated=")
    MapHelpers.logInfo(logger, builder.append(appearedActivated).toString(), LogCategory.AppObservation)
    if (loaderFinished || appearedActivated) {
        magnifyVisible.value = true
        delay(2500L)
        magnifyVisible.value = false
    }

    // Stored only after any delay, so a run cancelled while waiting leaves previousState
    // unchanged.
    previousState.value = currentState.value
}
