/*
 * Hosts a YouTube player view in Compose, building it once in an AndroidView factory that also
 * registers a fullscreen listener. Effects keyed on the player cue the video, pause it on request
 * and release the view on dispose. On fullscreen, the listener records the position and playing
 * flag, stores the fullscreen view and an exit callback, and opens a full-screen Dialog that shows
 * that view with a close button and restores playback. findWebView finds the first WebView in a
 * view tree.
 */
package app.ui.compose2

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LocalLifecycleOwner
import youtube.YouTubePlayer

@Composable
fun YouTubeEmbed(
    videoId: String,
    height: Dp = 220.dp,
    modifier: Modifier? = null,
    cornerRadius: Dp = 12.dp,
    paused: Boolean = false
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Held in remembered state so the effects and the dispose step can reach the view and player
    // created inside the AndroidView factory.
    val playerViewRef = remember { mutableStateOf<YouTubePlayerView?>(null) }
    val playerRef = remember { mutableStateOf<YouTubePlayer?>(null) }
    val currentSecond = remember { mutableStateOf(0f) }
    val isPlaying = remember { mutableStateOf(false) }
    val fullscreenDialog = remember { mutableStateOf(false) }
    // Snapshots taken when fullscreen starts, read by the dialog's effect to restore the position
    // and the paused state.
    val entrySecond = remember { mutableStateOf(0f) }
    val wasPlaying = remember { mutableStateOf(false) }
    val fullscreenWebView = remember { mutableStateOf<View?>(null) }
    // Clears the dialog flag before calling the player's own exit callback; the close button and
    // dialog dismissal both use it.
    val exitFullscreen = remember { mutableStateOf<(() -> Unit)?>(null) }

    // A supplied modifier replaces the default width and height entirely, so the height parameter
    // is then ignored.
    val resolvedModifier = modifier
        ?: Modifier.fillMaxWidth().height(height)
    // Clipping is added after either choice, so the corners are rounded in both cases.
    val clippedModifier = resolvedModifier.clip(RoundedCornerShape(cornerRadius))

    AndroidView(
        factory = { ctx ->
            val view = YouTubePlayerView(ctx).apply {
                // The factory runs once when the view is created, so a later videoId change
                // reaches the player only through the cue effect below.
                playerViewRef.value = this
                playerRef.value = getYouTubePlayerWhenReady(
                    youTubePlayerView = this,
                    lifecycleOwner = lifecycleOwner,
                    videoId = videoId,
                    currentSecond = currentSecond,
                    isPlaying = isPlaying
                )
                enableAutomaticInitialization = false

                // Define what we do when Fullscreen mode is requested.
                val listener = YouTubeFullScreenListener { fsView, exit ->
                    // Remember what the video was doing before fullscreen
                    entrySecond.value = currentSecond.value
                    wasPlaying.value = isPlaying.value

                    fullscreenWebView.value = fsView
                    exitFullscreen.value = {
                        fullscreenDialog.value = false
                        exit()
                    }

                    // Set last, so the dialog composes with the view and exit callback already
                    // stored.
                    fullscreenDialog.value = true
                }
                addFullscreenListener(listener)
                enableBackgroundPlayback(false)
            }

            view
        },
        modifier = clippedModifier
    )

    // Load the video once the player is available
    LaunchedEffect(playerRef.value, videoId) {
        // Runs again whenever the player becomes available or videoId changes, cueing from 0
        // seconds.
        val player = playerRef.value ?: return@LaunchedEffect
        player.cueVideo(videoId, 0f)
    }

    // Pause the video when requested
    LaunchedEffect(playerRef.value, paused) {
        val p = playerRef.value ?: return@LaunchedEffect
        // Only pausing is done here: turning paused back to false leaves the player paused.
        if (!paused)
            return@LaunchedEffect

        p.pause()
    }

    // Keyed on the lifecycle owner, so release happens when the composable leaves or the owner
    // changes.
    DisposableEffect(lifecycleOwner) { onDispose { playerViewRef.value?.release() } }

    if (fullscreenDialog.value) {
        // Routes the fullscreen content to a dialog.
        val dialogWebView = fullscreenWebView.value

        // Dismissal by back press or outside tap runs the same exit path as the close button.
        Dialog(
            onDismissRequest = { exitFullscreen.value?.invoke() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                if (dialogWebView != null) {
                    // Reuses the fullscreen view from the listener rather than creating one,
                    // stretched to fill the dialog.
                    AndroidView(
                        factory = {
                            dialogWebView.isFocusableInTouchMode = true

                            dialogWebView.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )

                            dialogWebView
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                }

                // The Close Button overlapping the AndroidView.
                Button(
                    enabled = true,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(48.dp),
                    shape = RoundedCornerShape(4.dp),
                    contentPadding = PaddingValues(0.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                        contentColor   = Color(0xFFFF0000),
                    ),
                    onClick = { exitFullscreen.value?.invoke() },
                    content = {
                        Icon(
                            modifier = Modifier.size(24.dp),
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                            tint = Color(0xFFFF0000)
                        )
                    }
                )
            }

            // Continue from where the embedded player was before fullscreen
            LaunchedEffect(dialogWebView) {
                // Runs when the dialog opens; entering at 42.5 s while paused seeks to 42.5 and
                // pauses again.
                val player = playerRef.value ?: return@LaunchedEffect
                player.seekTo(entrySecond.value)
                if (!wasPlaying.value)
                    player.pause()
            }
        }
    }
}

/**
 * Returns v itself if it is a WebView, else the first match among its children in child order,
 * searched depth-first, or null.
 */
fun findWebView(v: View): WebView? {
    if (v is WebView)
        return v
    if (v is ViewGroup) {
        repeat(v.childCount) { i ->
            val found = findWebView(v.getChildAt(i))
            if (found != null)
                // This return leaves findWebView itself, since repeat is inline, ending the search
                // at the first match.
                return found
        }
    }
    return null
}
