/*
 * Builds a lookup table once at class load, with one slot per calibration step.
 */
package calibration;

import enums.EntryList;
import device.protocol.CalibrationStep;

// Maps calibration step ordinals to switch case labels.
public abstract class AnchorStateSwitchMap {
    public static final int[] $SwitchMap$protocol$CalibrationStep;

    static {
        int[] map = new int[CalibrationStep.values().length];
        try {
            EntryList entries = CalibrationStep.entries;
            // Slots 1, 2 and 3 get labels 1, 2 and 3, while slot 0 and any later slot keep 0. A
            // NoSuchFieldError while reading entries skips only that one write, leaving its slot
            // at 0.
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EntryList entries = CalibrationStep.entries;
            map[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            EntryList entries = CalibrationStep.entries;
            map[3] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$protocol$CalibrationStep = map;
    }
}
