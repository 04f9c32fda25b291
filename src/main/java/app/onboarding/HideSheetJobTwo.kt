/*
 * Hides the given modal sheet and returns after the hide completes.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState

suspend fun hideSheetJobTwo(
    modal: ModalBottomSheetState
) { modal.hide() }
