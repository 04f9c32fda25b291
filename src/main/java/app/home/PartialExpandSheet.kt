/*
 * Suspend callback that moves the scaffold's bottom sheet to its partially expanded state; it
 * suspends until partialExpand returns and ignores the scope it receives.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.home

import androidx.compose.material3.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope

class PartialExpandSheet(
    private val scaffoldState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scaffoldState.bottomSheetState.partialExpand()
    }
}
