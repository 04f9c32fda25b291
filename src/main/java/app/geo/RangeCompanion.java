/*
 * Companion that hands out the shared CoordinateSerializer instance as TimeRange's serializer.
 */
package app.geo;

import kotlinx.serialization.KSerializer;

public final class RangeCompanion {
    public final KSerializer<TimeRange> serializer() {
        return CoordinateSerializer.instance;
    }
}
