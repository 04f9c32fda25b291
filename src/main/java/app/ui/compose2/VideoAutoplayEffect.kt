/*
 * Starts a What's New video after 500 ms when autoplay is on. It marks the video as playing, loads
 * the uri, prepares the player and sets playWhenReady.
 */
package app.ui.compose2

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.uni.models.WhatsNewMedia
import kotlinx.coroutines.delay

suspend fun VideoAutoplayEffect(
    autoplay: Boolean,
    player: ExoPlayer,
    uri: String,
    videoItem: WhatsNewMedia,
    isPlaying: MutableState<Boolean>
) {

    if (!autoplay) return

    // If the caller's coroutine is cancelled during this delay, nothing touches the player.
    delay(500)
    isPlaying.value = true
    player.setMediaItem(MediaItem.fromUri(uri))
    player.prepare()
    player.playWhenReady = true
    MapHelpers.logInfo(AppLogger.instance, "[WhatsNew] Video autoplay started: ${videoItem.id}", LogCategory.AppWhatsNew)

}
