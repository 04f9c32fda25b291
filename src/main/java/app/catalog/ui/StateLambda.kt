/*
 * Updates the captured search view model or returns a disposer for it, depending on the selector
 * [first]. Modes 0 and every value other than 1 write the string argument into the query state.
 * Mode 1 serves as a DisposableEffect body and returns an EffectDisposer built for the view model.
 */
package app.catalog.ui

import androidx.compose.runtime.DisposableEffectScope
import app.compose.callbacks.EffectDisposer
import app.compose.sort.UniSearchViewModel

/**
 * Search query callbacks sharing one class; [first] selects the body that runs.
 */
class StateLambda(
    val viewModel: UniSearchViewModel,
    val first: Int,
) : (Any?) -> Any? {

    override fun invoke(first: Any?): Any? {
        return when (this.first) {
            0 -> {
                viewModel.queryState.value = first as String
                Unit
            }

            1 -> {
                first as DisposableEffectScope
                // The returned EffectDisposer is the effect's dispose result, which runs when the
                // effect leaves composition.
                EffectDisposer(viewModel, 7)
            }

            else -> {
                viewModel.queryState.value = first as String
                Unit
            }
        }
    }
}
