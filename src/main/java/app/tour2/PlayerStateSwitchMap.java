/*
 * Lookup from DeviceModel ordinal to a case number for a switch. Ordinals 10, 11, 12 and 19 map to
 * 1, 2, 3 and 4. The static block also fills a StartMode table the same way, with ordinals 0 and 1
 * mapping to 1 and 2.
 */
package app.tour2;

import app.uni.models.StartMode;
import device.DeviceModel;
import device.DeviceModelCompanion;

// Ordinal lookup tables for switch statements over enums
public abstract class PlayerStateSwitchMap {
    /**
     * Sized from DeviceModel.values(). Any ordinal not set below keeps Java's default 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$device$DeviceModel;

    static {
        int[] is = new int[DeviceModel.values().length];
        try {
            // Each entry is set inside its own try, so a NoSuchFieldError on one entry cannot stop
            // the others.
            is[10] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DeviceModelCompanion companion = DeviceModel.Companion;
            is[11] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DeviceModelCompanion companion = DeviceModel.Companion;
            is[12] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DeviceModelCompanion companion = DeviceModel.Companion;
            is[19] = 4;
        } catch (NoSuchFieldError e) {}
        int[] is1 = new int[StartMode.values().length];
        try {
            is1[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            StartMode start = StartMode.Start;
            is1[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$device$DeviceModel = is;
    }
}
