/*
 * Maps a numeric kind to one of fifteen sheet actions, kinds 0 to 13 plus a fallback, and is
 * called as a no-argument callback. Some kinds first set actionState to a fixed SheetAction
 * synchronously and then launch a coroutine that opens the sheet, so the sheet's content is
 * already chosen when it opens. The rest pass both states to a suspend helper inside the launched
 * coroutine.
 */
package app.onboarding

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import app.ui.navigation.GpsPromptEffect
import app.ui.navigation.SheetAction
import app.ui.navigation.ShowBluetoothSheet
import app.ui.navigation.ShowBottomSheetCoroutineFour
import app.ui.navigation.ShowBottomSheetCoroutineTwo
import app.ui.navigation.ShowBottomSheetEffect
import app.ui.navigation.ShowModalSheet
import app.ui.navigation.ShowModalSheetOnce
import app.ui.navigation.ShowMenuSheet
import app.ui.navigation.ShowOptionsSheet
import app.ui.navigation.ShowSheetWithState
import app.ui.navigation.ShowWifiSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetActionLauncher(
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState,
    val actionState: MutableState<SheetAction>,
    /** Selects which sheet action [invoke] runs. */
    val kind: Int,
) : () -> Unit {

    /**
     * Same as the primary constructor with actionState and sheetState swapped, so callers can pass
     * either order.
     */
    constructor(
        scope: CoroutineScope,
        actionState: MutableState<SheetAction>,
        sheetState: ModalBottomSheetState,
        kind: Int,
    ) : this(scope, sheetState, actionState, kind)

    /**
     * Each call launches a new coroutine in scope; nothing here cancels or waits for one launched
     * by an earlier call.
     */
    override fun invoke() {
        when (kind) {
            0 -> scope.launch { ShowManualGpsSheetTwo(sheetState, actionState) }
            1 -> scope.launch { ShowGpsPromptSheetTwo(sheetState, actionState) }
            2 -> scope.launch { ShowManualGpsSheet(sheetState, actionState) }
            3 -> scope.launch { ShowGpsPromptSheet(sheetState, actionState) }
            4 -> scope.launch { ShowSheetWithState(sheetState, actionState) }
            5 -> {
                actionState.value = SheetAction.PleaseEnableGPS
                scope.launch { ShowModalSheet(sheetState) }
            }
            6 -> {
                actionState.value = SheetAction.ForceTakeMaster
                scope.launch { ShowBottomSheetCoroutineFour(sheetState) }
            }
            7 -> scope.launch { ShowWifiSheet(sheetState, actionState) }
            8 -> scope.launch { ShowBluetoothSheet(sheetState, actionState) }
            9 -> scope.launch { GpsPromptEffect(sheetState, actionState) }
            10 -> {
                actionState.value = SheetAction.GalleryDelete
                scope.launch { ShowMenuSheet(sheetState) }
            }
            // Kinds 10 and 11 set the same action, GalleryDelete, but open the sheet through
            // different helpers.
            11 -> {
                actionState.value = SheetAction.GalleryDelete
                scope.launch { ShowBottomSheetCoroutineTwo(sheetState) }
            }
            12 -> {
                actionState.value = SheetAction.ManualLocation
                scope.launch { ShowModalSheetOnce(sheetState) }
            }
            13 -> {
                actionState.value = SheetAction.PleaseEnableGPS
                scope.launch { ShowOptionsSheet(sheetState) }
            }
            else -> {
                // Any kind outside 0 to 13, negatives included, lands here; it sets the same
                // action as kind 6 but uses a different show helper.
                actionState.value = SheetAction.ForceTakeMaster
                scope.launch { ShowBottomSheetEffect(sheetState) }
            }
        }
    }
}
