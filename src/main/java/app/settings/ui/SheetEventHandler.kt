/*
 * Handles a sheet-opening event. Most kinds store the incoming value in the shared state and then
 * launch a coroutine on the scope that shows the modal bottom sheet, with a different show routine
 * for each kind. Kind 4 instead passes the state to its routine without writing it first. invoke
 * returns Unit as soon as the coroutine is launched and does not wait for the sheet to appear.
 */
package app.settings.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import app.bluetooth.NetworkConfig
import app.ui.navigation.MainNavigation
import app.ui.navigation.ShowBottomSheetCoroutine
import app.ui.navigation.ShowBottomSheetCoroutineThree
import app.ui.navigation.ShowModalSheetAgain
import app.ui.navigation.ShowModalSheetRetry
import app.ui.navigation.ShowSheetOnly
import app.ui.navigation.ShowWifiPasswordSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetEventHandler(
    val scope: CoroutineScope,
    val state: MutableState<Any?>,
    val sheetState: ModalBottomSheetState,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Builds the Wi-Fi password variant: kind is fixed at 4, and the sheet state comes before the
     * mutable state here, the reverse of the primary constructor.
     */
    constructor(scope: CoroutineScope, sheetState: ModalBottomSheetState, state: MutableState<Any?>) :
            this(scope, state, sheetState, 4)

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val sheet = p1 as SettingsSection
                // The state is set before the launch, so the show routine runs with the new
                // section already stored.
                this.state.value = sheet
                this.scope.launch {
                    ShowSheetEffect(this@SheetEventHandler.sheetState)
                }
                return Unit
            }
            1 -> {
                val content = p1 as Long
                // Long payloads go through setLongState; kinds 2, 3, 5 and the fallback do the
                // same and differ only in which show routine they launch.
                MainNavigation.setLongState(this.state, content)
                this.scope.launch {
                    ShowSheetOnly(this@SheetEventHandler.sheetState)
                }
                return Unit
            }
            2 -> {
                val content = p1 as Long
                MainNavigation.setLongState(this.state, content)
                this.scope.launch {
                    ShowBottomSheetCoroutineThree(this@SheetEventHandler.sheetState)
                }
                return Unit
            }
            3 -> {
                val content = p1 as Long
                MainNavigation.setLongState(this.state, content)
                this.scope.launch {
                    ShowBottomSheetCoroutine(this@SheetEventHandler.sheetState)
                }
                return Unit
            }
            4 -> {
                val network = p1 as NetworkConfig
                this.scope.launch {
                    ShowWifiPasswordSheet(this@SheetEventHandler.sheetState, this@SheetEventHandler.state)
                }
                return Unit
            }
            5 -> {
                val content = p1 as Long
                MainNavigation.setLongState(this.state, content)
                this.scope.launch {
                    ShowModalSheetRetry(this@SheetEventHandler.sheetState)
                }
                return Unit
            }
            else -> {
                val content = p1 as Long
                MainNavigation.setLongState(this.state, content)
                this.scope.launch {
                    ShowModalSheetAgain(this@SheetEventHandler.sheetState)
                }
                return Unit
            }
        }
    }
}
