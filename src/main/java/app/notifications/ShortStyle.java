/*
 * A StepContent singleton whose toString is "Short". Any two ShortStyle objects compare equal and
 * share one fixed hash code, which keeps equals and hashCode consistent.
 */
package app.notifications;

import app.steps.StepContent;

public final class ShortStyle extends StepContent {

    public static final ShortStyle INSTANCE = new ShortStyle();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShortStyle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1641398740;
    }

    @Override
    public final String toString() {
        return "Short";
    }
}
