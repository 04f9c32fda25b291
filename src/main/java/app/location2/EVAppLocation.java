/*
 * Immutable value type for one location fix: latitude, longitude and altitude as doubles, a
 * millisecond timestamp, and a flag for hand-entered positions. equals, hashCode and toString each
 * cover all five fields, so two fixes are equal only when every field agrees.
 */
package app.location2;

import text.Strings;

public final class EVAppLocation {
    public final double altitude;
    public final boolean isManual;
    public final double latitude;
    public final double longitude;
    public final long timeMs;

    public EVAppLocation(double latitude, double longitude, double altitude, long timeMs, boolean isManual) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.timeMs = timeMs;
        this.isManual = isManual;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EVAppLocation) {
                EVAppLocation eVAppLocation = (EVAppLocation) obj;
                // Double.compare rather than == makes NaN equal to NaN and treats 0.0 and -0.0 as
                // different, which keeps equals consistent with Double.hashCode.
                if (Double.compare(this.latitude, eVAppLocation.latitude) == 0 && Double.compare(this.longitude, eVAppLocation.longitude) == 0 && Double.compare(this.altitude, eVAppLocation.altitude) == 0 && this.timeMs == eVAppLocation.timeMs && this.isManual == eVAppLocation.isManual) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds latitude, longitude, altitude and timeMs together with the factor 31 through
        // helper calls, then adds the Boolean hash of isManual.
        return Boolean.hashCode(this.isManual) + androidx.collection.a_2.B(androidx.compose.ui.graphics.colorspace.d_2.a(androidx.compose.ui.graphics.colorspace.d_2.a(Double.hashCode(this.latitude) * 31, this.longitude, 31), this.altitude, 31), 31, this.timeMs);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EVAppLocation(latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(", altitude=");
        sb.append(this.altitude);
        sb.append(", timeMs=");
        sb.append(this.timeMs);
        sb.append(", isManual=");
        // Hands the builder, the flag and the closing ")" to a helper that yields the finished
        // string.
        return Strings.appendFlagAndClose(sb, this.isManual, ")");
    }
}
