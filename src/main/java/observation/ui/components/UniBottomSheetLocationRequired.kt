/*
 * Shows a warning bottom sheet that explains why location is needed, choosing its message and
 * buttons from the blocker value. For LOCATION_DISABLED, the primary button opens the app settings
 * screen and then calls onClose, and a cancel button calls onClose. Every other HeaderData value
 * shows the permission message with a single button.
 */
package observation.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.gallery.openAppSettings
import app.location3.HeaderData
import app.ui.bottomsheets.UniBottomSheetWithImageVector
import ui.components.AlertSeverity

@Composable
fun UniBottomSheetLocationRequired(
    blocker: HeaderData,
    onClose: () -> Unit
) {
    // The context is captured so the confirm action can open the app settings.
    val context = LocalContext.current
    when (blocker) {
        HeaderData.LOCATION_DISABLED -> {
            // Keyed on context and onClose, so the same lambda instance is passed on recomposition
            // until one of those changes. Settings are opened before onClose runs.
            val onConfirm = remember(context, onClose) {
                { openAppSettings(context); onClose() }
            }
            UniBottomSheetWithImageVector(
                title = stringResource(R.string.location_required_title),
                message = stringResource(R.string.location_disabled_message),
                icon = Icons.Filled.LocationOff,
                primaryButtonTitle = stringResource(R.string.settings),
                secondaryButtonTitle = stringResource(R.string.cancel),
                onPrimaryButtonClick = onConfirm,
                onSecondaryButtonClick = onClose,
                alertSeverity = AlertSeverity.Warning,
                shaped = true
            )
        }
        else -> {
            // The single button is labelled cancel and only calls onClose. No secondary title is
            // passed, so no second button is supplied.
            UniBottomSheetWithImageVector(
                title = stringResource(R.string.location_required_title),
                message = stringResource(R.string.location_permission_message),
                icon = Icons.Filled.LocationOff,
                primaryButtonTitle = stringResource(R.string.cancel),
                onPrimaryButtonClick = onClose,
                alertSeverity = AlertSeverity.Warning,
                shaped = true
            )
        }
    }
}
