/*
 * Renders an optional set of compass and sensor readings as a rounded, bordered card of small
 * icon-and-text columns. GalbeTecInfoCard turns each non-null argument into an InfoItem in a fixed
 * order, converting the numeric degrees and bearing into text first. It then lays the items out
 * three per row through InfoColumn. Bearing text comes from getCompassDirection, which maps an
 * angle onto one of sixteen compass points, and when every reading is null the card emits nothing
 * at all.
 */
package galbetec.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.subtleBorder

/**
 * Stacks an uppercased heading of at most two lines over a row holding a 16dp tinted icon and a
 * caption; the icon has no content description, so accessibility services read only the two texts.
 */
@Composable
fun InfoColumn(
    title: String,
    value: String,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title.uppercase(),
            color = AppColors.textPrimary,
            maxLines = 2,
            style = UniTypography.textStyle(TextRole.TitleSubtitle)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = AppColors.textSecondary,
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = value,
                color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodyCaption)
            )
        }
    }
}

/**
 * Only degrees, bearing, temperature, age, magnitude and magneticField affect the output, and
 * items keep that order whichever are present, so passing only age and magneticField yields a
 * single row of two.
 */
@Composable
fun GalbeTecInfoCard(
    modifier: Modifier = Modifier,
    degrees: Double? = null,
    bearing: Double? = null,
    temperature: String? = null,
    age: String? = null,
    magnitude: String? = null,
    enabled: Boolean? = null,
    magneticField: String? = null,
    expanded: Boolean = true
) {
    // All six labels are resolved before any null check, so every composition reads every string
    // resource even when few readings are present.
    val degreesLabel = stringResource(R.string.degrees)
    val bearingLabel = stringResource(R.string.bearing)
    val temperatureLabel = stringResource(R.string.temperature)
    val ageLabel = stringResource(R.string.age)
    val magnitudeLabel = stringResource(R.string.magnitude)
    val magneticFieldLabel = stringResource(R.string.magnetic_field)

    val data = mutableListOf<InfoItem>()

    // Add items only if values are not null
    degrees?.let {
        // toInt truncates toward zero, so 12.9 shows as "12°" and -3.7 as "-3°".
        val desc = "${it.toInt()}°"
        data.add(
            InfoItem(
                value = desc,
                label = degreesLabel,
                iconRes = R.drawable.ic_info_degrees
            )
        )
    }

    bearing?.let {
        // Only the compass point is shown, not the raw angle, so a bearing of 100.0 appears as
        // "E".
        val direction = getCompassDirection(it)
        data.add(
            InfoItem(
                value = direction,
                label = bearingLabel,
                iconRes = R.drawable.ic_info_bearing
            )
        )
    }

    temperature?.let {
        data.add(
            InfoItem(
                value = it,
                label = temperatureLabel,
                iconRes = R.drawable.ic_info_star
            )
        )
    }

    age?.let {
        data.add(
            InfoItem(
                value = it,
                label = ageLabel,
                iconRes = R.drawable.ic_info_calendar
            )
        )
    }

    magnitude?.let {
        data.add(
            InfoItem(
                value = it,
                label = magnitudeLabel,
                iconRes = R.drawable.ic_info_star
            )
        )
    }

    magneticField?.let {
        data.add(
            InfoItem(
                value = it,
                label = magneticFieldLabel,
                iconRes = R.drawable.ic_info_magnetic_field
            )
        )
    }

    // If no data, return without rendering
    if (data.isEmpty()) return

// Split data into rows of 3
    val rows = data.chunked(3)

    // Chunking by three means five items give rows of three and two; the empty-data return above
    // guarantees at least one row.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.background, RoundedCornerShape(8.dp))
            .subtleBorder(borderRadius = 8.dp)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A complete row of three weights each column equally across the card width, while a
        // shorter final row keeps columns at their natural width, separated by 32dp, instead of
        // stretching them to fill the card.
        rows.forEach { rowData ->
            if (rowData.size == 3) {
                // Full-width row, each item takes an equal share
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The item's value is passed as the InfoColumn title, so the reading appears
                    // uppercased as the heading and its label appears as the caption next to the
                    // icon.
                    rowData.forEach { item ->
                        InfoColumn(
                            title = item.value,
                            value = item.label,
                            iconRes = item.iconRes,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            } else {
                // For rows with less than 3 items
                Row(
                    horizontalArrangement = Arrangement.spacedBy(32.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    rowData.forEach { item ->
                        InfoColumn(
                            title = item.value,
                            value = item.label,
                            iconRes = item.iconRes,
                            // No fillMaxWidth modifier needed here
                        )
                    }
                }
            }
        }
    }
}

/**
 * Splits the circle into sixteen 22.5-degree sectors centred on each point, so N covers 348.75 up
 * to but excluding 11.25.
 */
private fun getCompassDirection(degrees: Double): String {
    val directions = listOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
        "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW")
    // Kotlin's % keeps the sign of the dividend, so -10.0 stays -10.0, which the next line lifts
    // to 350.0.
    val normalized = degrees % 360
    // Adding half a sector before dividing rounds to the nearest point: 45 gives 56.25 / 22.5 =
    // 2.5, truncated to 2, "NE"; 350 gives 361.25 / 22.5 = 16.05, index 16, wrapped by % 16 to 0,
    // "N".
    val index = (((if (normalized < 0) normalized + 360 else normalized) + 11.25) / 22.5).toInt() % 16
    return directions[index]
}

/**
 * Pairs an already formatted display string with its localized label and drawable; the card
 * creates these only for non-null arguments.
 */
private data class InfoItem(
    val value: String,
    val label: String,
    @DrawableRes val iconRes: Int
)
