/*
 * Immutable right ascension and declination pair with value equality.
 */
package app.constellation;

/**
 * Right ascension / declination pair of an object to project.
 */
public final class Coordinate {
    public final double ra;
    public final double dec;

    public Coordinate(double ra, double dec) {
        this.ra = ra;
        this.dec = dec;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares with Double.compare rather than ==, so NaN equals NaN and 0.0 differs from
        // -0.0. This matches Double.hashCode, so equal objects always hash the same.
        if (this != other) {
            if (other instanceof Coordinate) {
                Coordinate coordinate = (Coordinate) other;
                coordinate.getClass();
                return Double.compare(ra, coordinate.ra) == 0 && Double.compare(dec, coordinate.dec) == 0;
            }
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "OtherObjectToProject(name=, ra=" + ra + ", dec=" + dec + ")";
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(ra) + hash(dec), so swapping ra and dec usually yields a different
        // hash.
        int result = Double.hashCode(ra);
        return Double.hashCode(dec) + result * 31;
    }
}
