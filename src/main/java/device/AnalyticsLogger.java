/*
 * Returns UniConnectionType's serializer by reading the Lazy held in
 * UniConnectionType.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class AnalyticsLogger {
    public final KSerializer<UniConnectionType> serializer() {
        return (KSerializer) ((Lazy) UniConnectionType.serializerLazy).getValue();
    }
}
