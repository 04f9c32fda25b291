/*
 * Holds the state and callbacks for one of two bottom sheet bodies and runs that body when invoked
 * with a receiver, a Composer and change flags. kind 0 selects the take-control body and any other
 * value selects the release-control body. Both bodies read loadState.value and hand it to their
 * sheet. Each body builds its confirm handler from the scope, store, loadState and sheetVisible,
 * and its dismiss handler from sheetVisible.
 */
package app.observation.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.firmware.ui.ActionHandler
import app.observation3.ObservationStore
import app.ui.bottomsheets.ReleaseControlSheet
import app.ui.bottomsheets.TakeControlSheet
import app.ui.compose.UiActionLambda
import kotlinx.coroutines.CoroutineScope
import ui.buttons.LoadState

/**
 * The lambda casts in invoke cannot be checked at runtime, so the warning is suppressed here.
 */
@Suppress("UNCHECKED_CAST")
class ObservationSheetContent(
    val coroutineScope: CoroutineScope,
    val store: ObservationStore,
    val loadState: MutableState<LoadState>,
    val sheetVisible: MutableState<Boolean>,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Reading loadState.value here ties this body's recomposition to load state changes.
     */
    private val takeControlContent: @Composable ColumnScope.() -> Unit = {
        val state = loadState.value
        val onConfirm = remember(coroutineScope, store) {
            // This handler is keyed on coroutineScope and store, so it is rebuilt only when one of
            // them changes. loadState and sheetVisible are fixed for this instance and need no
            // key.
            ActionHandler(coroutineScope, store, loadState, sheetVisible, 6)
        }
        val onDismiss: () -> Unit = remember { StateUpdateAction(3, sheetVisible) }
        TakeControlSheet(onConfirm, onDismiss, null, state)
    }

    private val releaseControlContent: @Composable ColumnScope.() -> Unit = {
        val state = loadState.value
        val onConfirm: () -> Unit = remember(coroutineScope, store) {
            UiActionLambda(13, loadState, coroutineScope, store, sheetVisible)
        }
        val onDismiss: () -> Unit = remember { StateUpdateAction(0, sheetVisible) }
        ReleaseControlSheet(state, false, null, onConfirm, onDismiss)
    }

    // Runs the composable body chosen by kind with the composer and change flags passed in.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (kind) {
            // kind 0 selects the take-control body, and every other kind value falls through to
            // the release-control body.
            0 -> (takeControlContent as (Any?, Composer, Int) -> Unit)(p1, composer, changed)
            else -> (releaseControlContent as (Any?, Composer, Int) -> Unit)(p1, composer, changed)
        }
        // Unit is returned because Function3 here must produce an Any? result.
        return Unit
    }
}
