/*
 * Renders one article track's audio controls as a rounded row, driven by an ArticleAudioPlayer
 * resolved from Koin. The player's nowPlaying and muted flows are collected as state, and
 * nowPlaying only counts when its trackId matches this track, so another track's playback leaves
 * this row idle. The play button passes the track to player.toggle, while the info caption,
 * timeline row and mute button show up only once this track has playback. GlassIconButton wraps
 * each icon in a circular glass surface that forwards clicks and reuses the description as the
 * click label.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeMute
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.tour2.ArticleAudioPlayer
import app.uni.models.ArticleAudioTrack
import app.ui.border.GlassModifiers
import org.koin.compose.koinInject
import kotlin.math.roundToLong

@Composable
fun UniArticleAudioPlayer(
    track: ArticleAudioTrack,
    modifier: Modifier = Modifier,
) {
    // This runs on every recomposition of the function, so the log shows how often the row
    // recomposes.
    AppLogger.instance.debug("UniArticleAudioPlayer: recomposition", LogCategory.AppComposeRender)

    // All playback actions and state below go through this injected player.
    val player = koinInject<ArticleAudioPlayer>()

    // Playback state, kept only when it belongs to this track.
    val nowPlaying by player.nowPlaying.collectAsState()
    // Both icon and label test this with == true, so only a true value selects the unmute label
    // and the muted icon.
    val isMutedState by player.muted.collectAsState()
    val playback = nowPlaying?.takeIf { it.trackId == track.id }
    // A paused playback of this track still counts as present, so it shows the play icon while the
    // mute button stays visible.
    val isPlaying = playback != null && !playback.isPaused
    // This is null when this track has no playback or when its playback carries no timeline.
    val timeline = playback?.timeline

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.cornerRadius))
            .background(AppColors.surfaceColor)
            .padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.paddingVertical),
        horizontalArrangement = Arrangement.spacedBy(Dimens.rowSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label and icon follow isPlaying, and toggle is handed this track whether or not it
        // is the one playing now.
        GlassIconButton(
            size = Dimens.iconSize,
            contentDescription = stringResource(if (isPlaying) R.string.pause_effect else R.string.play_detailed),
            onClick = { player.toggle(track) },
        ) {
            Icon(
                modifier = Modifier.size(Dimens.iconGlyphSize),
                tint = AppColors.titleColor,
                imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = null,
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(Dimens.columnSpacing),
        ) {
            // Title, followed by the duration and the narration language when it differs
            // from the article's; the info part is left out until playback of this track exists.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = stringResource(R.string.play_audio),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.titleColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )

                // Builds up to two parts joined by a middle dot, e.g. durationMs 125400 rounds to
                // 125 s and shows as 2:05, and language "de" against article language "en" gives
                // "2:05 · DE".
                val infoText: String? = playback?.let {
                    buildList {
                        timeline?.let { timing ->
                            val seconds = (timing.durationMs / 1000.0).roundToLong()
                            // Minutes are not capped, so 3725 s shows as 62:05 and there is no
                            // hour field.
                            add("%d:%02d".format(seconds / 60, seconds % 60))
                        }
                        // The comparison uses the raw values; uppercasing happens only for
                        // display.
                        if (it.language != track.articleLanguage) add(it.language.uppercase())
                    }.takeIf { it.isNotEmpty() }?.joinToString(" · ")
                }
                // An empty list is turned into null by takeIf, so no caption is composed when
                // there is neither a timeline nor a differing language.
                if (infoText != null) {
                    // The "tnum" feature asks for tabular figures, so the digits keep equal width
                    // as the numbers change.
                    Text(
                        text = infoText,
                        style = UniTypography.textStyle(TextRole.BodyCaption)
                            .copy(fontFeatureSettings = "tnum"),
                        color = AppColors.captionColor,
                        maxLines = 1,
                    )
                }
            }
            // While fading out, the content still composes, but timeline is already null, so the
            // let below leaves the row empty during the exit.
            AnimatedVisibility(
                visible = timeline != null,
                enter = fadeIn(tween(200)),
                exit = fadeOut(tween(200)),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    timeline?.let {
                        // Equal-weight spacers on both sides of the duration split the leftover
                        // width, so the duration sits midway between the row start and the elapsed
                        // text at the end.
                        Box(modifier = Modifier.weight(1f))
                        Text(
                            text = timelineDurationText(it.durationMs),
                            style = UniTypography.textStyle(TextRole.BodyCaption)
                                .copy(fontFeatureSettings = "tnum"),
                            color = AppColors.captionColor,
                            maxLines = 1,
                        )
                        Box(modifier = Modifier.weight(1f))
                        Text(
                            text = timelineElapsedText(it.elapsedMs),
                            style = UniTypography.textStyle(TextRole.BodyCaption)
                                .copy(fontFeatureSettings = "tnum"),
                            color = AppColors.captionColor,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        // The mute button scales from 0.8 as it fades in and appears only for this track's
        // playback; toggleMute is called without the track.
        AnimatedVisibility(
            visible = playback != null,
            enter = fadeIn(tween(200)) + scaleIn(tween(200), initialScale = 0.8f),
            exit = fadeOut(tween(200)) + scaleOut(tween(200), targetScale = 0.8f),
        ) {
            GlassIconButton(
                size = Dimens.iconSize,
                contentDescription = stringResource(if (isMutedState == true) R.string.unmute else R.string.mute),
                onClick = { player.toggleMute() },
            ) {
                Icon(
                    modifier = Modifier.size(Dimens.iconGlyphSize),
                    tint = AppColors.titleColor,
                    imageVector = if (isMutedState == true) Icons.AutoMirrored.Filled.VolumeMute else Icons.AutoMirrored.Filled.VolumeUp,
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Draws a circular glass button of the given size; contentDescription becomes the onClickLabel,
 * which matters because the callers' icons pass null as their own description, and enabled set to
 * false turns off clicking.
 */
@Composable
fun GlassIconButton(
    size: Dp,
    contentDescription: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = GlassModifiers.glassSurface(
            Modifier.size(size),
            shape = CircleShape,
        ).clickable(
            enabled = enabled,
            onClickLabel = contentDescription,
        ) {
            onClick()
        },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
