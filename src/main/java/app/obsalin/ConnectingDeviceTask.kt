/*
 * Records a Wi-Fi telescope as connecting in the bridge's device store, using the SSID, product id
 * and model name from the given state. run first checks that the SSID contains the product id. It
 * then skips any product id whose firmwareBuild already appears in the connected list or the
 * connecting list. Because of this, a product id is added at most once across both lists.
 */
package app.obsalin

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.logging.logWarning
import com.fentavel.unicore.core.ObsaLin
import device.ConnectionState
import device.DeviceType
import device.UniConnectionType
import device.UniDevice

class ConnectingDeviceTask(
    private val bridge: AppStateBridge,
    private val state: ObsaLin,
) {
    suspend fun run() {
        val dev = bridge.deviceStore
        val ssid = state.evSsid
        val productId = state.productId
        // A model name of NOT_CHECKED becomes null, so the new device gets no telescopeId.
        val wifiDetail = state.telescopeModel.name.takeIf { it != "NOT_CHECKED" }

        AppLogger.logInfo(
            "[DevicesStateStore] Device connecting detected — evSSID: $ssid, productID: $productId",
            LogCategory.General,
        )

        // Validate format before doing anything else
        if (productId.isEmpty() || !ssid.contains(productId, false)) {
            // The match is case-sensitive: for example, SSID odyssey-1234 with product id 1234
            // passes, while an empty product id never does.
            logWarning("[DevicesStateStore] Invalid SSID format — skipping", LogCategory.General)
            return
        }

        // Don't add if already in connectedDevices
        val alreadyConnected = dev.connectedDevicesFlow.value.any {
            it.firmwareBuild == productId
        }
        if (alreadyConnected) return

        // Add to connectingDevices if not already present
        val existing = dev.connectingDevices.value
        if (existing.any { it.firmwareBuild == productId }) return

        val newDevice = UniDevice(
            type = DeviceType.TELESCOPE,
            status = ConnectionState.CONNECTING,
            connection = UniConnectionType.WIFI,
            name = ssid.ifEmpty { "odyssey-$productId" },
            wifiSSID = ssid.ifEmpty { "odyssey-$productId" },
            firmwareBuild = productId,
            telescopeId = wifiDetail,
        )

        // The list is rebuilt with the new device appended and written back as a whole value.
        dev.connectingDevices.value = dev.connectingDevices.value + newDevice
        AppLogger.logInfo("Added to connectingDevices (${dev.connectingDevices.value.size} total)", LogCategory.General)
    }

}
