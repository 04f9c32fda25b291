/*
 * Handles each emitted page index by filling shared Compose state in order: it selects the file,
 * reads its metadata on the IO dispatcher, uses the metadata's object id to fetch static object
 * data, then checks the PictureStore record to set isCached. Each write lands as soon as its step
 * finishes, so currentPage changes before pageInfo, pageSize and isCached catch up.
 */
package app.gallery

import androidx.compose.runtime.MutableState
import app.astro.UniStaticObjectData as StaticObjectData
import app.catalog.CatalogStore
import app.database.GalleryDataStore
import app.database.PictureStore
import app.media.PictureFileInfo
import app.media.PictureMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class PageChangeCollector(
    val pages: List<PictureFileInfo>,
    val currentPage: MutableState<PictureFileInfo?>,
    val isLoading: MutableState<Boolean>,
    val hasNext: MutableState<Boolean>,
    val cacheRepository: GalleryDataStore,
    val pageInfo: MutableState<PictureMetadata?>,
    val fetcher: CatalogStore,
    val pageSize: MutableState<StaticObjectData?>,
    val deleteRepository: PictureStore,
    val isCached: MutableState<Boolean>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        collectPage(value)
    }

    suspend fun collectPage(page: Int) {
        // An out-of-range index, such as 5 with three pages, returns before any state is touched,
        // leaving the previous page's values.
        val file = pages.getOrNull(page) ?: return
        currentPage.value = file
        isLoading.value = false
        hasNext.value = false
        val cached = withContext(Dispatchers.IO) { cacheRepository.attachManager()?.getPictureInfo(file.id) }
        pageInfo.value = cached
        val pageId = cached?.objectInfo?.objectId
        if (pageId == null || pageId <= 0L) {
            pageSize.value = null
        } else {
            // A failed lookup just clears the object data
            pageSize.value = try {
                withContext(Dispatchers.IO) { fetcher.repository?.getStaticObject(pageId) }
            } catch (e: Exception) {
                null
            }
        }
        // The same id check ends the call here, so isCached is false without a store lookup.
        if (pageId == null || pageId <= 0L) {
            isCached.value = false
            return
        }
        val cachedEntry = withContext(Dispatchers.IO) { deleteRepository.loadRecordCoroutine(pageId) }
        // The entry counts only if it is flagged and matches this file by id or by name
        val hit = cachedEntry != null && cachedEntry.isLocked && (cachedEntry.fileId == file.id || cachedEntry.fileName == file.name)
        isCached.value = hit
    }
}
