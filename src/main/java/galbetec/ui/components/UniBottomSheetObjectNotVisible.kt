package galbetec.ui.components

import ui.components.AlertSeverity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import bottomsheets.UniBottomSheetWithIconRes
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
        if (isBlocked) Res.string.obj_not_visible_title_blocked
        else Res.string.obj_not_visible_title
    )
    // Order matters: isBlocked wins over any timing, and remainingMillis is only read when not
    // blocked and the time is known.
    val message = when {
        isBlocked -> stringResource(Res.string.obj_not_visible_msg_blocked)
        !timeUnknown -> {
            // If the formatter returns an empty string, the imminent text is used so the message
            // never shows a blank duration.
            val dur = DurationFormat.formatDuration(remainingMillis)
                .ifEmpty { stringResource(Res.string.obj_not_visible_duration_imminent) }
            stringResource(Res.string.obj_not_visible_msg, dur)
        }
        else -> stringResource(Res.string.obj_not_visible_msg_unknown)
    }

    UniBottomSheetWithIconRes(
        title = title,
        message = message,
        iconRes = Res.drawable.block_24px,
        confirmText = stringResource(Res.string.obj_not_visible_observe_anyway),
        onConfirm = onObserveAnyway,
        modifier = modifier,
        severity = AlertSeverity.Warning,
        cancelText = stringResource(Res.string.common_cancel),
        onCancel = onCancel
    )
}
