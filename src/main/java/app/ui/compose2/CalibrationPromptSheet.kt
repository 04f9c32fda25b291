package app.ui.compose2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.compose.callbacks.ActionThunk
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.formatting.DataListener
import app.theme.AppColors
import app.uni.models.ItemWrapper
import app.uni.models.MultiItem
import app.uni.models.Offer
import app.ui.bottomsheets.UniBottomSheet
import app.ui.bottomsheets.UniBottomSheetWithIconRes
import device.ConnectionState
import device.DeviceType
import device.UniDevice
import ui.components.AlertSeverity

/**
 * Bottom sheet prompting the user to calibrate. A single item offers
 * calibration; several items are listed, comma-separated, in a warning sheet.
 */
@Composable
fun showCalibrationPromptSheet(
    model: ItemWrapper,
    onCalibrate: Function1<Any?, Any?>,
    onStart: () -> Unit,
    onCancel: () -> Unit,
) {
    // Runs on every recomposition.
    AppLogger.debug(LogCategory.AppComposeRender) {
        "UniTourCalibrationPromptSheet: recomposition"
    }
    val context = LocalContext.current
    // Any other model type renders no sheet.
    when (model) {
        is Offer -> {
            UniBottomSheet(
                title = stringResource(R.string.calibration_prompt_title),
                subtitle = stringResource(R.string.calibration_prompt_subtitle),
                onAction = remember(onCalibrate, model) { ActionThunk(16, onCalibrate, model) },
                onDismiss = onStart,
                icon = { renderCalibrationIcon() },
                severity = AlertSeverity.Normal,
                showClose = false,
                actionLabel = stringResource(R.string.calibration_prompt_button),
                cancelLabel = stringResource(R.string.calibration_prompt_cancel),
            )
        }

        is MultiItem -> {
            // Items are mapped by the remembered transform and joined with ", ". Three items give
            // "a, b, c".
            val subtitle =
                stringResource(
                    R.string.calibration_prompt_subtitle_multiple,
                    model.items
                        .joinToString(", ", transform = remember(context) { DataListener(context, 1) })
                )
            UniBottomSheetWithIconRes(
                title = stringResource(R.string.calibration_prompt_title_multiple),
                subtitle = subtitle,
                icon = R.drawable.ic_sensors,
                actionLabel = stringResource(R.string.common_start),
                onAction = onStart,
                onDismiss = onCancel,
                severity = AlertSeverity.Warning,
                showClose = false,
                cancelLabel = stringResource(R.string.common_cancel),
            )
        }
    }
}

@Composable
fun renderCalibrationIcon() {
    Icon(
        painter = painterResource(R.drawable.tuning_icon),
        contentDescription = null,
        modifier = Modifier.size(iconSize),
        tint = AppColors.iconTint,
    )
}

private val sample =
    UniDevice(
        deviceType = DeviceType.ENVISION,
        status = ConnectionState.CONNECTED,
        isOnline = false,
    )
