/*
 * Shows a 16:9 rounded card that fades in and plays a muted, looping video found by raw resource
 * name, and on tap can open a dialog with a second, language-specific video. Both names are
 * resolved to raw resource ids through findRawResourceId, and a name with no match yields null.
 * One remembered fullscreenOpen flag links the card and the dialog: a tap on the card sets it, and
 * the dialog's dismiss callback clears it. The tap target and the corner icon exist only when a
 * fullscreen name is given.
 */
package app.envision.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.onboarding.ComposableScreenLambda
import app.theme.AppColors
import app.ui.compose2.PlayerViewFactory
import java.util.Locale

/**
 * Silent, endlessly repeating video played from a raw resource.
 */
@Composable
internal fun EnvisionLoopVideoPlayer(rawResId: Int) {
    val context = LocalContext.current
    // The player is remembered with no keys, so it is built once for this composable's lifetime,
    // and a later rawResId is not loaded into it. REPEAT_MODE_ONE replays the single item and
    // volume 0 mutes it.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(rawResId)))
            this.repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
            prepare()
            playWhenReady = true
        }
    }

    // The effect is keyed on Unit, so it is set up once on entry and disposed only when this
    // composable leaves composition.
    DisposableEffect(Unit, PlayerViewFactory(player, 4))

    AndroidView(
        factory  = PlayerViewFactory(player, 5),
        modifier = Modifier.fillMaxSize(),
    )
}

@Composable
internal fun RalbeNiaCalibrationVideoCard(
    loopVideoName: String,        // base name of the looping video
    fullscreenVideoName: String?, // optional base name of the fullscreen video; enables tap-to-open
    modifier: Modifier
) {
    val context = LocalContext.current
    var fullscreenOpen by remember { mutableStateOf(false) }

    // Keyed on the name, so the resource lookup reruns only when loopVideoName changes. The result
    // is null when no raw resource has that name.
    val loopResId = remember(loopVideoName) {
        context.findRawResourceId(loopVideoName)
    }

    // Fade-in on first composition
    val alpha = remember { Animatable(0f) }
    // The effect is keyed on Unit, so it runs once. It waits 550 ms and then fades over 550 ms, so
    // the card is fully opaque about 1100 ms after it first appears.
    LaunchedEffect(Unit) { alpha.animateTo(1f, tween(550, delayMillis = 550)) }

    // clip comes before background, so the black fill follows the 12 dp corners, and the border is
    // drawn with the same shape on top. The click handler is enabled only when a fullscreen name
    // exists, and indication = null shows no press feedback.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .alpha(alpha.value)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black)
            .border(
                width = 1.dp,
                color = AppColors.Accent.copy(alpha = 0.60f),
                shape = RoundedCornerShape(12.dp)
            )
            .clickable(
                enabled = fullscreenVideoName != null,
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) { fullscreenOpen = true }
    ) {
        // With no loop resource, only the black background is visible. The warning is logged from
        // composition, so it repeats on each recomposition of this branch.
        if (loopResId != null) {
            EnvisionLoopVideoPlayer(loopResId)
        } else {
            AppLogger.w(
                "RalbeNiaCalibrationVideoCard: no loop video found for name=$loopVideoName",
                LogCategory.AppComposeRender
            )
        }

        // Fullscreen affordance ------------------------------------------------
        if (fullscreenVideoName != null) {
            // This badge in the top-end corner appears only when a tap opens fullscreen. Its icon
            // has no content description.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape)
                    .padding(5.dp)
            ) {
                Icon(
                    imageVector        = Icons.Default.OpenInFull,
                    contentDescription = null,
                    tint               = Color.White,
                    modifier           = Modifier.size(9.dp)
                )
            }
        }
    }

    // Both checks are needed: the flag drives visibility, and the null check lets
    // fullscreenVideoName pass as a non-null String. The dialog stays composed while the flag is
    // true.
    if (fullscreenOpen && fullscreenVideoName != null) {
        RalbeNiaCalibrationVideoFullscreen(
            videoName = fullscreenVideoName,
            onDismiss = { fullscreenOpen = false }
        )
    }
}

// ---------------------------------------------------------------------------
// Fullscreen video dialog
// ---------------------------------------------------------------------------

@Composable
internal fun RalbeNiaCalibrationVideoFullscreen(
    videoName: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Prefer the language-specific asset (_fr / _en); fall back to _en.
    val rawResId = remember(videoName) {
        val gen = if (Locale.getDefault().language.lowercase().startsWith("fr")) "fr" else "en"
        context.findRawResourceId("${videoName}_$gen")
            ?: context.findRawResourceId("${videoName}_en")
    }

    // usePlatformDefaultWidth = false lets the content span the window width instead of the
    // platform dialog width. decorFitsSystemWindows = false lets it draw behind the system bars.
    // Back presses and outside taps call onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties       = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
        content          = ComposableScreenLambda(rawResId, onDismiss, context, 16)
    )
}

// ---------------------------------------------------------------------------
// Helpers
// ---------------------------------------------------------------------------

fun Context.findRawResourceId(name: String): Int? {
    // getIdentifier returns 0 when no resource of type raw has this name in the app's package, and
    // that case is mapped to null.
    val id = resources.getIdentifier(name, "raw", packageName)
    return if (id != 0) id else null
}
