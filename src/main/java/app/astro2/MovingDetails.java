/*
 * Stateless value whose only reported field, elongation, is the constant 0.0 that toString prints
 * and hashCode hashes.
 */
package app.astro2;

public final class MovingDetails {

    // elongation is always 0.0, so any two instances are equal
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MovingDetails) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is constant, matching equals.
        return Float.hashCode(0.0F);
    }

    @Override
    public final String toString() {
        return "MovingDetails(elongation=0.0)";
    }
}
