package app.onboarding6

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

/**
 * LaunchedEffect(visible) in OnboardingPhase2: when the carousel becomes visible,
 * wait 300 ms then spring-animate the scale from 0.95 → 1.0.
 */
suspend fun carouselScaleEffect(
    visible: State<Boolean>,
    scale: MutableFloatState,
) {
    // When visible is false nothing happens, so the scale is never reset to 0.95.
    if (visible.value) {
        delay(300)
        scale.floatValue = 1f
    }
}
