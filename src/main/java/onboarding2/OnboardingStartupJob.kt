package onboarding2

import app.onboarding7.OnboardingStartupRunner
import kotlinx.coroutines.delay

/** Waits briefly, then creates the startup runner, wires its callbacks to the store and starts it. */
internal class OnboardingStartupJob(
    private val store: OnboardingStore,
) {
    suspend fun run() {
        // Holds off for 1.5 seconds before the runner is created.
        delay(1500)

        val runner =
            OnboardingStartupRunner(
                locationService = store.settings,
                terrainService = store.session,
                terrainController = store.navigator
            )
        // The store keeps the runner so it outlives this call.
        store.startupRunner = runner
        runner.onProgress = { progress -> with(store) { onStartupProgressChanged(progress) } }
        runner.onComplete = { with(store) { onStartupCompletionChanged(true) } }
        // Both callbacks are set before start, so every update after starting reaches the store.
        runner.start()
    }
}

/** Runs [OnboardingStartupJob] for [store] (OnboardingPhase2 starts it once). */
suspend fun onboardingStartupJob(store: OnboardingStore) = OnboardingStartupJob(store).run()
