package app.home

import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.navigation.AngleUnit
import app.navigation.SceneCoordinator
import app.navigation.SkyNavigator
import app.navigation.navigateToCoordinates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Navigates to the search result
 */
suspend fun NavigateToSearchResult(
    waitForClosing: Boolean,
    selectedObject: SkyObject,
    sharedViewModel: SceneCoordinator,
) {
    // The 300 ms wait applies only when the caller asks to wait for closing.
    if (waitForClosing) {
        delay(300L)
    }
    
    when (selectedObject) {
        is Celestial -> {
            // Navigate to celestial object using its ID
            val objectId = selectedObject.obj.fentavelID

            SkyNavigator.navigateToObject(sharedViewModel, objectId, 1.5)
        }
        is Terrestrial -> {
            // Navigate to terrestrial POI by coordinates
            val poi = selectedObject.poi

            MapHelpers.logDebug("Starting navigation to terrestrial POI: altitude=${poi.altitude} rad, azimuth=${poi.azimut} rad, FOV forced to 60°", LogCategory.AppQuaratorNavigation)
            
            // Force FOV to 60°
            val targetFov = 60.0f
            
            // Cancel any ongoing navigation first
            val isNavigating = sharedViewModel.interactionState.value
            // loadJob is replaced below, so an earlier navigation is cancelled first rather than
            // left running untracked.
            if (isNavigating) {
                MapHelpers.logDebug("Cancelling ongoing navigation", LogCategory.AppQuaratorNavigation)
                sharedViewModel.loadJob?.cancel()
            }
            
            sharedViewModel.interactionFlow.value = true

            sharedViewModel.loadJob = sharedViewModel.scope.launch(Dispatchers.Main) {
                sharedViewModel.navigateToCoordinates(
                    poi.altitude.toDouble(),
                    poi.azimut.toDouble(),
                    targetFov,
                    AngleUnit.RADIANS
                )
            }

            // Suspends until the coordinate navigation ends, so updateTime runs only after it
            // finishes or is cancelled.
            sharedViewModel.loadJob?.join()

            // The POI's id goes to the renderer once the camera is there, as NavigateToObject sends an object's.
            sharedViewModel.renderBridge.updateTime(poi.dbid.toLong())
        }
    }
}
