/*
 * Wraps the launch of a coroutine that gets both the sheet state and the nav controller in a plain
 * () -> Unit.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetLaunchAction(
    @JvmField val scope: CoroutineScope,
    @JvmField val sheetState: ModalBottomSheetState,
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int
) : () -> Unit {

    override operator fun invoke() {
        // Kind 0 launches HideSheetAndNavigate and every other value launches SheetNavigation; the
        // Job is dropped.
        when (kind) {
            0 -> scope.launch(
                block = HideSheetAndNavigate(
                    sheetState = sheetState,
                    navController = navController
                )
            )
            else -> scope.launch(
                block = SheetNavigation(
                    sheetState = sheetState,
                    navController = navController
                )
            )
        }
    }
}
