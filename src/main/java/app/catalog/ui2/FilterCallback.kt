/*
 * A single callable whose branch is fixed by kind at construction. The type that the argument must
 * have depends on that branch.
 */
package app.catalog.ui2

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.discovery.AnalyticsTracker
import app.settings.SettingsStore
import app.viewmodel.ExploreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FilterCallback(
	private val viewModel: ExploreViewModel,
	private val kind: Int,
) : (Any?) -> Any {

	// 0 = disposable effect, 1 = sky update toggle, else = string resource lookup
	override fun invoke(p1: Any?): Any {
		when (kind) {
			0 -> {
				viewModel.loading.postValue(false)
				viewModel.viewModelScope.launch(Dispatchers.Default) {
					viewModel.loadFilterResults()
				}
				return EffectDisposer(viewModel, 10)
			}
			1 -> {
				// Kind 1 needs a Boolean, and the cast throws for anything else. The value then
				// goes to analytics, to witsEnabled and to the settings store, in that order.
				val bool = p1 as Boolean
				AnalyticsTracker.instanceProvider.get().also {
					it.addDeviceInfo(Bundle().also {
						it.putBoolean("on", bool)
					}, "catalog_filter_sky_update")
				}
				viewModel.witsEnabled.postValue(bool)
				SettingsStore.instance.get().setWitsEnabled(bool)
				return Unit
			}
			else -> {
				// Any other kind treats the argument as a string resource id and returns its text.
				val id = p1 as Int
				return viewModel.getApplication<Application>().getString(id)
			}
		}
	}
}
