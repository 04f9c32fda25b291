/*
 * Hosts a CameraViewModel view inside Compose to show an altitude, its maximum and an optional
 * target. The theme palette is passed in when the view is created, and the altitude values are
 * pushed on updates. The view reports changes back through altitudeChanged as two Floats.
 */
package app.widgets

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.theme.UniTheme

@Composable
fun altitudeIndicator(
    modifier: Modifier,
    altitude: Float,
    maxAltitude: Float,
    targetAltitude: Float?,
    altitudeChanged: (Float, Float) -> Unit
) {
    // The colours are converted to ARGB Ints because the view constructor takes ints, and the Ints
    // also serve as remember keys.
    val colors = UniTheme.colorScheme.current
    val paletteN = colors.paletteColorN.toArgb()
    val paletteJ = colors.paletteColorJ.toArgb()
    val paletteT = colors.paletteColorT.toArgb()
    val paletteS = colors.paletteColorS.toArgb()
    val paletteI = colors.paletteColorI.toArgb()
    // The view is only rebuilt when the callback or one of the theme colours changes
    val factory: (Context) -> CameraViewModel = remember(altitudeChanged, paletteN, paletteJ, paletteT, paletteS, paletteI) {
        { ctx -> CameraViewModel(ctx, paletteN, paletteJ, paletteT, paletteS, paletteI, altitudeChanged) }
    }
    // A new update lambda is built only when altitude, maxAltitude or targetAltitude changes, and
    // a null target is passed through as null.
    val update: (CameraViewModel) -> Unit = remember(altitude, maxAltitude, targetAltitude) {
        { view -> view.updateData(altitude, maxAltitude, targetAltitude) }
    }
    AndroidView(factory, modifier, update)
}
