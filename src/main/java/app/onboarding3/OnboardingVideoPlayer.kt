/*
 * Plays a muted, looping raw video on a TextureView through one remembered ExoPlayer. The playing
 * flag pauses or resumes playback without rebuilding the player, and the player is released when
 * the composable leaves composition. The view stays transparent until a frame has rendered and
 * playback is requested.
 */
package app.onboarding3

import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer

// ─── Video Player — TextureView with center-crop ──────────────────────

@Composable
fun OnboardingVideoPlayer(
    modifier: Modifier = Modifier,
    playing: Boolean
) {
    val ctx = LocalContext.current
    val videoReady = remember { mutableStateOf(false) }
    // Because of remember, one player survives recompositions. It is prepared and set to play
    // before any surface exists.
    val exoPlayer = remember {
        ExoPlayer.Builder(ctx).build().apply {
            val uri = RawResourceDataSource.buildRawResourceUri(R.raw.accueil_video_loop)
            setMediaItem(MediaItem.fromUri(uri))
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0f
            prepare()
            playWhenReady = true
        }
    }

    // The key never changes, so this runs once. It covers a player that was already ready;
    // otherwise onRenderedFirstFrame sets the flag.
    LaunchedEffect(R.raw.accueil_video_loop) {
        if (exoPlayer.playbackState == Player.STATE_READY) videoReady.value = true
    }

    LaunchedEffect(playing) {
        exoPlayer.playWhenReady = playing
    }

    // Keyed on Unit, the player is released only on disposal, not when playing changes.
    DisposableEffect(Unit) {
        onDispose { exoPlayer.release() }
    }

    AndroidView(
        factory = { textureCtx ->
            TextureView(textureCtx).apply {
                // The factory runs once per view, so each listener is attached a single time.
                // Together they wire the surface, signal readiness and apply center-crop.
                surfaceTextureListener = VideoSurfaceListener(exoPlayer, this)
                exoPlayer.addListener(VideoPlayerListener(this, videoReady))
            }
        },
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .alpha(if (videoReady.value && playing) 1f else 0f)
    )
}
