/*
 * Back-navigation handler that hands the step index, coroutine scope, visibility and busy flags
 * and progress animation to goBack; unlike the forward handler it holds no step list, so no bounds
 * check happens here.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private class GoBackAction(
    private val progress: Animatable<Float, AnimationVector1D>,
    private val stepIndex: MutableIntState,
    private val visible: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        goBack(stepIndex, scope, visible, busy, progress)
    }

}
