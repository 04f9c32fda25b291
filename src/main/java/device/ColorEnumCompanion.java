package device;

import app2.LazyValue;

import kotlinx.serialization.KSerializer;

public final class ColorEnumCompanion {
    /**
     * Fetches the DeviceModel serializer through its lazy holder on every call.
     */
    public final KSerializer<DeviceModel> serializer() {
        return (KSerializer) ((LazyValue) DeviceModel.serializerLazy).getValue();
    }
}
