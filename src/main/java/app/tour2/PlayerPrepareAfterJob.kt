/*
 * Prepares the player only after the given job completes, and only if its play request is still
 * the current one.
 */
package app.tour2

import androidx.media3.exoplayer.ExoPlayer
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.Job

class PlayerPrepareAfterJob(
    private val job: Job,
    private val expectedToken: Int,
    private val narrator: ArticleAudioPlayer,
    private val messageSupplier: () -> String,
    private val player: ExoPlayer,
) {
    suspend fun run() {
        job.join()
        // A newer play request changes playRequestId, so this stale preparation is dropped without
        // logging.
        if (expectedToken != narrator.playRequestId) return
        AppLogger.i(messageSupplier(), LogCategory.AppWhatsNew)
        player.prepare()
    }
}
