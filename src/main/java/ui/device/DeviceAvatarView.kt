/*
 * Renders a circular device avatar: a default background image cropped to a circle, overlaid with
 * the device's product illustration when one is found. A connected device also gets a small badge,
 * colored by battery level, at the top-left corner. A null device shows only the background.
 * DeviceAvatar forwards to DeviceAvatarView and turns a null modifier into the default Modifier.
 */
package ui.device

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.illustration.ProductIllustrations
import app.theme.AppColors
import app.ui.imageformat.ObjectRenderAction
import device.ConnectionState
import device.UniDevice

@Composable
fun DeviceAvatarView(
    device: UniDevice?,
    modifier: Modifier = Modifier,
    size: Dp,
) {
    Box(modifier = modifier.size(size)) {
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape),
        ) {
            // Default background
            Image(
                painter = painterResource(IconDimens.iconResId),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(size),
            )
            // Product illustration overlay
            if (device != null) {
                // When no illustration id is returned, nothing is drawn over the background. The
                // illustration is shifted down by 6.8% of the size (100.dp gives 6.8.dp), and the
                // circle clip trims what falls past the edge.
                ProductIllustrations.getProductIllustrationId(device)?.let { illustRes ->
                    Image(
                        painter = painterResource(illustRes),
                        contentDescription = device.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(size).offset(y = size * 0.068f),
                    )
                }
            }
        }
        // The badge sits in the outer Box, outside the circle clip, so it is not cut by the
        // circle.
        if (device != null && device.status == ConnectionState.CONNECTED) {
            // An unknown battery level is colored as if it were 100.
            val batteryColor = AppColors.batteryLevelColor(device.batteryLevel ?: 100)
            // The badge is pinned to the top-left corner and moved inward by the border width on
            // both axes.
            Canvas(
                modifier = Modifier
                    .size(IconDimens.cornerRadius.dp)
                    .align(Alignment.TopStart)
                    .offset(x = IconDimens.borderWidth.dp, y = IconDimens.borderWidth.dp),
                onDraw = remember(batteryColor) { ObjectRenderAction(batteryColor.value.toLong(), 6) }.let { draw -> { draw(this) } },
            )
        }
    }
}

/** DeviceAvatarView under the name its other callers use, where a null modifier means the default. */
@Composable
fun DeviceAvatar(device: UniDevice?, modifier: Modifier?, size: Dp) = DeviceAvatarView(device, modifier ?: Modifier, size)
