/*
 * Returns JobType's serializer by reading the Lazy in JobType.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class PatternCompanion {
    public final KSerializer<JobType> serializer() {
        return (KSerializer) ((Lazy) JobType.serializerLazy).getValue();
    }
}
