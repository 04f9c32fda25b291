/*
 * Fills a lazy list with a gallery grid. When invoked with a LazyListScope, it adds, for each
 * section, a header item followed by that section's pictures split into rows of columnCount, and
 * then an optional bottom spacer. Each row is a Row of weighted cells, so all cells share the
 * width equally. Short rows are padded with empty weighted spacers so their columns line up.
 * Because the class implements Function1, an instance can be passed as a LazyColumn content
 * lambda. All display and selection state is fixed at construction.
 */
package gallery.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.database.GalleryDataStore
import app.database.GallerySection

class GalleryGridContent(
  private val sections: List<GallerySection>,
  private val bottomSpacing: Dp,
  private val columnCount: Int,
  private val context: Context,
  private val spacing: Float,
  private val compact: Boolean,
  private val clickHandler: GalleryDataStore,
  private val contentBuilder: (Any?) -> Unit,
  private val selectionEnabled: Boolean,
  private val selectedIds: Set<Any?>,
  private val expandedIds: Set<Any?>
) : Function1<LazyListScope, Unit> {
  override fun invoke(scope: LazyListScope) {
    sections.forEach { section ->
      scope.item(key = "header_${section.dateKey}") {
        GallerySectionHeader(context, section)
      }
      val sectionItems = section.pictures
      // Split the section's pictures into rows of columnCount; the last row may be shorter.
      val rows: List<List<Any?>> =
        if (sectionItems.isEmpty()) {
          emptyList()
        } else {
          val chunks = ArrayList<List<Any?>>()

          var remaining: List<Any?> = sectionItems.toList()
          // columnCount must be positive, because with 0 take and drop remove nothing and this
          // loop never ends. For example, 7 pictures with columnCount 3 give rows of 3, 3 and 1.
          while (remaining.size >= columnCount) {
            val firstN = remaining.take(columnCount)
            val rest = remaining.drop(columnCount)
            chunks.add(firstN)
            remaining = rest
          }
          if (remaining.isNotEmpty()) {
            chunks.add(remaining)
          }
          chunks
        }
      scope.items(
        count = rows.size,
        key = { index -> "row_${section.dateKey}_$index" }
      ) { index ->
        val rowPictures = rows[index]
        Row(
          modifier = Modifier.fillMaxWidth().padding(bottom = spacing.dp),
          horizontalArrangement = Arrangement.spacedBy(spacing.dp)
        ) {
          rowPictures.forEach { picture ->
            GalleryGridItem(
              picture = picture,
              columnCount = columnCount,
              spacing = spacing,
              compact = compact,
              onClick = clickHandler,
              contentBuilder = contentBuilder,
              selectionEnabled = selectionEnabled,
              selectedIds = selectedIds,
              expandedIds = expandedIds,
              modifier = Modifier.weight(1.0f)
            )
          }

          // Pads a short last row so its cells keep the same width as in full rows; for example, 1
          // picture with columnCount 3 adds 2 spacers.
          repeat(columnCount - rowPictures.size) {
            Spacer(modifier = Modifier.weight(1.0f))
          }
        }
      }

    }
    // A zero or negative bottomSpacing adds no trailing item.
    if (bottomSpacing > 0.dp) {
      scope.item(key = "bottom_spacer") {
        Spacer(modifier = Modifier.height(bottomSpacing))
      }
    }
  }

}
