/*
 * Waits until the root presentation state finishes initializing, pauses briefly, then centers the
 * sky renderer on the visible objects.
 */
package app.location3

import app.actions.AppPresentationCoordinator
import app.logging.MapHelpers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class CenterSkyWindow(private val store: QuaratorStore) {
    suspend fun run() {
        // Suspends until the root state flow yields a value whose isInitializing is false.
        AppPresentationCoordinator.rootState.first { !it.isInitializing }
        delay(400)
        app.navigation.SkyNavigator.centerOnVisibleObjects(store.renderer, duration = 1.5)
        MapHelpers.logInfo("[UniQuaratorStore] Centered on SkyWindow (post-splash)", app.filelog.LogCategory.AppQuaratorRenderer)
    }
}
