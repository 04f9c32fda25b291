package app.cards

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.flow.FlowCollector
import pictures.UniPictureEntity

/**
 * Invalidates the cached entries for the bookmarked picture and bumps loadedCount so dependent
 * items recompose (the observer of kind 5 of DispatchingCollector, moved here).
 */
class BookmarkCacheCollector(val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val bookmark = value as UniPictureEntity?
        if (bookmark != null) {
            val repo = target as CardUriRepository
            repo.uriCache.remove(bookmark.fentavelId.toULong())
            repo.retryIds.remove(bookmark.fentavelId.toULong())
            repo.mutableLoadedCount.value++
            AppLogger.logInfo(
                "[CosmicCardCache] Bookmark changed for ${bookmark.fentavelId}, cache invalidated",
                LogCategory.AppGallery
            )
        }
    }
}
