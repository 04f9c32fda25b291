/*
 * Builds the warning sheet for an object that is not visible now, choosing the title and message
 * from the blocked and time-unknown flags. Both callbacks go straight to UniBottomSheetWithIconRes
 * as the observe-anyway and cancel buttons.
 */
package galbetec.ui.components

import ui.components.AlertSeverity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.bottomsheets.UniBottomSheetWithIconRes
import duration.DurationFormat

@Composable
fun UniBottomSheetObjectNotVisible(
    remainingMillis: Long,
    isBlocked: Boolean,
    timeUnknown: Boolean,
    onObserveAnyway: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    val title = stringResource(
        if (isBlocked) R.string.obj_not_visible_title_blocked
        else R.string.obj_not_visible_title
    )
    // The cases are checked in order: blocked wins, then a known time shows the remaining
    // duration, otherwise the unknown-time message. remainingMillis is read only in the middle
    // case.
    val message = when {
        isBlocked -> stringResource(R.string.obj_not_visible_msg_blocked)
        !timeUnknown -> {
            // If the formatter returns an empty string, the imminent text fills the duration slot,
            // so the message never has a blank gap.
            val dur = DurationFormat.formatDuration(remainingMillis)
                .ifEmpty { stringResource(R.string.obj_not_visible_duration_imminent) }
            stringResource(R.string.obj_not_visible_msg, dur)
        }
        else -> stringResource(R.string.obj_not_visible_msg_unknown)
    }

    UniBottomSheetWithIconRes(
        title = title,
        message = message,
        iconRes = R.drawable.block_24px,
        primaryButtonTitle = stringResource(R.string.obj_not_visible_observe_anyway),
        onPrimaryButtonClick = onObserveAnyway,
        modifier = modifier,
        alertSeverity = AlertSeverity.Warning,
        secondaryButtonTitle = stringResource(R.string.cancel),
        onSecondaryButtonClick = onCancel
    )
}
