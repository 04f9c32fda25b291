/*
 * Route object that passes a fixed 3 to SharedUtils. Equality is by type and hashCode is constant,
 * so any instance equals INSTANCE, and toString gives its route name.
 */
package app.catalog.ui;

import app.settings2.SharedUtils;

public final class EnvisionTerrestrialRoute extends SharedUtils {
    public static final EnvisionTerrestrialRoute INSTANCE = new EnvisionTerrestrialRoute(3);

    public EnvisionTerrestrialRoute(int classId) {
        super(classId);
    }

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof EnvisionTerrestrialRoute);
    }

    public final int hashCode() {
        return -761418264;
    }

    public final String toString() {
        return "EnvisionTerrestrial";
    }
}
