/*
 * Draws a round, labelled button whose colour follows two inputs: whether the shared home state
 * holds a value, and whether the menu is open. Taps, double taps and long presses go unchanged to
 * the three callbacks, and the button changes no state itself.
 */
package live

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import homestate.HomeState

/**
 * The live button of the home top bar. It is lit while [state] holds a device. A tap runs
 * [onClick], a double tap [onClear], a long press [onMenuToggle].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LiveButton(
    state: MutableState<HomeState?>,
    size: Dp,
    isMenuExpanded: Boolean,
    onClick: () -> Unit,
    onClear: () -> Unit,
    onMenuToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only null counts as not live; any HomeState value lights the button.
    val live = state.value != null
    // The clip comes before the background, so the colour fills the circle rather than the square;
    // being live or having the menu open gives red.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(if (live || isMenuExpanded) Color(0xFFD32F2F) else Color(0x33FFFFFF))
            .combinedClickable(onClick = onClick, onDoubleClick = onClear, onLongClick = onMenuToggle),
        contentAlignment = Alignment.Center,
    ) {
        Text("Live", color = Color.White, fontSize = 12.sp)
    }
}
