/*
 * Returns the DsoSizeMappingSerializer singleton as the serializer for DsoSizeMapping values.
 */
package app.quarator;

import kotlinx.serialization.KSerializer;

public final class SizeListCompanion {
    public final KSerializer<DsoSizeMapping> serializer() {
        return DsoSizeMappingSerializer.INSTANCE;
    }
}
