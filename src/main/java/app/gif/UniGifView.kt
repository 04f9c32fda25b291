/*
 * Renders a GIF from a URL in a full-width, fixed-ratio, rounded frame, and picks what to draw
 * from the Coil painter's current load state. A GIF-capable image loader is remembered per context
 * and fed a request for the original-size image. The painter's state then selects a spinner, an
 * error icon, the animated image or a bare placeholder, all sharing one frame modifier.
 */
package app.gif

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.request.ImageRequest
import coil.size.Size

/**
 * Compose wrapper for displaying animated GIFs.
 * Uses the Coil library with a GIF decoder.
 */
@Composable
fun UniGifView(
    url: String,
    modifier: Modifier = Modifier,
    aspectRatio: Float?,
    cornerRadius: Dp = UniGifDefaults.CornerRadius
) {
    // Falls back to a 16:9 frame when no aspect ratio is given
    val ratio = aspectRatio ?: (16f / 9f)
    val shape = RoundedCornerShape(cornerRadius)
    val context = LocalContext.current
    // The loader and its GIF decoder are kept across recompositions for the same context rather
    // than rebuilt each time.
    val imageLoader = remember(context) {
        ImageLoader.Builder(context)
            .components {
                // Adds GIF decoding to the loader so the frames can be played back.
                add(GifDecoder.Factory())
            }
            .build()
    }
    // Size.ORIGINAL asks for the image at its own pixel size rather than the size of the
    // composable.
    val request = ImageRequest.Builder(context)
        .data(url)
        .size(Size.ORIGINAL)
        .build()
    val painter = rememberAsyncImagePainter(
        model = request,
        imageLoader = imageLoader,
        contentScale = ContentScale.Crop
    )
    // Every branch uses this modifier, so the placeholder, error box and image all take the same
    // frame. For example, a 360 dp wide slot with the default 16:9 ratio is 202.5 dp tall.
    val imageModifier = modifier
        .fillMaxWidth()
        .aspectRatio(ratio)
        .clip(shape)

    // Reading the painter's state here recomposes this function as loading moves to success or
    // error, which swaps the content shown.
    when (painter.state) {
        is AsyncImagePainter.State.Loading -> {
            Box(
                modifier = imageModifier.background(AppColors.PlaceholderBackground),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = AppColors.ProgressIndicator,
                    strokeWidth = 2.dp
                )
            }
        }
        is AsyncImagePainter.State.Error -> {
            // Logs the failing URL whenever this branch composes, then keeps the frame's size and
            // shows a gray error icon in it.
            AppLogger.error("[UniGifView] Failed to load GIF: $url", LogCategory.AppUi)
            Box(
                modifier = imageModifier.background(AppColors.PlaceholderBackground),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(android.R.drawable.stat_notify_error),
                    contentDescription = "Error loading GIF",
                    modifier = Modifier.size(UniGifDefaults.ErrorIconSize),
                    tint = Color.Gray
                )
            }
        }
        is AsyncImagePainter.State.Success -> {
            // This is the only branch that draws the painter itself. Crop fills the frame and
            // trims any overflow.
            AppLogger.info("[UniGifView] GIF loaded successfully: $url", LogCategory.AppUi)
            Image(
                painter = painter,
                contentDescription = "Animated GIF",
                modifier = imageModifier,
                contentScale = ContentScale.Crop
            )
        }
        is AsyncImagePainter.State.Empty -> {
            // The empty state shows only the placeholder background, with no spinner.
            Box(imageModifier.background(AppColors.PlaceholderBackground))
        }
    }
}
