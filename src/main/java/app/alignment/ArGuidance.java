/*
 * Immutable pair of angles in degrees, rotation and separation. Equality uses Float.compare on
 * both fields, so NaN equals NaN and 0.0 differs from -0.0; hashCode is built from the same bits,
 * rotation times 31 plus separation, which keeps it consistent with equals.
 */
package app.alignment;

public final class ArGuidance {
    public final float rotationDeg;
    public final float separationDeg;

    public ArGuidance(float rotationDeg, float separationDeg) {
        this.rotationDeg = rotationDeg;
        this.separationDeg = separationDeg;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ArGuidance)) return false;
        ArGuidance star = (ArGuidance) object;
        return Float.compare(this.rotationDeg, star.rotationDeg) == 0 && Float.compare(this.separationDeg, star.separationDeg) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.separationDeg) + (Float.hashCode(this.rotationDeg) * 31);
    }

    @Override
    public String toString() {
        return "ARGuidance(rotationDeg=" + this.rotationDeg + ", separationDeg=" + this.separationDeg + ")";
    }
}
