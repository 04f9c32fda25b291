package gatt

import java.util.UUID

/** The standard GATT descriptor ids that the client uses. */
object GattUuids {
    /** The Client Characteristic Configuration descriptor, written to turn notifications on. */
    val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
