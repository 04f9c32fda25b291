package app.outcome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.calibration.CalibrationScaffold
import calibration.Failure

/**
 * These top-level vals are public across app.outcome. CalibrationModeScreen also uses
 * sectionSpacing and actionHeight, so renaming them here breaks that screen too.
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
    CalibrationScaffold.scaffold(
        onClose = onClose,
        modifier = modifier,
    ) {
        item {
            // The status eyebrow always comes first, with a 12dp gap above whichever card the
            // failure selects.
            CalibrationEyebrow(text = context.s(R.string.calibration_eyebrow_status))
            Spacer(Modifier.height(textGap))
        }

        // Each branch adds exactly one card. Every card's action is onRetry, so only the icon and
        // texts differ between failures.
        when (failure) {
            is Failure.Device -> {
                // Device failures are split by code. Anchor-missing, invalid-state and busy codes
                // get their own texts. Every other code, including any added later, falls to the
                // connection card.
                when (failure.code) {
                    DevicePrimitives.ANCHOR_MISSING -> {
                        item {
                            CalibrationBlockedCard(
                                icon = Images.Rounded.Timer,
                                title = context.s(R.string.calibration_blocked_anchor_missing_title),
                                body = context.s(R.string.calibration_blocked_anchor_missing_body),
                                actionLabel = context.s(R.string.calibration_action_retry),
                                onAction = onRetry,
                            )
                        }
                    }
                    // INVALID_STATE is shown with the ended-early title and body.
                    DevicePrimitives.INVALID_STATE -> {
                        item {
                            CalibrationBlockedCard(
                                icon = Images.Rounded.Timer,
                                title = context.s(R.string.calibration_blocked_ended_early_title),
                                body = context.s(R.string.calibration_blocked_ended_early_body),
                                actionLabel = context.s(R.string.calibration_action_retry),
                                onAction = onRetry,
                            )
                        }
                    }
                    // BUSY and WRONG_MODE deliberately share one card, so the user sees the same
                    // busy message for both.
                    DevicePrimitives.BUSY, DevicePrimitives.WRONG_MODE -> {
                        item {
                            CalibrationBlockedCard(
                                icon = Images.Rounded.Timer,
                                title = context.s(R.string.calibration_blocked_busy_title),
                                body = context.s(R.string.calibration_blocked_busy_body),
                                actionLabel = context.s(R.string.calibration_action_retry),
                                onAction = onRetry,
                            )
                        }
                    }
                    else -> {
                        // This catch-all uses the wifi-off icon, the only device card that does
                        // not show the timer icon.
                        item {
                            CalibrationBlockedCard(
                                icon = Images.Rounded.SignalWifiOff,
                                title = context.s(R.string.calibration_blocked_check_connection_title),
                                body = context.s(R.string.calibration_blocked_check_connection_body),
                                actionLabel = context.s(R.string.calibration_action_retry),
                                onAction = onRetry,
                            )
                        }
                    }
                }
            }
            is Failure.NotConnected -> {
                // A missing connection uses the Bluetooth icon, unlike the timer icon of the other
                // non-device failures.
                item {
                    CalibrationBlockedCard(
                        icon = Images.Rounded.Bluetooth,
                        title = context.s(R.string.calibration_blocked_not_connected_title),
                        body = context.s(R.string.calibration_blocked_not_connected_body),
                        actionLabel = context.s(R.string.calibration_action_retry),
                        onAction = onRetry,
                    )
                }
            }
            is Failure.Timeout -> {
                item {
                    CalibrationBlockedCard(
                        icon = Images.Rounded.Timer,
                        title = context.s(R.string.calibration_blocked_timeout_title),
                        body = context.s(R.string.calibration_blocked_timeout_body),
                        actionLabel = context.s(R.string.calibration_action_retry),
                        onAction = onRetry,
                    )
                }
            }
            is Failure.UserCancel -> {
                item {
                    CalibrationBlockedCard(
                        icon = Images.Rounded.Timer,
                        title = context.s(R.string.calibration_blocked_user_cancel_title),
                        body = context.s(R.string.calibration_blocked_user_cancel_body),
                        actionLabel = context.s(R.string.calibration_action_retry),
                        onAction = onRetry,
                    )
                }
            }
        }
    }
}

/**
 * Card layout: title row, 12dp, body, 16dp, retry button, all inside 16dp padding.
 */
@Composable
private fun CalibrationBlockedCard(
    icon: ImageVector,
    title: String,
    body: String,
    actionLabel: String,
    onAction: () -> Unit,
) {
    // framedCard comes before padding, so the frame is drawn at the outer edge and the 16dp
    // padding sits inside it.
    Column(Modifier.framedCard(CalibrationStrings.dimens.cardRadius, CalibrationTokens.border).padding(cardPadding)) {
        CalibrationTitleRow(icon = icon, text = title)
        Spacer(Modifier.height(textGap))
        BodyText(text = body)
        Spacer(Modifier.height(sectionSpacing))
        RetryButton(label = actionLabel, onAction = onAction)
    }
}
