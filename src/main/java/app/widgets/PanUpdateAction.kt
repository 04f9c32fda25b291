package app.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Limits how often pan updates start. The position, time and job live in Ref holders so they
 * persist between invocations.
 */
internal class PanUpdateAction(
    private val lastPosition: Ref.ObjectRef<Offset>,
    private val lastTime: Ref.LongRef,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val offsetState: MutableState<Offset>,
    private val sizeRef: Ref.ObjectRef<MutableState<Size>>,
    private val onMove: (Float, Float) -> Unit
): () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()

        // Distance moved since the last update
        val dist = (readOffset(offsetState) - lastPosition.element).getDistance()
        val timeDiff = now - lastTime.element

        // Skip unless enough time has passed or the offset moved far enough
        if ((timeDiff >= 100) || dist >= 0.1f) {
            lastPosition.element = (readOffset(offsetState))
            lastTime.element = now

            // Cancel the previous job, if any
            jobRef.element?.cancel()

            // Start a new job that reports the pan every 33 ms until the offset returns to zero
            jobRef.element = scope.launch(Dispatchers.Default) {
                while (readOffset(offsetState) != Offset.Zero) {
                    // Scales the offset to half the view size times 1000. For example, width 400
                    // and x 100 gives 500. Y is negated so upward offsets come out positive.
                    val panValueXLeftRight = offsetState.value.x / (sizeRef.element.value.width / 2f) * 1000
                    val panValueYTopBottom = -(offsetState.value.y / (sizeRef.element.value.height / 2f) * 1000)

                    onMove(panValueXLeftRight, panValueYTopBottom)
                    delay(33)
                }
                // This runs only when the offset returns to zero. A job cancelled by a newer one
                // stops at delay and never sends this.
                onMove(0f,0f)
            }
        }


    }

}
