/*
 * Hosts a TouchImageView inside Compose; the factory is remembered keyed on onZoomed, and
 * BitmapBinder receives imageBitmap, which may be null, for the update step.
 */
package app.widgets

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun UniZoomableImage(
    modifier: Modifier,
    imageBitmap: Bitmap?,
    onZoomed: (ZoomEvent) -> Unit,
){
    AndroidView(
        factory = remember(onZoomed) { ZoomViewFactory(onZoomed) },
        modifier = modifier,
        update = BitmapBinder(imageBitmap)
    )
}
