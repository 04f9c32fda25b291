/*
 * Starts IoLaunchCoroutineData on the IO dispatcher in scope, passing it id and state.
 */
package app.gallery2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun IoLaunchCoroutine(scope: CoroutineScope, id: Long, state: MutableState<*>) {
    scope.launch(Dispatchers.IO, block = IoLaunchCoroutineData(id, state, null))
}
