package androidx.compose.ui.graphics.colorspace;

/**
 * Small helpers that R8 merged into one class and that the decompiled code calls under this name;
 * only the ones called here.
 */
public final class d_2 {
    private d_2() {
    }

    /** One step of a data-class hashCode: adds the hash of [value], then multiplies by [multiplier]. */
    public static int a(int hash, double value, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** The number put between the first and second parts, then the third. */
    public static String h(int number, String first, String second, String third) {
        return first + number + second + third;
    }

    /** The four parts joined. */
    public static String o(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /** Appends the three parts to [builder] and returns its text. */
    public static String q(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
