package app.ui.border;

import app.ui.scaffold.EvUtils;

public final class RoundedRect extends EvUtils {
    public final float cornerRadius;

    public RoundedRect(float f) {
        this.cornerRadius = f;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoundedRect)) {
            return false;
        }
        // Equality and hash both compare the radius as Dp does (as a Float), so they stay
        // consistent.
        return Float.compare(this.cornerRadius, ((RoundedRect) other).cornerRadius) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.cornerRadius);
    }

    public final String toString() {
        return "RoundedRect(cornerRadius="
                + (Float.isNaN(this.cornerRadius) ? "Dp.Unspecified" : this.cornerRadius + ".dp")
                + ")";
    }
}
