/*
 * Sets the location step to PleaseUseGPS before showing the sheet, so it opens already holding
 * that step.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun showGpsPromptSheet(
    modal: ModalBottomSheetState,
    onboardingStep2: MutableState<LocationSheetStep>
) {
    onboardingStep2.value = LocationSheetStep.PleaseUseGPS
    modal.show()
}
