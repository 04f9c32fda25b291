/*
 * Returns the serializer for Terrestrial through its own companion.
 */
package app.catalog3;

import kotlinx.serialization.KSerializer;

public final class TerrestrialObjectCompanion {
    public final KSerializer<Terrestrial> serializer() {
        return Terrestrial.Companion.serializer();
    }
}
