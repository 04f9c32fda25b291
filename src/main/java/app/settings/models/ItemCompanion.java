/*
 * Hands out AppConfigSerializer.INSTANCE as the KSerializer for BearingResult values.
 */
package app.settings.models;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {
    public final KSerializer<BearingResult> serializer() {
        return AppConfigSerializer.INSTANCE;
    }
}
