/*
 * Hands out the kotlinx serialization serializer for FilterSection from its companion object.
 */
package app.filters;

import kotlinx.serialization.KSerializer;

public final class FormSerializerProvider {
    public final KSerializer<FilterSection> serializer() {
        return FilterSection.Companion.serializer();
    }
}
