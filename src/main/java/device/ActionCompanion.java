package device;

import app2.LazyValue;

import kotlinx.serialization.KSerializer;

public final class ActionCompanion {
    /**
     * Fetches the DeviceType serializer through its lazy holder on every call.
     */
    public final KSerializer<DeviceType> serializer() {
        return (KSerializer) ((LazyValue) DeviceType.serializerLazy).getValue();
    }
}
