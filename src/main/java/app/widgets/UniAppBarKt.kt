package app.widgets

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.AppBarState.Collapsed
import app.widgets.AppBarState.Default
import app.widgets.AppBarState.Extended
import app.widgets.AppBarState.Scrolled

/**
 * A UniAppBar, a UI element aligned to the start of the screen.
 * It has a navigational action, followed by [title] text and optional [contextualActions].
 *
 * There is a transition to move and hide title text, when [appBarState] changes.
 *
 * @param title a text to show to user.
 * @param navigationAction an action that highlights for user a way to navigate to another screen.
 * @param contextualActions an action to be executed on this screen.
 * @param appBarState defines if the app bar should hide its title.
 * @param backgroundColor the color to paint the app bar background.
 */
@Composable
fun UniAppBar(
    title: String,
    navigationAction: @Composable () -> Unit,
    contextualActions: @Composable RowScope.() -> Unit,
    appBarState: AppBarState,
    backgroundColor: Color
) {
    // One transition drives both the title offset and the alpha, so a change of appBarState moves
    // and fades the title together.
    val transition = updateTransition(targetState = appBarState, label = "appBarTransition")

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .background(backgroundColor)
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    end = 8.dp,
                    top = 16.dp,
                    bottom = 8.dp
                )
                .zIndex(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            navigationAction()
            Spacer(modifier = Modifier.width(8.dp))
            // Collapsed and Scrolled slide the title 40dp upward while it fades out. Extended and Default return it to its resting
            // position.
            val titleTransitionOffset by transition.animateDp(
                label = "title offset"
            ) {
                when (it) {
                    Extended, Default -> 0.dp
                    Collapsed, Scrolled -> (-40).dp
                }
            }
            val titleTransitionAlpha by transition.animateFloat(
                label = "title alpha"
            ) {
                when (it) {
                    Extended, Default -> 1f
                    Collapsed, Scrolled -> 0f
                }
            }
            // offset and alpha change only where and how the title is drawn, not its measured
            // size, so the row keeps its height while the title hides.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .offset(y = titleTransitionOffset)
                    .alpha(titleTransitionAlpha),
                text = title,
                style = AppTypography.appBarTitle,
                color = UniTheme.currentColorScheme().textColor()
            )
            // The weighted spacer takes all remaining width, which pushes contextualActions
            // against the end edge.
            Spacer(modifier = Modifier.weight(1f))
            contextualActions()
        }
    }
}
