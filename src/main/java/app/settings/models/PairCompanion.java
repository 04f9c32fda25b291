/*
 * Hands out BetaTestConfigSerializer.INSTANCE as the KSerializer for BetaTestConfig values.
 */
package app.settings.models;

import kotlinx.serialization.KSerializer;

public final class PairCompanion {
    public final KSerializer<BetaTestConfig> serializer() {
        return BetaTestConfigSerializer.INSTANCE;
    }
}
