package youtube.player

import bridge.PeripheralEvent
import bridge.PlayerState
import bridge.PlayerType
import player.listener.PlayerEventAdapter

/**
 * A delegate for the abstract player which tracks the following items:
 *
 * * The current video ID
 *
 * * The current player state (if it is in the HTML5 player)
 *
 * * The current playback second
 */
class PlayerStateRecorder : PlayerEventAdapter() {
    var ready: Boolean = false
    var playing: Boolean = false

    /**
     * Only ever set to HTML_5_PLAYER here; other quality values leave it unchanged.
     */
    var playerState: PlayerType? = null

    var videoId: String? = null

    /**
     * Stays 0 until the first time update, so a restart before then starts from the beginning.
     */
    var currentSecond: Float = 0f

    override fun onCurrentSecond(
        youTubePlayer: PeripheralEvent,
        second: Float
    ) {
        currentSecond = second
    }

    override fun onPlaybackQualityChange(
        youTubePlayer: PeripheralEvent,
        playbackQuality: PlayerType
    ) {
        if (playbackQuality == PlayerType.HTML_5_PLAYER)
            playerState = playbackQuality
    }

    override fun onStateChange(
        youTubePlayer: PeripheralEvent,
        state: PlayerState
    ) {
        // Buffering and other states keep the last playing value.
        when (state) {
            PlayerState.PAUSED, PlayerState.ENDED -> playing = false
            PlayerState.PLAYING -> playing = true
            else -> {}
        }
    }

    override fun onVideoId(
        youTubePlayer: PeripheralEvent,
        videoId: String
    ) {
        this.videoId = videoId
    }
}
