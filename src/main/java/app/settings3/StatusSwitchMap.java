/*
 * Builds a lookup array once at class initialization, so that code switching over FilterType can
 * index by position and get a dense branch number. Positions 2 through 7 map to 1 through 6 in
 * order, position 0 maps to 7 and position 1 to 8. For example, a value at position 0 selects
 * branch 7.
 */
package app.settings3;

import app.filter.FilterType;

/* Maps FilterType ordinals to the branch numbers of a when-expression. */
public abstract class StatusSwitchMap {
    /**
     * Sized to the number of FilterType values. Any entry not assigned stays 0, which matches no
     * branch number.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[FilterType.values().length];
        // Each assignment sits in its own try, so a NoSuchFieldError leaves only that entry at 0
        // and the rest still fill in.
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[3] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[4] = 3;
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
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[0] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            FilterType.Companion companion = FilterType.Companion;
            iArr[1] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
