/*
 * Builds a lookup table indexed by ObserveState ordinal that maps to case numbers 1 to 3 for
 * switch statements. The entries are ordinal 2 to 1, ordinal 0 to 2 and ordinal 1 to 3. Any slot
 * not written stays 0.
 */
package app.objectstore;

import app.data.geo.ObserveState;
import app.data.geo.ObserveStateCompanion;

/** Switch table for ObserveState constants. */
public abstract class ObserveStateMapping {
    public static final int[] $SwitchMap$app$data$geo$ObserveState;

    static {
        // Sized to the number of ObserveState constants, so each ordinal has a slot.
        int[] table = new int[ObserveState.values().length];
        // Each write sits in its own try, so a NoSuchFieldError leaves only that slot at 0 rather
        // than failing class initialization.
        try {
            ObserveStateCompanion companion = ObserveState.Companion;
            table[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ObserveStateCompanion companion = ObserveState.Companion;
            table[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ObserveStateCompanion companion = ObserveState.Companion;
            table[1] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$data$geo$ObserveState = table;
    }
}
