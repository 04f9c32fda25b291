/*
 * Shows a sheet for choosing a duration in hours, minutes and seconds. The incoming duration
 * string is parsed into three remembered integers, and these seed three wheel pickers. Each picker
 * writes its selected index back into its state. Tapping the button formats the state into the
 * same "HHh MMm SSs" shape that the parser accepts, and passes it to onConfirm.
 */
package observation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui3.WheelPicker
import java.util.regex.Pattern

@Composable
fun UniRAPickerSheet(
    duration: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A blank or whitespace-only duration starts all three pickers at zero.
    val (initialHours, initialMins, initialSecs) =
        if (duration.isBlank()) Triple(0, 0, 0) else {
            // Matches digits followed by h, then digits and m, then digits and s, with optional
            // whitespace between them. find() also accepts text around the match. For example,
            // "01h 05m 30s" gives 1, 5 and 30.
            val regex = Pattern.compile("(\\d+)h\\s*(\\d+)m\\s*(\\d+)s")
            val trimmed = duration.trim()
            val m = regex.matcher(trimmed)
            // Values are clamped to the picker ranges, so "30h 70m 5s" becomes 23, 59 and 5. A
            // digit run too long for Int makes toIntOrNull return null, and that part falls back
            // to 0. A string that does not match gives all zeros.
            if (m.find()) Triple(m.group(1)?.toIntOrNull()?.coerceIn(0,23) ?: 0, m.group(2)?.toIntOrNull()?.coerceIn(0,59) ?: 0, m.group(3)?.toIntOrNull()?.coerceIn(0,59) ?: 0) else Triple(0,0,0)
        }
    // remember has no key, so these are set from duration only on first composition. A later
    // change to duration does not reset the selection while the sheet stays composed.
    var hours by remember { mutableIntStateOf(initialHours) }
    var minutes by remember { mutableIntStateOf(initialMins) }
    var seconds by remember { mutableIntStateOf(initialSecs) }

    // Each list index equals the number it shows, so a picker index can be stored and formatted
    // directly as the time value.
    val hoursList = (0..23).map { "%02d".format(it) }
    val minsList = (0..59).map { "%02d".format(it) }
    val secsList = (0..59).map { "%02d".format(it) }

    // bottom sheet content
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
            .background(AppColors.surface)
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header
        Text(
            text = stringResource(R.string.timelapse_title),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleH2)
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Hour / Minute / Second pickers
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Hours
            WheelPicker(
                items = hoursList,
                initialIndex = hours,
                onSelectedChange = { hours = it }
            )
            Text("h", modifier = Modifier.padding(horizontal = 4.dp), color = AppColors.textSecondary, fontSize = 16.sp)

            // initialIndex comes from state, and the picker's index is written straight back as
            // the minute value.
            WheelPicker(
                items = minsList,
                initialIndex = minutes,
                onSelectedChange = { minutes = it }
            )
            Text("m", modifier = Modifier.padding(horizontal = 4.dp), color = AppColors.textSecondary, fontSize = 16.sp)

            WheelPicker(
                items = secsList,
                initialIndex = seconds,
                onSelectedChange = { seconds = it }
            )
            Text("s", modifier = Modifier.padding(horizontal = 4.dp), color = AppColors.textSecondary, fontSize = 16.sp)
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Action Button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(AppColors.surfaceVariant)
                .clickable {
                    // For example, 1, 5 and 30 become "01h 05m 30s". This matches the parsing
                    // pattern above, so passing the result back in as duration restores the same
                    // selection.
                    val formatted = "%02dh %02dm %02ds".format(hours, minutes, seconds)
                    onConfirm(formatted)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.button_set),
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodyPrimary)
            )
        }
    }
}
