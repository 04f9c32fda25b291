/*
 * An immutable altitude and azimuth pair with value equality. equals uses Float.compare, so NaN
 * equals NaN and 0.0 differs from -0.0, which matches Float.hashCode.
 */
package app.navigation;

public final class ObjectPosition {
    public final float altitude;
    public final float azimuth;

    public ObjectPosition(float altitude, float azimuth) {
        this.altitude = altitude;
        this.azimuth = azimuth;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ObjectPosition)) {
            return false;
        }
        ObjectPosition objectPosition = (ObjectPosition) o;
        return Float.compare(this.altitude, objectPosition.altitude) == 0 && Float.compare(this.azimuth, objectPosition.azimuth) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the altitude's hash plus the azimuth's hash, so swapping the two
        // values usually gives a different hash.
        return (Float.hashCode(this.altitude) * 31) + Float.hashCode(this.azimuth);
    }

    @Override
    public final String toString() {
        return "ObjectPosition(altitude=" + this.altitude + ", azimuth=" + this.azimuth + ")";
    }

}
