/*
 * Shows pictures as a vertically scrolling list of rows, where each inner list in sections becomes
 * one Row of square previews. GalleryGridView works out a column count from the device type and
 * screen width, then passes each section to GalleryRow together with the selection and expansion
 * sets. GalleryRow splits the row width evenly by weight and chooses a decode size from how many
 * pictures the row holds. It also looks up each picture's Uri through the data store. Taps are
 * passed straight back through onImageTap.
 */
package gallery.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.database.GalleryDataStore
import app.media.PictureFileInfo
import compose.Locals
import app.ui.border.rememberScrollHandoff
import kotlin.math.max

/**
 * Horizontal inset of the list; it is subtracted twice from the screen width to get the width left
 * for columns.
 */
private val gridPadding = 16.dp

private val itemSpacing = 2.dp

private val rowSpacing = 16.dp

@Composable
fun GalleryGridView(
    sections: List<List<PictureFileInfo>>,
    dataStore: GalleryDataStore,
    onImageTap: (PictureFileInfo) -> Unit,
    modifier: Modifier,
    selectionEnabled: Boolean,
    selectedIds: Set<Long>,
    expandedIds: Set<Long>,
    bottomSpacing: Float,
) {
    val lazyListState =
        rememberLazyListState()
    val isTablet = Locals.LocalDefault.current.isTablet()
    val screenConfig = LocalConfiguration.current
    val screenWidth = screenConfig.screenWidthDp.dp
    val context = LocalContext.current
    val contentWidth = screenWidth - gridPadding * 2
    // On tablets the count grows with width but never drops below 3; an 800dp screen leaves 768dp,
    // and 768/150 truncates to 5. Phones always use 3.
    val columns = if (isTablet) {
        max(3, (contentWidth / 150.dp).toInt())
    } else {
        3
    }
    LazyColumn(
        modifier = modifier
            .nestedScroll(rememberScrollHandoff(lazyListState))
            .padding(horizontal = gridPadding),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(rowSpacing),
        content = remember<LazyListScope.() -> Unit>(
            sections, contentWidth, isTablet, selectionEnabled, selectedIds, expandedIds,
            bottomSpacing, columns, context, dataStore, onImageTap
        ) {
            {
                items(sections) { section ->
                    GalleryRow(
                        sections = section,
                        columnCount = columns,
                        dataStore = dataStore,
                        onImageTap = onImageTap,
                        selectionEnabled = selectionEnabled,
                        selectedIds = selectedIds,
                        expandedIds = expandedIds,
                        fillEmpty = !isTablet,
                        bottomSpacing = bottomSpacing,
                    )
                }
            }
        },
    )
}

@Composable
fun GalleryRow(
    sections: List<PictureFileInfo>,
    columnCount: Int,
    bottomSpacing: Float,
    fillEmpty: Boolean,
    dataStore: GalleryDataStore,
    onImageTap: (PictureFileInfo) -> Unit,
    selectionEnabled: Boolean,
    selectedIds: Set<Long>,
    expandedIds: Set<Long>,
) {
    // Fewer images in a row are shown larger, so they are loaded at a larger size
    val defaultSize =
        if (sections.count() == 1) 800 else if (sections.count() == 2) 500 else 300
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        sections.forEach { item ->
            val uri = remember(item.id) {
                dataStore.pictureUri(item.id)
            }
            val selected = item.id in selectedIds
            GalleryImagePreview(
                uri = uri,
                targetSize = defaultSize,
                onClick = {
                    onImageTap(item)
                },
                modifier = Modifier.weight(1f),
                selectionEnabled = selectionEnabled,
                selected = selected,
                expanded = item.id in expandedIds,
                cornerRadius = 8.dp,
            )
        }
        // Filler boxes get the same weight as a picture, so a short row keeps its pictures at
        // column width instead of stretching them. With 2 pictures and 3 columns, one empty box is
        // added and each picture takes a third. The grid turns this on only for phones.
        if (fillEmpty && sections.count() < columnCount) {
            repeat(columnCount - sections.count()) {
                Box(
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
