/*
 * Mirrors YouTube player callbacks into Compose state, and logs errors and state changes under the
 * Ui category, tagged with videoId.
 */
package app.ui.compose2

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

internal class YouTubeListener(
    private val playerState: MutableState<Any?>,
    private val videoId: String,
    private val fractionState: MutableState<Any?>,
    private val playingState: MutableState<Any?>
) : AbstractYouTubePlayerListener() {
    override fun onReady(p0: YouTubePlayer) {
        // The ready player is kept in playerState; only onReady writes that state here.
        playerState.value = p0
    }

    override fun onCurrentSecond(p0: YouTubePlayer, p1: Float) {
        // p1 is the playback position in seconds as reported by the player, stored unchanged.
        fractionState.value = p1
    }

    override fun onError(p0: YouTubePlayer, p1: PlayerConstants.PlayerError) {
        AppLogger.instance.logError("[YouTubeEmbed] $videoId: player error $p1", LogCategory.Ui)
    }

    override fun onStateChange(p0: YouTubePlayer, p1: PlayerConstants.PlayerState) {
        // True only while the state is PLAYING; paused, buffering, ended and every other state set
        // false.
        playingState.value = p1 == PlayerConstants.PlayerState.PLAYING
        AppLogger.instance.logDebug("[YouTubeEmbed] $videoId: $p1", LogCategory.Ui)
    }
}
