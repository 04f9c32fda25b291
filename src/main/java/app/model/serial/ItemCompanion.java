/*
 * Returns UniSupportLogFile's serializer by delegating to that class's own companion.
 */
package app.model.serial;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {
    public final KSerializer<UniSupportLogFile> serializer() {
        return UniSupportLogFile.Companion.serializer();
    }
}
