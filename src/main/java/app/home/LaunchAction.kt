/*
 * Wraps a callback: invoking it runs the given action first, then launches one of four hide-delay
 * coroutines in the supplied scope, each given the same store and state.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.tour2.WhatsNewStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs [action], then launches the coroutine selected by [mode]. */
class LaunchAction(
    private val action: () -> Unit,
    private val scope: CoroutineScope,
    private val target: WhatsNewStore,
    private val state: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        action()
        // Modes 0–2 choose the sheet, dialog and banner delays; any other value, such as 3, falls
        // through to the overlay delay.
        when (mode) {
            0 -> scope.launch { HomeSheetHideDelay(target, state) }
            1 -> scope.launch { HomeDialogHideDelay(target, state) }
            2 -> scope.launch { HomeBannerHideDelay(target, state) }
            else -> scope.launch { HomeOverlayHideDelay(target, state) }
        }
    }
}
