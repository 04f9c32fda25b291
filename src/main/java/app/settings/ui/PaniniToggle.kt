/*
 * Implements a one-argument callback on LabSettingsViewModel whose behaviour is chosen by kind,
 * and the Boolean argument is ignored. Kind 0 flips the USE_PANINI setting, saves it, publishes it
 * and logs analytics. Any other kind signals a refresh and starts LabSettingsJob in the
 * background.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import app.discovery.AnalyticsTracker
import app.valrevik.LabSettingsJob
import app.valrevik.LabSettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class PaniniToggle public constructor(
    private val viewModel: LabSettingsViewModel,
    private val kind: Int
) : Function1<Boolean, Unit> {
    public override fun invoke(p1: Boolean) {
        when (kind) {
            0 -> {
                var viewModel = (viewModel as LabSettingsViewModel);
                var value = viewModel.getUsePanini();
                var edit = viewModel.getPreferences().edit();
                // A null or false LiveData value counts as off. For example, null gives
                // togglestate false, so true is stored and "lab_panini_enabled" is logged.
                var togglestate = (value.value == true);
                var bl = !togglestate;
                edit.putBoolean("USE_PANINI", bl);
                // apply() writes to disk in the background, and postValue then delivers the new
                // value on the main thread later.
                edit.apply();
                viewModel.getUsePanini().postValue(bl);
                // The branch tests the old state, so the logged event names the new state.
                if (togglestate) {
                    var analytics = AnalyticsTracker.instanceProvider.get();
                    AnalyticsTracker.logEvent(analytics as AnalyticsTracker, "lab_panini_disabled");
                } else {
                    var analytics1 = AnalyticsTracker.instanceProvider.get();
                    AnalyticsTracker.logEvent(analytics1 as AnalyticsTracker, "lab_panini_enabled");
                }
            }

            else -> {
                var viewModel = (viewModel as LabSettingsViewModel);
                viewModel.getRefreshTrigger()
                    .postValue(java.lang.Boolean.TRUE);
                // viewModelScope cancels the job once the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    LabSettingsJob(viewModel)
                };
            }
        }
    }
}
