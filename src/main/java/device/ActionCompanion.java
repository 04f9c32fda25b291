/*
 * Returns DeviceType's serializer by reading the Lazy held in DeviceType.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ActionCompanion {
    public final KSerializer<DeviceType> serializer() {
        return (KSerializer) ((Lazy) DeviceType.serializerLazy).getValue();
    }
}
