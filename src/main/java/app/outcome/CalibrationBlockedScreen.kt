/*
 * Renders the screen for a calibration that could not start: a status caption, then one bordered
 * card whose icon, title and body are picked from the kind of Failure. The card's single button
 * calls onRetry. CalibrationBlockedScreen only chooses strings and an icon for each case and hands
 * them to the private CalibrationBlockedCard. That card lays out the icon and title row, the body
 * and a full-width button. The dp values declared here are package-level, and the mode screen in
 * this package also reads them.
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
import androidx.compose.material.icons.rounded.Bluetooth
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.envision.calibration.blocked.Refused
import app.envision.calibration.blocked.Unreadable
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.calibration.CalibrationScaffold
import calibration.Failure
import calibration.FailureKind
import calibration.MissingPrerequisiteKey
import ui.buttons.ButtonDefault

/**
 * cardPadding serves as the card's inner padding and its corner radius, and also pads the list
 * sideways.
 */
val cardPadding = 16.dp
val iconSize = 28.dp
val textGap = 12.dp
val sectionSpacing = 16.dp
val actionHeight = 48.dp
val smallIconSize = 32.dp
val contentSpacing = 16.dp
val illustrationHeight = 78.dp

/**
 * Shows why a calibration could not start, with a retry action.
 */
@Composable
fun CalibrationBlockedScreen(
    failure: Failure,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // onClose reaches only the scaffold; every card button on this screen calls onRetry.
    CalibrationScaffold(onClose, modifier) { LazyColumn(Modifier.padding(horizontal = cardPadding)) {
        item {
            Text(context.resourceString("calibration_eyebrow_status"), color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
            Spacer(Modifier.height(textGap))
        }

        when (failure) {
            // A missing prerequisite names it; a missing compass gets its own title and the note
            // on metal objects.
            is MissingPrerequisiteKey -> {
                // Only the compass prerequisite swaps the title and adds a second body line.
                val compass = failure.prerequisite == FailureKind.Compass
                item {
                    // The body key is built from the prerequisite's enum name: an underscore goes
                    // before each capital after the first character, then the whole name is
                    // lowercased, so Compass gives envision_calib360_blocked_compass.
                    // listOfNotNull drops the compass note when it is absent, and the remaining
                    // lines are joined with a newline.
                    CalibrationBlockedCard(
                        icon = Images.Rounded.Timer,
                        title = context.resourceString(if (compass) "envision_calib360_blocked_compass_title" else "envision_calib360_blocked_title"),
                        body = listOfNotNull(
                            context.resourceString("envision_calib360_blocked_" + failure.prerequisite.name.replace(Regex("(?<=.)([A-Z])"), "_$1").lowercase()),
                            if (compass) context.resourceString("envision_calib360_blocked_compass_note") else null,
                        ).joinToString("\n"),
                        actionLabel = context.resourceString("envision_calib360_button_restart"),
                        onAction = onRetry,
                    )
                }
            }
            // Refused and Unreadable are matched as single values; they share the title and differ
            // only in the body key.
            Refused, Unreadable -> {
                item {
                    CalibrationBlockedCard(
                        icon = Images.Rounded.Timer,
                        title = context.resourceString("envision_calib360_blocked_title"),
                        body = context.resourceString(if (failure == Refused) "envision_calib360_blocked_refused" else "envision_calib360_blocked_unreadable"),
                        actionLabel = context.resourceString("envision_calib360_button_restart"),
                        onAction = onRetry,
                    )
                }
            }
            else -> {
                // A missing connection uses the Bluetooth icon, unlike the timer icon of the other
                // failures.
                item {
                    // Any Failure that is neither a MissingPrerequisiteKey nor Refused or
                    // Unreadable lands here and is shown with the disconnected text.
                    CalibrationBlockedCard(
                        icon = Images.Rounded.Bluetooth,
                        title = context.resourceString("envision_calib360_blocked_title"),
                        body = context.resourceString("envision_calib360_blocked_disconnected"),
                        actionLabel = context.resourceString("envision_calib360_button_restart"),
                        onAction = onRetry,
                    )
                }
            }
        }
    } }
}

@Composable
private fun CalibrationBlockedCard(
    icon: ImageVector,
    title: String,
    body: String,
    actionLabel: String,
    onAction: () -> Unit,
) {
    // The border comes before padding, so the frame is drawn at the outer edge and the 16dp
    // padding sits inside it.
    Column(Modifier.border(1.dp, AppColors.border, RoundedCornerShape(cardPadding)).padding(cardPadding)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null content description leaves the icon out of accessibility output; the title
            // beside it carries the meaning.
            Icon(icon, null, Modifier.size(iconSize), tint = AppColors.textPrimary)
            Spacer(Modifier.width(textGap))
            Text(title, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))
        }
        Spacer(Modifier.height(textGap))
        // The body may hold two lines joined by a newline, which Text renders as a line break.
        Text(body, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary))
        Spacer(Modifier.height(sectionSpacing))
        // Unlike the mode screen's button, this one gets no height modifier.
        ButtonDefault(actionLabel, onAction, Modifier.fillMaxWidth())
    }
}
