/*
 * Builds the tour player's transport controls inside an animated visibility block. The optional
 * previous and next stop values become flags and a seek action, the audio details are derived from
 * the stop list, and the remaining inputs pass straight through from TourPlayerExtras.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.uni.models.UniTourStop

internal class PlayerBodyContent(
    private val prevStopExists: Int?,
    private val nextStopExists: Int?,
    private val props: TourPlayerExtras,
    private val onSeek: (Int) -> Unit,
    private val updateOverlay: () -> Unit,
    private val allStops: List<UniTourStop>,
    private val currentStopIndex: Int,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {

        // Only presence counts for these flags; the Int values themselves reach SeekToAction.
        val hasPrev = prevStopExists != null
        val hasNext = nextStopExists != null

        // Keyed on its three inputs, so the controls receive the same action object until one of
        // them changes.
        val seekTo = remember(nextStopExists, prevStopExists, onSeek) {
            SeekToAction(nextStopExists, prevStopExists, onSeek, 1)
        }

        // hasAudio checks every stop.
        val hasAudio = allStops.any { it.audio != null }
        // getOrNull makes an index outside the list yield null instead of throwing; for example,
        // index 5 with three stops gives no current track audio.
        val trackAudio = allStops.getOrNull(currentStopIndex)?.audio

        UniTourPlayer.transportControls(
            hasPrev = hasPrev,
            hasNext = hasNext,
            onPrev = props.onPrev,
            onNext = props.onNext,
            seekTo = seekTo,
            playerRef = updateOverlay,
            generativeAudioPlaying = props.generativeAudioPlaying,
            hasAudio = hasAudio,
            currentTrackAudio = trackAudio,
            chatIsTyping = props.chatIsTyping,
            playButtonLoading = props.playButtonLoading,
            focusedInsetState = props.focusedInset,
            modifier = Modifier.padding(top = MediaSizes.smallSpacing),
        )

    }
}
