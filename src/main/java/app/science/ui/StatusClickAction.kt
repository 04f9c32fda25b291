/*
 * Builds two click handlers over the mission view model. The status handler advances after a
 * succeeded status update and otherwise starts the mission. The parameters handler refreshes the
 * mission state when isExpanded is true and otherwise switches to parameters.
 */
package app.science.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.science.mission.ScienceMissionViewModel
import app.science.mission.StatusUpdateStatus
import app.science.mission.refreshMissionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun statusClickAction(
    scienceViewModel: ScienceMissionViewModel,
    statusUpdateState: MutableState<StatusUpdateStatus>,
): () -> Unit = {
    if (statusUpdateState.value == StatusUpdateStatus.Succeeded) {
        scienceViewModel.advanceAfterSuccess()
    } else {
        scienceViewModel.startMission()
    }
}

internal fun parametersClickAction(
    scienceViewModel: ScienceMissionViewModel,
    isExpanded: MutableState<Boolean>,
): () -> Unit = {
    if (isExpanded.value) {
        // The refresh runs in viewModelScope on Dispatchers.Default, so it stays off the main
        // thread and ends with the view model's scope.
        scienceViewModel.viewModelScope.launch(Dispatchers.Default) {
            refreshMissionState()
        }
    } else {
        scienceViewModel.switchToParameters()
    }
}
