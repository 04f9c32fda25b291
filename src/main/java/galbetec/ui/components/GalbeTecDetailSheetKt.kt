package galbetec.ui.components

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import app.catalog3.SkyObject

val peekHeight = 200.dp

/**
 * Bottom sheet showing galbetec details over [mainContent]. The sheet peeks at
 * [peekHeight]; its maximum height is the screen height minus a 12dp gap, the
 * status bar height and a further 8dp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun GalbeTecDetailSheet(
    skyObject: SkyObject?,
    dispatchAction: () -> Unit,
    catalogItemHandler: (SkyObject) -> Unit,
    content: (Any?) -> Unit,
    modifier: Modifier = Modifier,
    mainContent: @Composable () -> Unit = {}
) {
    // The scope is cancelled when this composable leaves composition, so sheet work launched from
    // the content stops with it.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // The sheet starts collapsed at peekHeight rather than fully expanded.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.PartiallyExpanded
        )
    )

    val density = LocalDensity.current

    // containerSize is in pixels, so it is converted to dp to subtract the dp gaps below.
    val screenHeight = with(density) { LocalWindowInfo.current.containerSize.height.toDp() }

    // Gap kept free above the sheet: 12dp plus the status bar height
    val topGap = with(density) {
        // The status bar inset is read in pixels and converted, so the gap follows the real inset
        // on each device.
        12.dp + WindowInsets.statusBars.getTop(density).toDp()
    }

    // Example: a 800dp screen with a 24dp status bar gives topGap 36dp, so the sheet is at most
    // 800 - 36 - 8 = 756dp tall.
    val maxSheetHeight = screenHeight - topGap - 8.dp

    // Measured heights in pixels, shared with the sheet content
    val layoutHeightPx = remember { mutableIntStateOf(0) }
    val sheetHeightPx = remember { mutableIntStateOf(0) }
    // Converted to pixels so it can be compared with the pixel heights measured by onSizeChanged.
    val peekHeightPx = with(density) { peekHeight.toPx() }

    // The sheet's container, shadow and drag handle are all transparent, flat or absent, so any
    // visible surface comes from the sheet content.
    BottomSheetScaffold(
        modifier = modifier.onSizeChanged { size -> layoutHeightPx.intValue = size.height },
        scaffoldState = scaffoldState,
        sheetPeekHeight = peekHeight,
        sheetShape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        sheetContainerColor = Color.Transparent,
        sheetContentColor = Color.Transparent,
        sheetTonalElevation = 0.dp,
        sheetShadowElevation = 0.dp,
        sheetDragHandle = null,
        containerColor = Color.Transparent,
        sheetContent = {
            // The sheet shows the details of the selected object, and nothing while none is selected.
            skyObject?.let {
                ObjectDetailSheetContent(
                    scaffoldState.bottomSheetState,
                    peekHeightPx,
                    sheetHeightPx,
                    layoutHeightPx,
                    maxSheetHeight,
                    it,
                    dispatchAction,
                    catalogItemHandler,
                    coroutineScope,
                    content
                )
            }
        },
        content = {
            mainContent()
        }
    )
}
