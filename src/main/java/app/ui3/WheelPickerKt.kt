package app.ui3

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import kotlinx.coroutines.flow.filterNotNull
import kotlin.math.abs

@Composable
fun WheelPicker(
    items: List<Any>,
    initialIndex: Int,
    onSelectedChange: (Int) -> Any?,
    modifier: Modifier = Modifier,
    itemWidth: androidx.compose.ui.unit.Dp = 70.dp,
    itemHeight: Dp = 40.dp,
    visibleItemsCount: Int = 5
) {
    // For example, 40.dp × 5 rows gives a 200.dp viewport.
    val wheelHeight = itemHeight * visibleItemsCount
    val halfRowPx = with(LocalDensity.current) { (itemHeight / 2).roundToPx() }

    // The content padding of half the other rows puts this index on the middle row, and lets the
    // first and last items reach it.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)

    // Reports the index of the item closest to the middle of the wheel whenever scrolling settles
    // on a new one
    LaunchedEffect(key1 = listState) {
        snapshotFlow {
            // This is null before anything is laid out, and filterNotNull drops it.
            listState.layoutInfo.visibleItemsInfo.minByOrNull {
                // This is the distance in pixels between the row's centre and the viewport centre.
                // Offsets start below the top padding: with viewportStartOffset -200 and
                // viewportEndOffset 300 the centre is 50, so a row at offset 0 with size 100
                // scores 0.
                abs((it.offset + (it.size / 2)) - (listState.layoutInfo.orientation.run {
                    (listState.layoutInfo.viewportStartOffset + listState.layoutInfo.viewportEndOffset) / 2
                }))
            }?.index
        }.filterNotNull().collect { index: Int ->
            onSelectedChange(index)
        }
    }

    Box(
        modifier = modifier.width(itemWidth).height(wheelHeight),
        contentAlignment = androidx.compose.ui.Alignment.Center
    ) {
        LazyColumn(
            modifier = androidx.compose.ui.Modifier.height(wheelHeight),
            state = listState,
            contentPadding = PaddingValues(vertical = itemHeight * (visibleItemsCount / 2)),
            flingBehavior = androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior(listState)
        ) {
            items(items.size) { index ->
                Box(
                    modifier = androidx.compose.ui.Modifier.height(itemHeight).fillMaxWidth(),
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    // Reading layoutInfo while composing an item recomposes the rows as the list
                    // scrolls, which keeps the highlight current.
                    val layoutInfo = listState.layoutInfo
                    val itemInfo = layoutInfo.visibleItemsInfo.find {
                        val center =
                            if (layoutInfo.orientation == Orientation.Vertical) (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2 else 20000
                        // The row is highlighted when its centre lies within half a row of the
                        // viewport centre, so only the middle row lights up once settled.
                        it.index == index && (it.offset + (it.size / 2)) in (center - halfRowPx)..(center + halfRowPx)
                    }
                    val isSelected = itemInfo != null
                    Text(
                        text = items[index].toString(),
                        color = if (isSelected) AppColors.pickerHighlight else androidx.compose.ui.graphics.Color.Gray,
                        fontSize = if (isSelected) 22.sp else 18.sp,
                        fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.Normal
                    )
                }
            }
        }
        // Lines above and below the selected row
        HorizontalDivider(
            modifier = androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.Center)
                .fillMaxWidth()
                .absoluteOffset(y = -(itemHeight / 2)),
            thickness = 0.5.dp, color = AppColors.pickerHighlight.copy(alpha = 0.5f)
        )
        HorizontalDivider(
            modifier = androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.Center)
                .fillMaxWidth()
                .absoluteOffset(y = itemHeight / 2),
            thickness = 0.5.dp, color = AppColors.pickerHighlight.copy(alpha = 0.5f)
        )
    }
}
