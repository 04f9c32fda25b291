package device;

import kotlinx.serialization.KSerializer;

public final class KindSerializerHolder {
    /**
     * Returns the UniDeviceSerializer.INSTANCE field directly, with no lazy holder.
     */
    public final KSerializer<UniDevice> serializer() {
        return UniDeviceSerializer.INSTANCE;
    }
}
