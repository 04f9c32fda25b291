/*
 * Loads the PictureStore record for pageId on the IO dispatcher and returns it unchanged.
 */
package app.gallery

import app.database.PictureStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCachedJob(
    val deleteRepository: PictureStore,
    val pageId: Long
) {
    suspend fun run() = withContext(Dispatchers.IO) { deleteRepository.loadRecordCoroutine(pageId) }
}
