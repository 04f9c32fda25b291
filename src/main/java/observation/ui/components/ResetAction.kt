/*
 * Resets a control when invoked: it clears the direction to None, reports a zero delta, then
 * launches a follow-up animation on the two offsets in the given scope.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetAction(
    private val onReset: ((Int, Int, Boolean) -> Unit)?,
    private val scope: CoroutineScope,
    private val directionState: MutableState<Any>,
    private val offsetX: Animatable<Float, *>,
    private val offsetY: Animatable<Float, *>,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        // Index 0 picks launchAlphaResets and any other index picks showSheetForLaunchTwo; both
        // branches do the same first two steps.
        when (index) {
            0 -> {
                directionState.value = SwipeDirection.None
                onReset?.invoke(0, 0, false)
                scope.launch { launchAlphaResets(offsetX, offsetY) }
            }
            else -> {
                directionState.value = SwipeDirection.None
                onReset?.invoke(0, 0, false)
                scope.launch { showSheetForLaunchTwo(offsetX, offsetY) }
            }
        }
    }
}
