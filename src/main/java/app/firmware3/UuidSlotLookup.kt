/*
 * Finds the device state whose UUID matches the lastSeen value of the first connected Envision
 * device, returning null in mock mode or when there is no match.
 */
package app.firmware3

import app.bluetooth.gatt.DeviceState
import app.devices.DevicesStateStore
import app.envision.stream.BraneLixOverrides
import java.util.UUID

abstract class UuidSlotLookup {
    companion object {
        val PATTERN_01010101 = byteArrayOf(0x55, 0x55, 0x55, 0x55)
        val PATTERN_10101010 = byteArrayOf(0xAA.toByte(), 0xAA.toByte(), 0xAA.toByte(), 0xAA.toByte())

        fun findSlotByUuid(
            store: DevicesStateStore,
            state: BraneLixOverrides,
            ): DeviceState? {
            // Both escape branches return null from the function, so wanted is always a non-null
            // UUID; UUID.fromString throws IllegalArgumentException if lastSeen's text is not in
            // UUID form.
            val wanted =
                when {
                    state.isMockMode -> return null
                    else ->
                        store.connectedDevicesFlow.value
                            .firstOrNull { it.isEnvisionDevice() }
                            ?.lastSeen
                            ?.let { UUID.fromString(it.toString()) }
                            ?: return null
                }

            // Takes the first state with an equal UUID, or null if none matches.
            return store
                .bluetoothController
                .getDeviceStates()
                .firstOrNull { it.deviceUuid == wanted }
        }
    }
}
