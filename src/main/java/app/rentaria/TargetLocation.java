/*
 * Immutable value that holds a position as two doubles, plus elevation and distance as floats. It
 * has field-by-field equality and a readable toString.
 */
package app.rentaria;

public final class TargetLocation {
    public final float distance;
    public final float elevation;
    public final double latitude;
    public final double longitude;

    /**
     * Parameter order is latitude, longitude, elevation, distance. The two floats hold less
     * precision than the coordinates, so a caller with a double elevation has to narrow it.
     */
    public TargetLocation(double latitude, double longitude, float elevation, float distance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.distance = distance;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TargetLocation)) {
            return false;
        }
        TargetLocation targetLocation = (TargetLocation) obj;
        // Double.compare and Float.compare treat NaN as equal to itself and 0.0 as different from
        // -0.0. So two locations whose distance is NaN still compare equal.
        return Double.compare(this.latitude, targetLocation.latitude) == 0 && Double.compare(this.longitude, targetLocation.longitude) == 0 && Float.compare(this.elevation, targetLocation.elevation) == 0 && Float.compare(this.distance, targetLocation.distance) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.distance) + androidx.collection.a_2.c(this.elevation, androidx.compose.ui.graphics.colorspace.d_2.a(Double.hashCode(this.latitude) * 31, this.longitude, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TargetLocation(latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(", elevation=");
        sb.append(this.elevation);
        sb.append(", distance=");
        return androidx.collection.a_2.n(this.distance, ")", sb);
    }
}
