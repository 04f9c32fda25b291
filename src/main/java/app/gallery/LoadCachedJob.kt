/*
 * Fetches the PictureStore record for pageId on the IO dispatcher, returning whatever
 * loadRecordCoroutine gives.
 */
package app.gallery

import app.database.PictureStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCachedJob(
    val repository: PictureStore,
    val pageId: Long
) {
    suspend fun run() = withContext(Dispatchers.IO) { repository.loadRecordCoroutine(pageId) }
}
