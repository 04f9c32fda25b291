/*
 * Looks up picture metadata for pageId on the IO dispatcher; the result is null whenever
 * attachManager returns null.
 */
package app.gallery

import app.database.GalleryDataStore
import app.media.PictureMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeletePageJob(
    val cacheRepository: GalleryDataStore,
    val pageId: Long
) {
    suspend fun run(): PictureMetadata? {
        return withContext(Dispatchers.IO) { cacheRepository.attachManager()?.getPictureInfo(pageId) }
    }
}
