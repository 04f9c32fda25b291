/*
 * Feeds every emission of the root-screen list to a DispatchingCollector bound to the owner.
 */
package app.quarator.catalog

import app.actions.AppPresentationCoordinator
import app.observation.DispatchingCollector

class SharedFlowWatcher(private val owner: ComposeCallback) {
    suspend fun watch() {
        AppPresentationCoordinator.rootScreens.collect(DispatchingCollector(owner, 9))
    }
}
