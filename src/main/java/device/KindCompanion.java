/*
 * Returns ColumnContentLambda's serializer by reading the Lazy held in
 * ColumnContentLambda.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class KindCompanion {
    public final KSerializer<ColumnContentLambda> serializer() {
        return (KSerializer) ((Lazy) ColumnContentLambda.serializerLazy).getValue();
    }
}
