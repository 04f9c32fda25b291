/*
 * Reads picture metadata for the request's id on the IO dispatcher; the result is null whenever
 * attachManager returns null.
 */
package app.gallery

import app.database.GalleryDataStore
import app.media.PictureFileInfo
import app.media.PictureMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CachePageJob(
    val repository: GalleryDataStore,
    val request: PictureFileInfo
) {
    suspend fun run(): PictureMetadata? {
        return withContext(Dispatchers.IO) { repository.attachManager()?.getPictureInfo(request.id) }
    }
}
