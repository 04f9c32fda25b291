/*
 * Fills three Compose states for one picture: its metadata, its linked catalog object and whether
 * it is bookmarked. Each store read runs on Dispatchers.IO, and each state is assigned after the
 * read returns. The catalog id found in the metadata gates the last two steps, and an exception in
 * either of them resets only that state.
 */
package app.gallery

import androidx.compose.runtime.MutableState
import app.astro.UniStaticObjectData
import app.catalog.CatalogStore
import app.database.GalleryDataStore
import app.database.PictureStore
import app.media.PictureFileInfo
import app.media.PictureMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBookmarkState(
    uid: Long,
    files: List<PictureFileInfo>,
    bookmarkStore: PictureStore,
    catalogRepository: GalleryDataStore,
    catalogService: CatalogStore,
    metadataState: MutableState<PictureMetadata?>,
    catalogInfoState: MutableState<UniStaticObjectData?>,
    isBookmarkedState: MutableState<Boolean>
) {
    val meta = withContext(Dispatchers.IO) { catalogRepository.attachManager()?.getPictureInfo(uid) }
    metadataState.value = meta
    val catalogId = meta?.objectInfo?.objectId
    // A null or non-positive id returns early, so the catalog and bookmark states keep their
    // previous values.
    if (catalogId == null || catalogId <= 0L) return
    // En cas d'echec, l'objet du catalogue est remis a null
    catalogInfoState.value =
        try {
            withContext(Dispatchers.IO) { catalogService.repository?.getStaticObject(catalogId) }
        } catch (e: Exception) {
            null
        }
    // Null when uid is absent from files, which forces the flag to false below.
    val file = files.firstOrNull { it.id == uid }
    isBookmarkedState.value =
        try {
            val bookmark = withContext(Dispatchers.IO) { bookmarkStore.loadRecordCoroutine(catalogId) }
            // True only for a locked record matching the file by id or by name; e.g. fileId 7
            // against file id 9 still counts when the names agree.
            bookmark != null &&
                bookmark.isLocked &&
                file != null &&
                (bookmark.fileId == file.id || bookmark.fileName == file.name)
        } catch (e: Exception) {
            false
        }
}
