package app.catalog3;

import kotlinx.serialization.KSerializer;

import app2.LazyValue;

public final class SkyObjectCompanion {
    public final KSerializer<SkyObject> serializer() {
        // Built lazily on first use, then reused.
        return (KSerializer) ((LazyValue) SkyObject.serializerLazy).getValue();
    }
}
