/*
 * A mutable float wrapper for a phase value, compared and hashed by that value.
 */
package app.bodies.query;

public final class UniPhase {
    /**
     * The implicit constructor leaves this at 0.0f.
     */
    public float value;

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UniPhase)) return false;
        return Float.compare(this.value, ((UniPhase) o).value) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    public final String toString() {
        return "UniPhase(value=" + this.value + ")";
    }
}
