/*
 * Filled once at class load. Each write sits in its own NoSuchFieldError guard, so if a constant
 * is absent at runtime its slot stays 0, which a switch treats as no matching case.
 */
package app.ui.navigation;

import objectinfo.PopUpSheetType;

/**
 * Switch lookup table for the pop-up sheet types, indexed by ordinal.
 */
public abstract class WidgetTypeMap {
    public static final int[] $SwitchMap$objectinfo$PopUpSheetType;

    static {
        int[] values = new int[PopUpSheetType.values().length];
        try {
            PopUpSheetType type = PopUpSheetType.Rating;
            values[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PopUpSheetType type = PopUpSheetType.Rating;
            values[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$objectinfo$PopUpSheetType = values;
    }
}
