package app.outcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.calibration.CalibrationScaffold
import calibration.CalibrationController
import calibration.ReadingResultState
import envision.calibration.steps.CancelledOutcome
import envision.calibration.steps.Outcome
import envision.calibration.steps.PendingOutcome
import envision.calibration.steps.ScoredOutcome
import envision.calibration.steps.SuccessOutcome
import ui.buttons.ButtonDefault

// Three screens of CalibrationFlowScreen in their plainest form (its mode and blocked screens are CalibrationModeScreen.kt and CalibrationBlockedScreen.kt), each in the calibration
// scaffold: the texts are the envision_calib360_* strings that the first commit's screens name.

/** The page after a run: the note on the calibration, and a button that closes the flow. */
@Composable
fun CoachingBroadcastService(onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    val context = LocalContext.current
    CalibrationScaffold(onClose, Modifier) {
        Page {
            Title(context.resourceString("envision_calib360_note_title"))
            Body(context.resourceString("envision_calib360_note_body"))
            content()
            ButtonDefault(context.resourceString("envision_calib360_button_done"), onClose, Modifier.fillMaxWidth())
        }
    }
}

/** The run: the user turns around with the binoculars until they end it; [liveness] is the share covered, where known. */
@Composable
fun CalibrationViewport(liveness: Float?, onStop: () -> Unit) {
    val context = LocalContext.current
    val reading = org.koin.compose.koinInject<CalibrationController>().stateView.collectAsState().value == ReadingResultState
    CalibrationScaffold(onStop, Modifier) {
        Page {
            Body(context.resourceString("envision_calib360_wait_note"))
            if (liveness != null) LinearProgressIndicator({ liveness }, Modifier.fillMaxWidth()) else CircularProgressIndicator(color = AppColors.textPrimary)
            if (!reading) ButtonDefault(context.resourceString("envision_calib360_button_stop"), onStop, Modifier.fillMaxWidth())
        }
    }
}

/** The result of a run, told by its outcome. */
@Composable
fun CalibrationSuccessScreen(outcome: Outcome, onDone: () -> Unit) {
    val context = LocalContext.current
    val key = when (outcome) {
        is ScoredOutcome -> "envision_calib360_success"
        SuccessOutcome -> "envision_calib360_unchanged"
        PendingOutcome -> "envision_calib360_nocalibration"
        CancelledOutcome -> "envision_calib360_notsaved"
    }
    CalibrationScaffold(onDone, Modifier, "envision_calib360_title_advanced") {
        Page {
            Title(context.resourceString("${key}_title"))
            Body(context.resourceString("${key}_body"))
            if (outcome is ScoredOutcome) Body("${outcome.score / 10.0} / 10 · ${outcome.sectors} × 20°")
            ButtonDefault(context.resourceString("envision_calib360_button_done"), onDone, Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun Page(content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxWidth().padding(16.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally, content)

@Composable
private fun Title(text: String) = Text(text, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))

@Composable
private fun Body(text: String) = Text(text, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary))
