/*
 * Defines a route carrying one on/off flag, compared by value.
 */
package app.settings3;

import app.AppInfo;

public final class ToggleRoute extends AppInfo {
    public final boolean isOn;

    public ToggleRoute(boolean z) {
        this.isOn = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleRoute)) {
            return false;
        }
        return this.isOn == ((ToggleRoute) obj).isOn;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so equal routes hash alike and the
     * two flag values hash apart.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.isOn);
    }

    public final String toString() {
        return "Toggle(isOn=" + this.isOn + ")";
    }
}
