/*
 * Sets the location step to GpsManual before showing the sheet, so it opens already holding that
 * step.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun showManualGpsSheet(
    modal: ModalBottomSheetState,
    onboardingStep2: MutableState<LocationSheetStep>
) {
    onboardingStep2.value = LocationSheetStep.GpsManual
    modal.show()
}
