/*
 * Immutable sample along a path: a timestamp plus right ascension and declination as floats.
 * Altitude and azimuth appear only as zero constants in the hash and the text.
 */
package app.astro2;

public final class TrajectoryPoint {
    public final float dec;
    public final long timestamp;
    public final float ra;

    /**
     * The constructor takes timestamp, ra, dec, while the fields are declared with dec first. ra
     * and dec are both floats, so a swap still compiles.
     */
    public TrajectoryPoint(long timestamp, float ra, float dec) {
        this.timestamp = timestamp;
        this.ra = ra;
        this.dec = dec;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TrajectoryPoint) {
                TrajectoryPoint that = (TrajectoryPoint)other;
                // Float.valueOf(...).equals compares bit patterns. NaN therefore matches NaN and
                // 0.0f differs from -0.0f, which is consistent with Float.hashCode.
                if (this.timestamp != that.timestamp || !Float.valueOf(this.ra).equals(that.ra) ||
                        !Float.valueOf(this.dec).equals(that.dec)
                ) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    // altitude and azimuth are always 0.0 and still take part in the hash
    @Override
    public final int hashCode() {
        return Float.hashCode(0.0F) + (Float.hashCode(0.0F) + (Float.hashCode
                (this.dec) + (Float.hashCode(this.ra) + Long.hashCode(this.timestamp) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        long timestamp = this.timestamp;
        float ra = this.ra;
        float dec = this.dec;

        StringBuilder sb = new StringBuilder();
        sb.append("TrajectoryPoint(timestamp=");
        sb.append(timestamp);
        sb.append(", ra=");
        sb.append(ra);
        sb.append(", dec=");
        sb.append(dec);
        sb.append(", altitude=0.0, azimuth=0.0");
        sb.append(")");
        return sb.toString();
    }
}
