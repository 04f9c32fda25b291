package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.uni.models.NarrationIssue
import kotlinx.coroutines.delay

/**
 * Watchdog for a track that stays silent after playback was requested.
 *
 * Request superseded, auto-resume suppressed or track paused → return.
 * t =  5 s         → log warning; mark slow; keep waiting.
 * t = 15 s         → log error; mark unavailable; fire onTrackEnded + preload pending track.
 */
private class SilentAudioWatchdog(
    private val player: ArticleAudioPlayer,
    private val requestId: Int,
    private val articleId: String,
) {
    suspend fun run() {
        delay(5_000)
        // A newer play request or suppressed auto-resume makes this run obsolete, so it exits
        // without changing status.
        if (requestId != player.playRequestId || player.suppressAutoResume) return
        // Goes on only when playing and not paused; a null state also returns.
        if (player.nowPlayingFlow.value?.isPaused != false) return
        AppLogger.instance.warn(
            "[ArticleAudio] ${player.currentTrack?.id} still silent after 5 s (${player.player?.describePlayer()}) — slow network, still waiting — ${player.describeSource(articleId)}",
            category = LogCategory.AppWhatsNew,
        )
        player.currentTrack?.id?.let { player.updateStatus(it, NarrationIssue.Slow) }

        // 10 s more, so 15 s in total since playback was requested.
        delay(10_000)
        if (requestId != player.playRequestId || player.suppressAutoResume) return
        if (player.nowPlayingFlow.value?.isPaused != false) return
        AppLogger.instance.error(
            "[ArticleAudio] ${player.currentTrack?.id} still silent after 15 s (${player.player?.describePlayer()}) — given up — ${player.describeSource(articleId)}",
            category = LogCategory.AppWhatsNew,
        )
        player.currentTrack?.id?.let { player.updateStatus(it, NarrationIssue.Unavailable) }
        // Ends the track before the pending one is loaded.
        player.onTrackEnded(requestId)
        val pendingTrack = player.pendingTrack ?: return
        // Cleared before preload, so this run hands the pending track over only once.
        player.pendingTrack = null
        player.preload(pendingTrack)
    }
}
