/*
 * Connects an ExoPlayer to a TextureView in both directions. The surface listener gives the player
 * a Surface built on the texture and detaches it on destroy. The player listener sets the
 * readiness state on the first frame. Both listeners reapply center-crop when the view or video
 * size changes.
 */
package app.onboarding3

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer

// ─── Video Player — TextureView with center-crop ──────────────────────

internal class VideoSurfaceListener(
    private val player: ExoPlayer,
    private val view: TextureView
) : TextureView.SurfaceTextureListener {
    private var surface: Surface? = null
    override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
        // Releases any earlier Surface before wrapping a new texture, so a re-created texture does
        // not leave the old one open.
        surface?.release()
        surface = Surface(st).also { player.setVideoSurface(it) }
    }
    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
        fitVideoToView(view, player.videoSize)
    }
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        // Returning true lets TextureView release the SurfaceTexture at once, so the player is
        // detached before that happens.
        player.clearVideoSurface(); surface?.release(); surface = null; return true
    }
    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
}

internal class VideoPlayerListener(
    private val view: TextureView,
    private val videoReady: MutableState<Boolean>
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        videoReady.value = true
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        fitVideoToView(view, videoSize)
    }
}
