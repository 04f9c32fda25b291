/*
 * Runs one single-argument callback for the observation view model, chosen by kind. The sky window
 * uses kind 1 as its visibility-chip handler and kind 0 as its disposable effect body. Kinds 2 to
 * 6 and the final branch cast the argument only to check its type, then refresh ephemerides or
 * filters.
 */
package app.catalog.ui2

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import app.discovery.AppController
import app.compose.callbacks.ComposeNodeCallback
import app.explore.VisibilityFilter
import app.viewmodel.AzRange
import app.viewmodel.FilterRange
import app.observation.ObservationViewModel
import app.viewmodel.RaDecData
import app.observation.VisibilityFilterSync
import app.util.GeoLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * viewModel is captured at construction. The argument v is cast to the type the chosen branch
 * expects, and a wrong type throws ClassCastException.
 */
class CatalogSkyWindowCallbacks(
    private val viewModel: ObservationViewModel,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        return when (kind) {
            0 -> {
                (v as DisposableEffectScope)
                // Kind 0 uses its DisposableEffectScope receiver only for the cast and returns a
                // ComposeNodeCallback with kind 11 as the effect result.
                ComposeNodeCallback(viewModel, 11)
            }
            1 -> {
                val filter = v as VisibilityFilter
                val vm = viewModel
                vm.visibilityFilter.postValue(filter)
                // The ordinal is what gets stored, so reordering VisibilityFilter constants
                // changes what saved values mean. apply writes asynchronously.
                vm.preferenceManager.edit().putInt("FILTER_VISIBILITY", filter.ordinal).apply()
                val state = AppController.INSTANCE_HOLDER.get().connectionStatus.onStateChanged()
                // The filter is synced in a Default-dispatcher coroutine only when the connection
                // state is both enabled and verified; otherwise the change stays local.
                if (state.enabled && state.verified) {
                    vm.viewModelScope.launch(
                        Dispatchers.Default,
                        block = VisibilityFilterSync(filter, state, null),
                    )
                }
                Unit
            }
            2 -> {
                (v as GeoLocation)
                // Kinds 2 to 4 ignore their argument's value and refresh ephemerides.
                viewModel.refreshEphemerides()
                Unit
            }
            3 -> {
                (v as Long)
                viewModel.refreshEphemerides()
                Unit
            }
            4 -> {
                (v as RaDecData)
                viewModel.refreshEphemerides()
                Unit
            }
            5 -> {
                (v as FilterRange)
                // Kinds 5, 6 and the final branch handle range and visibility changes by
                // re-running filtering only, without refreshing ephemerides.
                viewModel.updateFilters()
                Unit
            }
            6 -> {
                (v as AzRange)
                viewModel.updateFilters()
                Unit
            }
            else -> {
                (v as VisibilityFilter)
                viewModel.updateFilters()
                Unit
            }
        }
    }
}
