/*
 * Forward click handler for the onboarding steps: it reads the current step index and either
 * passes the next index to showPage or, on the last step, calls finish with the preferences store
 * and completion callbacks.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.storage3.UserPreferencesStore
import envision.calibration.content.ButtonContent
import kotlinx.coroutines.CoroutineScope

private class AdvanceStepAction(
    private val steps: List<ButtonContent>,
    private val stepIndex: MutableIntState,
    private val scope: CoroutineScope,
    private val visible: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val store: UserPreferencesStore,
    private val onFinish: () -> Unit,
    private val finished: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // With 3 steps, indices 0 and 1 advance to 1 and 2, while index 2 fails the size - 1 test
        // and finishes; an empty list always finishes.
        if (stepIndex.intValue < steps.size - 1) {
            val i = stepIndex.intValue + 1
            showPage(i, progress, stepIndex, visible, busy, scope)
        } else {
            finish(store, onFinish, finished)
        }
    }

}
