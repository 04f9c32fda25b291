/*
 * Writes GpsManual into the step state first, then suspends while the modal sheet is shown.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun showManualGpsSheetTwo(
    modal: ModalBottomSheetState,
    onboardingStep2State: MutableState<LocationSheetStep>
) {
    onboardingStep2State.value = LocationSheetStep.GpsManual
    modal.show()
}
