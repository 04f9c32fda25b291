/*
 * Builds a lookup array once at class initialization, from FilterType position to branch number
 * for a switch. Position 2 maps to 1, 4 to 2 and 3 to 3, then 5, 6 and 7 map to 4, 5 and 6;
 * positions 0 and 1 are not assigned. For example, a value at position 4 selects branch 2.
 */
package app.settings3;

import app.filter.FilterType;

/* Maps FilterType ordinals to the branch numbers of a when-expression. */
public abstract class TypeSwitchMap {
    /**
     * Positions 0 and 1, and any entry whose assignment hit NoSuchFieldError, stay 0 and so match
     * no branch.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[FilterType.values().length];
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[4] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[3] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[5] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[6] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[7] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
