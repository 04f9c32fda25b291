/*
 * Composes an observation page by passing a large set of callbacks, view models and Compose state
 * holders, unchanged, into ObservationPageBody inside a full-screen Surface. The class keeps these
 * values as constructor fields and exposes them through an invoke operator that takes only the
 * ScreenConfiguration, so a caller builds it once and then calls it like a composable function.
 * After the Surface, invoke emits a second full-size box painted with the current value of the
 * progress Animatable, so the page's look follows that animation.
 */
package app.observation.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.observation.ObservationViewModel
import app.observation.PhotoViewModel
import app.observation.ScopeViewModel
import app.onboarding2.ScreenConfiguration
import app.onboarding2.UniWindowSize
import app.ui.theme.UniTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Page wrapper: shows ObservationPageBody on a themed Surface, then emits a full-size box
 * painted with the animated progress colour.
 */
class ObservationPageContent(
    private val progress: Animatable<Color, *>,
    private val header: Function1<Any?, Any?>,
    private val onClick: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onSave: () -> Unit,
    private val toolbarConfig: ObservationViewModel,
    private val bodyContent: Function1<Any?, Any?>,
    private val screenState: UniWindowSize,
    private val scope: CoroutineScope,
    private val pageActions: PhotoViewModel,
    private val onOpen: () -> Unit,
    private val footer: Function1<Any?, Any?>,
    private val actionConfig: ScopeViewModel,
    private val overlay: Function1<Any?, Any?>,
    private val titleState: State<Any?>,
    private val subtitleState: State<Any?>,
    private val iconState: State<Any?>,
    private val countState: State<Any?>,
    private val colorState: State<Any?>,
    private val sizeState: State<Any?>,
    private val alphaState: State<Any?>,
    private val elevationState: State<Any?>,
    private val shapeState: State<Any?>,
    private val backgroundState: State<Any?>,
    private val selectedState: MutableState<Any?>,
    private val expandedState: MutableState<Any?>,
    private val progressState: State<Any?>,
    private val checkedState: MutableState<Any?>,
    private val focusState: MutableState<Any?>,
    private val enabledState: State<Any?>,
    private val textState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val hintState: MutableState<Any?>,
    private val labelState: MutableState<Any?>,
    private val valueState: MutableState<Any?>,
    private val widthState: State<Any?>,
    private val heightState: State<Any?>,
    private val paddingState: State<Any?>
) {
// Reading progress.value during composition subscribes this scope to the Animatable, so each
// animation frame that changes the colour recomposes invoke.
@Composable
operator fun invoke(configuration: ScreenConfiguration) {
// The Surface and the Box after it are both emitted into the caller's layout rather than nested,
// so how they stack depends on the layout that calls invoke.
Surface(
modifier = Modifier.fillMaxSize(),
color = UniTheme.currentColorScheme().background(),
) {
// Every constructor field is forwarded under the same name, along with the per-call configuration;
// progress goes to the body as well as colouring the box below.
ObservationPageBody(
header = header,
configuration = configuration,
onClick = onClick,
onRefresh = onRefresh,
onSave = onSave,
toolbarConfig = toolbarConfig,
bodyContent = bodyContent,
screenState = screenState,
scope = scope,
progress = progress,
pageActions = pageActions,
onOpen = onOpen,
footer = footer,
actionConfig = actionConfig,
overlay = overlay,
titleState = titleState,
subtitleState = subtitleState,
iconState = iconState,
countState = countState,
colorState = colorState,
sizeState = sizeState,
alphaState = alphaState,
elevationState = elevationState,
shapeState = shapeState,
backgroundState = backgroundState,
selectedState = selectedState,
expandedState = expandedState,
progressState = progressState,
checkedState = checkedState,
focusState = focusState,
enabledState = enabledState,
textState = textState,
errorState = errorState,
hintState = hintState,
labelState = labelState,
valueState = valueState,
widthState = widthState,
heightState = heightState,
paddingState = paddingState,
)
}

// The background modifier comes before fillMaxSize, so it paints the whole area that fillMaxSize
// measures, using whatever colour progress holds at this composition.
Box(
modifier = Modifier
.background(progress.value)
.fillMaxSize()
)
}
}
