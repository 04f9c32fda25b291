/*
 * Hands out the shared KnownPeripheralSerializer instance for KnownPeripheral values.
 */
package app.bluetooth.gatt;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
    public final KSerializer<KnownPeripheral> serializer() {
        return KnownPeripheralSerializer.INSTANCE;
    }
}
