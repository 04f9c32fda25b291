package app.ui.compose2

import androidx.compose.material3.SheetState

/**
 * Suspends until the sheet settles at its partially expanded position.
 */
suspend fun PartialExpandSheet(sheetState: SheetState)
    {sheetState.partialExpand()}
