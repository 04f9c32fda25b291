/*
 * Chooses a calibration bottom sheet from the runtime type of an ItemWrapper and supplies the icon
 * drawn in the single-offer sheet. An Offer gets a normal-severity sheet: its primary button
 * passes the offer to onCalibrate and its secondary button calls onStart. A MultiItem gets a
 * warning sheet with a sensors icon, whose buttons call onStart and onCancel. A model of neither
 * type renders nothing. Callers pass all three callbacks every time, and the model decides which
 * ones are wired.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filelog.AppLogger
import app.filelog.LogCategory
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
    // The message is passed as a lambda, so building the string is left to the logger. The call
    // itself runs on every recomposition of the sheet.
    AppLogger.debug(LogCategory.AppComposeRender) {
        "UniTourCalibrationPromptSheet: recomposition"
    }
    val context = LocalContext.current
    // The branch decides what the primary button does: for an Offer it calibrates, and for several
    // items it starts straight away.
    when (model) {
        is Offer -> {
            // The built sheet has no dismiss callback: its cancel button carries onStart, and the
            // host's dismiss starts the tour too.
            UniBottomSheet(
                title = stringResource(R.string.calibration_prompt_title),
                message = stringResource(R.string.calibration_prompt_subtitle),
                primaryButtonTitle = stringResource(R.string.calibration_prompt_button),
                onPrimaryButtonClick = { onCalibrate(model) },
                content = { renderCalibrationIcon() },
                alertSeverity = AlertSeverity.Normal,
                shaped = true,
                secondaryButtonTitle = stringResource(R.string.calibration_prompt_cancel),
                onSecondaryButtonClick = onStart,
            )
        }

        is MultiItem -> {
            // Items are named by the device and joined with ", ". Three items give "a, b, c".
            val subtitle =
                stringResource(
                    R.string.calibration_prompt_subtitle_multiple,
                    model.items.joinToString(", ") { it.name }
                )
            // Unlike the Offer branch, this sheet takes its icon as a drawable resource, and its
            // cancel button calls onCancel rather than onStart.
            UniBottomSheetWithIconRes(
                title = stringResource(R.string.calibration_prompt_title_multiple),
                message = subtitle,
                iconRes = R.drawable.ic_sensors,
                primaryButtonTitle = stringResource(R.string.common_start),
                onPrimaryButtonClick = onStart,
                alertSeverity = AlertSeverity.Warning,
                secondaryButtonTitle = stringResource(R.string.common_cancel),
                onSecondaryButtonClick = onCancel,
            )
        }
    }
}

/**
 * Draws a fixed 32 dp tinted tuning icon in the Offer sheet's content slot. Its null content
 * description makes accessibility services treat it as decorative.
 */
@Composable
fun renderCalibrationIcon() {
    Icon(
        painter = painterResource(R.drawable.tuning_icon),
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = AppColors.iconTint,
    )
}

private val sample =
    UniDevice(
        type = DeviceType.ENVISION,
        status = ConnectionState.CONNECTED,
        isOnline = false,
    )
