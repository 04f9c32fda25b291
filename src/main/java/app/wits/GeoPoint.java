/*
 * Immutable position sample with latitude, longitude, altitude and timestamp, compared on all four
 * fields and printed in hemisphere notation.
 */
package app.wits;

import java.util.Arrays;

public final class GeoPoint {
    public final double altitude;
    public final double latitude;
    public final double longitude;
    public final long timestamp;

    public GeoPoint(double d, double d2, double d3, long j) {
        this.latitude = d;
        this.longitude = d2;
        this.altitude = d3;
        this.timestamp = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeoPoint)) {
            return false;
        }
        GeoPoint geoPoint = (GeoPoint) obj;
        // Unlike ==, Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        return Double.compare(this.latitude, geoPoint.latitude) == 0 && Double.compare(this.longitude, geoPoint.longitude) == 0 && Double.compare(this.altitude, geoPoint.altitude) == 0 && this.timestamp == geoPoint.timestamp;
    }

    @Override
    public final int hashCode() {
        // The timestamp's hash is added to the combined hash of the three coordinates.
        int a = androidx.compose.ui.graphics.colorspace.d_2.a(androidx.compose.ui.graphics.colorspace.d_2.a(Double.hashCode(this.latitude) * 31, this.longitude, 31), this.altitude, 31);
        long j = this.timestamp;
        return Long.hashCode(j) + a;
    }

    @Override
    public final String toString() {
        double d = this.latitude;
        // Zero latitude counts as north, and so does -0.0, since -0.0 >= 0.0 holds. Magnitudes are
        // printed, so the letter carries the sign. Example: latitude -33.8688, longitude 151.2093
        // and altitude 58 give "33.8688°S 151.2093°E @ 58m" under a locale whose decimal separator
        // is a dot.
        String str = d >= 0.0d ? "N" : "S";
        double d2 = this.longitude;
        return String.format("%.4f°%s %.4f°%s @ %.0fm", Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(d)), str, Double.valueOf(Math.abs(d2)), d2 >= 0.0d ? "E" : "W", Double.valueOf(this.altitude)}, 5));
    }
}
