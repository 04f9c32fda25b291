package app.onboarding6

import app.helpers.AppHelpers
import kotlinx.coroutines.delay
import onboarding2.OnboardingStore

/**
 * LaunchedEffect(Unit) in OnboardingScreen — called once when the composable enters
 * composition. Logs the page view, then sets the flag after 1 s.
 */
suspend fun screenEnterEffect(viewModel: OnboardingStore) {
    AppHelpers.logScreen("screen_onboarding")
    delay(1_000)
    // Set only after a full second; cancelling the effect during the delay leaves the flag
    // untouched.
    viewModel.busyState.value = true
}
