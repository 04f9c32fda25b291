/*
 * Suspends until the given sheet settles at its partially expanded height.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun PartialExpandSheet(sheetState: SheetState)
    {sheetState.partialExpand()}
