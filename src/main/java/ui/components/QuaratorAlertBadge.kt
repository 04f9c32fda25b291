/*
 * Draws a circular alert badge made of a filled circle in the alert colour, a thin white ring set
 * just inside its edge, and a bold white exclamation mark centred in it. Both the font size and
 * the ring radius scale with the badge size. The badge clears its semantics, so screen readers
 * skip it, including the exclamation mark.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

@Composable
fun QuaratorAlertBadge(
    modifier: Modifier = Modifier,
    size: Dp = 21.4.dp,
) {
    // Stroke width of one dp in pixels
    val strokeWidth = with(LocalDensity.current) { 1.0.dp.toPx() }
    
    // Font size relative to badge size
    val fontSize = (size.value * 0.5f).sp
    
    // The 1dp stroke is centred on the ring radius, so at the default size its outer edge sits at
    // 9.7 + 0.5 = 10.2dp, inside the badge's 10.7dp half-width.
    Box(
        modifier = modifier
            .clearAndSetSemantics { }
            .size(size)
            .background(AppColors.alertBadge, CircleShape)
            .drawBehind {
                // This ring is drawn after the background in the modifier chain. Radius at the
                // default 21.4dp is (21.4 - 2) / 2 = 9.7dp.
                drawCircle(
                    color = Color.White,
                    radius = (this.size.minDimension - 2.dp.toPx()) / 2,
                    style = Stroke(width = strokeWidth),
                    center = center
                )
            },
        contentAlignment = Alignment.Center
    ) {
        // Setting lineHeight to the font size keeps the text box tight so the mark centres
        // vertically; at the default 21.4dp the font is 10.7sp.
        Text(
            text = "!",
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = fontSize
        )
    }
}
