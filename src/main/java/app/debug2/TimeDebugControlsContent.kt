/*
 * Draws one transport-control icon for a time-debugging overlay, tinted from the sign of a shared
 * integer offset; reading intValue here makes the icon recompose whenever that offset changes.
 */
package app.debug2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color

/**
 * Rewind / play-pause / forward icons for the time-debugging overlay, picked by
 * [kind] (0 = rewind, 1 = play/pause, else forward). The play/pause icon shows
 * Pause, tinted green, while [offsetState] is non-zero, and Play otherwise.
 */
@Composable
fun TimeDebugControlsContent(kind: Int, offsetState: MutableIntState) {
    // Any kind other than 0 or 1, negative values included, falls through to the forward icon.
    when (kind) {
        // Cyan only while the offset is negative, e.g. -3; at 0 or above it stays white at 70%
        // alpha.
        0 -> Icon(
            imageVector = Icons.Default.FastRewind,
            contentDescription = "Rewind",
            tint = if (offsetState.intValue < 0) Color.Cyan else Color.White.copy(alpha = 0.7f),
        )
        1 -> {
            // An offset of -2 and one of 5 both show green Pause; only exactly 0 shows Play.
            val isPaused = offsetState.intValue != 0
            Icon(
                imageVector = if (isPaused) Icons.Default.Pause else Icons.Default.PlayArrow,
                contentDescription = if (isPaused) "Pause" else "Play",
                tint = if (isPaused) Color.Green else Color.White.copy(alpha = 0.7f),
            )
        }
        else -> Icon(
            imageVector = Icons.Default.FastForward,
            contentDescription = "Forward",
            tint = if (offsetState.intValue > 0) Color.Cyan else Color.White.copy(alpha = 0.7f),
        )
    }
}
