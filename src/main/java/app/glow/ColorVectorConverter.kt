/*
 * Maps a Color to four animation channels and back, letting Animatable interpolate red, green,
 * blue and alpha separately.
 */
package app.glow

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.ui.graphics.Color

/**
 * Reading back clamps each channel to 0..1, so values past that range still form a valid Color.
 */
val ColorToVector: TwoWayConverter<Color, AnimationVector4D> =
    TwoWayConverter(
        convertToVector = { color: Color -> AnimationVector4D(color.red, color.green, color.blue, color.alpha) },
        convertFromVector = { vector: AnimationVector4D ->
            Color(
                red = vector.v1.coerceIn(0f, 1f),
                green = vector.v2.coerceIn(0f, 1f),
                blue = vector.v3.coerceIn(0f, 1f),
                alpha = vector.v4.coerceIn(0f, 1f)
            )
        }
    )
