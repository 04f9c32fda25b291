/*
 * Suspends until the bottom sheet settles in its partially expanded position; the opt-in covers
 * the experimental Material3 sheet API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.home

import androidx.compose.material3.BottomSheetScaffoldState

// Partially expand the bottom sheet
private suspend fun SheetExpandEffect(sheetScaffold: BottomSheetScaffoldState) {
    sheetScaffold.bottomSheetState.partialExpand()
}
