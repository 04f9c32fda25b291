package device;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

/**
 * Connection status of a device. Serialized by entry name under the serial name below; Java reaches the serializer through
 * {@link #Companion} and {@link #serializerLazy}.
 */
public enum ConnectionState {
    UNKNOWN, DISCONNECTED, CONNECTING, CONNECTED;

    public static final ItemCompanion Companion = new ItemCompanion();
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniModels.models.device.UniDeviceConnectionStatus", values()));

    public static KSerializer<ConnectionState> serializer() {
        return Companion.serializer();
    }
}
