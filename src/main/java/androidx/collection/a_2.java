package androidx.collection;

/**
 * Small helpers that R8 merged into one class and that the decompiled code calls under this name;
 * only the ones called here.
 */
public final class a_2 {
    private a_2() {
    }

    /** One step of a data-class hashCode: adds the hash of [value], then multiplies by [multiplier]. */
    public static int B(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** One step of a data-class hashCode: adds the hash of [value], then multiplies by [multiplier]. */
    public static int c(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    /** One step of a data-class hashCode: adds the hash of [value], then multiplies by [multiplier]. */
    public static int g(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** One step of a data-class hashCode: adds the hash of [value], then multiplies by [multiplier]. */
    public static int d(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** Appends value and then suffix to builder and returns the whole text (a toString tail). */
    public static String n(float value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
