/*
 * A step result that shows an error, holding its reason as an AutoTapCoroutine. Two instances are
 * equal only when their reasons are the same reference, and hashCode and toString follow the
 * reason.
 */
package app.objectstore;

import steps.StepContent;

/** Result that shows an error with its reason. */
public final class ShowErrorAction extends StepContent {

    public final AutoTapCoroutine reason;

    public ShowErrorAction(AutoTapCoroutine reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShowErrorAction)) return false;
        ShowErrorAction that = (ShowErrorAction) o;
        return this.reason == that.reason;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if reason is null, since hashCode is called on it directly.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "ShowError(reason=" + this.reason + ')';
    }
}
