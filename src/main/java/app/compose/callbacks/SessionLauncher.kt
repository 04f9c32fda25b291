/*
 * Builds an AppBarState from the captured context, controller and states plus the caller's scope
 * and map delegate, then keeps the launching coroutine suspended while that state is in use.
 */
package app.compose.callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.clusters.ClusterController
import mivelor.MapDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

class SessionLauncher(
    private val context: Context,
    private val controller: ClusterController,
    private val inputState: State<*>,
    private val offsetState: State<*>,
    private val resultState: State<*>,
    private val resultHolder: MutableState<AppBarState?>,
) {
    // Publishes the state holder, then suspends until the caller's scope is cancelled.
    suspend fun invoke(coroutineScope: CoroutineScope, mapDelegate: MapDelegate) {
        resultHolder.value = AppBarState(context, coroutineScope, mapDelegate, controller, inputState, offsetState, resultState)
        // awaitCancellation never returns normally; it throws CancellationException when the scope
        // is cancelled.
        awaitCancellation()
    }

}
