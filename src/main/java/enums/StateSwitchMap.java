/*
 * Builds a lookup table indexed by SizeClass ordinal that a switch on SizeClass reads to pick a
 * case number.
 */
package enums;

import layout.SizeClass;

import sizing.SizeEntry;

public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$layout$SizeClass;

    // Maps SizeClass ordinals to switch case indices.
    static {
        int[] ordinals = new int[SizeClass.values().length];
        try {
            SizeEntry entry = SizeClass.entry;
            // Ordinal 1 maps to case 1 and ordinal 0 to case 2; other ordinals stay 0, as does any
            // entry whose field access throws NoSuchFieldError.
            ordinals[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SizeEntry entry = SizeClass.entry;
            ordinals[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$layout$SizeClass = ordinals;
    }
}
