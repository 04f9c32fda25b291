/*
 * Immutable layout values for a step image: frame width, center point, optional button bounds and
 * opacities.
 */
package app.onboarding5

import androidx.compose.ui.geometry.Rect

internal data class ImageConfig(
    val frameWidth: Float,
    val centerX: Float,
    val centerY: Float,
    val buttonRect: Rect?,
    val opacity: Float,
    val shadowOpacity: Float,
)
