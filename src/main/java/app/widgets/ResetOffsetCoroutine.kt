/*
 * Unless animationCancelled is set, resets the ruler offset to zero, cancels any job held in
 * animationJob, and runs onVerticalDragEnd in a new coroutine on the Default dispatcher.
 */
package app.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ResetOffsetCoroutine(
    private val animationCancelled: Boolean,
    private val animationJob: Ref.ObjectRef<Job?>,
    private val coroutineScope: CoroutineScope,
    private val rulerOffset: MutableState<Offset>,
    private val onVerticalDragEnd: (Any, Any) -> Any,
    private val onVerticalDragCancel: () -> Any,
) {
    fun run() {
        // The flag is fixed at construction, so a given instance either acts on every run or on
        // none.
        if (!animationCancelled) {
            rulerOffset.value = Offset.Zero
            animationJob.element?.cancel()
            coroutineScope.launch(context = Dispatchers.Default) {
                onVerticalDragEnd(onVerticalDragCancel, onVerticalDragEnd)
            }
        }
    }
}
