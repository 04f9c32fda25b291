/*
 * Immutable value pairing a new angle with a flag saying whether a snap happened, compared and
 * hashed by both fields together.
 */
package app.ui3;

public final class DragResult {
    public final float newAngle;
    public final boolean snapTriggered;

    public DragResult(float newAngle, boolean snapTriggered) {
        this.newAngle = newAngle;
        this.snapTriggered = snapTriggered;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DragResult)) {
            return false;
        }
        DragResult dragResult = (DragResult) other;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // matches Float.hashCode.
        return Float.compare(this.newAngle, dragResult.newAngle) == 0 && this.snapTriggered == dragResult.snapTriggered;
    }

    @Override
    public final int hashCode() {
        // Equal objects always produce equal hashes, since each part uses the same comparison as
        // equals.
        return (Float.hashCode(this.newAngle) * 31) + Boolean.hashCode(this.snapTriggered);
    }

    @Override
    public final String toString() {
        return "DragResult(newAngle=" + this.newAngle + ", snapTriggered=" + this.snapTriggered + ")";
    }
}
