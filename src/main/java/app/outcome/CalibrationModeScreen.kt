/*
 * Shows the intro card of the calibration flow and hands the selected mode to onContinue when the
 * button is pressed. The mode sits in remembered state. The card stacks a title row from
 * CalibrationTitleRow above four TipRow entries, each an accent icon beside a title and a
 * secondary-coloured body. Spacing comes partly from this file's own values and partly from
 * iconSize, textGap, sectionSpacing and actionHeight, which are declared in the blocked screen's
 * file of the same package.
 */
package app.outcome

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons as Images
import androidx.compose.material.icons.rounded.CenterFocusStrong
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.Landscape
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.calibration.CalibrationScaffold
import envision.calibration.steps.CalibrationMode
import ui.buttons.ButtonDefault

/**
 * These are top-level in app.outcome, so their names must not clash with the package's other
 * top-level values such as cardPadding.
 */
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
    // remember keeps the choice across recompositions but not once the screen leaves the
    // composition; after that it starts again at LANDSCAPE.
    var mode by remember { mutableStateOf<CalibrationMode>(CalibrationMode.LANDSCAPE) }

    // The list holds two items: a divider followed by a 24 dp gap, then the card.
    CalibrationScaffold(onClose, modifier) { LazyColumn(Modifier.padding(horizontal = edgePadding)) {
        item {
            HorizontalDivider(color = AppColors.divider, thickness = 1.dp)
            Spacer(Modifier.height(titleSpacing))
        }

        item {
            // Border before padding, as in the blocked card: the 1 dp frame sits outside, and
            // innerPadding serves as both its corner radius and the inner inset.
            Column(Modifier.border(1.dp, AppColors.border, RoundedCornerShape(innerPadding)).padding(innerPadding)) {
                CalibrationTitleRow(
                    icon = Images.Rounded.CenterFocusStrong,
                    text = context.resourceString("envision_calib360_mode_terrestrial_title"),
                )
                Spacer(Modifier.height(bodySpacing))

                // What calibration is.
                TipRow(
                    icon = Images.Rounded.Explore,
                    title = context.resourceString("envision_calib360_title"),
                    body = context.resourceString("envision_calib360_intro_paragraph1"),
                )
                Spacer(Modifier.height(iconGap))

                // Why: one-time, easy.
                TipRow(
                    icon = Images.Rounded.CenterFocusStrong,
                    title = context.resourceString("envision_calib360_note_title"),
                    body = context.resourceString("envision_calib360_note_body"),
                )
                Spacer(Modifier.height(iconGap))

                // What to do.
                TipRow(
                    icon = Images.Rounded.Landscape,
                    title = context.resourceString("calibration_cal_how_title"),
                    body = context.resourceString("envision_calib360_mode_terrestrial_description"),
                )
                Spacer(Modifier.height(iconGap))

                // Duration.
                TipRow(
                    icon = Images.Rounded.Timelapse,
                    title = context.resourceString("calibration_cal_duration_title"),
                    body = context.resourceString("envision_calib360_wait_note"),
                )
                // These two spacers stack to 32 dp between the last tip and the button.
                Spacer(Modifier.height(sectionSpacing))

                Spacer(Modifier.height(iconGap))
                // onClick reads mode when pressed, so it passes the value current at that moment;
                // the height is actionHeight, 48 dp.
                ButtonDefault(
                    text = context.resourceString("calibration_action_save_continue"),
                    modifier = Modifier.fillMaxWidth().height(actionHeight),
                    onClick = { onContinue(mode) },
                )
            }
        }
    } }
}

/**
 * Centers the icon vertically against a single-line H3 title, in the primary text colour.
 */
@Composable
private fun CalibrationTitleRow(icon: ImageVector, text: String) = Row(verticalAlignment = Alignment.CenterVertically) {
    Icon(icon, null, Modifier.size(iconSize), tint = AppColors.textPrimary)
    Spacer(Modifier.width(textGap))
    Text(text, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))
}

/**
 * The Row keeps its default top alignment, so the icon lines up with the title while a long body
 * wraps below it.
 */
@Composable
private fun TipRow(icon: ImageVector, title: String, body: String) = Row {
    // Accent-tinted, unlike the primary-tinted icon of the title row.
    Icon(icon, null, Modifier.size(iconSize), tint = AppColors.accent)
    Spacer(Modifier.width(textGap))
    Column {
        Text(title, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary))
        Text(body, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
    }
}
