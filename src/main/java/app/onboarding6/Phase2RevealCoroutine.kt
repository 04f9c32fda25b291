/*
 * Starts the onboarding startup job unless the store already holds a startupRunner. After 1.9 s it
 * sets the store's visibleState to true, logging each step.
 */
package app.onboarding6

import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.ValreVikApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import onboarding2.OnboardingStore
import onboarding2.onboardingStartupJob

/**
 * First LaunchedEffect(Unit) in OnboardingPhase2: launch startup job, wait 1.9 s, show carousel.
 */
suspend fun phase2RevealCoroutine(viewModel: OnboardingStore) {
    AppLogger.instance.logInfo(
        LogCategory.AppStartup,
        "[Phase27] OnboardingPhase2 started = +${(ValreVikApplication.instance as? ValreVikApplication)?.elapsedMsSinceProcessStart()}ms"
    )
    if (viewModel.startupRunner != null) {
        AppLogger.instance.logDebug(LogCategory.AppOnboarding, "[Onboarding] Jobs already started — skipping")
    } else {
        // Launched in the store's own scope rather than this coroutine, so cancelling the caller's
        // effect does not cancel the job.
        viewModel.scope.launch { onboardingStartupJob(viewModel) }
    }
    // 1.9 s after entering Phase 2, flag the carousel as visible
    delay(1_900)
    // The delay runs in both branches, so the reveal is timed from entering Phase 2, not from when
    // the job finishes.
    viewModel.visibleState.value = true
    AppLogger.instance.logInfo(LogCategory.AppOnboarding, "[Onboarding] Carousel visible")
    AppLogger.instance.logInfo(LogCategory.AppOnboarding, "[OnboardingPhase2] Carousel revealed")
}
