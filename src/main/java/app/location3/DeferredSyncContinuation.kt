/*
 * Asks the store's location sink to refresh location, as one suspending step.
 */
package app.location3

class DeferredSyncContinuation(private val store: TimeSyncStore) {
    suspend fun run() {
        store.sink.refreshLocation2()
    }
}
