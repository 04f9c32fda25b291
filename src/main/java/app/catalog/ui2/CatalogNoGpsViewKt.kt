/*
 * Renders the catalog's no-location screen by wrapping both callbacks in a ScreenLambda for
 * EvUtils.ConfigurationReader.
 */
package app.catalog.ui2

import androidx.compose.runtime.Composable
import app.settings.ui.ScreenLambda
import app.ui.scaffold.EvUtils

@Composable
fun CatalogNoGPSView(
    actionAskLocationPermission: () -> Unit,
    actionOpenManualLocationSheet: () -> Unit) {
    // Argument order matters: the permission request becomes actionAuthorize and the manual sheet
    // becomes actionManually.
    CatalogNoGPSViewPreviewable(actionAskLocationPermission, actionOpenManualLocationSheet)
}
@Composable
fun CatalogNoGPSViewPreviewable(
    actionAuthorize: () -> Unit,
    actionManually: () -> Unit) {
    EvUtils.ConfigurationReader(coordinator = ScreenLambda(actionAuthorize, actionManually))
}
