/*
 * Renders a Compose detail panel for one gallery item's metadata. GalleryDetailInfoPanel draws
 * nothing when metadata is null; otherwise it stacks up to four sections 12dp apart, and each
 * section appears only when at least one of its fields is non-null. LocationRow and TelescopeCard
 * take the whole metadata object and check each field again before drawing it. IconLabel is the
 * shared unit of a 16dp icon and a caption, both tinted textSecondary.
 */
package gallery.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import modifiers.roundedCorners

@Composable
public fun GalleryDetailInfoPanel(
    metadata: GalleryDetailMetadata?,
    modifier: Modifier = Modifier
) {
    // The elvis return makes the composable emit nothing at all, so callers can pass a metadata
    // value that has not loaded yet without guarding it.
    metadata ?: return
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Object name and type
        if (metadata.objectName != null) {
            // The inner column uses 2dp spacing so the name and its type read as one block inside
            // the 12dp outer spacing; objectType is shown only under a present objectName.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = metadata.objectName,
                    color = AppColors.textPrimary,
                    style = AppTypography.textStyle(TextRole.BodyPrimary)
                )
                // The direct use of metadata.objectType as a String depends on Kotlin smart casts,
                // which require a stable val property.
                if (metadata.objectType != null) {
                    Text(
                        text = metadata.objectType,
                        color = AppColors.textSecondary,
                        style = AppTypography.textStyle(TextRole.BodyCaption)
                    )
                }
            }
        }

        // Location row (coordinates, direction, altitude)
        if (metadata.coordinates != null || metadata.cardinalDirection != null || metadata.altitude != null) {
            // This guard repeats LocationRow's three field checks, so the row is composed only
            // when at least one label will appear inside it.
            LocationRow(metadata)
        }

        // Date
        if (metadata.formattedDateLong != null) {
            Text(
                text = metadata.formattedDateLong,
                color = AppColors.textSecondary,
                style = AppTypography.textStyle(TextRole.BodyCaption)
            )
        }

        // Telescope card
        if (metadata.deviceModel != null || metadata.exposureTime != null) {
            TelescopeCard(metadata)
        }
    }
}

@Composable
public fun LocationRow(metadata: GalleryDetailMetadata) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coordinates
        if (metadata.coordinates != null) {
            // The coordinates arrive as a ready-made string and are displayed without any
            // formatting here.
            IconLabel(R.drawable.cat_location, label = metadata.coordinates)
        }

        // Cardinal direction
        if (metadata.cardinalDirection != null) {
            IconLabel(R.drawable.cat_compass, label = metadata.cardinalDirection)
        }

        // Altitude (icon rotated 90 degrees)
        if (metadata.altitude != null) {
            // IconLabel applies the modifier only to its Icon, so the 90-degree rotation turns the
            // altitude icon while its label stays upright.
            IconLabel(
                R.drawable.catframe1_a1,
                modifier = Modifier.rotate(90f),
                label = metadata.altitude
            )
        }
    }
}

/**
 * The caller's modifier is placed before the fixed 16dp size in the icon's chain. A null
 * contentDescription leaves the adjacent text as the only content for accessibility services.
 */
@Composable
public fun IconLabel(
    iconRes: Int,
    modifier: Modifier = Modifier,
    label: String
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = modifier.size(16.dp),
            tint = AppColors.textSecondary
        )
        Text(
            text = label,
            color = AppColors.textSecondary,
            style = AppTypography.textStyle(TextRole.BodyCaption)
        )
    }
}

@Composable
public fun TelescopeCard(metadata: GalleryDetailMetadata) {
    // The outer card paints cardBackground, and its first child paints cardHeaderBackground over
    // the top strip, which gives the card a header band.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCorners(8f)
            .background(AppColors.cardBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Device model
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.cardHeaderBackground)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The header column is always composed with 8dp padding. When only exposureTime is
            // set, it still shows as an empty band in the header color.
            if (metadata.deviceModel != null) {
                Text(
                    text = metadata.deviceModel,
                    color = AppColors.textPrimary,
                    style = AppTypography.textStyle(TextRole.BodyPrimary)
                )
            }
        }

        // Exposure time
        if (metadata.exposureTime != null) {
            // The exposure row uses the same 16dp icon plus caption layout as IconLabel, and it
            // adds full-width 8dp padding to match the header.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.cat_time),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.textSecondary
                )
                Text(
                    text = metadata.exposureTime,
                    color = AppColors.textSecondary,
                    style = AppTypography.textStyle(TextRole.BodyCaption)
                )
            }
        }
    }
}
