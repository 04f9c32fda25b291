/*
 * Resolves one store or controller from the app's root scope, chosen by a fixed index. The lookup
 * runs again on every invoke, against whatever AppInfo.current() returns at that moment, rather
 * than once at construction.
 */
package app.observation3

import app.AppInfo
import app.location3.AppStateStore
import app.devices.DevicesStateStore
import app.events.UniEventManager
import app.location3.UserContextStore
import app.navigation.SceneCoordinator
import app.pip.PipController

class ServiceLookup(
    viewModel: ObservationStore,
    private val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val app = AppInfo.current()
        // Indexes 0 to 4 pick fixed types; any other value, such as 5 or -1, falls through to
        // SceneCoordinator.
        return when (index) {
            0 -> app.resolveDependencies.rootScope.get(AppStateStore::class, null)
            1 -> app.resolveDependencies.rootScope.get(DevicesStateStore::class, null)
            2 -> app.resolveDependencies.rootScope.get(UserContextStore::class, null)
            3 -> app.resolveDependencies.rootScope.get(UniEventManager::class, null)
            4 -> app.resolveDependencies.rootScope.get(PipController::class, null)
            else -> app.resolveDependencies.rootScope.get(SceneCoordinator::class, null)
        }
    }
}
