/*
 * Renders an info card for a terrestrial point of interest. The first row shows height, compass
 * direction and distance, and the second shows elevation angle and optional latitude and
 * longitude. A small map preview appears when both coordinates are given. Each value is formatted
 * in metric or imperial units according to UnitPreferences and drawn through TerrestrialColumn.
 * Tapping the preview sets a remembered flag that opens a full-width dialog hosting ComposeBlock,
 * and dismissing the dialog clears it. formatCoordinate turns decimal degrees into
 * degrees-minutes-seconds text with a hemisphere letter.
 */
package galbetec.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.settings.UnitPreferences
import app.theme.AppColors
import app.theme.AppTextStyles
import app.theme.TextRole
import app.ui.border.subtleBorder
import app.ui.compose2.ComposeBlock
import app.ui.maps.MapPreview
import app.modifiers.ModifierExtensions
import app.steps.StepContent
import astronomy.NumberFormats
import poi.UniPoi
import kotlin.math.absoluteValue

/**
 * Stacks the uppercased value above a 16 dp tinted icon and caption; width comes entirely from the
 * caller's modifier, which in both rows is an equal weight.
 */
@Composable
fun TerrestrialColumn(value: String, label: String, icon: Int, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = value.uppercase(),
            style = AppTextStyles.textStyle(TextRole.TitleSubtitle),
            color = AppColors.textPrimary,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(16.dp),
                tint = AppColors.textSecondary,
            )
            Text(
                text = label,
                style = AppTextStyles.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary,
            )
        }
    }
}

@Composable
fun GalbeTecInfoCardTerrestrial(
    poi: UniPoi,
    modifier: Modifier = Modifier,
    latitude: Double?,
    longitude: Double?,
    title: String,
    enabled: Boolean = true,
) {
    // Shared by the map overlay's tap handler, the dialog's dismiss callback and ComposeBlock,
    // which receives the state object itself and so can also change it.
    val mapFullScreen = remember { mutableStateOf(false) }
    // The POI's angles are converted here with toDegrees, so azimut and altitude are held in
    // radians.
    val azimuthDeg = Math.toDegrees(poi.azimut)
    val altitudeDeg = Math.toDegrees(poi.altitude)

    Column(
        modifier = ModifierExtensions.roundedBackground(
            8f,
            AppColors.cardBackground,
            modifier.fillMaxWidth()
        ).subtleBorder(8.dp)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Row 1: Height | Direction | Distance
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Feet use the factor 3.28084 and both branches truncate with toInt, so 1000 m shows
            // as 3280 ft.
            val altStr =
                if (UnitPreferences.isMetric()) "${
                    NumberFormats.wholeNumberFormatter.get()!!.format(poi.elevation.toInt())
                } m" else "${
                    NumberFormats.wholeNumberFormatter.get()!!.format((poi.elevation * 3.28084).toInt())
                } ft"
            TerrestrialColumn(
                altStr,
                stringResource(R.string.show_altitude),
                R.drawable.height,
                Modifier.weight(1f)
            )
            // The azimuth is first normalized into [0, 360) so negative values work, then shifted
            // by 22.5 so each 45° sector is centred on its direction. For example, -30° becomes
            // 330, (330 + 22.5) / 45 = 7.8 gives NW, and 350° gives 8.2, which wraps to 0 and N
            // through the final % 8.
            val cardinal = listOf(
                "N",
                "NE",
                "E",
                "SE",
                "S",
                "SW",
                "W",
                "NW"
            )[((((azimuthDeg % 360) + 360) % 360 + 22.5) / 45).toInt() % 8]
            TerrestrialColumn(
                cardinal,
                stringResource(R.string.show_direction),
                R.drawable.explore,
                Modifier.weight(1f)
            )
            // Metric distances are whole metres below 1000 m, kilometres with one decimal from 1
            // to under 100 km, and whole kilometres from 100 km, so 12345 m is shown in km with
            // one decimal.
            val distStr = if (UnitPreferences.isMetric()) {
                val m = poi.distance
                if (m >= 1000) {
                    val km = m / 1000
                    if (km >= 100) "${NumberFormats.formatDecimal(km, 0)} km" else "${
                        NumberFormats.formatDecimal(
                            km,
                            1
                        )
                    } km"
                } else {
                    "${
                        NumberFormats.formatDecimal(m, 0)
                    } m"
                }
            } else {
                // poi.distance is in metres. The 160 m threshold switches from feet to miles: 160
                // m is about 0.1 mi, 100 m shows as 328 ft, and 100 mi or more drops the decimal.
                val mi = poi.distance / 1000 * 0.621371
                if (poi.distance >= 160) {
                    if (mi >= 100) "${NumberFormats.formatDecimal(mi, 0)} mi" else "${
                        NumberFormats.formatDecimal(
                            mi,
                            1
                        )
                    } mi"
                } else {
                    "${
                        NumberFormats.formatDecimal(poi.distance * 3.28084, 0)
                    } ft"
                }
            }
            TerrestrialColumn(
                distStr,
                stringResource(R.string.show_distance),
                R.drawable.distance,
                Modifier.weight(1f)
            )
        }
        // Row 2: Angle | Latitude | Longitude
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // toInt truncates toward zero, so 2.9° shows as 2° and -0.5° as 0°.
            val angleStr = "${altitudeDeg.toInt()}°"
            TerrestrialColumn(
                angleStr,
                stringResource(R.string.show_altitude_angle),
                R.drawable.angle,
                Modifier.weight(1f)
            )
            // A missing coordinate omits its column, so the remaining weighted columns share the
            // row's width.
            if (latitude != null) TerrestrialColumn(
                formatCoordinate(latitude, true),
                stringResource(R.string.promoted_Latitude),
                R.drawable.location,
                Modifier.weight(1f)
            )
            if (longitude != null) TerrestrialColumn(
                formatCoordinate(longitude, false),
                stringResource(R.string.promoted_Longitude),
                R.drawable.location,
                Modifier.weight(1f)
            )
        }
        // Map
        if (latitude != null && longitude != null) {
            // The map is clipped to 8-unit rounded corners and a fixed 120 dp height.
            Box(
                modifier = ModifierExtensions.roundedClip(Modifier.fillMaxWidth().height(120.dp), 8f),
                contentAlignment = Alignment.TopStart
            ) {
                MapPreview(
                    latitude = latitude,
                    longitude = longitude,
                    resId = poi.typeEnum?.let { StepContent.iconFor(it) },
                    title = poi.name,
                    modifier = Modifier.fillMaxSize()
                )
                // This empty box is drawn after the preview and covers it fully, so a tap anywhere
                // on the map reaches this handler and opens the dialog.
                Box(
                    modifier = Modifier.fillMaxSize().clickable { mapFullScreen.value = true })
            }
        }
    }
    // The dialog sits outside the card's Column, so the coordinates are checked again here; this
    // also smart-casts them to non-null for ComposeBlock.
    if (mapFullScreen.value && latitude != null && longitude != null) {
        // Turning off the platform default width lets the dialog content span more than the
        // standard dialog width.
        Dialog(
            onDismissRequest = { mapFullScreen.value = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            ComposeBlock(latitude, longitude, title, poi, mapFullScreen)
        }
    }
}

/**
 * Rounding to whole seconds happens before the split, so carries propagate upward. For example,
 * 33.8568 gives 121884 s, which is 33°, 51' and 24"; 10.99999 rounds to 39600 s and gives 11°0'0".
 */
fun formatCoordinate(value: Double, isLatitude: Boolean): String {
    val absVal = value.absoluteValue
    val totalSeconds = Math.round(absVal * 3600)
    val degrees = (totalSeconds / 3600).toInt()
    val minutes = ((totalSeconds % 3600) / 60).toDouble()
    val seconds = (totalSeconds % 60).toDouble()
    val direction = if (isLatitude) {
        // Exactly zero is treated as N, or as E for longitude.
        if (value >= 0) "N" else "S"
    } else {
        if (value >= 0) "E" else "W"
    }
    // Minutes and seconds are already whole numbers, so %.0f prints no decimals. String.format
    // uses the default locale.
    return String.format("%d°%d'%.0f\"%s", degrees, minutes.toInt(), seconds, direction)
}
