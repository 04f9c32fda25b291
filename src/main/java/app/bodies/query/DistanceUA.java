/*
 * A mutable double wrapper that compares and hashes by its value.
 */
package app.bodies.query;

public final class DistanceUA {
    /**
     * The implicit constructor leaves this at 0.0 until it is assigned.
     */
    public double value;

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DistanceUA)) return false;
        return Double.compare(this.value, ((DistanceUA) o).value) == 0;
    }

    public final int hashCode() {
        return Double.hashCode(this.value);
    }

    public final String toString() {
        return "DistanceUA(value=" + this.value + ")";
    }
}
