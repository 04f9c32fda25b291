/*
 * Suspends until the given modal bottom sheet finishes animating open.
 */
package app.settings.ui

import androidx.compose.material.ModalBottomSheetState

public suspend fun ShowSheetEffect(
    sheetState: ModalBottomSheetState
) {
    sheetState.show()
}
