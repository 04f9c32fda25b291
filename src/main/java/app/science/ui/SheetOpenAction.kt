/*
 * Runs a cancel-mission action for a bottom sheet. It cancels the mission on the view model, then
 * launches a sheet-state effect in the given coroutine scope, with the effect chosen by variant.
 */
package app.science.ui

import androidx.compose.material.ModalBottomSheetState
import app.science.mission.ScienceMissionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bottom sheet actions
 */
class SheetOpenAction(
    val variant: Int,
    val modelViaOpenMissionPickerSheet: ScienceMissionViewModel,
    val modalSheetStateViaOpenMissionPickerSheet: ModalBottomSheetState,
    val scopeViaOpenMissionPickerSheet: CoroutineScope
) : () -> Any? {
    override operator fun invoke(): Unit {
        when (variant) {
            0 -> {
                modelViaOpenMissionPickerSheet.cancelMission()
                // cancelMission has returned before the coroutine is launched, and the effect then
                // runs on the scope's own schedule.
                scopeViaOpenMissionPickerSheet.launch { HideSheetOnceEffect(modalSheetStateViaOpenMissionPickerSheet) }
            }
            else -> {
                modelViaOpenMissionPickerSheet.cancelMission()
                scopeViaOpenMissionPickerSheet.launch { HideSheetFinalEffect(modalSheetStateViaOpenMissionPickerSheet) }
            }
        }
    }
}
