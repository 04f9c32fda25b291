package app.onboarding6

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.poimap.DispatchAction
import onboarding.OnboardingPhase
import onboarding2.OnboardingStore

/**
 * Picks the content for each OnboardingPhase. Phase 1 gets the carousel and text flags as plain
 * values, read on each invocation.
 */
private class OnboardingPhaseContent(
    private val viewModel: OnboardingStore,
    private val context: Context,
    private val onComplete: () -> Unit,
    private val carouselVisible: State<Boolean>,
    private val textVisible: MutableState<Boolean>,
) : Function4<AnimatedContentScope, OnboardingPhase, Composer, Int, Unit> {

    @Composable
    override fun invoke(scope: AnimatedContentScope, phase: OnboardingPhase, composer: Composer, i: Int) {
        when (phase) {
            // Keyed on viewModel and context, so the action is rebuilt only when one of them
            // changes.
            OnboardingPhase.Phase1 -> OnboardingPhase1Content(
                carouselVisible = carouselVisible.value,
                textVisible = textVisible.value,
                onEnableLocation = remember(viewModel, context) { DispatchAction(14, viewModel, context) }
            )
            // Transitioning shows the same Phase 2 screen, so nothing changes on screen until
            // Complete.
            OnboardingPhase.Phase2, OnboardingPhase.Transitioning -> OnboardingPhase2Screen.Content(onComplete)
            // onComplete fires from phaseCompleteEffect 100 ms after this phase is reached.
            OnboardingPhase.Complete -> {} // brief transition state, nothing rendered
        }
    }
}
