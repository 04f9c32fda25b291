/*
 * Lays out one tappable settings row in a single Row: a leading visual, a weighted text column, an
 * optional colored trailing label and an optional tinted chevron. The whole row, padding included,
 * is the click target. Tone only matters when a trailing string is given, and the text column's
 * weight pushes the trailing items to the right edge.
 */
package app.settings.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import device.UniDevice
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.device.DeviceAvatar

/**
 * A single row on a Settings screen: icon or device avatar on
 * the left, a title + optional subtitle in the middle, an optional
 * subtitle-style trailing string, and an optional chevron on the right.
 *
 * The composable picks the `leading` visual itself: when [device] is set
 * its avatar is shown, otherwise [iconRes] is drawn in a round badge.
 */
@Composable
fun UniSettingsCell(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    device: UniDevice? = null,
    subtitle: String? = null,
    trailing: String? = null,
    tone: BootloaderMigrationStep = BootloaderMigrationStep.Gray,
    showChevron: Boolean = true,
) {
    // Clickable is applied before padding, so taps on the padding area also trigger onClick.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Device takes precedence over iconRes; when both are null no leading visual is drawn and
        // the title starts at the padding edge.
        when {
            device != null -> {
                DeviceAvatar(device, null, 36.dp)
            }
            iconRes != null -> {
                // The round 36dp badge matches the avatar size so rows with either leading visual
                // line up; the 24dp icon is centered inside.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(AppColors.iconBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }

        // Weight 1f gives the text column all width left after the fixed-size leading and trailing
        // items, so trailing text stays right-aligned.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = title,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodySecondary),
            )
            // The subtitle is omitted entirely when null rather than drawn as an empty line.
            subtitle?.let {
                Text(
                    text = it,
                    color = AppColors.textSecondary,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                )
            }
        }

        trailing?.let {
            // This when is an expression, so it must cover every tone: Gray maps to the secondary
            // text color, Success to the success color, and a new enum entry would fail to compile
            // here.
            val resolvedTone = when (tone) {
                BootloaderMigrationStep.Gray -> AppColors.textSecondary
                BootloaderMigrationStep.Success -> AppColors.success
            }
            Text(
                text = it,
                color = resolvedTone,
                style = UniTypography.textStyle(TextRole.BodyCaption),
            )
        }

        // The chevron is tinted with the secondary text color whatever the tone.
        if (showChevron) {
            Image(
                painter = painterResource(R.drawable.arrow_right_s_line),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(AppColors.textSecondary),
            )
        }
    }
}
