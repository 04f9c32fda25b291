/*
 * Forwards to UniTelescopeDevice.Companion.serializer() for that type's serializer.
 */
package device;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer<UniTelescopeDevice> serializer() {
        return UniTelescopeDevice.Companion.serializer();
    }
}
