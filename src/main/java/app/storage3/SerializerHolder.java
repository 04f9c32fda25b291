package app.storage3;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {

    public final KSerializer<BrowserMode> serializer() {
        // The cast assumes lazySerializer yields a KSerializer for BrowserMode.
        return (KSerializer) ((Lazy) BrowserMode.lazySerializer).getValue();
    }
}
