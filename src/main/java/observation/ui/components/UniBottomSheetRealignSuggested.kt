package observation.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.bottomsheets.UniBottomSheetWithImageVector
import ui.components.AlertSeverity

/**
 * Warning sheet suggesting realignment. The button calls onRealign, dismissing calls onClose, and
 * isLoading is always false here.
 */
@Composable
fun UniBottomSheetRealignSuggested(
    onRealign: () -> Unit,
    onClose: () -> Unit
) {
    UniBottomSheetWithImageVector(
        title = stringResource(R.string.realign_required),
        message = stringResource(R.string.realign_message),
        imageVector = Icons.Default.LocationOn,
        buttonText = stringResource(R.string.re_align),
        onButtonClicked = onRealign,
        severity = AlertSeverity.Warning,
        isLoading = false,
        closeBtnLabel = stringResource(R.string.cancel),
        onDismissRequest = onClose,
    )
}
