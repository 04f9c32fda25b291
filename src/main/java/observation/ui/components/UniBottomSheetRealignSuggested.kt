/*
 * Wraps the generic image-vector bottom sheet with fixed realignment strings, a location icon,
 * warning severity and the shaped style. The caller supplies only the two callbacks, and the sheet
 * itself holds no state.
 */
package observation.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.bottomsheets.UniBottomSheetWithImageVector
import ui.components.AlertSeverity

/**
 * Warning sheet suggesting realignment. The button calls onRealign, the cancel button calls onClose.
 */
@Composable
fun UniBottomSheetRealignSuggested(
    onRealign: () -> Unit,
    onClose: () -> Unit
) {
    // All visible text comes from string resources, so any change to the wording belongs in the
    // resource files rather than here.
    UniBottomSheetWithImageVector(
        title = stringResource(R.string.realign_required),
        message = stringResource(R.string.realign_message),
        icon = Icons.Default.LocationOn,
        primaryButtonTitle = stringResource(R.string.re_align),
        onPrimaryButtonClick = onRealign,
        alertSeverity = AlertSeverity.Warning,
        shaped = true,
        secondaryButtonTitle = stringResource(R.string.cancel),
        onSecondaryButtonClick = onClose,
    )
}
