package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

import app.bluetooth.gatt.BluetoothStore
import app.envision.session.DeviceSession
import org.koin.core.context.GlobalContext

/** The serial number of a binocular session's unit. */
object SerialNumberReader {
    /**
     * The serial number that the BLE link holds for the session's peripheral; throws when the link
     * holds none, and the session then names the unit by its BLE name.
     */
    @JvmStatic
    suspend fun readSerialNumber(session: DeviceSession): String =
        GlobalContext.get().get<BluetoothStore>().connectedPeripherals()
            .firstOrNull { it.deviceUuid == session.peripheralId }?.serialNumber
            ?: throw IllegalStateException("the link holds no serial number")
}
