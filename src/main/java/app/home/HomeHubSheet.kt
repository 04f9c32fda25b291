package app.home

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.tour2.GuidedTourSession
import app.ui.hub.HubSheetContent
import org.koin.compose.koinInject

/**
 * The home bottom sheet, drawn over the bottom of home (the first commit's host, BottomSheetContent
 * with HomeSheetContent, stays out of the build): at its peek it shows the top of the Hub; dragged
 * up, or with a tap on its handle, it rises to most of the screen, and back down the same way.
 * While a guided tour's panel is shown, the sheet drops to its peek and its home content is hidden, as the first
 * commit's home/tour sheet (UniHomeTourSheetContent, left out) does; it comes back as it was when the panel closes.
 */
@Composable
fun HomeHubSheet(modifier: Modifier) {
    var expanded by rememberSaveable { mutableStateOf(false) }
    val tourPanelVisible by koinInject<GuidedTourSession>().panelVisibleFlow.collectAsState()
    val expandedHeight = (LocalConfiguration.current.screenHeightDp * 0.85f).dp
    val height by animateDpAsState(if (expanded && !tourPanelVisible) expandedHeight else 96.dp, label = "homeHubSheetHeight")
    val shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .testTag("home_sheet")
            .clip(shape)
            .background(AppColors.sheetBackground)
            // An upward fling raises the sheet, a downward one lowers it.
            .draggable(rememberDraggableState {}, Orientation.Vertical, onDragStopped = { velocity ->
                if (velocity < 0f) expanded = true else if (velocity > 0f) expanded = false
            }),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().testTag("home_sheet_handle").clickable { expanded = !expanded }.padding(vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Box(Modifier.size(40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(AppColors.textSecondary))
        }
        if (!tourPanelVisible) HubSheetContent()
    }
}
