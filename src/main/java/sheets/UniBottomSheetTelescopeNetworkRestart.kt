/*
 * Shows a warning-level bottom sheet with a tethering-error icon, a network-restart title and
 * body, and a single OK button that calls onOk.
 */
package sheets

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiTetheringError
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.bottomsheets.UniBottomSheetWithImageVector
import com.fentavel.valrevik.v5.R
import ui.components.AlertSeverity

@Composable
fun UniBottomSheetTelescopeNetworkRestart(onOk: () -> Unit, modifier: Modifier = Modifier) {
    // Severity and shaped = false are passed straight to the shared sheet, which decides how they
    // look.
    UniBottomSheetWithImageVector(
        title = stringResource(R.string.network_restart_sheet_title),
        message = stringResource(R.string.network_restart_sheet_body),
        icon = Icons.Default.WifiTetheringError,
        primaryButtonTitle = stringResource(R.string.generic_ok),
        onPrimaryButtonClick = onOk,
        modifier = modifier,
        alertSeverity = AlertSeverity.Warning,
        shaped = false
    )
}
