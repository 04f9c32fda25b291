/*
 * Hosts the stream's TextureView inside Compose through AndroidView, optionally clipped to rounded
 * corners. The model's surface texture and its bitmap LiveData, observed as Compose state, feed
 * StreamViewFactory to build the view. Scale and zoom mode go to StreamViewUpdate for later
 * recompositions.
 */
package app.constellation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import modifiers.roundedCorners
import app.observation.StreamViewModel

@Composable
fun UniStreamView(
    modifier: Modifier,
    model: StreamViewModel = viewModel(),
    onZoomChanged: (Boolean, Float) -> Unit,
    onZoomMinCalculated: (Float) -> Unit,
    onSingleTap: (() -> Unit)? = null,
    scale: Float,
    zoomOnly: Boolean = true,
    rounded: Boolean = true
) {
    val surface = model.surfaceTexture
    // observeAsState yields null until the LiveData has emitted, so downstream code must accept a
    // missing bitmap.
    val streamStateBitmap = model.bitmapData.observeAsState()

    // Clip the corners when rounded
    val finalModifier = if (rounded) modifier.roundedCorners(16f) else modifier

    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = remember(surface, model, onSingleTap, streamStateBitmap, onZoomChanged, onZoomMinCalculated) {
                StreamViewFactory(
                        scope = this,
                        surface = surface,
                        model = model,
                        onSingleTap = onSingleTap,
                        onZoomMinCalculated = onZoomMinCalculated,
                        bitmap = streamStateBitmap,
                        onZoomChanged = onZoomChanged,
                )
            },
            update = remember(scale, zoomOnly, streamStateBitmap) {
                // Rebuilt only when scale, zoomOnly or the observed state object changes.
                StreamViewUpdate(
                    zoomOnly = zoomOnly,
                    scale = scale,
                    bitmap = streamStateBitmap
                )
            }
        )
    }
}
