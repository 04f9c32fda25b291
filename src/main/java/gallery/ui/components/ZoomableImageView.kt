/*
 * Shows an image from a Uri that can be pinch-zoomed and, once zoomed in, panned. Scale and offset
 * live in remembered state that both the gesture handlers and the image's graphics layer read.
 * onTap is told whether the image is currently zoomed past the threshold.
 */
package gallery.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import app.theme.AppColors
import coil.request.ImageRequest.Builder as ImageRequestBuilder

@Composable
fun ZoomableImageView(
    uri: Uri?,
    modifier: Modifier = Modifier,
    onTap: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // Remembered across recompositions; 1.0 means unzoomed.
    val scale = remember { mutableFloatStateOf(1.0f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    // Read during composition, so a scale change recomposes and refreshes the value canPan
    // returns. Panning is enabled only above 1.05.
    val transformable = scale.floatValue > 1.05f
    // Zoom is multiplied with no clamp: from 1.0, a pinch of 1.2 gives 1.2 and reports true, while
    // a pinch of 0.8 gives 0.8 and reports false. Rotation is ignored.
    val state = rememberTransformableState { zoomChange, panChange, _ ->
        scale.floatValue *= zoomChange
        offset.value += panChange
        onTap(scale.floatValue > 1.05f)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.Background)
            .pointerInput(Unit, remember(onTap) { TapZoomHandler(onTap, scale, offset) })
            .transformable(
                state = state,
                canPan = { transformable },
                lockRotationOnZoomPan = true
            ),
        contentAlignment = Alignment.Center
    ) {
        // With a null uri only the background is drawn.
        if (uri != null) {
            AsyncImage(
                model = ImageRequestBuilder(context).apply {
                    data(uri)
                }.build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        scaleX = scale.floatValue
                        scaleY = scale.floatValue
                        translationX = offset.value.x
                        translationY = offset.value.y
                    },
                contentScale = ContentScale.Fit
            )
        }
    }
}
