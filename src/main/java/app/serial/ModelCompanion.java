/*
 * Returns the single serializer instance used for UniHubCollectionEntry values.
 */
package app.serial;

import kotlinx.serialization.KSerializer;

public final class ModelCompanion {
    public final KSerializer<UniHubCollectionEntry> serializer() {
        return UniHubCollectionEntrySerializer.INSTANCE;
    }
}
