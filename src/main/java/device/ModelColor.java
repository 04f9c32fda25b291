package device;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

/**
 * Body colour of a telescope model. Serialized by entry name under the serial name below; Java reaches the serializer through
 * {@link #Companion} and {@link #serializerLazy}.
 */
public enum ModelColor {
    NOT_CHECKED, DEFAULT, RED;

    public static final ModeCompanion Companion = new ModeCompanion();
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniModels.models.device.UniTelescopeModelColor", values()));

    public static KSerializer<ModelColor> serializer() {
        return Companion.serializer();
    }
}
