/*
 * Returns UniSupportConfig's serializer through that class's own companion.
 */
package app.model.serial;

import kotlinx.serialization.KSerializer;

public final class ModelCompanion {
    public final KSerializer<UniSupportConfig> serializer() {
        return UniSupportConfig.Companion.serializer();
    }
}
