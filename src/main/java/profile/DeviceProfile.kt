package profile

import java.util.UUID

/**
 * What UniBluetoothClient knows of one device family: the service that it advertises, the
 * characteristics that it reads, subscribes or writes (null when the family has none), how long an
 * unseen peripheral stays listed, and how a connection is tried.
 */
data class DeviceProfile(
    val family: DeviceFamily,
    val serviceUuid: String,
    val staleTimeoutMs: Long = 30_000L,
    val timeoutMs: Long = 10_000L,
    val maxAttempts: Int = 1,
    val batteryServiceId: UUID? = null,
    val batteryId: UUID? = null,
    val infoCharacteristicId: UUID? = null,
    val commandCharacteristicId: UUID? = null,
    val pointingCharacteristicId: UUID? = null,
    val statusCharacteristicId: UUID? = null,
    val streamCharacteristicId: UUID? = null,
    val bootCharacteristicId: UUID? = null,
    val wifiSsidId: UUID? = null,
    val wifiModeId: UUID? = null,
    val wifiSecuredId: UUID? = null,
    val wifiPasswordId: UUID? = null,
) {
    /** The telemetry characteristics under the names the binocular session matches them by. */
    val pointingCharacteristic: UUID? get() = pointingCharacteristicId
    val statusCharacteristic: UUID? get() = statusCharacteristicId

    companion object {
        /**
         * The telescope's BLE setup service with its name (the Wi-Fi SSID), mode and secured
         * characteristics, as app/onboarding2/BluetoothRepository reads them.
         */
        val TELESCOPE = DeviceProfile(
            family = DeviceFamily.TELESCOPE,
            serviceUuid = "fe107104-ee1f-47c4-a185-e59f07cf29f0",
            wifiSsidId = UUID.fromString("02688eeb-bc02-453a-9c45-90b9791379fc"),
            wifiModeId = UUID.fromString("f0611775-4974-4320-a355-b15fda35f34e"),
            wifiSecuredId = UUID.fromString("88d8bdd7-b5da-47ab-9118-7759c1e95fc0"),
        )

        /**
         * The Envision binoculars: the PF frames are written to the command characteristic and
         * answered on the stream one; pointing and status samples notify on their own
         * characteristics. No file names these UUIDs, so they are chosen (the binocular stand-in
         * in stubs/envision serves the same ones); the battery service is the standard one.
         */
        val ENVISION = DeviceProfile(
            family = DeviceFamily.ENVISION,
            serviceUuid = "5e0a0001-7c1b-4f7a-9d1e-2b6c3a8e0f10",
            batteryServiceId = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
            batteryId = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"),
            infoCharacteristicId = UUID.fromString("5e0a0002-7c1b-4f7a-9d1e-2b6c3a8e0f10"),
            commandCharacteristicId = UUID.fromString("5e0a0003-7c1b-4f7a-9d1e-2b6c3a8e0f10"),
            streamCharacteristicId = UUID.fromString("5e0a0004-7c1b-4f7a-9d1e-2b6c3a8e0f10"),
            pointingCharacteristicId = UUID.fromString("5e0a0005-7c1b-4f7a-9d1e-2b6c3a8e0f10"),
            statusCharacteristicId = UUID.fromString("5e0a0006-7c1b-4f7a-9d1e-2b6c3a8e0f10"),
            bootCharacteristicId = UUID.fromString("5e0a0007-7c1b-4f7a-9d1e-2b6c3a8e0f10"),
        )
    }
}
