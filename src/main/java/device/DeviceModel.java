package device;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

/**
 * Telescope model of a device; NOT_CHECKED until the device has reported it. Serialized by entry name under the serial name below; Java reaches the serializer through
 * {@link #Companion} and {@link #serializerLazy}.
 */
public enum DeviceModel {
    NOT_CHECKED, UNKNOWN, VALREVIK, VALREVIK_V1, VALREVIK_V2, VALREVIK2, ODYSSEY, EQUINOX, EXPLORER, SEESTAR_S30, SEESTAR_S50;

    public static final ColorEnumCompanion Companion = new ColorEnumCompanion();
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniModels.models.device.UniTelescopeModel", values()));

    public static KSerializer<DeviceModel> serializer() {
        return Companion.serializer();
    }
}
