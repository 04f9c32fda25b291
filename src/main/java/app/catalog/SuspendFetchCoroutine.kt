/*
 * Passes a time straight to the repository's query and returns its possibly null list of bodies.
 */
package app.catalog

import app.astro.GalbeTec
import catalog.BodyRepository

private class SuspendFetchCoroutine(
    private val repository: BodyRepository,
    private val timeMillis: Long,
) {

    suspend fun run(): List<GalbeTec>? {
        return repository.queryOnIo(timeMillis)
    }
}
