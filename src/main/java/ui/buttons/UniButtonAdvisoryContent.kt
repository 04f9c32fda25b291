/*
 * Holds the color, optional text and selection flag for a small advisory label. invoke renders it
 * as a single centered line of 10 sp text in AppColors.advisoryText, passed through the masked
 * modifier.
 */
package ui.buttons

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.ui.border.HighlightedColors
import app.ui.border.masked

class UniButtonAdvisoryContent(
    val contentColor: Color,
    val text: String?,
    val selected: Boolean
) {
    @Composable
    fun invoke(animVisibleScope: AnimatedVisibilityScope) {
        // A null text renders as an empty label rather than skipping the Text.
        val innerText = text ?: ""
        val textColor = AppColors.advisoryText
        // The mask blends from transparent to contentColor at 65 percent alpha, and masked
        // receives selected together with these colors.
        val fadeColors = HighlightedColors(
            main = Color.Transparent,
            blend = contentColor.copy(alpha = 0.65f)
        )

        Text(
            text = innerText,
            modifier = Modifier.masked(selected, fadeColors),
            color = textColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
