/*
 * Suspends until the given modal bottom sheet finishes animating to hidden.
 */
package app.settings.ui

import androidx.compose.material.ModalBottomSheetState

public suspend fun HideSheetEffect(
    sheetState: ModalBottomSheetState
) {
    sheetState.hide()
}
