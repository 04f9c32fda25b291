package device;

import kotlinx.serialization.KSerializer;

public final class KindSerializerHolder {
    /**
     * Returns the serializer that the serialization plugin generates for UniDevice.
     */
    public final KSerializer<UniDevice> serializer() {
        return UniDevice.Companion.serializer();
    }
}
