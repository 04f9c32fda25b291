/*
 * Suspends until the given modal sheet's hide call has returned.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState

suspend fun hideSheetJobThree(
    modal: ModalBottomSheetState
) { modal.hide() }
