/*
 * Shows the not-connected screen: a looping animation from a raw resource, with back and settings
 * actions, drawn through a configuration-aware wrapper.
 */
package app.observation.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.R
import app.observation.ScopeViewModel
import app.onboarding2.UniWindowSize
import app.compose.content.ScreenLambda
import app.ui.scaffold.EvUtils
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun NotConnectedPage(
    windowSize: UniWindowSize,
    onBackClicked: () -> Unit,
    onClickSettings: () -> Unit,
    onClickSearch: () -> Unit,
    observationJoystickViewModel: ScopeViewModel
) {
    // A null key makes this effect run once when the page enters composition; remember keeps the
    // same block across recompositions.
    LaunchedEffect(null, block = remember { CameraViewModel(2) })
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.not_connected))
    // Loops forever; until the composition finishes loading, its value is null.
    val animationState = animateLottieCompositionAsState(
        composition.value,
        iterations = LottieConstants.IterateForever
    )
    EvUtils.ConfigurationReader {
        ScreenLambda(animationState, composition, onBackClicked, onClickSettings, 21)
    }
}
