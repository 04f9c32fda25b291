/*
 * Acts as a plain () -> Unit callback that wraps another callback and follows it with a coroutine
 * on the supplied scope.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.debug.UiStateHolder
import app.navigation.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs the given action, then launches the store update selected by kind.
class ScopedLaunchAction(
    private val action: () -> Unit,
    private val scope: CoroutineScope,
    private val store: UiStateHolder,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        action()
        // The action runs synchronously before the launch. Kinds 0, 1 and 2 pick hint, search and
        // status clearing, and any other value, negatives included, falls through to selection
        // clearing.
        when (kind) {
            0 -> scope.launch { ClearHintAfterDelay(store, state) }
            1 -> scope.launch { ClearSearchAfterDelay(store, state) }
            2 -> scope.launch { ClearStatusAfterDelay(store, state) }
            else -> scope.launch { ClearSelectionDelay(store, state) }
        }
    }
}
