/*
 * Returns a modifier clipped to a rounded shape, with a fill that depends on the Android version.
 * From S onward it gets a faint white wash and a faint white border. Below that, only
 * fallbackColor is drawn, with no border.
 */
package app.ui.border

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun uniGlass(radius: Dp, fallbackColor: Color, modifier: Modifier): Modifier {
    val shape = RoundedCornerShape(radius)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        return modifier
            .clip(shape)
            .background(Color.White.copy(alpha = 0.08f))
            .border(1.dp, Color.White.copy(alpha = 0.06f), shape)
    }
    return modifier.clip(shape).background(fallbackColor)
}
