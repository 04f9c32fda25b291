/*
 * Wraps a double distance so that it compares by value.
 */
package app.bodies.query;

public final class Distance {
    public final double value;

    public Distance(double value) {
        this.value = value;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Distance)) return false;
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0. This matches
        // Double.hashCode, so equal objects hash alike.
        return Double.compare(this.value, ((Distance) o).value) == 0;
    }

    public final int hashCode() {
        return Double.hashCode(this.value);
    }

    public final String toString() {
        return "Distance(value=" + this.value + ")";
    }
}
