/*
 * Wraps LiveButton for a device slot held in mutable state. An empty slot shows the Action type
 * with a fallback drawable, and a device shows its product illustration as Picture, or as
 * PictureUpdate when it is selected. A small battery dot is overlaid at the top-left while the
 * device is connected.
 */
package button.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.illustration.ProductIllustrations
import app.theme.AppColors
import device.ConnectionState
import device.UniDevice

object LiveButtonAction {

    @Composable
    fun actionButton(
        state: MutableState<UniDevice?>,
        size: Dp,
        enabled: Boolean = true,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
        onRetry: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Reading state.value here means that any write to state recomposes this button and
        // re-evaluates its type and icon.
        val device = state.value

        val liveType = when {
            device == null -> ButtonLiveType.Action
            device.isSelected -> ButtonLiveType.PictureUpdate
            else -> ButtonLiveType.Picture
        }
        Box(
            modifier = modifier
                .size(size),
            contentAlignment = Alignment.TopStart
        ) {
            // iconRes is always non-null, so uniButtonLive takes its icon branch; with no label
            // passed, the type alone decides whether the icon is gradient-tinted or cropped.
            val iconRes = device?.let { device ->
                ProductIllustrations.getProductIllustrationId(device)
            } ?: R.drawable.other_blue
            // The click handler stays attached when disabled but calls onConfirm only if enabled,
            // and the animations run either way.
            LiveButton.uniButtonLive(
                type = liveType,
                onClick = { if (enabled) onConfirm() },
                icon = iconRes,
                size = size
            )
            device?.let {
                // The dot is drawn after the button, so it sits on top, offset 4 dp into the
                // top-left of the box; a null battery level is coloured as 100.
                if (it.status == ConnectionState.CONNECTED) {
                    Box(
                        modifier = Modifier
                            .offset(x = 4.dp, y = 4.dp)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(AppColors.batteryLevelColor(it.batteryLevel ?: 100))
                    )
                }
            }
        }
    }
}
