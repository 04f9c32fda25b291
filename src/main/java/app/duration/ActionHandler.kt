/*
 * Routes UI values into UniScienceStore through two function objects whose integer, fixed at
 * construction, picks the action. ParameterSubmitHandler sends a string to a legacy setter, hides
 * the sheet, then refreshes. ActionHandler casts its Any argument by label, so callers must pass
 * the matching type or the cast throws.
 */
package app.duration

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.science.UniScienceStore
import app.ui.hub.eventTypes

class ParameterSubmitHandler(
    private val viewModel: UniScienceStore,
    private val showSheet: MutableState<Boolean>,
    // 0 = duration, 1 = exposure, 2 = cadence
    private val param: Int) : (String) -> Unit {

    override fun invoke(value: String) {
        when (param) {
            0    -> viewModel.legacyViewModel ?.setDuration(value)
            1    -> viewModel.legacyViewModel ?.setExposure(value)
            else -> viewModel.legacyViewModel ?.setCadence (value)
        }
        // If legacyViewModel is null no setter runs, yet the sheet still closes and the store
        // still refreshes.
        showSheet.value = false
        viewModel.refreshState()
    }
}

class ActionHandler(
    private val viewModel: UniScienceStore,
    /** 0-3 = legacy parameter setters, 4 and 5 = coordinate setters, 6 = setup effect, else = event type rows */
    private val label: Int
) : Function1<Any, Any> {

    override fun invoke(value: Any): Any {
        when (label) {
            0 -> {
                viewModel.legacyViewModel?.setDuration(value as String)
                viewModel.refreshState()
            }
            1 -> {
                viewModel.legacyViewModel?.setExposure(value as String)
                viewModel.refreshState()
            }
            2 -> {
                viewModel.legacyViewModel?.setCadence(value as String)
                viewModel.refreshState()
            }
            3 -> {
                viewModel.legacyViewModel?.setGain(value as String)
                viewModel.refreshState()
            }
            // Labels 4 and 5 call the store's setters directly, with no refreshState afterwards.
            4 -> viewModel.setRa(value as String)
            5 -> viewModel.setDec(value as String)
            6 -> {
                viewModel.setupMission()
                // Setup runs when the effect enters; the returned result tears the mission down on
                // dispose and is the only value other than Unit.
                return (value as DisposableEffectScope).onDispose { viewModel.teardownMission() }
            }
            else -> (value as LazyListScope).items(eventTypes.size) { i ->
                LogRow(i, viewModel)
            }
        }
        return Unit
    }
}
