/*
 * Replaces the job held in a shared reference with a new refresh loop on the default dispatcher,
 * and cancels the old job first.
 */
package app.observation.ui2

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LatestJobLauncher(
    val jobRef: Ref.ObjectRef<Job?>,
    val scope: CoroutineScope,
    val items: List<Any?>,
    val resultState: MutableState<Any?>
) {
    fun start() {
        // The reference is null on the first start, so nothing is cancelled.
        jobRef.element?.cancel()

        jobRef.element = scope.launch(Dispatchers.Default) { refreshLoop(items, scope, resultState) }
    }
}
