/*
 * Returns ModelColor's serializer by reading the Lazy held in ModelColor.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ModeCompanion {
    public final KSerializer<ModelColor> serializer() {
        return (KSerializer) ((Lazy) ModelColor.serializerLazy).getValue();
    }
}
