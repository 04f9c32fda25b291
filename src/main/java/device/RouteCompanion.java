/*
 * Forwards to UniDeviceJob.Companion.serializer() for that type's serializer.
 */
package device;

import kotlinx.serialization.KSerializer;

public final class RouteCompanion {
    public final KSerializer<UniDeviceJob> serializer() {
        return UniDeviceJob.Companion.serializer();
    }
}
