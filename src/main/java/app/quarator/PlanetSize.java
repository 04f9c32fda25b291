/*
 * Immutable single-float value whose equality and hash follow Float.compare and Float.hashCode on
 * angularDiameter. toString labels the number as arcseconds, but the class does not check or
 * convert units.
 */
package app.quarator;

public final class PlanetSize {
    public final float angularDiameter;

    public PlanetSize(float f) {
        this.angularDiameter = f;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PlanetSize) && Float.compare(this.angularDiameter, ((PlanetSize) obj).angularDiameter) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.angularDiameter);
    }

    public final String toString() {
        return "PlanetSize(angularDiameterArcsec=" + this.angularDiameter + ")";
    }
}
