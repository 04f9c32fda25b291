package galbetec.ui.components

import androidx.compose.runtime.Composable
import app.http.MediaItem

/** The Wikipedia gallery full screen, opened at the tapped image. */
@Composable
fun WikipediaGalleryFullscreen(items: List<MediaItem>, initialIndex: Int, onDismiss: () -> Unit) {
    UniWikipediaImageViewer(
        images = ArrayList(items.map { WikipediaImageData(it.id, it.url, it.caption) }),
        startIndex = initialIndex,
        onDismiss = onDismiss,
    )
}
