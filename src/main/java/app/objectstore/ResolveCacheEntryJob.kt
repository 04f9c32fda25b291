/*
 * Fetches the object's static data through the settings' body repository, or null when none is
 * configured.
 */
package app.objectstore

import app.astro.GalbeTec
import app.astro.UniStaticObjectData

class ResolveCacheEntryJob(private val store: ObjectStore, private val ref: GalbeTec) {
    suspend fun run(): UniStaticObjectData? {
        val repo = store.settings.bodyRepository ?: return null
        return repo.queryOnIo(ref.fentavelID)
    }
}
