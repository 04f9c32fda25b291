/*
 * Renders one onboarding carousel page as a rounded card: a media area fills the height left over
 * after the title and subtitle, and both texts are looked up at runtime from the item's string
 * keys. Video media goes through cardVideoPlayer, which keeps one muted ExoPlayer per raw resource
 * id and releases it when it leaves composition. The texture view is handed a surface listener
 * with the player, and a player listener with the ready flag that sets the view's alpha. Images
 * are drawn only after a lookup confirms their id exists, and any missing resource falls back to
 * mediaPlaceholder.
 */
package app.onboarding3

import android.annotation.SuppressLint
import android.view.TextureView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import onboarding.DrawableCarouselImage
import onboarding.OnboardingCarouselItem
import onboarding.RawCarouselVideo

/**
 * One page of the onboarding carousel: the item's media above its title and subtitle, which are
 * looked up by their string names. Media whose resource the app does not hold shows
 * [mediaPlaceholder].
 */
@SuppressLint("DiscouragedApi")
@Composable
fun OnboardingCarouselCard(item: OnboardingCarouselItem, modifier: Modifier) {
    val context = LocalContext.current
    val res = context.resources
    // getIdentifier returns 0 when no string of that name exists, so the 0 check turns a missing
    // key into an empty title instead of a Resources.NotFoundException from getString.
    val title = res.getIdentifier(item.titleKey, "string", context.packageName).let { if (it != 0) res.getString(it) else "" }
    val subtitle = res.getIdentifier(item.subtitleKey, "string", context.packageName).let { if (it != 0) res.getString(it) else "" }
    Column(
        modifier = modifier.clip(RoundedCornerShape(16.dp)).background(AppColors.cardBackground),
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives the media box whatever height remains after both Text rows are
        // measured, so a long title shrinks the media instead of pushing the text out of the card.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            when (val media = item.media) {
                is RawCarouselVideo -> {
                    // The raw resource is found by name in this package; a name with no match
                    // gives 0 and so shows the placeholder.
                    val raw = res.getIdentifier(media.name, "raw", context.packageName)
                    if (raw != 0) cardVideoPlayer(media.loop, raw) else mediaPlaceholder()
                }
                is DrawableCarouselImage -> {
                    // getResourceName throws for an id the app does not hold, so runCatching turns
                    // that into a check and painterResource is only ever called with an existing
                    // id.
                    if (runCatching { res.getResourceName(media.drawable) }.isSuccess) {
                        Image(
                            painter = painterResource(media.drawable),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize(),
                        )
                    } else {
                        mediaPlaceholder()
                    }
                }
            }
        }
        Text(
            text = title,
            color = AppColors.textPrimary,
            style = AppTypography.textStyle(TextRole.TitleH3),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp),
        )
        // The subtitle is padded on every side, including the bottom, which closes the card; the
        // title has no bottom padding, so the two texts sit 16 dp apart.
        Text(
            text = subtitle,
            color = AppColors.textSecondary,
            style = AppTypography.textStyle(TextRole.BodySecondary),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }
}

/** The muted raw video [value] of a card, looping while [enabled]; hidden until its first frame. */
@Composable
fun cardVideoPlayer(enabled: Boolean, value: Int) {
    val ctx = LocalContext.current
    // Starts false, so the view stays fully transparent until the player listener sets it.
    val videoReady = remember { mutableStateOf(false) }
    // Keyed on the resource id: a new id builds a fresh player, and because the DisposableEffect
    // below is keyed on the player, the old one is released.
    val player = remember(value) {
        ExoPlayer.Builder(ctx).build().apply {
            setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(value)))
            // enabled comes from the item's loop flag; with REPEAT_MODE_OFF the video plays once.
            repeatMode = if (enabled) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            volume = 0f
            // Preparing and then setting playWhenReady starts playback as soon as buffering
            // finishes, with no separate play call.
            prepare()
            playWhenReady = true
        }
    }
    // Frees the player when the card leaves composition or its id changes; without this, every
    // page that was shown would keep a player alive.
    DisposableEffect(player) { onDispose { player.release() } }
    AndroidView(
        factory = { textureCtx ->
            TextureView(textureCtx).apply {
                // The factory runs once for this view; it wires the surface listener to this
                // player and view, and the player listener to the flag that drives the alpha
                // below.
                surfaceTextureListener = VideoSurfaceListener(player, this)
                player.addListener(VideoPlayerListener(this, videoReady))
            }
        },
        modifier = Modifier.fillMaxSize().alpha(if (videoReady.value) 1f else 0f),
    )
}

/** A plain solid panel in place of media that the app does not hold. */
@Composable
fun mediaPlaceholder() {
    // The accentTint panel fills the whole media area, so the card keeps its layout when media is
    // missing.
    Box(Modifier.fillMaxSize().background(AppColors.accentTint))
}
