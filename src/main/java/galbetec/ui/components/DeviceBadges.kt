/*
 * Draws round instrument badges. UniDeviceBadge picks a drawable for each BleDevice value and
 * centres it, scaled down, on a circular background. UniDeviceBadgesRow maps an InstrumentType to
 * zero, one or two of these badges, laid out left to right at a shared size.
 */
package galbetec.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bluetooth.BleDevice
import app.data.geo.InstrumentType
import app.theme.AppColors

/** Small circular badge with the icon of the given device type. */
@Composable
fun UniDeviceBadge(
    deviceType: BleDevice,
    modifier: Modifier = Modifier,
    size: Dp,
    tint: Color = AppColors.badgeIcon
) {
    // The circle is exactly size by size. The icon inside it is smaller, so a ring of badge
    // background shows around it.
    Box(
        modifier = Modifier
            .size(size)
            .background(AppColors.badgeBackground, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The icon is 0.636 of the badge. With the row's default of 22 dp, the icon is about 14
        // dp.
        Icon(
            painter = painterResource(
                when (deviceType) {
                    // The when is used as an expression, so every BleDevice value needs a branch.
                    // A new value must bring its drawable here.
                    BleDevice.TELESCOPE -> R.drawable.device_galbetec_telescope
                    BleDevice.ENVISION -> R.drawable.device_galbetec_envision
                }
            ),
            contentDescription = deviceType.name,
            modifier = Modifier.size(size * 0.636f),
            tint = tint
        )
    }
}

/** Shows telescope and/or Envision badges side by side for the given instrument type. */
@Composable
fun UniDeviceBadgesRow(
    type: InstrumentType,
    modifier: Modifier = Modifier,
    size: Dp = 22.dp,
    spacing: Dp = 4.dp
) {
    // BINOCULAR maps to the Envision badge. BOTH sets both flags, and any other InstrumentType
    // sets neither, which leaves an empty Row.
    val showEnvision = type == InstrumentType.BINOCULAR || type == InstrumentType.BOTH
    val showTelescope = type == InstrumentType.TELESCOPE || type == InstrumentType.BOTH

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The telescope badge is emitted first, so when both badges show it sits on the left.
        if (showTelescope) {
            UniDeviceBadge(BleDevice.TELESCOPE, size = size)
        }
        // The gap appears only between two badges, so a single badge has no trailing space.
        if (showEnvision && showTelescope) {
            Spacer(Modifier.width(spacing))
        }
        if (showEnvision) {
            UniDeviceBadge(BleDevice.ENVISION, size = size)
        }
    }
}
