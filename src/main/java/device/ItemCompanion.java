/*
 * Returns ConnectionState's serializer by reading the Lazy held in ConnectionState.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {
    public final KSerializer<ConnectionState> serializer() {
        return (KSerializer) ((Lazy) ConnectionState.serializerLazy).getValue();
    }
}
