/*
 * Immutable pair of degree values, raDeg and decDeg, stamped with a millisecond timestamp;
 * equality, hash and text all use the three fields.
 */
package app.astro2;

public final class SatelliteSample {
    public final long timestampMs;
    public final double raDeg;
    public final double decDeg;

    public SatelliteSample(long j, double d, double d2) {
        this.timestampMs = j;
        this.raDeg = d;
        this.decDeg = d2;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SatelliteSample)) {
            return false;
        }
        SatelliteSample satelliteSample = (SatelliteSample) other;
        // Double.compare rather than ==, so NaN matches NaN and 0.0 differs from -0.0, which keeps
        // equals consistent with Double.hashCode.
        return this.timestampMs == satelliteSample.timestampMs
                && Double.compare(this.raDeg, satelliteSample.raDeg) == 0
                && Double.compare(this.decDeg, satelliteSample.decDeg) == 0;
    }

    public final int hashCode() {
        // The decDeg hash is added to a value built from the timestamp hash times 31 and raDeg.
        return Double.hashCode(this.decDeg)
                + androidx.compose.ui.graphics.colorspace.d_2.a(
                Long.hashCode(this.timestampMs) * 31, this.raDeg, 31);
    }

    public final String toString() {
        return "SatelliteSample(timestampMs="
                + this.timestampMs
                + ", raDeg="
                + this.raDeg
                + ", decDeg="
                + this.decDeg
                + ")";
    }
}
