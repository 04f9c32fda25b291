/*
 * Immutable observer position made of latitude, longitude and altitude. It has value equality, a
 * 31-based hash taken in latitude, longitude, altitude order, and a readable string form.
 */
package app.astro2;

public final class ObserverLocation {
    public final double altitude;
    public final double latitude;
    public final double longitude;

    /**
     * The arguments come in latitude, longitude, altitude order, while altitude is declared first
     * among the fields. Positional callers must follow this signature, because all three are
     * doubles and a swap still compiles.
     */
    public ObserverLocation(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ObserverLocation)) {
            return false;
        } else {
            ObserverLocation that = (ObserverLocation) other;
            // Double.compare makes NaN equal to NaN and separates 0.0 from -0.0, so equals agrees
            // with Double.hashCode.
            if (Double.compare(this.latitude, that.latitude) != 0) {
                return false;
            } else if (Double.compare(this.longitude, that.longitude) != 0) {
                return false;
            } else {
                return Double.compare(this.altitude, that.altitude) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        return (Double.hashCode(this.latitude) * 31 + Double.hashCode(this.longitude)) * 31 + Double.hashCode(this.altitude);
    }

    @Override
    public final String toString() {
        double lat = this.latitude;
        double lon = this.longitude;
        double alt = this.altitude;

        StringBuilder sb = new StringBuilder();
        sb.append("ObserverLocation(latitude=");
        sb.append(lat);
        sb.append(", longitude=");
        sb.append(lon);
        sb.append(", altitude=");
        sb.append(alt);
        sb.append(")");
        return sb.toString();
    }
}
