/*
 * Hides the sheet and waits for that to finish, then navigates to the scienceMission route.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState
import androidx.navigation.NavHostController

suspend fun hideSheetAndNavigate(
    modal: ModalBottomSheetState,
    nav: NavHostController
) {
    modal.hide()
    nav.navigate("scienceMission")
}
