/*
 * A disabled button state, an Extreme subtype, holding one ButtonReason. Two instances are equal
 * only when their reasons are the same reference, and hashCode and toString follow the reason.
 */
package app.objectstore;

/** Disabled button state with its reason. */
public final class DisabledAction extends Extreme {

    public final ButtonReason reason;

    public DisabledAction(ButtonReason reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DisabledAction)) return false;
        DisabledAction that = (DisabledAction) o;
        return this.reason == that.reason;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if reason is null, since hashCode is called on it directly.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Disabled(reason=" + this.reason + ')';
    }
}
