package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

// Extracted coroutine to hide sheet
suspend fun hideSheetK(sheetState: ModalBottomSheetState) =
    sheetState.hide()
