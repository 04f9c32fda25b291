package app.quarator.catalog

import app.location3.LocationStore
import app.location3.UserContextStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Holds a coroutine scope backed by a supervisor job. */
class DeviceScopeHolder(private val provider: UserContextStore, locationStore: LocationStore) {
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope.
     */
    val scope = CoroutineScope(SupervisorJob())
}
