/*
 * Looks up one object on the IO dispatcher and yields its first row, or null when none matches.
 */
package catalog

import app.astro.UniStaticObjectData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchBodies(
    objectId: ULong,
    repository: BodyRepository
): UniStaticObjectData? = withContext(Dispatchers.IO) {
    queryBodyRows(listOf(objectId), repository)
}.firstOrNull()
