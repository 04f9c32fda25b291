package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Waits for the given narration job to finish, then clears the tour's
 * cached narrations on the IO dispatcher.
 */
class ArticleAudioClearer(
    private val job: Job?,
    private val narrations: List<Narration>,
    private val cache: ArticleAudioPlayer,
) {
    /**
     * A null job skips the wait. Clearing starts only after the narration job completes or is
     * cancelled, so its audio is not removed mid-playback.
     */
    suspend fun clear() {
        // Step 1: Wait for active narration to finish
        job?.join()
        // Step 2: Cleanup tour cache in background
        withContext(Dispatchers.IO) {
            // The cache clear runs on the IO dispatcher, not the caller's.
            cache.clearNarrationCache(narrations)
        }
        MapHelpers.logInfo(
            AppLogger.instance,
            "[ArticleAudio] Cached narrations of the tour cleared (${narrations.size})",
            LogCategory.AppWhatsNew,
        )
    }
}
