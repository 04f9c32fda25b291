/*
 * Builds a composable lambda that shows the science mission player inside a fade-in/fade-out
 * AnimatedVisibility, which is shown or hidden by the isVisible flag of the current playerState
 * value. Each player field is read from playerState.value when the lambda composes, so a new value
 * in that state updates the card. A start/stop click flips isExpanded. Flipping it to true hides
 * the bottom sheet in a coroutine, and flipping it to false asks the view model to switch to
 * parameters.
 */
package app.science.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.mission.ScienceMissionPlayerData
import app.science.mission.ScienceMissionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A lambda is returned instead of composing directly. The caller supplies the modifier, and 16dp
 * of horizontal padding is added to it.
 */
internal fun missionPlayerContent(
    playerState: MutableState<ScienceMissionPlayerData>,
    isExpanded: MutableState<Boolean>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    scienceViewModel: ScienceMissionViewModel,
): @Composable (Modifier) -> Unit = { modifier ->
    AnimatedVisibility(
        modifier = modifier.padding(horizontal = 16.dp),
        visible = playerState.value.isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
        content = {
            Spacer(modifier = Modifier.height(16.dp))

            // Cap the player's width at 360dp.
            SciencePlayer(
                rootModifier = Modifier.widthIn(max = 360.dp),
                missionModeName = playerState.value.missionType,
                missionSubtitle = "",
                formattedDurationAcquired = playerState.value.durationAcquired,
                durationTotal = playerState.value.durationTotal,
                playProgress = playerState.value.progress,
                updating = playerState.value.isAcquiring,
                controlsEnabled = playerState.value.isEnabled,
                onStartStopClicked = {
                    val next = !isExpanded.value
                    isExpanded.value = next

                    if (next) {
                        // hide() suspends, so it is launched in the given scope and not awaited by
                        // the click handler.
                        scope.launch {
                            sheetState.hide()
                        }
                    } else {
                        // This branch runs only when isExpanded has just gone from true to false.
                        scienceViewModel.switchToParameters()
                    }
                },
            )
        },
    )
}
