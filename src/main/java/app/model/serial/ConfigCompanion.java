/*
 * Returns UniSupportLogSession's serializer by delegating to that class's own companion.
 */
package app.model.serial;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer<UniSupportLogSession> serializer() {
        return UniSupportLogSession.Companion.serializer();
    }
}
