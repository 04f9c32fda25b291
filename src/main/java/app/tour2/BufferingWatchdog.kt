/*
 * Escalates a buffering stall for one playback request in two timed stages. Before each stage it
 * checks that the player is still buffering for that same request id, so a stall that cleared or a
 * newer request ends the watchdog quietly.
 */
package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.uni.models.NarrationIssue
import kotlinx.coroutines.delay

/**
 * Watchdog for BUFFERING stalls.
 *
 * Not buffering for this request → return.
 * t =  2 s  → log warning  ("slow network") + Slow
 * t = 15 s  → log error    + Unavailable + onTrackEnded
 */
private class BufferingWatchdog(
    private val player: ArticleAudioPlayer,
    private val requestId: Int,
    private val startMillis: Long,
    private val articleId: String,
) {
    suspend fun run() {
        delay(2_000)
        if (!player.isBuffering(requestId)) return
        AppLogger.instance.warn(
            "[ArticleAudio] ${player.currentTrack?.id} waiting for data for 2 s at ${startMillis} s (${player.player?.describePlayer()}) — slow network — ${player.describeSource(articleId)}",
            category = LogCategory.AppWhatsNew,
        )
        // The status is set only when a current track exists, though the warning above still logs
        // with a null id.
        player.currentTrack?.id?.let { player.updateStatus(it, NarrationIssue.Slow) }

        // Waits 13 s more, so the total since run began is 2 + 13 = 15 s.
        delay(13_000)
        if (!player.isBuffering(requestId)) return
        AppLogger.instance.error(
            "[ArticleAudio] ${player.currentTrack?.id} waiting for data for 15 s at ${startMillis} s (${player.player?.describePlayer()}) — given up — ${player.describeSource(articleId)}",
            category = LogCategory.AppWhatsNew,
        )
        player.currentTrack?.id?.let { player.updateStatus(it, NarrationIssue.Unavailable) }
        // Passed the original request id, after the status is already Unavailable.
        player.onTrackEnded(requestId)
    }
}
