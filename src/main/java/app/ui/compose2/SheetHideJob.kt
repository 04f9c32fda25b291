package app.ui.compose2

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.tour2.GuidedTourSession
import app.uni.models.UniTourPlayerBanner
import kotlinx.coroutines.delay

/** Collapses the sheet; when an item is selected, shows the content again after a short delay. */
public suspend fun sheetHideJob(
    screenState: GuidedTourSession,
    sheetState: SheetState,
    selectedItem: State<UniTourPlayerBanner?>,
    visibleFlag: MutableState<Boolean>,
) {
    // With nothing selected, the content is hidden and the detail cleared before the sheet
    // collapses.
    if (selectedItem.value == null) {
        visibleFlag.value = false
        screenState.selectedDetail.value = null
        sheetState.partialExpand()
    } else {
        sheetState.partialExpand()
        // Waits 550 ms after collapsing before showing the content again.
        delay(550L)
        visibleFlag.value = true
    }
}
