/*
 * Suspending helper that moves the held SheetState's sheet to its partially expanded state.
 */
package galbetec.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class ExpandSheetCoroutine(
    private val sheetState: SheetState
) {
    suspend fun run() {
        sheetState.partialExpand()
    }
}
