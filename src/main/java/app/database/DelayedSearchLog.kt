/*
 * Waits 200 milliseconds, suspending the caller, then logs the search query at debug level.
 */
package app.database

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay

private suspend fun logSearchQuery(query: String) {
    delay(200)
    AppLogger.instance.debug("[GallerySearchStore] Search: '$query'", LogCategory.AppGallery)
}
