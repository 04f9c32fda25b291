package app.onboarding

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun showManualGpsSheet(
    modal: ModalBottomSheetState,
    onboardingStep2: MutableState<OnBoardingStep2>
) {
    // Set before show so the sheet opens already on the GpsManual step.
    onboardingStep2.value = OnBoardingStep2.GpsManual
    modal.show()
}
