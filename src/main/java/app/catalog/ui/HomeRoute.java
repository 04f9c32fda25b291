/*
 * Route object passing a fixed 3 to SharedUtils. Equality is by type with a constant hashCode, so
 * any instance equals INSTANCE.
 */
package app.catalog.ui;

import app.settings2.SharedUtils;

public final class HomeRoute extends SharedUtils {
    public static final HomeRoute INSTANCE = new HomeRoute(3);

    public HomeRoute(int classId) {
        super(classId);
    }

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof HomeRoute);
    }

    public final int hashCode() {
        return 1403350589;
    }

    public final String toString() {
        return "Home";
    }
}
