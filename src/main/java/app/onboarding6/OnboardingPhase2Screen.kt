/*
 * Builds the second onboarding screen from three flows of the injected OnboardingStore. The
 * visible flow drives the carousel's fade and scale. The enabled flow drives a crossfade between
 * the loading bar and the continue button, and the progress flow feeds the bar. On first
 * composition it starts phase2RevealCoroutine, which sets the store's visibleState after a delay.
 * Once the carousel is visible, carouselScaleEffect raises the scale target so the spring plays
 * the entrance.
 */
package app.onboarding6

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.callbacks.FloatStateSupplier
import app.onboarding3.LoadingBar
import app.R.string as ResString
import compose.Locals
import onboarding2.OnboardingStore
import org.koin.compose.koinInject
import ui.buttons.ButtonDefault

object OnboardingPhase2Screen {

    @Composable
    fun Content(onComplete: () -> Unit) {
        val viewModel: OnboardingStore = koinInject()

        // Each collectAsState gives a State read during composition, so a new value on the
        // visible, enabled or progress flow recomposes only the parts that read it.
        val carouselVisible = viewModel.visible.collectAsState()
        val buttonEnabled = viewModel.enabled.collectAsState()
        val progress = viewModel.progress.collectAsState()
        // On tablets the loading bar is capped at 400 dp and the button at 360 dp; on phones both
        // keep the full width.
        val isTablet = Locals.LocalDefault.current.isTablet()
        // Carousel area: 56% of the screen height
        val availableHeight = LocalConfiguration.current.screenHeightDp.dp * 0.56f

        // Spring scale: carousel pops in at 0.95 → 1.0 for a subtle entrance effect
        val carouselScaleTarget = remember { mutableFloatStateOf(0.95f) }
        // The spring follows carouselScaleTarget, which stays at 0.95 until carouselScaleEffect
        // sets 1.0. A damping ratio of 0.6 is below 1, so the scale overshoots slightly past 1.0
        // before it settles.
        val carouselScale = animateFloatAsState(
            carouselScaleTarget.floatValue,
            spring(dampingRatio = 0.6f, stiffness = 400f), label = "carouselScale"
        )

        // Startup: launch the jobs, then reveal the carousel
        LaunchedEffect(Unit) { phase2RevealCoroutine(viewModel) }

        // Spring scale once the carousel is visible
        LaunchedEffect(carouselVisible.value) { carouselScaleEffect(carouselVisible, carouselScaleTarget) }

        // Main content column
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two equal-weight spacers split the leftover height, so the carousel sits centred
            // between the top edge and the bottom box.
            Spacer(Modifier.weight(1f))
            // Carousel fades in once visible
            AnimatedVisibility(
                visible = carouselVisible.value,
                enter = fadeIn(tween(1000, easing = LinearOutSlowInEasing))
            ) {
                // availableHeight.value passes the raw dp number, so an 800 dp tall screen gives
                // 800 × 0.56 = 448.
                OnboardingCarouselPage(availableHeight.value, viewModel, carouselScale)
            }
            Spacer(Modifier.weight(1f))

            // P2-A/B: Button and progress bar crossfade at the bottom
            val bottomButtonAlpha by animateFloatAsState(
                if (buttonEnabled.value) 1f else 0f,
                tween(300), label = "bottomAlpha"
            )

            // The bar and the button share one centred slot, and their alphas always add up to 1.
            // When enabled turns true, the bar fades out as the button fades in over 300 ms;
            // halfway through, both are at 0.5.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 80.dp),
                contentAlignment = Alignment.Center
            ) {
                // Keyed on the State object rather than its value, so the supplier is not rebuilt
                // on each progress update.
                val progressSupplier = remember(progress) { FloatStateSupplier(progress) }
                LoadingBar(
                    modifier = Modifier
                        .alpha(1f - bottomButtonAlpha)
                        .then(
                            if (isTablet) Modifier.widthIn(max = 400.dp)
                            else Modifier
                        ),
                    label = stringResource(ResString.starting),
                    progress = progressSupplier
                )

                // Continue button, faded in once enabled
                ButtonDefault(
                    text = stringResource(ResString.lets_go),
                    onClick = remember(buttonEnabled, viewModel) { OnboardingStepAction(12, viewModel, buttonEnabled) },
                    modifier= Modifier
                        .padding(horizontal = 24.dp)
                        .alpha(bottomButtonAlpha)
                        .then(
                            if (isTablet) Modifier.widthIn(max = 360.dp)
                            else Modifier
                        )
                )
            }
        }
    }
}
