/*
 * Shows how a calibration ended. ScreenCalibrationResult places the content in CalibrationScaffold
 * and routes the scaffold's close to onDone. The content turns the Outcome into a resource key
 * prefix, then reads that prefix's "_title" and "_body" strings, picks the badge icon and chooses
 * the bottom actions. Every string is looked up through the Context passed down from the wrapper.
 */
package app.outcome

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons as Images
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import envision.calibration.steps.CancelledOutcome
import envision.calibration.steps.Outcome
import envision.calibration.steps.PendingOutcome
import envision.calibration.steps.ScoredOutcome
import envision.calibration.steps.SuccessOutcome
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.calibration.CalibrationScaffold
import ui.buttons.ButtonDefault
import java.util.Locale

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

    // Closing the scaffold calls onDone, the same callback as the Done and cancel actions.
    CalibrationScaffold(
        titleKey = TITLE_KEY,
        onClose = onDone,
        modifier = modifier
    ) {
        // The scaffold's content lambda supplies the ColumnScope that this extension needs, so
        // weight() can be used inside it.
        buildCalibrationResultContent(outcome, context, onDone, onRetry)
    }
}

/**
 * The outcome's badge (framed in red when the calibration wasn't saved), its title and body centred in the height left;
 * below, a saved calibration gets the note and Done, any other outcome a retry button and an underlined cancel that ends
 * as Done does.
 */
@Composable
private fun ColumnScope.buildCalibrationResultContent(outcome: Outcome, context: Context, onDone: () -> Unit, onRetry: () -> Unit) {
    // This when has no else branch, so it compiles only while these four cases cover every
    // Outcome. For example, SuccessOutcome leads to "envision_calib360_unchanged_title" and
    // "envision_calib360_unchanged_body".
    val key = when (outcome) {
        is ScoredOutcome -> "envision_calib360_success"
        SuccessOutcome -> "envision_calib360_unchanged"
        PendingOutcome -> "envision_calib360_nocalibration"
        CancelledOutcome -> "envision_calib360_notsaved"
    }
    // weight(1f) takes the height that the bottom column leaves, and Arrangement.Center centres
    // the badge and text vertically within it.
    Column(Modifier.weight(1f).fillMaxWidth().padding(horizontal = ContentPadding), Arrangement.Center, Alignment.CenterHorizontally) {
        // The 78 dp ring holds a 32 dp icon, which leaves 23 dp between the icon and the ring on
        // each side.
        Box(Modifier.size(ResultIconSize).border(2.dp, if (outcome == CancelledOutcome) AppColors.error else AppColors.accent, CircleShape), Alignment.Center) {
            // SuccessOutcome and PendingOutcome both fall to else and get the Explore icon.
            val icon = when (outcome) { is ScoredOutcome -> Images.Rounded.Check; CancelledOutcome -> Images.Rounded.Close; else -> Images.Rounded.Explore }
            // The content description is null, so the icon is decorative and the title text
            // carries the meaning.
            Icon(icon, null, Modifier.size(IconSize), tint = AppColors.textPrimary)
        }
        Column(Modifier.padding(top = TitleSpacing), Arrangement.spacedBy(IconSpacing), Alignment.CenterHorizontally) {
            // The title is upper-cased with the device's default locale, so locale-specific casing
            // rules apply.
            Text(context.resourceString("${key}_title").uppercase(Locale.getDefault()), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH2), textAlign = TextAlign.Center)
            Text(context.resourceString("${key}_body"), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary), textAlign = TextAlign.Center)
        }
    }
    Column(Modifier.fillMaxWidth().padding(horizontal = ContentPadding).padding(bottom = ButtonPadding), Arrangement.spacedBy(SectionSpacing), Alignment.CenterHorizontally) {
        // ScoredOutcome is matched by type with "is", while the other outcomes are compared as
        // single values.
        if (outcome is ScoredOutcome) {
            // ContentPadding serves as both the corner radius and the inner padding of the note's
            // frame.
            Text(context.resourceString("envision_calib360_note_body"), Modifier.fillMaxWidth().border(1.dp, AppColors.border, RoundedCornerShape(ContentPadding)).padding(ContentPadding), color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
            ButtonDefault(context.resourceString("envision_calib360_button_done"), onDone, Modifier.fillMaxWidth().height(ButtonHeight))
        } else {
            ButtonDefault(context.resourceString("envision_calib360_button_restart"), onRetry, Modifier.fillMaxWidth().height(ButtonHeight))
            // The cancel text has no button styling, and tapping it calls onDone, exactly as Done
            // and close do.
            Text(context.resourceString("envision_calib360_button_cancel"), Modifier.clickable(onClick = onDone), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary), textDecoration = TextDecoration.Underline)
        }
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
