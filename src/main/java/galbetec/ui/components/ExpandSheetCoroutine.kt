package galbetec.ui.components

import androidx.compose.material3.SheetState

class ExpandSheetCoroutine(
    private val sheetState: SheetState
) {
    /**
     * This suspends until the sheet settles at its partially expanded state, not full expansion.
     */
    suspend fun run() {
        sheetState.partialExpand()
    }
}
