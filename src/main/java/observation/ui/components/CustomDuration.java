/*
 * A value type that wraps a duration in seconds as a double, with equality and hashing based on
 * that one value.
 */
package observation.ui.components;

import app.media.util.AppUtils;

public final class CustomDuration extends AppUtils {
    public final double seconds;

    public CustomDuration(double seconds) {
        this.seconds = seconds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CustomDuration)) {
            return false;
        } else {
            CustomDuration duration = (CustomDuration)other;
            // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0. For example,
            // comparing 0.0 with -0.0 gives a nonzero result, so the two are unequal, which is
            // consistent with Double.hashCode.
            return Double.compare(this.seconds, duration.seconds) == 0;
        }
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.seconds);
    }

    @Override
    public String toString() {
        return "Custom(seconds=" + this.seconds + ")";
    }
}
