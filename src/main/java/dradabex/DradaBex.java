/*
 * Value pair of altitude and azimuth with field-by-field equality and hashing.
 */
package dradabex;

public final class DradaBex {
    public final double altitude;
    public final double azimuth;

    public DradaBex(double d, double d2) {
        this.altitude = d;
        this.azimuth = d2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DradaBex)) {
            return false;
        }
        DradaBex dradaBex = (DradaBex) obj;
        double storedAlt = this.altitude;
        double objAlt = dradaBex.altitude;
        // Double.compare, unlike ==, counts NaN equal to NaN and 0.0 different from -0.0. This
        // matches Double.hashCode, so equal objects hash alike.
        if (Double.compare(storedAlt, objAlt) == 0) {
            double storedAz = this.azimuth;
            if (Double.compare(storedAz, storedAlt = dradaBex.azimuth) == 0) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        double storedAlt = this.altitude;
        // This is a 31-multiplier fold of both Double hashes, altitude first.
        return (Double.hashCode(storedAlt) * 31) + Double.hashCode(this.azimuth);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("UniDradaBex(altitude=");
        sb.append(this.altitude);
        sb.append(", azimuth=");
        sb.append(this.azimuth);
        sb.append(")");
        return sb.toString();
    }
}
