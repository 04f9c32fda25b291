/*
 * Loads a bundled raw resource into an ExoPlayer and starts it, skipping the reload when that
 * resource is already the current item.
 */
package app.onboarding3

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer

import app.R

@OptIn(UnstableApi::class)
class RawResourcePlayer(
    val player: ExoPlayer,
    val playbackReady: MutableState<Boolean>
) {
    suspend fun play() {
        val uri = RawResourceDataSource.buildRawResourceUri(R.raw.map_map_style)
        // Comparing URIs keeps repeated play() calls from restarting playback; playbackReady is
        // reset to false on reload and nothing here sets it back to true.
        if (player.currentMediaItem?.localConfiguration?.uri != uri) {
            playbackReady.value = false
            player.setMediaItem(MediaItem.fromUri(uri))
            player.prepare()
            player.play()
        }
    }
}
