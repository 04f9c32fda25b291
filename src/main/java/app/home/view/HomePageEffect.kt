/*
 * Starts the home page's background work: it records a home screen view, starts
 * RescueModeEnableCoroutine, requests a location fix when allowed, and refreshes network time.
 */
package app.home.view

import app.discovery.AnalyticsScreen
import app.discovery.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import services.DeviceLocationManager
import app.location2.NetworkTimeSync
import app.evrero.QuaratorViewModel
import app.evrero.RescueModeEnableCoroutine

// Runs once when the home page enters the composition.
internal suspend fun HomePageEffect(viewModel: QuaratorViewModel) {
    AnalyticsTracker.trackScreen(
        AnalyticsTracker.instance(),
        AnalyticsScreen.HOME
    )

    // Launched on the view model's scope, so it runs on Default, is not cancelled with the calling
    // effect, and is not awaited here.
    viewModel.viewModelScope.launch(Dispatchers.Default) {
        RescueModeEnableCoroutine()
    }

    val manager = DeviceLocationManager.STATE.requireValue()
    // Location is requested only when permission and availability are both true; && skips the
    // availability check without permission.
    val isAvailable = manager.hasPermission() && manager.isLocationAvailable()
    if (isAvailable) DeviceLocationManager.STATE.requireValue().requestLocation()

    NetworkTimeSync.STATE.requireValue().refresh(false)
}
