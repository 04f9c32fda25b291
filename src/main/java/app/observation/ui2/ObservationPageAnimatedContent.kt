/*
 * Draws the observation screen's overlay inside an animated-visibility scope. It first picks one
 * of two control layouts: a compact control set or a full body. Over that it stacks a column
 * holding the top bar, an animated detail panel, an information layer and a bottom-end preview.
 * The three MutableState flags are shared by the remembered handlers in both layouts. Those
 * handlers are rebuilt only when one of their keys changes.
 */
package app.observation.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistance.ComposeContentLambda
import app.bindings.LambdaFunction1
import app.firmware.ui.ActionHandler
import app.home.ProviderFunction
import app.observation.ActionKind
import app.observation.AlignmentMode
import app.observation.MagnifyModeButtonState
import app.observation.ObservationStatusBundle
import app.observation.SavedImage
import app.observation.ScopeViewModel
import app.onboarding2.ListState
import app.onboarding2.ScreenConfiguration
import app.onboarding2.UniWindowSize
import app.ui.compose.UiActionLambda
import app.ui.location.CoordinateChangeHandler
import addDevice.StateResetAction

/**
 * The receiver is AnimatedVisibilityScope, not BoxScope, so the enclosing box arrives as boxScope
 * and is used only to align the column. pageInfo, observationDetail, message and detailData may be
 * null. A null pageInfo leaves the information layer's title, label and icon null and turns its
 * loading flag off.
 */
@Composable
internal fun AnimatedVisibilityScope.ObservationPageAnimatedContent(
    compactLayout: Boolean,
    settings: ScreenConfiguration,
    uiState: UniWindowSize,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onReset: () -> Unit,
    onShare: () -> Unit,
    onMore: () -> Unit,
    onClose: () -> Unit,
    panelVisible: MutableState<Boolean>,
    infoVisible: MutableState<Boolean>,
    hintVisible: MutableState<Boolean>,
    onValueChange: (Boolean?, () -> Unit) -> Unit,
    showHeader: Boolean,
    showDetails: Boolean,
    showTitle: Boolean,
    showActions: Boolean,
    showCounter: Boolean,
    pageInfo: ObservationStatusBundle?,
    visionMode: AlignmentMode,
    isAligned: Boolean,
    showHint: Boolean,
    showBadge: Boolean,
    pageType: ActionKind,
    layoutConfig: ScopeViewModel,
    pageStyle: MagnifyModeButtonState,
    boxScope: BoxScope,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    observationDetail: ListState?,
    onInfoClick: () -> Unit,
    message: String?,
    showPreview: Boolean,
    previewContent: (Boolean?) -> Unit,
    detailData: SavedImage?,
    detailContent: (Boolean?) -> Unit
) {
    // compactLayout selects exactly one of the two control layouts. Both read their landscape flag
    // from settings.isLandscape.
    if (compactLayout) {
        ContentComposable.ObservationControls(
            modifier = null,
            isLandscape = settings.isLandscape,
            uiState = uiState,
            onBack = onBack,
            onCancel = onCancel,
            onDismiss = onDismiss,
            onNext = onNext,
            onPrevious = onPrevious,
            onReset = onReset,
            onShare = onShare,
            onMore = onMore,
            onClose = onClose,
            onValueChange = remember(panelVisible, infoVisible, hintVisible, onValueChange) {
                // Keyed on all three state flags and onValueChange, so the same handler instance
                // survives recompositions. A new one is built only if a state object or the
                // callback changes identity.
                UiActionLambda(29, panelVisible, hintVisible, onValueChange, infoVisible)
            },
            onCloseClick = remember(panelVisible, infoVisible, hintVisible, onValueChange) {
                // Same four keys as the handler above, so the close handler is rebuilt under the
                // same conditions.
                ActionHandler(18, panelVisible, infoVisible, onValueChange, hintVisible)
            },
            showHeader = showHeader,
            showTitle = showDetails,
            showSubtitle = showTitle,
            showCancel = showActions,
            showSave = showCounter,
            pageInfo = pageInfo,
            visionMode = visionMode,
            isAligned = isAligned,
            showHint = showHint,
            showBadge = showBadge,
            pageType = pageType,
            layoutConfig = layoutConfig,
            onRefreshStatus = null,
            pageStyle = pageStyle
        )
    } else {
        BodyDao.ObservationBody(
            modifier = Modifier.systemBarsPadding(),
            isLandscape = settings.isLandscape,
            uiState = uiState,
            onClose = onClose,
            onItemSelected = remember(panelVisible, infoVisible, hintVisible) {
                // Keyed only on the three state flags, because onValueChange is not captured here.
                StateResetAction(panelVisible, infoVisible, hintVisible, 6)
            },
            onRefreshState = onBack,
            onSettingsClick = remember(panelVisible, infoVisible, hintVisible) {
                // Same three keys as onItemSelected, so both body handlers are rebuilt together.
                CoordinateChangeHandler(panelVisible, infoVisible, hintVisible, 2)
            },
            isEditorOpen = showDetails,
            openConfig = showCounter
        )
    }
    // align is a BoxScope member extension, so with(boxScope) brings it into scope. This pins the
    // column to the top centre, inset by the system bars.
    Column(
        with(boxScope) { Modifier.align(Alignment.TopCenter) }
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        observationTopBar(onPrimaryAction = onPrimaryAction, onSecondaryAction = onSecondaryAction)
        // Shows only when a detail exists and the page is an Observation. For example, a non-null
        // detail on another page kind stays hidden. It fades and slides vertically on both enter
        // and exit.
        AnimatedVisibility(
            visible = observationDetail != null && pageType == ActionKind.Observation,
            enter = fadeIn() + slideInVertically(initialOffsetY = remember { LambdaFunction1(8) }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = remember { LambdaFunction1(9) }),
            content = ComposeContentLambda(7, observationDetail, previewContent)
        )
        // Outside enhancedVisionON, the layer mirrors pageInfo and warns only for
        // alignmentRequired. Inside enhancedVisionON, a layer appears only when message is
        // non-null, and then it shows no warning, icon or loading state.
        if (visionMode != AlignmentMode.enhancedVisionON) {
            // isLoading needs both a non-null action label and an Observation page. A label on any
            // other page kind shows without loading.
            observationInformationLayer(
                title = pageInfo?.label,
                description = null,
                actionLabel = pageInfo?.actionLabel,
                icon = pageInfo?.actionIcon,
                showWarning = visionMode == AlignmentMode.alignmentRequired,
                onClick = onInfoClick,
                isLoading = pageInfo?.actionLabel != null && pageType == ActionKind.Observation
            )
        } else if (message != null) observationInformationLayer(
            title = message,
            description = null,
            actionLabel = null,
            icon = null,
            showWarning = false,
            onClick = remember { ProviderFunction(22) },
            isLoading = false
        )
        // Weight 1 takes all vertical space left after the items above. That pushes the preview
        // below it to the bottom of the column.
        Spacer(Modifier.weight(1F))
        // Placed at the column's end edge, 16 dp in from the end and bottom plus the system-bar
        // insets. It only fades, with no slide, and is driven solely by showPreview.
        AnimatedVisibility(
            visible = showPreview,
            modifier = Modifier
                .align(Alignment.End)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
                .systemBarsPadding(),
            enter = fadeIn(),
            exit = fadeOut(),
            content = ComposeContentLambda(8, detailData, detailContent)
        )
    }
}
