package app.enums;

public abstract class EnumSwitchMapHolder {
    // Maps Kind ordinals to switch case labels.
    public static final int[] SWITCH_MAP;

    static {
        // Sized by the Kind count; only ordinal 0 maps to 1, and the others stay 0.
        int[] map = new int[Kind.values().length];
        map[0] = 1;
        SWITCH_MAP = map;
    }
}
