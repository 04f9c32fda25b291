/*
 * Fetches body data for a given time and lat value on the IO dispatcher through the repository.
 */
package app.catalog

import app.astro.GalbeTec
import catalog.BodyRepository
import catalog.BodySource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class IoFetchCoroutine(
    private val source: BodySource,
    private val timeMillis: Long,
    private val lat: Long,
) {

    suspend fun run(): List<GalbeTec>? {
        // The cast throws ClassCastException if the source is not a BodyRepository.
        val repo = source as BodyRepository
        return withContext(Dispatchers.IO) {
            repo.queryOnIo(timeMillis, lat)
        }
    }
}
