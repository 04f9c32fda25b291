package device;

import app2.LazyValue;

import kotlinx.serialization.KSerializer;

public final class AnalyticsLogger {
    /**
     * Supplies only the UniConnectionType serializer, fetched through its lazy holder.
     */
    public final KSerializer<UniConnectionType> serializer() {
        return (KSerializer) ((LazyValue) UniConnectionType.serializerLazy).getValue();
    }
}
