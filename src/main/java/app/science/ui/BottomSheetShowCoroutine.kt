/*
 * Declares a suspending extension that opens a modal bottom sheet through its show call.
 */
package app.science.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun ModalBottomSheetState.showBottomSheet() {
    show()
}
