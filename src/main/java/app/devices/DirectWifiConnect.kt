/*
 * Connects to a device's Wi-Fi network by SSID, driving the shared connection-step state and one
 * notification keyed by a placeholder device's id. The placeholder is marked connecting, the Wi-Fi
 * connector runs, and on success the link manager's current snapshot is pushed into the store
 * through onObsaLinConnected. Each handled exit path clears connectionStep, marks the placeholder
 * disconnected and removes its notification entry, turning it into a success, an error or a
 * dismissal.
 */
package app.devices

import android.os.Build
import app.connection.ConnectionFailed
import app.connection.DeviceInfoState
import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location2.NetworkMonitor
import app.logging.MapHelpers
import app.util.RangeUtils
import com.fentavel.valrevik.v5.stores.devicesState.models.UniConnectionError
import device.DeviceType
import device.UniDevice

/**
 * Direct WiFi connection by SSID.
 */

private const val TAG = "DevicesStateStore"

/**
 * Suspends until the connector returns or throws; UniConnectionError is caught before the generic
 * Exception handler, so those errors take their own branch.
 */
internal suspend fun DevicesStateStore.directWifiConnect(ssid: String, passphrase: String?) {
    MapHelpers.logInfo(AppLogger.instance, "[$TAG] Direct WiFi connection for SSID: $ssid", LogCategory.General)
    // Clear the previous connection state before starting a new direct-WiFi attempt.
    _connectionState.value = null

    // Placeholder device named after the SSID while connecting
    val placeholderDevice = UniDevice(
        type = DeviceType.TELESCOPE,
        name = ssid,
        model = ssid,
    )
    // Adds the placeholder to the connecting rows; each handled exit path below calls
    // markDisconnected on it.
    markConnecting(placeholderDevice)

    // Show the shared connecting progress UI and reuse its notification for direct WiFi
    connectionStep.value = DeviceInfoState.EstablishingLink
    val notificationUuid = notifier.showNormal("${appContext.getString(R.string.title_link) } $ssid...")
    // Stored under the placeholder id so the success and failure branches can look it up and
    // remove it.
    peripheralNotifications[placeholderDevice.id] = notificationUuid
    connectionStep.value = DeviceInfoState.WaitingForPopup

    // Android 12+ needs the nearby-devices permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        NetworkMonitor.NTP_SERVERS
        RangeUtils.ensureNearbyDevicesPermission(appContext)
    }

    try {
        MapHelpers.logInfo(AppLogger.instance, "[$TAG] Direct WiFi: connecting via WifiNetworkSpecifier (ssid=$ssid)", LogCategory.General)

        val connector = wifiConnector.value
        // A null passphrase is passed as an empty string; the callback moves the step to
        // AssistantFound when the connector invokes it.
        connector.connect(placeholderDevice, passphrase ?: "") {
            connectionStep.value = DeviceInfoState.AssistantFound(ssid)
        }

        // Snapshot of the connected scope's state.
        val snap = AppController.getInstance().linkManager.currentState()
        MapHelpers.logInfo(AppLogger.instance, "[$TAG] Direct WiFi connected! evSSID=${snap.evSSID}, productID=${snap.productId}", LogCategory.General)

        // Push the connected scope's state into DevicesStateStore.
        onObsaLinConnected(snap.evSSID, snap.telescopeModel.name, snap.productId, snap.enabled, snap.ready)

        // The progress step and the placeholder are cleared only after the snapshot has been
        // pushed, so the connecting row stays until the connected state is in place.
        connectionStep.value = null
        markDisconnected(placeholderDevice)

        MapHelpers.logInfo(AppLogger.instance, "[$TAG] Direct WiFi connection successful: $ssid", LogCategory.General)
        // If the entry was already removed, no success notification replaces it.
        peripheralNotifications.remove(placeholderDevice.id)?.let {
            notifier.replaceWithSuccess(it, "${appContext.getString(R.string.title_linked)} $ssid")
        }
    } catch (e: UniConnectionError) {
        connectionStep.value = null
        markDisconnected(placeholderDevice)
        // UserCancelled leaves _connectionState null, as set at the start, so no failure state is
        // shown; any other UniConnectionError sets ConnectionFailed with its message or a default
        // text.
        when (e) {
            // User cancelled the OS chooser or no matching hotspot was visible —
            // treat both as "return to scan" without showing an error toast.
            is UniConnectionError.UserCancelled -> {
                peripheralNotifications.remove(placeholderDevice.id)?.let { notifier.dismiss(it) }
                MapHelpers.logInfo(AppLogger.instance, "[$TAG] Direct WiFi: user cancelled or not found — returning to scan", LogCategory.General)
            }
            else -> {
                val msg = e.message ?: "Direct WiFi connection failed"
                _connectionState.value = ConnectionFailed(msg)
                val failedNotificationUuid = peripheralNotifications.remove(placeholderDevice.id)
                // Falls back to a new error notification when no progress entry remains.
                if (failedNotificationUuid != null) {
                    notifier.replaceWithError(failedNotificationUuid, "${appContext.getString(R.string.title_failed) } $ssid") }
                else notifier.showError("${appContext.getString(R.string.title_failed)} $ssid")
                MapHelpers.logWarning(AppLogger.instance, "[$TAG] Direct WiFi connection failed: ${e.message}", LogCategory.General)
            }
        }
    } catch (e: Exception) {
        // An abandoned peripheral gets no extra error notification.
        val wasAbandoned = placeholderDevice.bleUuid?.let { abandonedPeripherals.remove(it) } == true
        connectionStep.value = null
        _connectionState.value = ConnectionFailed(e.message ?: "Direct WiFi connection failed")
        markDisconnected(placeholderDevice)
        val failedNotificationUuid = peripheralNotifications.remove(placeholderDevice.id)
        val failMsg = appContext.getString(R.string.title_cannot_connect)
        // An existing entry is replaced by the error even for an abandoned peripheral; without
        // one, a new error appears only if the peripheral was not abandoned.
        when {
            failedNotificationUuid != null -> notifier.replaceWithError(failedNotificationUuid, failMsg)
            !wasAbandoned -> notifier.showError(failMsg)
        }
        MapHelpers.logWarning(AppLogger.instance, "[$TAG] Direct WiFi connection failed: ${e.message}", LogCategory.General)
    }
}
