/*
 * Writes one article's audio into the media cache off the main thread, then logs the outcome with
 * the elapsed time and cache state reported by the player. Cancellation is logged and rethrown, an
 * interrupted write is logged as a stop, and any other I/O failure is logged as an error with
 * detail.
 */
package app.tour2

import androidx.media3.datasource.cache.CacheWriter
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logErrorMessage
import app.logging.logInfo
import app.uni.models.ArticleAudioTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException

internal class ArticlePreloadJob(
    private val article: ArticleAudioTrack,
    private val title: String,
    private val player: ArticleAudioPlayer,
    private val startTimeMillis: Long,
    private val pendingId: String,
    private val detail: String,
    private val writer: CacheWriter,
) {
    suspend fun run() {
        try {
            // CacheWriter.cache() blocks until the range is written or interrupted, so it runs on
            // the IO dispatcher.
            withContext(Dispatchers.IO) { writer.cache() }
            AppLogger.instance.logInfo(
                "[ArticleAudio] Preloaded ${article.id} ($title) in ${player.formatElapsed(startTimeMillis)} s, " +
                    "${player.describeCache(pendingId)}", LogCategory.AppWhatsNew
            )
        } catch (ce: CancellationException) {
            AppLogger.instance.logInfo(
                "[ArticleAudio] Preload ${article.id} ($title) stopped after ${player.formatElapsed(startTimeMillis)} s, " +
                    "${player.describeCache(pendingId)} kept", LogCategory.AppWhatsNew
            )
            // Rethrowing lets cancellation keep propagating to the caller.
            throw ce
        } catch (e: InterruptedIOException) {
            // Une interruption de l'écriture du cache est traitée comme un arrêt normal, sans relancer.
            AppLogger.instance.logInfo(
                "[ArticleAudio] Preload ${article.id} ($title) stopped after ${player.formatElapsed(startTimeMillis)} s, " +
                    "${player.describeCache(pendingId)} kept", LogCategory.AppWhatsNew
            )
        } catch (e: IOException) {
            // InterruptedIOException is a subclass of IOException and is caught before this, so
            // interrupts are never logged as failures.
            AppLogger.instance.logErrorMessage(
                "[ArticleAudio] Preload ${article.id} ($title) failed after ${player.formatElapsed(startTimeMillis)} s, " +
                    "${player.describeCache(pendingId)} kept — ${e.javaClass.simpleName}: ${e.message} — $detail", LogCategory.AppWhatsNew
            )
        } finally {
            // Clears state only while the player's preload still carries this job's pendingId, so
            // a newer preload keeps its state and writer.
            if (player.preloadState?.first == pendingId) {
                player.preloadState = null
                player.preloadWriter = null
            }
        }
    }
}
