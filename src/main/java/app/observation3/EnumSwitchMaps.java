/*
 * Builds ordinal lookup tables so a switch can map an enum constant to a small case number, with 0
 * in every slot not set here. Each assignment sits in its own try that catches NoSuchFieldError,
 * so a constant missing from the enum at run time leaves its slot 0 instead of failing class
 * loading.
 */
package app.observation3;

import app.observation.AlignmentMode;
import app.screens.ScreenKind;
import app.status.StatusKind;

/** Ordinal lookup tables for switches over enums. */
public abstract class EnumSwitchMaps {
    /**
     * Slot 4 holds 1 and slot 6 holds 2; every other slot stays 0.
     */
    public static final int[] $SwitchMap$app$observation$AlignmentMode;
    public static final int[] $SwitchMap$app$screens$ScreenKind;

    static {
        int[] alignmentModes = new int[AlignmentMode.values().length];
        try {
            alignmentModes[4] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AlignmentMode waitingTime = AlignmentMode.waitingTime;
            alignmentModes[6] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$observation$AlignmentMode = alignmentModes;
        int[] screenKinds = new int[ScreenKind.values().length];
        try {
            screenKinds[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ScreenKind main = ScreenKind.Main;
            screenKinds[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ScreenKind main = ScreenKind.Main;
            screenKinds[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] statusKinds = new int[StatusKind.values().length];
        try {
            statusKinds[3] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$screens$ScreenKind = screenKinds;
    }
}
