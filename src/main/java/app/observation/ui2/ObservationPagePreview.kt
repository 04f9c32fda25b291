/*
 * Renders an observation screen as a stream view filling a themed box, with one of three layers
 * chosen on top from the boolean flags given to the constructor. When both isCompact and
 * isExpanded are set, an orientation panel is shown; otherwise showPreview shows a
 * goto-in-progress sheet; otherwise the animated page content fades in and out as isBusy changes.
 * The same pageOffset, pageIndex and visibleState holders go to both the stream view and the
 * animated content, so both see one shared set of values.
 */
package app.observation.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.constellation.ChartData
import app.constellation.Coordinate
import app.constellation.UniStreamView
import app.observation.ActionKind
import app.observation.AlignmentMode
import app.observation.MagnifyModeButtonState
import app.observation.NotKeptState
import app.observation.ObservationStatusBundle
import app.observation.ScopeViewModel
import app.onboarding2.ListState
import app.onboarding2.ScreenConfiguration
import app.onboarding2.UniWindowSize
import app.ui.theme.UniTheme

/**
 * Holds everything invoke needs, so configuration is the only input that can change from one call
 * to the next.
 */
class ObservationPagePreview(
    private val onSwipe: Function2<Any?, Any?, Any?>,
    private val pageOffset: MutableState<Float>,
    private val pageIndex: MutableState<Int>,
    private val onBack: () -> Unit,
    private val isCompact: Boolean,
    private val isExpanded: Boolean,
    private val uiState: UniWindowSize,
    private val actions: ScopeViewModel,
    private val onAction: () -> Unit,
    private val onSettings: () -> Unit,
    private val onClose: () -> Unit,
    private val showPreview: Boolean,
    private val target: ListState?,
    private val observations: List<Any>,
    private val onObservationClick: () -> Unit,
    private val sheetState: ChartData,
    private val sheetConfig: Coordinate,
    private val isBusy: Boolean,
    private val visibleState: MutableState<Boolean>,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    private val onSubmit: () -> Unit,
    private val onCancel: () -> Unit,
    private val onStart: () -> Unit,
    private val onStop: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
    private val enterEnabled: Boolean,
    private val exitEnabled: Boolean,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
    private val showOverlay: Boolean,
    private val layoutConfig: ObservationStatusBundle,
    private val styleConfig: AlignmentMode,
    private val hasTitle: Boolean,
    private val hasSubtitle: Boolean,
    private val hasImage: Boolean,
    private val menuConfig: ActionKind,
    private val dialogConfig: MagnifyModeButtonState,
    private val selectedTarget: ListState?,
    private val onTargetSelect: () -> Unit,
    private val title: String,
    private val showBadge: Boolean,
    private val itemContent: Function1<Any?, Any?>,
    private val footerConfig: NotKeptState,
    private val headerContent: Function1<Any?, Any?>
) {
@Composable
operator fun invoke(configuration: ScreenConfiguration) {
// TopStart alignment applies to any child that does not align itself; the stream view overrides it
// with Center.
Box(
modifier = Modifier
.fillMaxSize()
.background(UniTheme.localColorScheme.current.background()),
contentAlignment = Alignment.TopStart,
) {
// In landscape the stream fills the box; in portrait it takes the full width and is made square,
// so a 400dp-wide screen gives a 400 by 400dp stream. align(Center) is available here because this
// runs inside the Box's scope.
val streamModifier = (if (configuration.isLandscape) {
Modifier.fillMaxSize()
} else {
Modifier
.fillMaxWidth()
.aspectRatio(1f)
}).align(Alignment.Center)
// The remember keys rebuild the bound lambdas only when onSwipe, pageOffset or pageIndex change,
// so the stream view gets stable callbacks across recompositions. streamAlpha and enabled read
// state values, so this call recomposes when pageOffset or visibleState change.
UniStreamView(
modifier = streamModifier,
onSwipe = remember(onSwipe, pageOffset) { onSwipe.BindSource(pageOffset) },
onValueChange = remember(pageIndex) { pageIndex.BindTarget() },
onBack = onBack,
streamAlpha = pageOffset.value,
enabled = visibleState.value,
showControls = false
)

// Branch order decides priority: the compact-and-expanded panel wins even when showPreview is
// true, and the animated content appears only when neither earlier case holds.
if (isCompact && isExpanded) {
observationOrientation(
modifier = Modifier.systemBarsPadding(),
uiState = uiState,
onPrevious = actions,
onNext = onAction,
onSubmit = onSettings,
onCancel = onClose,
)
} else if (showPreview) {
// Falls back to the literal "target" when target or its name is null.
val gotoTitle = target?.name ?: "target"
// The target parameter itself is passed as null, so only the title carries the target's name;
// isExpanded, not configuration.isLandscape, is used as isLandscape here.
ObservationGotoInProgress(
target = null,
title = gotoTitle,
warnings = observations,
onOpenAligning = onObservationClick,
onClearWarnings = onAction,
onClose = onSettings,
sheetState = sheetState,
scrimColor = sheetConfig,
isLandscape = isExpanded
)
} else {
// The content is visible only while isBusy is false; AnimatedVisibility keeps it composed until
// the fadeOut ends.
AnimatedVisibility(visible = !isBusy, enter = fadeIn(), exit = fadeOut()) {
// this@Box passes the enclosing BoxScope down so the content can align itself within the page box.
ObservationPageAnimatedContent(
isLandscape = isExpanded,
configuration = configuration,
uiState = uiState,
onPrevious = onPrevious,
onNext = onNext,
onSubmit = onSubmit,
onCancel = onCancel,
onStart = onStart,
onStop = onStop,
onRetry = onRetry,
onDismiss = onDismiss,
onBack = onBack,
visibleState = visibleState,
pageOffset = pageOffset,
pageIndex = pageIndex,
onSwipe = onSwipe,
enterEnabled = enterEnabled,
exitEnabled = exitEnabled,
showHeader = showHeader,
showFooter = showFooter,
showOverlay = showOverlay,
layoutConfig = layoutConfig,
styleConfig = styleConfig,
hasTitle = hasTitle,
hasSubtitle = hasSubtitle,
hasImage = hasImage,
menuConfig = menuConfig,
dialogConfig = dialogConfig,
boxScope = this@Box,
onObservationClick = onAction,
onSettings = onSettings,
selectedTarget = selectedTarget,
onTargetSelect = onTargetSelect,
title = title,
showBadge = showBadge,
uiStateModel = actions,
innerContent = itemContent,
footerConfig = footerConfig,
headerContent = headerContent
)
}
}
}
}
}
