package app.storage3;

import app2.LazyValue;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {

    public final KSerializer<BrowserMode> serializer() {
        // The cast assumes lazySerializer yields a KSerializer for BrowserMode.
        return (KSerializer) ((LazyValue) BrowserMode.lazySerializer).getValue();
    }
}
