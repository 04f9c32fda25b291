package app.onboarding6

import androidx.compose.runtime.Composable
import app.onboarding3.Overlay

/**
 * The first onboarding page over the video: its text and button fade in once [carouselVisible],
 * and the button starts the permission step while [textVisible] (the content is enabled).
 */
@Composable
fun OnboardingPhase1Content(carouselVisible: Boolean, textVisible: Boolean, onEnableLocation: () -> Unit) {
    Overlay(delayed = carouselVisible, enabled = textVisible, onStart = onEnableLocation)
}
