package app.outcome

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import envision.calibration.steps.Outcome
import app.ui.calibration.CalibrationScaffold

/**
 * CalibrationResultScreen
 *
 * Thin Compose wrapper that places buildCalibrationResultContent()
 * inside CalibrationScaffold, titled with the advanced calibration title.
 */
@Composable
fun ScreenCalibrationResult(
    outcome: Outcome,
    onDone: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // Back is wired to onDone, so leaving via back is the same as finishing; onRetry is passed
    // only to the content.
    CalibrationScaffold(
        title = TITLE_KEY,
        onBack = onDone,
        modifier = modifier
    ) {
        // The context is read from the composition here and handed to the builder as a plain
        // argument.
        buildCalibrationResultContent(outcome, context, onDone, onRetry)
    }
}

// ════════════════════════════════════════════════════════════════════
// Private constants
// ════════════════════════════════════════════════════════════════════

private val ContentPadding = 16.dp
private val TitleSpacing = 28.dp
private val IconSpacing = 12.dp
private val ButtonPadding = 16.dp
private val ButtonHeight = 48.dp
private val SectionSpacing = 16.dp
private val IconSize = 32.dp
private val ResultIconSize = 78.dp

// ── Keys ─────────────────────────────────────────────────────────────
private const val TITLE_KEY = "envision_calib360_title_advanced"
