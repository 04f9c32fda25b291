/*
 * Draws a thin progress bar inside a BoxWithConstraints scope: a faint full-size track, with a
 * filled box on top whose width is the scope's maxWidth times fraction. The fill uses a fixed
 * color when highlighted and AppColors.inactiveTrack otherwise.
 */
package app.statusheader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.helpers.roundedClip
import app.theme.AppColors

class TransferProgressBars(
    private val fraction: Float,
    private val highlighted: Boolean,
) {
    @Composable
    operator fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // For example, maxWidth 200dp and fraction 0.4 give an 80dp fill; width is applied before
        // fillMaxSize, so the fill takes the full height but keeps that width.
        val maxWidth = boxWithConstraintsScope.maxWidth

        // Track
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .roundedClip(2f)
                    .background(Color.White.copy(alpha = 0.1f)),
        )
        // Filled part, proportional to the fraction
        Box(
            modifier =
                Modifier
                    .width(maxWidth * fraction)
                    .fillMaxSize()
                    .roundedClip(2f)
                    .background(if (highlighted) Color(0xFFFF453A) else AppColors.inactiveTrack),
        )
    }
}
