package app.outcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.calibration.CalibrationScaffold
import ui.buttons.ButtonDefault

// The page after a run of CalibrationFlowScreen in its plainest form (its mode, blocked, wait and result screens are
// CalibrationModeScreen.kt, CalibrationBlockedScreen.kt, WaitScreen.kt and ResultScreen.kt), in the calibration scaffold:
// the texts are the envision_calib360_* strings that the first commit's screens name.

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

@Composable
private fun Page(content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxWidth().padding(16.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally, content)

@Composable
private fun Title(text: String) = Text(text, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))

@Composable
private fun Body(text: String) = Text(text, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary))
