/*
 * Stateless singleton shape: every CircleShape equals every other, and the fixed hash and "Circle"
 * text match that, so INSTANCE is interchangeable with any new instance.
 */
package app.ui.border;

import app.ui.scaffold.EvUtils;

public final class CircleShape extends EvUtils {
    public static final CircleShape INSTANCE = new CircleShape();

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CircleShape)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return 884696826;
    }

    public final String toString() {
        return "Circle";
    }
}
