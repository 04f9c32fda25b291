/*
 * Immutable value of three floats: major axis, minor axis and position angle. Two instances are
 * equal only when all three fields compare equal under Float.compare, and hashCode and toString
 * use the same fields.
 */
package app.quarator;

public final class DsoSize {
    public final float majorAxis;
    public final float minorAxis;
    public final float positionAngle;

    public DsoSize(float f, float f2, float f3) {
        this.majorAxis = f;
        this.minorAxis = f2;
        this.positionAngle = f3;
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==, so a
     * size with a NaN field still equals itself.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DsoSize)) {
            return false;
        }
        DsoSize dsoSize = (DsoSize) obj;
        if (Float.compare(this.majorAxis, dsoSize.majorAxis) != 0) {
            return false;
        }
        return Float.compare(this.minorAxis, dsoSize.minorAxis) == 0 && Float.compare(this.positionAngle, dsoSize.positionAngle) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.positionAngle) + androidx.collection.a_2.c(this.minorAxis, Float.hashCode(this.majorAxis) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DSOSize(majorAxis=");
        sb.append(this.majorAxis);
        sb.append(", minorAxis=");
        sb.append(this.minorAxis);
        sb.append(", positionAngle=");
        return androidx.collection.a_2.n(this.positionAngle, ")", sb);
    }
}
