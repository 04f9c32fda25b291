/*
 * Builds a no-argument action that launches a system settings screen or a Bluetooth-enable request
 * through the activity result launcher it was given, so any result returns to that launcher's
 * callback. The context supplies the location service, the package name for the app details page
 * and, when the Bluetooth request cannot be launched, the fallback activity start.
 */
package app.catalog.ui

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import app.scopes.AppScopes
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

class OpenSettingsAction(
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val kind: Int
) : () -> Unit {
    // Kind 0 opens location or app settings; any other kind asks to enable Bluetooth
    override fun invoke() {
        when (kind) {
            0 -> {
                val logger = AppLogger.instance
                MapHelpers.logInfo(logger, "[UniCatalogScreen] User tapped Open Settings", LogCategory.Catalog)
                val systemService = context.getSystemService("location") as LocationManager
                val intent: Intent
                // When location services are off, this opens the location source settings. When
                // they are on, it opens this app's details page.
                if (!systemService.isLocationEnabled()) {
                    intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                } else {
                    intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // The details screen needs a package URI, built with the scheme package, this
                    // app's package name and no fragment.
                    intent.data = Uri.fromParts("package", context.packageName, null)
                }
                // Either intent goes through the launcher, so returning from settings delivers an
                // ActivityResult to the launcher's registered callback.
                launcher.launch(intent)
            }
            else -> {
                // Ask to enable Bluetooth; if that request is unavailable, open Bluetooth settings
                val requestLauncher: ActivityResultLauncher<Intent> = launcher
                try {
                    requestLauncher.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
                } catch (e: Exception) {
                    val logger = AppLogger.instance
                    val message = AppScopes.Strings.joinParts(
                        "[AddDeviceScreen] ACTION_REQUEST_ENABLE unavailable (",
                        e.message,
                        "), opening Bluetooth settings"
                    )
                    MapHelpers.logInfo(logger, message, LogCategory.General)
                    val intent = Intent("android.settings.BLUETOOTH_SETTINGS")
                    // The fallback uses context.startActivity rather than the launcher, so no
                    // result is delivered back to the launcher's callback.
                    context.startActivity(intent)
                }
            }
        }
    }
}
