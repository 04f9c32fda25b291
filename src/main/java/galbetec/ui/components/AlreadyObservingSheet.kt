/*
 * Shows a warning-style bottom sheet telling the user the object is already in range, with one
 * button to add it anyway (onConfirm) and one to cancel (onCancel), built on the shared
 * UniBottomSheetWithIconRes.
 */
package galbetec.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.components.AlertSeverity
import app.ui.bottomsheets.UniBottomSheetWithIconRes

@Composable
fun UniBottomSheetAlreadyObserving(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Every title, message and button label comes from string resources, so the sheet follows the
    // device locale.
    UniBottomSheetWithIconRes(
        title = stringResource(R.string.object_in_range),
        message = stringResource(R.string.object_in_range_description),
        iconRes = R.drawable.ic_button_cross,
        primaryButtonTitle = stringResource(R.string.add_anyway),
        onPrimaryButtonClick = onConfirm,
        modifier = modifier,
        alertSeverity = AlertSeverity.Warning,
        secondaryButtonTitle = stringResource(R.string.cancel),
        onSecondaryButtonClick = onCancel,
    )
}
