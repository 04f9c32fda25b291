/*
 * Applies a theme gradient background to a modifier. It picks one of two gradients from the
 * current color scheme by an integer variant, then applies the given alpha and shape.
 */
package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

class BackgroundGradientModifier(
    private val alpha: Float,
    private val shape: Shape,
    private val variant: Int
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        
        // Only 0 selects alphaGradient; any other value, negatives included, falls through to
        // reversedGradient.
        return when (variant) {
            0 -> modifier.background(
                brush = GradientBrushes.alphaGradient(UniTheme.currentColorScheme(), alpha),
                shape = shape
            )
            else -> modifier.background(
                brush = GradientBrushes.reversedGradient(UniTheme.currentColorScheme(), alpha),
                shape = shape
            )
        }
    }
}
