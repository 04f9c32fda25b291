package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** The height of the home sheet at its peek. */
val HomeHubSheetPeek = 96.dp

/**
 * The content of the home bottom sheet, in home's BottomSheetScaffold (the first commit's host, BottomSheetContent
 * with HomeSheetContent, stays out of the build): at its peek it shows the top of the Hub; dragged up, or with a
 * tap on its handle, it rises to most of the screen, and back down the same way.
 * While a guided tour's panel is shown, the sheet drops to its peek and its home content is hidden, as the first
 * commit's home/tour sheet (UniHomeTourSheetContent, left out) does; it comes back as it was when the panel closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeHubSheet(sheetState: SheetState) {
    val tourPanelVisible by koinInject<GuidedTourSession>().panelVisibleFlow.collectAsState()
    val scope = rememberCoroutineScope()
    var expandedBeforeTour by remember { mutableStateOf(false) }
    LaunchedEffect(tourPanelVisible) {
        if (tourPanelVisible) {
            expandedBeforeTour = sheetState.currentValue == SheetValue.Expanded
            sheetState.partialExpand()
        } else if (expandedBeforeTour) {
            expandedBeforeTour = false
            sheetState.expand()
        }
    }
    // The swipe-up hint that SwipeUpHintEffect plays: the handle lights up and blinks (HintBlinkLoop); a reminder
    // lights it and widens it for a moment (hintFlashCoroutine).
    val hintShown by SwipeUpHintController.hintVisibleFlow.collectAsState()
    val reminderShown by SwipeUpHintController.overlayVisibleFlow.collectAsState()
    val blink by SwipeUpHintController.lifecycleRefreshingFlow.collectAsState()
    val pulse by SwipeUpHintController.sheetVisibleFlow.collectAsState()
    val handleColor = when {
        blink || pulse -> AppColors.textPrimary
        hintShown || reminderShown -> AppColors.accent
        else -> AppColors.textSecondary
    }
    val expandedHeight = (LocalConfiguration.current.screenHeightDp * 0.85f).dp
    Column(modifier = Modifier.fillMaxWidth().height(expandedHeight).testTag("home_sheet")) {
        Box(
            modifier = Modifier.fillMaxWidth().testTag("home_sheet_handle").clickable(enabled = !tourPanelVisible) {
                scope.launch { if (sheetState.currentValue == SheetValue.Expanded) sheetState.partialExpand() else sheetState.expand() }
            }.padding(vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                Modifier.size(if (pulse) 56.dp else 40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(handleColor)
                    .then(if (hintShown || reminderShown) Modifier.testTag("swipe_up_hint") else Modifier)
            )
        }
        if (!tourPanelVisible) HubSheetContent()
    }
}
