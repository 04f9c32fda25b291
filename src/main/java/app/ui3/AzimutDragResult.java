/*
 * Immutable value pairing a new angle with a vibrate flag, compared and hashed by both fields
 * together.
 */
package app.ui3;

public final class AzimutDragResult {
    public final float newAngle;
    public final boolean shouldVibrate;

    public AzimutDragResult(float newAngle, boolean shouldVibrate) {
        this.newAngle = newAngle;
        this.shouldVibrate = shouldVibrate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AzimutDragResult)) {
            return false;
        }
        AzimutDragResult azimutDragResult = (AzimutDragResult) other;
        // Float.compare counts NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        return Float.compare(this.newAngle, azimutDragResult.newAngle) == 0 && this.shouldVibrate == azimutDragResult.shouldVibrate;
    }

    @Override
    public final int hashCode() {
        // Both parts follow the same rules as equals, so equal results always hash alike.
        return (Float.hashCode(this.newAngle) * 31) + Boolean.hashCode(this.shouldVibrate);
    }

    @Override
    public final String toString() {
        return "AzimutDragResult(newAngle=" + this.newAngle + ", shouldVibrate=" + this.shouldVibrate + ")";
    }
}
