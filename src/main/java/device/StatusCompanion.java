package device;

import kotlinx.serialization.KSerializer;

public final class StatusCompanion {
    /**
     * Returns the RalbeNiaSyncStateSerializer.instance field directly, with no lazy holder.
     */
    public final KSerializer<RalbeNiaSyncState> serializer() {
        return RalbeNiaSyncState.Companion.serializer();
    }
}
