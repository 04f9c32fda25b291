/*
 * Returns DeviceModel's serializer by reading the Lazy held in DeviceModel.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ColorEnumCompanion {
    public final KSerializer<DeviceModel> serializer() {
        return (KSerializer) ((Lazy) DeviceModel.serializerLazy).getValue();
    }
}
