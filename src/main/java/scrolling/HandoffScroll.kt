package scrolling

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import app.ui.border.NestedFlingConnection
import homecontent.HomeContentTopSpacing

/** The connection that hands leftover scroll and fling on once the gesture has scrolled. */
@Composable
fun rememberHandoffNestedScrollConnection(): NestedScrollConnection = remember { NestedFlingConnection() }

/** A scrim that darkens as [scrollState] scrolls the content under the top spacing. */
@Composable
fun rememberScrollLinkedModifier(scrollState: ScrollState): Modifier = remember(scrollState) {
    Modifier.drawBehind {
        val fraction = (scrollState.value / HomeContentTopSpacing.toPx()).coerceIn(0f, 1f)
        drawRect(Color.Black.copy(alpha = 0.6f * fraction))
    }
}
