package androidx.compose.foundation.text.contextmenu.internal;

/**
 * A small string helper that R8 merged into this class and that the decompiled code calls under
 * this name; only the ones called here.
 */
public final class k_2 {
    private k_2() {
    }

    /** [prefix] + [first] + [middle] + [second], e.g. "launch 3 · hub opened 2". */
    public static String i(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }

    /** [prefix] + [value], e.g. "showTerrain = true". */
    public static String l(Object value, String prefix) {
        return prefix + value;
    }

    /** [prefix] + [value] + [suffix], e.g. "for id 42 — actions disabled". */
    public static String m(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends [value] and [suffix] to [builder] and returns its text, e.g. "size: 12 bytes". */
    public static String k(long value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    /** One step of a data-class hashCode: adds the hash of [value], then multiplies by [multiplier]. */
    public static int c(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
