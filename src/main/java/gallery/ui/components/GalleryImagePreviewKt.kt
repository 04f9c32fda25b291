/*
 * Draws one square tile with rounded corners, loads its picture at a fixed decode size, and layers
 * bookmark and selection marks over it. The whole tile handles taps.
 */
package gallery.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest.Builder as ImageRequestBuilder
import ui.components.CheckMarkSelection

@Composable
fun GalleryImagePreview(
    uri: Uri?,
    onClick: () -> Unit,
    modifier: Modifier,
    cornerRadius: Dp,
    targetSize: Int,
    selectionEnabled: Boolean = false,
    selected: Boolean = false,
    expanded: Boolean = false,
) {
    val context = LocalContext.current
    val roundedCornerShape = remember(cornerRadius) {
        RoundedCornerShape(cornerRadius)
    }
    // Clipping comes before the background, so the dark fill is rounded as well; it shows while
    // the image loads and is all that is drawn when uri is null.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(roundedCornerShape)
            .background(Color(0xFF0A0A0C))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        uri?.let { base ->
            val adjusted = remember(base, targetSize) {
                ImageRequestBuilder(context)
                    .data(base)
                    .size(
                        width = targetSize,
                        height = targetSize,
                    )
                    .build()
            }
            AsyncImage(
                model = adjusted,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Overlays come after the image in the Box, so they are drawn on top of it.
        if (expanded) {
            UniBookMarkGalleryComponent(modifier = Modifier.align(Alignment.BottomStart).padding(4.dp))
        }
        if (selectionEnabled) {
            CheckMarkSelection(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp),
                selected = selected,
                onClick = null,
            )
        }
    }
}
