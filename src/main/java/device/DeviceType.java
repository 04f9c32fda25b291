package device;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

/**
 * Family of a device: Envision binoculars, a telescope, or a unit that is both. Serialized by entry name under the serial name below; Java reaches the serializer through
 * {@link #Companion} and {@link #serializerLazy}.
 */
public enum DeviceType {
    ENVISION, TELESCOPE, DUO;

    public static final ActionCompanion Companion = new ActionCompanion();
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniModels.models.device.UniDeviceType", values()));

    public static KSerializer<DeviceType> serializer() {
        return Companion.serializer();
    }
}
