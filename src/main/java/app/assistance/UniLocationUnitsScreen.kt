/*
 * Builds a settings screen with two choices, coordinate display style and metric versus imperial
 * distance, each shown as a preview card above a pair of radio rows and a hint. The coordinate
 * choice is a boolean kept in UserPreferencesStore and mirrored in local Compose state. The
 * distance choice is read from UnitPreferences as a flow and written back through it. The previews
 * use fixed sample values, and geographicFormat turns decimal degrees into a
 * degrees-minutes-seconds string for the coordinate card.
 */
package app.assistance

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings.state.UnitPreferences
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.subtleBorder
import org.koin.compose.koinInject
import ui.buttons.CloseButtons
import java.util.Locale
import kotlin.math.abs

/**
 * Stacks a headline value over an icon-and-caption row; CoordinatesPreview uses it twice, once per
 * axis.
 */
@Composable
fun CoordinateColumn(
    value: String,
    label: String,
    icon: Int
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = value.uppercase(Locale.ROOT),
            style = UniTypography.textStyle(TextRole.TitleH3),
            color = AppColors.textPrimary
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(AppColors.textSecondary)
            )
            Text(
                text = label,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary
            )
        }
    }
}

@Composable
fun CoordinatesPreview(advancedEnabled: Boolean) {
    // When advancedEnabled is true the latitude is the fixed text "49°"; otherwise
    // geographicFormat turns 49.239306 into about 49° 14' 21.5".
    val latitudeHeadline = if (advancedEnabled) "49°" else geographicFormat(49.239306)
    val longitudeHeadline = if (advancedEnabled) {
        val directions = listOf(
            "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"
        )
        // 16-point compass sector (22.5° each, centred on the direction)
        val azimuth = (53.350056 % 360 + 360) % 360
        // Adding half a sector before dividing centres each sector on its point: 53.350056 gives
        // (53.350056 + 11.25) / 22.5 ≈ 2.87, which is index 2, "NE". The % 16 folds the top
        // half-sector back to north, so 355 gives 16.28, then index 16 % 16 = 0, "N".
        directions[((azimuth + 11.25) / 22.5).toInt() % 16]
    } else {
        // This sample value formats to about 53° 21' 00.2".
        geographicFormat(53.350056)
    }

    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(AppColors.cardBackground).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Preview",
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = AppColors.textSecondary
        )

        // subtleBorder is applied before padding, so the border hugs the row's outer edge and the
        // 24 dp vertical padding sits inside it.
        Row(
            modifier = Modifier.fillMaxWidth().subtleBorder(8.dp).padding(horizontal = 8.dp, vertical = 24.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            CoordinateColumn(
                icon = R.drawable.ic_triangle_filled,
                value = latitudeHeadline,
                label = stringResource(R.string.latitude_lowercase)
            )
            CoordinateColumn(
                icon = R.drawable.ic_location_pin,
                value = longitudeHeadline,
                label = stringResource(R.string.longitude_lowercase)
            )
        }
    }
}

@Composable
fun DistancePreview(useMetric: Boolean) {
    // Both headlines are fixed samples, and the unit system only picks which one shows.
    val distanceHeadline = if (useMetric) {
        "4 806 m"
    } else {
        // String.format without a locale uses the device default, so the grouping separator
        // varies: 15767 becomes 15,767 ft in English and 15.767 ft in German.
        String.format("%,d", 15767) + " ft"
    }

    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(AppColors.cardBackground).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Preview",
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = AppColors.textSecondary
        )

        Column(
            modifier = Modifier.fillMaxWidth().subtleBorder(8.dp).padding(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = distanceHeadline,
                style = UniTypography.textStyle(TextRole.TitleH3),
                color = AppColors.textPrimary
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_triangle_filled),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(AppColors.textSecondary)
                )
                Text(
                    text = "Mont Blanc",
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textSecondary
                )
            }
        }
    }
}

/**
 * A full-width card row with title and subtitle on the left and a radio indicator on the right;
 * the whole row is the click target.
 */
@Composable
fun RadioOption(
    title: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // clip comes before background and clickable, so both the fill and the press ripple follow the
    // 8 dp corners; padding comes after clickable, so the padded area also reacts to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The weight gives the text column all the width left after the 24 dp indicator, which
        // keeps the indicator at the row's end and lets long subtitles wrap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textPrimary
            )
            Text(
                text = subtitle,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary
            )
        }

        UniRadioIndicator(selected = selected)
    }
}

/**
 * Composes the close bar and two option groups; the coordinate group reads and writes
 * UserPreferencesStore directly, while the distance group goes through UnitPreferences.
 */
@Composable
fun UniLocationUnitsScreen(onClose: () -> Unit) {
    val userPreferencesStore = koinInject<UserPreferencesStore>()
    // The stored boolean is read once, on first composition. After that the screen only sees
    // changes made by its own radio rows, which write the store and this state together.
    var advancedEnabled by remember {
        mutableStateOf(userPreferencesStore.readBoolean(SettingKey.DradaBexSimpleFormat))
    }

    // Location units (metric vs imperial) — state owned by UnitPreferences.
    val unitPreferences = koinInject<UnitPreferences>()
    // collectAsState with no initial value requires a StateFlow, so the current unit is there on
    // the first frame and each later emission recomposes the distance group.
    val useMetric by unitPreferences.useMetric.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.screenBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is centred on the whole 56 dp bar, not on the space beside the close button.
        Box(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            contentAlignment = Alignment.TopStart
        ) {
            CloseButtons.ButtonClose(
                onClick = onClose,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp)
            )
            Text(
                text = stringResource(R.string.ui_location_units),
                modifier = Modifier.align(Alignment.Center),
                style = UniTypography.textStyle(TextRole.TitleH3),
                color = AppColors.topBarTitle
            )
        }

        // Padding comes after verticalScroll, so the 16 dp top gap and 40 dp bottom gap scroll
        // with the content instead of staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                CoordinatesPreview(advancedEnabled)
                // Choosing this row stores true; with true, CoordinatesPreview shows "49°" and a
                // compass label instead of the degrees-minutes-seconds pair.
                RadioOption(
                    title = stringResource(R.string.ui_preferences_location_decimal_degrees),
                    subtitle = stringResource(R.string.ui_preferences_location_decimal_degrees_hint),
                    selected = advancedEnabled,
                    onClick = {
                        userPreferencesStore.writeBoolean(SettingKey.DradaBexSimpleFormat, true)
                        advancedEnabled = true
                    }
                )
                // Stores false, the value under which both preview headlines come from
                // geographicFormat.
                RadioOption(
                    title = stringResource(R.string.ui_preferences_sexagecimal_degrees),
                    subtitle = stringResource(R.string.ui_preferences_sexagecimal_degrees_hint),
                    selected = !advancedEnabled,
                    onClick = {
                        userPreferencesStore.writeBoolean(SettingKey.DradaBexSimpleFormat, false)
                        advancedEnabled = false
                    }
                )
                Text(
                    text = stringResource(R.string.location_units_distance_preview_hint),
                    modifier = Modifier.padding(horizontal = 4.dp),
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textSecondary
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                DistancePreview(useMetric)
                // Only UnitPreferences is told of the choice; this row's selection follows
                // useMetric, so it changes only when the flow carries the new value back.
                RadioOption(
                    title = stringResource(R.string.ui_preferences_location_metric_units),
                    subtitle = stringResource(R.string.location_units_metric_hint),
                    selected = useMetric,
                    onClick = { unitPreferences.setUseMetric(true) }
                )
                RadioOption(
                    title = stringResource(R.string.ui_preferences_location_imperial_units),
                    subtitle = stringResource(R.string.location_units_imperial_hint),
                    selected = !useMetric,
                    onClick = { unitPreferences.setUseMetric(false) }
                )
                Text(
                    text = stringResource(R.string.location_units_distance_units_hint),
                    modifier = Modifier.padding(horizontal = 4.dp),
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textSecondary
                )
            }
        }
    }
}

/**
 * Draws a 24 dp radio circle: a ring in the selected or unselected colour, plus a centre dot when
 * selected.
 */
@Composable
fun UniRadioIndicator(selected: Boolean) {
    val borderColor = if (selected) AppColors.radioSelected else AppColors.radioUnselected
    val fillColor = AppColors.radioSelected

    // Keyed on borderColor and selected, so the draw lambda is rebuilt when either changes and
    // reused otherwise.
    val onDraw: DrawScope.() -> Unit = remember(borderColor, selected) {
        {
            // Outer ring, plus an inner dot when selected
            val strokeWidth = 2.dp.toPx()
            // A stroke is centred on its path, so shrinking the radius by half the stroke width
            // keeps the ring inside the canvas. In 24 dp with a 2 dp stroke the radius is 11 dp,
            // and the outer edge meets the bounds at 12 dp.
            drawCircle(
                color = borderColor,
                radius = (size.minDimension - strokeWidth) / 2,
                style = Stroke(width = strokeWidth)
            )
            if (selected) {
                // A quarter of the smaller side gives a 6 dp radius in the 24 dp canvas, which
                // leaves a 4 dp gap to the ring's inner edge at 10 dp.
                drawCircle(color = fillColor, radius = size.minDimension / 4)
            }
        }
    }

    Canvas(
        modifier = Modifier.size(24.dp),
        onDraw = onDraw
    )
}

/**
 * Converts decimal degrees to degrees, minutes and seconds. abs drops the sign, so -49.239306 and
 * 49.239306 give the same text, and no hemisphere letter is added.
 */
fun geographicFormat(degrees: Double): String {
    val absolute = abs(degrees)
    // Working in total seconds lets each part come from one division or remainder. For 49.239306
    // this gives about 177261.5 s, which is 49 degrees; the 861.5 s left in the degree make 14
    // minutes, and 21.5 s remain.
    val seconds = (absolute * 3600.0)
    val degreesPart = (seconds / 3600.0).toInt()
    val minutesPart = ((seconds % 3600.0) / 60.0).toInt()
    val secondsPart = seconds % 60.0
    // %02d pads minutes to two digits, and %04.1f pads seconds to width four with one decimal, so
    // 0.2 prints as 00.2; the decimal mark follows the default locale.
    return String.format("%d° %02d' %04.1f\"", degreesPart, minutesPart, secondsPart)
}
