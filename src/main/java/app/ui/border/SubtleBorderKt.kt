package app.ui.border

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Bordure discrète en dégradé vertical, du blanc à 20 % d'opacité vers le transparent
fun Modifier.uniSubtleBorder(radius: Dp) = this.then(
    Modifier.border(
        StrokeDefaults.width,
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
