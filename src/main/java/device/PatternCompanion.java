package device;

import app2.LazyValue;

import kotlinx.serialization.KSerializer;

public final class PatternCompanion {
    /**
     * Fetches the JobType serializer through its lazy holder on every call.
     */
    public final KSerializer<JobType> serializer() {
        return (KSerializer) ((LazyValue) JobType.serializerLazy).getValue();
    }
}
