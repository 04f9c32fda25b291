/*
 * Returns the serializer for Celestial through its own companion.
 */
package app.catalog3;

import kotlinx.serialization.KSerializer;

public final class CelestialBodyCompanion {
    public final KSerializer<Celestial> serializer() {
        return Celestial.Companion.serializer();
    }
}
