/*
 * Draws the leading pill content at the top-left, 26 dp from the start edge, and fades it with the
 * toolbar. The content is raised by three stacked upward offsets: a bottom inset, an overlap with
 * the open sheet and a caller-supplied extra offset.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun HomeLeadingPillsOverlay(
    sheetLayout: HomeSheetLayout,
    sheetDetent: NotifyDownloadFailure,
    sheetContent: DownloadAllContinuation,
    enabled: Boolean,
    quaratorSheetDetent: HomeSheetDefault,
    sheetTopInset: Dp,
    pillHeight: Dp,
    bottomOffset: Dp,
    content: @Composable () -> Unit,
) {
    // The fixed 18 dp gap sits on top of the safe-area bottom inset.
    val bottomInset = 18.dp + sheetLayout.safeAreaBottomInset
    // Compact means the quarator sheet sits at exactly the pill height.
    val isCompact = quaratorSheetDetent == HeightLayout(pillHeight)
    // Lift the pills above the sheet while it is open and not compact
    val overlap = if (enabled && !isCompact) {
        // For example, a 300 dp sheet with a 20 dp top inset and 40 dp pills gives 300 + 20 - 40 -
        // 6 = 274 dp; a negative result is clamped to zero.
        maxOf(0.dp, (sheetLayout.sheetHeight + sheetTopInset) - pillHeight - 6.dp)
    } else {
        0.dp
    }
    // The pills are fully transparent while enabled with the quarator sheet hidden; otherwise they
    // follow the toolbar opacity.
    val horizontalActive = if (enabled && quaratorSheetDetent == HiddenDetent) 0f else sheetLayout.toolbarOpacity
    Box(
        modifier = Modifier.alpha(horizontalActive).padding(start = 26.dp)
            .offset(y = -bottomInset).offset(y = -overlap).offset(y = -bottomOffset),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}
