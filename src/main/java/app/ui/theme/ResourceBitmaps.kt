package app.ui.theme

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.R

/** Size and clip helpers of the drawn controls, and the telescope marker that the dial views draw. */
object ResourceBitmaps {
    /** The length in pixels of dp at density. */
    fun dpToPx(dp: Dp, density: Density): Float = with(density) { dp.toPx() }

    fun b(dp: Dp, density: Density): Float = dpToPx(dp, density)

    fun clipTo(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** The telescope marker that TelescopeView and CompassView draw beside the telescope's direction. */
    fun load(context: Context): Bitmap? = ContextCompat.getDrawable(context, R.drawable.valrevik)?.toBitmap()
}
