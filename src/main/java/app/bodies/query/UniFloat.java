/*
 * Wraps an immutable float that compares and hashes by its value.
 */
package app.bodies.query;

public final class UniFloat {
    public final float value;

    public UniFloat(float value) {
        this.value = value;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UniFloat)) return false;
        // Float.compare makes NaN equal to itself and 0.0f unequal to -0.0f, which is consistent
        // with Float.hashCode.
        return Float.compare(this.value, ((UniFloat) o).value) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    public final String toString() {
        return "UniFloat(value=" + this.value + ")";
    }
}
