/*
 * Hands out the one serializer held by SkyObject's lazy holder, building it on the first call.
 */
package app.catalog3;

import kotlinx.serialization.KSerializer;

import kotlin.Lazy;

public final class SkyObjectCompanion {
    public final KSerializer<SkyObject> serializer() {
        return (KSerializer) ((Lazy) SkyObject.serializerLazy).getValue();
    }
}
