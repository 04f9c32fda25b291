package device;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

/**
 * Link a device is reached over. Serialized by entry name under the serial name below; Java reaches the serializer through
 * {@link #Companion} and {@link #serializerLazy}.
 */
public enum UniConnectionType {
    BLUETOOTH, WIFI;

    public static final AnalyticsLogger Companion = new AnalyticsLogger();
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniModels.models.device.UniConnectionType", values()));

    public static KSerializer<UniConnectionType> serializer() {
        return Companion.serializer();
    }
}
