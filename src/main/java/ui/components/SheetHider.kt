package ui.components

import androidx.compose.material3.SheetState

/**
 * Suspends until the hide animation ends; cancelling the caller interrupts it.
 */
suspend fun SheetHider(sheetState: SheetState) {
    sheetState.hide()
}
