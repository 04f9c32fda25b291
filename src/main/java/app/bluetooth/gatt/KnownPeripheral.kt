package app.bluetooth.gatt

import kotlinx.serialization.Serializable

/**
 * Represents a known peripheral
 */
@Serializable
data class KnownPeripheral(
    val id: String,
    val macAddress: String,
    val deviceType: String,
    val lastConnectedAt: Long,
    val name: String? = null
) {
    /** The names UniBluetoothClient reads them by. */
    val peripheralId: String get() = id
    val deviceName: String? get() = name
}
