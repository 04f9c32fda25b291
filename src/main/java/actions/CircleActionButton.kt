/*
 * Draws an icon-only round button that the caller sizes and places. A box of [size] for both width
 * and height is clipped to a circle, filled with a fixed translucent white, made clickable and
 * given a white search icon in its centre.
 */
package actions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** The round button at the end of the home top bar; a tap runs [onClick]. */
@Composable
fun CircleActionButton(onClick: () -> Unit, modifier: Modifier = Modifier, size: Dp) {
    // Clip comes before background and clickable, so the fill and the press indication are drawn
    // inside the circle, not the square bounds.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(Color(0x33FFFFFF))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The content description is the only label that accessibility services get, since the
        // button shows no text.
        Icon(Icons.Filled.Search, contentDescription = "Search", tint = Color.White)
    }
}
