/*
 * Holds shared sizes and the label text style for map pins. The pin height sizes the pin badge,
 * and the label style draws the text under each pin.
 */
package app.ui.maps

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object MapStyles {

    val pinHeight = 34.dp

    val dotSize = 18.dp

    val ringSize = 40.dp

    /**
     * The near-opaque black shadow, offset 1 down and blurred 3, outlines the white text.
     */
    val labelStyle = TextStyle(
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        shadow = Shadow(
            color = Color.Black.copy(alpha = 0.9f),
            offset = Offset(0f, 1f),
            blurRadius = 3f
        )
    )
}
