package app.onboarding6

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import onboarding.OnboardingPhase
import onboarding2.OnboardingStore

/**
 * Picks the content for each OnboardingPhase. Phase 1 shows its text once the store is busy (a second
 * after the screen opens) and takes taps while the content is enabled.
 */
@Composable
fun OnboardingPhaseContent(
    phase: OnboardingPhase,
    store: OnboardingStore,
    context: Context,
    onPhaseChange: () -> Unit,
    busy: Boolean,
    contentEnabled: Boolean,
) {
        when (phase) {
            // Keyed on store and context, so the action is rebuilt only when one of them
            // changes.
            OnboardingPhase.Phase1 -> OnboardingPhase1Content(
                carouselVisible = busy,
                textVisible = contentEnabled,
                onEnableLocation = remember(store, context) { OnboardingStepAction(14, store, context) }
            )
            // Transitioning shows the same Phase 2 screen, so nothing changes on screen until
            // Complete.
            OnboardingPhase.Phase2, OnboardingPhase.Transitioning -> OnboardingPhase2Screen.Content(onPhaseChange)
            // onComplete fires from phaseCompleteEffect 100 ms after this phase is reached.
            OnboardingPhase.Complete -> {} // brief transition state, nothing rendered
        }
}
