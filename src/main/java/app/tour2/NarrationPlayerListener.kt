package app.tour2

import android.os.SystemClock
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.uni.models.NarrationIssue
import kotlinx.coroutines.launch

class NarrationPlayerListener(
    // Events from an older play request are ignored once a newer one has
    // started.
    private val playToken: Int,
    private val narrator: ArticleAudioPlayer,
    private val trackId: String,
    private val sourceUrl: String,
    // Whether this track is the guided tour's narration.
    val isTourNarration: Boolean,
) : Player.Listener {

    /** Is this still the narration of the tour's current stop? */
    private fun isCurrentNarrationTrack(session: GuidedTourSession): Boolean =
        trackId == session.currentStop()?.audio?.id

    /** The track stalls while it should be playing: the tour's auto mode is
     *  held, and once playback had started, the cut is logged and a streamed
     *  source gets a recovery job from the current position. */
    private fun onTrackInterrupted() {
        if (isTourNarration) {
            val session = narrator.narrationController
            if (session != null &&
                session.phase.value == TourPhase.Running &&
                isCurrentNarrationTrack(session)
            ) session.setAutoHeld(
                "the narration waits for data",
                held = true,
            )
        }
        // suppressAutoResume is set when the track starts sounding, so before that a stall counts
        // as a slow start and is neither logged as a cut nor recovered.
        if (!narrator.suppressAutoResume) return
        val positionMs = narrator.player?.currentPosition ?: 0
        val seconds = positionMs / 1000
        val source = narrator.describeSource(sourceUrl)
        AppLogger.i("[ArticleAudio] $trackId cut mid-way at $seconds s — $source", LogCategory.AppWhatsNew)
        // Cancelling the previous position job first keeps two recovery jobs from running for the
        // same track.
        narrator.positionJob?.cancel()
        if (!ArticleAudioPlayer.isHttpUrl(sourceUrl)) return
        val resumeMs = (narrator.player?.currentPosition ?: 0) / 1000
        // Stored in positionJob so that the track sounding again or a further stall cancels this
        // recovery.
        narrator.positionJob = narrator.progressiveDownloadScope.launch {
            narrator.downloadResumeMs(playToken, resumeMs, sourceUrl)
        }
    }

    // — misc playback events —

    /** Releases the tour's hold once the narration sounds, and loads a track
     *  that was queued in the meantime. */
    override fun onIsPlayingChanged(playing: Boolean) {
        // Events from a superseded play request must not touch the shared narrator state.
        if (playToken != narrator.playRequestId) return
        // The time the track needs to sound after the start request —
        // without this figure, a slow start looks exactly like an absent one.
        val requestedAt = narrator.playStartedAt
        if (playing && requestedAt != null) {
            // Cleared so the start delay is logged once per request, not again after every pause
            // and resume.
            narrator.playStartedAt = null
            AppLogger.i("[ArticleAudio] $trackId sounding after ${SystemClock.elapsedRealtime() - requestedAt} ms", LogCategory.AppWhatsNew)
        }
        if (playing) {
            // From here on, a stall is treated as a cut mid-way rather than a slow start.
            narrator.suppressAutoResume = true
            narrator.positionJob?.cancel()
            if (isTourNarration) {
                val session = narrator.narrationController
                if (session != null &&
                    session.phase.value == TourPhase.Running &&
                    isCurrentNarrationTrack(session)
                ) session.setAutoHeld("the narration sounds", held = false)
            }
            // The queued track is cleared before preloading so it is preloaded only once.
            narrator.pendingTrack?.let {
                narrator.pendingTrack = null
                narrator.preload(it)
            }
        }
        // Progress is published on both pause and play, so the UI follows either change.
        narrator.publishProgress()
    }

    /** Pauses the narration when the earbuds are taken out, and treats a
     *  start request that meets a buffering player as an interruption. */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (playToken != narrator.playRequestId) return
        if (
            !playWhenReady &&
            reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY
        ) {
            // Pause only if the user wanted playback; an already paused track is left alone, and
            // the buffering check below is skipped.
            val wanted = narrator.nowPlayingFlow.value
            if (wanted != null && !wanted.isPaused) {
                narrator.onExternalPlaybackChange("earbuds taken out", pause = true)
                return
            }
        }
        // A play request meeting a buffering player means the track wants to sound but has no
        // data.
        if (playWhenReady && narrator.player?.playbackState == Player.STATE_BUFFERING) {
            onTrackInterrupted()
        }
    }

    // — playback state & errors —

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playToken != narrator.playRequestId) return
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                val positionMs = narrator.player?.currentPosition ?: 0
                val seconds = positionMs / 1000
                val source = narrator.describeSource(sourceUrl)
                AppLogger.i("[ArticleAudio] $trackId waiting: buffering at $seconds s — $source", LogCategory.AppWhatsNew)
                // Buffering while paused is only logged; it counts as an interruption only when
                // the player wants to play.
                if (narrator.player?.playWhenReady == true) onTrackInterrupted()
            }
            Player.STATE_READY -> {
                // Only the first ready state takes the duration.
                if (narrator.durationMs != null) return
                AppLogger.i("[ArticleAudio] $trackId ready", LogCategory.AppWhatsNew)
                // Without a player the sentinel is used, so the check below rejects it like an
                // unknown duration.
                val durationMs = narrator.player?.duration ?: -9223372036854775807L
                // An unknown or non-positive duration leaves durationMs null, so a later ready
                // state tries again.
                if (durationMs != -9223372036854775807L && durationMs > 0) {
                    narrator.durationMs = durationMs
                    narrator.publishProgress()
                    // Now that the length is known, the tour's auto mode is
                    // set up again.
                    if (isTourNarration) {
                        val session = narrator.narrationController
                        if (session != null &&
                            session.phase.value == TourPhase.Running &&
                            isCurrentNarrationTrack(session)
                        ) {
                            // A running countdown was set up without the length; it is cancelled
                            // before auto mode is set up again.
                            val countdown = session.autoAdvanceCountdownFlow.value
                            if (countdown == null) session.refreshAutoMode()
                            else {
                                countdown.cancel()
                                session.refreshAutoMode()
                            }
                        }
                    }
                }
            }
            Player.STATE_ENDED -> narrator.onTrackEnded(playToken)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        if (playToken != narrator.playRequestId) return
        val positionMs = narrator.player?.currentPosition ?: 0
        val seconds = positionMs / 1000
        // A position of 0 is reported as a load failure rather than a cut.
        val phase = if (positionMs > 0) "stopped mid-way at $seconds s" else "could not load"
        // generateSequence stops at the first null cause; at most four causes are listed.
        val causes = generateSequence(error.cause) { it.cause }.take(4).toList()
        // An HTTP status code among the causes tells a refused request apart
        // from other failures.
        val httpCause = causes.filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()
        // Example result: "NAME (code): message ← IOException: msg, HTTP 404".
        val detail = buildString {
            append("${error.errorCodeName} (${error.errorCode})")
            error.message?.let { append(": $it") }
            for (cause in causes) {
                val message = cause.message?.let { ": $it" } ?: ""
                append(" ← ${cause.javaClass.simpleName}$message")
            }
            httpCause?.let { append(", HTTP ${it.responseCode}") }
        }
        val source = narrator.describeSource(sourceUrl)
        AppLogger.e("[ArticleAudio] $trackId $phase — $detail — $source", LogCategory.AppWhatsNew)
        // Only streamed sources are marked unavailable; a failing local file is just logged.
        if (ArticleAudioPlayer.isHttpUrl(sourceUrl)) {
            narrator.updateStatus(trackId, NarrationIssue.Unavailable)
        }
        // A failed track ends like a finished one, and a queued track is still preloaded.
        narrator.onTrackEnded(playToken)
        narrator.pendingTrack?.let {
            narrator.pendingTrack = null
            narrator.preload(it)
        }
    }
}
