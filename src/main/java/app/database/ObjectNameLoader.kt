/*
 * Builds the search index by reading each picture's attached object id and looking that object up
 * in the catalog database. It then publishes the name, type and id maps to the store's flows.
 */
package app.database

import app.astro.FilterType
import app.filelog.AppLogger
import app.filelog.LogCategory
import filters.filterCategory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

internal suspend fun GallerySearchStore.loadObjectNames() {
    // If no pictures are loaded yet, this suspends until a non-empty list arrives.
    val pics = source.picturesFlow.value.ifEmpty { source.picturesFlow.first { it.isNotEmpty() } }
    // Without a database, the loader returns and leaves the earlier maps in place.
    val db = repository.repository ?: run {
        AppLogger.instance.debug("[GallerySearchStore] loadObjectNames: database not ready", LogCategory.AppGallery)
        return
    }
    val names = mutableMapOf<Long, String>()
    val types = mutableMapOf<Long, FilterType>()
    val idMap = mutableMapOf<Long, MutableList<Long>>()
    // Catalog ids indexed as planets without a database lookup
    val knownPlanets = setOf(811219L, 811222L, 811224L, 811225L, 811226L, 811227L, 811228L, 811229L)
    // Iterates over a snapshot copy of the list.
    for (file in pics.toList()) {
        try {
            val meta = withContext(Dispatchers.IO) { source.attachManager()?.getPictureInfo(file.id) }
            val catId = meta?.objectInfo?.objectId ?: continue
            if (catId <= 0) continue
            // The id mapping is recorded before the catalog lookup, so pictures of objects that
            // are unknown or fail the lookup still appear here.
            idMap.getOrPut(catId) { mutableListOf() }.add(file.id)
            // Ids in the planet set get a type but no name.
            if (catId in knownPlanets) types[file.id] = FilterType.MAJOR_PLANET
            else db.getStaticObject(catId)?.let { obj ->
                obj.name?.let { names[file.id] = it }
                types[file.id] = obj.objectType.filterCategory()
            }
        } catch (e: Exception) {
            // Cancellation is rethrown, so stopping the coroutine ends the loop instead of being
            // logged as a skip.
            if (e is CancellationException) throw e
            // A picture that fails to index is skipped
            AppLogger.instance.debug("[GallerySearchStore] loadObjectNames: skipped picture ${file.id}: ${e.message}", LogCategory.AppGallery)
        }
    }
    // The maps are published only after the loop, so readers keep the old index until indexing
    // finishes.
    namesFlow.value = names
    datesFlow.value = types
    idsFlow.value = idMap
    AppLogger.instance.debug("[GallerySearchStore] loadObjectNames: indexed ${types.size} pictures, ${idMap.size} distinct IDs", LogCategory.AppGallery)
}
