/*
 * Resets the object detail view model and optionally starts a new load. run records an object-page
 * screen view, cancels and clears the refresh timer and every cached object field, and posts an
 * empty EquatorialPositionData. When timeoutMillis is nonzero, it also clears the error and
 * launches LoadObjectDetails with that value on the Default dispatcher. In both cases it finally
 * reloads the coordinate system from default shared preferences.
 */
package app.catalog.ui2

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.discovery.AnalyticsScreen
import app.discovery.AnalyticsTracker
import app.objectinfo.EquatorialPositionData
import app.objectinfo.LoadObjectDetails
import app.objectinfo.ObjectDetailViewModel
import app.onboarding2.AngleRepresentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * timeoutMillis selects the mode: zero only clears state, and any other value also starts a load
 * that receives it.
 */
class CountdownResetJob(val timeoutMillis: Long, val viewModel: ObjectDetailViewModel) {
    suspend fun run() {
        AnalyticsTracker.trackScreen(AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.OBJECT_PAGE)
        val objectDetailViewModel = viewModel
        val timeoutLong = timeoutMillis
        val distanceData = objectDetailViewModel.distanceData
        // The zero branch leaves errorData unchanged; only the loading branch posts null to it.
        if (timeoutLong == 0L) {
            objectDetailViewModel.refreshTimer?.cancel()
            objectDetailViewModel.refreshTimer = null
            objectDetailViewModel.selectedObject = null
            objectDetailViewModel.objectInfo = null
            objectDetailViewModel.previousInfo = null
            objectDetailViewModel.lastSession = null
            objectDetailViewModel.cachedDetails = null
            distanceData.postValue(EquatorialPositionData())
        } else {
            objectDetailViewModel.refreshTimer?.cancel()
            objectDetailViewModel.refreshTimer = null
            objectDetailViewModel.selectedObject = null
            objectDetailViewModel.objectInfo = null
            objectDetailViewModel.previousInfo = null
            objectDetailViewModel.lastSession = null
            objectDetailViewModel.cachedDetails = null
            distanceData.postValue(EquatorialPositionData())
            objectDetailViewModel.errorData.postValue(null)
            // The load runs in viewModelScope, so run returns without waiting and the load is
            // cancelled if the view model is cleared.
            objectDetailViewModel.viewModelScope.launch(
                Dispatchers.Default,
                block = LoadObjectDetails(timeoutLong, null, objectDetailViewModel),
            )
        }
        // The stored int indexes AngleRepresentation.values(), with 2 used when the key is unset.
        // It must be a valid ordinal, or the lookup throws.
        objectDetailViewModel.coordinateSystem = AngleRepresentation.values()[
            PreferenceManager.getDefaultSharedPreferences(objectDetailViewModel.getApplication<Application>())
                .getInt("ANGLE_REPRESENTATION", 2)
        ]
    }
}
