/*
 * Suspends while the given sheet state animates its sheet to hidden.
 */
package ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun SheetHider(sheetState: SheetState) {
    sheetState.hide()
}
