package app.onboarding6

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import app.onboarding3.OnboardingCarousel
import onboarding2.OnboardingStore

/**
 * The loading page's carousel, [size] dp high and scaled by [extra]: kind 3 of the R8-merged
 * app.pager.PagerContentLambda2, moved here as the composable that OnboardingPhase2Screen shows.
 */
@Composable
fun OnboardingCarouselPage(size: Float, value: Any?, extra: Any?) {
                // OnboardingStore — captured as `value`
                val store = value as OnboardingStore
                // The animated scale state is captured as `extra`
                val visibilityModifier = Modifier
                    .fillMaxWidth()
                    .height(size.dp)
                    .scale(
                        (extra as State<Number>)
                            .value.toFloat()
                    )
                OnboardingCarousel(
                    items = store.steps,
                    modifier = visibilityModifier,
                )
}
