/*
 * Immutable value of four edge coordinates, given in north, east, south, west order and compared
 * field by field.
 */
package app.rentaria;

public final class OfflineTileBounds {

    public final double east;
    public final double north;
    public final double south;
    public final double west;

    /**
     * Values are stored as given; nothing checks that north lies above south or that east lies
     * beyond west.
     */
    public OfflineTileBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineTileBounds)) {
            return false;
        }
        OfflineTileBounds offlineTileBounds = (OfflineTileBounds) obj;
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==. This
        // keeps equal bounds consistent with a hash built from the same fields.
        return Double.compare(this.north, offlineTileBounds.north) == 0 && Double.compare(this.east, offlineTileBounds.east) == 0 && Double.compare(this.south, offlineTileBounds.south) == 0 && Double.compare(this.west, offlineTileBounds.west) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.west) + androidx.compose.ui.graphics.colorspace.d_2.a(androidx.compose.ui.graphics.colorspace.d_2.a(Double.hashCode(this.north) * 31, this.east, 31), this.south, 31);
    }

    @Override
    public final String toString() {
        return "OfflineTileBounds(north=" + this.north + ", east=" + this.east + ", south=" + this.south + ", west=" + this.west + ")";
    }
}
