package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Top overlay wrapper around [showBanner].
 *
 * @param deviceName whether the overlay should be visible
 * @param sessionActive suggested device; null hides the overlay
 * @param onConnect callback when user taps Connect
 * @param onDismiss callback passed on to the banner
 * @param message text appended after the device name
 * @param connectText text shown in the banner's pill
 * @param bytesReceived not used
 * @param isPenrose whether the banner is emphasized
 * @param modifier modifier applied to the overlay
 */
@Composable
fun showOverlay(
    deviceName: Boolean,
    sessionActive: AutoReconnectSuggestion?,
    onConnect: () -> Unit,
    onDismiss: () -> Unit,
    message: String,
    connectText: String,
    bytesReceived: Int,
    isPenrose: Boolean,
    modifier: Modifier
) {
    // Filling the whole area with TopCenter alignment pins the banner to the top edge.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Remembered so the slide-in receives the same offset function on every recomposition.
        // slideInVertically passes the content's full height and expects the starting Y offset in
        // return.
        val initialOffset = remember { { fullHeight: Int -> -fullHeight } }
        val lastSuggestion = remember { mutableStateOf<AutoReconnectSuggestion?>(null) }
        if (sessionActive != null) lastSuggestion.value = sessionActive
        // Shown only when the flag is true and a suggestion exists. Entry slides in, exit only
        // fades, both over 300 ms.
        AnimatedVisibility(
            visible = deviceName && sessionActive != null,
            enter = slideInVertically(
                initialOffsetY = initialOffset,
                animationSpec = tween(300)
            ),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            // AnimatedVisibility keeps composing its content while the fade-out runs. If the
            // suggestion turns null, the last shown suggestion keeps rendering during the exit.
            (sessionActive ?: lastSuggestion.value)?.let { suggestion ->
                showBanner(
                    deviceName = suggestion.deviceName,
                    suffix = message,
                    message = connectText,
                    onConnect = onConnect,
                    onDismiss = onDismiss,
                    emphasized = isPenrose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = BootloaderMigrationStep.horizontalPadding,
                            vertical = BootloaderMigrationStep.contentSpacing
                        )
                )
            }
        }
    }
}
