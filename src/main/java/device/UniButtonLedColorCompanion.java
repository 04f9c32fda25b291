/*
 * Hands out the single ButtonLedColorSerializer.INSTANCE as UniButtonLedColor's serializer.
 */
package device;

import kotlinx.serialization.KSerializer;

public final class UniButtonLedColorCompanion {
    public final KSerializer<UniButtonLedColor> serializer() {
        return ButtonLedColorSerializer.INSTANCE;
    }
}
