/*
 * Sends the terrain through the app state store's quarator store.
 */
package app.location3

class QuaratorRefreshJob(private val store: AppStateStore)  {
    suspend fun run() {
        val planStore = store.quaratorStore
        planStore.sendTerrain()
    }
}
