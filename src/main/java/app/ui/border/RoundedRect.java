package app.ui.border;

import androidx.compose.ui.unit.Dp;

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
        // Equality and hash both go through the Dp helpers on the same radius, so they stay
        // consistent.
        return Dp.equals_impl0(this.cornerRadius, ((RoundedRect) other).cornerRadius);
    }

    public final int hashCode() {
        return Dp.hashCode_impl(this.cornerRadius);
    }

    public final String toString() {
        return "RoundedRect(cornerRadius="
                + Dp.toString_impl(this.cornerRadius)
                + ")";
    }
}
