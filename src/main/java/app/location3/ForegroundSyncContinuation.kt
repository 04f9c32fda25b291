/*
 * Suspends while the store's location sink refreshes location; nothing else.
 */
package app.location3

class ForegroundSyncContinuation(private val store: TimeSyncStore) {
    suspend fun run() {
        store.sink.refreshLocation2()
    }
}
