/*
 * A singleton option whose equals returns true for any LongOption, with Instance as the shared
 * object.
 */
package observation.ui.components;

import app.media.util.AppUtils;

public final class LongOption extends AppUtils {
    public static final LongOption Instance = new LongOption();

    @Override
    public String toString() {
        return "Long";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof LongOption) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // A constant hash gives every LongOption, all equal to each other, the same hash, which
        // keeps equals and hashCode consistent.
        return -100859241;
    }
}
