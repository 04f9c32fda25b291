/*
 * A stateless singleton whose only visible settings live in toString and hashCode: enabled, 32 per
 * sector, and 1024 in total.
 */
package app.poi;

public final class PoiTransmissionPolicy {
    public static final PoiTransmissionPolicy INSTANCE = new PoiTransmissionPolicy();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any two instances are equal, because the class has no fields to compare.
        if (!(other instanceof PoiTransmissionPolicy)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(1024) + androidx.collection.a_2.d(32, Boolean.hashCode(true) * 31, 31);
    }

    @Override
    public final String toString() {
        return "POITransmissionPolicy(isEnabled=true, maxPerSector=32, maxTotal=1024)";
    }
}
