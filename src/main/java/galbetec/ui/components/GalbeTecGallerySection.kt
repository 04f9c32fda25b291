/*
 * Shows a titled, horizontally scrolling strip of pictures given as URL strings, and draws nothing
 * at all when the list is empty. The section gets one GalleryDataStore and hands it to every item.
 * Each item reads the store's current picture list and looks for an entry whose id matches the
 * URL's last path segment. A match lets the item keep the picture's aspect ratio at the shared row
 * height. Tapping an item passes its URL back through onImageClick.
 */
package galbetec.ui.components

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.database.GalleryDataStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.modifiers.ModifierExtensions
import coil.compose.AsyncImage
import org.koin.compose.koinInject

@Composable
fun GalbeTecGallerySection(
    pictures: List<String>,
    modifier: Modifier = Modifier,
    onImageClick: (String) -> Unit
) {
    // Returning here skips the store lookup and the title too, so an empty gallery leaves no
    // heading behind.
    if (pictures.isEmpty()) return

    // The store is injected once for the whole section and passed down, so items don't each
    // resolve it.
    val galleryStore: GalleryDataStore = koinInject()

    // Every item is exactly this tall, and only the width changes from picture to picture.
    val rowHeight = 154.dp
    val spacing = 4.dp

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is a fixed string resource shown in upper case.
        Text(
            text = stringResource(2131887249).uppercase(),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleSubtitle)
        )

        LazyRow(
            modifier = ModifierExtensions.roundedBorder(
                radius = 8.dp,
                border = AppColors.surface,
                modifier = Modifier.fillMaxWidth()),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            content = {
                items(pictures) { picUrl ->
                    GalbeTecRowContent(
                        picUrl = picUrl,
                        rowHeight = rowHeight,
                        onImageClick = onImageClick,
                        galleryStore = galleryStore,
                        spacing = spacing,
                        desiredRowWidth = 75.dp
                    )
                }
            }
        )
    }
}

/** One picture of the row, as tall as the row and as wide as its own shape, or [desiredRowWidth] when the gallery doesn't know it. */
@Composable
private fun GalbeTecRowContent(
    picUrl: String,
    rowHeight: Dp,
    onImageClick: (String) -> Unit,
    galleryStore: GalleryDataStore,
    spacing: Dp,
    desiredRowWidth: Dp
) {
    // Every item collects the same flow, so a change to the stored list recomposes all visible
    // items and can resize them.
    val pictures by galleryStore.picturesFlow.collectAsState()
    // A last segment that isn't a number gives a null id.
    val id = Uri.parse(picUrl).lastPathSegment?.toLongOrNull()
    // Entries with zero or negative height are skipped, which keeps the division on the next line
    // from ever using a zero divisor.
    val picture = pictures.firstOrNull { it.id == id && it.height > 0 }
    // Width follows the aspect ratio: a 1200×800 picture at 154.dp gives 154 × 1200 / 800 =
    // 231.dp, and an unmatched URL falls back to 75.dp.
    val width = if (picture != null) rowHeight * picture.width / picture.height else desiredRowWidth
    // Crop fills the computed box even if the real image ratio differs, and the corner radius
    // reuses the 4.dp spacing value.
    AsyncImage(
        picUrl,
        null,
        Modifier.size(width, rowHeight).clip(RoundedCornerShape(spacing)).clickable { onImageClick(picUrl) },
        contentScale = ContentScale.Crop
    )
}
