/*
 * Returns the BrowserMode serializer held by the BrowserMode companion object.
 */
package app.storage3;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {

    public final KSerializer<BrowserMode> serializer() {
        return BrowserMode.Companion.serializer();
    }
}
