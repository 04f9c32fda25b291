package app.outcome

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import envision.calibration.steps.CalibrationMode
import app.ui.calibration.CalibrationScaffold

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

    // No title is passed. Back calls onClose, which is separate from onStop; only the content
    // receives onStop.
    CalibrationScaffold(
        onBack = onClose,
        modifier = modifier
    ) {
        // The mode may be null and is handed to the renderer unchanged.
        renderCalibrationWaitScreen(mode, context, onStop)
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
