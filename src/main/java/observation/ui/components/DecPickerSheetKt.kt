/*
 * Shows a sheet for entering a signed degrees, arcminutes and arcseconds value with four wheel
 * pickers and a confirm button. The incoming dms text is parsed into a sign, degrees, minutes and
 * seconds, which seed four remembered int states. The wheels read those states and get callback
 * objects built around them, and the confirm button gets onConfirm together with all four states.
 * Each state value doubles as the index into its label list, so label order must match the numeric
 * value.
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.lambda.IntStateLambda
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.ui3.WheelPicker

@Composable
fun DecPickerSheet(
    dms: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // These three values only size the sheet, in dp: 32 for the top corner radius, 24 for vertical
    // padding and spacers, and 16 for the side padding of the row and the button.
    var degrees = 32.0f
    var minutes = 24.0f
    var seconds = 16.0f
    // Blank input, or text in which the pattern finds no match, yields all zeros, which the wheels
    // show as +00° 00' 00".
    val parsed =
        if (dms.isBlank()) ParsedDms(0, 0, 0, 0)
        else {
            // The pattern takes an optional plus, ASCII hyphen or Unicode minus, then three digit
            // groups marked by the degree sign, a quote mark and an optional double quote, with
            // spaces allowed after the first two marks. Because find is used, a match inside
            // longer text is also accepted.
            val match: MatchResult? =
                Regex("([+\\-\u2212]?)(\\d+)°\\s*(\\d+)['']\\s*(\\d+)[\"\"]?")
                    .find(dms.trim())
            if (match == null) {
                ParsedDms(0, 0, 0, 0)
            } else {
                val info = match.groupValues
                // The sign becomes 1 only for the hyphen or the Unicode minus, and is 0 otherwise.
                // Each number is clamped, and digit runs too long for an Int become 0. For
                // example, "−12° 34' 56\"" gives 1, 12, 34, 56, and "95° 70' 5" gives 0, 90, 59,
                // 5.
                ParsedDms(
                    if (info[1] != "-" && info[1] != "\u2212") 0 else 1,
                    info[2].toIntOrNull()?.coerceIn(0, 90) ?: 0,
                    info[3].toIntOrNull()?.coerceIn(0, 59) ?: 0,
                    info[4].toIntOrNull()?.coerceIn(0, 59) ?: 0
                )
            }
        }
    // Each remember has no key, so parsing reruns on every recomposition but only the first result
    // seeds these states; a later change of dms does not move the wheels.
    val signState: MutableIntState = remember { mutableIntStateOf(parsed.sign) }
    val degreesState: MutableIntState = remember { mutableIntStateOf(parsed.degrees) }
    val minutesState: MutableIntState = remember { mutableIntStateOf(parsed.arcminutes) }
    val secondsState: MutableIntState = remember { mutableIntStateOf(parsed.arcseconds) }
    // At 90 degrees only 00' 00" is valid
    if (degreesState.intValue == 90) {
        minutesState.intValue = 0
        secondsState.intValue = 0
    }
    // Index 0 is plus and index 1 is minus, which matches the parsed sign values.
    val list: List<String> = listOf("+", "\u2212")
    // Labels have two digits, so index n shows the value n; for example, index 7 shows "07".
    val degreeLabels: List<String> = (0..90).map { String.format("%02d", it) }
    val minuteLabels: List<String> = (0..59).map { String.format("%02d", it) }
    val secondLabels: List<String> = (0..59).map { String.format("%02d", it) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(degrees.dp, degrees.dp, 0.0f.dp, 0.0f.dp))
            .background(AppColors.sheetBackground)
            .padding(0.0f.dp, minutes.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(2131888364),
            color = AppColors.textPrimary,
            style = AppTypography.textStyle(role = TextRole.TitleH2)
        )
        Spacer(modifier = Modifier.height(minutes.dp))
        Row(
            modifier = Modifier
                .Companion
                .fillMaxWidth()
                .padding(horizontal = seconds.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The sign wheel is 40 dp wide, and the minute and second wheels are 60 dp wide.
            WheelPicker(
                list, signState.intValue, IntStateLambda(signState, 9), itemWidth = 40.dp
            )
            WheelPicker(
                degreeLabels,
                degreesState.intValue,
                IntStateLambda(degreesState, 10)
            )
            Text(
                text = "°",
                modifier = Modifier
                    .Companion
                    .padding(horizontal = 2.0f.dp),
                color = AppColors.textSecondary,
                fontSize = 16.sp
            )
            // While degrees are 90, this wheel has a single entry at index 0, matching the zeros
            // forced above. Its callback object also receives the degree state.
            WheelPicker(
                if (degreesState.intValue == 90) listOf("00") else minuteLabels,
                if (degreesState.intValue == 90) 0 else minutesState.intValue,
                ProgressStateLambda(degreesState, minutesState, 0),
                itemWidth = 60.0f.dp
            )
            Text(
                text = "'",
                modifier = Modifier
                    .Companion
                    .padding(horizontal = 2.0f.dp),
                color = AppColors.textSecondary,
                fontSize = 16.sp
            )
            // This wheel mirrors the minute wheel, with a different trailing int passed to its
            // callback object.
            WheelPicker(
                if (degreesState.intValue == 90) listOf("00") else secondLabels,
                if (degreesState.intValue == 90) 0 else secondsState.intValue,
                ProgressStateLambda(degreesState, secondsState, 1),
                itemWidth = 60.0f.dp
            )
            Text(
                text = "\"",
                modifier = Modifier
                    .Companion
                    .padding(horizontal = 2.0f.dp),
                color = AppColors.textSecondary,
                fontSize = 16.sp
            )
        }
        Spacer(modifier = Modifier.height(minutes.dp))
        // The confirm button is 48 dp tall with 12 dp corners. Its click object receives the four
        // state holders themselves rather than their current values.
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(horizontal = seconds.dp)
                .height(48.0f.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(AppColors.buttonBackground)
                .clickable(
                    onClick = DecConfirmAction(
                        onConfirm, signState, degreesState, minutesState,
                        secondsState
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(2131887296),
                color = AppColors.textPrimary,
                style = AppTypography.textStyle(role = TextRole.BodyPrimary)
            )
        }
    }
}
