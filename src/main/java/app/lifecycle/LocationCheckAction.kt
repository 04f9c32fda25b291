package app.lifecycle

/**
 * Checks GPS for a new location snapshot. If the device has moved at least the
 * movement threshold, updates the location-dependent stores and blocks interaction
 * until the refresh completes. If nothing has changed, this step returns immediately.
 */
class LocationCheckAction(private val manager: LifecycleRefreshManager) {
    /**
     * Delegates to the manager, so every caller shares its refreshing guard, baseline location and
     * timestamps.
     */
    suspend operator fun invoke() = manager.checkLocation()
}
