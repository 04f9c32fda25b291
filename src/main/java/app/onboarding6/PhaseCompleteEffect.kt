package app.onboarding6

import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import onboarding.OnboardingPhase

/**
 * LaunchedEffect(phase) in OnboardingScreen: when the lifecycle phase reaches
 * [OnboardingPhase.Complete], wait 100 ms, then call [onComplete].
 */
suspend fun phaseCompleteEffect(phase: State<OnboardingPhase>, onComplete: () -> Unit) {
    // Any other phase returns at once. Cancelling during the 100 ms delay skips onComplete.
    if (phase.value == OnboardingPhase.Complete) {
        delay(100)
        onComplete()
    }
}
