package androidx.room.util;

/**
 * Small helpers that R8 merged into one class and that the decompiled code calls under this name;
 * only the ones called here.
 */
public final class a_2 {
    private a_2() {
    }

    /** Appends [first] and [second] to [builder] and returns its text. */
    public static String l(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
