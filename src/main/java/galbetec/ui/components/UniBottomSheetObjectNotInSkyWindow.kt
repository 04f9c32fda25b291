package galbetec.ui.components

import ui.components.AlertSeverity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.bottomsheets.UniBottomSheetWithIconRes

/**
 * Warning sheet for an object outside the sky window, with a confirm action
 * (disable and show) and a cancel action.
 */
@Composable
fun UniBottomSheetObjectNotInSkyWindow(
    onDisableAndShow: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    ) {
    // Holds no state of its own: confirm and cancel are passed straight to the caller's callbacks,
    // so whatever follows either choice, including closing the sheet, is up to the caller.
    UniBottomSheetWithIconRes(
        title = stringResource(R.string.obj_not_in_sky_window_title),
        message = stringResource(R.string.obj_not_in_sky_window_msg),
        iconRes = R.drawable.filter_alt_off_24px,
        primaryButtonTitle = stringResource(R.string.obj_not_in_sky_window_enable),
        onPrimaryButtonClick = onDisableAndShow,
        modifier = modifier,
        alertSeverity = AlertSeverity.Warning,
        secondaryButtonTitle = stringResource(R.string.cancel),
        onSecondaryButtonClick = onCancel,
    )
}
