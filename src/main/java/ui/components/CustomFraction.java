package ui.components;

import app.maps.util.MapUtils;

/**
 * Value type wrapping one float fraction, with equality, hashing and text all derived from that
 * float.
 */
public final class CustomFraction extends MapUtils {

    public final float fraction;

    public CustomFraction(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomFraction)) {
            return false;
        }
        float otherFraction = ((CustomFraction) other).fraction;
        // Float.compare treats two NaN fractions as equal and treats 0.0f as different from -0.0f,
        // unlike ==.
        return Float.compare(this.fraction, otherFraction) == 0;
    }

    @Override
    public final int hashCode() {
        // Float.hashCode agrees with Float.compare on those cases, so equal instances always hash
        // alike.
        Float boxed = new Float(this.fraction);
        return boxed.hashCode();
    }

    @Override
    public final String toString() {
        return "Custom(fraction=" + this.fraction + ")";
    }
}
