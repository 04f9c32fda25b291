/*
 * Immutable value returned by the Astronomy conversions. equals compares both fields with
 * Double.compare, so NaN equals NaN and 0.0 differs from -0.0; hashCode combines the same bit
 * patterns as ra times 31 plus dec, matching equals.
 */
package app.astronomy;

/**
 * A pair of angles in degrees: right ascension and declination, or altitude and azimuth.
 */
public final class RaDecResult {
    public final double ra;
    public final double dec;

    public RaDecResult(double ra, double dec) {
        this.ra = ra;
        this.dec = dec;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof RaDecResult)) return false;
        RaDecResult star = (RaDecResult) object;
        return Double.compare(this.ra, star.ra) == 0 && Double.compare(this.dec, star.dec) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.dec) + (Double.hashCode(this.ra) * 31);
    }

    @Override
    public String toString() {
        return "RaDecResult(ra=" + this.ra + ", dec=" + this.dec + ")";
    }
}
