/*
 * Hands out the kotlinx serialization serializer for FilterItem through its companion object.
 */
package app.filters;

import kotlinx.serialization.KSerializer;

public final class ConfigSerializerProvider {
    public final KSerializer<FilterItem> serializer() {
        return FilterItem.Companion.serializer();
    }
}
