package app.tour2

import android.content.Context
import android.os.SystemClock
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.uni.models.ArticleAudioTrack
import app.uni.models.NarrationIssue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Plays the audio of articles and the narration of guided tours through one media3 [ExoPlayer].
 *
 * Every play request takes a new [playRequestId]; the [NarrationPlayerListener] of an older request
 * ignores its events. A tour hands itself in as [narrationController] and hears when its tracks end.
 */
class ArticleAudioPlayer(val context: Context) {

    /** The guided tour whose narration plays here, if any. */
    var narrationController: GuidedTourSession? = null

    var player: ExoPlayer? = null
        private set

    /** The track loaded in [player]. */
    var currentTrack: ArticleAudioTrack? = null
        private set

    var playRequestId: Int = 0
        private set

    /** When the current request asked to play; cleared once the track sounds. */
    var playStartedAt: Long? = null

    /** Set once the track has sounded: a later stall is a cut, not a slow start. */
    var suppressAutoResume: Boolean = false

    var durationMs: Long? = null

    /** A track asked for while another one loads; loaded once that one sounds or fails. */
    var pendingTrack: ArticleAudioTrack? = null

    var positionJob: Job? = null

    val progressiveDownloadScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var listener: NarrationPlayerListener? = null
    private var onEnded: (() -> Unit)? = null

    internal val nowPlayingFlow = MutableStateFlow<ArticleAudioPlayback?>(null)
    internal val nowPlaying: StateFlow<ArticleAudioPlayback?> get() = nowPlayingFlow

    /** The tour narration that plays, as the narration notification shows it. */
    internal val mediaInfo: StateFlow<NowPlayingTour?> = nowPlayingFlow.map { playback ->
        val tour = narrationController
        if (playback == null || !playback.isTourNarration || tour == null) null
        else NowPlayingTour(tour.currentStop()?.label ?: "", tour.title.value ?: "", !playback.isPaused, null)
    }.stateIn(progressiveDownloadScope, SharingStarted.Eagerly, null)

    private var mediaSession: android.media.session.MediaSession? = null

    val muted = MutableStateFlow(false)

    /** What went wrong with each track, by track id. */
    val statusFlow = MutableStateFlow<Map<String, NarrationIssue>>(emptyMap())

    private val prefs = context.getSharedPreferences("guided_tour", Context.MODE_PRIVATE)

    val audioEnabled = MutableStateFlow(prefs.getBoolean("narration_audio_enabled", true))

    /** The narration language the user picked; null follows the article's language. */
    val preferredLanguage = MutableStateFlow(prefs.getString("narration_language", null))

    fun setAudioEnabled(enabled: Boolean) {
        audioEnabled.value = enabled
        prefs.edit().putBoolean("narration_audio_enabled", enabled).apply()
        if (!enabled) stop()
    }

    fun setPreferredLanguage(language: String?) {
        preferredLanguage.value = language
        prefs.edit().putString("narration_language", language).apply()
    }

    /** The URL of [track] in the preferred language, else the article's, else any. */
    fun sourceUrl(track: ArticleAudioTrack): String? =
        preferredLanguage.value?.let { track.urls[it] }
            ?: track.urls[track.articleLanguage]
            ?: track.urls.values.firstOrNull()

    /**
     * Plays [track] from its start; [onEnd] runs once when it ends or fails. A tour narration marks
     * the playback as such.
     */
    fun play(track: ArticleAudioTrack, isTourNarration: Boolean = false, onEnd: (() -> Unit)? = null) {
        val url = sourceUrl(track)
        if (url == null) {
            AppLogger.w("[ArticleAudio] ${track.id} has no URL", LogCategory.AppWhatsNew)
            updateStatus(track.id, NarrationIssue.Unavailable)
            onEnd?.invoke()
            return
        }
        val exo = player ?: ExoPlayer.Builder(context).build().also { player = it }
        listener?.let { exo.removeListener(it) }
        positionJob?.cancel()
        playRequestId++
        if (pendingTrack?.id == track.id) pendingTrack = null
        currentTrack = track
        durationMs = null
        suppressAutoResume = false
        playStartedAt = SystemClock.elapsedRealtime()
        onEnded = onEnd
        val newListener = NarrationPlayerListener(playRequestId, this, track.id, url, isTourNarration)
        listener = newListener
        exo.addListener(newListener)
        exo.volume = if (muted.value) 0f else 1f
        exo.setMediaItem(MediaItem.fromUri(url))
        exo.prepare()
        exo.playWhenReady = true
        nowPlayingFlow.value = ArticleAudioPlayback(track.id, track.articleLanguage, isTourNarration, false, null)
        AppLogger.i("[ArticleAudio] ${track.id} requested — ${describeSource(url)}", LogCategory.AppWhatsNew)
        // A tour's narration shows its notification, with play/pause and skip, through the narration service.
        if (isTourNarration) {
            androidx.core.content.ContextCompat.startForegroundService(
                context,
                android.content.Intent(context, com.fentavel.valrevik.v5.uniModules.uniWhatsNew.services.UniTourNarrationService::class.java)
                    .setAction("com.fentavel.valrevik.v5.tour.START_NARRATION"),
            )
        }
    }

    /** Plays [track], or pauses and resumes it when it is the one loaded. */
    fun toggle(track: ArticleAudioTrack) {
        val playback = nowPlayingFlow.value
        if (playback == null || playback.trackId != track.id) {
            play(track)
        } else if (playback.isPaused) {
            resume()
        } else {
            pause("paused by the user", false)
        }
    }

    fun pause(reason: String, bySystem: Boolean) {
        val playback = nowPlayingFlow.value ?: return
        if (playback.isPaused) return
        player?.pause()
        AppLogger.i("[ArticleAudio] ${playback.trackId} paused — $reason" + if (bySystem) " (system)" else "", LogCategory.AppWhatsNew)
        nowPlayingFlow.value = playback.copy(isPaused = true)
        publishProgress()
    }

    fun resume() {
        val playback = nowPlayingFlow.value ?: return
        player?.play()
        nowPlayingFlow.value = playback.copy(isPaused = false)
        publishProgress()
    }

    /** Headphones, audio focus or the notification changed playback from outside the app. */
    fun onExternalPlaybackChange(reason: String, pause: Boolean) {
        if (pause) pause(reason, true) else resume()
    }

    /** Play or pause from the narration notification. */
    fun onRemoteCommand(pause: Boolean) = onExternalPlaybackChange("notification", pause)

    /** Next or previous stop from the narration notification. */
    fun onNotificationSkip(forward: Boolean) {
        val tour = narrationController ?: return
        if (forward) tour.playNextStop() else tour.skipBack()
    }

    fun getMediaSession(): android.media.session.MediaSession =
        mediaSession ?: android.media.session.MediaSession(context, "tour_narration").also { mediaSession = it }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
        publishProgress()
    }

    fun toggleMute() {
        muted.value = !muted.value
        player?.volume = if (muted.value) 0f else 1f
    }

    fun stop() {
        playRequestId++
        positionJob?.cancel()
        player?.stop()
        player?.clearMediaItems()
        currentTrack = null
        pendingTrack = null
        onEnded = null
        nowPlayingFlow.value = null
    }

    /** Loads [track] to play next. */
    fun preload(track: ArticleAudioTrack) {
        val url = sourceUrl(track) ?: return
        AppLogger.i("[ArticleAudio] ${track.id} queued — ${describeSource(url)}", LogCategory.AppWhatsNew)
        player?.addMediaItem(MediaItem.fromUri(url))
    }

    /** The track of request [token] ended or failed. */
    fun onTrackEnded(token: Int) {
        if (token != playRequestId) return
        val trackId = currentTrack?.id
        AppLogger.i("[ArticleAudio] $trackId ended", LogCategory.AppWhatsNew)
        nowPlayingFlow.value = null
        val ended = onEnded
        onEnded = null
        ended?.invoke()
        if (trackId != null) narrationController?.onNarrationEnded(trackId)
    }

    fun isBuffering(requestId: Int): Boolean =
        requestId == playRequestId && player?.playbackState == Player.STATE_BUFFERING

    fun updateStatus(trackId: String, issue: NarrationIssue) {
        statusFlow.value = statusFlow.value + (trackId to issue)
    }

    /** Publishes the position of the playing track. */
    fun publishProgress() {
        val playback = nowPlayingFlow.value ?: return
        val duration = durationMs
        val timeline = if (duration == null) null else ArticleTimeline(player?.currentPosition ?: 0L, duration)
        nowPlayingFlow.value = playback.copy(timeline = timeline)
    }

    /** Restarts a streamed track of request [token] at [resumeSeconds] after a cut. */
    suspend fun downloadResumeMs(token: Int, resumeSeconds: Long, url: String) {
        if (token != playRequestId) return
        val exo = player ?: return
        AppLogger.i("[ArticleAudio] resuming ${currentTrack?.id} at $resumeSeconds s — ${describeSource(url)}", LogCategory.AppWhatsNew)
        exo.setMediaItem(MediaItem.fromUri(url), resumeSeconds * 1000)
        exo.prepare()
        exo.playWhenReady = true
    }

    fun describeSource(url: String): String = if (isHttpUrl(url)) "streamed from $url" else "local file $url"

    companion object {
        @JvmStatic
        fun isHttpUrl(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")
    }
}

/** State, position and buffered length of the player, for the logs. */
internal fun ExoPlayer.describePlayer(): String {
    val state = when (playbackState) {
        Player.STATE_IDLE -> "idle"
        Player.STATE_BUFFERING -> "buffering"
        Player.STATE_READY -> "ready"
        else -> "ended"
    }
    return "$state at ${currentPosition / 1000} s, buffered to ${bufferedPosition / 1000} s"
}

/** The narration service names the player by this name. */
typealias ArticleAudioController = ArticleAudioPlayer
