/*
 * Restart lambda for the action chip: when its recompose scope runs, it calls chipState.actionChip
 * again with the stored modifier, label, content, enabled flag and onClick.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/** Re-invokes the action chip composable with its original arguments when its scope recomposes. */
class ChipRecomposeWrapper(
    val chipState: ChipComposables,
    val modifier: Modifier.Companion,
    val label: String,
    val content: ComposableLambda,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val changedFlags: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // OR-ing in 1 sets bit 0, for example 0 becomes 1; under the (flags and 0xb) == 2 skip
        // test, an odd value never matches.
        val updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
        val label = this.label
        val content = this.content
        chipState.actionChip(modifier, label, content, enabled, onClick, composer, updatedFlags)
    }
}
