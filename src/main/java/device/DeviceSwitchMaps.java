/*
 * Builds int tables indexed by enum ordinal for JobType, DeviceType and DeviceModel in a static
 * initializer, each sized to its enum's value count. The JobType table is stored in
 * $SwitchMap$device$JobType. Each store sits in its own NoSuchFieldError handler, and that handler
 * does not cover ArrayIndexOutOfBoundsException. Every index written must therefore be below its
 * enum's size, or class initialization fails.
 */
package device;

// Ordinal-to-branch tables for switches over the device enums.
public abstract class DeviceSwitchMaps {
    public static final int[] $SwitchMap$device$JobType;

    static {
        // Indices up to 22 are written here, so JobType needs at least 23 constants for this table
        // to fill.
        int[] jobTypeMap = new int[JobType.values().length];
        try {
            // Ordinal 17 maps to 1, and ordinals 10, 11, 12, 21 and 22 map to 2 through 6 in that
            // order; every other ordinal stays 0.
            jobTypeMap[17] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PatternCompanion companion = JobType.Companion;
            jobTypeMap[10] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PatternCompanion companion = JobType.Companion;
            jobTypeMap[11] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PatternCompanion companion = JobType.Companion;
            jobTypeMap[12] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PatternCompanion companion = JobType.Companion;
            jobTypeMap[21] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            PatternCompanion companion = JobType.Companion;
            jobTypeMap[22] = 6;
        } catch (NoSuchFieldError e) {}
        int[] deviceTypeMap = new int[DeviceType.values().length];
        try {
            deviceTypeMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ActionCompanion companion = DeviceType.Companion;
            deviceTypeMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        int[] deviceModelMap = new int[DeviceModel.values().length];
        try {
            deviceModelMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ColorEnumCompanion companion = DeviceModel.Companion;
            deviceModelMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ColorEnumCompanion companion = DeviceModel.Companion;
            deviceModelMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ColorEnumCompanion companion = DeviceModel.Companion;
            deviceModelMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ColorEnumCompanion companion = DeviceModel.Companion;
            deviceModelMap[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ColorEnumCompanion companion = DeviceModel.Companion;
            deviceModelMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ColorEnumCompanion companion = DeviceModel.Companion;
            deviceModelMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ColorEnumCompanion companion = DeviceModel.Companion;
            deviceModelMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        // The field named for JobType receives the JobType table.
        $SwitchMap$device$JobType = jobTypeMap;
    }
}
