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
    // Warning sheet for an object already in range. Confirming adds it anyway, and cancel or close
    // both call onCancel. It never shows loading.
    UniBottomSheetWithIconRes(
        title = stringResource(R.string.object_in_range),
        subtitle = stringResource(R.string.object_in_range_description),
        icon = R.drawable.ic_button_cross,
        okText = stringResource(R.string.add_anyway),
        onAccept = onConfirm,
        modifier = modifier,
        severity = AlertSeverity.Warning,
        isLoading = false,
        closeText = stringResource(R.string.cancel),
        onClose = onCancel,
    )
}
