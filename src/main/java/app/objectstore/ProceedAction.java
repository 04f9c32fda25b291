/*
 * A step result that lets one ObserveAction proceed. Two instances are equal only when their
 * actions are the same reference, and hashCode and toString follow the action.
 */
package app.objectstore;

import steps.StepContent;

/** Result that lets the given action proceed. */
public final class ProceedAction extends StepContent {

    public final ObserveAction action;

    public ProceedAction(ObserveAction action) {
        this.action = action;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProceedAction)) return false;
        ProceedAction that = (ProceedAction) o;
        return this.action == that.action;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if action is null, since hashCode is called on it directly.
        return this.action.hashCode();
    }

    @Override
    public final String toString() {
        return "Proceed(action=" + this.action + ')';
    }
}
