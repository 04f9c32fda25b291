/*
 * Shown while a calibration runs. ScreenCalibrationWait places the content in CalibrationScaffold
 * without passing a titleKey, sends the scaffold's close to onClose and the stop button to onStop.
 * The content is a coloured area chosen by CalibrationMode, then a note, an indeterminate progress
 * bar and the stop button.
 */
package app.outcome

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import envision.calibration.steps.CalibrationMode
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.calibration.CalibrationScaffold
import ui.buttons.ButtonDefault

/**
 * CalibrationWaitScreen
 *
 * Thin Compose wrapper that places renderCalibrationWaitScreen()
 * inside CalibrationScaffold, without a title.
 */
@Composable
fun ScreenCalibrationWait(
    mode: CalibrationMode?,
    onClose: () -> Unit,
    onStop: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // No titleKey is passed, so the scaffold's own default applies.
    CalibrationScaffold(
        onClose = onClose,
        modifier = modifier
    ) {
        renderCalibrationWaitScreen(mode, context, onStop)
    }
}

/**
 * The mode's turn animation (its art is missing: a plain area in the mode's colour, another with no mode) fills the
 * height left; below it the note and the progress, then the stop button.
 */
@Composable
private fun ColumnScope.renderCalibrationWaitScreen(mode: CalibrationMode?, context: Context, onStop: () -> Unit) {
    // weight(1f) gives this area all the height left above the bottom column, and clipToBounds
    // keeps anything drawn inside it within those bounds. A null mode falls back to the surface
    // colour.
    Box(Modifier.weight(1f).fillMaxWidth().clipToBounds().background(when (mode) {
        CalibrationMode.LANDSCAPE -> AppColors.success
        CalibrationMode.SKYMAP -> AppColors.accent
        null -> AppColors.surface
    }))
    // The column gets 16 dp of padding on the top, sides and bottom.
    Column(
        Modifier.fillMaxWidth().padding(top = ContentPadding).padding(horizontal = ContentPadding).padding(bottom = BottomPadding),
        Arrangement.spacedBy(TextSpacing),
        Alignment.CenterHorizontally,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TextSpacing)) {
            Text(context.resourceString("envision_calib360_wait_note"), color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodyPrimary))
            // No progress value is given, so the bar runs indeterminate rather than showing a
            // fraction.
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        // Stop calls onStop, which is separate from the scaffold's onClose.
        ButtonDefault(context.resourceString("envision_calib360_button_stop"), onStop, Modifier.fillMaxWidth().height(ButtonHeight))
    }
}

// ════════════════════════════════════════════════════════════════════
// Private constants
// ════════════════════════════════════════════════════════════════════

private val ContentPadding = 16.dp

private val IconSize = 32.dp
private val TextSpacing = 20.dp
private val IndicatorSize = 32.dp
private val ButtonHeight = 48.dp
private val BottomPadding = 16.dp
