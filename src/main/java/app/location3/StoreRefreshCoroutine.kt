/*
 * Runs one location refresh on the given store and suspends until it returns.
 */
package app.location3

class StoreRefreshCoroutine(private val store: LocationStore)  {
    suspend fun run() {
        store.refreshLocation2()
    }
}
