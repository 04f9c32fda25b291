package app.hashing;

/**
 * Hash step of the generated hashCode methods: adds the value's hash to the running hash and
 * multiplies by the multiplier.
 */
public final class HashCodes {
    private HashCodes() {
    }

    public static int combine(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
