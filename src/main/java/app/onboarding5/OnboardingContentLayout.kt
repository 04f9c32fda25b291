/*
 * Lays out the onboarding card inside a BoxWithConstraints. It picks a width fraction from the
 * aspect ratio and frames a Box with insets, padding, a height cap, a shadow and a card surface.
 * It then passes the current page, expansion, progress and completion values to the step renderer.
 * Its callbacks are built from the constructor's state holders and remembered across
 * recompositions. Because the holders' values are read during composition, the card recomposes
 * when any of them changes.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.devices.DevicesStateStore
import app.storage3.UserPreferencesStore
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import modifiers.cardSurface
import galbetec.ui.components.StateSetter

/**
 * Content of the Envision onboarding screen's constraints box.
 *
 * The card width is a fraction of the available width chosen from the
 * aspect ratio, its height is capped at 900dp, and it gets 24dp vertical
 * padding, a 24dp shadow with a 24dp rounded shape. Inside, a Box hosts
 * the step card together with its navigation callbacks.
 */
internal class OnboardingContentLayout(
    private val items: List<String>,
    private val showBack: Boolean,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val stepState: UserPreferencesStore,
    private val onFinish: () -> Unit,
    private val enabled: Boolean,
    private val sessionId: UUID,
    private val tracker: DevicesStateStore,
    private val pageIndex: MutableIntState,
    private val isExpanded: MutableState<Boolean>,
    private val selectedStep: MutableState<@UnsafeVariance OnboardingStep?>,
    private val completed: MutableState<Boolean>,
    private val flagState: MutableState<@UnsafeVariance OnboardingFlag?>,
) {
    /**
     * As an operator extension, it is called like a function inside the caller's
     * BoxWithConstraints, which supplies maxWidth and maxHeight.
     */
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Dividing Dp by Dp gives a plain Float. A zero height falls back to 1f, which selects
        // 0.75.
        val ratio = if (maxHeight > 0.dp) maxWidth / maxHeight else 1f
        // For example, 800x1000 gives a ratio of 0.8 and a fraction of 0.75, 1200x800 gives 1.5
        // and 0.65, and 600x1000 gives 0.6 and 0.70. Exactly 1.1 is inside the closed range, so it
        // gets 0.75.
        val widthFraction = if (ratio in 0.8f..1.1f) 0.75f else if (ratio > 1.1f) 0.65f else 0.70f

        // safeDrawingPadding comes first, so the width fraction and the 900dp cap apply to the
        // space left after system insets.
        Box(
            modifier = Modifier
                .safeDrawingPadding()
                .then(
                    Modifier
                        .padding(vertical = 24.dp)
                        .fillMaxWidth(widthFraction)
                        .heightIn(max = 900.dp)
                        .shadow(
                            elevation = 24.dp,
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(24.dp),
                            clip = false,
                        )
                        .cardSurface(24.dp)
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Plain values are read here, so changes to them trigger recomposition. The callbacks
            // receive the holders themselves.
            CurrentDownloadCardUpdate.render(
                items = items,
                currentIndex = pageIndex.intValue,
                showBack = showBack,
                isExpanded = isExpanded.value,
                progress = progress.value,
                onAdvance = remember(items, scope, progress, stepState, onFinish) {
                    // The keys leave out pageIndex, selectedStep, isExpanded and completed because
                    // these are passed as holders, so a page change reuses this instance.
                    ColumnContentLambda(
                        items,
                        pageIndex,
                        scope,
                        selectedStep,
                        isExpanded,
                        progress,
                        stepState,
                        onFinish,
                        completed,
                        0,
                    )
                },
                onBack = remember(scope, progress) {
                    AwaitRebootContinuation(
                        0,
                        progress,
                        pageIndex,
                        selectedStep,
                        isExpanded,
                        scope,
                    )
                },
                onJumpTo = remember(stepState, onFinish) {
                    BitmapBinder(stepState, onFinish, completed, 0)
                },
                onToggleExpand = remember() {
                    // With no keys, this setter is created once for the life of the composition.
                    StateSetter(21, completed)
                },
                swipeEnabled = enabled,
                showSkipButton = completed.value,
                onSkipToApp = remember(sessionId, tracker) {
                    // This callback is rebuilt only when sessionId or tracker changes, and
                    // flagState is passed along as a holder.
                    LibraryItemHandler(sessionId, tracker, flagState, 0)
                },
            )
        }
    }
}
