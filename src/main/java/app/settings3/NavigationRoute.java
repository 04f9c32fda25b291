/*
 * Defines a stateless route as one shared instance. Any two NavigationRoute objects count as
 * equal, share a constant hash code and print as Navigation.
 */
package app.settings3;

import app.AppInfo;

public final class NavigationRoute extends AppInfo {
    public static final NavigationRoute INSTANCE = new NavigationRoute();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NavigationRoute);
    }

    public final int hashCode() {
        return -74783274;
    }

    public final String toString() {
        return "Navigation";
    }
}
