/*
 * Suspends until the fused location client's last-location task finishes, then returns whatever
 * that task yields.
 */
package app.location3

import kotlinx.coroutines.tasks.await

class LastLocationFetcher(private val store: LocationStore)  {
    suspend fun run(): Any? {
        val helper = store.fusedLocationClient
        val s = helper.lastLocation
        val res = s.await()
        return res
    }
}
