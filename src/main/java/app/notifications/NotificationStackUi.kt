/*
 * Shows the current notifications as a centered vertical column in which each entry animates in
 * when it first appears. NotificationStack reads the manager's StateFlow as Compose state and
 * hands the snapshot list to NotificationStackContent, so every new list recomposes the column.
 * Each item is keyed by its id. A remembered transition state is created hidden and immediately
 * targeted visible, which makes the enter animation run once per id rather than on every
 * recomposition. The isExpanded flag picks the slide direction, and isInProgress and isVisible are
 * passed through to ScreenOverlayContent unchanged.
 */
package app.notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import app.catalog.ui.ScreenOverlayContent
import kotlinx.coroutines.flow.StateFlow

@Composable
fun NotificationStack(
    notificationsState: StateFlow<List<UniStackedNotificationItem>>,
    modifier: Modifier,
    isInProgress: Boolean = false,
    isVisible: Boolean = false,
    isExpanded: Boolean = false
) {
    // Collecting here ties recomposition to the flow, and the content composable only ever sees a
    // plain list.
    NotificationStackContent(
        items = notificationsState.collectAsState().value,
        modifier = modifier,
        isInProgress = isInProgress,
        isVisible = isVisible,
        isExpanded = isExpanded
    )
}
@Composable
fun NotificationStackContent(
    items: List<UniStackedNotificationItem>,
    modifier: Modifier,
    isInProgress: Boolean,
    isVisible: Boolean,
    isExpanded: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LayoutDimens.spacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keying by id keeps each item's remembered transition state attached to the same
        // notification when items before it are removed and the list shifts.
        items.forEach { item ->
            key(item.id) {
                // Starting at false and then setting the target to true gives AnimatedVisibility a
                // hidden-to-visible change on first composition, which triggers the enter
                // animation. Later recompositions find the target already true and do nothing.
                val state = remember {
                    MutableTransitionState(false)
                }
                state.targetState = true

                // The slide offset is a tenth of the item's height: with fullHeight 200 it starts
                // at -20 (from above) when expanded and at +20 (from below) otherwise. Scaling
                // uses a bottom-center origin, and the lambda is re-created only when isExpanded
                // changes.
                AnimatedVisibility(
                    visibleState = state,
                    enter = slideInVertically(
                        animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
                        initialOffsetY = remember(isExpanded) {
                            { fullHeight -> (if (isExpanded) -fullHeight else fullHeight) / 10 }
                        }
                    ) + fadeIn(
                        animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f)
                    ) + scaleIn(
                        animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
                        initialScale = 0.95f,
                        transformOrigin = TransformOrigin(0.5f, 1f)
                    ),
                    exit = fadeOut(
                        animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f)
                    ) + scaleOut(
                        animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
                        targetScale = 0.95f,
                        transformOrigin = TransformOrigin(0.5f, 1f)
                    )
                ) {
                    ScreenOverlayContent(isInProgress, item, isVisible)
                }
            }
        }
    }
}
