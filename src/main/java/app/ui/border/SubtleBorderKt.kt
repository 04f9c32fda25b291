package app.ui.border

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Bordure discrète en dégradé vertical, du blanc à 20 % d'opacité vers le transparent
fun Modifier.uniSubtleBorder(radius: Dp) = this.then(
    Modifier.border(
        StrokeDefaults.width.dp,
        Brush.verticalGradient(
            listOf(
                Color.White.copy(
                    alpha = 0.2f
                ),
                Color.White.copy(
                    alpha = 0f
                ),
            )
        ),
        RoundedCornerShape(radius)
    )
)

/** uniSubtleBorder under the name most callers use. */
fun Modifier.subtleBorder(borderRadius: Dp) = uniSubtleBorder(borderRadius)
