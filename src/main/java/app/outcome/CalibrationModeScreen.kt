package app.outcome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.calibration.CalibrationScaffold
import envision.calibration.steps.CalibrationMode

val edgePadding = 16.dp
val titleSpacing = 24.dp
val dividerGap = 12.dp
val innerPadding = 16.dp
val bodySpacing = 24.dp
val iconGap = 16.dp
val buttonHeight = 48.dp

/**
 * Intro screen of the calibration flow; passes the selected mode to [onContinue],
 * starting with [CalibrationMode.LANDSCAPE].
 */
@Composable
fun CalibrationModeScreen(
    onClose: () -> Unit,
    onContinue: (CalibrationMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The selection starts at Terrestrial and nothing in this screen reassigns it, so onContinue
    // receives Terrestrial.
    var mode by remember { mutableStateOf<CalibrationMode>(CalibrationMode.LANDSCAPE) }

    CalibrationScaffold.scaffold(
        onClose = onClose,
        modifier = modifier,
    ) {
        item {
            // A 1dp divider, then 24dp of space above the card.
            HorizontalDivider(color = CalibrationTokens.Divider, thickness = 1.dp)
            Spacer(Modifier.height(titleSpacing))
        }

        item {
            // Frame first, then padding, so the 16dp inner padding sits inside the border.
            Column(Modifier.framedCard(CalibrationStrings.dimens.cardRadius, CalibrationTokens.border).padding(innerPadding)) {
                CalibrationTitleRow(
                    icon = Images.Rounded.CenterFocusStrong,
                    text = context.s(R.string.calibration_mode_static),
                )
                // A 24dp gap separates the card title from the first tip.
                Spacer(Modifier.height(bodySpacing))

                // What calibration is.
                TipRow(
                    icon = Images.Rounded.Explore,
                    title = context.s(R.string.calibration_cal_what_title),
                    body = context.s(R.string.calibration_cal_what_body),
                )
                // Tips are spaced evenly at 16dp.
                Spacer(Modifier.height(iconGap))

                // Why: one-time, easy.
                TipRow(
                    icon = Images.Rounded.CenterFocusStrong,
                    title = context.s(R.string.calibration_cal_why_title),
                    body = context.s(R.string.calibration_cal_why_body),
                )
                Spacer(Modifier.height(iconGap))

                // What to do.
                TipRow(
                    icon = Images.Rounded.Landscape,
                    title = context.s(R.string.calibration_cal_how_title),
                    body = context.s(R.string.calibration_cal_how_body),
                )
                Spacer(Modifier.height(iconGap))

                // Duration.
                TipRow(
                    icon = Images.Rounded.Timelapse,
                    title = context.s(R.string.calibration_cal_duration_title),
                    body = context.s(R.string.calibration_cal_duration_body),
                )
                // Together with the next spacer, this gives 16 + 16 = 32dp above the button.
                Spacer(Modifier.height(sectionSpacing))

                Spacer(Modifier.height(iconGap))
                // The button is full width at actionHeight (48dp). onClick reads mode at tap time,
                // not at composition.
                GoldCalibrationButton(
                    text = context.s(R.string.calibration_action_save_continue),
                    accent = CalibrationTokens.Accent,
                    modifier = Modifier.fillMaxWidth().height(actionHeight),
                    minHeight = MinHeightBSub,
                    onClick = { onContinue(mode) },
                )
            }
        }
    }
}
