/*
 * Lookup table indexed by SizeMode ordinal: position 0 holds 1, position 1 holds 2, and any
 * further SizeMode constants keep 0. Each store is wrapped in a NoSuchFieldError catch, so a
 * failed lookup leaves its slot at 0.
 */
package app.quarator;

import enums.EntryList;

public abstract class SizeModeSwitchMap {
    public static final int[] WhenMappings;

    static {
        int[] iArr = new int[SizeMode.values().length];
        try {
            EntryList entries = SizeMode.entries;
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            EntryList entries2 = SizeMode.entries;
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        WhenMappings = iArr;
    }
}
