/*
 * Expands the sheet only when the session has no banner, the expand flag is set and the sheet is
 * not already expanded. Otherwise it returns without suspending.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import app.tour2.GuidedTourSession

@OptIn(ExperimentalMaterial3Api::class)
public suspend fun sheetExpandJob(
    screenState: GuidedTourSession,
    sheetState: SheetState,
    expandFlag: State<Boolean>,
) {
    if (screenState.bannerFlow.value == null) {
        if (expandFlag.value) {
            if (sheetState.currentValue != SheetValue.Expanded) {
                sheetState.expand()
            }
        }
    }
}
